/*
 * Shares album content with a cloud and picks one of two request paths by share type. For share
 * type 3 it first queries the album directory for its media files and builds the share list from
 * that reply, chaining the second call inside flatMap. For any other type it shares the content
 * IDs the caller passes. Both paths fill a ContentShareReq with the account, catalog, cloud, album
 * name and nickname, and only the final share reply goes through RxHelper.handleJSONResult to the
 * subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.ContentShareReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.phone.util.AlbumCoverLoader;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ContentShareModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService;
    private ContentShareReq contentShareReq;
    private QueryContentInfoReq queryContentInfoReq;
    /**
     * Pipe-separated image and video file suffixes, sent as the contentSuffix filter of the
     * directory query in the type-3 path.
     */
    public static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID"
            + "|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC";

    public ContentShareModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    public void contentShare(AlbumInfo albumInfo,String cloudID,String directoryID,List<String> contentIDs,Integer shareType,Integer isMsg,RxSubscribe<ContentShareRsp> subscribe){
        // Type 3 ignores contentIDs: the share list comes entirely from the directory query's
        // reply.
        if (shareType == 3){
            queryContentInfoReq = new QueryContentInfoReq();
            queryContentInfoReq.setChannelList("");
            queryContentInfoReq.setCatalogID(directoryID);
            queryContentInfoReq.setIsSumnum(1);
            String mAccount = CommonUtil.getCommonAccountInfo().getAccount();
            // The sort type comes from AlbumCoverLoader for this account, cloud and directory, so
            // the query uses the order that loader reports for this album.
            int mContentSortType = AlbumCoverLoader.queryOrderBy(mAccount,cloudID,directoryID);
            queryContentInfoReq.setContentSortType(mContentSortType);
            queryContentInfoReq.setSortDirection(1);
            queryContentInfoReq.setContentType(0);
            queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);
            // The query range is fixed at start 1 and end 100. The sum flag and sort direction are
            // both 1, and the content type is 0.
            queryContentInfoReq.setStartNumber(1);
            queryContentInfoReq.setEndNumber(100);
            UserInfo userInfo = CommonUtil.getUserInfo();
            // Account info is attached only when CommonUtil returns user info. The MSISDN also
            // needs the album's own account info, and it is taken from albumInfo, not from the
            // current user.
            if (userInfo != null) {
                CommonAccountInfo commonAccountInfo = albumInfo.getCommonAccountInfo();
                queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
                if (commonAccountInfo != null) {
                    queryContentInfoReq.setMSISDN(commonAccountInfo.account);
                }
            }
            TvLogger.d(queryContentInfoReq.toString());
            contentShareReq = new ContentShareReq();
            contentShareReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            contentShareReq.setCatalogID(directoryID);
            contentShareReq.setCloudID(cloudID);
            contentShareReq.setShareName(albumInfo.getPhotoName());
            contentShareReq.setShareDesc(CommonUtil.getNicKName());
            contentShareReq.setShareType(shareType);
            contentShareReq.setShareChannel(isMsg);
            // The share call is made inside flatMap, so it runs only after the query reply
            // arrives. A failed query ends the chain before any share is sent.
            mFANetService.queryContentInfo(queryContentInfoReq).flatMap(new Func1() {
                @Override
                public Object call(Object o) {
                    return contentShareAfterQuery((QueryContentInfoRsp) o);
                }

                public Observable<ContentShareRsp> contentShareAfterQuery(QueryContentInfoRsp rsp){
                    ArrayList<String> contIDList = new ArrayList<String>();
                    // A null disk result leaves the list empty, and the share is still sent with
                    // no content IDs. For example, a reply listing contents A then B yields [A, B]
                    // in reply order.
                    if (rsp.getGetDiskResult() != null ){
                        for (ContentInfo info : rsp.getGetDiskResult().getContentList()){
                            contIDList.add(info.getContentID());
                        }
                    }
                    contentShareReq.setContIDList(contIDList);
                    TvLogger.d(contentShareReq.toString());
                    return mFANetService.contentShare(contentShareReq);
                }

            }).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
        }else {
            contentShareReq = new ContentShareReq();
            contentShareReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            contentShareReq.setCatalogID(directoryID);
            contentShareReq.setCloudID(cloudID);
            contentShareReq.setShareName(albumInfo.getPhotoName());
            contentShareReq.setShareDesc(CommonUtil.getNicKName());
            contentShareReq.setShareType(shareType);
            contentShareReq.setContIDList(contentIDs);
            contentShareReq.setShareChannel(isMsg);
            TvLogger.d(contentShareReq.toString());
            mFANetService.contentShare(contentShareReq).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
        }
    }
}
