/*
 * Pairs a presenter that requests one page of a folder's file listing with a view that receives
 * that page, or null when the presenter's request fails.
 */
package com.peltetec.ui.cloud.heAlbumList;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;
import com.peltetec.bean.CloudFilesPage;

public interface HeAlbumListContract {
    interface Presenter extends BasePresenter<View> {

        void fileList(String tokenId, String fileId, String filePath, int page ,int rows, String id,int type);

    }

    interface View extends BaseView {


        void showCloudFilePage(CloudFilesPage cloudFilesPage);
    }
}
