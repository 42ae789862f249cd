/*
 * Declares creation of a personal family cloud by name. The view receives the created cloud, a
 * reached-limit case, loading show and hide, and a no-network state. This contract declares no
 * general failure callback.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 创建云相册契约
 */

public interface CreateFamilyCloudContract {
    interface view extends BaseView {

        /**
         * 创建个人家庭云成功
         * @param data
         */
        void createFamilyCloudSuccess(CreateFamilyCloudRsp data);

        /**
         * 家庭云数量达到上限
         */
        void createFamilyCloudReachedLimit();
        /**
         * 显示加载中
         */
        void showLoadView();
        /**
         * 隐藏加载中
         */
        void hideLoadingView();

        void showNotNetView();
    }

    interface presenter extends BasePresenter {
        /**
         * 创建个人家庭云
         * @param name
         */
        void createFamilyCloud(String name);
    }
}
