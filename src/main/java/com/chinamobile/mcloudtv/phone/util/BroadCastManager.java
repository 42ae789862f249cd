package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends app broadcasts that only holders of a permission receive.
 */
public class BroadCastManager {

    private static final BroadCastManager INSTANCE = new BroadCastManager();

    public static BroadCastManager getInstance() {
        return INSTANCE;
    }

    public void sendBroadCast(Context context, Intent intent, String receiverPermission) {
        context.sendBroadcast(intent, receiverPermission);
    }
}
