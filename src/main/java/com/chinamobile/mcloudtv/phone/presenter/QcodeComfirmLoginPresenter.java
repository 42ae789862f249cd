/*
 * Confirms a QR-code login on behalf of another device, using a user token and client ID given at
 * construction. comfirmLogin passes the scanned QR token to the model's autoLogin. It then maps
 * the response's result code either to loginSuccess or to loginFailure, with a message chosen per
 * code.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.AutoLoginRsp;
import com.chinamobile.mcloudtv.phone.contract.QcodeComfirmLoginContract;
import com.chinamobile.mcloudtv.phone.model.QcodeComfirmLoginModel;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.huawei.familyalbum.core.logger.TvLogger;

public class QcodeComfirmLoginPresenter implements QcodeComfirmLoginContract.Presenter {

    private QcodeComfirmLoginModel model;
    private  Context mContext;
    private  QcodeComfirmLoginContract.View view;
    private String  failureMessage;

    public QcodeComfirmLoginPresenter(Context mContext,QcodeComfirmLoginContract.View view,String userToken,String clientId) {
        this.mContext=mContext;
        this.model = new QcodeComfirmLoginModel(userToken, clientId);
        this.view=view;
        // The default failure text is resolved once here and reused for a null response and for
        // code 1809112500.
        failureMessage=mContext.getResources().getString(R.string.login_tv_failure);
    }


    @Override
    public void comfirmLogin(String qrToken) {
        model.autoLogin(qrToken, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                AutoLoginRsp rsp = (AutoLoginRsp) o;
                handleAutoLogin(rsp);

            }

            // Result "0" means success. "4006" yields the fixed text "token is invalid",
            // "1809011129" yields the login-count-limit string, and any other code passes the
            // server's resultDesc straight to the view.
            protected void handleAutoLogin(AutoLoginRsp autoLoginRsp) {
                TvLogger.d(autoLoginRsp);

                if (autoLoginRsp != null) {
                    String resultCode = autoLoginRsp.getResult().getResultCode();
                    String resultDesc = autoLoginRsp.getResult().getResultDesc();
                    String tag="TAG";
                    // The full response is also written through LogUtilsFile under the tag "TAG"
                    // before the result code is checked.
                    LogUtilsFile.i(tag,"autoLoginRsp= "+autoLoginRsp.toString());
                    if ("0".equals(resultCode)) {
                        view.loginSuccess();
                    } else if ("4006".equals(resultCode )) {
                        view.loginFailure("token is invalid");
                    } else if("1809112500".equals(resultCode)){
                        view.loginFailure(failureMessage);
                    }else if("1809011129".equals(resultCode)){
                        view.loginFailure(mContext.getResources().getString(R.string.login_count_limit_error_msg));
                    }else{
                        view.loginFailure(resultDesc);
                    }
                } else {
                    // A null response falls back to the default failure text, since there is no
                    // server description to show.
                    view.loginFailure(failureMessage);
                }
            }

            @Override
            protected void _onError(String errorMessage) {

            }
        });
    }


}
