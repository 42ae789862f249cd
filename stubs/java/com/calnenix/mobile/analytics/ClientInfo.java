// Stand-in for the bundled analytics SDK's ClientInfo (part missing from the tree): the device and
// app facts merged into optimize requests.
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class ClientInfo {
    private static Map<String, String> parameters;

    ClientInfo(Context context) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("os", "Android " + Build.VERSION.RELEASE);
        p.put("model", Build.MODEL);
        p.put("locale", Locale.getDefault().toString());
        p.put("app", context.getPackageName());
        parameters = p;
    }

    /** Null until a ClientInfo has been built. */
    static Map<String, String> getClientParameters() {
        return parameters;
    }
}
