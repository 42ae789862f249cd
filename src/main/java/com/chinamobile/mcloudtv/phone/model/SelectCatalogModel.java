/*
 * Wraps two family album network calls for a catalog picker: listing a catalog's contents page by
 * page, and creating a new document library in a cloud. The service proxy and the account info are
 * both captured once in the constructor and reused for every request. An instance therefore keeps
 * whatever account info CommonUtil returned when it was built. Each call composes the JSON result
 * handler before handing the stream to the caller's subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateCloudDocReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class SelectCatalogModel extends CoreNetModel {
    private FamilyAlbumNetService catalogNetService;
    /**
     * Set only in the constructor and never refreshed, so build a new model if the logged-in
     * account may have changed.
     */
    private CommonAccountInfo commonAccountInfo;


    public SelectCatalogModel() {
        catalogNetService = getService(FamilyAlbumNetService.class);
        commonAccountInfo = CommonUtil.getCommonAccountInfo();
    }

    public void queryContentList(String cloudId, String catalogId, PageInfo pageInfo, RxSubscribe<QueryContentListRsp> subscribe) {
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setCommonAccountInfo(commonAccountInfo);
        queryContentListReq.setCloudID(cloudId);
        queryContentListReq.setCatalogID(catalogId);
        // Catalog type 3, cloud type 1 and sort direction 1 are fixed, so only cloudId, catalogId
        // and the paging passed in differ between calls.
        queryContentListReq.setCatalogType(3);
        queryContentListReq.setCloudType(1);
        queryContentListReq.setPageInfo(pageInfo);
        queryContentListReq.setSortDirection(1);
        catalogNetService.queryContentList(queryContentListReq)
                .compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    public void createCloudDoc(String cloudId, String docLibName, RxSubscribe<BaseRsp> baseRspRxSubscribe) {
        CreateCloudDocReq createCloudDocReq = new CreateCloudDocReq();
        createCloudDocReq.setCloudID(cloudId);
        createCloudDocReq.setCommonAccountInfo(commonAccountInfo);
        createCloudDocReq.setDocLibName(docLibName);
        catalogNetService.createCloudDoc(createCloudDocReq).compose(RxHelper.handleJSONResult())
                .subscribe(baseRspRxSubscribe);
    }
}
