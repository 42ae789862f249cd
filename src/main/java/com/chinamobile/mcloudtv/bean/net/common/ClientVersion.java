/*
 * Mutable holder for a version-check reply. Each field has a getter and a setter and nothing is
 * validated, so a field the reply leaves out stays null, or 0 for forceupdate and size.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * Newest client package: version, download url, md5 and size in bytes; forceupdate 1 means the update is forced.
 */
public class ClientVersion implements Serializable {

    private String name;
    private String version;
    private String description;
    private String url;
    /**
     * Defaults to 0 when the reply leaves it out, and 0 is not the forced value 1.
     */
    private int forceupdate;
    private String md5;
    /**
     * A long, so package sizes past the int limit of about 2 GB still fit.
     */
    private long size;
    /**
     * Kept as plain text next to forceupdate; the bean gives its values no meaning of its own.
     */
    private String updateMode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(int forceupdate) {
        this.forceupdate = forceupdate;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }
}
