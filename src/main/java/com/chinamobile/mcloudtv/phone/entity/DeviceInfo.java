package com.chinamobile.mcloudtv.phone.entity;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * One row of the cast-device lists: the TV found by browsing, whether it is connected and whether
 * the screen is being played (mirrored) to it.
 */
public class DeviceInfo {
    private LelinkServiceInfo lelinkServiceInfo;
    private boolean connect;
    /**
     * play is kept apart from connect. Setting one never changes the other.
     */
    private boolean play;

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
