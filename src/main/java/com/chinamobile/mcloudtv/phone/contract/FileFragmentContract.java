/*
 * Pairs a presenter for catalog file operations with a view that receives one success or failure
 * callback per operation. The operations are listing, download URLs, folder and family cloud
 * creation, pushing, copying, deletion and downloading. Most view callbacks carry only a code or
 * nothing at all. The download-URL callbacks instead echo the catalog ID, content ID and name, so
 * each result can be matched to its request.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface FileFragmentContract {
    interface presenter extends BasePresenter {

        void queryContentList(String catalogID, PageInfo pageInfo);

        /**
         * Takes the catalog ID, file ID and file name, which the view's URL callbacks hand back,
         * plus a from value that no view callback returns.
         */
        void getDownloadFileUrl(String catalogId, String fileId, String fileName, String from);

        void createCloudDoc(String name);

        /**
         * Identifies the push by an int request ID plus a list of String IDs.
         */
        void pushMessage(int reqId, List<String> ids);

        /**
         * Copying names both the source and the target catalog. The view learns of failure only
         * through a String code.
         */
        void copyContents(String fromCatalogID, String toCatalogID, List<String> ids);

        void deleteContents(List<String> ids, String catalogId);

        void createFamilyCloud(String name);

        void downloadContent(CloudContent cloudContent, String catalogId);
    }

    interface view extends BaseView {

        void showLoadView();

        void hideLoadingView();

        void onQueryContentsSuccess(List<CloudContent> list);

        void onQuerContentsFail(String msg);

        /**
         * Receives the catalog ID, content ID and name along with the URL, so a caller with
         * several requests in flight can tell which file the URL belongs to.
         */
        void onGetDownloadUrlSuccess(String catalogId, String contentId, String name, String url);

        /**
         * Receives the same three identifiers as the success callback, but no reason for the
         * failure.
         */
        void onGetDownloadUrlFailed(String catalogId, String contentId, String name);

        void onCreateFolderSuccess();

        void onCreateFolderFail(String code);

        /**
         * Receives a list of String IDs, the same element type the presenter's deleteContents
         * takes.
         */
        void onDeleteContentsSuccess(List<String> list);

        void onDeleteContentsFail();

        void onCopytoSuccess();

        void onCopytoFailed(String code);

        void createFamilyCloudSuccess(CreateFamilyCloudRsp rsp);

        void createFamilyCloudFail();

        /**
         * Reaching the creation limit has its own callback, kept apart from the general
         * createFamilyCloudFail.
         */
        void createFamilyCloudReachedLimit();

    }
}
