/*
 * Sends creation requests to the family album service: one creates an album (cloud photo) inside a
 * family cloud, the other creates a family cloud. Both fill a request bean with account info from
 * CommonUtil, pass the service call through RxHelper.handleJSONResult and subscribe the caller's
 * subscriber immediately.
 */
package com.chinamobile.mcloudtv.phone.home.model;

import com.chinamobile.mcloudtv.bean.net.json.request.CreateCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class HomeLocalModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService;
    public HomeLocalModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }


    /**
     * Creates an album named photoName in cloud cloudID, with theme and photo type both fixed at
     * 0; the whole request is logged before sending.
     */
    public void createCloudPhoto(String photoName, String cloudID, RxSubscribe<CreateCloudPhotoRsp> subscriber) {

        CreateCloudPhotoReq createCloudPhotoReq = new CreateCloudPhotoReq();
        createCloudPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        createCloudPhotoReq.setCloudID(cloudID);
        createCloudPhotoReq.setPhotoName(photoName);
        createCloudPhotoReq.setTheme(0);
        createCloudPhotoReq.setPhotoType(0);
        TvLogger.d(createCloudPhotoReq);
        mFANetService.createCloudPhoto(createCloudPhotoReq)
                .compose(RxHelper.<CreateCloudPhotoRsp>handleJSONResult()).subscribe(subscriber);
    } public void CreateFamilyCloud(String familyCloudName, int type, RxSubscribe<CreateFamilyCloudRsp> subscriber) {

        // Creates a family cloud named familyCloudName of the given type; no check is done here on
        // the name or type, so whatever the caller passes is sent.
        CreateFamilyCloudReq createFamilyCloudReq = new CreateFamilyCloudReq();
        createFamilyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        createFamilyCloudReq.setFamilyCloudName(familyCloudName);
        createFamilyCloudReq.setFamilyCloudType(type);
        mFANetService.createFamilyCloud(createFamilyCloudReq)
                .compose(RxHelper.<CreateFamilyCloudRsp>handleJSONResult()).subscribe(subscriber);
    }
}
