// Stand-in for the Lelink (hpplay) casting SDK's LeLog (SDK part, not served): the SDK's logger,
// writing to logcat while tracing is enabled.
package com.hpplay.utils;

import android.util.Log;

public class LeLog {
    private static boolean trace = true;

    public static void enableTrace(boolean enable) {
        trace = enable;
    }

    public static void d(String tag, String msg) {
        if (trace) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (trace) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (trace) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable e) {
        if (trace) {
            Log.w(tag, e);
        }
    }
}
