package com.chinamobile.mcloudtv.utils;

import android.util.Log;

/**
 * Logcat helper with a fixed tag.
 */
public class ULog {

    private static final String TAG = "mcloudtv";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
