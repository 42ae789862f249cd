/*
 * Defines how the cloud-disk screen and its presenter talk: the presenter logs in, loads the
 * authorized-disk list and cancels grants, and the view receives the success and failure results
 * of each.
 */
package com.peltetec.ui.cloud;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.User;

import java.util.List;

public interface CloudDiskContract {
    interface View extends BaseView {

        void showLoginSucceed(User user, boolean needRefreshList);

        void showLoginFailed(String error, boolean needRefreshList);

        void refreshAuthCloudDiskList();

        void showAuthCloudDisksSucceed(List<AuthCloudDisk> cloudDisks);

        void showAuthCloudDisksFailed(String error);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * The activity passes true when its list load is waiting on this login, and its login
         * callbacks take the same flag.
         */
        void loginForHeAlbum(String phone, String token, boolean needRefreshList);

        void requestAuthCloudDiskList();

        void cancelGrant(String cloudId);

    }
}
