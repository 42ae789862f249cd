/*
 * Fetches the dynamic message list for the current account, flags the entries already stored
 * locally, and saves the list. It also offers two separate lookups: a file watch address and a
 * cloud's album contents. For page 1 only, the reply is first compared with every row in the local
 * DynamicInfo table and then written to it. Both steps run on the IO scheduler, and the result is
 * delivered on the Android main thread.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.DynamicInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryDynamicInfoListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloudtv.db.DaoSession;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.DynamicInfoDao;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DynamicFragmentModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService;

    public DynamicFragmentModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }
    private DaoSession daoSession;

    public void queryDynamicInfoList(final PageInfo pageInfo,
                                     RxSubscribe<QueryDynamicInfoListRsp> subscribe) {
        QueryDynamicInfoListReq request = new QueryDynamicInfoListReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Sort is fixed at 2. A null pageInfo leaves the request's own paging in place and skips
        // the local marking and saving below.
        request.setSort(2);
        if (pageInfo != null) {
            request.setPageInfo(pageInfo);
        }
        TvLogger.i("tag", "QueryDynamicInfoListReq: " + request.toString());

        // observeOn(Schedulers.io()) moves both flatMap steps, which read and write the database,
        // onto the IO scheduler. The later observeOn(mainThread) hands the result back to the
        // subscriber on the main thread.
        mFANetService.queryDynamicInfoList(request).compose(RxHelper.handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryDynamicInfoListRsp, Observable<QueryDynamicInfoListRsp>>() {
                    @Override
                    public Observable<QueryDynamicInfoListRsp> call(QueryDynamicInfoListRsp rsp) {
                        // Only page 1 is checked, so later pages are neither marked nor saved.
                        if (pageInfo != null && pageInfo.getPageNum() == 1 && rsp != null
                                && rsp.getDynamicInfoList() != null) {
                            handleDynamicInfo(rsp.getDynamicInfoList());
                        }
                        return Observable.just(rsp);
                    }
                })
                .flatMap(new Func1<QueryDynamicInfoListRsp, Observable<QueryDynamicInfoListRsp>>() {
                    @Override
                    public Observable<QueryDynamicInfoListRsp> call(QueryDynamicInfoListRsp rsp) {
                        if (pageInfo != null && pageInfo.getPageNum() == 1 && rsp != null
                                && rsp.getDynamicInfoList() != null) {
                            saveDynamicInfoList(rsp.getDynamicInfoList());
                        }
                        return Observable.just(rsp);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscribe);
    }

    /**
     * 保存数据到本地数据库
     */
    private void saveDynamicInfoList(List<DynamicInfo> getDynamicList) {
        DynamicInfoDao dynamicInfoDao = DbManager.getInstance().getDynamicInfoDao();
        for (DynamicInfo dynamicInfo : getDynamicList) {
            // insertOrReplace lets an entry fetched again overwrite its earlier row instead of
            // adding a second one.
            dynamicInfoDao.insertOrReplace(dynamicInfo);
        }
    }

    /**
     * 处理消息,判断是否已读和未读
     */
    public void handleDynamicInfo(List<DynamicInfo> getDynamicList) {
        List<DynamicInfo> allDynamicList = getDymamicInfo();
        // When nothing has been saved yet, every fetched entry stays unflagged.
        if (allDynamicList == null || allDynamicList.size() == 0) {
            return;
        }
        // Entries are matched by DynamicID, and the inner scan stops at the first match. For
        // example, stored IDs {A, B} and fetched [A, C] flag A only. The list is changed in place,
        // so the reply the subscriber receives carries the flags.
        for (int i = 0; i < getDynamicList.size(); i++) {
            for (DynamicInfo dynamicInfo : allDynamicList) {
                if (getDynamicList.get(i).getDynamicID().equals(dynamicInfo.getDynamicID())) {
                    getDynamicList.get(i).setIsOldMessage(true);
                    break;
                }
            }
        }
    }

    /**
     * 查询本地数据库所有消息
     */
    public List<DynamicInfo> getDymamicInfo() {
        DynamicInfoDao dynamicInfoDao = DbManager.getInstance().getDynamicInfoDao();
        return dynamicInfoDao.loadAll();
    }

    /**
     * 获取文件观看地址
     * @param contentId
     * @param path
     * @param cloudId
     * @param subscribe
     */
    public void getFileWatchURL(String contentId, String path , String cloudId,
                                RxSubscribe<GetFileWatchURLRsp> subscribe) {
        GetFileWatchURLReq request = new GetFileWatchURLReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        request.setContentID(contentId);
        request.setPath(path);
        request.setCloudID(cloudId);
        request.setCloudType(1);
        // The catalog type here is 1, while CreateMovieModel sends 5 for the same call.
        request.setCatalogType(1);
        mFANetService.getFileWatchURL(request).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }
    /**
     * 查询专辑云内容
     */
    public void queryAlbumCloud(String cloudID,String photoID,final RxSubscribe<QueryCloudPhotoRsp> subscribe){
        // An empty or null cloudID returns without sending anything, so the subscriber gets no
        // callback at all.
        if (TextUtils.isEmpty(cloudID)) {
            return;
        }
        QueryCloudPhotoReq request = new QueryCloudPhotoReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        request.setCloudID(cloudID);
        request.setPhotoID(photoID);
        // The page info is fixed at (1, 99) and the photo type at 99; photoID goes through as
        // given.
        request.setPageInfo(new PageInfo(1, 99));
        request.setPhotoType(99);
        TvLogger.d("QueryPhotoDirReq: " + request.toString());
        mFANetService.queryCloudPhoto(request).compose(RxHelper.handleJSONResult()).subscribe(subscribe);

    }
}
