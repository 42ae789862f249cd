/*
 * Sends a single template-content query to the family album service and returns the result only
 * through the caller's subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.json.request.QueryTemplateContentReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class PhoneRememberAlbumDetailModel extends CoreNetModel {
    protected FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    /**
     * Only the page number is set on the request's own PageInfo, so the page size keeps that
     * object's value.
     */
    public void queryTemplateContent(String cloudId, int pageNum, String templateId, int contentType, RxSubscribe<QueryTemplateContentRsp> rxSubscribe) {
        QueryTemplateContentReq queryTemplateContentReq = new QueryTemplateContentReq();
        // The account comes from CommonUtil, so it is not a parameter here.
        queryTemplateContentReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryTemplateContentReq.setCloudID(cloudId);
        queryTemplateContentReq.setTemplateID(templateId);
        queryTemplateContentReq.setContType(contentType);
        // Relies on the request creating its own PageInfo; if getPageInfo returned null, this line
        // would throw before anything is sent.
        queryTemplateContentReq.getPageInfo().setPageNum(pageNum);
        // Logged after the page number is written, so the log shows the page actually requested.
        TvLogger.d(queryTemplateContentReq);
        this.mFANetService.queryTemplateContent(queryTemplateContentReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }
}
