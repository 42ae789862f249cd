/*
 * Queries one page of video recommendations across a fixed upload-time range, using the same
 * recommendation call that the AI album model sends with content type 1.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRecommendReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class PhoneVideoAlbumDetailModel extends CoreNetModel {
    protected FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    public void queryVideoCollection(PageInfo pageInfo, RxSubscribe<QueryRecommendRsp> rxSubscribe) {
        QueryRecommendReq queryRecommendReq = new QueryRecommendReq();
        // Unlike queryRecommend in the AI album model, no cloud ID is set, and the caller does not
        // supply the time range.
        queryRecommendReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryRecommendReq.setUploadtimeSection(getAllTimeSection());
        queryRecommendReq.setPageInfo(pageInfo);
        queryRecommendReq.setContType(3);
        TvLogger.d(queryRecommendReq);
        this.mFANetService.queryRecommend(queryRecommendReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    private TimeSection getAllTimeSection() {
        // A constant range, built fresh on each call and not tied to the current time, so results
        // do not depend on when the query runs.
        return new TimeSection("", "20990101000000");
    }
}
