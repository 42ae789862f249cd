// Stand-in for the Lelink (hpplay) casting SDK's CastDeviceManager (SDK part, not served): the
// device lists and browse flags the SDK copy shares. Discovery fills them; the stand-in mDNS and
// DLNA stacks find no TVs, so they stay empty unless a device is added.
package com.hpplay.utils;

import com.hpplay.bean.CastDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastDeviceManager {
    private static final CastDeviceManager instance = new CastDeviceManager();

    public static boolean sBrowsing;
    public static boolean browsing;
    public static boolean discovering;
    public static boolean sDlnaEnabled;
    public static boolean mDlnaEnabled;
    public static boolean dlnaEnabled;
    public static boolean mIgnoreNetworkState;
    public static boolean mFirstStartBrowse = true;
    /** 1 while the phone itself is the mirror target, 2 while it is the video target. */
    public static int localDeviceMode;

    /** TVs announced over mDNS (Lelink). */
    private final List<CastDeviceInfo> lelinkDevices = new CopyOnWriteArrayList<CastDeviceInfo>();
    /** DLNA renderers. */
    private final List<CastDeviceInfo> dlnaDevices = new CopyOnWriteArrayList<CastDeviceInfo>();
    /** The checked list shown to the user. */
    private final List<CastDeviceInfo> castDevices = new CopyOnWriteArrayList<CastDeviceInfo>();
    private final List<CastDeviceInfo> deviceCache = new CopyOnWriteArrayList<CastDeviceInfo>();

    public static CastDeviceManager getInstance() {
        return instance;
    }

    public List<CastDeviceInfo> getCastDeviceList() {
        return lelinkDevices;
    }

    public List<CastDeviceInfo> getLelinkDeviceList() {
        return lelinkDevices;
    }

    public List<CastDeviceInfo> getDeviceList() {
        return lelinkDevices;
    }

    public void removeCastDevice(int index) {
        lelinkDevices.remove(index);
    }

    public List<CastDeviceInfo> getDLNACastDevice() {
        return dlnaDevices;
    }

    public List<CastDeviceInfo> getDlnaDevices() {
        return dlnaDevices;
    }

    public List<CastDeviceInfo> getSecondaryDeviceList() {
        return dlnaDevices;
    }

    public List<CastDeviceInfo> getCastDevices() {
        return castDevices;
    }

    public List<CastDeviceInfo> getBrowsingDevices() {
        return castDevices;
    }

    public List<CastDeviceInfo> getDeviceCache() {
        return deviceCache;
    }

    /** Every TV last announced, Lelink ones first; the periodic check rebuilds the shown list from it. */
    public List<CastDeviceInfo> getLastCastDevices() {
        List<CastDeviceInfo> all = new ArrayList<CastDeviceInfo>(lelinkDevices);
        all.addAll(dlnaDevices);
        return all;
    }
}
