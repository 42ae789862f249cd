/*
 * Request body for one page of gifts, keyed by activity id and account instead of the account
 * context that most requests here use.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Pages through the gifts won in an AR activity.
 */
public class QueryArGiftsReq extends BaseJsonBean {

    private String activityId;
    private String account;
    /**
     * pageIndex and pageSize are ints that stay 0 when they are not set.
     */
    private int pageIndex;
    private int pageSize;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
