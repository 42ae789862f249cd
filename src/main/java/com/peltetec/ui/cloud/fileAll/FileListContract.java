/*
 * Pairs the file list view with its presenter: fileList and getMyCloudDisks start the requests,
 * and showCloudFilePage and showMyCloud receive the results. The presenter sends a null page when
 * a list request fails.
 */
package com.peltetec.ui.cloud.fileAll;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFilesPage;

import java.util.List;

/**
 * 文件列表
 */

public interface FileListContract {

    interface Presenter extends BasePresenter<View>{
        void fileList(String cloudTokenId, String fileId, String filePath, int pageCount, int pageNum, String tag, int orderType);

        void getMyCloudDisks();
    }

    interface  View extends BaseView{

        void showCloudFilePage(CloudFilesPage cloudFilesPage);

        void showMyCloud(List<AuthCloudDisk> o);
    }


}
