/*
 * Sets out picture selection. The view receives ContentInfo pages from the network or from a
 * database, delete results, download URL results, and loading, deleting and no-network states. The
 * presenter declares one request, for a file's download URL.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface SelectPictureContract {

    interface view extends BaseView{

        /**
         * Besides the list, carries total and last counts as ints and a query time string.
         */
        public void loadSuccess(List<ContentInfo> lists, int totalCount, int lastCount, String queryTime);

        public void loadFail(String message);

        public void loadDbSuccess(List<ContentInfo> lists);

        /**
         * On success the deleted IDs come with the response, while photoDeleteFal carries nothing.
         */
        public  void photoDeleteSuccess(DeleteContentInfoRsp deleteContentInfoRsp, List<String> ids);

        public  void photoDeleteFal();

        public void downloading();

        /**
         * The only view callback that takes a GetDownloadFileURLRsp.
         */
        public void getDonwLoadFileUrlSuccess(GetDownloadFileURLRsp getDownloadFileURLRsp);

        public void showLoadView();

        public void hideLoadingView();

        public void showNotNetView();

        public void ShowPhotoDeleteing();

    }

    /**
     * getDownloadFileUrl takes two content ID strings, a name, an owner ID and a file ID.
     */
    interface presenter extends BasePresenter {
        /**
         * 获取下载链接
         * @param contentId
         * @param contentID
         * @param name
         */

        public void getDownloadFileUrl(String contentId,String contentID,String name, String ownerId, String fileId) ;

    }

}
