/*
 * Sets out file selection and upload. The presenter loads file info for one path or for all files
 * into a FileLoader.LoadFileListener, and starts uploading a FileInfo list. The view declares
 * nothing beyond BaseView.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.utils.FileInfo;
import com.chinamobile.mcloudtv.utils.FileLoader;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface SelectFileContract {

    public interface view extends BaseView{


    }

    public interface presenter extends BasePresenter {

        public void loadFileInfoByPath(String filepath, FileLoader.LoadFileListener listener);

        public void loadAllFile(FileLoader.LoadFileListener listener);

        public void startUpload(List<FileInfo> fileInfolist);
    }
}
