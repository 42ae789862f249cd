/*
 * Pairs the presenter and view for the target file list: the presenter fetches one page of a
 * folder, and the view gets that page back, or null when the request fails.
 */
package com.peltetec.ui.cloud.targetCloudDiskFileList;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;
import com.peltetec.bean.CloudFilesPage;

public interface TargetFileListContract {

    public interface Presenter extends BasePresenter<View> {
        public void fileList(String cloudTokenId, String fileId, String filePath, int pageCount, int pageIndex,String source,int cloudDiskType);
    }

    public interface View extends BaseView {
        public void showCloudFilePage(CloudFilesPage filesPage);
    }
}
