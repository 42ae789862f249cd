/*
 * Sends the AR activity requests (event upload, gift query, AR list query and gift upload) through
 * its own Retrofit service rooted at Constant.UPLOAD_EVENT, not through a service from the
 * CoreNetModel base. Each public method builds a request body and adds a JSON Content-Type header
 * plus a Basic Authorization header from getAuthorization. It then runs the response through
 * RxHelper.handleJSONResult and subscribes the caller's handler, so results arrive asynchronously
 * and the methods return nothing. The header is rebuilt on every call, so the next request uses
 * whatever token is then in shared preferences.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArGiftsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadEventReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadArGiftRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadEventRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ARGameactivityModel extends CoreNetModel{
    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }
    /**
     * Built once per instance with a Gson converter and an RxJava call adapter. The adapter lets
     * the service methods return Observables, which compose and subscribe can then work on.
     */
    private FamilyAlbumNetService netService = new Retrofit.Builder().baseUrl(Constant.UPLOAD_EVENT).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(FamilyAlbumNetService.class);

    //上报AR活动事件
    public void uploadEvent(String activityID, String itemID, String account, String guid, int status, String version, RxSubscribeWithCommonHandler<UploadEventRsp> rxSubscribeWithCommonHandler) {
        UploadEventReq req = new UploadEventReq();
        req.setActivityId(activityID);
        req.setItemId(itemID);
        req.setAccount(account);
        req.setGuid(guid);
        req.setStatus(status);
        req.setVersion(version);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // getAuthorization returns an empty string when no user info or account info is stored,
        // and the header is still sent with that empty value.
        headers.put("Authorization", getAuthorization());
        netService.uploadEvent(headers, req).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribeWithCommonHandler);

    }

    /**
     * Joins the literal prefix "ph5", the stored account and the stored token with colons,
     * Base64-encodes the bytes and puts "Basic " in front. For account "a" and token "t" the text
     * is "ph5:a:t" and the result is "Basic cGg1OmE6dA==". A missing token reads as "", which
     * gives "ph5:a:" before encoding.
     */
    @NonNull
    private String getAuthorization() {
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        String Authorization = "";
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            if (commonAccountInfo != null) {
                String account = commonAccountInfo.getAccount();
                String token = SharedPrefManager.getString("token", "");
                StringBuilder buffer = new StringBuilder("");
                buffer.append("ph5");
                buffer.append(":");
                buffer.append(account);
                buffer.append(":");
                buffer.append(token);
                byte[] encodeEnc = Base64.encodeBase64(buffer.toString().getBytes());
                Authorization = "Basic " + new String(encodeEnc);
            }
        }
        return Authorization;
    }

    //查询AR活动奖品
    public void queryArGifts(String activityId, String itemId, String account, int pageIndex, int pageSize, RxSubscribeWithCommonHandler<QueryArGiftsRsp> rxSubscribeWithCommonHandler) {
        QueryArGiftsReq req = new QueryArGiftsReq();
        req.setActivityId(activityId);
        req.setAccount(account);
        // pageIndex and pageSize go to the server unchanged, with no range check made here.
        req.setPageIndex(pageIndex);
        req.setPageSize(pageSize);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", getAuthorization());
        netService.queryArGift(headers, req).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribeWithCommonHandler);

    }


    //查询所有AR列表
    public void queryArList(String account, RxSubscribeWithCommonHandler<QueryArListRsp> rxSubscribeWithCommonHandler) {
        QueryArListReq req = new QueryArListReq();
        req.account = account;
        // Asks for page 1 with room for 99 entries and sends client "2" as a fixed value, so this
        // method never requests entries beyond the first 99.
        req.pageIndex = 1;
        req.pageSize = 99;
        req.client = "2";
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", getAuthorization());
        netService.queryArList(headers, req).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribeWithCommonHandler);

    }

    //上传AR奖品
    public void uploadArGift(UploadArGiftReq loginReq, RxSubscribeWithCommonHandler<UploadArGiftRsp> rxSubscribeWithCommonHandler) {

        // The caller builds the whole request body; this method only adds the two headers and
        // sends it.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", getAuthorization());
        netService.uploadArGift(headers, loginReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribeWithCommonHandler);
    }
}
