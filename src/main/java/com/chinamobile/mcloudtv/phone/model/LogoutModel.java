/*
 * Sends two account requests through Retrofit service interfaces and hands each response stream to
 * a caller-supplied RxSubscribe. Logout uses the service obtained from CoreNetModel, while the
 * terminal bind update builds a separate Retrofit instance aimed at its own base URL. Neither
 * method keeps state between calls, and results reach the caller only through the subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.ReserveFields;
import com.chinamobile.mcloudtv.bean.net.json.request.LogoutRequest;
import com.chinamobile.mcloudtv.bean.net.json.request.UpdateTerminalBindInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.LogoutResponse;
import com.chinamobile.mcloudtv.bean.net.json.response.UpdateTerminalBindInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class LogoutModel extends CoreNetModel {
    /**
     * Created once in the constructor from CoreNetModel.getService and used only by logout.
     */
    private FamilyAlbumNetService mFANetService;

    public LogoutModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 注销
     */
    public void logout(CommonAccountInfo commonAccountInfo,
                       RxSubscribe<LogoutResponse> subscribe) {
        // Wraps the given account info in a LogoutRequest; nothing is sent until the composed
        // observable is subscribed.
        LogoutRequest req = new LogoutRequest();
        req.setInfo(commonAccountInfo);
        mFANetService.logout(req)
                .compose(RxHelper.<LogoutResponse>handleJSONResult())
                .subscribe(subscribe);
    }

    public void updateTerminalBindInfo(Context context,RxSubscribe<UpdateTerminalBindInfoRsp> subscribe){
        UpdateTerminalBindInfoReq req=new UpdateTerminalBindInfoReq();
        // The session user info is looked up three times; when it is null the request still goes
        // out, just without account info or user ID.
        if (CommonUtil.getUserInfo()!=null){
            req.setCommonAccountInfo(CommonUtil.getUserInfo().getCommonAccountInfo());
            req.setUserID(CommonUtil.getUserInfo().getUserID());
        }
        req.setAppType("1");
        req.setClientType("1");
        // The client ID comes from shared preferences, with an empty string when none has been
        // stored.
        req.setClientID(SharedPrefManager.getString("clientID",""));
        req.setProvCode("");
        req.setClientOS("android");
        req.setClientVersion( CommonUtil.getVersionName(context));
        req.setChannelSrc(CommonUtil.getChannel());
        req.setMmSource(CommonUtil.getXmmSource(context));
        req.setSvcType("");
        req.setSource("");
        req.setUserAgent("");
        req.setNetType(NetworkUtil.getNetworkType(context));
        req.setForwardedFor("");
        req.setDeviceInfo("");

        // An empty ReserveFields object is attached instead of leaving the field null.
        ReserveFields reserveFields=new ReserveFields();
        req.setReserveFields(reserveFields);

        // Built on every call instead of reusing mFANetService, so this request targets
        // Constant.ADD_TERMINAL_BINGDINFO_URL; Retrofit consults converter factories in the order
        // they are added, so Gson is tried before SimpleXml.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        FamilyAlbumNetService familyAlbumNetService=retrofit.create(FamilyAlbumNetService.class);
        familyAlbumNetService.updateTerminalBindInfo(req)
                .compose(RxHelper.<UpdateTerminalBindInfoRsp>handleJSONResult())
                .subscribe(subscribe);
    }


}
