/*
 * Runs three independent queries: AI album classes for a cloud, one page at a time; a system
 * configuration entry by key; and the service configuration of a cloud. Each builds its request,
 * logs it with a label, and passes the reply through RxHelper.handleJSONResult to the subscriber.
 * None of them depends on another's result.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.request.QueryAiAlbumClassReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryServiceCfgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QuerySysCfgReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class DiscoveryFragmentModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService;

    public DiscoveryFragmentModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }
    public void queryAIAlbumClass(int pageNum ,String cloudID,RxSubscribe<QueryAiAlbumClassRsp> subscribe){
        QueryAiAlbumClassReq request = new QueryAiAlbumClassReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Only the page number is written, into the PageInfo the request already holds, so the
        // other paging fields keep the request's own values.
        request.getPageInfo().setPageNum(pageNum);
        request.setCloudID(cloudID);
        TvLogger.d("QueryAiAlbumClassReq\n" + request);
        mFANetService.queryAIAlbumClass(request).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    public void querySysCfg(String cfgKey ,RxSubscribe<SysCfgRsp> subscribe){
        // Unlike the other two queries, this request carries no account info, only the
        // configuration key.
        QuerySysCfgReq request = new QuerySysCfgReq();
        request.setCfgKey(cfgKey);
        TvLogger.d("querySysCfg\n" + request);
        mFANetService.getSysCfg(request).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    public void queryServiceCfg(String cloudId ,RxSubscribe<SysCfgRsp> subscribe){
        QueryServiceCfgReq request = new QueryServiceCfgReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // The configuration type is fixed at "1", and the reply is the same SysCfgRsp type that
        // querySysCfg returns.
        request.setCfgType("1");
        request.setCloudID(cloudId);
        TvLogger.d("queryServiceCfg\n" + request);
        mFANetService.getServiceCfg(request).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }
}
