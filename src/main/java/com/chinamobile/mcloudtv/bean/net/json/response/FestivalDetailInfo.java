/*
 * Read-only holder of one festival entry; both values are plain strings, so the MMdd date is not
 * parsed here.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * One festival: date (MMdd) and name.
 */
public class FestivalDetailInfo {

    private String festivalDate;
    private String festivalName;

    public String getFestivalDate() {
        return festivalDate;
    }

    public String getFestivalName() {
        return festivalName;
    }
}
