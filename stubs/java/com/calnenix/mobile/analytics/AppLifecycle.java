// Stand-in for the bundled analytics SDK's AppLifecycle (part missing from the tree): names the
// application in lifecycle events and gives the User-Agent of SDK requests.
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.os.Build;

class AppLifecycle {
    /** The application's label, recorded as the owner of application start and end events. */
    static String getLifecycleOwner(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label != null ? label.toString() : context.getPackageName();
    }

    static String getUserAgent() {
        return "WTAnalytics/" + BuildConfig.VERSION_NAME + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
