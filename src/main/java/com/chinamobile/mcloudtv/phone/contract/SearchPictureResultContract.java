/*
 * Sets out a face search in which the presenter sends an image file with a family cloud ID. The
 * view shows waiting and no-network states and gets the FindSameFaceRsp or a failure message.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.FindSameFaceRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.io.File;

public interface SearchPictureResultContract {

    interface View extends BaseView {
        void hideNotNetView();

        void showNotNetView();

        void loadWaitingIcon();

        void findSameFaceSuccess(FindSameFaceRsp rsp);

        void findSameFaceFailure(String message);
    }

    interface Presenter extends BasePresenter {
        void findSameFace(String familyCloudId, File imageFile);
    }
}
