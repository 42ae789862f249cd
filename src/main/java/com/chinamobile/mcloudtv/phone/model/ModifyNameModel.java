/*
 * Updates a user's profile over FamilyAlbumNetService. setUserInfo builds a SetUserInfoReq,
 * attaches account info built locally from the given account string, and subscribes the caller's
 * RxSubscribe to the composed result. A connectivity check is exposed so callers can run it first.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.SetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.SetUserInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class ModifyNameModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService;

    public ModifyNameModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }


    /**
     * 检查网络
     */
    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * Builds a new CommonAccountInfo holding only the account and type "1"; no session state is
     * read.
     */
    private CommonAccountInfo getCommonAccountInfo(String phoneNum) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(phoneNum);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }


    /**
     * 设置用户信息
     */
    public void setUserInfo(String account, String nickname, String useImageId, boolean defaultHeadPicture, boolean notify, RxSubscribe<SetUserInfoRsp> subscribe) {
        SetUserInfoReq req = new SetUserInfoReq();
        // Uses the account argument rather than CommonUtil's session account, so the caller
        // decides which user is updated.
        req.setCommonAccountInfo(getCommonAccountInfo(account));
        req.setNickname(nickname);
        req.setUserImageID(useImageId); //用户图像标识
        req.setDefaultHeadPicture(defaultHeadPicture);// 是否设置默认头像，取值为true或false。
        req.setNotify(notify); // 是否推送消息 取值为true或false。
        mFANetService.setUserInfo(req)
                .compose(RxHelper.<SetUserInfoRsp>handleJSONResult())
                .subscribe(subscribe);
    }

}
