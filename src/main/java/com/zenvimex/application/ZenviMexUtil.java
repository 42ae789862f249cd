/*
 * Starts, stops and restarts a native DLNA stack bound to the device's IPv4 address, using the
 * zenvimex native library loaded when the class loads. startDLNA finds an address with getHostIp,
 * passes it to the native start and records it in dlnaIp. stopDLNA calls the native stop.
 * netStateChange compares the live address with dlnaIp and then stops, starts or restarts the
 * stack. All state is static and shared by every caller.
 */
package com.zenvimex.application;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.hpplay.b_2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class ZenviMexUtil {
    public static final String TAG_STRING = "ZenviMexUtil";
    public static final String DMPSERVICE_INTENT_NAME_STRING = "com.zenvimex.dlna.service.DMPService";
    public static final String DMSSERVICE_INTENT_NAME_STRING = "com.zenvimex.dlna.service.DMSService";

    /**
     * Becomes 0 only after the native library loads. netStateChange refuses to act and returns -1
     * while it is still -1.
     */
    private static int status = -1;
    private static boolean dlnaStarted = false;
    public static String dlnaIp = null;
    private static int refCount = 0;
    /**
     * Starts at -1, so the first getNotificationId call returns 0.
     */
    private static int globalNotificationId = -1;

    static {
        try {
            // If this load throws UnsatisfiedLinkError, status stays -1 and the error is only
            // logged, so class loading still succeeds.
            System.loadLibrary("zenvimex");
            status = 0;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG_STRING, e.getMessage());
        }
    }

    public static void killZenviMex() {
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    /**
     * 获取本机ip，获取不到时等待100毫秒再重试一次。
     */
    public static int startDLNA(Context context) {
        // Returns 0 with no work while b_2.c().a() is true, which is set true below only after the
        // native start succeeds.
        if (b_2.c().a()) {
            Log.i(TAG_STRING, "DLNAServiceFlag already start");
            return 0;
        }
        Log.i(TAG_STRING, "DLNAServiceFlag start begin ");
        String startIp = getHostIp();
        if (startIp == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startIp = getHostIp();
            if (startIp == null) {
                Log.e(TAG_STRING, "Ip is unavailable,startDLNA fails");
                return -1;
            }
        }
        dlnaIp = startIp;
        Log.e(TAG_STRING, "getHostIP startIp is " + dlnaIp);
        // The port is passed as 0. Only a native result of exactly -1 counts as failure, and any
        // other value takes the success path.
        if (-1 == native_startDLNA(dlnaIp, 0)) {
            Log.e(TAG_STRING, "native startDlna fails");
            return -1;
        }

        b_2.c().a(true);
        Log.i(TAG_STRING, "DLNAServiceFlag start done ");
        return 0;
    }

    public static void stopDLNA(Context context) {
        if (!b_2.c().a()) {
            Log.i(TAG_STRING, "DLNAServiceFlag already stop");
            return;
        }
        Log.i(TAG_STRING, "DLNAServiceFlag stop begin ");
        int stopStatus = native_stopDLNA();
        Log.e(TAG_STRING, "ZenviMex stopDlna");
        // The value checked in startDLNA is cleared only when the native stop returns 0, so after
        // a failed stop a later start does nothing.
        if (0 == stopStatus)
            b_2.c().a(false);
        if (0 == stopStatus)
            Log.i(TAG_STRING, "DLNAServiceFlag stop done ");
        else
            Log.i(TAG_STRING, "DLNAServiceFlag stop error ");

    }

    /**
     * ip不可用或未初始化时返回-1，否则返回0
     *
     * @param context
     * @return
     */
    public static int netStateChange(Context context) {
        if (status != 0) {
            Log.e(TAG_STRING, "DlnaService [netStateChange] is not init correctly");
            return -1;
        }
        String currentIp = ZenviMexUtil.getHostIp();
        if (currentIp == null) {
            Log.e(TAG_STRING, "ZenviMex [netStateChange] ip is not available\n");
            // With no usable address, the stack is stopped only when dlnaStarted is set, and -1 is
            // returned either way.
            if (!dlnaStarted)
                return -1;
            else {
                stopDLNA(context);
                return -1;
            }
        } else {
            // No address has been recorded yet, so this is handled as a first start. The startDLNA
            // result is dropped and 0 is returned.
            if (dlnaIp == null) {
                if (!dlnaStarted) {
                    startDLNA(context);
                    return 0;
                } else {
                    Log.e(TAG_STRING, "ZenviMex sth is wrong here");
                    return 0;
                }
            }

            // For example, if the interface moved to a new address, dlnaIp takes it, the stack is
            // stopped and started again, and startDLNA reads the address afresh.
            if (!dlnaIp.equals(currentIp)) {
                Log.e(TAG_STRING, "ZenviMex [netStateChange] ip changed to " + currentIp);
                dlnaIp = currentIp;
                stopDLNA(context);
                startDLNA(context);
                return 0;
            }
            return 0;
        }
    }

    public static String getHostIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                // Only interfaces whose names contain eth or wlan are searched, in enumeration
                // order, and the first qualifying address is returned.
                if (intf.getName().contains("eth") || intf.getName().contains("wlan")) {

                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address) {

                            // A loopback first IPv4 address triggers the break below, so the
                            // search moves to the next interface.
                            if (inetAddress != null && !inetAddress.isLoopbackAddress()
                                    && inetAddress.getHostAddress().indexOf(":") == -1) {
                                Log.e(TAG_STRING, "getHostip = " + inetAddress.getHostAddress());
                                return inetAddress.getHostAddress();
                            }
                            // 每个网卡只检查第一个IPv4地址
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // An exception ends the search, and null is returned just as when no address
            // qualifies.
            Log.e(TAG_STRING, "fail to get host ip :\n");
        }
        return null;

    }

    public static int getNotificationId() {
        globalNotificationId++;
        return globalNotificationId;
    }

    private static native int native_startDLNA(String ip, int port);

    private static native int native_stopDLNA();
}
