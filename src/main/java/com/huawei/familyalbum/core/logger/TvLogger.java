package com.huawei.familyalbum.core.logger;

import android.util.Log;

import com.chinamobile.mcloudtv.base.Config;

/**
 * App-wide log front: each call goes to android.util.Log, and only while Config.ISLOGGER is on.
 * The one-argument forms log under a fixed tag; a message may be any object (its toString).
 */
public class TvLogger {

    private static final String DEFAULT_TAG = "TvLogger";

    /**
     * The flag is read on every call, so changing Config.ISLOGGER takes effect at once.
     */
    private static boolean on() {
        return Config.ISLOGGER;
    }

    public static void v(String tag, Object msg) {
        if (on()) {
            // String.valueOf turns a null message into "null", so Log never receives null.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (on()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(Object msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (on()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (on()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
