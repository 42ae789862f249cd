/*
 * Stores and reads string and long values in one private preferences file named by FILE_NAME,
 * through a lazily created shared instance. Writes use commit, so they finish before returning and
 * report whether the write succeeded.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;

/**
 * SharePersist
 * 对SharePreferences 的一个封装
 */
public class SharePersist {
    public static final String FILE_NAME = "UMC_DEMO";
    private static SharePersist sharedInstance = null;

    public static SharePersist getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SharePersist();
        }
        return sharedInstance;
    }

    public boolean put(Context context, String key, String value) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public boolean putLong(Context context, String key, long value) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }


    /**
     * A missing key reads as 0 here and as the empty string in get, so absence looks the same as a
     * stored default.
     */
    public long getLong(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public String get(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
