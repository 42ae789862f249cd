/*
 * Plain holder for the contentID, contentName and isNeedUpload strings, the long values fileEtag
 * and fileVersion, and the int overridenFlag, each with a getter and setter that store and return
 * the value unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class NewContent {
    private String contentID;
    private String contentName;
    private String isNeedUpload;
    /**
     * Primitive long, so a new instance reports 0 rather than null, and 0 cannot be told apart
     * from a value never set; the same holds for fileVersion and overridenFlag.
     */
    private long fileEtag;
    private long fileVersion;
    private int overridenFlag;
    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getIsNeedUpload() {
        return isNeedUpload;
    }

    public void setIsNeedUpload(String isNeedUpload) {
        this.isNeedUpload = isNeedUpload;
    }

    public long getFileEtag() {
        return fileEtag;
    }

    public void setFileEtag(long fileEtag) {
        this.fileEtag = fileEtag;
    }

    public long getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public int getOverridenFlag() {
        return overridenFlag;
    }

    public void setOverridenFlag(int overridenFlag) {
        this.overridenFlag = overridenFlag;
    }
}
