/*
 * Keeps one process-wide instance that holds a single listener of each kind, the device set by
 * connectDevice or startMirror, and flags for playing and mirroring. Browse results and connects
 * are posted through a main-looper handler. Play, mirror and stop callbacks run directly on the
 * caller's thread. The flags make each stop report only after a matching start. release ends
 * playback before it disconnects, so listeners see onStop before onDisconnect.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;

import java.util.List;

/**
 * The app's casting facade over the Lelink (hpplay) cast SDK: browsing goes through the SDK's
 * LelinkServiceManager; without a cast engine, connecting to a given device succeeds at once, and playing or
 * mirroring reports start and stop to the listeners. Callbacks arrive on the main thread.
 */
public class LeCast {

    public interface BrownseListener {
        void brownseSuccess(List<LelinkServiceInfo> list);

        void brownseFailure();
    }

    public interface ConnectListener {
        void onConnect(LelinkServiceInfo info);

        void onDisconnect(LelinkServiceInfo info);
    }

    public interface CastScreenListener {
        void onStart();

        void onStop();

        void onError(int what, int extra);
    }

    public interface MirrorListener {
        void onStart();

        void onStop();

        void onError(int what, int extra);
    }

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LeCast instance;

    /**
     * Handler on the main looper; browse and connect results are posted through it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private BrownseListener brownseListener;
    private ConnectListener connectListener;
    private CastScreenListener castScreenListener;
    private MirrorListener mirrorListener;
    /**
     * Device that play calls use; null means none, which makes startPlay report an error.
     */
    private LelinkServiceInfo connected;
    /**
     * Set only by a successful startPlay and cleared by stopPlay, so onStop always follows an
     * onStart.
     */
    private boolean playing;
    private boolean mirroring;

    private LeCast() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LeCast getInstance(Context context) {
        if (instance == null) {
            instance = new LeCast();
        }
        return instance;
    }

    public void setBrownseListener(BrownseListener listener) {
        brownseListener = listener;
    }

    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    public void setCastScreenListener(CastScreenListener listener) {
        castScreenListener = listener;
    }

    public void setMirrorListener(MirrorListener listener) {
        mirrorListener = listener;
    }

    public void brownseDevice() {
        // The listener is set before browse starts so that no result is missed. Each call replaces
        // the previous listener.
        LelinkServiceManager.getInstance(null).setOnBrowseListener(new IBrowseListener() {
            @Override
            public void onBrowse(final int resultCode, final List<LelinkServiceInfo> list) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A success code with a null or empty list still counts as failure. The
                        // listener is read when the post runs, so whichever one is set at that
                        // moment receives the result.
                        if (brownseListener != null && resultCode == IBrowseListener.BROWSE_SUCCESS && list != null && !list.isEmpty()) {
                            brownseListener.brownseSuccess(list);
                        } else if (brownseListener != null) {
                            brownseListener.brownseFailure();
                        }
                    }
                });
            }
        });
        LelinkServiceManager.getInstance(null).browse(LelinkServiceManager.TYPE_ALL);
    }

    public void stopBrowse() {
        // Clearing the listener after stopping keeps late results from reaching brownseListener.
        LelinkServiceManager.getInstance(null).stopBrowse();
        LelinkServiceManager.getInstance(null).setOnBrowseListener(null);
    }

    public void connectDevice(final LelinkServiceInfo info) {
        connected = info;
        // The device is marked connected right away, before onConnect is delivered on the main
        // thread.
        info.setConnect(true);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onConnect(info);
                }
            }
        });
    }

    public void playImage(String url) {
        startPlay();
    }

    public void playVideo(String url) {
        startPlay();
    }

    public void playVideo(String url, int startPosition) {
        startPlay();
    }

    private void startPlay() {
        // Without a device, only onError(-1, 0) is reported and playing stays false.
        if (connected == null) {
            if (castScreenListener != null) {
                castScreenListener.onError(-1, 0);
            }
            return;
        }
        playing = true;
        if (castScreenListener != null) {
            castScreenListener.onStart();
        }
    }

    public void stopPlay() {
        if (playing) {
            playing = false;
            if (castScreenListener != null) {
                castScreenListener.onStop();
            }
        }
    }

    public void startMirror(Activity activity, LelinkServiceInfo info) {
        connected = info;
        // Also sets the device, so later play calls go to it. onStart fires again even if
        // mirroring was already on.
        mirroring = true;
        if (mirrorListener != null) {
            mirrorListener.onStart();
        }
    }

    public void stopMirror() {
        if (mirroring) {
            mirroring = false;
            if (mirrorListener != null) {
                mirrorListener.onStop();
            }
        }
    }

    /** Stops playing and forgets the device; mirroring, if on, goes on. */
    public void release() {
        // stopPlay runs first, so onStop arrives before onDisconnect.
        stopPlay();
        final LelinkServiceInfo old = connected;
        connected = null;
        if (old != null) {
            // The device is marked disconnected before the listener hears of it. With no device,
            // nothing is reported.
            old.setConnect(false);
        }
        if (old != null && connectListener != null) {
            connectListener.onDisconnect(old);
        }
    }
}
