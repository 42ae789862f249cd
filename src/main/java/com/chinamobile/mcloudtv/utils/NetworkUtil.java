package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks. getNetworkType gives "1" on Wi-Fi, "2" on a mobile network and "0"
 * without a connection.
 */
public class NetworkUtil {

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; callers treat both cases as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return checkNetwork(context);
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "0";
        }
        // Every connected type other than Wi-Fi, Ethernet included, reports "2".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
    }
}
