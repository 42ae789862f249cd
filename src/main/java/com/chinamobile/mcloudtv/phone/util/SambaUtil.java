package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Locale;

/**
 * Finding SMB hosts on the local network.
 */
public class SambaUtil {

    private static final int NETBIOS_PORT = 137;

    /** The phone's Wi-Fi IPv4 address, or "" when not on Wi-Fi. */
    public static String getIP(Context context) {
        // Zero stands for no IPv4 address, including when the Wi-Fi service is unavailable.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "";
        }
        // The int holds the address low byte first, so 0x0101A8C0 becomes 192.168.1.1.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xFF, (ip >> 8) & 0xFF, (ip >> 16) & 0xFF, (ip >> 24) & 0xFF);
    }

    /**
     * Sends a NetBIOS name query to every other address of the local /24 network on a worker
     * thread, so the hosts that answer appear in the system's neighbour (ARP) table.
     */
    public static void discover(final String localIp) {
        // Runs on its own thread because the sweep makes 253 blocking sends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String prefix = localIp.substring(0, localIp.lastIndexOf('.') + 1);
                byte[] query = nameQuery();
                try (DatagramSocket socket = new DatagramSocket()) {
                    // Skips .0 and .255. One socket sends every query, so any IOException ends the
                    // rest of the sweep.
                    for (int i = 1; i < 255; i++) {
                        String host = prefix + i;
                        if (!host.equals(localIp)) {
                            socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(host), NETBIOS_PORT));
                        }
                    }
                } catch (IOException e) {
                    LogUtilsFile.e("SambaUtil", "discover: " + e);
                }
            }
        }, "smb-discover").start();
    }

    /** A NetBIOS node status query for the wildcard name "*". */
    private static byte[] nameQuery() {
        byte[] packet = new byte[50];
        packet[1] = 0x01;      // transaction id
        packet[5] = 0x01;      // one question
        packet[12] = 0x20;     // encoded name length
        packet[13] = 'C';
        packet[14] = 'K';      // "*" encoded
        for (int i = 15; i < 45; i++) {
            packet[i] = 'A';   // padding (0x00 encoded)
        }
        packet[47] = 0x21;     // type NBSTAT
        packet[49] = 0x01;     // class IN
        return packet;
    }
}
