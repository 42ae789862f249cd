package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 编辑个人信息
 */

public interface ModifyNameContract {
    /**
     * Presenter that saves the user's name, avatar and account name, with the two visibility flags
     * hide and showtv.
     */
    interface presenter extends BasePresenter {


        void setUserInfo(String userName, String avatarId, String accoutName, boolean hide, boolean showtv);
    }

    interface view extends BaseView {

        void setUserInfoSuccess(String result);

        void setUserInfoFail(String code);

    }
}
