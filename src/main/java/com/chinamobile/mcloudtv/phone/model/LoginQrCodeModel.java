/*
 * Supports QR-code login: it renders a login URL as a QR bitmap and sends the ticket-based
 * requests for a token and for user info. The bitmap is produced synchronously and handed to the
 * presenter's listener. The two requests deliver their answers to the caller's subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.net.json.request.GetTokenReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetTokenRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.phone.presenter.LoginQrCodePresenter;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.ZxingUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import rx.Observable;

/**
 * 用户登录的Model
 */
public class LoginQrCodeModel extends CoreNetModel {

    private FamilyAlbumNetService netService;

    public LoginQrCodeModel() {
        //创建网络请求对象
        netService = getService(FamilyAlbumNetService.class);
    }

    /**
     * Sets ZxingUtil's static size to 400 by 400 before drawing, which also changes the size for
     * any later use of ZxingUtil elsewhere. The listener is called on the calling thread, before
     * this method returns, with whatever bitmap comes back.
     */
    public void getLoginQrCodeBitmap(final Context mContext, String imageUrl, final LoginQrCodePresenter.GetQrCodeResultListener listener) {
        ZxingUtil zxingUtil = new ZxingUtil();
        ZxingUtil.QR_HEIGHT = 400;
        ZxingUtil.QR_WIDTH = 400;
        Bitmap bitmap = ZxingUtil.createQRCodeBitmap(imageUrl);
        listener.getQrCodeResult(bitmap);
    }

    /**
     * 通过Ticket获取用户信息
     * @param getUserInfoReq
     * @param subscriber
     */
    public void getUserInfo(GetUserInfoReq getUserInfoReq, RxSubscribe<GetUserInfoRsp> subscriber) {
        // Sends the caller-built request unchanged; nothing is added to it here.
        Observable<GetUserInfoRsp> observable = netService.getUserInfo(getUserInfoReq);
        observable.compose(RxHelper.<GetUserInfoRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * 通过TicketId获取Token
     * @param getTokenReq
     * @param subscriber
     */
    public void getToken(GetTokenReq getTokenReq, RxSubscribe<GetTokenRsp> subscriber) {
        // Same pattern as getUserInfo, exchanging a ticket ID for a token.
        Observable<GetTokenRsp> observable = netService.getToken(getTokenReq);
        observable.compose(RxHelper.<GetTokenRsp>handleJSONResult()).subscribe(subscriber);
    }
}
