/*
 * Drives the personal center screen: each public method fetches or changes one thing and reports
 * the outcome to PersonalCenterView through a matching success or fail callback. Most network
 * calls go through `model` with RxSubscribeWithCommonHandler subscribers, whose `_onNext` casts
 * the response and hands it to a local handle method. `checkTaskStatus` instead uses `taskModel`
 * and a Retrofit Callback. Cache measuring and cleaning run on the RxJava io scheduler, and their
 * results are delivered to the view on the Android main thread. A successful user-info load is
 * also written to SharedPrefManager before the view is told.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.ServiceDiskInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.phone.contract.PersonalCenterContracct;
import com.chinamobile.mcloudtv.phone.model.PersonalCenterModel;
import com.chinamobile.mcloudtv.phone.view.PersonalCenterView;
import com.chinamobile.mcloudtv.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @类描述:个人中心Presenter
 */

public class PersonalCenterPresenter implements PersonalCenterContracct.presenter {
    private static final String TAG = "PersonalCenterPresenter";
    private PersonalCenterView view;    //个人中心视图
    private PersonalCenterModel model;    //个人中心Model
    /**
     * Built from the auth token and used only by `checkTaskStatus`; every other request goes
     * through `model`, which is built without one.
     */
    private final PersonalCenterModel taskModel;
    private Context mContext;    //上下文对象

    /**
     * Both models are created here, so any presenter method can be called as soon as construction
     * returns.
     */
    public PersonalCenterPresenter(Context mContext, PersonalCenterView view, String authToken) {
        this.mContext = mContext;
        this.view = view;
        model = new PersonalCenterModel();
        taskModel = new PersonalCenterModel(authToken);
    }

    /**
     * Only `versionId` reaches the model; `deviceType` is not used.
     */
    @Override
    public void checkVersion(String versionId, String deviceType) {
        model.checkVersion(versionId, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                handleCheckVersion((CheckVersionRsp) o);
            }

            // Codes "0", "9434" and "1809010040" all count as success, so for example a "9434"
            // response reaches `checkVersionSuccess`. A missing response or result fails with an
            // empty message, and any other code passes the server's resultDesc to the view.
            protected void handleCheckVersion(CheckVersionRsp checkVersionRsp) {
                if (null == checkVersionRsp || null == checkVersionRsp.getResult()) {
                    view.checkVersionFail("");
                } else {
                    String resultCode = checkVersionRsp.getResult().getResultCode();
                    if ("0".equals(resultCode) || "9434".equals(resultCode) || "1809010040".equals(resultCode)) {
                        view.checkVersionSuccess(checkVersionRsp);
                    } else {
                        view.checkVersionFail(checkVersionRsp.getResult().getResultDesc());
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                // Passes on the message the common handler produced for the request error.
                view.checkVersionFail(message);
            }
        });

    }

