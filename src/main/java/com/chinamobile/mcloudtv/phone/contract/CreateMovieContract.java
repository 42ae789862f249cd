/*
 * Declares uploading a package described by UploadInfoBean, with progress, error and success
 * callbacks, and fetching a watch URL for content. Neither interface extends BasePresenter or
 * BaseView, unlike most contracts here.
 */
package com.chinamobile.mcloudtv.phone.contract;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;

import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;

public interface CreateMovieContract {
    interface presenter{
        void doUpload(UploadInfoBean packageInfo);
        /**
         * contentID and contentName identify the item; the URL comes back in getFileWatchUrlSuc,
         * or a message in getFileWatchUrlFailed.
         */
        void getFileWatchURL(String path, String contentID, String contentName);
    }


    interface view {

        void onUploadProgress(int progress);

        void onUploadError(String msg);
        void showNotNetView();


        void onUploadSuc(GetUploadFileURLRsp data);

        void getFileWatchUrlFailed(String s);

        void getFileWatchUrlSuc(GetFileWatchURLRsp data);
    }
}
