/*
 * Binds the scan screen to its presenter: checkPermissions gates the camera, grantedPermission
 * opens the scanner, grantScanBindHD sends the scanned code, and grantSucceed reports success.
 */
package com.peltetec.ui.cloud.addHardCloudDisk;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;
import com.tbruyelle.rxpermissions2.RxPermissions;

public interface QnapContract {
    interface View extends BaseView {
        void grantSucceed(String msg);
        void grantedPermission();
    }

    interface Presenter extends BasePresenter<View> {
        void grantScanBindHD(String cloudCode, String result);

        void checkPermissions(RxPermissions rxPermissions);
    }
}
