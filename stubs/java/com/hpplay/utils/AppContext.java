// Stand-in for the Lelink (hpplay) casting SDK's AppContext (SDK part, not served): keeps the
// application context the SDK was started with.
package com.hpplay.utils;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
