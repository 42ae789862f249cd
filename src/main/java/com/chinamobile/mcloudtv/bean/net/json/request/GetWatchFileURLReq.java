/*
 * Holds the fields of a request for a content item's viewing URL: the owner's account, the content
 * ID, its path, an entry share catalog ID and a photo type. It also implements Serializable. Java
 * serialization of it therefore requires the CommonAccountInfo it holds to be serializable as
 * well.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;

public class GetWatchFileURLReq extends BaseJsonBean implements Serializable {
    /**
     * ownerAccountInfo takes the place of the commonAccountInfo field the other requests use, and
     * has its own getter and setter.
     */
    private CommonAccountInfo ownerAccountInfo;
    private String contentID;
    private String path;
    private String entryShareCatalogID;
    /**
     * 照片类型
     */
    private String photoType;

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getEntryShareCatalogID() {
        return entryShareCatalogID;
    }

    public void setEntryShareCatalogID(String entryShareCatalogID) {
        this.entryShareCatalogID = entryShareCatalogID;
    }


    public CommonAccountInfo getOwnerAccountInfo() {
        return ownerAccountInfo;
    }

    public void setOwnerAccountInfo(CommonAccountInfo ownerAccountInfo) {
        this.ownerAccountInfo = ownerAccountInfo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }
}
