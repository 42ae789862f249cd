/*
 * Wraps the face-search network call and a connectivity check for the search-by-face screen.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.request.FindSameFaceReq;
import com.chinamobile.mcloudtv.bean.net.json.response.FindSameFaceRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;

import java.io.File;
import java.util.HashMap;

import rx.Subscriber;

/**
 * Model of the search-by-face screen: sends the picture with the current account and the family
 * cloud to the AI album's face search, as a multipart form.
 */
public class SearchPictureResultModel extends CoreNetModel {

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * Builds the request from the stored account info plus the given cloud and image, logs it, and
     * sends it with an empty header map. The reply passes through RxHelper.handleJSONResult before
     * it reaches subscriber.
     */
    public void findSameFace(String cloudId, File imageFile, Subscriber<Object> subscriber) {
        FindSameFaceReq request = new FindSameFaceReq()
                .setCommonAccountInfo(CommonUtil.getCommonAccountInfo())
                .setCloudId(cloudId)
                .setImageFile(imageFile);
        TvLogger.d(request);
        getService(FamilyAlbumNetService.class)
                .findSameFace(new HashMap<String, String>(), request.build())
                .compose(RxHelper.<FindSameFaceRsp>handleJSONResult())
                .subscribe(subscriber);
    }
}
