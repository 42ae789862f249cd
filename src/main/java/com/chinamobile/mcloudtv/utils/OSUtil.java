package com.chinamobile.mcloudtv.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Facts about the device's network stack.
 */
public class OSUtil {

    /** True when the active interfaces have a global IPv6 address but no IPv4 one. */
    public static boolean isDeviceUnderIPv6Env() {
        boolean v4 = false;
        boolean v6 = false;
        try {
            // getNetworkInterfaces may return null; Collections.list then throws
            // NullPointerException, which is caught below and answered as not IPv6-only.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Loopback is skipped because it carries both address families on every device.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        v4 = true;
                    } else if (address instanceof Inet6Address && !address.isLinkLocalAddress()) {
                        v6 = true;
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return false;
        }
        // When both families are present the answer is false; only IPv6 alone gives true.
        return v6 && !v4;
    }
}
