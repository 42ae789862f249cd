/*
 * Sets out both sides of a music list screen. The presenter lists, downloads, plays and deletes
 * music, creates a family cloud and pushes messages. The view has success and failure callbacks
 * that line up with most of those requests, plus loading, empty and no-network states. pushMessage
 * is the only presenter request with no matching view callback.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface MusicFragmentContract {
    public interface view extends BaseView {
        /**
         * Carries the same name, id and type values that getFileDownLoadURL takes, together with
         * the resolved url.
         */
        public void queryDownLoadUrlSuc(String url, String Name, String id, String type);
        public void queryDownLoadUrlFail();
        /**
         * The page info comes back as a String here, while queryContentList takes a PageInfo
         * object.
         */
        public void queryContentListSuc(List<QueryMusicListRsp.CloudContent> lists, String pageInfo);
        public void queryContentListFail(String errorMessage);
        public void createFamilyCloudSuccess(CreateFamilyCloudRsp createFamilyCloudRsp);
        public void createFamilyCloudFail();
        public void queryMusicPlayUrlSuc(String url);
        public void queryMusicPlayUrlFail(String errorMessage);
        public void deleteMusicSuc();
        public void deleteMusicFail();
        public void queryEmptyData();
        public void createFamilyCloudReachedLimit();
        public void showLoadView();
        public void hideLoadingView();
        public void showNoNetView();
    }

    public interface presenter extends BasePresenter {
        public void queryContentList(PageInfo pageInfo);
        public void getFileDownLoadURL(String id, String Name, String type);
        public void getFileWatchURL(String id);
        public void createFamilyCloud(String cloudName);
        /**
         * The int type selects the message kind, and the name list holds the names it refers to.
         */
        public void pushMessage(int type,List<String> nameList);
        public void deleteMusic(List<String> ids);
    }
}
