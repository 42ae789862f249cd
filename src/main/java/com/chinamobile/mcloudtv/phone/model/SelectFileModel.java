/*
 * Lists local files for a file picker by delegating to the FileLoader singleton. Browsing starts
 * from the external storage directory, which is resolved once in the constructor. Results arrive
 * through the listener rather than as a return value.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.FileLoader;
import com.huawei.familyalbum.core.model.CoreNetModel;

import java.io.File;

public class SelectFileModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService;
    private String rootPath;

    public SelectFileModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
        rootPath = Environment.getExternalStorageDirectory().getPath();
    }

    public void loadAllFileInfo(FileLoader.LoadFileListener l) {
        FileLoader.getInstance().loadAllFile(new File(rootPath), l);
    }

    public void loadFileByPath(String filePath, FileLoader.LoadFileListener l) {
        // A null or empty path falls back to the storage root, so the first level of browsing
        // needs no path from the caller.
        filePath = TextUtils.isEmpty(filePath) ? rootPath : filePath;
        FileLoader.getInstance().loadFileByPath(filePath, l);
    }
}
