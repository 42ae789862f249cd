// Stand-in for the Lelink (hpplay) source SDK's LelinkServiceManager (SDK part, not served): browsing
// for TVs. Without mDNS here, a browse finds the TVs named by the system property
// "mcloud.cast.devices" (comma-separated name@host:port entries; none by default) and reports them
// to the browse listener at once.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Browse reads the mcloud.cast.devices property synchronously and hands every well-formed entry to
 * the listener set beforehand. With no listener set, the results are dropped.
 */
public class LelinkServiceManager {
    public static final int TYPE_ALL = 0;
    private static final LelinkServiceManager instance = new LelinkServiceManager();

    private IBrowseListener browseListener;

    public static LelinkServiceManager getInstance(Context context) {
        return instance;
    }

    public void setOnBrowseListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void browse(int type) {
        List<LelinkServiceInfo> found = new ArrayList<LelinkServiceInfo>();
        for (String entry : System.getProperty("mcloud.cast.devices", "").split(",")) {
            int at = entry.lastIndexOf('@');
            int colon = entry.lastIndexOf(':');
            if (at > 0 && colon > at + 1) {
                found.add(new LelinkServiceInfo(entry.substring(at + 1).trim(), entry.substring(0, at).trim(),
                        entry.substring(at + 1, colon).trim()));
            }
        }
        if (browseListener != null) {
            browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, found);
        }
    }

    public void stopBrowse() {
        // A browse reports at once, so none is left running.
    }
}
