/*
 * Splits local-photo home screen work between a presenter and a view. The presenter creates family
 * groups and albums and reads the device's local media. The view is told about the outcomes, with
 * group creation able to end in success, failure or a limit reached.
 */
package com.chinamobile.mcloudtv.phone.home.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * 手机主页面
 */
public interface HomeLocalContract {

    /**
     * The isUpLoad flag passed to createPhotoAlbum is handed back in that album's view callbacks,
     * so the view can tell which flow the result belongs to.
     */
    interface Presenter extends BasePresenter {
        /**
         * 创建群组
         */
        void createFamilyCloud(String familyCloudName);

        /**
         * 创建相册
         */
        void createPhotoAlbum(String photoName, String groupId, boolean isUpLoad);

        //获取本地图片
        void getLocalMedialData();
    }

    /**
     * Only album creation and the no-network callback carry isUpLoad. Group and local-media
     * callbacks do not.
     */
    interface View extends BaseView {
        /**
         * 显示加载框
         */
        void showLoadView();

        /**
         * 隐藏加载框
         */
        void hideLoadingView();


        /**
         * 创建相册失败
         */
        void createPhotoAlbumFailure(String message, boolean isUpLoad);

        /**
         * 网络请求失败，提醒连接失败
         */
        void showNotNetView(boolean isUpLoad);

        /**
         * 创建相册成功
         */
        void createPhotoAlbumSuccess(CreateCloudPhotoRsp createCloudPhotoRsp, boolean isUpLoad);

        /**
         * 创建群组到达上限
         */
        void createFamilyCloudReachedLimit();

        /**
         * 创建群组失败
         */
        void createFamilyCloudFail();

        /**
         * 创建群组成功
         */
        void createFamilyCloudSuccess(CreateFamilyCloudRsp createFamilyCloudRsp);

        /**
         * 获取本地图片成功
         */

        void getLocalMedialSuccess(List<LocalMedia> locationImages);

        /**
         * 获取本地图片失败
         */

        void getLocalMedialFail();
    }
}
