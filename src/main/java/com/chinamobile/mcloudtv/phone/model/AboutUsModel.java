/*
 * Wraps version checking, task-center status, invitation-message queries and dynamic-info queries.
 * Most calls use a service from the CoreNetModel base, and the task-center call uses a separately
 * built Retrofit service. The two constructors fill different fields: the no-argument one sets
 * netService and the String one sets only taskCenterService. So queryInvitationMsg and
 * queryDynamicInfoList need the former and checkTaskStatus needs the latter, while checkVersion
 * fetches netService itself and works with either. Both list queries move to an io thread to
 * compare the response with rows saved in the local database, then deliver the result on the main
 * thread.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.ConditionList;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.DynamicInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.InvitationMsg;
import com.chinamobile.mcloudtv.bean.net.json.request.CheckVersionReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryDynamicInfoListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryInvitationMsgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.TaskCenterRedDot;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AboutUsModel extends CoreNetModel {

    private FamilyAlbumNetService netService;
    private FamilyAlbumNetService albumService;
    private FamilyAlbumNetService taskCenterService;

    public AboutUsModel(String url) {
        // Built without an RxJava call adapter, so its service methods return plain Retrofit
        // Calls, which is what checkTaskStatus hands back.
        taskCenterService = new Retrofit.Builder()
                .baseUrl(Constant.TASK_CENTER_RED_DOT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FamilyAlbumNetService.class);
    }

    public AboutUsModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    public void checkVersion(String version, RxSubscribe<CheckVersionRsp> rxSubscribe) {
        // Reassigned here so the method also works on instances from the String constructor, which
        // leave netService null.
        netService = getService(FamilyAlbumNetService.class);
        CheckVersionReq req = new CheckVersionReq();
        ConditionList conditionList = new ConditionList();
        // The condition list carries the fixed client type, source and channel from Constant plus
        // the caller's version string.
        conditionList.setClientType(Constant.clientType);
        conditionList.setxMMSource(Constant.xmmSource);
        conditionList.setxHuaweiChannelSrc(Constant.xhuaweichannedSrc);
        conditionList.setVersion(version);
        req.setConditionList(conditionList);
        netService.checkVersion(req).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * Returns an unexecuted Retrofit Call, so the caller decides whether to execute or enqueue it.
     * authorization is sent verbatim as the Authorization header.
     */
    public Call<TaskStatusRsq> checkTaskStatus(String authorization, String tel) {
        Map<String,String> map = new HashMap<>();
        map.put("Content-Type","application/json");
        map.put("Authorization",authorization);
        TaskCenterRedDot taskReq = new TaskCenterRedDot();
        taskReq.setAccount(tel);
        return taskCenterService.checkTaskStatus(map,taskReq);
    }

    public void queryInvitationMsg(RxSubscribe<QueryInvitationMsgRsp> rxSubscribe) {
        QueryInvitationMsgReq queryInvitationMsgReq = new QueryInvitationMsgReq();
        queryInvitationMsgReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        PageInfo pageInfo = new PageInfo();
        // Requests only the first page, with up to 100 messages.
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(100);
        queryInvitationMsgReq.setPageInfo(pageInfo);
        netService.queryInvitationMsg(queryInvitationMsgReq)
                .compose(RxHelper.<QueryInvitationMsgRsp>handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryInvitationMsgRsp, Observable<QueryInvitationMsgRsp>>() {
                    @Override
                    public Observable<QueryInvitationMsgRsp> call(QueryInvitationMsgRsp queryInvitationMsgRsp) {
                        // A response without a message list passes through with its total count
                        // unchanged.
                        if (queryInvitationMsgRsp != null && queryInvitationMsgRsp.getInvitationMsgList() != null) {
                            handleIncitation(queryInvitationMsgRsp);
                        }
                        return Observable.just(queryInvitationMsgRsp);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxSubscribe);
    }

    /**
     * Lowers the response's total count by the number of returned messages whose msgID matches a
     * locally saved message. The break counts each returned message at most once, even if the
     * database holds duplicates. For example, a total count of 5 with 2 of the returned IDs stored
     * locally becomes 3; with nothing stored, the count stays as it is.
     */
    public void handleIncitation(QueryInvitationMsgRsp queryInvitationMsgRsp) {
        List<InvitationMsg> inviteMsgList = queryInvitationMsgRsp.getInvitationMsgList();
        List<InvitationMsg> dbList = getInvitationMsg();
        int count = 0;
        if (dbList==null || dbList.size()==0) {
            return;
        } else {
            for (int i=0; i<inviteMsgList.size(); i++) {
                for (InvitationMsg invitationMsg:dbList) {
                    if (inviteMsgList.get(i).getMsgID().equals(invitationMsg.getMsgID())) {
                        count ++;
                        break;
                    }
                }
            }
        }
        queryInvitationMsgRsp.setTotalCount(queryInvitationMsgRsp.getTotalCount()-count);
    }

    public List<InvitationMsg> getInvitationMsg(){
        return DbManager.getInstance().getInvatationInfoDao().loadAll();
    }

    /**
     * Assigned on the io thread before the response is emitted, so the subscriber's main-thread
     * callback sees the value for the current response. When a response has no dynamic list, it
     * keeps the value from the previous call.
     */
    public boolean mIsOldMessage;
    public void queryDynamicInfoList(PageInfo info, RxSubscribe<QueryDynamicInfoListRsp> rxSubscribe) {
        QueryDynamicInfoListReq req = new QueryDynamicInfoListReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Every call sends an empty dynamic ID and sort 2. When info is null, the request carries
        // no page info at all.
        req.setDynamicID("");
        req.setSort(2);
        if (info != null) {
            req.setPageInfo(info);
        }
        TvLogger.i("tag", "QueryDynamicInfoListReq: "+req.toString());
        netService.queryDynamicInfoList(req)
                .compose(RxHelper.<QueryDynamicInfoListRsp>handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryDynamicInfoListRsp, Observable<QueryDynamicInfoListRsp>>() {
                    @Override
                    public Observable<QueryDynamicInfoListRsp> call(QueryDynamicInfoListRsp queryDynamicInfoListRsp) {
                        if (queryDynamicInfoListRsp != null && queryDynamicInfoListRsp.getDynamicInfoList() != null) {
                            mIsOldMessage = handleDynamicInfo(queryDynamicInfoListRsp.getDynamicInfoList());
                        }
                        return Observable.just(queryDynamicInfoListRsp);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxSubscribe);
    }

    /**
     * Returns true when nothing is stored locally, when the given list is null or empty, or when
     * the first item's dynamic ID matches any stored item. Only the first item is compared. For
     * example, with stored IDs {A, B}, a response starting at B gives true and one starting at C
     * gives false.
     */
    public boolean handleDynamicInfo(List<DynamicInfo> dynamicInfoList) {
        List<DynamicInfo> dbList = getDymamicInfo();
        if (dbList==null || dbList.size()==0) {
            return true;
        } else {
            if (dynamicInfoList==null || dynamicInfoList.size()==0) {
                return true;
            }
            for (DynamicInfo info:dbList) {
                if (dynamicInfoList.get(0).getDynamicID().equals(info.getDynamicID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads every stored row each time it is called; handleDynamicInfo calls it once per response.
     */
    public List<DynamicInfo> getDymamicInfo(){
        return DbManager.getInstance().getDynamicInfoDao().loadAll();
    }

}
