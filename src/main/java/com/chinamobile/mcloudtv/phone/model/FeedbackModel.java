/*
 * Submits a user's feedback text to the album network service and hands the checked reply to the
 * caller's subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.FeedbackReq;
import com.chinamobile.mcloudtv.bean.net.json.response.FeedbackRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class FeedbackModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);


    /**
     * Builds the account part from the account passed in rather than from CommonUtil, always with
     * account type "1".
     */
    private CommonAccountInfo getCommonAccountInfo(String account) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * account identifies the sender and feedbackInfo goes into the advice field. Nothing is
     * validated here, so empty text is sent as is.
     */
    public void setFeedback(String account, String feedbackInfo, RxSubscribe<FeedbackRsp> subscribe) {
        FeedbackReq req = new FeedbackReq();
        req.setCommonAccountInfo(getCommonAccountInfo(account));
        req.setAdvice(feedbackInfo);
        mFANetService.feedBack(req)
                .compose(RxHelper.<FeedbackRsp>handleJSONResult())
                .subscribe(subscribe);
    }
}
