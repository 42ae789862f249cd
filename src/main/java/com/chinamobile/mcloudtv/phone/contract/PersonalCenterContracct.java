/*
 * Sets out the view and presenter for a personal center screen covering user and disk info,
 * membership info, user name changes, cache size and clearing, an app version check and a task
 * status check. Every presenter method returns void, so each result is declared as a view callback
 * instead, such as getCacheSize paired with getCacheSizeSuccess.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.ServiceDiskInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.MemberShipInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface PersonalCenterContracct {

    interface view extends BaseView {
        /**
         * Service disk info and user info arrive together in one callback, answering getUserInfo.
         */
        void getUserInfoSuccess(ServiceDiskInfo diskInfo, UserInfo userInfo);

        void getVipInfoSuccess(List<MemberShipInfo> memberShipInfo);

        void getUserInfoFail(String errCode);

        void setUserInfoSuccess(String userName);

        void setUserInfoFail(String errCode);

        /**
         * Both cache callbacks pass a String, so the size reaches the view as display text rather
         * than as a number.
         */
        void clearCacheSuccess(String result);

        void getCacheSizeSuccess(String cacheSize);

        //检查apk版本
        void checkVersionSuccess(CheckVersionRsp data);

        void checkVersionFail(String failMessage);

        //TV和手机端交互检测任务
        void checkTaskStatusSuc(TaskStatusRsq data);

        void checkTaskStatusFail(String failMessage);

        /**
         * Carries an int result code and a size text, unlike clearCacheSuccess, which takes only a
         * string.
         */
        void clearAlbumCacheView(int clearResult, String sizeText);

        /**
         * installApk is declared on the view and has no presenter counterpart.
         */
        void installApk();

        //显示loading框
        void showLoadingView();

        //隐藏loading框
        void hideLoadingView();
    }


    interface presenter extends BasePresenter {
        /**
         * Takes a request object built by the caller, while setUserInfo takes a SetUserInfoReq.
         */
        void getUserInfo(GetUserInfoReq getUserInfoReq);

        void getVipInfo();

        void setUserInfo(SetUserInfoReq setUserInfoReq);

        /**
         * clearAlbumCache and getCacheSize take no arguments, so the caller does not choose which
         * cache they act on.
         */
        void clearAlbumCache();

        void getCacheSize();

        //检查apk版本
        void checkVersion(String versionName, String locationIP);

        //TV和手机端交互检测任务
        void checkTaskStatus(String taskId, String locationIP);
    }
}
