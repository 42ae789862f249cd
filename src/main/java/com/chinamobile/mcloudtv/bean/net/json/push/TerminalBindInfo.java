package com.chinamobile.mcloudtv.bean.net.json.push;

/**
 * A terminal bound to the account: push client id, type ("4" is a TV), version and device description.
 */
public class TerminalBindInfo {

    /**
     * The class is read-only, with no setters. clientType is a string, so compare it with "4", not
     * 4.
     */
    private String clientID;
    private String clientType;
    private String clientVersion;
    private String deviceInfo;

    public String getClientID() {
        return clientID;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }
}
