/*
 * Declares album creation in a cloud and template loading, with view callbacks for the created
 * album, failure, loading, template result, create-button activation and no network. Template
 * loading reports only that it succeeded, because getTempLatesSuccess carries no data.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface CreatePhotoAlbumContract {

    interface view extends BaseView {
        /**
         * 创建相册成功
         * @param data
         */
        void createPhotoAlbumSuccess(CreateCloudPhotoRsp data);

        /**
         * 创建相册失败
         */
        void createPhotoAlbumFailure();

        /**
         * 显示加载中
         */
        void showLoadView();
        /**
         * 隐藏加载中
         */
        void hideLoadingView();

        /**
         * 第一步操作：之前有拍摄相册弹框，不显示拍摄模板入口
         */
        void getTempLatesSuccess();

        /**
         * 第二步操作:设置相册名字后，可以点击创建按钮
         * 第三部操作:创建相册成功后，退出页面时，不需要再显示提示框
         */
        void setRightBtnActive();

        void showNotNetView();
    }

    interface presenter extends BasePresenter {
        /**
         * 创建相册
         *
         * @param cloudId
         * @param albumName
         * @param featureAlbumType
         * @param coverId
         * @param account
         */
        void createPhotoAlbum(String cloudId, String albumName, int featureAlbumType, String coverId, String account);

        /**
         * 获取相册模板
         */
        void loadTemplate();
    }
}
