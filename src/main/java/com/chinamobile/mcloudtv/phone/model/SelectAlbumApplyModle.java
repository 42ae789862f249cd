/*
 * Sends a piece of text to the family album service's content review endpoint and passes the
 * handled JSON result to the caller's subscriber. The service proxy is obtained once, when the
 * model is built, and is reused for every review request.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.json.request.ContentReviewReq;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class SelectAlbumApplyModle extends CoreNetModel {
    private final FamilyAlbumNetService albumNetService = getService(FamilyAlbumNetService.class);

    /**
     * 内容审核
     */
    public void contentReview(String content, RxSubscribe subscribe){
        ContentReviewReq req = new ContentReviewReq();
        req.setContent(content);
        albumNetService.contentReview(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }
}
