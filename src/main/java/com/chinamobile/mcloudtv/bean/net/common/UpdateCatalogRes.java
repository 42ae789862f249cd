/*
 * Plain data holder for a catalog name and a long dirEtag, read and written only through its
 * getter and setter pairs.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class UpdateCatalogRes {
    private long dirEtag;
    private String catalogName;

    public long getDirEtag() {
        return dirEtag;
    }

    public void setDirEtag(long dirEtag) {
        this.dirEtag = dirEtag;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }
}