    @Override
    public void clearAlbumCache() {
        // The seed string is ignored by map and only starts the chain. The size is read before
        // cleaning, so the view receives the amount that was freed, formatted by
        // `DataUtil.formatSize`, rather than what is left afterwards.
        Observable.just("清理中...") // 初始值
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        try {
                            // Waits half a second on the io thread before measuring. An interrupt
                            // is only printed, and cleaning still goes ahead.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        long size = ClearCacheUtil.getCacheSize();
                        ClearCacheUtil.cleanApplicationData(BootApplication.getAppContext());
                        return DataUtil.formatSize(size);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The map step returns the formatted String, so this cast holds.
                        view.clearCacheSuccess((String) o);
                    }
                });
    }

    @Override
    public void getCacheSize() {
        // Same chain as `clearAlbumCache` without the wait or the clean. The seed string is
        // ignored, and only the formatted current size reaches the view.
        Observable.just("清理成功") // 初始值
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        long size = ClearCacheUtil.getCacheSize();
                        return DataUtil.formatSize(size);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        view.getCacheSizeSuccess((String) o);
                    }
                });
    }

    //获取用户信息
    @Override
    public void getUserInfo(GetUserInfoReq getUserInfoReq) {
        // When offline, the net_error string is reported at once and no request is made.
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.getUserInfoFail(mContext.getString(R.string.net_error));
        } else {
            model.getUserInfo(getUserInfoReq, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleUserInfo((GetUserInfoRsp) o);
                }

                @Override
                protected void _onError(String message) {
                    view.getUserInfoFail("获取用户信息失败,请稍后重试");
                }

                // Success needs a non-null result, a non-empty code equal to "0" and at least one
                // UserInfo, of which only the first is used. A null result calls neither view
                // callback. Every other path gives the same fixed failure text.
                protected void handleUserInfo(GetUserInfoRsp getUserInfoRsq) {
                    Result result = getUserInfoRsq.getResult();
                    if (result != null) {
                        TvLogger.e(TAG, getUserInfoRsq.toString());
                        String resultCode = result.getResultCode();
                        String resultDesc = result.getResultDesc();
                        if (!StringUtil.isEmpty(resultCode)) {
                            if (resultCode.equals("0")) {
                                List<UserInfo> photoList = getUserInfoRsq.getUserInfoList();
                                ServiceDiskInfo serviceDiskInfo = getUserInfoRsq.getServiceDiskInfo();
                                if (photoList != null && photoList.size() > 0) {
                                    UserInfo userInfo = photoList.get(0);
                                    // The user, the disk info, the nickname and the image URL are
                                    // stored under fixed keys before `getUserInfoSuccess` runs.
                                    // `serviceDiskInfo` is stored and passed on as returned, even
                                    // if null.
                                    SharedPrefManager.putObject("user_info", userInfo);
                                    SharedPrefManager.putObject("user_space", serviceDiskInfo);
                                    SharedPrefManager.putString("user_name",userInfo.getNickname());
                                    SharedPrefManager.putString("user_image",userInfo.getUserImageURL());
                                    view.getUserInfoSuccess(serviceDiskInfo, userInfo);
                                } else {
                                    view.getUserInfoFail("获取用户信息失败,请稍后重试");
                                }
                            } else {
                                view.getUserInfoFail("获取用户信息失败,请稍后重试");
                            }
                        } else {
                            view.getUserInfoFail("获取用户信息失败,请稍后重试");
                        }
                    }
                }
            });
        }

    }

    //设置用户信息
    @Override
    public void setUserInfo(SetUserInfoReq setUserInfoReq) {
        // Offline reports through `setUserInfoFail`. Once a request is made, every outcome the
        // view sees arrives through `setUserInfoSuccess` carrying "成功" or "失败".
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.setUserInfoFail("个人信息设置失败");
        } else {
            model.setUserInfo(setUserInfoReq, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleSetUserInfo((SetUserInfoRsp) o);
                }
                @Override
                protected void _onError(String message) {
                    // A request error is reported the same way as a non-zero result code.
                    view.setUserInfoSuccess("失败");
                }

                protected void handleSetUserInfo(SetUserInfoRsp setUserInfoRsq) {
                    // A non-null result with code "0" counts as success and any other code is
                    // reported as "失败"; with a null result the view is not called.
                    if (setUserInfoRsq.getResult() != null) {
                        if ("0".equals(setUserInfoRsq.getResult().getResultCode())) {
                            view.setUserInfoSuccess("成功");
                        } else {
                            view.setUserInfoSuccess("失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void checkTaskStatus(String id, String photoId) {
        // The Call is enqueued asynchronously. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the view can be updated directly.
        taskModel.checkTaskStatus(id, photoId).enqueue(new Callback<TaskStatusRsq>() {
            @Override
            public void onResponse(Call<TaskStatusRsq> call, Response<TaskStatusRsq> response) {
                if (null != response) {
                    TaskStatusRsq taskStatusRsq = response.body();
                    // An empty body, such as on a non-2xx response, is reported as a failure.
                    if (null != taskStatusRsq) {
                        view.checkTaskStatusSuc(taskStatusRsq);
                    } else {
                        view.checkTaskStatusFail(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<TaskStatusRsq> call, Throwable t) {
                // Transport failures, such as no connection, land here with the Throwable's
                // message.
                view.checkTaskStatusFail(t.getMessage());
            }
        });
    }

    @Override
    public void getVipInfo() {
        // The request is built from `CommonUtil.getCommonAccountInfo()`. On a response, the
        // membership list is handed to the view unchanged after being logged.
        model.getVipInfo(CommonUtil.getCommonAccountInfo(), new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                handleVipInfo((QueryUserBenefitsRsp) o);
            }

            @Override
            protected void _onError(String message) {
            }

            protected void handleVipInfo(QueryUserBenefitsRsp queryUserBenefitsRsp){
                TvLogger.d("getVipInfo-queryUserBenefitsRsp");
                TvLogger.d(queryUserBenefitsRsp);
                view.getVipInfoSuccess(queryUserBenefitsRsp.getMemberShipInfoList());
            }
        });
    }
}
