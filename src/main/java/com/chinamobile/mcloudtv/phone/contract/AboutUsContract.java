/*
 * Declares the about-us screen's presenter requests (version check, dynamic-message query,
 * task-status check and invitation query) and the view callbacks that carry their results back.
 * The requests return void, so each answer arrives as a view call.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface AboutUsContract {
    interface view extends BaseView{
        void checkVersionSuccess(CheckVersionRsp data);

        void checkVersionFail(String msg);

        void installApk();

        /**
         * The dynamic-message query reaches the view as a single flag rather than a full response.
         */
        void queryDynamicSuc(boolean hasNewMsg);

        void checkTaskStatusSuc(TaskStatusRsq data);

        void checkTaskStatusFail(String msg);

        /**
         * The response type is written fully qualified even though it is also imported; both name
         * the same class.
         */
        void checkInvatationSuc(com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp data);
    }
    interface presenter extends BasePresenter{
        void checkVersion(String currentVersion, String channel);

        void queryDynamicMessage();

        void checkTaskStatus(String targetType, String targetValue);

        void queryInvatationMessage();
    }
}
