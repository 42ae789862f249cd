/*
 * Loads local file information for a file picker through SelectFileModel, passing the results to
 * the caller's FileLoader listener. loadAllFile runs the model on a new background thread so that
 * the call returns at once. loadFileInfoByPath calls the model directly on the caller's thread.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.phone.contract.SelectFileContract;
import com.chinamobile.mcloudtv.phone.model.SelectFileModel;
import com.chinamobile.mcloudtv.utils.FileInfo;
import com.chinamobile.mcloudtv.utils.FileLoader;

import java.util.List;

public class SelectFilePresenter implements SelectFileContract.presenter {
    private Context context;
    private SelectFileContract.view view;
    private SelectFileModel model;

    public SelectFilePresenter(Context context, SelectFileContract.view view){
        this.context = context;
        this.view = view;
        this.model = new SelectFileModel();
    }

    @Override
    public void startUpload(List<FileInfo> photos) {

    }

    @Override
    public void loadAllFile(FileLoader.LoadFileListener listener){
        // Each call starts a new thread. Any work the model does in loadAllFileInfo, including
        // invoking the listener directly, runs off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                model.loadAllFileInfo(listener);
            }
        }).start();
    }

    @Override
    public void loadFileInfoByPath(String localPath, FileLoader.LoadFileListener listener){
        // Unlike loadAllFile, this runs on the calling thread, so it blocks for as long as the
        // model's loadFileByPath takes.
        model.loadFileByPath(localPath,listener);
    }
}
