/*
 * Pairs a presenter that logs out a CommonAccountInfo with a view that is told of success, or of
 * failure through a String code. Unlike the other contracts, the nested interfaces are named
 * LogoutPresenter and LogoutView.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface LogoutContract {

    interface LogoutPresenter extends BasePresenter{
        void logout(CommonAccountInfo from);
    }

    interface LogoutView extends BaseView{
        void logoutSuccess();
        void logoutFail(String code);
    }

}
