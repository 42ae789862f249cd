/*
 * Handles the backup flow's cloud requests: listing the user's family clouds, listing albums of
 * the private cloud, and creating family clouds and albums. Every request carries the current
 * account info and passes through RxHelper.handleJSONResult before it reaches the caller's
 * subscriber. Family-cloud queries go through three overloads that end in one builder. That
 * builder's reply is sorted newest first on an IO thread and then delivered on the Android main
 * thread. Each request is also written to the file log under the tag "long".
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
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

public class BackUpAlbumModel extends CoreNetModel {
    /**
     * Page size exposed to callers; none of the request builders in this class reads it.
     */
    public static final int pageSize = 1000;
    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    public boolean isNetWorkConnected(final Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    public void QueryFamilyCloud(RxSubscribe<QueryFamilyCloudRsp> subscriber) {
        // Shortest overload: forwards an empty family ID, and the next overload adds a first page
        // of size 1 before reaching the builder.
        QueryFamilyCloud("", subscriber);
    }
    public void QueryFamilyCloud(String familyId, RxSubscribe<QueryFamilyCloudRsp> subscriber) {

        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(1);
        pageInfo.setPageNum(1);
        QueryFamilyCloud(pageInfo, familyId , subscriber);
    }

    public void QueryFamilyCloud(PageInfo pageInfo, String familyId, RxSubscribe<QueryFamilyCloudRsp> subscriber) {

        QueryFamilyCloudReq queryFamilyCloudReq = new QueryFamilyCloudReq();
        queryFamilyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryFamilyCloudReq.setCloudType(2);
        queryFamilyCloudReq.setRelation(0);
        LogUtilsFile.e("long", "查询家庭请求" + queryFamilyCloudReq);
        mFANetService.queryFamilyCloud(queryFamilyCloudReq)
                .compose(RxHelper.<QueryFamilyCloudRsp>handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryFamilyCloudRsp, Observable<QueryFamilyCloudRsp>>() {
                    @Override
                    public Observable<QueryFamilyCloudRsp> call(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                        sortFamilyCloudList(queryFamilyCloudRsp);
                        return Observable.just(queryFamilyCloudRsp);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sorts the reply's family-cloud list in place, newest creation time first, using bubble
     * passes that move the larger time leftwards. It does nothing unless the result code is "0".
     * Example with times [1, 3, 2]: pass m=0 swaps 3 ahead of 1, giving [3, 1, 2]; pass m=1 swaps
     * 2 ahead of 1, giving [3, 2, 1]. Equal times are never swapped, so their order is kept. A
     * list of zero or one item skips both loops.
     */
    private void sortFamilyCloudList(QueryFamilyCloudRsp queryFamilyCloudRsp) {
        // The result code must be non-null here because equals is called on it, and the
        // family-cloud list must be non-null once the code is "0".
        if (queryFamilyCloudRsp != null && queryFamilyCloudRsp.getResult() != null && queryFamilyCloudRsp.getResult().getResultCode().equals("0")) {
            List<FamilyCloud> tempFamilyCloudList = queryFamilyCloudRsp.getFamilyCloudList();
            for (int m = 0; m < tempFamilyCloudList.size() - 1; m++) {
                for (int n = tempFamilyCloudList.size() - 1; n > m; n--) {
                    //获取对比时间
                    if (Long.parseLong(tempFamilyCloudList.get(n).getCreateTime()) > Long.parseLong(tempFamilyCloudList.get(n - 1).getCreateTime())) {
                        FamilyCloud temp = tempFamilyCloudList.get(n);
                        tempFamilyCloudList.set(n, tempFamilyCloudList.get(n - 1));
                        tempFamilyCloudList.set(n - 1, temp);
                    }
                }
            }
        }
    }

    public void queryAlbumCloud(String cloudId, String path, int pageNo,
                                final RxSubscribe<QueryCloudPhotoRsp> subscriber) {
        // A null or empty cloudId sends nothing and leaves the subscriber uncalled. Otherwise the
        // cloud ID on the request comes from CommonUtil.getPrivateCloudId() rather than from the
        // argument, and no page info is set.
        if (!TextUtils.isEmpty(cloudId)) {
            QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
            queryCloudPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            queryCloudPhotoReq.setCloudID(CommonUtil.getPrivateCloudId());
            queryCloudPhotoReq.setPhotoType(1);
            TvLogger.d("QueryPhotoDirReq: " + queryCloudPhotoReq.toString());
            LogUtilsFile.e("long", "查询相册请求" + queryCloudPhotoReq);
            mFANetService.queryCloudPhoto(queryCloudPhotoReq)
                    .compose(RxHelper.<QueryCloudPhotoRsp>handleJSONResult())
                    .subscribe(subscriber);
        }
    }

    /**
     * Creates a family cloud with the given name and type. No scheduler is added here beyond what
     * handleJSONResult applies, unlike the family-cloud query.
     */
    public void CreateFamilyCloud(String FamilyName, int FamilyType, RxSubscribe<CreateFamilyCloudRsp> rxSubscribe) {

        CreateFamilyCloudReq createFamilyCloudReq = new CreateFamilyCloudReq();
        createFamilyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());

        createFamilyCloudReq.setFamilyCloudName(FamilyName);
        createFamilyCloudReq.setFamilyCloudType(FamilyType);
        LogUtilsFile.e("long", "创建家庭请求" + createFamilyCloudReq);
        mFANetService.createFamilyCloud(createFamilyCloudReq).
                compose(RxHelper.<CreateFamilyCloudRsp>handleJSONResult()).
                subscribe(rxSubscribe);
    }

    public void createCloudPhoto(String FamilyName, int theme, String themeData, String cloudId, int photoType, RxSubscribe<CreateCloudPhotoRsp> subscriber) {
        CreateCloudPhotoReq createCloudPhotoReq = new CreateCloudPhotoReq();
        createCloudPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        createCloudPhotoReq.setCloudID(cloudId);
        createCloudPhotoReq.setPhotoName(FamilyName);
        createCloudPhotoReq.setTheme(theme);
        createCloudPhotoReq.setPhotoType(photoType);
        // The theme date is sent only when theme is 1; for any other theme the themeData argument
        // is dropped.
        if (theme == 1) {
            createCloudPhotoReq.setThemeDate(themeData);
        }
        TvLogger.d(createCloudPhotoReq);
        LogUtilsFile.e("long", "创建相册请求" + createCloudPhotoReq);
        mFANetService.createCloudPhoto(createCloudPhotoReq).
                compose(RxHelper.<CreateCloudPhotoRsp>handleJSONResult()).
                subscribe(subscriber);

    }
}
