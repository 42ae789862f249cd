package com.chinamobile.mcloudtv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui push SDK is started with (PushManager.initialize); it keeps the push
 * connection's process alive. Messages arrive in {@link GTPushIntentService}.
 */
public class GTPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it is recreated, possibly with a null intent. No
        // binding is offered.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
