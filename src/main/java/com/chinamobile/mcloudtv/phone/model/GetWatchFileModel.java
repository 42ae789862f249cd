/*
 * Requests playback URLs for files in the selected family cloud, and keeps one subscriber in a
 * static slot that can be cancelled from anywhere. The cancel helper and the URL query work
 * independently, and the query does not read or write that slot.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetWatchFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetWatchFileURLRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class GetWatchFileModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    /**
     * Static, so it is shared by all instances and outlives any single model.
     */
    private static RxSubscribe lastSubscribe;

    /**
     * Does nothing when no subscriber is stored or it is already unsubscribed, so it can be called
     * repeatedly.
     */
    public static void unsubscribeLastRxSubscribe() {
        if (lastSubscribe != null && !lastSubscribe.isUnsubscribed()) {
            lastSubscribe.unsubscribe();
        }
    }

    public void getWatchFile(GetWatchFileURLReq req, RxSubscribe<GetWatchFileURLRsp> rxSubscribe) {
    }

    /**
     * 获取文件观看URL
     *
     * @param contentId   内容id
     * @param path        访问路径(获取内容列表时返回)
     * @param rxSubscribe 回掉监听
     */
    public void getFileWatchURL(String contentId, String path, RxSubscribe<GetFileWatchURLRsp> rxSubscribe) {
        GetFileWatchURLReq req = new GetFileWatchURLReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setContentID(contentId);
        req.setPath(path);
        // The cloud ID comes from the family cloud selected in CommonUtil, which must be set
        // before this call.
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        req.setCloudType(1);
        // Catalog type here is 1, unlike the 3 used when fetching a download URL for content.
        req.setCatalogType(1);
        mFANetService.getFileWatchURL(req)
                .compose(RxHelper.<GetFileWatchURLRsp>handleJSONResult())
                .subscribe(rxSubscribe);
    }

}
