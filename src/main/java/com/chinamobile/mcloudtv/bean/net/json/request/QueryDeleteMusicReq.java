/*
 * Carries an account info object, a path, a cloud ID, cloud and catalog types and a list of
 * content IDs through accessor pairs with no checks. The two type fields are ints that read 0
 * until set.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryDeleteMusicReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    private String path;

    private String cloudID;

    private int cloudType;

    private int catalogType;

    /**
     * The setter keeps the list reference it is given without copying it, so later changes the
     * caller makes to that list show through getContentIDList. An unset list is null, not empty.
     */
    private List<String> contentIDList;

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

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public List<String> getContentIDList() {
        return contentIDList;
    }

    public void setContentIDList(List<String> contentIDList) {
        this.contentIDList = contentIDList;
    }
}
