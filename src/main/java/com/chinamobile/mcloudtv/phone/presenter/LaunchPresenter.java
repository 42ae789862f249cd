/*
 * Refreshes the auth token through LaunchModel and tells LaunchView the outcome. On code "0" the
 * new token, its expiry and the current time are written to SharedPrefManager before the view is
 * told. A failed refresh returns the original refresh token to the view with the server's
 * description or the error message. The callback is a plain RxSubscribe, so no context-based
 * handling is attached.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloudtv.phone.contract.LaunchContract;
import com.chinamobile.mcloudtv.phone.model.LaunchModel;
import com.chinamobile.mcloudtv.phone.view.LaunchView;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class LaunchPresenter implements LaunchContract.presenter {
    private Context context;
    private LaunchView launchView;
    private LaunchModel launchModel;
    
    public LaunchPresenter(Context context, LaunchView launchView) {
        super();
        this.launchView = launchView;
        launchModel = new LaunchModel();
        this.context = context;
    }

    @Override
    public void authTokenRefresh(final String refreshToken) {
        // refreshToken is final so both failure paths can hand it back to the view.
        launchModel.authTokenRefresh(refreshToken, new RxSubscribe() {
            @Override
            protected void _onNext(Object t) {
                onAuthTokenRefreshResult((AuthTokenRefreshRsp) t);
            }

            protected void onAuthTokenRefreshResult(AuthTokenRefreshRsp rsp) {
                // If the reply or its result is null, neither the success nor the failure view
                // method is called.
                if(rsp != null){
                    TvLogger.d("AuthTokenRefreshRsp = " + rsp.toString());
                    Result result = rsp.getResult();
                    if(result != null){
                        String resultCode = result.getResultCode();
                        String resultDesc = result.getResultDesc();
                        if ("0".equals(resultCode)) {
                            String token = rsp.getToken();
                            // The token is stored before the view is notified, so code run from
                            // authTokenRefreshSuccess can already read it from preferences.
                            SharedPrefManager.putString("token", token);
                            SharedPrefManager.putLong("expiretime", rsp.getExpiretime());
                            // The refresh moment is stored in seconds (5000 ms becomes 5) next to
                            // the server's expiretime, so later code can measure how long the
                            // token has been held.
                            SharedPrefManager.putLong("current_expire_tiem", System.currentTimeMillis()/1000);
                            launchView.authTokenRefreshSuccess(token);
                        }else{
                            launchView.authTokenRefreshFail(refreshToken, resultDesc);
                        }
                    }
                }
            }
            
            @Override
            protected void _onError(String message) {
                launchView.authTokenRefreshFail(refreshToken, message);
            }
        });
    }

}
