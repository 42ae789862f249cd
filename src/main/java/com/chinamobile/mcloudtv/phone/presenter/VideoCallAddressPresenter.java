/*
 * Drives the video call address screen: it checks network or permission state through
 * VideoCallAddressModel, shows a loading view, starts member queries, invitations, VoIP logins and
 * dials, and turns their results into calls on the contract view. Network requests report back
 * through RxSubscribeWithCommonHandler subclasses whose handlers treat a result code of "0" as
 * success; dial results come through a VoIPDialCallBack.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.VideoContacts;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.phone.contract.VideoCallAddressContract;
import com.chinamobile.mcloudtv.phone.model.VideoCallAddressModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.view.BaseView;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.mobile.voip.sdk.callback.VoIPLoginCallBack;

import java.util.List;

/**
 * VideoCallAddressPresenter
 *
 */
public class VideoCallAddressPresenter implements VideoCallAddressContract.presenter {

    private VideoCallAddressContract.view view;
    private VideoCallAddressModel model;
    private Context context;

    public VideoCallAddressPresenter(Context context, BaseView view) {
        this.context = context;
        // The view passed in must implement VideoCallAddressContract.view, or this cast throws
        // ClassCastException.
        this.view = (VideoCallAddressContract.view) view;
        model = new VideoCallAddressModel();
    }

    /**
     *
     *
     * @param cloudID Current photo album ID
     * @param filterType member filter type
     * @param pageInfo contents of paging information
     */
    @Override
    public void queryCloudMember(String cloudID, int filterType, PageInfo pageInfo) {
        // With no network the view gets its no-network state, and neither the loading view nor the
        // request is started.
        if(!model.isNetWorkConnected()){
            view.showNotNetView();
            return;
        }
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
                }

                // A non-null response with result code "0" goes to queryCloudMemberSuccess; any
                // other code is passed on as the failure message, and a null response gets a fixed
                // message.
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
                }
            });
    }

    /**
     * make call
     *
     * @param number phone number
     * @param type call type
     * @param memberAccount member account
     */
    @Override
    public void makeCall(String number, int type, final String memberAccount) {
        // memberAccount is final so the success callback can hand it back to the view together
        // with the dial code.
        model.makeCall(number, type, new VoIPDialCallBack() {
            @Override
            public void onHandleDialSuccess(int code) {
                view.makeCallSuccess(code,memberAccount);
            }

            @Override
            public void onHandleDialError(int errorCode) {
                view.makeCallFail(errorCode);
            }
        });
    }

    /**
     * login
     *
     * @param account user account
     */
    @Override
    public void doLogin(String account) {
        // Login success and failure are both ignored, so the view learns nothing from this call.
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
        // Without READ_CONTACTS granted (checked only on Android M and later) the view gets a
        // failure and the loading view is hidden before returning.
        if(!model.isReadSystemContacts()){
            view.readContactsFail("not reand contacts");
            view.hideLoadingView();
            return;
        }
            // Reads the contacts on the calling thread, so the whole contacts query finishes
            // before the view is told.
            List<VideoContacts> contactsList = model.readSystemContacts();
            view.readContactsSuccess(contactsList);
        view.hideLoadingView();
    }

    /**
     * invite contact member
     *
     * @param number phone number
     * @param cloudID Current photo album ID
     */
    @Override
    public void inviteContactMember(String number, String cloudID) {
        if(!model.isNetWorkConnected()){
            view.showNotNetView();
            return;
        }
        // The loading view shown here is hidden in each outcome handler below before the result is
        // shown.
        view.showLoadView(CommonUtil.getStringRes(R.string.video_call_invite_tips1));
        model.inviteContactMember(number, cloudID, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object object) {
                handleInviteResult((AddCloudMemberRsp) object);
            }

            @Override
            protected void _onError(String message) {
                view.hideLoadingView();
                view.inviteContactMemberFail(CommonUtil.getStringRes(R.string.modify_photo_album_add_fail));
            }

            // Only result code "0" counts as a successful invite; a null Result, another code or a
            // network error all show the same add-failed string.
            protected void handleInviteResult(AddCloudMemberRsp rsp) {
                view.hideLoadingView();
                if (rsp.getResult() != null) {
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        view.inviteContactMemberSuccess(CommonUtil.getStringRes(R.string.video_call_invite_tips2));
                    } else {
                        view.inviteContactMemberFail(CommonUtil.getStringRes(R.string.modify_photo_album_add_fail));
                    }
                } else {
                    view.inviteContactMemberFail(CommonUtil.getStringRes(R.string.modify_photo_album_add_fail));
                }
            }
        });
    }
}
