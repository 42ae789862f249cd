/*
 * Describes one timeline entry by its int type, a date string, a tag flag and its AgeInfo. The
 * nested Constant class gathers seven int codes, 1 through 7, for timeline types.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Description: 时间轴信息
 */

public class TimelineInfo {

    /**
     * "timelineType" : 2,
     * "date" : "2017-07-08",
     * "ageInfo" : {
     * "ageDate" : 648,
     * "ageMonth" : 21,
     * "ageYear" : 1
     * }
     */
    public int timelineType;

    public String date;

    public boolean isTag;

    public AgeInfo ageInfo;


    /**
     * Shows only timelineType, date and ageInfo; isTag is left out of the text.
     */
    @Override
    public String toString() {
        return "TimelineInfo{" +
                "timelineType=" + timelineType +
                ", date='" + date + '\'' +
                ", ageInfo=" + ageInfo +
                '}';
    }

    public static class Constant {
        public static final int BEFOREBIRTHDAY = 1;
        public static final int BIRTHDAY = 2;
        public static final int FULL_MOON = 3;
        public static final int HUNDREDDAYS = 4;
        public static final int ZHOUMOTH = 5;
        public static final int ZHOUYEAR = 6;
        //今天
        public static final int TODAY = 7;
    }

}
