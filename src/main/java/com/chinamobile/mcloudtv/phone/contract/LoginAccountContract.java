/*
 * Pairs a presenter for login with a view. The presenter fetches user info and requests and
 * verifies a one-time password for a mobile number. The view receives a ClientVersion on login
 * success or a String on failure, the request ID after the password request, and a separate call
 * for closing the cloud service.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface LoginAccountContract {
    interface presenter extends BasePresenter{
        void getUserInfo(String reqTimeStamp);
        void getDyncPasswd(String userMobile);
        /**
         * Verification takes the mobile number, the entered password number and a flag for opening
         * the cloud service.
         */
        void verifyDyncPasswd(String userMobile,String dpNumber,boolean isOpenCloudService);
    }

    interface view extends BaseView{

        void loginAccountSuccess(ClientVersion result);

        void loginAccountFail(String result);

        /**
         * Receives the request ID string from the password request, not the password itself.
         */
        void getDyncPasswdSuccess(String reqId);

        void getDyncPasswdFail(String error);

        void logincCloseCloudService();
    }
}
