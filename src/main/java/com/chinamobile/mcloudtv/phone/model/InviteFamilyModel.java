/*
 * Issues the two requests of the family-invitation flow through the shared network service:
 * creating a WeChat invitation link and listing the members of a cloud. Each request hands its
 * response to the caller's subscriber after handleJSONResult. A connectivity check is also offered
 * so callers can test the network first.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import rx.Observable;

/**
 * 邀请Model
 */
public class InviteFamilyModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService;

    public InviteFamilyModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * Sends the caller-built request untouched. Unlike queryCloudMember, it adds no account info
     * itself.
     */
    public void getInviteLink(WechatInvitationReq req,
                                RxSubscribe<WechatInvitationRsp> subscriber) {
        Observable<WechatInvitationRsp> observable = mFANetService.wechatInvitation(req);
        observable.compose(RxHelper.<WechatInvitationRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * Builds the member query from the arguments plus the logged-in account info from CommonUtil.
     * The filter and page info are passed through unchanged.
     */
    public void queryCloudMember(String cloudID, int filter, PageInfo pageInfo, RxSubscribe<QueryCloudMemberRsp> subscribe) {
        QueryCloudMemberReq cloudMemberReq = new QueryCloudMemberReq();
        cloudMemberReq.setCloudID(cloudID);
        cloudMemberReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        cloudMemberReq.setFilter(filter);
        cloudMemberReq.setPageInfo(pageInfo);
        Observable<QueryCloudMemberRsp> observable = mFANetService.queryCloudMember(cloudMemberReq);
        observable.compose(RxHelper.<QueryCloudMemberRsp>handleJSONResult()).subscribe(subscribe);
    }

}
