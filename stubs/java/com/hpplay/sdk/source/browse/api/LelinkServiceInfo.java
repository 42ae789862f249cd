// Stand-in for the Lelink (hpplay) source SDK's LelinkServiceInfo (SDK part, not served): one TV
// found by browsing, as the app lists, compares and saves it (Gson).
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String uid;
    private String name;
    private String ip;
    private boolean connect;

    public LelinkServiceInfo() {
    }

    public LelinkServiceInfo(String uid, String name, String ip) {
        this.uid = uid;
        this.name = name;
        this.ip = ip;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
