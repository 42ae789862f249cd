package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.phone.contract.QcodeComfirmLoginContract;
import com.chinamobile.mcloudtv.phone.contract.ScanLoginContract;

/**
 * Confirms the TV login identified by a scanned guid. The request and its result codes are the
 * same as for ConfirmLoginTvActivity, so this hands on to QcodeComfirmLoginPresenter and maps its
 * outcome onto the scan view: success to onLoginSuccess, failure text to showToast.
 */
public class ScanLoginPresenter {

    private final QcodeComfirmLoginPresenter presenter;

    public ScanLoginPresenter(Context context, final ScanLoginContract.ScanLoginView view, String channelSrc,
                              String mmSource) {
        presenter = new QcodeComfirmLoginPresenter(context, new QcodeComfirmLoginContract.View() {
            @Override
            public void loginSuccess() {
                view.onLoginSuccess();
            }

            @Override
            public void loginFailure(String message) {
                view.showToast(message);
            }
        }, channelSrc, mmSource);
    }

    public void login(String guid) {
        presenter.comfirmLogin(guid);
    }
}
