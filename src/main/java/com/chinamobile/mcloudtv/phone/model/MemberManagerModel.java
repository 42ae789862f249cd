/*
 * Issues cloud-album member queries over a FamilyAlbumNetService obtained once from CoreNetModel
 * and passes each result stream to the caller's subscriber. Requests are built fresh per call; the
 * cloud member query takes the account from the current session, while the count-limit query uses
 * whatever account info the caller supplies.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoMemberCntLimitReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class MemberManagerModel extends CoreNetModel {
    /**
     * Set in the constructor and shared by every request method in this class.
     */
    private FamilyAlbumNetService familyAlbumNetService;


    public MemberManagerModel() {
        familyAlbumNetService = getService(FamilyAlbumNetService.class);
    }


    /**
     * 检查网络
     */
    public boolean isNetWorkConnected(Context context){
        // Delegates to CommonUtil so callers can check connectivity before issuing a request.
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * 查询云相册下的成员信息接口
     */
    public void queryCloudMember(String cloudId, int filter, PageInfo pageInfo, RxSubscribe<QueryCloudMemberRsp>subscribe){
        // Cloud ID, filter and page info are forwarded unchanged, while the account comes from
        // CommonUtil.getCommonAccountInfo rather than from a parameter.
        QueryCloudMemberReq req=new QueryCloudMemberReq();
        req.setCloudID(cloudId);
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setFilter(filter);
        req.setPageInfo(pageInfo);
        familyAlbumNetService.queryCloudMember(req)
                .compose(RxHelper.<QueryCloudMemberRsp>handleJSONResult())
                .subscribe(subscribe);
    }
    public void addPhotoMember(String cloudId, String inviteName, String memberAccount, RxSubscribe<AddCloudMemberRsp>subscribe){

    }
    public void deleteMember(String cloudId, RxSubscribe<ModifyCloudMemberRsp>subscribe){

    }


    /**
     * 开通cloud 查询成员数目
     */
    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo, RxSubscribeWithCommonHandler<QueryPhotoMemberCntLimitRsp>subscribe){
        // Only the account info is set on this request, and the result goes to an
        // RxSubscribeWithCommonHandler instead of a plain RxSubscribe.
        QueryPhotoMemberCntLimitReq req=new QueryPhotoMemberCntLimitReq();
        req.setCommonAccountInfo(commonAccountInfo);
        familyAlbumNetService.queryPhotoMemberCntLimit(req)
                .compose(RxHelper.<QueryPhotoMemberCntLimitRsp>handleJSONResult())
                .subscribe(subscribe);
    }
}
