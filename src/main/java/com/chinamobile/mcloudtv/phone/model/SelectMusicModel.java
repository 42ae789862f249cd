/*
 * Backs a music picker. It queries music files in a catalog, lists the music catalog of a family
 * cloud, deletes cloud music, and builds the fixed list of built-in background tracks. The network
 * calls go through the family album service and compose the JSON result handler before reaching
 * the caller's subscriber. Listing and deletion use the cloud ID given to setFamilyCloudID, or the
 * current family cloud from CommonUtil while none was set, so setFamilyCloudID must be called
 * first to target another cloud. The list request also carries a Basic authorization header built
 * from stored preferences.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.support.annotation.NonNull;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteContentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class SelectMusicModel extends CoreNetModel {
    /**
     * Pipe-separated suffixes sent as the content suffix filter, so only mp3 and m4a files are
     * requested.
     */
    private static final String FILTER_SUFFIX = "mp3|m4a";
    /**
     * Equals the number of entries that getSysMusicList returns.
     */
    public static final int SYS_MUISC_NUMBER = 4;

    private FamilyAlbumNetService mFANetService;

    /**
     * Null until setFamilyCloudID is called; while it is null, listing and deletion fall back to
     * the current family cloud.
     */
    private String familyCloudId;

    public SelectMusicModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public void setFamilyCloudID(String cloudId) {
        this.familyCloudId = cloudId;
    }

    /**
     * 根据目录查询音乐
     */
    public void queryMusicList(int startNumber, int endNumber, RxSubscribe<QueryContentInfoRsp> subscribe) {
        QueryContentInfoReq reqData = new QueryContentInfoReq();
        reqData.setChannelList("");
        reqData.setCatalogID("00019700101000000205");
        reqData.setIsSumnum(1);
        reqData.setContentSortType(0);
        reqData.setSortDirection(0);
        reqData.setContentType(0);
        reqData.setContentSuffix(FILTER_SUFFIX);
        // The range is forwarded unchanged, so the caller decides which slice of results is
        // requested.
        reqData.setStartNumber(startNumber);
        reqData.setEndNumber(endNumber);
        reqData.setPhotoType("4");
        reqData.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        mFANetService.queryContentInfo(reqData)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 根据目录查询音乐
     */
    public void queryContentList(RxSubscribe subscribe) {
        QueryMusicListReq queryMusicListReq = new QueryMusicListReq();
        queryMusicListReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        if (familyCloudId == null) {
            queryMusicListReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        } else {
            queryMusicListReq.setCloudID(familyCloudId);
        }
        queryMusicListReq.setCloudType(1);
        queryMusicListReq.setCatalogType(2);
        queryMusicListReq.setCatalogID("");
        queryMusicListReq.setSortDirection(1);



        // Unlike the other calls here, this one sends an authorization value, which is an empty
        // string when no user info is stored.
        mFANetService.queryContentList(getAuthorization(), queryMusicListReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    @NonNull
    private String getAuthorization() {
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        String userName, pwd;
        if (userInfo != null && userInfo.getCommonAccountInfo() != null) {
            userName = userInfo.getCommonAccountInfo().getAccount();
            pwd = SharedPrefManager.getString("token", "");
        } else {
            // Without stored user info or its account info there are no credentials, so an empty
            // string is returned instead of null, keeping the @NonNull contract.
            return "";
        }
        // The header is "Basic " followed by the Base64 of "ph5:<account>:<token>". The token
        // defaults to an empty string, so a missing token still gives a header, with an empty part
        // after the last colon.
        StringBuilder sb = new StringBuilder("ph5:" + userName + ":" + pwd);
        return "Basic " + new String(Base64.encodeBase64(sb.toString().getBytes()));
    }

    /**
     * 删除音乐
     *
     * @param contentID
     * @param subscribe
     */
    public void deleteMusic(List<String> contentID, RxSubscribe<DeleteContentsRsp> subscribe) {
        DeleteContentsReq deleteContentsReq = new DeleteContentsReq();
        deleteContentsReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        deleteContentsReq.setContentIDList(contentID);
        // The path comes from CommonUtil's cloud music path and not from the caller, so only the
        // content IDs and the cloud vary.
        deleteContentsReq.setPath(CommonUtil.getCloudMusicPath());
        if (familyCloudId == null) {
            deleteContentsReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        } else {
            deleteContentsReq.setCloudID(familyCloudId);
        }
        deleteContentsReq.setCloudType(1);
        deleteContentsReq.setCatalogType(2);
        mFANetService.deleteContents(deleteContentsReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 获取音乐中系统的音乐
     */
    public List<MusicBean> getSysMusicList() {
        // Builds a new list on each call, with indexes 0 to 3 matching list order and names taken
        // from string resources through the application context.
        List<MusicBean> musicBeanList = new ArrayList<>();

        MusicBean musicBean1 = new MusicBean();
        musicBean1.setMusicName(BootApplication.getAppContext().getString(R.string.music_default_1));
        musicBean1.setContetnId("default_music_1");
        musicBean1.setIndex(0);
        // This first entry gets resource ID -1, while the other three point at raw audio
        // resources, so code reading resId sees -1 only here.
        musicBean1.setResId(-1);

        MusicBean musicBean2 = new MusicBean();
        musicBean2.setMusicName(BootApplication.getAppContext().getString(R.string.music_default_2));
        musicBean2.setContetnId("default_music_2");
        musicBean2.setIndex(1);
        musicBean2.setResId(R.raw.bg_music1);

        MusicBean musicBean3 = new MusicBean();
        musicBean3.setMusicName(BootApplication.getAppContext().getString(R.string.music_default_3));
        musicBean3.setContetnId("default_music_3");
        musicBean3.setIndex(2);
        musicBean3.setResId(R.raw.bg_music2);

        MusicBean musicBean4 = new MusicBean();
        musicBean4.setMusicName(BootApplication.getAppContext().getString(R.string.music_default_4));
        musicBean4.setContetnId("default_music_4");
        musicBean4.setIndex(3);
        musicBean4.setResId(R.raw.bg_music3);

        musicBeanList.add(musicBean1);
        musicBeanList.add(musicBean2);
        musicBeanList.add(musicBean3);
        musicBeanList.add(musicBean4);

        return musicBeanList;
    }
}
