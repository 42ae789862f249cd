package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;

import com.chinamobile.mcloudtv.utils.NetworkUtil;

/**
 * Network state as a number, as ConnectivityManager numbers the types: 0 mobile network, 1 Wi-Fi,
 * -1 no connection (callers ask the mobile-data question on 0).
 */
public class NetworkUtils {

    public static int getNetWorkState(Context context) {
        String type = NetworkUtil.getNetworkType(context);
        // "1" gives 1 and "2" gives 0. Any other value, null included, gives -1; the literal goes
        // first, so a null type doesn't throw.
        return "1".equals(type) ? 1 : "2".equals(type) ? 0 : -1;
    }
}
