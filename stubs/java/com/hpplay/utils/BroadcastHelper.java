// Stand-in for the Lelink (hpplay) casting SDK's BroadcastHelper (SDK part, not served): the SDK's
// shared state (app key, mirroring, current TV, vendor and locale settings) and its in-app
// broadcasts, sent on the context given to AppContext.
package com.hpplay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hpplay.bean.CastDeviceInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class BroadcastHelper {
    private static final String TAG = "BroadcastHelper";
    /** Manifest meta-data holding the app key the host registered with the SDK. */
    private static final String META_APP_KEY = "HPPLAY_APPKEY";

    private static String appKey;
    private static boolean vendorMode;
    private static boolean simulated;
    private static boolean mirroring;
    private static boolean mirrorUseMic;
    private static Locale locale = Locale.getDefault();
    private static CastDeviceInfo currCastDevice;

    public static void sendBroadcast(String action) {
        Context context = AppContext.get();
        if (context != null) {
            context.sendBroadcast(new Intent(action));
        }
    }

    public static void sendAction(String action) {
        sendBroadcast(action);
    }

    /** The key declared for the host package; read from its manifest when not yet known. */
    public static String getAppKey(String packageName) {
        if (appKey == null && AppContext.get() != null && packageName.equals(AppContext.get().getPackageName())) {
            appKey = readAppKey(AppContext.get());
        }
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String readAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString(META_APP_KEY);
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return null;
        }
    }

    public static boolean isVendorApp(Context context) {
        return vendorMode;
    }

    public static void setVendorMode(boolean mode) {
        vendorMode = mode;
    }

    /** This phone is never one of the vendor's own TVs. */
    public static boolean isVendorTV() {
        return false;
    }

    public static void setSimulated(boolean value) {
        simulated = value;
    }

    public static boolean isMirroring() {
        return mirroring;
    }

    public static void setMirroring(boolean value) {
        mirroring = value;
    }

    public static void setMirrorUseMic(boolean value) {
        mirrorUseMic = value;
    }

    public static void setLocale(Locale value) {
        locale = value;
    }

    public static CastDeviceInfo getCurrCastDevice() {
        return currCastDevice;
    }

    public static void setCurrCastDevice(CastDeviceInfo device) {
        currCastDevice = device;
    }

    /** The phone's first non-loopback IPv4 address, or null. */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return null;
    }
}
