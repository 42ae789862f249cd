/*
 * Sends album and family-cloud management requests: editing an album's name, theme date or cover,
 * editing nicknames, adding or removing members, quitting or deleting a cloud, hiding a cloud on
 * TV, and listing or counting content. The FamilyAlbumNetService fetched in the constructor is the
 * only state, so the methods can be called in any order. Most public methods follow one path:
 * build a request bean, attach the account from CommonUtil.getCommonAccountInfo(), call the
 * service, pass the result through RxHelper.handleJSONResult() and subscribe the caller's
 * RxSubscribe, which receives the result. queryContentList is the only call here that also sends
 * an Authorization header.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AddCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteOrQuitPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.HideFamilyCloudOnTVReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoMemberCntLimitReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QuitFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteOrQuitPhotoMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QuitFamilyCloudRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class ModifyPhotoAlbumModel extends CoreNetModel {

    /**
     * Obtained once in the constructor through CoreNetModel.getService and shared by every request
     * method below.
     */
    private FamilyAlbumNetService mFANetService;
    /**
     * Pipe-separated list of image and video extensions sent as the content suffix filter in
     * queryContentInfoCount. Each entry appears in the case written here, and heic is listed in
     * both cases; to accept another format, append "|ext".
     */
    public static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC";

    /**
     * The service must exist before any request method runs, so it is fetched here rather than per
     * call.
     */
    public ModifyPhotoAlbumModel(){
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 执行网络请求之前先判断网络是否正常
     */
    public boolean isNetWorkConnected(Context context) {
        // The request methods in this class do not call this themselves, so callers check
        // connectivity before starting a request.
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * Uses the same ModifyCloudPhotoReq as modifyAlbumthemeDate, and additionally fills the cover
     * ID. The album name and theme date are sent in the same request.
     */
    public void modifyAlbumCover(String photoId, String cloudID, String themeDate, String photoName, String coverId,  RxSubscribe<ModifyCloudPhotoRsp> photoRsp) {
        ModifyCloudPhotoReq modifyCloudReq = new ModifyCloudPhotoReq();
        modifyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        modifyCloudReq.setCloudID(cloudID);
        modifyCloudReq.setPhotoID(photoId);
        modifyCloudReq.setPhotoName(photoName);
        modifyCloudReq.setThemeDate(themeDate);
        modifyCloudReq.setPhotoCoverID(coverId);
        mFANetService.modifyCloudPhoto(modifyCloudReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(photoRsp);
    }
    /**
     * Sends themeName in the photo-name field together with the theme date, and leaves the cover
     * ID unset.
     */
    public void modifyAlbumthemeDate(String photoId, String themeName, String cloudID, String themeDate,  RxSubscribe<ModifyCloudPhotoRsp> photoRsp) {
        ModifyCloudPhotoReq modifyCloudReq = new ModifyCloudPhotoReq();
        modifyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        modifyCloudReq.setCloudID(cloudID);
        modifyCloudReq.setPhotoID(photoId);
        modifyCloudReq.setPhotoName(themeName);
        modifyCloudReq.setThemeDate(themeDate);
        mFANetService.modifyCloudPhoto(modifyCloudReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(photoRsp);
    }

    /**
     * Uses the modifyPhotoMember endpoint: the new nickname goes in a ModifyCloudMemberReq for the
     * given cloud.
     */
    public void modifyFamilyCloudNickname(String cloudID, String nickName,  RxSubscribe<ModifyCloudMemberRsp> mSubscriber) {
        ModifyCloudMemberReq modifyCloudMemberReq = new ModifyCloudMemberReq();
        modifyCloudMemberReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        modifyCloudMemberReq.setCloudID(cloudID);
        modifyCloudMemberReq.setCloudNickName(nickName);
        mFANetService.modifyPhotoMember(modifyCloudMemberReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }

    /**
     * Identifies the album by both its photo ID and the cloud ID that holds it.
     */
    public void deleteCloudAlbum(String photoId, String cloudID, RxSubscribe<DeleteCloudPhotoRsp> photoRsp) {
        DeleteCloudPhotoReq deletePhotoReq = new DeleteCloudPhotoReq();
        deletePhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        deletePhotoReq.setPhotoId(photoId);
        deletePhotoReq.setCloudID(cloudID);
        mFANetService.deleteCloudPhoto(deletePhotoReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(photoRsp);
    }

    /**
     * Builds a one-entry member list whose account is the phone number with account type "1". The
     * photoId argument is sent in the request's cloud ID field.
     */
    public void addAlbumMember(String phone, String photoId, RxSubscribe<AddCloudMemberRsp> addCloudRsp) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccountType("1");
        commonAccountInfo.setAccount(phone);
        AddCloudMemberReq addCloudMemberReq = new AddCloudMemberReq();
        addCloudMemberReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        ArrayList<CommonAccountInfo> listMember = new ArrayList<>();
        listMember.add(commonAccountInfo);
        addCloudMemberReq.setMemberAccountList(listMember);
        addCloudMemberReq.setCloudID(photoId);
        // Logs the full request through its toString under the tag "tag".
        TvLogger.i("tag", "AddCloudMemberReq: " +addCloudMemberReq.toString());
        mFANetService.addCloudMember(addCloudMemberReq).compose(RxHelper.handleJSONResult()).subscribe(addCloudRsp);
    }

    /**
     * Builds one CommonAccountInfo with account type "1" for each string in mMemberList, in list
     * order. For example, two numbers give two members in a single request. An empty list sends an
     * empty member list, and a null list throws NullPointerException in the loop before any
     * request.
     */
    public void addFamilyCloudMember(List<String> mMemberList, String familyCloudId, RxSubscribe<AddCloudMemberRsp> addCloudRsp) {
        ArrayList<CommonAccountInfo> listMember = new ArrayList<>();
        for (int i = 0; i < mMemberList.size(); i++) {
            CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
            commonAccountInfo.setAccountType("1");
            commonAccountInfo.setAccount(mMemberList.get(i));
            listMember.add(commonAccountInfo);
        }
        AddCloudMemberReq addCloudMemberReq = new AddCloudMemberReq();
        addCloudMemberReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        addCloudMemberReq.setMemberAccountList(listMember);
        addCloudMemberReq.setCloudID(familyCloudId);
        TvLogger.i("tag", "AddCloudMemberReq: " +addCloudMemberReq.toString());
        mFANetService.addCloudMember(addCloudMemberReq).compose(RxHelper.handleJSONResult()).subscribe(addCloudRsp);
    }

    /**
     * Four-argument overload, chosen by arity over the two-argument quitFamilyCloud further down.
     * The phone argument goes in the request's action-type field and cloudID in its photo-ID
     * field, and the result comes back as a DeleteOrQuitPhotoMemberRsp.
     */
    public void quitFamilyCloud(String phone, String cloudID, List<CommonAccountInfo> listMember, RxSubscribe<DeleteOrQuitPhotoMemberRsp> quitCloudRsp) {
        DeleteOrQuitPhotoMemberReq deleteOrQuitPhotoMemberReq = new DeleteOrQuitPhotoMemberReq();
        deleteOrQuitPhotoMemberReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        deleteOrQuitPhotoMemberReq.setActionType(phone);
        deleteOrQuitPhotoMemberReq.setPhotoID(cloudID);
        deleteOrQuitPhotoMemberReq.setMemberAccountList(listMember);
        mFANetService.deleteOrQuitePhotoMember(deleteOrQuitPhotoMemberReq).compose(RxHelper.handleJSONResult()).subscribe(quitCloudRsp);
    }
    /**
     * Builds exactly the same DeleteOrQuitPhotoMemberReq as the four-argument quitFamilyCloud.
     * Whatever is passed as tvNumber goes in the action-type field.
     */
    public void removeFriend(String tvNumber, String cloudID, List<CommonAccountInfo> listMember, RxSubscribe<DeleteOrQuitPhotoMemberRsp> deleteCloudRsp) {
        DeleteOrQuitPhotoMemberReq deleteOrQuitPhotoMemberReq = new DeleteOrQuitPhotoMemberReq();
        deleteOrQuitPhotoMemberReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        deleteOrQuitPhotoMemberReq.setActionType(tvNumber);
        deleteOrQuitPhotoMemberReq.setPhotoID(cloudID);
        deleteOrQuitPhotoMemberReq.setMemberAccountList(listMember);
        mFANetService.deleteOrQuitePhotoMember(deleteOrQuitPhotoMemberReq).compose(RxHelper.handleJSONResult()).subscribe(deleteCloudRsp);
    }

    /**
     * Uses the separate deleteCloudMember endpoint and DeleteCloudMemberReq. The caller's list
     * goes in the member account info field unchanged.
     */
    public void deleteCloudMember(String mCloudID, List<CommonAccountInfo> mDeleteFriend, RxSubscribe<DeleteCloudMemberRsp> deleteCloudRsp) {
        DeleteCloudMemberReq deleteCloudMemberReq = new DeleteCloudMemberReq();
        deleteCloudMemberReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        deleteCloudMemberReq.setMemberAccountInfo(mDeleteFriend);
        deleteCloudMemberReq.setCloudID(mCloudID);
        mFANetService.deleteCloudMember(deleteCloudMemberReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(deleteCloudRsp);
    }

    /**
     * The two-argument overload posts a QuitFamilyCloudReq that carries only the current account
     * and the cloud ID.
     */
    public void quitFamilyCloud(String familyCloudId, RxSubscribe<QuitFamilyCloudRsp> quitFamilyCloudRspService) {
        QuitFamilyCloudReq quitCloudReq = new QuitFamilyCloudReq();
        quitCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        quitCloudReq.setCloudID(familyCloudId);
        mFANetService.quitFamilyCloud(quitCloudReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(quitFamilyCloudRspService);
    }

    public void refreshAlbumMember() {

    }

    /**
     * Unlike the other methods here, this one sends the account info the caller passes in instead
     * of CommonUtil.getCommonAccountInfo().
     */
    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo, RxSubscribe<QueryPhotoMemberCntLimitRsp> memberCntLimitRsp) {
        QueryPhotoMemberCntLimitReq queryPhotoMemberCntLimitReq = new QueryPhotoMemberCntLimitReq();
        queryPhotoMemberCntLimitReq.setCommonAccountInfo(commonAccountInfo);
        mFANetService.queryPhotoMemberCntLimit(queryPhotoMemberCntLimitReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(memberCntLimitRsp);
    }

    /**
     * Deletes the whole family cloud identified by mCloudID, as opposed to deleteCloudAlbum, which
     * removes one album inside a cloud.
     */
    public void deleteFamilyCloud(String mCloudID, RxSubscribe<DeleteFamilyCloudRsp> deleteFamilyRsp) {
        DeleteFamilyCloudReq deleteCloudReq = new DeleteFamilyCloudReq();
        deleteCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        deleteCloudReq.setCloudID(mCloudID);
        mFANetService.deleteFamilyCloud(deleteCloudReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(deleteFamilyRsp);
    }

    /**
     * Renames the family cloud itself through ModifyFamilyCloudReq, separate from the per-member
     * nickname in modifyFamilyCloudNickname.
     */
    public void modifyFamilyName(String cloudID, String cloudName, RxSubscribe<ModifyFamilyCloudRsp> mSubscriber) {
        ModifyFamilyCloudReq modifyFamilyCloudReq = new ModifyFamilyCloudReq();
        modifyFamilyCloudReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        modifyFamilyCloudReq.setCloudID(cloudID);
        modifyFamilyCloudReq.setCloudName(cloudName);
        mFANetService.modifyFamilyCloud(modifyFamilyCloudReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }

    /**
     * The tag string carries the hidden-on-TV flag as digits.
     */
    public void modifyFamilyCloudIsHide(String mCloudID, String tag, RxSubscribe<HideFamilyCloudOnTVRsp> mSubscriber) {
        HideFamilyCloudOnTVReq hideCloudOnTVReq = new HideFamilyCloudOnTVReq();
        hideCloudOnTVReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        hideCloudOnTVReq.setCloudID(mCloudID);
        // Integer.parseInt turns "1" into 1. A null or non-numeric tag throws
        // NumberFormatException here, before the request is built fully or sent.
        hideCloudOnTVReq.setHiddenOnTV(Integer.parseInt(tag));
        mFANetService.hideFamilyCloudOnTV(hideCloudOnTVReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }

    /**
     * Always asks for page 1 of catalog type 2 in cloud type 1, with an empty catalog ID and only
     * the page number set on PageInfo. The cloud always comes from CommonUtil.getFamilyCloud(),
     * because this class has no cloud override.
     */
    public void queryContentList(RxSubscribe mSubscriber) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        QueryMusicListReq queryMusicListReq = new QueryMusicListReq();
        queryMusicListReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryMusicListReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        queryMusicListReq.setCloudType(1);
        queryMusicListReq.setCatalogType(2);
        queryMusicListReq.setCatalogID("");
        queryMusicListReq.setPageInfo(pageInfo);
        queryMusicListReq.setSortDirection(1);
        // This endpoint takes an Authorization header as well as the request body, built by
        // getAuthorization below.
        mFANetService.queryContentList(getAuthorization(), queryMusicListReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }

    @NonNull
    private String getAuthorization() {
        // Reads the stored user under the preference key "user_info". Without it, or without its
        // account info, the method falls through to the empty result.
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);

        if (userInfo != null) {
            CommonAccountInfo accountInfo = userInfo.getCommonAccountInfo();
            if (accountInfo != null) {
                String userName = accountInfo.getAccount();
                // The password part is the stored "token" preference, which becomes an empty
                // string when absent. In that case the credential ends in a bare colon.
                String passWord = SharedPrefManager.getString("token", "");
                StringBuilder jsonToken = new StringBuilder("ph5" + ":"
                        + userName + ":" + passWord);
                // HTTP Basic form over "ph5:account:token", encoded with the platform default
                // charset. For example, account "abc" with token "t" gives "ph5:abc:t", which is
                // sent as "Basic cGg1OmFiYzp0".
                return "Basic " + new String(Base64.encodeBase64(jsonToken.toString().getBytes()));
            }
        }
        // An empty string rather than null keeps the @NonNull promise when no user is stored.
        return "";
    }

    public void modifyIsShowTv(boolean checked) {

    }


    public void queryContentInfoCount(String catalogID,RxSubscribe<QueryContentInfoRsp> mSubscriber) {
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Asks for content type 1 in the given catalog with the sum flag set to 2. The item range
        // runs from 1 to 50, so any count or list it returns comes from a request capped at that
        // range.
        queryContentInfoReq.setIsSumnum(2);
        queryContentInfoReq.setContentType(1);
        queryContentInfoReq.setCatalogID(catalogID);
        queryContentInfoReq.setStartNumber(1);
        queryContentInfoReq.setEndNumber(50);
        queryContentInfoReq.setContentSuffix(FILTER_SUFFIX);  // 过滤文件格式

        mFANetService.queryContentInfo(queryContentInfoReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(mSubscriber);
    }
}
