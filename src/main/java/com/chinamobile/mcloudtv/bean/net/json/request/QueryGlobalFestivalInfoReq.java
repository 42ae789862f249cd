/*
 * Request body holding only the year, as a String with no format check.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Festivals of one year.
 */
public class QueryGlobalFestivalInfoReq extends BaseJsonBean {

    private String year;

    public void setYear(String year) {
        this.year = year;
    }
}
