/*
 * Implements the same presenter contract as VideoCallAddressPresenter on a VideoCallAddressModel,
 * but only the member query and dial failures reach the view. The member query starts without a
 * network check and hides the loading view after every outcome; login results are dropped, and the
 * contacts and invite methods do nothing.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.phone.contract.VideoCallAddressContract;
import com.chinamobile.mcloudtv.phone.model.VideoCallAddressModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.view.BaseView;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.mobile.voip.sdk.callback.VoIPLoginCallBack;

public class VideoCallMultiPresenter implements VideoCallAddressContract.presenter {

    private VideoCallAddressContract.view view;
    private VideoCallAddressModel model;
    private Context context;

    public VideoCallMultiPresenter(Context context, BaseView view) {
        this.context = context;
        // The view passed in must implement VideoCallAddressContract.view, or this cast throws
        // ClassCastException.
        this.view = (VideoCallAddressContract.view) view;
        model = new VideoCallAddressModel();
    }

    @Override
    public void queryCloudMember(String cloudID, int filterType, PageInfo pageInfo) {
        // No network check comes first here, so the request is sent whatever the network state.
        view.showLoadView(CommonUtil.getStringRes(R.string.tip_wait_loading));
        model.queryCloudMember(cloudID, filterType, pageInfo,
                new RxSubscribeWithCommonHandler(context) {
                    @Override
                    protected void _onNext(Object object) {
                        handleResult((QueryCloudMemberRsp) object);
                    }

                    @Override
                    protected void _onError(String message) {
                        view.queryCloudMemberFail(message);
                        view.hideLoadingView();

                    }

                    // Same result-code rule as VideoCallAddressPresenter: "0" passes the response
                    // to queryCloudMemberSuccess, other codes become the failure message, and a
                    // null response gets a fixed message.
                    protected void handleResult(QueryCloudMemberRsp rsp) {
                        if (rsp != null) {
                            TvLogger.i("tag", "QueryCloudMemberRsp: " + rsp.toString());
                            Result result = rsp.getResult();
                            if ("0".equals(result.getResultCode())) {
                                view.queryCloudMemberSuccess(rsp);
                            } else {
                                view.queryCloudMemberFail(result.getResultCode());
                            }
                        } else {
                            view.queryCloudMemberFail("queryCloudMemberRsp is null");
                        }
                        // Hiding the loading view after the branch covers success and both failure
                        // paths, and _onError does the same.
                        view.hideLoadingView();
                    }
                });
    }

    @Override
    public void makeCall(String number, int type, String memberAccount) {
        // Only a dial error reaches the view; a successful dial calls nothing, and memberAccount
        // is not passed on.
        model.makeCall(number, type, new VoIPDialCallBack() {
            @Override
            public void onHandleDialSuccess(int code) {
            }

            @Override
            public void onHandleDialError(int errorCode) {
                view.makeCallFail(errorCode);
            }
        });
    }

    @Override
    public void doLogin(String account) {
        // Both login outcomes are left empty.
        model.doLogin(account, new VoIPLoginCallBack() {
            @Override
            public void onLoginSuccess() {

            }

            @Override
            public void onLoginFailed(int errorCode) {

            }
        });
    }

    @Override
    public void readSystemContacts() {

    }

    @Override
    public void inviteContactMember(String number, String cloudID) {

    }
}
