package com.chinamobile.mcloudtv.phone.model;

/**
 * One row of the "add to device" screen. type: 0 folder, 1 file, 2 LAN computer (SMB host),
 * 3 family TV box, 4 and 5 group headers, 6 divider. Hosts carry ip and mac, TV boxes the
 * clientId, folders and files their SMB path and the path of the folder holding them.
 */
public class RemoteInfo {
    private int type;
    private String name;
    private String description;
    private String path;
    private String parentPath;
    private String ip;
    private String mac;
    private String clientId;
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
