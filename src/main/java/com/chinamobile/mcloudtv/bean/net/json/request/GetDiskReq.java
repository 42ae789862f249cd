/*
 * Describes a disk listing query. It carries the account and catalog to list, filter, content type
 * and suffix restrictions, separate sort rules for catalogs and contents plus a sort direction, a
 * startNumber/endNumber pair and a channel list string. The bean only stores these values. Every
 * int field defaults to 0 when not set, so an unset field reads as 0 rather than being absent.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetDiskReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * catalogID is null until set, like every String field in this class.
     */
    private String catalogID;
    /**
     * 筛选类型
     */
    private int filterType;
    /**
     * 目录的排序规则
     */
    private int catalogSortType;
    /**
     * 类型
     */
    private int contentType;
    /**
     * 文件的排序
     */
    private int contentSortType;
    /**
     * 排序方式
     */
    private int sortDirection;
    /**
     * startNumber and endNumber are stored independently. Nothing here checks that startNumber is
     * not greater than endNumber or that either is non-negative; for example, setting 50 and 1
     * keeps both as given.
     */
    private int startNumber;
    private int endNumber;
    /**
     * channelList is held as a single String, not a collection.
     */
    private String channelList;
    /**
     * 目录类型
     */
    private int catalogType;
    /**
     * 文件后缀
     */
    private String contentSuffix;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * filterType, catalogSortType, contentType, contentSortType and sortDirection are plain ints
     * with no range check, so any value passes through unchanged.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getCatalogSortType() {
        return catalogSortType;
    }

    public void setCatalogSortType(int catalogSortType) {
        this.catalogSortType = catalogSortType;
    }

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

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public String getChannelList() {
        return channelList;
    }

    public void setChannelList(String channelList) {
        this.channelList = channelList;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }
}
