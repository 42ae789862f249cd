/*
 * Queries a family cloud's photo albums, and the family clouds themselves, for a settings screen,
 * and exposes a network check through CommonUtil. Both queries send a PageInfo built from 1 and
 * 99. Both deliver results only through the caller's RxSubscribe.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class PhotoGrashSettingModel extends CoreNetModel {
    protected FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    public void queryAlbum(String cloudId, RxSubscribe<QueryCloudPhotoRsp> rxSubscribe) {
        // A null or empty cloudId returns without a request, so the subscriber is never called at
        // all, with neither a result nor an error.
        if (!TextUtils.isEmpty(cloudId)) {
            QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
            queryCloudPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            queryCloudPhotoReq.setCloudID(cloudId);
            // One fixed page is requested, and this method fetches no later pages.
            queryCloudPhotoReq.setPageInfo(new PageInfo(1, 99));
            queryCloudPhotoReq.setPhotoType(99);
            TvLogger.d("queryPhotoDir Req: \n" + queryCloudPhotoReq.toString());
            this.mFANetService.queryCloudPhoto(queryCloudPhotoReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
        }
    }

    public void QueryFamilyCloud(String cloudId, RxSubscribe<QueryFamilyCloudRsp> rxSubscribe) {
        QueryFamilyCloudReq queryFamilyCloudReq = new QueryFamilyCloudReq();
        queryFamilyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Unlike queryAlbum, an empty cloudId still sends the request, just without a cloud ID.
        if (!StringUtil.isEmpty(cloudId)) {
            queryFamilyCloudReq.setCloudID(cloudId);
        }
        // Page number 1 and size 99 are set explicitly, and this method requests only that page.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(99);
        pageInfo.setPageNum(1);
        queryFamilyCloudReq.setPageInfo(pageInfo);
        this.mFANetService.queryFamilyCloud(queryFamilyCloudReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }
}
