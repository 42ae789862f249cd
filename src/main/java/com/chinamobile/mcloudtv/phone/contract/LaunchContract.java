/*
 * Pairs a presenter that refreshes the auth token with a view that receives the new token or a
 * failure. It is the only contract here that extends BaseContract.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.contract.BaseContract;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface LaunchContract extends BaseContract {

    interface presenter extends BasePresenter {
        /**
         * The from value passed in here comes back in authTokenRefreshFail, so a failure can be
         * traced to the caller that started the refresh.
         */
        void authTokenRefresh(String from);
    }

    interface view  extends BaseView{
        void authTokenRefreshFail(String from, String msg);

        void authTokenRefreshSuccess(String token);
    }
}
