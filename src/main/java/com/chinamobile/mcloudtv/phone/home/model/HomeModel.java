/*
 * Queries family clouds, albums and album content for the home screen through a
 * FamilyAlbumNetService obtained in the constructor. In both the callback and Observable forms,
 * family cloud results are reordered newest first on an io thread, then handed to the main thread.
 * loadContentInfo turns the content response into a plain list, fills each item's create time and
 * turns a failed result into onError. Requests take account info from CommonUtil, and every
 * response passes through RxHelper.handleJSONResult first.
 */
package com.chinamobile.mcloudtv.phone.home.model;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeModel  extends CoreNetModel {

    private FamilyAlbumNetService mFANetService;

    public HomeModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }
    /**
     * Shortest overload: uses an empty relation and page 1 with 99 per page, by way of the
     * overloads below.
     */
    public void QueryFamilyCloud(RxSubscribe<QueryFamilyCloudRsp> subscriber){
        QueryFamilyCloud("",subscriber);
    }
    public void QueryFamilyCloud(String relation,RxSubscribe<QueryFamilyCloudRsp> subscriber){
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(99);
        pageInfo.setPageNum(1);
        QueryFamilyCloud(pageInfo,relation,subscriber);
    }
    /**
     * Sends the query with the given page, sorts the response on an io thread, then delivers it to
     * subscriber on the main thread.
     */
    public void QueryFamilyCloud(PageInfo pageInfo,String relation,RxSubscribe<QueryFamilyCloudRsp> subscriber){
        QueryFamilyCloudReq queryFamilyCloudReq = new QueryFamilyCloudReq();
        queryFamilyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryFamilyCloudReq.setPageInfo(pageInfo);
        mFANetService.queryFamilyCloud(queryFamilyCloudReq)
                .compose(RxHelper.<QueryFamilyCloudRsp>handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryFamilyCloudRsp,Observable<QueryFamilyCloudRsp>>(){
                    @Override
                    public Observable<QueryFamilyCloudRsp> call(QueryFamilyCloudRsp response) {
                        sortFamilyCloudListByCreateTime(response);
                        return Observable.just(response);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Bubble sort in place, newest first, by createTime parsed as a long. Each outer pass i walks
     * j from the end down to i+1 and swaps neighbours when the later one is newer, so the newest
     * remaining entry rises to index i. Example: times [1,3,2]; pass 0 swaps 3 and 1, giving
     * [3,1,2]; pass 1 swaps 2 and 1, giving [3,2,1]. Equal times never swap, so their order is
     * kept. A non-numeric createTime makes Long.parseLong throw.
     */
    private void sortFamilyCloudListByCreateTime(QueryFamilyCloudRsp queryFamilyCloudRsp) {
        //sort the list by family album create time, so the latest create one show at the upper position
        if (queryFamilyCloudRsp == null ||
                queryFamilyCloudRsp.getResult() == null ||
                !queryFamilyCloudRsp.getResult().getResultCode().equals("0")) {
            // Failed or missing results are left untouched, so the subscriber still receives them
            // unchanged.
            return;
        }
        // A list of zero or one entry skips both loops and stays as it is.
        List<FamilyCloud> familyCloudList = queryFamilyCloudRsp.getFamilyCloudList();
        for (int i = 0; i < familyCloudList.size() - 1; i++) {
            for (int j = familyCloudList.size() - 1; j > i; j--) {
                long time = Long.parseLong(familyCloudList.get(j).getCreateTime());
                if (time > Long.parseLong(familyCloudList.get(j - 1).getCreateTime())) {
                    FamilyCloud tempFamilyCloud = familyCloudList.get(j);
                    familyCloudList.set(j, familyCloudList.get(j - 1));
                    familyCloudList.set(j - 1, tempFamilyCloud);
                }
            }
        }

    }


    /**
     * Observable form of the family cloud query, with page 1, 99 per page and relation explicitly
     * null. Once subscribed, sorting runs on an io thread and results arrive on the main thread.
     */
    public Observable<QueryFamilyCloudRsp> queryFamilyCloud() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(99);
        pageInfo.setPageNum(1);
        QueryFamilyCloudReq queryFamilyCloudReq = new QueryFamilyCloudReq();
        queryFamilyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryFamilyCloudReq.setPageInfo(pageInfo);
        queryFamilyCloudReq.setRelation(null);
        return mFANetService.queryFamilyCloud(queryFamilyCloudReq)
                .compose(RxHelper.<QueryFamilyCloudRsp>handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryFamilyCloudRsp, Observable<QueryFamilyCloudRsp>>() {
                    @Override
                    public Observable<QueryFamilyCloudRsp> call(QueryFamilyCloudRsp response) {
                        sortFamilyCloudListByCreateTime(response);
                        return Observable.just(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * Asks for one album per page (page size 1), so pageNum selects a single album. Returns the
     * chain with no thread switch.
     */
    public Observable<QueryCloudPhotoRsp> queryAlbumCloud(String cloudID, int pageNum) {

        QueryCloudPhotoReq reqParam = new QueryCloudPhotoReq();
        reqParam.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        reqParam.setCloudID(cloudID);
        reqParam.setPageInfo(new PageInfo(pageNum, 1));
        reqParam.setPhotoType(99);
        return mFANetService.queryCloudPhoto(reqParam)
                .compose(RxHelper.<QueryCloudPhotoRsp>handleJSONResult());

    }
    /**
     * Same extension filter as HomeListModel.FILTER_SUFFIX but kept as a separate package-private
     * copy; changing one does not change the other.
     */
    static final String FILTER_SUFFIX="bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|"+"AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|"+"3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC";
    /**
     * Queries items 1 through 5 of albumInfo's catalog with sort type 0 and emits a List of
     * ContentInfo instead of the raw response. albumInfo must be non-null, since its photo ID is
     * read first. Unlike the HomeListModel queries, no MSISDN is set and isSumnum is 2.
     */
    public void loadContentInfo(AlbumInfo albumInfo, RxSubscribe<List<ContentInfo>> subscriber) {
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setCatalogID(albumInfo.getPhotoID());
        queryContentInfoReq.setIsSumnum(2);
        queryContentInfoReq.setContentSortType(0);
        queryContentInfoReq.setSortDirection(1);
        queryContentInfoReq.setContentType(0);
        queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);
        queryContentInfoReq.setStartNumber(1);
        queryContentInfoReq.setEndNumber(5);
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo!= null) {
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
        }
        TvLogger.d("queryContentInfoReq \n" + queryContentInfoReq.toString());

        // No observeOn(mainThread) follows the io switch, so the subscriber's callbacks run on the
        // io scheduler thread, unlike the family cloud queries.
        mFANetService.queryContentInfo(queryContentInfoReq)
                .compose(RxHelper.<QueryContentInfoRsp>handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryContentInfoRsp, Observable<List<ContentInfo>>>() {
                    @Override
                    public Observable<List<ContentInfo>> call(QueryContentInfoRsp rsp) {

                        Observable<List<ContentInfo>> observable = null;
                        if (rsp != null) {

                            LogUtilsFile.i("loadContentInfo:",rsp.toString());
                        }
                        // Non-"0" result codes and a missing result are logged as an exception
                        // carrying the code, or "400" when there is none. The subscriber is then
                        // notified of that failure through onError.
                        if (rsp == null || rsp.getResult() == null || !"0".equals(rsp.getResult().getResultCode())) {
                            Exception ex = new Exception("400");
                            if (rsp != null && rsp.getResult() != null) {
                                ex = new Exception(rsp.getResult().getResultCode());
                            }
                            ThrowableExtension.printStackTrace(ex);
                            observable = Observable.error(ex);
                        } else {
                            // A successful result with no disk result gives an empty list rather
                            // than an error, so the subscriber gets onNext with nothing to show.
                            if (rsp != null && rsp.getGetDiskResult() != null) {
                                List<ContentInfo> contentList = rsp.getGetDiskResult().getContentList();
                                for(ContentInfo info : contentList){
                                    // Chooses each item's create time: the EXIF time when EXIF is
                                    // present and its createTime is non-empty, else the upload
                                    // time. Example: an item whose exif createTime is set keeps
                                    // that value; one with no exif or an empty createTime gets its
                                    // upload time. Items are changed in place inside the
                                    // response's list.
                                    if(info.exif != null && !StringUtil.isEmpty(info.exif.createTime)){
                                        info.setCreateTime(info.getExif().createTime);
                                    }else{
                                        info.setCreateTime(info.getUploadTime());
                                    }
                                }
                                // The emitted list is the response's own list object, not a copy.
                                observable = Observable.just(contentList);

                            } else {
                                observable = Observable.just(new ArrayList<ContentInfo>());
                            }
                        }
                        return observable;
                    }
                }).subscribe(subscriber);


    }





}
