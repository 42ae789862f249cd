/*
 * Clears the app's cache locations and reports how much space they use. clearAllCache deletes the
 * internal cache directory, the directory returned by StorageUtil.getOriginalFile, the stored
 * "view_Original_Photo" preference, and the external cache directory when external storage is
 * mounted. cleanApplicationData first empties the cache, external cache and files directories plus
 * any given paths through FilesUtil, and then ends with clearAllCache. getCacheSize adds up
 * getFolderSize over the same three directories that clearAllCache deletes, so the reported size
 * covers what a clear removes.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.mcloudtv.BootApplication;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;

/**
 * 清除缓存
 */

public class ClearCacheUtil {


    /**
     * 清空缓存（内部和外部SDcard，包括随功能使用app的文件夹）
     */
    public static void clearAllCache(Context context) {
        // Each location is removed in turn, and the boolean result of deleteRecursively is
        // ignored, so a failure in one location does not stop the others.
        deleteRecursively(context.getCacheDir());
        deleteRecursively(StorageUtil.getOriginalFile(context));
        SharedPrefManager.removeValue("view_Original_Photo"); // 查看原图，全局单一的本地缓存删除
        // getExternalCacheDir is only touched while the storage state equals MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件
     */
    private static boolean deleteRecursively(File dir) {
        // Deletes depth-first, because File.delete only removes an empty directory. For cache/a
        // plus cache/b/c, it removes a, then c, then b, then cache itself.
        if (dir != null && dir.isDirectory()) {
            String[] files = dir.list();
            if (files != null) {
                int n = files.length;
                for (int i = 0; i < n; i++) {
                    boolean res = deleteRecursively(new File(dir, files[i]));
                    // The first child that fails to delete stops the walk and returns false, so
                    // the remaining siblings and every parent directory are left in place.
                    if (!res) {
                        return false;
                    }
                }
            }
        }

        // A null dir counts as success. Otherwise the result comes from deleting the file, or the
        // now-emptied directory, itself.
        return dir == null || dir.delete();
    }

    /**
     * 清除本应用内部的缓存
     *
     * @param context      上下文
     * @param filePathList 需要删除的文件路径
     * @describe 两种路径 /data/data/com.xxx/cache和/data/data/com.xxx/files
     * 前者getCacheDir()方法用于获取/data/data/com.xxx/cache目录
     * 后者getFilesDir()方法用于获取/data/data/com.xxx/files目录
     */
    public static void cleanApplicationData(Context context, String... filePathList) {
        // The order is fixed: contents are emptied through FilesUtil first, and clearAllCache at
        // the end also removes the cache directories themselves.
        deleteCacheFiles(context);//清除缓存文件
        deleteExternalCacheFiles(context);//清除外部缓存文件
        deleteAppFilesDir(context);//清除/data/data/[package]/files下的内容
        // With no varargs the array is empty and the loop is skipped.
        for (String filePath : filePathList) {
            deleteFilesByPath(filePath);//清除自定义文件内容
        }
        TvLogger.d("clean cache");
        clearAllCache(context);
    }

    /**
     * 清除内部缓存,/data/data/包名/cache
     *
     * @param context 上下文
     * @describe 这个目录是和当前应用绑定的，如果应用卸载，则该目录被清除
     */
    private static void deleteCacheFiles(Context context) {
        FilesUtil.deleteFilesByDirectory(context.getCacheDir());
    }


    /**
     * 清除外部缓存(/mnt/sdcard/android/data/包名/cache)
     *
     * @param context 上下文
     * @describe SDcard/Android/data/你的应用的包名/cache目录
     * 一般存放临时缓存数据，此目录与当前应用绑定
     */
    private static void deleteExternalCacheFiles(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }


    /**
     * 清除数据库目录(/giftList/giftList/包名/databases)
     *
     * @param context 上下文
     */
    private static void deleteDatabaseFiles(Context context) {
        // The path is built by concatenating the fixed prefix, the package name and "/databases".
        deleteFilesByDirectory(new File("/giftList/giftList/"
                + context.getPackageName() + "/databases"));
    }

    /**
     * 清除配置文件目录(/giftList/giftList/包名/shared_prefs)
     */
    private static void deleteSharedPrefsFiles(Context context) {
        deleteFilesByDirectory(new File("/giftList/giftList/" + context.getPackageName()
                + "/shared_prefs"));
    }

    /**
     * 根据名字删除数据库
     *
     * @param context 上下文
     */
    private static void deleteDatabaseByName(Context context, String dbName) {
        // Goes through Context.deleteDatabase, so dbName is resolved by the platform rather than
        // as a raw file path.
        context.deleteDatabase(dbName);
    }


    /**
     * 清除/data/data/com.xxx.xxx/files下的内容
     *
     * @param context 上下文
     * @describe 此目录为APP默认的写文件目录
     */
    private static void deleteAppFilesDir(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除自定义路径下的文件
     */
    private static void deleteFilesByPath(String filePathStr) {
        deleteFilesByDirectory(new File(filePathStr));
    }


    /**
     * 清除指定目录下文件及目录
     *
     * @param filePath 文件路径
     */
    private static void deleteFilesByDirectory(File filePath) {
        FilesUtil.deleteFilesByDirectory(filePath);
    }


    /**
     * 获取缓存大小
     */
    public static long getCacheSize() {
        // Uses the application context from BootApplication, so callers need no Context of their
        // own.
        Context context = BootApplication.getAppContext();
        long cacheSize = 0;
        File cacheDir = context.getCacheDir();
        File file_external_cache = context.getExternalCacheDir();
        File file_original = StorageUtil.getOriginalFile(context);
        File[] file = new File[3];
        file[0] = cacheDir;
        file[1] = file_external_cache;
        file[2] = file_original;
        // A location that is null or missing adds 0, because getFolderSize returns 0 for it.
        for (int i = 0; i < file.length; i++) {
            cacheSize += getFolderSize(file[i]);
        }
        return cacheSize;
    }

    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) {
        // Recursively sums File.length of every plain file, in bytes. For a folder holding a
        // 100-byte file and a subfolder with a 50-byte file, the result is 150.
        long size = 0;
        try {
            // If file is null or not a directory, the null that follows is caught below and the
            // size gathered so far is returned, which is 0 at the top level.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }
}
