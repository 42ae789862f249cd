// Stand-in for the Lelink (hpplay) casting SDK's CastDeviceInfo (SDK part, not served): one TV
// found by discovery, with the mDNS record fields the SDK copy fills in; Parcelable so it can
// travel in a Bundle.
package com.hpplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvimex.dlna.service.DlnaDevice;

/**
 * Holds one discovered TV as plain fields and moves them through a Parcel, where writeToParcel and
 * the Parcel constructor must keep the same order: nine ints, then six strings. dlnaDevice is left
 * out of the parcel and has no setter, so getDLNADevice gives null both on a new instance and
 * after unparcelling.
 */
public class CastDeviceInfo implements Parcelable {
    private int version;
    private int width;
    private int height;
    private int raopPort;
    private int hpplayPort;
    private int remotePort;
    private int lelinkPort;
    private int mirrorPort;
    private int features;
    private String channel;
    private String packageName;
    private String tvMac;
    private String hpplayLinkName;
    private String deviceIp;
    private String domain;
    /** Set only for renderers found over DLNA; the stand-in DLNA stack finds none. */
    private DlnaDevice dlnaDevice;

    public CastDeviceInfo() {
    }

    protected CastDeviceInfo(Parcel in) {
        version = in.readInt();
        width = in.readInt();
        height = in.readInt();
        raopPort = in.readInt();
        hpplayPort = in.readInt();
        remotePort = in.readInt();
        lelinkPort = in.readInt();
        mirrorPort = in.readInt();
        features = in.readInt();
        channel = in.readString();
        packageName = in.readString();
        tvMac = in.readString();
        hpplayLinkName = in.readString();
        deviceIp = in.readString();
        domain = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(raopPort);
        dest.writeInt(hpplayPort);
        dest.writeInt(remotePort);
        dest.writeInt(lelinkPort);
        dest.writeInt(mirrorPort);
        dest.writeInt(features);
        dest.writeString(channel);
        dest.writeString(packageName);
        dest.writeString(tvMac);
        dest.writeString(hpplayLinkName);
        dest.writeString(deviceIp);
        dest.writeString(domain);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CastDeviceInfo> CREATOR = new Creator<CastDeviceInfo>() {
        @Override
        public CastDeviceInfo createFromParcel(Parcel in) {
            return new CastDeviceInfo(in);
        }

        @Override
        public CastDeviceInfo[] newArray(int size) {
            return new CastDeviceInfo[size];
        }
    };

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRaopPort() {
        return raopPort;
    }

    public void setRaopPort(int raopPort) {
        this.raopPort = raopPort;
    }

    public void setHpplayPort(int hpplayPort) {
        this.hpplayPort = hpplayPort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public void setLelinkPort(int lelinkPort) {
        this.lelinkPort = lelinkPort;
    }

    public void setMirrorPort(int mirrorPort) {
        this.mirrorPort = mirrorPort;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTvMac() {
        return tvMac;
    }

    public void setTvMac(String tvMac) {
        this.tvMac = tvMac;
    }

    public String getHpplayLinkName() {
        return hpplayLinkName;
    }

    public void setHpplayLinkName(String hpplayLinkName) {
        this.hpplayLinkName = hpplayLinkName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public DlnaDevice getDLNADevice() {
        return dlnaDevice;
    }

    @Override
    public String toString() {
        return "CastDeviceInfo{name=" + hpplayLinkName + ", ip=" + deviceIp + ", domain=" + domain
                + ", version=" + version + ", channel=" + channel + "}";
    }
}
