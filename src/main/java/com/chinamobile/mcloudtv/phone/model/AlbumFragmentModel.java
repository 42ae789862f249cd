/*
 * Wraps the family-album network service for an album screen. Each public method builds a request
 * stamped with the current account info from CommonUtil and sends it through the shared service.
 * The reply passes through RxHelper.handleJSONResult and then reaches the caller's subscriber.
 * Calls are independent and return at once, and results arrive only through the subscriber. Both
 * paged queries use the same fixed page size.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class AlbumFragmentModel extends CoreNetModel {

    /**
     * Page size for both paged queries: queryPhotoDir sends it as the string "99", and
     * queryAlbumCloud sends it inside a PageInfo.
     */
    public static final int pageSize = 99;
    /**
     * Obtained once per instance through the inherited getService and reused by every request
     * method.
     */
    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    public boolean isNetWorkConnected(final Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    public void queryPhotoDir(int pageNum, final RxSubscribe<QueryPhotoDirRsp> subscriber) {
        QueryPhotoDirReq queryPhotoDirReq = new QueryPhotoDirReq();
        queryPhotoDirReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Page number and size are sent as strings, so page 3 goes out as "3" with size "99".
        queryPhotoDirReq.setPageNum(String.valueOf(pageNum));
        queryPhotoDirReq.setPageSize(String.valueOf(pageSize));
        TvLogger.d("queryPhotoDir Req: \n" + queryPhotoDirReq.toString());
        mFANetService.queryPhotoDir(queryPhotoDirReq)
                .compose(RxHelper.<QueryPhotoDirRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    public void queryAlbumCloud(String cloudId, int pageNo,
                                final RxSubscribe<QueryCloudPhotoRsp> subscriber) {
        // A null or empty cloud ID sends nothing and the subscriber is never called, so a caller
        // waiting on it gets no reply at all.
        if (!TextUtils.isEmpty(cloudId)) {
            QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
            queryCloudPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            queryCloudPhotoReq.setCloudID(cloudId);
            queryCloudPhotoReq.setPageInfo(new PageInfo(pageNo, pageSize));
            queryCloudPhotoReq.setPhotoType(99);
            TvLogger.d("QueryPhotoDirReq: " + queryCloudPhotoReq.toString());
            mFANetService.queryCloudPhoto(queryCloudPhotoReq)
                    .compose(RxHelper.<QueryCloudPhotoRsp>handleJSONResult())
                    .subscribe(subscriber);
        }
    }

    /**
     * 获取用户信息接口
     */
    public void getUserInfo(GetUserInfoReq getUserInfoReq, RxSubscribe<GetUserInfoRsp> subscriber) {
        // The caller builds the request, so the account info and paging on it are whatever the
        // caller set.
        mFANetService.getUserInfo(getUserInfoReq)
                .compose(RxHelper.<GetUserInfoRsp>handleJSONResult())
                .subscribe(subscriber);
    }
}
