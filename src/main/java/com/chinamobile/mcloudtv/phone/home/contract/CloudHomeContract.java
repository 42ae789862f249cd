package com.chinamobile.mcloudtv.phone.home.contract;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 亲情云主页面契约类
 */
public interface CloudHomeContract {
    /**
     * 显示类
     */
    interface view extends BaseView {
        /**
         * 显示加载框
         */
        void showLoadView(String message);

        /**
         * 无网络页
         */
        void showNotNetView();

        /**
         * 隐藏加载框
         */
        void hideLoadingView();

        /**
         * 查询家庭成员数量失败
         */
        void queryFamilyMemberCountFail(String result);
        /**
         * 获取成员列表
         * */
        void  queryCloudMemberSuc(QueryCloudMemberRsp queryCloudMemberRsp);
        /**
         * 查询用户是否允许创建云相册
         * */
        void queryPhotoMemberCntLimitView(int result);
        /**
         * 获取成员列表失败
         */
        void  queryCloudMemberFail();

    }

    /**
     * 数据类
     */
    interface presenter extends BasePresenter {

        /**
         * 获取成员列表
         */
        void queryCloudMember();
        /**
         * 查询用户是否允许创建云相册
         *
         */
        void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo);


    }
}
