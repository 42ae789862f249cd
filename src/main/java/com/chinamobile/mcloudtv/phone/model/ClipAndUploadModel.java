/*
 * Uploads one image file to a family cloud through the album network service and hands the parsed
 * reply to a subscriber the caller supplies. Callers can check connectivity first with
 * isNetWorkConnected.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadImageReq;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadImageRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.net.NetHttpOperater;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.io.File;

public class ClipAndUploadModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService;

    public ClipAndUploadModel() {
        // The service is built against Constant.BASE_COLLECTION_URL, unlike the other models here,
        // which call getService without a builder.
        mFANetService = getService(FamilyAlbumNetService.class, new NetHttpOperater.Builder()
                .baseUrl(Constant.BASE_COLLECTION_URL));
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * Builds the request from the current account info, the target cloud ID and the file, and logs
     * it before sending. The reply passes through RxHelper.handleJSONResult before the subscriber
     * sees it.
     */
    public void uploadImage(String cloudId, File imageFile, RxSubscribe<UploadImageRsp> subscribe) {
        UploadImageReq request = new UploadImageReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        request.setCloudId(cloudId);
        request.setImageFile(imageFile);
        TvLogger.d(request);
        mFANetService.uploadImage(request).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }
}
