/*
 * Carries the parameters of a content-deletion request: the caller's account, the IDs of the
 * contents to remove, and a path plus cloud and catalog identifiers. All of them are plain fields
 * that are set and read through matching accessors.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class DeleteContentsReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * 要删除的内容ID列表
     */
    private List<String> contentIDList;
    private String path;

    private String cloudID;
    /**
     * cloudType and catalogType are boxed Integers. They stay null until set, unlike the primitive
     * int fields in other requests here, which read as 0.
     */
    private Integer cloudType;
    private Integer catalogType;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public List<String> getContentIDList() {
        return contentIDList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up in this
     * request.
     */
    public void setContentIDList(List<String> contentIDList) {
        this.contentIDList = contentIDList;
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
