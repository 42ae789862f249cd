/*
 * Filled field by field through setters before an upload. It has no getters, so its values are
 * read only when the object is serialized.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * One file to upload: name, size, digest and where/when it was taken.
 */
public class UploadContentInfo implements Serializable {

    private String contentName;
    /**
     * A long, so files past the int limit of about 2 GB keep their true size.
     */
    private long contentSize;
    private String contentDesc;
    private String digest;
    /**
     * shottime and localSaveTime are plain text and are stored as given, with no format check.
     */
    private String shottime;
    private String localSaveTime;
    /**
     * Latitude and longitude are strings, so they go out exactly as set, with no range check.
     */
    private String latitude;
    private String longitude;

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setShottime(String shottime) {
        this.shottime = shottime;
    }

    public void setLocalSaveTime(String localSaveTime) {
        this.localSaveTime = localSaveTime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
