/*
 * Drives the message center's network calls: querying join requests, accepting or rejecting them,
 * listing invitations and acting on an invitation. Each request is built fresh, and its observable
 * is composed with RxHelper.handleJSONResult before it reaches the caller's subscriber. The
 * invitation query also keeps a local copy: on the first page it flags a fetched message already
 * present in the InvitationMsgDao table, reverses the list, stores every message with
 * insertOrReplace, and then delivers the result on the main thread. The flagging reads the table
 * before the same batch is written, so the order of those steps matters.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.InvitationMsg;
import com.chinamobile.mcloudtv.bean.net.json.request.AcceptOrRejectRequestReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DealRequestMsgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryInvitationMsgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRequestListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AcceptOrRejectRequsetRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DealRequestMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRequestListRsp;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.InvitationMsgDao;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageCenterModel extends CoreNetModel {

    private FamilyAlbumNetService familyAlbumNetService;


    public MessageCenterModel() {
        // One service instance serves all request methods of this model.
        familyAlbumNetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 查询申请列表
     */
    public void queryRequestList(String photoId, int pageNum, RxSubscribe<QueryRequestListRsp> subscribe) {
        QueryRequestListReq req = new QueryRequestListReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Pages are fixed at 50 entries; the caller chooses only the page number and photo ID, and
        // the account comes from the session.
        req.setPageSize(50);
        req.setPgaeNum(pageNum);
        req.setPhotoID(photoId);
        req.setTimeSequence("2");
        TvLogger.d("queryRequestList Req: " + "\n" + req.toString());
        familyAlbumNetService.queryRequestList(req)
                .compose(RxHelper.<QueryRequestListRsp>handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 接受或拒绝申请
     */
    public void acceptOrRejectRequest(CommonAccountInfo applyingUserInfo, String photoId, String actionType, RxSubscribe<AcceptOrRejectRequsetRsp> subscribe) {
        AcceptOrRejectRequestReq req = new AcceptOrRejectRequestReq();
        // The applicant's account goes in commonAccountInfo, and actionType is passed through
        // unchanged.
        req.setPhotoID(photoId);
        req.setCommonAccountInfo(applyingUserInfo);
        req.setCommonMemberAccountInfo(CommonUtil.getCommonAccountInfo());// 成员用户，就是自己的信息
        req.setActionType(actionType);
        familyAlbumNetService.acceptOrRejectRequest(req)
                .compose(RxHelper.<AcceptOrRejectRequsetRsp>handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 查看邀请列表
     */
    public void queryInvitationMsg(String cloudId, final PageInfo pageInfo, RxSubscribe<QueryInvitationMsgRsp> rxSubscribe) {
        QueryInvitationMsgReq req = new QueryInvitationMsgReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setPageInfo(pageInfo);
        TvLogger.i("tag","queryInvitationMsg: " + req.toString());
        // Moves to the io scheduler for the database work in the following steps and returns to
        // the main thread only before the subscriber. Marking must come before insertion, because
        // once this batch is stored every fetched message would match a local one.
        familyAlbumNetService.queryInvitationMsg(req)
                .compose(RxHelper.<QueryInvitationMsgRsp>handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryInvitationMsgRsp, Observable<QueryInvitationMsgRsp>>() {
                    @Override
                    public Observable<QueryInvitationMsgRsp> call(QueryInvitationMsgRsp queryInvitationMsgRsp) {
                        // Marking runs only for page 1 with a non-null pageInfo; later pages are
                        // stored without being compared against the table.
                        if (pageInfo != null && pageInfo.getPageNum() == 1) {
                            if (queryInvitationMsgRsp != null && queryInvitationMsgRsp.getInvitationMsgList() != null) {
                                //标记本地已存在的消息
                                handleIncitation(queryInvitationMsgRsp.getInvitationMsgList());
                            }
                        }
                        // Observable.just re-emits the same response object, so the reversal and
                        // storage done in later steps act on what the subscriber finally receives.
                        return Observable.just(queryInvitationMsgRsp);
                    }
                })
                .flatMap(new Func1<QueryInvitationMsgRsp, Observable<QueryInvitationMsgRsp>>() {
                    @Override
                    public Observable<QueryInvitationMsgRsp> call(QueryInvitationMsgRsp queryInvitationMsgRsp) {
                        // Reverses the server list in place, so the subscriber sees the reversed
                        // order. The marking step before this still used the server order. A
                        // response without a list gets an empty one.
                        if (queryInvitationMsgRsp.getInvitationMsgList() == null) {
                            queryInvitationMsgRsp.setInvitationMsgList(new ArrayList<InvitationMsg>());
                        }
                        Collections.reverse(queryInvitationMsgRsp.getInvitationMsgList());
                        return Observable.just(queryInvitationMsgRsp);
                    }
                })
                .flatMap(new Func1<QueryInvitationMsgRsp, Observable<QueryInvitationMsgRsp>>() {
                    @Override
                    public Observable<QueryInvitationMsgRsp> call(QueryInvitationMsgRsp queryInvitationMsgRsp) {
                        // The list cannot be null here, because the previous step replaced a
                        // missing one with an empty list; messages are written in the reversed
                        // order.
                        insertInvitationMsgs(queryInvitationMsgRsp);
                        return Observable.just(queryInvitationMsgRsp);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxSubscribe);
    }

    private void insertInvitationMsgs(QueryInvitationMsgRsp queryInvitationMsgRsp) {
        // Writes each message through the DAO's insertOrReplace, one call per message.
        InvitationMsgDao invitationMsgDao = DbManager.getInstance().getInvatationInfoDao();
        List<InvitationMsg> invitationMsgList = queryInvitationMsgRsp.getInvitationMsgList();
        for (InvitationMsg e : invitationMsgList) {
            invitationMsgDao.insertOrReplace(e);
        }
    }

    /**
     * Compares fetched messages against every stored one by msgID and flags at most one: the
     * earliest match in fetched order. For example, fetched A, B, C with B and C already stored
     * flags only B as an old message. An empty table returns without flagging anything.
     */
    public void handleIncitation(List<InvitationMsg> invitationMsgs) {
        //判断本地是否有消息
        List<InvitationMsg> invitationMsgList = getInvitationMsg();
        if (invitationMsgList == null || invitationMsgList.size()==0) {
            return;

        } else {
            //本地消息不为空，判断是否存在了
            for (int i = 0; i < invitationMsgs.size(); i++) {
                InvitationMsg newM = invitationMsgs.get(i);
                for (InvitationMsg e : invitationMsgList) {
                    if (newM.getMsgID().equals(e.getMsgID())) {
                        //新拉下来的消息已在本地存在，只标记第一条

                        invitationMsgs.get(i).setIsOldMessage(true);

                        return;
                    }
                }
            }
        }
    }


    /**
     * Loads the whole invitation table, so the comparison in handleIncitation grows with stored
     * messages times fetched ones.
     */
    public List<InvitationMsg> getInvitationMsg() {
        InvitationMsgDao invitationMsgDao = DbManager.getInstance().getInvatationInfoDao();
        return invitationMsgDao.loadAll();
    }

    /**
     * 处理邀请信息
     *
     * @param commonAccountInfo 邀请人信息
     * @param msgId             指定消息的id
     * @param cloudId           云相册的id
     * @param actionType        动作类型
     */
    public void dealRequestMsg(CommonAccountInfo commonAccountInfo, String msgId, String cloudId, int actionType, RxSubscribe<DealRequestMsgRsp> subscribe) {
        // All four values are forwarded unchanged; unlike the other requests here, the account
        // info comes from the caller rather than the session.
        DealRequestMsgReq req = new DealRequestMsgReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setMsgID(msgId);
        req.setCloudID(cloudId);
        req.setActionType(actionType);
        TvLogger.i("tag","DealRequestMsgReq: "+ req.toString());
        familyAlbumNetService.dealRequestMsg(req).compose(RxHelper.<DealRequestMsgRsp>handleJSONResult())
                .subscribe(subscribe);
    }

}
