package com.peltetec.ui.cloud.targetCloudDisk;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;

/**
 * Moving checked files from one disk into a folder of another ("|"-joined lists, one entry per
 * file).
 */
public interface TargetCloudDiskContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Entry i of every list describes the same file, so all lists need equal length and the
         * same order.
         */
        void moveFile(String sign, String sourceTokenId, String targetTokenId, String fileId, String fileName,
                      String fileType, String filePath, String targetFileId, String targetFileName, String targetFilePath,
                      String sortSize, String size, String mediaType, String parentPath, String moveFlag);
    }

    interface View extends BaseView {
        void moveFileSucceed();

        void moveFileFailed(String msg);
    }
}
