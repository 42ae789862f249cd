/*
 * Runs a photo query and content-copy requests between cloud albums through the service from the
 * CoreNetModel base. queryAlbum fetches one page of an album's contents. copyto and copytoEx both
 * send copy requests but differ in whether a source catalog is named and in which service endpoint
 * they call. Each method subscribes the caller's handler instead of returning a result.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.CopyContentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentToPhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class AddToOtherAlbumModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService;
    public static final int pageSize =1000;

    public AddToOtherAlbumModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    public void queryAlbum(String cloudID, int pageNum, RxSubscribe<QueryCloudPhotoRsp> rxSubscribe){
        // An empty or null cloud ID returns at once without sending anything, so the subscriber
        // gets no callback at all.
        if (TextUtils.isEmpty(cloudID)) {
            return;
        }
        QueryCloudPhotoReq req = new QueryCloudPhotoReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setCloudID(cloudID);
        // Each page holds up to 99 items, and photo type 99 is sent on every call; pageNum passes
        // through unchanged.
        req.setPageInfo(new PageInfo(pageNum, 99));
        req.setPhotoType(99);
        TvLogger.d("queryPhotoDir Req: \n" + req.toString());
        mFANetService.queryCloudPhoto(req).compose(RxHelper.<QueryCloudPhotoRsp>handleJSONResult()).subscribe(rxSubscribe);
    }

    public void addToOtherAlbum(List<String> catalogList, String destName, RxSubscribe<CopyContentToPhotoDirRsp> rxSubscribe) {
    }

    public void copyto(String sourceCloudID, String sourceCatalogID, String destCloudID, String destCatalogID, String[] contentList, RxSubscribe<CopyContentsRsp> rxSubscribe) {
        CopyContentsReq req = new CopyContentsReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setSourceCloudID(sourceCloudID);
        req.setSourceCatalogID(sourceCatalogID);
        // Source and destination types are both fixed at 1000.
        req.setSourceType(1000);
        req.setDestCloudID(destCloudID);
        req.setDestCatalogID(destCatalogID);
        req.setDestType(1000);
        req.setContentList(contentList);
        mFANetService.copyContents(req).compose(RxHelper.<CopyContentsRsp>handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * Builds the same request as copyto but with no source catalog ID, and sends it to the
     * copyContentsEx endpoint instead of copyContents.
     */
    public void copytoEx(String sourceCloudID,  String destCloudID, String destCatalogID, String[] contentList, RxSubscribe<CopyContentsRsp> rxSubscribe) {
        CopyContentsReq req = new CopyContentsReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setSourceCloudID(sourceCloudID);
        req.setSourceType(1000);
        req.setDestCloudID(destCloudID);
        req.setDestCatalogID(destCatalogID);
        req.setDestType(1000);
        req.setContentList(contentList);
        mFANetService.copyContentsEx(req).compose(RxHelper.<CopyContentsRsp>handleJSONResult()).subscribe(rxSubscribe);
    }
}
