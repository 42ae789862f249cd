/*
 * Declares the backup album flow. The presenter creates a family cloud, queries cloud and
 * photo-album info and creates a photo album, and the view receives each result. Creating a family
 * cloud has three outcomes on the view: success with data, a plain failure and a reached-limit
 * case. Two no-network callbacks, noNetWork and showNotNetView, are both declared.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface BackUpAlbumContract  {
    interface view extends  BaseView{

        void createFamilyCloudSuccess(CreateFamilyCloudRsp data);

        void createFamilyCloudFailure();

        void createFamilyCloudReachedLimit();

        void showLoadView();

        void hideLoadingView();

        void onQueryCloudInfoSuccess(QueryFamilyCloudRsp data);

        void noNetWork();

        void onQueryCloudPhotoInfoSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp);

        /**
         * A failed photo-info query carries no message, unlike onQueryCouldInfoFail.
         */
        void onQueryCouldPhotoInfoFail();

        void onQueryCouldInfoFail(String msg);

        void createPhotoAlbumSuccess(CreateCloudPhotoRsp data);
        void createPhotoAlbumFailure();

        void showNotNetView();
    }
    interface presenter extends  BasePresenter{

        void createFamilyCloud(String name);
        void queryCloudInfo(String cloudId, String photoId,int pageType);

        /**
         * Photo info is paged by pageIndex within the cloud and account.
         */
        void queryCloudPhotoInfo(String cloudId, String account, int pageIndex);

        void createPhotoAlbum(String name, String desc, int type, String coverId, String account);
    }
}
