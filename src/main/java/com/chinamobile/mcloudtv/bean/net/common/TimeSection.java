/*
 * Mutable pair of time strings that can be set together or one end at a time. Nothing checks that
 * start comes before end or that the format holds.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * Time range, both ends as yyyyMMddHHmmss.
 */
public class TimeSection implements Serializable {

    /**
     * Because the format runs from year down to second, two such strings compare in time order as
     * plain text.
     */
    private String startTime;
    private String endTime;

    public TimeSection() {
    }

    public TimeSection(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
