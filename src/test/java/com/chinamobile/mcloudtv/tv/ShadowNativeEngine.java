package com.chinamobile.mcloudtv.tv;

import com.mobile.voip.sdk.voipengine.NativeEngineInterface;
import com.mobile.voip.sdk.voipengine.SignalingObserver;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native voip engine library (a device under Robolectric): no library is loaded;
 * registering succeeds and reports the login, a call out rings the far end, and the far end can
 * answer; a hang-up releases the call. Signalling goes back as the JSON text the engine sends.
 */
@Implements(NativeEngineInterface.class)
public class ShadowNativeEngine {

    /**
     * Holds the observer registered last. Signals sent before any registration are dropped.
     */
    static SignalingObserver observer;
    /**
     * Each number dialled, in call order.
     */
    static final List<String> dialled = new ArrayList<>();
    private static int nextSession;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int RegisterSignalingObserver(SignalingObserver o) {
        observer = o;
        return 0;
    }

    /**
     * The login signal reaches the observer synchronously, before this returns.
     */
    @Implementation
    protected int RegisterUserToServer2(String user, int port, String password, String server, String agent) {
        signal("{\"type\":\"login\",\"sipFlag\":0,\"result\":0}");
        return 0;
    }

    @Implementation
    protected int GetAvailableSessionSeq() {
        // Cycles through 0 to 7; for example, the ninth request gets 0 again.
        return nextSession++ % 8;
    }

    @Implementation
    protected int Callout(int callID, String callout, int callType) {
        dialled.add(callout);
        signal("{\"type\":\"ring\",\"session\":" + callID + ",\"media\":0}");
        return 0;
    }

    @Implementation
    protected int Hangup(int callID) {
        signal("{\"type\":\"hangup\",\"session\":" + callID + ",\"result\":0,\"reason\":\"200\"}");
        return 0;
    }

    /** The far end picks up the call. */
    static void answer(int session) {
        signal("{\"type\":\"answer\",\"session\":" + session + ",\"callType\":1}");
    }

    /**
     * A signal is dropped when no observer is registered.
     */
    private static void signal(String msg) {
        if (observer != null) {
            observer.onSignalingMsg(msg);
        }
    }
}
