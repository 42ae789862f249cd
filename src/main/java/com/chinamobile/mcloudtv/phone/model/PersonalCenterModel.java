/*
 * Wraps the personal-center calls of the family album network service, plus local cache clearing
 * and sizing through ClearCacheUtil. Each request method builds or takes a request bean, sends it
 * through a service field, composes the result with RxHelper.handleJSONResult() and subscribes the
 * caller's RxSubscribe, so results reach the caller only through that subscriber. Which service
 * field is set depends on the constructor. The no-argument one prepares the album service used by
 * most methods. The String one prepares only the task-center service used by checkTaskStatus.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.ConditionList;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.CheckVersionReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryUserBenefitsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.TaskCenterRedDot;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.ClearCacheUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PersonalCenterModel extends CoreNetModel {
    /**
     * Set only by the no-argument constructor; getUserInfo, setUserInfo, checkVersion and
     * getVipInfo all go through it.
     */
    private FamilyAlbumNetService familyAlbumService;
    private FamilyAlbumNetService netService;
    /**
     * Set only by the String constructor and used only by checkTaskStatus; it comes from its own
     * Retrofit client, not from getService.
     */
    private FamilyAlbumNetService taskCenterService;

    public PersonalCenterModel() {
        this.familyAlbumService = getService(FamilyAlbumNetService.class);
    }

    public PersonalCenterModel(String str) {
        // Builds a separate Retrofit client rooted at Constant.TASK_CENTER_RED_DOT with a Gson
        // converter, so beans are mapped to JSON here, and familyAlbumService is left unset on
        // this instance.
        this.taskCenterService = new Retrofit.Builder().baseUrl(Constant.TASK_CENTER_RED_DOT).addConverterFactory(GsonConverterFactory.create()).build().create(FamilyAlbumNetService.class);
    }

    public void getUserInfo(GetUserInfoReq getUserInfoReq, RxSubscribe<GetUserInfoRsp> rxSubscribe) {
        this.familyAlbumService.getUserInfo(getUserInfoReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    public void setUserInfo(SetUserInfoReq setUserInfoReq, RxSubscribe<SetUserInfoRsp> rxSubscribe) {
        this.familyAlbumService.setUserInfo(setUserInfoReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * The version string is the only caller-supplied condition; client type, source and channel
     * all come from Constant, so checks from one build differ only in version.
     */
    public void checkVersion(String version, RxSubscribe<CheckVersionRsp> rxSubscribe) {
        CheckVersionReq checkVersionReq = new CheckVersionReq();
        ConditionList conditionList = new ConditionList();
        conditionList.setClientType(Constant.clientType);
        conditionList.setVersion(version);
        conditionList.setxMMSource(Constant.xmmSource);
        conditionList.setxHuaweiChannelSrc(Constant.xhuaweichannedSrc);
        checkVersionReq.setConditionList(conditionList);
        this.familyAlbumService.checkVersion(checkVersionReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * Returns the Call without running it, so the caller must execute or enqueue it. authorization is
     * sent as the Authorization header value and account as the account in the body.
     */
    public Call<TaskStatusRsq> checkTaskStatus(String authorization, String account) {
        // Headers are passed as a map, with Content-Type set explicitly alongside the caller's
        // Authorization value.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Authorization", authorization);
        TaskCenterRedDot taskCenterRedDot = new TaskCenterRedDot();
        taskCenterRedDot.setAccount(account);
        return this.taskCenterService.checkTaskStatus(hashMap, taskCenterRedDot);
    }

    /**
     * Delegates to ClearCacheUtil, which receives the context, while getCacheSize below needs
     * none.
     */
    public void clearAlbumCache(Context context) {
        ClearCacheUtil.cleanApplicationData(context);
    }

    public long getCacheSize() {
        return ClearCacheUtil.getCacheSize();
    }

    public void getVipInfo(CommonAccountInfo commonAccountInfo, RxSubscribe<QueryUserBenefitsRsp> rxSubscribe) {
        QueryUserBenefitsReq queryuserbenefitsreq = new QueryUserBenefitsReq();
        queryuserbenefitsreq.setCommonAccountInfo(commonAccountInfo);
        // Logs the whole request, including the account info, before it is sent.
        TvLogger.d(queryuserbenefitsreq);
        this.familyAlbumService.queryUserBenefits(queryuserbenefitsreq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }
}
