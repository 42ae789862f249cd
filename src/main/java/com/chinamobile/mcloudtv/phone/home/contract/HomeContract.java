/*
 * Declares the presenter and view halves of the phone home screen. The presenter issues queries
 * for family groups, their album lists and the album-creation limit. The view receives the
 * outcomes as separate success and failure callbacks, together with loading, no-network, ad-dialog
 * and role-dependent button updates. Responses arrive as raw response beans or as
 * already-extracted lists.
 */
package com.chinamobile.mcloudtv.phone.home.contract;

import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.FamilyAblumBean;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * 手机主页面
 */
public interface HomeContract {

    /**
     * Queries are paged through a PageInfo. The album list query also takes a group id and an
     * integer sort order.
     */
    interface presenter extends BasePresenter {

        /**
         * 查询群组
         */
        void queryFamilyCloud(String userId, PageInfo pageInfo);

        /**
         * 查询相册列表
         */
        void queryCloudMember(String groupId, int orderBy, PageInfo pageInfo);

        /**
         * Checks whether the given account may create another cloud album. The view method of the
         * same name receives the result as a plain int.
         */
        void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo);

    }

    /**
     * Most queries have a matching pair of callbacks, and each failure variant carries a different
     * detail: an error code, a description, or nothing.
     */
    interface view extends BaseView {
        /**
         * 显示加载框
         */
        void showLoadView(String message);

        /**
         * 网络请求失败，提醒连接失败
         */
        void showNotNetView();

        /**
         * 隐藏加载框
         */
        void hideLoadingView();

        /**
         * 查询相册列表
         */
        void queryCloudMemberSuccess(QueryCloudMemberRsp queryCloudMemberRsp);

        /**
         * 加载完成为全部内容
         */
        void queryAlbumListSuceess(List<CloudPhoto> cloudImages);


        /**
         * 相册内容返回成功,为了判断遍历完那张图片
         */
        void queryAblumContentSuccess(List<ContentInfo> contentInfoList);

        /**
         * 相册内容返回失败
         */
        void queryAblumContentFail(String erroCode);

        /**
         * 查询群组失败
         */
        public void queryFamilyCloudListFail();

        /**
         * 查询群组成功
         */
        void queryFamilyCloudListSuccess(QueryFamilyCloudRsp queryFamilyCloudRsp);


        /**
         * 查询所有相册失败
         */
        void queryAlbumListFail(String resultDesc);

        /**
         * 查询群组相册列表失败
         */
        void queryFamilyAndAblumFail(String errorCode);

        /**
         * 查询群组相册列表成功
         */
        void queryFamilyAndAblumSuccess(FamilyAblumBean familyAblumBean);

        /**
         * 如果没有相册
         */
        void showFamilyCloudNotFound();

        /**
         * 获取用户家庭相册列表失败
         */
        void queryCloudMemberFail(String result);

        /**
         * 切换群组改变与自己身份相关的视图显示
         */
        public void changeMainLeftButtonStatus(FamilyCloud familyCloud);

        /**
         * 查询用户是否允许创建云相册
         */
        void queryPhotoMemberCntLimit(int type);

        /**
         * 群组内首次获取到广告数据
         */
        void getDialogAdvertSuccess(AdvertInfoBean adstruct);

        /**
         * 隐藏广告弹框
         */
        void hideDialog();
    }

}
