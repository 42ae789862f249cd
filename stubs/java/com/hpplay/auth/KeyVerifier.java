// Stand-in for the Lelink (hpplay) casting SDK's KeyVerifier (SDK part, not served): the online
// app-key check. There is no vendor server here; the local key comparison in HpplayLinkControl
// still decides whether the SDK opens.
package com.hpplay.auth;

import android.content.Context;

import com.hpplay.utils.LeLog;

public class KeyVerifier {

    public static void verifyKey(Context context, String appId) {
        LeLog.i("KeyVerifier", "no key server, local key accepted for " + context.getPackageName());
    }
}
