/*
 * Resolves file-system locations for the app: a cache root that falls back from shared external
 * storage to the app's own cache directories, a removable or built-in volume path found by
 * reflecting on StorageManager, and a fixed picture directory under external storage that is
 * created on demand. Every method is static and keeps no state, so the environment is read afresh
 * on each call.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import cn.weldabex.updownloadlib.util.FileUtils;

import com.chinamobile.mcloudtv.BootApplication;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtil {

    /**
     * Returns the shared external storage root while it is mounted, otherwise the app's external
     * cache directory, or its internal cache directory when the external one is unavailable.
     */
    public static String getDiskCachePath() {
        String cachePath = Environment.getExternalStorageDirectory().getPath();

        // The external root read above is kept only when the state equals MEDIA_MOUNTED, so a
        // read-only mount also takes the fallback to the app's external cache and then to its
        // internal cache.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File cacheDir = BootApplication.getAppContext().getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = BootApplication.getAppContext().getCacheDir();
            }
            cachePath = cacheDir.getAbsolutePath();
        }
        return cachePath;

    }

    /**
     * 按是否为可移动设备获取存储路径
     *
     * @param context     上下文
     * @param isRemovable true表示可移动存储（外置SD卡），false表示不可移动存储（内置SD卡）
     * @return 第一个匹配的存储路径，没有则返回null
     */
    public static String getStoragePathByRemovale(Context context, boolean isRemovable) {
        // getVolumeList, getPath and isRemovable are reached by reflection, so a lookup or
        // invocation failure is printed and yields null instead of propagating. Volumes are
        // scanned in list order, and the first whose removable flag equals isRemovable wins.
        StorageManager storageManager = (StorageManager) context.getSystemService(context.STORAGE_SERVICE);
        String path = null;
        try {

            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovableOrNot = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            for (int i = 0; i < Array.getLength(result); i++) {
                Object storageVolumeElement = Array.get(result, i);
                path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovableOrNot.invoke(storageVolumeElement);
                if (isRemovable == removable) {
                    return path;
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取原图存储路径
     */
    public static String getOriginalStoragePath(Context context) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/.HeJiaXiangCe/Picture";
        // The directory is created only when FilesUtil.isHasFile reports it absent, and the path
        // string is returned either way, because the result of mkdirs is not checked.
        if (!FilesUtil.isHasFile(path)) {
            FileUtils.mkdirs(new File(path), true);
        }
        return path;
    }

    /**
     * 获取原图文件
     */
    public static File getOriginalFile(Context context) {
        // Same directory as getOriginalStoragePath, returned as a File built before the existence
        // check.
        String path = Environment.getExternalStorageDirectory().getPath() + "/.HeJiaXiangCe/Picture";
        File file = new File(path);
        if (!FilesUtil.isHasFile(path)) {
            FileUtils.mkdirs(file, true);
        }
        return file;
    }
}
