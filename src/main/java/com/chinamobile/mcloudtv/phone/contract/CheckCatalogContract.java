/*
 * Declares a catalog browser. The presenter lists contents under a path, copies, deletes, fetches
 * download URLs, downloads, counts files and pushes messages, and the view receives the results.
 * getFileCount returns its value directly; every other request returns void and reports through
 * view callbacks.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface CheckCatalogContract {
    interface view extends BaseView{
        /**
         * Both the extracted list and the whole response are passed, so the view can read fields
         * beyond the items.
         */
        void onQueryContentsSuccess(List<CloudContent> list, QueryContentListRsp data);


        void onQuerContentsFail(String msg);


        void onCopytoSuccess();

        void onCopytoFailed(String msg);

        void onDeleteContentsSuccess(List<String> list);

        void onDeleteContentsFail();

        /**
         * contentID and contentName are echoed back, on failure too, so several pending URL
         * requests can be told apart.
         */
        void onGetDownloadUrlSuccess(String url, String thumbnailURL, String contentID, String contentName);

        void onGetDownloadUrlFailed(String s, String contentID, String contentName);
    }
    interface presenter extends BasePresenter{

        void queryContentList(String path, PageInfo info);

        void copyContents(String cloudId, String targetPath, List<String> selectIds);

        /**
         * Deletion takes a list of source ids, and on success the view receives a list of strings.
         */
        void deleteContents(List<String> sourceIds,String cloudId);

        void getDownloadFileUrl(String cloudID, String contentID, String contentName, String contentSuffix);

        void downloadContent(CloudContent loudContent, String savePath);

        int getFileCount();

        void pushMessage(String albumID, int type, List<String> contentIDList);
    }
}
