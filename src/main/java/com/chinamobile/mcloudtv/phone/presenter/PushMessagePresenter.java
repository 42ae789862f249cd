/*
 * Sends a push notification to the family cloud after photos are uploaded to an album. pushMessage
 * does nothing unless both a family cloud and a stored user_info object exist. It then fills a
 * PushMessageReq with the client ID, account info, message type and a conditions map, and posts it
 * through FamilyAlbumNetService. The outcome is only logged, and callers get no result back.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.PushMessageReq;
import com.chinamobile.mcloudtv.bean.net.json.response.PushMessageRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.net.NetHttpOperater;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.service.CoreNetService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessagePresenter {
    private Context mContext;

    public PushMessagePresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 当前是否没有家庭云
     *
     * @return
     */
    private boolean isNoFamilyCloud() {
        return CommonUtil.getFamilyCloud() == null;
    }

    /**
     * 推送消息：在《专辑名》上传了2张照片
     */
    public void pushMessage(String cloudID, String albumName, String unit, String messageType, String catalogID, int fileNum, List<String> contentIds) {
        if (isNoFamilyCloud())
            return;
        if (SharedPrefManager.getObject("user_info", UserInfo.class) == null) {
            return;
        }
        // A null or empty cloudID falls back to the current family cloud's ID; the isNoFamilyCloud
        // check above guarantees getFamilyCloud() is non-null here.
        if (TextUtils.isEmpty(cloudID))
            cloudID = CommonUtil.getFamilyCloud().getCloudID();
        PushMessageReq pushMessageReq = new PushMessageReq();
        pushMessageReq.setClientID(SharedPrefManager.getString("clientID", ""));
        pushMessageReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        pushMessageReq.setMessageType(messageType);
        // user_info is read again here; the null check above ensures the nickname lookup has an
        // object to read.
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("catalogID", catalogID);
        conditions.put("cloudID", cloudID);
        conditions.put("contentIDs", contentIds);
        conditions.put("msgTitle", userInfo.getNickname());
        // For example, albumName "Trip", fileNum 2 and unit "张照片" give msgCnt "在《Trip》上传了2张照片",
        // while the sender's nickname becomes msgTitle.
        conditions.put("msgCnt", "在《" + albumName + "》上传了" + fileNum + unit);
        pushMessageReq.setConditions(conditions);
        FamilyAlbumNetService familyAlbumNetService = CoreNetService.getInstance().getService(FamilyAlbumNetService.class, new NetHttpOperater.Builder());
        Log.e("pushMessage",pushMessageReq.toString());
        // The JSON result handling is applied before subscribing. A response with result code "0"
        // is logged as success, other codes produce no output, and errors are logged with their
        // message.
        familyAlbumNetService.pushMessage(pushMessageReq).compose(RxHelper.handleJSONResult())
                .subscribe(new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object o) {
                        PushMessageRsp pushMessageRsp = (PushMessageRsp) o;
                        handlePushResult(pushMessageRsp);
                    }

                    protected void handlePushResult(PushMessageRsp pushMessageRsp) {
                        if (pushMessageRsp != null) {
                            if ("0".equals(pushMessageRsp.getResult().getResultCode())) {
                               Log.e("FILE"," pushMessage 成功！" + pushMessageRsp.toString());
                            }
                        }
                    }

                    @Override
                    protected void _onError(String errorMessage) {

                       Log.e("FILE"," pushMessage 失败！" + errorMessage);
                    }
                });

    }

}
