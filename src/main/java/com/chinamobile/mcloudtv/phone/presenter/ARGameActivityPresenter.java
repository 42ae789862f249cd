/*
 * Connects the AR game screen to its model. Each public method first asks the model whether the
 * network is up; when it is not, it shows the no-network view and sends nothing. Otherwise it
 * passes the request to the model with an anonymous RxSubscribeWithCommonHandler. That handler's
 * _onNext casts the response, treats result code "0" as success and sends any other code to its
 * own _onError, so the view ends up in a single success or failure path. Only queryArGifts shows
 * and hides a loading view, and only it decides which failures also reach the user as a toast.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadArGiftRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadEventRsp;
import com.chinamobile.mcloudtv.phone.contract.ARGameActivityContract;
import com.chinamobile.mcloudtv.phone.model.ARGameactivityModel;
import com.chinamobile.mcloudtv.phone.view.ARGameActivityView;
import com.chinamobile.mcloudtv.utils.MessageHelper;

public class ARGameActivityPresenter implements ARGameActivityContract.presenter {
    private ARGameactivityModel model;
    private ARGameActivityView view;
    private Context mContext;
    /**
     * Tags failures that come from a non-zero result code in queryArGifts, so that _onError can
     * tell them apart from transport errors and skip the toast for them.
     */
    private final String errorPrefix="on_error_from_on_next";
    public ARGameActivityPresenter(Context mContext, ARGameActivityView view) {
        this.mContext = mContext;
        this.view = view;
        model=new ARGameactivityModel();
    }
    @Override
    public void uploadEvent(String activityId, String itemId, String account,String guid, final int status,String version) {
        if(!model.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        model.uploadEvent(activityId, itemId, account, guid, status, version, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {
                handleUploadEventResult((UploadEventRsp) data);
            }

            protected void handleUploadEventResult(UploadEventRsp data) {
                // A null response produces neither a success nor a failure callback.
                if (data != null) {
                    if ("0".equals(data.getResultCode())) {
                        view.uploadEventSuc(status);
                    } else {
                        // A non-zero result code is reported with the caller's status as the
                        // message, not the server's code; for example, status 2 gives the message
                        // "2".
                        _onError(status+"");
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                view.uploadEventFail(message);
            }
        });
    }

    /**
     * 查询AR礼物列表
     */
    @Override
    public void queryArGifts(String type,String sortType, String keyword, int pageNum, int pageSize){
        if(!model.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        // Both handleQueryArGiftsResult and _onError hide this loading view again, so it is
        // cleared even when the response is null.
        view.showLoadView("");
        model.queryArGifts(type,sortType, keyword, pageNum, pageSize, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {
                handleQueryArGiftsResult((QueryArGiftsRsp) data);
            }

            protected void handleQueryArGiftsResult(QueryArGiftsRsp rsp) {
                view.hideLoadingView();
                if (rsp != null) {
                    if ("0".equals(rsp.getResultCode())) {
                        view.queryArGiftsSuc(rsp);
                    } else {
                        // Prefixes the server code, so code "1001" becomes
                        // "on_error_from_on_next1001" and takes the no-toast branch below.
                        _onError(errorPrefix+rsp.getResultCode());
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                view.hideLoadingView();
                // Only non-empty messages without the prefix, meaning errors not raised from a
                // result code, produce a toast; the view's fail callback runs in every case.
                if (!TextUtils.isEmpty(message)&&!message.startsWith(errorPrefix)){
                    MessageHelper.showInfo(mContext,mContext.getResources().getString(R.string.query_ar_list_or_gift_fail),Toast.LENGTH_LONG);
                }
                view.queryArGiftsFail();
            }
        });


    }

    /**
     * 上报AR礼物
     */
    @Override
    public void uploadArGift(UploadArGiftReq req){
        if(!model.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        model.uploadArGift(req, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {
                handleUploadArGiftResult((UploadArGiftRsp) data);
            }

            protected void handleUploadArGiftResult(UploadArGiftRsp rsp) {
                if (rsp != null) {
                    if ("0".equals(rsp.getResultCode())) {
                        view.uploadArGiftSuccess(rsp);
                    } else {
                        // Unlike uploadEvent, this passes the server's own result code through as
                        // the failure message.
                        _onError(rsp.getResultCode());
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                view.uploadArGiftFail(message);
            }
        });
    }
}
