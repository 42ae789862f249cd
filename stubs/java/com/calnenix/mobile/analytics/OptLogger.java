// Stand-in for the bundled analytics SDK's OptLogger (part missing from the tree): the optimize
// side's logger, handing on to WTLog.
package com.calnenix.mobile.analytics;

class OptLogger {
    static void d(String msg) {
        WTLog.d(msg);
    }

    static void d(String msg, Throwable t) {
        WTLog.d(msg + ": " + t);
    }

    static void i(String msg) {
        WTLog.i(msg);
    }

    static void e(String msg) {
        WTLog.e(msg);
    }

    static void e(String msg, Throwable t) {
        WTLog.e(msg, t);
    }
}
