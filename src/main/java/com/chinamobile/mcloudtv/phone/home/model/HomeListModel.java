/*
 * Builds and sends album-listing and content-listing requests for the home screen through a
 * FamilyAlbumNetService obtained from CoreNetModel.getService in the constructor. Each method
 * fills a request bean with account info from CommonUtil, paging or range values and filters, then
 * passes the service call through RxHelper.handleJSONResult. The callback variants subscribe the
 * given RxSubscribe at once. The Observable variants return the chain, so the caller decides when
 * and where to subscribe. Only loadContentInfoListAll adds a switch to the Android main thread.
 */
package com.chinamobile.mcloudtv.phone.home.model;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class HomeListModel  extends CoreNetModel {

    /**
     * Set once in the constructor and shared by every request method; all network calls here go
     * through it.
     */
    private FamilyAlbumNetService mFANetService;
    /**
     * Page size used by the Observable form of loadAlbumList; the callback form asks for 10 per
     * page instead.
     */
    public static final int pageSize = 99;
    /**
     * Pipe-separated list of image and video file extensions, sent as the content suffix filter in
     * every content query in this class; some entries appear in both cases, such as heic and HEIC.
     */
    public static final String FILTER_SUFFIX="bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|"+"AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|"+"3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC";
    public HomeListModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }
    /**
     * Queries the cloud's albums, page pageNum with 10 per page, and subscribes the caller's
     * subscriber. With a null or empty cloudID nothing is sent and the subscriber is never called.
     */
    public void loadAlbumList(String cloudID, int pageNum, RxSubscribe<QueryCloudPhotoRsp> subscriber) {
        if (!TextUtils.isEmpty(cloudID)) {
            QueryCloudPhotoReq reqParam = new QueryCloudPhotoReq();
            reqParam.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            reqParam.setCloudID(cloudID);
            reqParam.setPageInfo(new PageInfo(pageNum, 10));
            reqParam.setPhotoType(99);
            mFANetService
                    .queryCloudPhoto(reqParam)
                    .compose(RxHelper.<QueryCloudPhotoRsp>handleJSONResult())
                    .subscribe(subscriber);
        }
    }

    /**
     * Same query as the callback form, but with pageSize (99) per page and the request logged.
     * Returns null when cloudID is null or empty, so callers must check before subscribing.
     */
    public Observable<QueryCloudPhotoRsp> loadAlbumList(String cloudID, int pageNum) {
        Observable<QueryCloudPhotoRsp> queryCloudPhotoRspObservable = null;
        if (!TextUtils.isEmpty(cloudID)) {
            QueryCloudPhotoReq reqParam = new QueryCloudPhotoReq();
            reqParam.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            reqParam.setCloudID(cloudID);
            reqParam.setPageInfo(new PageInfo(pageNum, pageSize));
            reqParam.setPhotoType(99);
            TvLogger.d("QueryPhotoDirReq: "+reqParam.toString());
            queryCloudPhotoRspObservable = mFANetService
                    .queryCloudPhoto(reqParam)
                    .compose(RxHelper.<QueryCloudPhotoRsp>handleJSONResult());
        }
        return queryCloudPhotoRspObservable;
    }


    /**
     * Queries the content of catalog photoId sorted by sortType, limited to the suffix filter and
     * to items 1 through 5, and subscribes the caller's subscriber at once.
     */
    public void loadContentInfolist(String photoId, int sortType, RxSubscribe<QueryContentInfoRsp> subscriber) {
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setCatalogID(photoId);
        queryContentInfoReq.setIsSumnum(1);
        queryContentInfoReq.setContentSortType(sortType);
        queryContentInfoReq.setSortDirection(1);
        queryContentInfoReq.setContentType(0);
        queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);
        queryContentInfoReq.setStartNumber(1);
        queryContentInfoReq.setEndNumber(5);
        // Account fields are set only when a user is known; with no UserInfo the request goes out
        // without account info or MSISDN. The account info comes from the UserInfo, while the
        // MSISDN comes from CommonUtil's separate account info and is skipped if that is null.
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (accountInfo != null) {
                queryContentInfoReq.setMSISDN(accountInfo.account);
            }
        }
        TvLogger.d("loadContentInfolist-QueryContentInfoReq \n" + queryContentInfoReq.toString());
        mFANetService.queryContentInfo(queryContentInfoReq)
                .compose(RxHelper.<QueryContentInfoRsp>handleJSONResult())
                .subscribe(subscriber);
    }


    /**
     * Returns the same request chain as the callback form above, unsubscribed, so the caller
     * chooses threads and when to subscribe.
     */
    public Observable<QueryContentInfoRsp> loadContentInfolist(String photoId, int sortType) {
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setCatalogID(photoId);
        queryContentInfoReq.setIsSumnum(1);
        queryContentInfoReq.setContentSortType(sortType);
        queryContentInfoReq.setSortDirection(1);
        queryContentInfoReq.setContentType(0);
        queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);
        queryContentInfoReq.setStartNumber(1);
        queryContentInfoReq.setEndNumber(5);
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (accountInfo != null) {
                queryContentInfoReq.setMSISDN(accountInfo.account);
            }
        }
        TvLogger.d("loadContentInfolist-QueryContentInfoReq \n" + queryContentInfoReq.toString());
        return mFANetService.queryContentInfo(queryContentInfoReq)
                .compose(RxHelper.<QueryContentInfoRsp>handleJSONResult());
    }

    /**
     * Builds the same request as loadContentInfolist, including the 1 to 5 range, but skips the
     * log line and delivers results on the Android main thread.
     */
    public Observable<QueryContentInfoRsp> loadContentInfoListAll(String photoId, int sortType) {
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setCatalogID(photoId);
        queryContentInfoReq.setIsSumnum(1);
        queryContentInfoReq.setContentSortType(sortType);
        queryContentInfoReq.setSortDirection(1);
        queryContentInfoReq.setContentType(0);
        queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);
        queryContentInfoReq.setStartNumber(1);
        queryContentInfoReq.setEndNumber(5);
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (accountInfo != null) {
                queryContentInfoReq.setMSISDN(accountInfo.account);
            }
        }
        return mFANetService.queryContentInfo(queryContentInfoReq)
                .compose(RxHelper.<QueryContentInfoRsp>handleJSONResult()).observeOn(AndroidSchedulers.mainThread());
    }



}
