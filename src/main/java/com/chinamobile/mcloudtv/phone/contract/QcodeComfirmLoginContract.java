/*
 * Sets out a login confirmation in which the presenter confirms by a uuid string and the view gets
 * success or a failure message.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface QcodeComfirmLoginContract {
    public interface View extends BaseView {
        public void loginSuccess();

        public void loginFailure(String message);
    }

    public interface Presenter extends BasePresenter {
        public void comfirmLogin(String uuid);
    }
}
