package com.huawei.familyalbum.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type as the servers code it in the first character of x-DeviceInfo: "1" Wi-Fi,
 * "2" mobile, "0" no connection (also when the context is not set).
 */
public class NetUtils {

    public static String getNetworkType(Context context) {
        if (context == null) {
            return "0";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "0";
        }
        // Any connected network other than Wi-Fi, Ethernet included, counts as "2".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
    }
}
