/*
 * Carries a connected flag and a network-type string; the constructor takes the flag first.
 */
package com.chinamobile.mcloudtv.bean;

public class NetworkChangeEvent {

    public String networkType;
    public boolean isConnected;

    public NetworkChangeEvent(boolean isConnected, String networkType) {
        this.isConnected = isConnected;
        this.networkType = networkType;
    }
}
