// Stand-in for OkGo 3's IOUtils (the app's OkGo fork is not served): file and stream helpers.
package com.lzy.okgo.utils;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        }
    }

    public static boolean isFileExist(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    public static boolean createFolder(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) return false;
        File folder = new File(folderPath);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean delFileOrFolder(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return delFileOrFolder(new File(path));
    }

    private static boolean delFileOrFolder(File file) {
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delFileOrFolder(child);
        }
        return file.delete();
    }
}
