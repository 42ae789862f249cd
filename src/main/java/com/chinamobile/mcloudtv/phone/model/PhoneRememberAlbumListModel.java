/*
 * Requests one page of time templates for a family cloud and hands the result to the caller's
 * subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.json.request.QueryTimeTemplateReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class PhoneRememberAlbumListModel extends CoreNetModel {
    protected FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    /**
     * The page number is written into the PageInfo that the request already holds, so the page
     * size stays at its value.
     */
    public void queryTimeTemplate(String cloudId, int pageNum, RxSubscribe<QueryTimeTemplateRsp> rxSubscribe) {
        QueryTimeTemplateReq queryTimeTemplateReq = new QueryTimeTemplateReq();
        // Account info comes from CommonUtil, so only the cloud ID and page number vary between
        // calls.
        queryTimeTemplateReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryTimeTemplateReq.setCloudID(cloudId);
        // Throws before any request is sent if the request holds no PageInfo; pageNum is written
        // unchecked, so zero or negative values go out as given.
        queryTimeTemplateReq.getPageInfo().setPageNum(pageNum);
        TvLogger.d("QueryTimeTemplateReq-->" + queryTimeTemplateReq);
        this.mFANetService.queryTimeTemplate(queryTimeTemplateReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }
}
