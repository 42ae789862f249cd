package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * An age as years, months and days.
 */
public class AgeInfo {

    /**
     * Holds the years part. There are no setters, so all three parts are read-only here.
     */
    private int age;
    private int month;
    private int day;

    public int getAge() {
        return age;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
