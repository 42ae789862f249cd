/*
 * Pages through a family cloud's catalog of type 5, asking for five items per request, and
 * delivers each page to the caller's subscriber. Call setFamilyCloudID first to choose the cloud;
 * otherwise each query falls back to CommonUtil.getFamilyCloud().
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class MovieAlbumModel extends CoreNetModel {

    /**
     * Null until setFamilyCloudID runs. It is read on every query, so a new value applies from the
     * next call onward, and passing null restores the fallback.
     */
    private String familyCloudId;
    private final FamilyAlbumNetService mFANetService;

    public MovieAlbumModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * pageNum 当前的播放页数
     */
    public void queryContentList(int pageNum, RxSubscribe<QueryMusicListRsp> mSubscriber) {

        QueryMusicListReq queryMusicListReq = new QueryMusicListReq();
        queryMusicListReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        if(familyCloudId == null){
            queryMusicListReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        }else {
            queryMusicListReq.setCloudID(familyCloudId);
        }
        queryMusicListReq.setCloudType(1);
        // Catalog type 5 here, where the music queries use 2.
        queryMusicListReq.setCatalogType(5);
        queryMusicListReq.setCatalogID("");
        queryMusicListReq.setSortDirection(1);
        queryMusicListReq.setPageInfo(new PageInfo(pageNum,5));  // 一次请求5个视频文件

        // Takes the Authorization header from CommonUtil.getAuthorization() rather than from a
        // private helper in this class.
        mFANetService.queryContentList(CommonUtil.getAuthorization(), queryMusicListReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }

    /**
     * 传入家庭云ID
     */
    public void setFamilyCloudID(String familyCloudId) {
        this.familyCloudId = familyCloudId;
    }

    /**
     * 执行网络请求之前先判断网络是否正常
     */
    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

}
