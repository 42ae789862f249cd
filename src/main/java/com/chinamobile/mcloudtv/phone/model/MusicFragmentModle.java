/*
 * Handles a family cloud's music catalog (type 2 in cloud type 1): listing it, getting play and
 * download URLs, deleting items, and creating a family cloud. The only state besides the service
 * is familyCloudId, set through setFamilyCloudID and read when each content request is built, so
 * set it before querying. The four content calls send an Authorization header from
 * getAuthorization and pass results through RxHelper.handleJSONResult() to the caller's
 * subscriber. CreateFamilyCloud ignores familyCloudId and sends no header.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.support.annotation.NonNull;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryDeleteMusicReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicDownLoadUrlReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicPlayUrlReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class MusicFragmentModle extends CoreNetModel {

    private final FamilyAlbumNetService familyAlbumNetService;
    /**
     * Null until setFamilyCloudID is called.
     */
    private String familyCloudId;

    public MusicFragmentModle() {
        familyAlbumNetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 传入家庭云ID
     */
    public void setFamilyCloudID(String familyCloudId) {
        this.familyCloudId = familyCloudId;
    }

    /**
     * The caller's PageInfo is passed through unchanged, so the caller controls both the page and
     * its size.
     */
    public void queryContentList(PageInfo pageInfo, RxSubscribe mSubscriber) {
        QueryMusicListReq queryMusicListReq = new QueryMusicListReq();
        queryMusicListReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Listing, play URL, download URL and delete use the cloud set through setFamilyCloudID,
        // or CommonUtil.getFamilyCloud() when none was set.
        if(familyCloudId == null){
            queryMusicListReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        }else {
            queryMusicListReq.setCloudID(familyCloudId);
        }
        queryMusicListReq.setCloudType(1);
        queryMusicListReq.setCatalogType(2);
        queryMusicListReq.setCatalogID("");
        queryMusicListReq.setPageInfo(pageInfo);
        queryMusicListReq.setSortDirection(1);
        familyAlbumNetService.queryContentList(getAuthorization(), queryMusicListReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }

    public void getFileWatchURL(String mContentID, RxSubscribe mSubscriber) {
        QueryMusicPlayUrlReq queryMusicPlayUrlReq = new QueryMusicPlayUrlReq();
        queryMusicPlayUrlReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryMusicPlayUrlReq.setContentID(mContentID);
        // Play URL, download URL and delete all send the same music path from
        // CommonUtil.getCloudMusicPath() next to the content IDs.
        queryMusicPlayUrlReq.setPath(CommonUtil.getCloudMusicPath());
        queryMusicPlayUrlReq.setCloudID(familyCloudId == null ? CommonUtil.getFamilyCloud().getCloudID() : familyCloudId);
        queryMusicPlayUrlReq.setCloudType(1);
        queryMusicPlayUrlReq.setCatalogType(2);
        familyAlbumNetService.getFileWatchURL(getAuthorization(), queryMusicPlayUrlReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }

    /**
     * Builds the same fields as getFileWatchURL and differs only in request type and endpoint.
     */
    public void getFileDownLoadURL(String mContentID, RxSubscribe mSubscriber) {
        QueryMusicDownLoadUrlReq queryMusicDownLoadUrlReq = new QueryMusicDownLoadUrlReq();
        queryMusicDownLoadUrlReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryMusicDownLoadUrlReq.setContentID(mContentID);
        queryMusicDownLoadUrlReq.setPath(CommonUtil.getCloudMusicPath());
        queryMusicDownLoadUrlReq.setCloudID(familyCloudId == null ? CommonUtil.getFamilyCloud().getCloudID() : familyCloudId);
        queryMusicDownLoadUrlReq.setCloudType(1);
        queryMusicDownLoadUrlReq.setCatalogType(2);
        familyAlbumNetService.getFileDownLoadURL(getAuthorization(), queryMusicDownLoadUrlReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }

    /**
     * Sends all content IDs in a single request. The list is not checked, so an empty list goes
     * out as is.
     */
    public void deleteContents(List<String> contentList, RxSubscribe mSubscriber) {
        QueryDeleteMusicReq queryDeleteMusicReq = new QueryDeleteMusicReq();
        queryDeleteMusicReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryDeleteMusicReq.setContentIDList(contentList);
        queryDeleteMusicReq.setPath(CommonUtil.getCloudMusicPath());
        queryDeleteMusicReq.setCloudID(familyCloudId == null ? CommonUtil.getFamilyCloud().getCloudID() : familyCloudId);
        queryDeleteMusicReq.setCloudType(1);
        queryDeleteMusicReq.setCatalogType(2);
        familyAlbumNetService.deleteContents(getAuthorization(), queryDeleteMusicReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }

    @NonNull
    private String getAuthorization() {
        // Same logic as the private getAuthorization in ModifyPhotoAlbumModel, so a change to the
        // header format has to be made in both classes. A missing stored user or missing account
        // info yields "", and a missing token leaves an empty password after "ph5:account:".
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);

        if (userInfo != null) {
            CommonAccountInfo accountInfo = userInfo.getCommonAccountInfo();
            if (accountInfo != null) {
                String userName = accountInfo.getAccount();
                String passWord = SharedPrefManager.getString("token", "");
                StringBuilder jsonToken = new StringBuilder("ph5" + ":"
                        + userName + ":" + passWord);
                return "Basic " + new String(Base64.encodeBase64(jsonToken.toString().getBytes()));
            }
        }
        return "";
    }

    /**
     * The cloudNumber argument goes in the request's family cloud type field. Only the current
     * account, name and type are sent.
     */
    public void CreateFamilyCloud(String cloudName, int cloudNumber, RxSubscribe<CreateFamilyCloudRsp> rspRxSubscribe) {
        CreateFamilyCloudReq createFamilyCloudReq = new CreateFamilyCloudReq();
        createFamilyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        createFamilyCloudReq.setFamilyCloudName(cloudName);
        createFamilyCloudReq.setFamilyCloudType(cloudNumber);
        familyAlbumNetService.createFamilyCloud(createFamilyCloudReq)
                .compose(RxHelper.<CreateFamilyCloudRsp>handleJSONResult())
                .subscribe(rspRxSubscribe);
    }
}
