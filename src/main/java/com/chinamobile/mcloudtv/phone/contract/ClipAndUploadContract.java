/*
 * Uploads a local image file into a cloud; the view gets the resulting path on success, a bare
 * failure, or a no-network state.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.io.File;

public interface ClipAndUploadContract {
    interface presenter extends BasePresenter{
        void uploadImage(String cloudId, File file);
    }
    interface view extends BaseView{
        void uploadImageFailed();

        void uploadImageSuccess(String path);

        void showNotNetView();
    }
}
