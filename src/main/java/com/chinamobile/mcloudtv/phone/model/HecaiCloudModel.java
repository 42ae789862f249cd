/*
 * Wraps the family-album network service for browsing a personal cloud disk and copying its
 * content into a family cloud, and keeps a local database cache of listed items. getDisk, reached
 * directly or through queryPicture and queryVideo, cancels any listing still pending before it
 * sends a new one. The cache stores each listed page as JSON keyed by path and file type.
 * cacheContentInfo writes or overwrites a page, getCacheInfoByPath finds it, getCachedContentInfo
 * turns it back into objects, and the delete methods remove rows.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.HeCaiCloudCacheBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.CopyContentsMCSReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDiskReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentsMCSRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDiskRsp;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.HeCaiCloudCacheBeanDao;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

public class HecaiCloudModel extends CoreNetModel {

    private final String TAG = "HecaiCloudModel";
    private FamilyAlbumNetService mFANetService;
    private HeCaiCloudCacheBeanDao cacheBeanDao;
    /**
     * Static, so every instance shares it: a getDisk call on one model cancels a listing started
     * on another. Holds the subscriber of the most recent getDisk.
     */
    private static RxSubscribe lastSubscriber;

    public HecaiCloudModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
        cacheBeanDao = DbManager.getInstance().getHeCaiCloudCacheBeanDao();
    }

    /**
     * Cancels the stored subscriber only if it exists and is still subscribed. The reference stays
     * in place afterwards until getDisk replaces it.
     */
    private static void unsubscribeLastRxSubscribe() {
        if (null != lastSubscriber && !lastSubscriber.isUnsubscribed()) {
            lastSubscriber.unsubscribe();
        }
    }

    /**
     * Lists with content type 1. The start and end numbers bound the page and are passed on
     * unchanged.
     */
    public void queryPicture(String cataLogID, int startNumber, int endNumber,
                             RxSubscribe<GetDiskRsp> subscriber) {
        getDisk(cataLogID, startNumber, endNumber, 1, subscriber);
    }

    /**
     * Same as queryPicture, but with content type 3.
     */
    public void queryVideo(String cataLogID, int startNumber, int endNumber,
                           RxSubscribe<GetDiskRsp> subscriber) {
        getDisk(cataLogID, startNumber, endNumber, 3, subscriber);
    }

    public void getDisk(String cataLogID, int startNumber, int endNumber, int contentType,
                        RxSubscribe<GetDiskRsp> subscriber) {
        // This must run before the new subscriber is stored; otherwise the request about to start
        // would be the one cancelled.
        unsubscribeLastRxSubscribe();
        lastSubscriber = subscriber;
        GetDiskReq req = new GetDiskReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());//commonAccountInfo MSISDN 是必填字段
        req.setContentType(contentType);//文件类型
        req.setContentSortType(0);//排序类型 按日期排序
        req.setCatalogID(cataLogID);//首次获取传空字符串，获取二级目录传目录ID
        req.setCatalogType(-1);//目录类型
        req.setCatalogSortType(0);//按日期排序
        req.setFilterType(0);//内容过滤类型，默认为0
        req.setSortDirection(1);//0 降序，1 正序
        req.setStartNumber(startNumber);
        req.setEndNumber(endNumber);
        req.setChannelList("");
        // The serialized request is used only for the debug log below; the service call takes the
        // request object itself.
        String json = new Gson().toJson(req);
        TvLogger.d("HecaiCloudModel======getDisk", json);
        Observable<GetDiskRsp> observable = mFANetService.getDisk(req);
        // The caller's subscriber receives the result after RxHelper.handleJSONResult is applied;
        // this model does not observe the result itself.
        observable.compose(RxHelper.<GetDiskRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * 将内容复制到目标相册所在的家庭云
     */
    public void copyContentsMCS(String destPath, List<String> contentIDList, AlbumInfo srcAlbum,
                                RxSubscribe<CopyContentsMCSRsp> subscriber) {
        CopyContentsMCSReq req = new CopyContentsMCSReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Copies into the source album's cloud when the album and its cloud ID are both present.
        // With a null album or a null cloud ID, it falls back to the current family cloud from
        // CommonUtil.
        if (null != srcAlbum && (null != srcAlbum.getCloudID())) {
            req.setDestCloudID(srcAlbum.getCloudID());//目标容器，默认传自己家庭云
        } else {
            req.setDestCloudID(CommonUtil.getFamilyCloud().getCloudID());
        }
        req.setSourceType(3000);//源类型
        req.setDestPath(destPath);//文件路径
        req.setDestType(1000);//目标类型
        // The ID list becomes an array of the same size. A null list throws NullPointerException
        // here, before any request is sent.
        req.setContentList(contentIDList.toArray(new String[contentIDList.size()]));
        Observable<CopyContentsMCSRsp> observable = mFANetService.copyContentsMCS(req);
        observable.compose(RxHelper.<CopyContentsMCSRsp>handleJSONResult()).subscribe(subscriber);
    }


    /**
     * Deserializes the JSON in a cache row into content objects and clears every item's selection
     * flag, so a cached page never brings back an earlier selection. A null bean, or data that
     * Gson reads as null, gives null.
     */
    public List<ContentInfo> getCachedContentInfo(HeCaiCloudCacheBean bean) {
        List<ContentInfo> cacheBeanList = null;
        if (bean != null) {
            String data = bean.getData();
            Gson gson = new Gson();
            Type type = new TypeToken<List<ContentInfo>>() {
            }.getType();
            cacheBeanList = gson.fromJson(data, type);
            // Gson returns null for null or empty JSON data, in which case null is returned.
            if (cacheBeanList != null) {
                for (ContentInfo contentInfo : cacheBeanList) {
                    contentInfo.setSelect(false);
                }
            }
        }
        return cacheBeanList;
    }

    /**
     * Upserts the cache row for the path and file type pair. The list is serialized once; then
     * either a new row is built or the existing row found by getCacheInfoByPath is overwritten, so
     * this method adds no second row for a pair it can find. Start and end index record which page
     * range the data covers.
     */
    public void cacheContentInfo(String path, int fileType, int startIndex, int endIndex, List<ContentInfo> contentInfos) {
        String data = new Gson().toJson(contentInfos);

        HeCaiCloudCacheBean cacheInfo = getCacheInfoByPath(path, fileType);
        if (cacheInfo == null) {
            HeCaiCloudCacheBean bean = new HeCaiCloudCacheBean();
            bean.setPath(path);
            bean.setFileType(fileType);
            bean.setData(data);
            bean.setStartIndex(startIndex);
            bean.setEndIndex(endIndex);
            cacheBeanDao.insertOrReplace(bean);
        } else {
            cacheInfo.setData(data);
            cacheInfo.setFileType(fileType);
            cacheInfo.setPath(path);
            cacheInfo.setStartIndex(startIndex);
            cacheInfo.setEndIndex(endIndex);
            cacheBeanDao.insertOrReplace(cacheInfo);
        }
    }

    /**
     * Removes every cached row for the path, whatever its file type, deleting them one by one.
     */
    public void deleteByPath(String path) {
        List<HeCaiCloudCacheBean> bean = cacheBeanDao.queryBuilder()
                .where(HeCaiCloudCacheBeanDao.Properties.Path.eq(path)).list();
        if (bean != null) {
            for (HeCaiCloudCacheBean item : bean) {
                cacheBeanDao.delete(item);
            }
        }
    }

    /**
     * Like deleteByPath, but limited to rows whose file type also matches.
     */
    public void deleteByPathAndType(String path, int type) {
        List<HeCaiCloudCacheBean> bean = cacheBeanDao.queryBuilder()
                .where(HeCaiCloudCacheBeanDao.Properties.Path.eq(path),
                        HeCaiCloudCacheBeanDao.Properties.FileType.eq(type)
                ).list();
        if (bean != null) {
            for (HeCaiCloudCacheBean item : bean) {
                cacheBeanDao.delete(item);
            }
        }
    }

    /**
     * Looks up the single row for the path and file type. It returns null when none is stored, and
     * cacheContentInfo relies on that to choose between insert and update.
     */
    public HeCaiCloudCacheBean getCacheInfoByPath(String path, int fileType) {
        HeCaiCloudCacheBean bean = cacheBeanDao.queryBuilder().where(HeCaiCloudCacheBeanDao.Properties.Path.eq(path),
                HeCaiCloudCacheBeanDao.Properties.FileType.eq(fileType)).unique();
        return bean;
    }

    /**
     * Empties the whole cache table, for all paths and types.
     */
    public void cleanCache() {
        cacheBeanDao.deleteAll();
    }
}
