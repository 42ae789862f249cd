/*
 * Creates albums through the album network service, either as a photo directory with a cover URL
 * or as a cloud photo inside a given cloud. Each method builds its request from the current
 * account info, logs it, and hands the reply to the subscriber after RxHelper.handleJSONResult.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.request.CreateCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreatePhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreatePhotoDirRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class CreatePhotoAlbumModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService;

    public CreatePhotoAlbumModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    public void createPhotoAlbum(String name, String coverUrl, int theme, String themeDate, RxSubscribe<CreatePhotoDirRsp> subscribe) {
        CreatePhotoDirReq request = new CreatePhotoDirReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        request.setNewcatalogName(name);
        // The default-cover flag is set together with an empty cover ID, so coverUrl is the only
        // cover data the request carries.
        request.setDefaultPhotoCover(true);
        request.setPhotoCoverID("");
        request.setPhotoCoverURL(coverUrl);
        request.setTheme(theme);
        // themeDate is sent only when theme is 1. For any other theme it is dropped even if the
        // caller passes one, and that request field stays unset.
        if (theme == 1){
            request.setThemeDate(themeDate);
        }
        TvLogger.d(request);
        mFANetService.createPhotoDir(request).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    public void createCloudPhoto(String photoName,int theme,String themeDate,String cloudId,int photoType,RxSubscribe<CreateCloudPhotoRsp> subscribe) {
        CreateCloudPhotoReq request = new CreateCloudPhotoReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        request.setCloudID(cloudId);
        request.setPhotoName(photoName);
        request.setTheme(theme);
        // photoType and cloudId go through unchanged. The same theme-1 rule below decides whether
        // themeDate is sent.
        request.setPhotoType(photoType);
        if (theme == 1){
            request.setThemeDate(themeDate);
        }
        TvLogger.d(request);
        mFANetService.createCloudPhoto(request).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    public void queryTemplates() {

    }

}
