/*
 * Creates a new family cloud for the current account by sending its name and type to the album
 * network service. The caller's subscriber receives the reply after RxHelper.handleJSONResult, and
 * isNetWorkConnected lets the caller check connectivity before calling.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.request.CreateFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class CreateFamilyCloudModel extends CoreNetModel {


    private FamilyAlbumNetService mFANetService;

    public CreateFamilyCloudModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * 创建家庭云
     * @param cloudName
     * @param cloudType
     * @param subscribe
     */
    public void CreateFamilyCloud(String cloudName,int cloudType,RxSubscribe<CreateFamilyCloudRsp> subscribe){

        // Account info is read from CommonUtil at call time, so the cloud is created under
        // whichever account is current when this runs. cloudName and cloudType are passed through
        // unchanged.
        CreateFamilyCloudReq createFamilyCloudReq = new CreateFamilyCloudReq();
        createFamilyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        createFamilyCloudReq.setFamilyCloudName(cloudName);
        createFamilyCloudReq.setFamilyCloudType(cloudType);
        mFANetService.createFamilyCloud(createFamilyCloudReq).compose(RxHelper.handleJSONResult()).subscribe(subscribe);

    }
}
