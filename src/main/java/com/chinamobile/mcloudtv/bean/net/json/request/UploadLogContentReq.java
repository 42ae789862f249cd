/*
 * Holds one log event: account and event identity, an operation time, client environment strings
 * (OS, device model, client and destination versions, resolution), the owner account, two
 * free-form maps, an online duration, a share type, and photo and content identifiers with a name
 * and size. Every field is private and reached through a getter and setter that store and return
 * the value unchanged. Primitive fields (onlineDuration, shareType, contSize) start at 0 while
 * strings and maps start as null, so an unset number cannot be told apart from an explicit zero.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.Map;

public class UploadLogContentReq extends BaseJsonBean {
    private String account;
    private String accountType;
    private String eventType;
    /**
     * Kept as a String, so its format is whatever the caller supplies; no parsing or time zone
     * handling happens here.
     */
    private String operationTime;

    private String osVer;
    private String deviceModel;
    private String clientVer;
    private String resolution;
    private String destClientVer;

    private String ownerAccountName;
    private String ownerAccountType;

    /**
     * Values are typed Object, so any value can be stored under a key, including nested maps or
     * null.
     */
    private Map<String, Object> accessInfo;
    private Map<String, Object> extInfo;

    /**
     * long rather than int, so a value above 2,147,483,647 fits without overflow.
     */
    private long onlineDuration;
    /**
     * Primitive int, so an unset share type reads back as 0, the same as one set to 0.
     */
    private int shareType;

    private String photoID;
    private String contID;
    private String contName;
    /**
     * long, so sizes beyond the int range of 2,147,483,647 are held without wrapping to a negative
     * number.
     */
    private long contSize;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getClientVer() {
        return clientVer;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDestClientVer() {
        return destClientVer;
    }

    public void setDestClientVer(String destClientVer) {
        this.destClientVer = destClientVer;
    }

    public Map<String, Object> getAccessInfo() {
        return accessInfo;
    }

    /**
     * Keeps the caller's map reference, so entries added to that map after this call still appear
     * in the request.
     */
    public void setAccessInfo(Map<String, Object> accessInfo) {
        this.accessInfo = accessInfo;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    /**
     * Like setAccessInfo, keeps the caller's map itself and accepts null.
     */
    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public String getOwnerAccountName() {
        return ownerAccountName;
    }

    public void setOwnerAccountName(String ownerAccountName) {
        this.ownerAccountName = ownerAccountName;
    }

    public String getOwnerAccountType() {
        return ownerAccountType;
    }

    public void setOwnerAccountType(String ownerAccountType) {
        this.ownerAccountType = ownerAccountType;
    }

    public long getOnlineDuration() {
        return onlineDuration;
    }

    /**
     * No range check, so a negative duration is stored as given.
     */
    public void setOnlineDuration(long onlineDuration) {
        this.onlineDuration = onlineDuration;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getContID() {
        return contID;
    }

    public void setContID(String contID) {
        this.contID = contID;
    }

    public String getContName() {
        return contName;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    public long getContSize() {
        return contSize;
    }

    /**
     * No range check, so a negative size is stored as given.
     */
    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
