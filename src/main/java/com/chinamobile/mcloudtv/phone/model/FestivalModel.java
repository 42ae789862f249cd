/*
 * Queries festival data from the album network service: festival themes tied to one photo, and
 * global festivals for a given year. Both requests are checked by handleJSONResult and delivered
 * to the caller's subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.util.Log;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryGlobalFestivalInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryThemeFestivalInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class FestivalModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    public void getThemeFestival(String photoId, RxSubscribe<QueryThemeFestivalInfoRsp> subscribe) {
        // The theme query is tagged with the current user's account info.
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        QueryThemeFestivalInfoReq festivalInfoReq = new QueryThemeFestivalInfoReq();
        festivalInfoReq.setCommonAccountInfo(commonAccountInfo);
        festivalInfoReq.setPhotoID(photoId);
        // Logs the full request at error level, including the account info set above.
        Log.e("getThemeFestival", festivalInfoReq.toString());
        mFANetService.queryThemeFestivalInfo(festivalInfoReq)
                .compose(RxHelper.<QueryThemeFestivalInfoRsp>handleJSONResult()).subscribe(subscribe);
    }

    /**
     * time is sent as the year field exactly as given. The request built here carries only the
     * year and no account info.
     */
    public void getGlobalFestival(String time, RxSubscribe<QueryGlobalFestivalInfoRsp> subscribe) {
        CommonUtil.getCommonAccountInfo();
        QueryGlobalFestivalInfoReq globalFestivalInfoReq = new QueryGlobalFestivalInfoReq();
        globalFestivalInfoReq.setYear(time);
        mFANetService.queryGlobalFestivalInfo(globalFestivalInfoReq)
                .compose(RxHelper.<QueryGlobalFestivalInfoRsp>handleJSONResult()).subscribe(subscribe);
    }
}
