// Stand-in for Getui push's PushManager (not served): no push server; it gives this device a client id and hands it, and any delivered message, to the registered GTIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The id is a new random value on every process start, unlike Getui, whose client id is
     * assigned by its push server.
     */
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private Context context;
    private GTIntentService intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        this.context = context.getApplicationContext();
    }

    /** Creates the app's receiver and, on the main thread, reports the process id and this device's client id to it. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.context = context.getApplicationContext();
        try {
            intentService = serviceClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + serviceClass, e);
        }
        final GTIntentService service = intentService;
        handler.post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveServicePid(PushManager.this.context, Process.myPid());
                service.onReceiveClientId(PushManager.this.context, clientId);
            }
        });
    }

    /** Hands a pass-through payload to the registered receiver on the main thread, as the push server would. */
    public void deliverMessage(final byte[] payload) {
        final GTIntentService service = intentService;
        if (service == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveMessageData(context, new GTTransmitMessage("", "", UUID.randomUUID().toString(),
                        payload, context.getPackageName(), clientId));
            }
        });
    }
}
