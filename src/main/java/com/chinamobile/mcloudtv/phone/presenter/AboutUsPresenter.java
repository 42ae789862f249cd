/*
 * Backs the about-us screen with four independent requests, none of which depends on another's
 * result. Version checking, dynamic-message and invitation queries go through the main model with
 * RxSubscribeWithCommonHandler subscribers. The task-status check instead uses a second model
 * built with the red-dot constant and a plain Retrofit Callback. Only version checking and task
 * status report failures to the view; dynamic-message and invitation failures are just logged.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.phone.contract.AboutUsContract;
import com.chinamobile.mcloudtv.phone.model.AboutUsModel;
import com.chinamobile.mcloudtv.phone.view.AboutUsView;
import com.huawei.familyalbum.core.logger.TvLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsPresenter implements AboutUsContract.presenter {
    private AboutUsModel model;
    private AboutUsView view;
    private Context mContext;
    /**
     * Separate model instance built with Constant.TASK_CENTER_RED_DOT; checkTaskStatus is its only
     * user.
     */
    private AboutUsModel redDotModel;

    public AboutUsPresenter(Context mContext, AboutUsView view) {
        this.mContext = mContext;
        this.view = view;
        model = new AboutUsModel();
        redDotModel = new AboutUsModel(Constant.TASK_CENTER_RED_DOT);
    }

    @Override
    public void checkVersion(String platform, String versionCode) {
        // Only platform goes to the model; versionCode is not forwarded.
        model.checkVersion(platform, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {
                handleCheckVersionResult((CheckVersionRsp) data);
            }

            protected void handleCheckVersionResult(CheckVersionRsp rsp) {
                TvLogger.d("CheckVersionRsp:" + rsp.toString());
                // When the response or its result is missing, the view receives an empty failure
                // message.
                boolean isOK = rsp != null & rsp.getResult() != null;
                if (!isOK) {
                    view.checkVersionFail("");
                } else {
                    String resultCode = rsp.getResult().getResultCode();
                    // Any of these three codes counts as success; every other code hands the
                    // server's result description to the view.
                    if ("0".equals(resultCode) || "9434".equals(resultCode) || "1809010040".equals(resultCode)) {
                        view.checkVersionSuccess(rsp);
                    } else {
                        view.checkVersionFail(rsp.getResult().getResultDesc());
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                view.checkVersionFail(message);
            }
        });
    }

    @Override
    public void checkTaskStatus(String taskid, String userid) {
       redDotModel.checkTaskStatus(taskid,userid).enqueue(new Callback<TaskStatusRsq>() {
           @Override
           public void onResponse(Call<TaskStatusRsq> call, Response<TaskStatusRsq> response) {
               // Retrofit leaves body() null for HTTP error statuses, and in that case no view
               // callback fires at all.
               if (response != null) {
                   TaskStatusRsq taskStatusRsq = response.body();
                   if (taskStatusRsq != null) {
                       view.checkTaskStatusSuc(taskStatusRsq);
                   }
               }
           }

           @Override
           public void onFailure(Call<TaskStatusRsq> call, Throwable t) {
               // Covers network and conversion failures; the throwable's message may be null.
               view.checkTaskStatusFail(t.getMessage());
           }
       });
    }

    @Override
    public void queryDynamicMessage() {
        // Always asks for the first page with up to 100 entries.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(100);
        model.queryDynamicInfoList(pageInfo, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {
                handleQueryDynamicResult((QueryDynamicInfoListRsp) data);
            }

            protected void handleQueryDynamicResult(QueryDynamicInfoListRsp rsp) {
                if (rsp != null) {
                    TvLogger.i("tag", "queryDynamicMessage: "+rsp.toString());
                    String resultCode = rsp.getResult().getResultCode();
                    if ("0".equals(resultCode)) {
                        // Passes the model's mIsOldMessage field rather than anything read from
                        // rsp.
                        view.queryDynamicSuc(model.mIsOldMessage);
                    } else {
                        // This _onError only logs, so a non-zero code never reaches the view.
                        _onError("ResultCode is not 0");
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                TvLogger.i("tag", "queryDynamicMessage: "+message);
            }
        });
    }

    @Override
    public void queryInvatationMessage() {
        model.queryInvitationMsg(new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {
                handleInvitationResult((QueryInvitationMsgRsp) data);
            }

            protected void handleInvitationResult(QueryInvitationMsgRsp rsp) {
                // Hands the response to the view as-is, without checking its result code.
                view.checkInvatationSuc(rsp);
                TvLogger.d("queryInvatationMessage", rsp.toString());
            }

            @Override
            protected void _onError(String message) {
                TvLogger.d("queryInvatationMessage",message);
            }
        });
    }
}
