/*
 * Handles sign-out: logout asks LogoutModel to update the terminal binding on the server, logs the
 * outcome, and reports success to LogoutView straight away.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.UpdateTerminalBindInfoRsp;
import com.chinamobile.mcloudtv.phone.contract.LogoutContract;
import com.chinamobile.mcloudtv.phone.model.LogoutModel;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;

public class LogoutPresenter implements LogoutContract.LogoutPresenter {

    private Context context;
    private LogoutContract.LogoutView logoutView;
    private LogoutModel logoutModel;

    public LogoutPresenter(Context context, LogoutContract.LogoutView logoutView) {
        this.context = context;
        this.logoutView = logoutView;
        this.logoutModel = new LogoutModel();
    }

    @Override
    public void logout(CommonAccountInfo commonAccountInfo) {
        // The response or error only reaches the log. logoutSuccess runs as soon as the request is
        // issued, so the view is told of success whatever the server later returns.
        logoutModel.updateTerminalBindInfo(context, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object object) {
                UpdateTerminalBindInfoRsp rsp = (UpdateTerminalBindInfoRsp) object;
                handleUpdateTerminalBindInfoRsp(rsp);

            }

            protected void handleUpdateTerminalBindInfoRsp(UpdateTerminalBindInfoRsp rsp) {
                LogUtilsFile.i("wxp", "logout updateTerminalBindInfo success:" + rsp.toString());
            }

            @Override
            protected void _onError(String errorMsg) {
                LogUtilsFile.i("wxp", "logout updateTerminalBindInfo error:" + errorMsg);
            }
        });
        logoutView.logoutSuccess();
    }
}
