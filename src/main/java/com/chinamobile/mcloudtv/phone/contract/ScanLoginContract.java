package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.view.BaseView;

/**
 * Contract of the scanned-login confirmation screen (ScanActivity).
 */
public interface ScanLoginContract {

    interface ScanLoginView extends BaseView {
        /**
         * Called when the scanned login has been confirmed.
         */
        void onLoginSuccess();

        /** Shows why the login failed. */
        void showToast(String msg);
    }
}
