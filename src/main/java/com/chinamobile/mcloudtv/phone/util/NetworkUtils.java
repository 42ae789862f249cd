package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;

import com.chinamobile.mcloudtv.utils.NetworkUtil;

/**
 * Network state as a number: 0 no connection, 1 Wi-Fi, 2 mobile network.
 */
public class NetworkUtils {

    public static int getNetWorkState(Context context) {
        return Integer.parseInt(NetworkUtil.getNetworkType(context));
    }
}
