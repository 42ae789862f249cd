/*
 * Serves picture and video screens with requests to the family album service: deleting contents,
 * getting download URLs in several ways, and loading an album's contents either by a number range
 * or by page. Most methods build a request, compose the JSON result handler and deliver the result
 * to the caller's subscriber asynchronously. callDownloadFileUrl instead runs its call
 * synchronously on the calling thread. The StringCallback overload of getDownloadFileUrl posts the
 * request through OkGo with retries.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteContentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.phone.util.AlbumCoverLoader;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import rx.Subscription;

public class SelectPictureModel extends CoreNetModel {
    /**
     * Sent as the content suffix filter by loadContentInfo; heic appears in both lower and upper
     * case.
     */
    private static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG" +
            "|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC";

    private FamilyAlbumNetService mFANetService;
    private Subscription subscription;
    private int nodeCount = 0;

    public SelectPictureModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    public int getNodeCount() {
        return nodeCount;
    }

    /**
     * 删除照片
     *
     * @param contentList
     * @param catalogID
     * @param familyCloudId
     * @param subscribe
     */
    public void deleteContents(List<String> contentList, String catalogID, String familyCloudId, RxSubscribe<DeleteContentsRsp> subscribe) {
        DeleteContentsReq deleteContentsReq = new DeleteContentsReq();
        deleteContentsReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Catalog type 1 marks photos, and the catalogID argument is sent as the request path, not
        // as a catalog ID.
        deleteContentsReq.setCatalogType(1);
        deleteContentsReq.setCloudID(familyCloudId);
        deleteContentsReq.setCloudType(1);
        deleteContentsReq.setContentIDList(contentList);
        deleteContentsReq.setPath(catalogID);
        mFANetService.deleteContents(deleteContentsReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 获取下载路径
     *
     * @param contentID 内容id
     * @param tvPath    路径
     * @param subscribe 所需订阅
     */
    public void getDown(String contentID, CommonAccountInfo commonAccountInfo, String getDownloadFileURL, int i, long l, String tvPath, RxSubscribe<GetDownloadFileURLRsp> subscribe) {
        GetDownloadFileURLReq downloadFileURLReq = new GetDownloadFileURLReq();
        // Account info comes from CommonUtil and the cloud ID from the current family cloud, while
        // catalog type is fixed at 1, so this variant always asks for photo URLs in the current
        // cloud.
        downloadFileURLReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        downloadFileURLReq.setContentID(contentID);
        downloadFileURLReq.setPath(tvPath);
        downloadFileURLReq.setCatalogType(1);//1：照片；3：个人文档；
        downloadFileURLReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        downloadFileURLReq.setCloudType(1);
        mFANetService.getDownloadFileUrl(downloadFileURLReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 获取下载路径
     *
     * @param contentID 内容id
     */
    public void getDownloadFileUrl(String contentID, String familyCloudId, String path, int catalogType, RxSubscribe<GetDownloadFileURLRsp> subscribe) {
        GetDownloadFileURLReq downloadFileURLReq = new GetDownloadFileURLReq();
        downloadFileURLReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        downloadFileURLReq.setContentID(contentID);
        downloadFileURLReq.setPath(path);
        downloadFileURLReq.setCatalogType(catalogType);//1：照片；3：个人文档；
        downloadFileURLReq.setCloudID(familyCloudId);
        downloadFileURLReq.setCloudType(1);
        mFANetService.getDownloadFileUrl(downloadFileURLReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * Runs the Retrofit call with execute(), which blocks the calling thread until the response
     * arrives, so it has to run off the Android main thread.
     */
    public void callDownloadFileUrl(String contentID, String familyCloudId, String path, int catalogType, RxSubscribe<GetDownloadFileURLRsp> subscribe) {
        GetDownloadFileURLReq downloadFileURLReq = new GetDownloadFileURLReq();
        downloadFileURLReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        downloadFileURLReq.setContentID(contentID);
        downloadFileURLReq.setPath(path);
        downloadFileURLReq.setCatalogType(catalogType);//1：照片；3：个人文档；
        downloadFileURLReq.setCloudID(familyCloudId);
        downloadFileURLReq.setCloudType(1);

        Response<GetDownloadFileURLRsp> rsp = null;
        try {
            rsp = mFANetService.callDownloadFileUrl(downloadFileURLReq).execute();
        } catch (IOException e) {
            // After onError the method returns, so on an IOException the subscriber never also
            // gets onNext.
            subscribe.onError(e);
            e.printStackTrace();
            return;
        }
        // Unlike the asynchronous variants, the raw response body goes straight to onNext without
        // the JSON result handler.
        subscribe.onNext(rsp.body());
    }


    /**
     * 获取下载路径，请求失败时重试
     *
     * @param contentId     内容id
     * @param familyCloudId 家庭云id
     * @param path          路径
     * @param catalogType   取catalogType值
     * @param retryCallback 请求回调
     */
    public void getDownloadFileUrl(String contentId, String familyCloudId, String path, int catalogType, StringCallback retryCallback) {
        GetDownloadFileURLReq downloadFileURLReq = new GetDownloadFileURLReq();
        downloadFileURLReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        downloadFileURLReq.setContentID(contentId);
        downloadFileURLReq.setPath(path);
        downloadFileURLReq.setCatalogType(catalogType);//1：照片；3：个人文档；
        downloadFileURLReq.setCloudID(familyCloudId);
        downloadFileURLReq.setCloudType(1);
        Gson gson = new Gson();
        // The request is turned into a JSON string by hand because OkGo posts a raw body. A
        // freshly created Gson is always an instance of Gson, so the GsonInstrumentation branch is
        // the one that runs.
        String jsonStr = gson instanceof Gson ? GsonInstrumentation.toJson(gson, downloadFileURLReq) : gson.toJson(downloadFileURLReq);
        try {
            // The URL is Constant.BASE_HOST_URL followed by getFileDownLoadURL, and retryCount(5)
            // lets OkGo retry a failed request up to five times before retryCallback hears of the
            // failure.
            PostRequest request = OkGo.<String>post(Constant.BASE_HOST_URL + "getFileDownLoadURL").retryCount(5);
            request.upJson(jsonStr).execute(retryCallback);
        } catch (Exception e) {
            e.printStackTrace();
            TvLogger.d("callDownloadFileUrlForRetry--->" + e.getMessage());
        }
    }

    public void loadContentInfo(AlbumInfo albumInfo, int startNumber, int endNumber, RxSubscribe<QueryContentInfoRsp> subscribe, RxSubscribe<QueryContentInfoRsp> resultSubscribe, boolean isRefeash) {
        QueryContentInfoReq reqData = new QueryContentInfoReq();
        reqData.setChannelList("");
        reqData.setCatalogID(albumInfo.getPhotoID());
        reqData.setIsSumnum(1);
        // The sort type comes from AlbumCoverLoader.queryOrderBy, keyed by the current account,
        // the album's cloud ID and its photo ID, so different albums can be sorted differently.
        int orderId = AlbumCoverLoader.queryOrderBy(CommonUtil.getCommonAccountInfo().getAccount(), albumInfo.getCloudID(), albumInfo.getPhotoID());
        reqData.setContentSortType(orderId);
        reqData.setSortDirection(1);
        reqData.setContentType(0);
        reqData.setContentSuffix(FILTER_SUFFIX);
        reqData.setStartNumber(startNumber);
        reqData.setEndNumber(endNumber);
        // With no user info the request goes out without account info or MSISDN. Otherwise the
        // account info is the logged-in user's, and MSISDN is the album's own account when the
        // album carries one.
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = albumInfo.getCommonAccountInfo();
            reqData.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (commonAccountInfo != null) {
                reqData.setMSISDN(commonAccountInfo.getAccount());
            }
        }
        mFANetService.queryContentInfo(reqData)
                .compose(RxHelper.handleJSONResult())
                .subscribe(resultSubscribe);
    }

    /**
     * Pages are fixed at 50 items.
     */
    public void loadContentInfolist(AlbumInfo albumInfo, int pageNum, int endNumber, RxSubscribe<QueryContentListRsp> subscribe, RxSubscribe<QueryContentListRsp> resultSubscribe, boolean isRefeash) {
        QueryContentListReq reqData = new QueryContentListReq();
        reqData.setCloudID(albumInfo.getCloudID());
        reqData.setCatalogID(albumInfo.getPhotoID());
        reqData.setCloudType(1);
        reqData.setCatalogType(1);
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(50);
        UserInfo userInfo = CommonUtil.getUserInfo();
        reqData.setPageInfo(pageInfo);
        reqData.setSortDirection(1);
        // Account info comes only from the current user, never from the album, and is left unset
        // when no user info exists.
        if (userInfo != null) {
            albumInfo.getCommonAccountInfo();
            reqData.setCommonAccountInfo(userInfo.getCommonAccountInfo());
        }
        mFANetService.queryContentList(reqData)
                .compose(RxHelper.handleJSONResult())
                .subscribe(resultSubscribe);
    }

    public void unsubscribe() {
        // Returns early when nothing was subscribed or the subscription has already been released,
        // so repeated calls do nothing further.
        if (subscription == null || subscription.isUnsubscribed()) {
            return;
        }

        subscription.unsubscribe();
    }
}
