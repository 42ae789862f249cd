/*
 * Writes info and error lines to Logcat; String.valueOf turns a null message into "null".
 */
package com.chinamobile.mcloudtv.phone.util;

import android.util.Log;

/**
 * Plain Logcat helper.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
