/*
 * Resolves storage paths: a writable root for a disk cache, with fallbacks when external storage
 * is not mounted, and the mount point of a removable or non-removable volume. The volume lookup
 * reaches StorageManager.getVolumeList and StorageVolume.getPath/isRemovable through reflection.
 * Both methods are static and share no state.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.chinamobile.mcloudtv.BootApplication;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtil {

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED. Otherwise it returns
     * the app's external cache dir, and if that is null, the internal cache dir.
     */
    public static String getDiskCachePath() {
        String diskCachePath = Environment.getExternalStorageDirectory().getPath();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File cacheDir = BootApplication.getAppContext().getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = BootApplication.getAppContext().getCacheDir();
            }
            diskCachePath = cacheDir.getAbsolutePath();
        }

        return diskCachePath;
    }

    /**
     * 获取存储卡的挂载点
     * 
     * @param mContext 上下文对象
     * @param isRemoveable 是否为可移除的，如SD卡、USB存储设备等
     * @return
     */
    public static String getStoragePathByRemovale(Context mContext, boolean isRemoveable) {
        // 得到StorageManager,这是一个管理存储设备的类
        StorageManager mStorageManager = (StorageManager)mContext.getSystemService(Context.STORAGE_SERVICE);
        String path = null;
        // 通过反射获取VolumeList的对象数组中StorageVolume
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPathMethod = storageVolumeClazz.getMethod("getPath");
            Method isRemovableMethod = storageVolumeClazz.getMethod("isRemovable");
            // Volumes are scanned in the order getVolumeList returns them. The first one whose
            // isRemovable equals isRemoveable is returned, so a later matching volume is never
            // reached.
            Object result = getVolumeList.invoke(mStorageManager);
            int len = Array.getLength(result);
            for (int i = 0; i < len; i++) {
                Object storageVolumeElement = Array.get(result, i);
                path = (String)getPathMethod.invoke(storageVolumeElement);
                boolean removable = (Boolean)isRemovableMethod.invoke(storageVolumeElement);
                if (isRemoveable == removable) {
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
        // Reached when no volume matches or when any reflective lookup or call fails. The failure
        // is only printed, so callers must handle null.
        return null;
    }
}
