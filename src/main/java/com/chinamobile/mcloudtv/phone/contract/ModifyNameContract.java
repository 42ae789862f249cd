package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 编辑个人信息
 */

public interface ModifyNameContract {
    /**
     * Presenter that saves the account's nickname and image ID, with the default-head-picture and
     * notify flags.
     */
    interface presenter extends BasePresenter {


        void setUserInfo(String account, String nickname, String imageId, boolean defaultHeadPicture, boolean notify);
    }

    interface view extends BaseView {

        void setUserInfoSuccess(String result);

        void setUserInfoFail(String code);

    }
}
