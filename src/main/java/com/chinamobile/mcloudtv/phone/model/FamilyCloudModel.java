/*
 * Fetches the account's family clouds and a music-type content list from the album network
 * service, and hands each result to the caller's RxSubscribe. The QueryFamilyCloud overloads all
 * lead to one request builder: the shortest supplies an empty string, and the next supplies a
 * first page of 99 entries. Family-cloud replies are reordered newest-first on an IO thread, then
 * delivered on the Android main thread. The content query reads the selected family cloud from
 * CommonUtil and adds a Basic authorization header built from the stored user info and token.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FamilyCloudModel extends CoreNetModel {
    /**
     * Service proxy obtained once per model instance from CoreNetModel and shared by both kinds of
     * request.
     */
    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    public void QueryFamilyCloud(RxSubscribe<QueryFamilyCloudRsp> subscribe) {
        QueryFamilyCloud("", subscribe);
    }

    public void QueryFamilyCloud(String str, RxSubscribe<QueryFamilyCloudRsp> subscribe) {
        PageInfo pageinfo = new PageInfo();
        // Callers of the shorter overloads get page 1 with up to 99 clouds, so they see a single
        // page only.
        pageinfo.setPageSize(99);
        pageinfo.setPageNum(1);
        QueryFamilyCloud(pageinfo, str, subscribe);
    }

    public void QueryFamilyCloud(PageInfo pageInfo, String str, RxSubscribe<QueryFamilyCloudRsp> subscribe) {
        QueryFamilyCloudReq req = new QueryFamilyCloudReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setPageInfo(pageInfo);
        // The reply is checked by handleJSONResult and sorted on an IO thread, which keeps the
        // nested loop off the UI thread. It is then switched back to the main thread so the
        // subscriber can update views.
        mFANetService.queryFamilyCloud(req)
                .compose(RxHelper.<QueryFamilyCloudRsp>handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryFamilyCloudRsp, Observable<QueryFamilyCloudRsp>>() {
                    @Override
                    public Observable<QueryFamilyCloudRsp> call(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                        // The sort works in place on the reply's own list, so the same object is
                        // passed on through Observable.just. If parseLong throws here, RxJava
                        // routes the exception to the subscriber's error path.
                        sortByCreateTime(queryFamilyCloudRsp);
                        return Observable.just(queryFamilyCloudRsp);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);
    }

    // Sorts the family clouds by create time, newest first
    private void sortByCreateTime(QueryFamilyCloudRsp rsp) {
        // Only a reply whose result code is "0" is sorted; any other reply passes through
        // unchanged.
        if (rsp != null && rsp.getResult() != null && rsp.getResult().getResultCode().equals("0")) {
            List<FamilyCloud> familyCloudList = rsp.getFamilyCloudList();
            // Bubble sort: each pass walks from the end down to i and swaps neighbours when the
            // later one is newer, which moves the newest remaining entry to index i. Example with
            // times [1, 3, 2]: pass 0 moves 3 ahead of 1, giving [3, 1, 2]; pass 1 moves 2 ahead
            // of 1, giving [3, 2, 1]. An empty or one-element list skips the loop because size()-1
            // is at most 0.
            for (int i = 0; i < familyCloudList.size() - 1; i++) {
                for (int j = familyCloudList.size() - 1; j > i; j--) {
                    // createTime must be a decimal string that fits in a long. Equal times are not
                    // swapped, so clouds with the same time keep their relative order.
                    if (Long.parseLong(familyCloudList.get(j).getCreateTime()) >
                            Long.parseLong(familyCloudList.get(j - 1).getCreateTime())) {
                        FamilyCloud familyCloud = familyCloudList.get(j);
                        familyCloudList.set(j, familyCloudList.get(j - 1));
                        familyCloudList.set(j - 1, familyCloud);
                    }
                }
            }
        }
    }

    public void queryContentList(RxSubscribe subscribe) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        QueryMusicListReq queryMusicListReq = new QueryMusicListReq();
        queryMusicListReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // A family cloud must already be selected in CommonUtil, because its cloud ID scopes this
        // query.
        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        queryMusicListReq.setCloudID(familyCloud.getCloudID());
        queryMusicListReq.setCloudType(1);
        queryMusicListReq.setCatalogType(2);
        queryMusicListReq.setCatalogID("");
        queryMusicListReq.setPageInfo(pageInfo);
        queryMusicListReq.setSortDirection(1);
        // Unlike QueryFamilyCloud, this request carries an authorization header, and it is
        // delivered without any scheduler change here.
        mFANetService.queryContentList(getAuthorization(), queryMusicListReq)
                .compose(RxHelper.handleJSONResult()).subscribe(subscribe);

    }

    @NonNull
    private String getAuthorization() {
        // When no user info or account info is stored, the method returns an empty string and the
        // request goes out with an empty header value.
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        String authorization = "";
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            if (commonAccountInfo != null) {
                String userCode = commonAccountInfo.getAccount();
                String password = SharedPrefManager.getString("token", "");
                // Example: account a and token b give ph5:a:b, which Base64 encodes to
                // cGg1OmE6Yg==, so the header is Basic cGg1OmE6Yg==. getBytes uses the platform
                // default charset.
                StringBuilder stringBuilder = new StringBuilder("ph5:" + userCode + ":" + password);
                authorization = "Basic " + new String(Base64.encodeBase64(stringBuilder.toString().getBytes()));
            }
        }
        return authorization;
    }
}
