/*
 * Carries a begin date and an end date as public strings, and its toString prints both fields,
 * each wrapped in single quotes.
 */
package com.chinamobile.mcloudtv.phone.event;

public class TimeInfoEvent {
    public String beginDate;
    public String endDate;

    public TimeInfoEvent() {
    }

    @Override
    public String toString() {
        return "TimeInfoEvent{" +
                "beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
