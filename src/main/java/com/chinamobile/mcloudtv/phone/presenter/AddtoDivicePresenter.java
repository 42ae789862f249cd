/*
 * Asks AddTodeviceModel for the terminal bind information and passes the list to the view. Any
 * non-"0" result code, and any request error, ends in the view's single failure callback.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTerminalBindInfoRsp;
import com.chinamobile.mcloudtv.phone.contract.AddToDeviceContract;
import com.chinamobile.mcloudtv.phone.model.AddTodeviceModel;

public class AddtoDivicePresenter implements AddToDeviceContract.presenter {
    private Context context;
    private AddTodeviceModel model;
    private AddToDeviceContract.view view;
    public AddtoDivicePresenter(Context context, AddToDeviceContract.view view){
        this.context = context;
        this.view = view;
        model = new  AddTodeviceModel();
    }

    @Override
    public void queryBindInfo() {
       // A non-"0" result and a request error both end in onQueryBindInfoFailed, so the view
       // cannot tell them apart.
       model.queryBindInfo(new RxSubscribeWithCommonHandler<QueryTerminalBindInfoRsp>(context) {
            @Override
            protected void _onNext(QueryTerminalBindInfoRsp queryTerminalBindInfoRsp) {
                onBindInfoResult(queryTerminalBindInfoRsp);
            }

            protected void onBindInfoResult(QueryTerminalBindInfoRsp queryTerminalBindInfoRsp){
                // On success the view receives only the bind info list taken from the response,
                // not the response itself.
                if("0".equals(queryTerminalBindInfoRsp.getResult().getResultCode())){
                    view.onQueryBindInfoSuccess(queryTerminalBindInfoRsp.getTerminalBindInfoList());
                }else {
                    view.onQueryBindInfoFailed();
                }
            }
            @Override
            protected void _onError(String errorMsg) {
                view.onQueryBindInfoFailed();
            }
        });
    }
}
