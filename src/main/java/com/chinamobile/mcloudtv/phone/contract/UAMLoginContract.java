/*
 * Sets out a login flow. The presenter logs in by user name with a remember-password flag and
 * fetches user info. The view gets a ClientVersion on success, a failure message, or a closed
 * cloud service notice.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface UAMLoginContract {

    public interface view extends BaseView {
        public void uAMLoginSuc(ClientVersion clientVersion);

        public void uAMLoginFail(String message);

        public void logincCloseCloudService();
    }

    public interface presenter extends BasePresenter{

        public void uAMLogin(String userName, boolean isRemenberPassword);

        public void getUserInfo(String userName);
    }
}
