/*
 * Fetches the first few items of an album catalog so that a cover can be drawn from them. One
 * shared instance, created on first request, holds the network service and sends one content query
 * per call, filtered to image and video suffixes. The result reaches the caller's subscriber after
 * RxHelper.handleJSONResult.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

/**
 * 主要用于加载相册封面信息，获取后图片的3张封面信息
 */
public class AlbumCoverLoaderModel extends CoreNetModel {
    /**
     * Set once by getInstance and not replaced afterwards.
     */
    private static AlbumCoverLoaderModel instance;
    private Context mContext;
    private FamilyAlbumNetService mFANetService;

    private AlbumCoverLoaderModel(Context context) {
        mFANetService = getService(FamilyAlbumNetService.class);
        mContext = context;
    }

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops a
     * caller that waited on the lock from building another instance; the Context from the first
     * call is the one kept, and later contexts are ignored.
     */
    public static AlbumCoverLoaderModel getInstance(Context context) {
        if (instance == null){
            synchronized (AlbumCoverLoaderModel.class) {
                if (instance == null){
                    instance = new AlbumCoverLoaderModel(context);
                }
            }
        }
        return instance;
    }

    /**
     * 后缀名过滤，只显示图片和视频
     */
    public static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|" +
            "AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC";


    /**
     * Fetches only items 1 to 3 (inclusive) of the catalog, enough for a three-image cover.
     * cloudId is not used in the request.
     */
    public void loadContentInfolist(String cloudId, String catalogId, int contentType, RxSubscribe<QueryContentInfoRsp> subscribe) {
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setCatalogID(catalogId);
        queryContentInfoReq.setIsSumnum(1);
        // The contentType argument goes into the sort-type field, while the content-type field
        // itself is fixed at 0 two lines below.
        queryContentInfoReq.setContentSortType(contentType);
        queryContentInfoReq.setSortDirection(1);
        queryContentInfoReq.setContentType(0);
        queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);
        queryContentInfoReq.setStartNumber(1);
        queryContentInfoReq.setEndNumber(3);
        UserInfo userInfo = CommonUtil.getUserInfo();
        // Account fields are filled only when a user is signed in: the account info comes from the
        // user info, while the MSISDN comes from CommonUtil's common account and is skipped if
        // that is null.
        if (userInfo != null) {
            CommonAccountInfo commonAcc = CommonUtil.getCommonAccountInfo();
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (commonAcc != null) {
                queryContentInfoReq.setMSISDN(commonAcc.account);
            }
        }

        TvLogger.d("loadContentInfolist-QueryContentInfoReq \n"+queryContentInfoReq.toString());
        mFANetService.queryContentInfo(queryContentInfoReq).compose(RxHelper.<QueryContentInfoRsp>handleJSONResult()).subscribe(subscribe);

    }
}
