/*
 * Presents the list of AR games for an area. A connectivity check comes first, then
 * ARGameactivityModel is queried and the parsed response is passed to the FamilyParadiseContract
 * view, with code "0" meaning success.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArListRsp;
import com.chinamobile.mcloudtv.phone.contract.FamilyParadiseContract;
import com.chinamobile.mcloudtv.phone.model.ARGameactivityModel;
import com.chinamobile.mcloudtv.utils.MessageHelper;

public class FamilyParadisePresenter implements FamilyParadiseContract.presenter {
    private Context mContext;
    private FamilyParadiseContract.view familyParadiseView;
    private ARGameactivityModel arGameActivityModel;

    public FamilyParadisePresenter(Context context, FamilyParadiseContract.view view) {
        mContext = context;
        familyParadiseView = view;
        arGameActivityModel = new ARGameactivityModel();
    }

    //查询AR游戏
    @Override
    public void queryArList(String areaId) {
        // Offline, a long info message is shown directly and the view receives no failure
        // callback.
        if (!arGameActivityModel.isNetWorkConnected(mContext)) {
            MessageHelper.showInfo(mContext,mContext.getResources().getString(R.string.query_ar_list_or_gift_fail), Toast.LENGTH_LONG);
        } else {
            arGameActivityModel.queryArList(areaId, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object response) {
                    handleArList((QueryArListRsp)response);
                }

                @Override
                protected void _onError(String message) {
                    familyParadiseView.queryArListFail(message);
                }

                protected void handleArList(QueryArListRsp queryArListRsp) {
                    // A null response produces no callback at all; the view is not told of success
                    // or failure.
                    if (queryArListRsp != null) {
                        // The code is read from the public resultCode field, and a non-"0" code is
                        // passed to queryArListFail as the message.
                        if ("0".equals(queryArListRsp.resultCode)) {
                            familyParadiseView.queryArListSuccess(queryArListRsp);
                        } else {
                            _onError(queryArListRsp.resultCode);
                        }
                    }
                }
            });
        }
    }
}
