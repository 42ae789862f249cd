// Stand-in for the bundled analytics SDK's WTLog (part missing from the tree): writes to logcat
// under one tag.
package com.calnenix.mobile.analytics;

import android.util.Log;

class WTLog {
    private static final String TAG = "WTAnalytics";

    static void d(String msg) {
        Log.d(TAG, msg);
    }

    static void i(String msg) {
        Log.i(TAG, msg);
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }

    static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
