/*
 * Backs an album detail screen: it pages through an album's content over the network, caches each
 * page in the local content table, and wraps the timeline, photo-tag and cloud-directory requests.
 * The two content loaders share one flow. Each builds a paged, suffix-filtered query and moves the
 * response onto an IO thread. On page 1 it deletes the cached rows for that catalog, then inserts
 * the new page and records the total in nodeCount and a marker in shared preferences. It then
 * hands the list to the subscriber on the main thread. contentSubscription keeps the latest load
 * so that unsubscribe can cancel it, and showLoading reads the marker the loaders write. The
 * remaining methods each build one request from the shared account info and pass the handled
 * response to the caller.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.request.AddPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeletePhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTimelineReq;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.db.ContentInfoDao;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.phone.presenter.LoginQrCodePresenter;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AlbumDetailModel extends CoreNetModel {

    /**
     * 后缀名过滤，只显示图片和视频
     */
    public static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|" +
            "AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC";

    /**
     * Total count reported by the server for the last successfully loaded page, and 0 until a load
     * succeeds; it is written on an IO thread inside the loaders' flatMap and read through
     * getNodeCount.
     */
    private int nodeCount = 0;

    public int getNodeCount() {
        return nodeCount;
    }

    private FamilyAlbumNetService netService;

    public AlbumDetailModel() {
        // Takes the shared network service configured by CoreNetModel.
        netService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * Returns true when no cache marker exists for the id, meaning nothing is cached yet; the
     * loaders write the marker under has_content_cache_data|<album photo ID>, so only that same id
     * finds it.
     */
    public boolean showLoading(String cloudId) {
        String s = SharedPrefManager.getString(String.format("%s|%s", "has_content_cache_data", cloudId), "");
        return StringUtil.isEmpty(s);
    }

    /**
     * Holds only the most recent content load; each call to loadContentInfo or getContentInfo
     * overwrites it, so unsubscribe cancels only that one.
     */
    private Subscription contentSubscription;

    /**
     * @param albumInfo
     * @param pageNum
     * @param sortType
     * @param subscriber
     */
    public void loadContentInfo(final AlbumInfo albumInfo, final int pageNum, final int pageSize, int sortType, final RxSubscribe<Iterable<ContentInfo>> subscriber, final RxSubscribe<Iterable<ContentInfo>> contentSubscriber, boolean hasNetWork) {
        // Serves as the catalog key for both the page-1 delete and the cache marker, so the rows
        // cached here are grouped by the album's photo ID.
        final String parentCatalogId = albumInfo.getPhotoID();
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setIsSumnum(1);
        queryContentInfoReq.setCatalogID(albumInfo.getPhotoID());
        queryContentInfoReq.setContentSortType(sortType);
        queryContentInfoReq.setSortDirection(1);
        // Unlike getContentInfo, which fixes the content type at 0, this query filters by the
        // album's own content type.
        queryContentInfoReq.setContentType(albumInfo.contentType);
        queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);

        // Turns the 1-based page into an inclusive item range: pageNum 3 with pageSize 20 asks for
        // items 41 to 60. For a pageNum below 1, neither bound is set.
        if (pageNum == 1) {
            queryContentInfoReq.setStartNumber(1);
            queryContentInfoReq.setEndNumber(pageSize);
        } else if (pageNum > 1) {
            queryContentInfoReq.setStartNumber((pageNum - 1) * pageSize + 1);
            queryContentInfoReq.setEndNumber(pageSize * pageNum);
        }
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            // The request's account info comes from the signed-in user, but the MSISDN comes from
            // the album's own account info when it has one.
            CommonAccountInfo commonAcc = albumInfo.getCommonAccountInfo();
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (commonAcc != null) {
                queryContentInfoReq.setMSISDN(commonAcc.account);
            }
        }

        TvLogger.d("queryContentInfoReq \n" + queryContentInfoReq.toString());
        // observeOn(Schedulers.io()) before flatMap keeps the database delete and insert off the
        // main thread; the later observeOn moves delivery back to the main thread for
        // contentSubscriber.
        contentSubscription = netService.queryContentInfo(queryContentInfoReq).compose(RxHelper.<QueryContentInfoRsp>handleJSONResult()).observeOn(Schedulers.io()).flatMap(new Func1<QueryContentInfoRsp, Observable<List<ContentInfo>>>() {

            @Override
            public Observable<List<ContentInfo>> call(QueryContentInfoRsp queryContentInfoRsp) {
                // Runs before the result code is checked, so the catalog path is recorded even
                // when the server reports a failure.
                AlbumDetaiCache.setCatalogID("00019700101000000001/00019700101000000085/" + albumInfo.getPhotoID());
                // A missing result, or a result code other than "0", is reported to the subscriber
                // as a stream error with the code as the exception message, or "400" when no code
                // exists.
                if (queryContentInfoRsp == null || queryContentInfoRsp.getResult() == null || !"0".equals(queryContentInfoRsp.getResult().getResultCode())) {
                    // 无结果码时默认错误码400
                    Exception throwable = new Exception("400");
                    if (queryContentInfoRsp != null && queryContentInfoRsp.getResult() != null) {
                        throwable = new Exception(queryContentInfoRsp.getResult().getResultCode());
                    }
                    return Observable.<List<ContentInfo>>error(throwable);
                } else {
                    // A successful result with no disk result yields an empty list rather than an
                    // error.
                    if (queryContentInfoRsp != null && queryContentInfoRsp.getGetDiskResult() != null) {
                        TvLogger.d(Thread.currentThread().getName());
                        List<ContentInfo> contentInfos = queryContentInfoRsp.getGetDiskResult().getContentList();
                        // Only the first page clears the catalog's cached rows, so a refresh drops
                        // items removed on the server, while later pages add to what page 1 left.
                        if (pageNum == 1) {
                            //清空当前目录下的数据
                            DbManager.getInstance().getContentInfoDao().queryBuilder()
                                    .where(ContentInfoDao.Properties.ParentCatalogId
                                            .eq(parentCatalogId))
                                    .buildDelete().forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                        // Each item's create time prefers the EXIF creation time and falls back to
                        // the upload time when EXIF is absent or its time is empty.
                        for (ContentInfo contentInfo : contentInfos) {
                            contentInfo.setCreateTime((contentInfo.exif != null && !StringUtil.isEmpty(contentInfo.exif.createTime)) ? contentInfo.getExif().createTime : contentInfo.getUploadTime());
                        }

                        nodeCount = queryContentInfoRsp.getGetDiskResult().getNodeCount();
                        // Written in one transaction after the delete above; rows with an existing
                        // key are replaced, so reloading a page does not duplicate items.
                        DbManager.getInstance().getContentInfoDao().insertOrReplaceInTx(contentInfos);

                        // 缓存当前目录
                        SharedPrefManager.putString(String.format("%s|%s", "has_content_cache_data", parentCatalogId), parentCatalogId);
                        // Emitted only after the rows and the cache marker are written, so a
                        // subscriber that reads the database sees this page.
                        return Observable.just(contentInfos);
                    } else {
                        return Observable.just(new ArrayList<ContentInfo>());
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(contentSubscriber);

    }

    /**
     * @param albumInfo
     * @param pageNum
     * @param sortType
     * @param subscriber
     * @param beginDate   开始时间
     * @param endDate     结束时间
     */

    public void getContentInfo(final AlbumInfo albumInfo, final int pageNum, final int pageSize, int sortType, final RxSubscribe<Iterable<ContentInfo>> subscriber, final RxSubscribe<Iterable<ContentInfo>> contentSubscriber, boolean hasNetWork, String beginDate, String endDate) {
        // Same flow as loadContentInfo, except that the content type is fixed at 0 and optional
        // begin and end dates narrow the query.
        final String parentCatalogId = albumInfo.getPhotoID();
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setIsSumnum(1);
        queryContentInfoReq.setCatalogID(albumInfo.getPhotoID());
        queryContentInfoReq.setContentSortType(sortType);
        queryContentInfoReq.setSortDirection(1);
        queryContentInfoReq.setContentType(0);
        queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);

        if (pageNum == 1) {
            queryContentInfoReq.setStartNumber(1);
            queryContentInfoReq.setEndNumber(pageSize);
        } else if (pageNum > 1) {
            queryContentInfoReq.setStartNumber((pageNum - 1) * pageSize + 1);
            queryContentInfoReq.setEndNumber(pageSize * pageNum);
        }
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            CommonAccountInfo commonAcc = albumInfo.getCommonAccountInfo();
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (commonAcc != null) {
                queryContentInfoReq.setMSISDN(commonAcc.account);
            }
        }
        // A null or empty date leaves that bound unset in the request.
        if (!TextUtils.isEmpty(beginDate)) {
            queryContentInfoReq.setBeginDate(beginDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            queryContentInfoReq.setEndDate(endDate);
        }
        TvLogger.d("queryContentInfoReq \n" + queryContentInfoReq.toString());
        contentSubscription = netService.queryContentInfo(queryContentInfoReq).compose(RxHelper.<QueryContentInfoRsp>handleJSONResult()).observeOn(Schedulers.io()).flatMap(new Func1<QueryContentInfoRsp, Observable<List<ContentInfo>>>() {

            @Override
            public Observable<List<ContentInfo>> call(QueryContentInfoRsp queryContentInfoRsp) {
                AlbumDetaiCache.setCatalogID("00019700101000000001/00019700101000000085/" + albumInfo.getPhotoID());
                // A null response, a null result or any code other than "0" becomes an onError
                // carrying the server's code, or "400" when no code exists; success follows the
                // same delete, insert and mark order as loadContentInfo.
                if (queryContentInfoRsp == null || queryContentInfoRsp.getResult() == null || !"0".equals(queryContentInfoRsp.getResult().getResultCode())) {
                    // 无结果码时默认错误码400
                    Exception throwable = new Exception("400");
                    if (queryContentInfoRsp != null && queryContentInfoRsp.getResult() != null) {
                        throwable = new Exception(queryContentInfoRsp.getResult().getResultCode());
                    }
                    return Observable.<List<ContentInfo>>error(throwable);
                } else {
                    if (queryContentInfoRsp != null && queryContentInfoRsp.getGetDiskResult() != null) {
                        TvLogger.d(Thread.currentThread().getName());
                        List<ContentInfo> contentInfos = queryContentInfoRsp.getGetDiskResult().getContentList();
                        if (pageNum == 1) {
                            //清空当前目录下的数据
                            DbManager.getInstance().getContentInfoDao().queryBuilder()
                                    .where(ContentInfoDao.Properties.ParentCatalogId
                                            .eq(parentCatalogId))
                                    .buildDelete().forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                        for (ContentInfo contentInfo : contentInfos) {
                            contentInfo.setCreateTime((contentInfo.exif != null && !StringUtil.isEmpty(contentInfo.exif.createTime)) ? contentInfo.getExif().createTime : contentInfo.getUploadTime());
                        }
                        // Overwrites the count left by any earlier load, including one from
                        // loadContentInfo.
                        nodeCount = queryContentInfoRsp.getGetDiskResult().getNodeCount();
                        DbManager.getInstance().getContentInfoDao().insertOrReplaceInTx(contentInfos);

                        // 缓存当前目录
                        SharedPrefManager.putString(String.format("%s|%s", "has_content_cache_data", parentCatalogId), parentCatalogId);
                        return Observable.just(contentInfos);
                    } else {
                        return Observable.just(new ArrayList<ContentInfo>());
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(contentSubscriber);

    }

    /**
     * @param cloudId  云ID
     * @param photoId  目录ID
     * @param pageNum  分页号
     * @param subscribe 查询结果回调
     */
    public void queryAlbumCloud(String cloudId, String photoId, int pageNum, RxSubscribe<QueryCloudPhotoRsp> subscribe) {
        //查询云目录

        if (TextUtils.isEmpty(cloudId)) {
            // Returns before any request is sent, so the subscriber is never called in this case.
            return;
        }

        QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
        queryCloudPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryCloudPhotoReq.setCloudID(cloudId);
        queryCloudPhotoReq.setPhotoID(photoId);
        // Uses the common PageInfo bean with 99 entries for the given page number.
        queryCloudPhotoReq.setPageInfo(new PageInfo(pageNum, 99));
        queryCloudPhotoReq.setPhotoType(99);
        TvLogger.d("QueryPhotoDirReq: " + queryCloudPhotoReq.toString());
        netService.queryCloudPhoto(queryCloudPhotoReq).compose(RxHelper.<QueryCloudPhotoRsp>handleJSONResult()).subscribe(subscribe);
    }

    public void getLoginQrCodeBitmap(Context ctx, String codeAsString, LoginQrCodePresenter.GetQrCodeResultListener listener) {
    }

    /**
     * Does nothing when no load has started or the last one has already ended; cancelling stops
     * delivery to contentSubscriber, but database writes already made remain.
     */
    public void unsubscribe() {
        if (contentSubscription != null && !contentSubscription.isUnsubscribed()) {
            contentSubscription.unsubscribe();
        }
    }

    /**
     * 将消息更新成已读消息
     */
    public void updateReadState(List<Msg> list) {
        // Null or empty input is ignored. Otherwise each message is flagged read, all are written
        // back in one transaction, and the caller's list is then cleared, so it is empty on
        // return.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIsRead(true);
            }

            DbManager.getInstance().getMsgDao().updateInTx(list);
            list.clear();
        }
    }
    /**
     * 时间轴查询接口
     * @param cloudID
     * @param photoID
     * @param subscriber
     */
    public void queryTimeLine(String cloudID, String photoID, RxSubscribe<QueryTimelineRsp> subscriber) {
        QueryTimelineReq queryTimelineReq = new QueryTimelineReq();
        queryTimelineReq.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        queryTimelineReq.cloudID = cloudID;
        queryTimelineReq.photoID = photoID;
        TvLogger.d("queryTimeLine: " + queryTimelineReq.toString());
        Observable<QueryTimelineRsp> ob = netService.queryTimeline(queryTimelineReq);
        // Subscribes at once and delivers the handled response to the given subscriber.
        ob.compose(RxHelper.<QueryTimelineRsp>handleJSONResult()).subscribe(subscriber);
    }
    /**
     * 时间轴查询接口
     * @param cloudID
     * @param photoID
     *
     */
    public Observable<QueryTimelineRsp> queryTimeLine(String cloudID, String photoID) {
        QueryTimelineReq queryTimelineReq = new QueryTimelineReq();
        queryTimelineReq.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        queryTimelineReq.cloudID = cloudID;
        queryTimelineReq.photoID = photoID;
        TvLogger.d("queryTimeLine: " + queryTimelineReq.toString());
        Observable<QueryTimelineRsp> ob = netService.queryTimeline(queryTimelineReq);
        // Returns the handled Observable without subscribing, so the request runs when the caller
        // subscribes, and it can be combined with other streams first.
        return ob.compose(RxHelper.<QueryTimelineRsp>handleJSONResult());
    }

    /**
     * 添加标签
     *
     * @param cloudID
     * @param photoID
     * @param tagTime
     * @param tagCont
     * @param subscriber
     */
    public void addPhotoTag(String cloudID, String photoID, String tagTime, String tagCont, RxSubscribe<BaseRsp> subscriber) {
        // A tag is addressed by cloud ID, photo ID and tagTime; add and modify also send the tag
        // text in tagCont.
        AddPhotoTagReq req = new AddPhotoTagReq();
        req.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        req.cloudID = cloudID;
        req.photoID = photoID;
        req.tagTime = tagTime;
        req.tagCont = tagCont;
        TvLogger.d("addPhotoTag: " + req.toString());
        Observable<BaseRsp> ob = netService.addPhotoTag(req);
        ob.compose(RxHelper.<BaseRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * 修改标签
     *
     * @param cloudID
     * @param photoID
     * @param tagTime
     * @param tagCont
     * @param subscriber
     */
    public void modifyPhotoTag(String cloudID, String photoID, String tagTime, String tagCont, RxSubscribe<BaseRsp> subscriber) {
        ModifyPhotoTagReq req = new ModifyPhotoTagReq();
        req.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        req.cloudID = cloudID;
        req.photoID = photoID;
        req.tagTime = tagTime;
        req.tagCont = tagCont;
        TvLogger.d("modifyPhotoTagReq: " + req.toString());
        Observable<BaseRsp> ob = netService.modifyPhotoTag(req);
        ob.compose(RxHelper.<BaseRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * 删除标签
     *
     * @param cloudID
     * @param photoID
     * @param tagTime
     * @param subscriber
     */
    public void deletePhotoTag(String cloudID, String photoID, String tagTime, RxSubscribe<BaseRsp> subscriber) {
        // Deleting sends no tag text, only the same cloud, photo and time triple.
        DeletePhotoTagReq req = new DeletePhotoTagReq();
        req.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        req.cloudID = cloudID;
        req.photoID = photoID;
        req.tagTime = tagTime;
        TvLogger.d("deletePhotoTag: " + req.toString());
        Observable<BaseRsp> ob = netService.deletePhotoTag(req);
        ob.compose(RxHelper.<BaseRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * 查询标签
     *
     * @param cloudID
     * @param photoID
     * @param tagTimeList
     * @param subscriber
     */
    public void queryPhotoTag(String cloudID, String photoID, List<String> tagTimeList, RxSubscribe<QueryPhotoTagRsp> subscriber) {
        QueryPhotoTagReq req = new QueryPhotoTagReq();
        req.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        req.cloudID = cloudID;
        req.photoID = photoID;
        // The list is passed through as given, with no check here for null or empty.
        req.tagTimeList = tagTimeList;
        TvLogger.d("queryPhotoTagReq: " + req.toString());
        Observable<QueryPhotoTagRsp> ob = netService.queryPhotoTag(req);
        ob.compose(RxHelper.<QueryPhotoTagRsp>handleJSONResult()).subscribe(subscriber);
    }

}
