/*
 * Carries an account info object, content type, sort type and direction, a cloud ID, cloud and
 * catalog types, a catalog ID and paging info through accessor pairs that store and return values
 * unchanged. Its members match QueryContentListReq by name, except that the cloud and catalog
 * types are primitive ints here.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryMusicListReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    /**
     * contentType, contentSortType and sortDirection default to 0 when not set.
     */
    private int contentType;

    private int contentSortType;

    private int sortDirection;

    private String cloudID;

    /**
     * As ints, cloudType and catalogType always hold a number. A caller that never sets them
     * leaves 0 for both, where QueryContentListReq would hold null.
     */
    private int cloudType;

    private int catalogType;

    private String catalogID;

    private PageInfo pageInfo;


    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentSortType() {
        return contentSortType;
    }

    public void setContentSortType(int contentSortType) {
        this.contentSortType = contentSortType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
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

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
