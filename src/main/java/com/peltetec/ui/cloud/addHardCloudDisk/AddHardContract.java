/*
 * Binds the hard-disk screen to its presenter: grantHardDisk starts the bind, grantHardDiskStatus
 * completes it, and grantSucceed reports success.
 */
package com.peltetec.ui.cloud.addHardCloudDisk;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;

public interface AddHardContract {
    interface View extends BaseView {
        void grantSucceed(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void grantHardDisk(String cloudCode, String hardNumber);
        void grantHardDiskStatus(String url);
    }
}
