/*
 * Plain ID and name pair of a folder, each with a getter and setter. They are set separately and
 * neither is checked for null or empty.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import java.io.Serializable;

/**
 * A catalog (folder) of a family cloud.
 */
public class CloudCatalogInfo implements Serializable {

    private String catalogID;
    private String catalogName;

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }
}
