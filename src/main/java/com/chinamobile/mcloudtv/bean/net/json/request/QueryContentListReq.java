/*
 * Carries an account info object, content type, sort type and direction, cloud and catalog types,
 * cloud and catalog IDs and paging info. Accessor pairs store and return each value unchanged. The
 * class mixes primitive and boxed numbers, so whether a numeric field can be left absent depends
 * on its type.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryContentListReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    /**
     * contentType, contentSortType and sortDirection are primitive ints, so leaving them unset
     * holds 0.
     */
    private int contentType;

    private int contentSortType;

    private int sortDirection;

    /**
     * cloudType and catalogType are boxed Integers, so they stay null when unset, unlike the int
     * versions in QueryMusicListReq, and passing null to their setters is allowed. Unboxing either
     * getter's result into an int while it is null throws NullPointerException.
     */
    private Integer cloudType;

    private Integer catalogType;

    private String cloudID;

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
