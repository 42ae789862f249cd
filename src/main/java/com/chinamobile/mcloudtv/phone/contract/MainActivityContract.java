/*
 * Pairs a presenter that creates photo albums and family clouds with a view. The view receives
 * each creation result, a loading state and a network-exception call. A boolean target flag
 * travels with each request and is handed back in the album callbacks and the network-exception
 * call.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface MainActivityContract {

    interface Presenter extends BasePresenter {
        /**
         * The toFamily flag is passed back in both createPhotoAlbumSuccess and
         * createPhotoAlbumFailure, so the view knows which target the result is for.
         */
        void createPhotoAlbum(String from, String caption, boolean toFamily);

        void createFamilyCloud(String from, boolean toFamily);

    }

    interface View extends BaseView {
        void showLoadView();

        void hideLoadingView();

        void createFamilyCloudSuccess(CreateFamilyCloudRsp response);

        void createFamilyCloudFail();

        void createPhotoAlbumSuccess(CreateCloudPhotoRsp response, boolean toFamiliy);

        void createPhotoAlbumFailure(String code, boolean toFamily);

        /**
         * Receives a boolean, here named toAlbum, that separates the two network-exception cases.
         */
        void netWorkException(boolean toAlbum);
    }
}
