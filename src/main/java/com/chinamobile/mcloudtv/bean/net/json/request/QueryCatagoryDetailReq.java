/*
 * Request body for one page of a category's contents. It uses its own nested PageInfo instead of
 * the common PageInfo that several other paging requests import.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Pages through the contents of one category of a cloud.
 */
public class QueryCatagoryDetailReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    /**
     * Spelled cloudId here, not cloudID as in most other requests.
     */
    private String cloudId;
    private String categoryName;
    /**
     * Refers to the nested PageInfo below, not the common one, and stays null until setPageInfo is
     * called.
     */
    private PageInfo pageInfo;
    private int sortType;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Page of the category API: page number from 1 and page size.
     */
    public static class PageInfo {

        /**
         * The constructor stores both values without checking them, so 0 or negative numbers pass
         * through unchanged.
         */
        private int pageNo;
        private int pageSize;

        public PageInfo(int pageNo, int pageSize) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }
    }
}
