/*
 * Declares paged album queries and a copy of selected items into another album, with view
 * callbacks for results, loading and no-network states. Both requests return void, so outcomes
 * arrive only through the view.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentToPhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface AddToOtherAlbumContract {
    interface view extends BaseView{
        /**
         * The page index and cloud id come back with the data, letting the view tell which request
         * a page answers.
         */
        void queryAlbumSuccess(QueryCloudPhotoRsp data, int pageIndex, String cloudId);
        /**
         * A failure also carries the page index, so the view knows which page failed.
         */
        void queryAlbumFail(int pageIndex);

        void onCopytoSuccess();

        void onCopytoFail(String msg);

        void showLoadView();

        void hideLoadingView();
        void showNotNetView();
        void addOtherAlbumSuccess(CopyContentToPhotoDirRsp data);
    }
    interface presenter extends BasePresenter{
        void queryAlbum(String cloudId,int pageIndex,int pageSize);

        void addOtherAlbum(List<String> list, String cloudId, CloudPhoto cloudPhoto);
    }
}
