/*
 * Holds the parameters of a download-URL request for one content item: the account, content ID,
 * path and cloud/catalog identifiers, plus the item's name, thumbnail URL and size. The last three
 * are public fields. Name and thumbnail also have getters and setters, while contentSize has no
 * accessor and is reachable only as a field.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetDownloadFileURLReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String path;
    
    private String cloudID;
    /**
     * cloudType and catalogType are boxed Integers and stay null until set.
     */
    private Integer cloudType;
    private Integer catalogType;

    public String contentName;

    public String thumbUrl;

    /**
     * contentSize is a boxed Long, so it is null until assigned.
     */
    public Long contentSize;


    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }
}
