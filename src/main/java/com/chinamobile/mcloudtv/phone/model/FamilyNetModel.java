/*
 * Sends family-membership requests through the album network service: silent invites, relation
 * lookups, and adding or removing cloud members. Each method passes the reply through
 * handleJSONResult and then to the caller's subscriber. The member methods turn plain phone
 * numbers into account entries of type "1", and tag the request with the current user's account
 * info from CommonUtil.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyMemberInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AddCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryDiffRelationReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SilentInviteReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDiffRelationRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SilentInviteRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

public class FamilyNetModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    /**
     * Sends the caller-built request unchanged; the caller fills in every field.
     */
    public void silentInvite(SilentInviteReq req, RxSubscribe<SilentInviteRsp> subscriber) {
        mFANetService.silentInvite(req)
                .compose(RxHelper.<SilentInviteRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * Like silentInvite, this forwards a ready-made request as is.
     */
    public void queryDiffRelation(QueryDiffRelationReq req, RxSubscribe<QueryDiffRelationRsp> subscriber) {
        mFANetService.queryDiffRelation(req)
                .compose(RxHelper.<QueryDiffRelationRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    public void addCloudMember(List<FamilyMemberInfo> memberNumberList, String mCloudId, RxSubscribe<AddCloudMemberRsp> subscriber) {
        // With a null or empty member list or a null cloud ID, nothing is sent and the subscriber
        // is never called, so callers must not wait for a reply in that case.
        if (memberNumberList != null && memberNumberList.size() > 0 && mCloudId != null) {
            List<CommonAccountInfo> accountList = new ArrayList<>();
            for (FamilyMemberInfo info : memberNumberList) {
                // Only each member's mobile number is used, and duplicates in the list stay
                // duplicates in the request.
                accountList.add(new CommonAccountInfo(info.mobile, "1"));
            }
            AddCloudMemberReq req = new AddCloudMemberReq();
            req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            req.setMemberAccountList(accountList);
            req.setCloudID(mCloudId);
            // Logs the whole request, including the member numbers, before sending it.
            TvLogger.i("tag", "AddCloudMemberReq: " + req.toString());
            mFANetService.addCloudMember(req).compose(RxHelper.<AddCloudMemberRsp>handleJSONResult()).subscribe(subscriber);
        }

    }

    public void deleteCloudMember(List<String> list, String mCloudId, RxSubscribe<DeleteCloudMemberRsp> subscriber) {
        // Same guard as addCloudMember: nothing is sent and the subscriber is not notified when
        // the list is null or empty or the cloud ID is null.
        if (list != null && list.size() > 0 && mCloudId != null) {
            List<CommonAccountInfo> accountList = new ArrayList<>();
            for (String info : list) {
                // Each string is taken as an account number of type "1", matching how members are
                // added.
                accountList.add(new CommonAccountInfo(info, "1"));
            }
            DeleteCloudMemberReq deleteCloudMemberReq = new DeleteCloudMemberReq();
            deleteCloudMemberReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            deleteCloudMemberReq.setMemberAccountInfo(accountList);
            deleteCloudMemberReq.setCloudID(mCloudId);
            mFANetService.deleteCloudMember(deleteCloudMemberReq).compose(RxHelper.<DeleteCloudMemberRsp>handleJSONResult()).subscribe(subscriber);
        }
    }
}
