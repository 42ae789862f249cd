/*
 * Sends the startup requests, an app version check and an auth token refresh, each handing its
 * result to the caller's subscriber. The constructor prepares an XML-converting Retrofit client
 * for the version-check base URL. Both request methods first reassign the service field from
 * getService, so the requests go through the service that getService provides.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.ConditionList;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AuthTokenRefreshReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CheckVersionReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import rx.Observable;

/**
 * 版本检查与Token刷新的Model
 */
public class LaunchModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService;

    /**
     * Builds a Retrofit client with a Simple XML converter and an RxJava call adapter. Its service
     * stays in the field only until a request method overwrites it.
     */
    public LaunchModel() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_CHECK_VERSION_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        //创建网络请求对象
        mFANetService = retrofit.create(FamilyAlbumNetService.class);
    }


    /**
     * The version check carries only a condition list: the client type, the given version string,
     * and the channel and source values from Constant.
     */
    public void checkVersion(String versionCode, RxSubscribe<CheckVersionRsp> subscribe) {
        mFANetService = getService(FamilyAlbumNetService.class);
        CheckVersionReq checkVersionReq = new CheckVersionReq();
        ConditionList conditionList = new ConditionList();
        conditionList.setClientType(Constant.clientType);
        conditionList.setVersion(versionCode);
        conditionList.setxMMSource(Constant.xmmSource);
        conditionList.setxHuaweiChannelSrc(Constant.xhuaweichannedSrc);
        checkVersionReq.setConditionList(conditionList);
        Observable<CheckVersionRsp> observable = mFANetService.checkVersion(checkVersionReq);
        observable.compose(RxHelper.<CheckVersionRsp>handleJSONResult()).subscribe(subscribe);
    }

    /**
     * Refreshes the token only when CommonUtil holds user info. With none, no request is made and
     * the subscriber is never called, so the caller receives neither a result nor an error.
     */
    public void authTokenRefresh(String token, RxSubscribe<AuthTokenRefreshRsp> subscribe) {
        mFANetService = getService(FamilyAlbumNetService.class);
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (null != userInfo) {
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            AuthTokenRefreshReq req = new AuthTokenRefreshReq();
            req.setClienttype(Constant.clientType);
            req.setUserid(userInfo.getUserID());
            req.setCommonAccountInfo(commonAccountInfo);
            req.setToken(token);
            req.setGuid("");
            TvLogger.d("AuthTokenRefreshReq");
            Observable<AuthTokenRefreshRsp> observable = mFANetService.authTokenRefresh(req);
            observable.compose(RxHelper.<AuthTokenRefreshRsp>handleJSONResult()).subscribe(subscribe);
        }
    }
}
