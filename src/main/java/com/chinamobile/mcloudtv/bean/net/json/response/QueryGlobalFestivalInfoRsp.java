/*
 * Holds a FestivalInfoList list plus two int markers, festivalType and recentDays, on top of
 * BaseRsp.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

public class QueryGlobalFestivalInfoRsp extends BaseRsp {

    private List<FestivalInfoList> festivalInfoList;
    /**
     * Both ints start at -1 rather than Java's default 0, so a reader can tell a value that was
     * never set from an explicit 0, whether that means no festival or zero days left.
     */
    private int festivalType = -1; // 近期是否有节日，1为有节日，0为没有节日
    private int recentDays = -1;  // 距离节日还有几天

    public List<FestivalInfoList> getFestivalInfoList() {
        return festivalInfoList;
    }

    public void setFestivalInfoList(List<FestivalInfoList> festivalInfoList) {
        this.festivalInfoList = festivalInfoList;
    }

    public int getRecentDays() {
        return recentDays;
    }

    public void setRecentDays(int recentDays) {
        this.recentDays = recentDays;
    }

    public int getFestivalType() {
        return festivalType;
    }

    public void setFestivalType(int festivalType) {
        this.festivalType = festivalType;
    }
}
