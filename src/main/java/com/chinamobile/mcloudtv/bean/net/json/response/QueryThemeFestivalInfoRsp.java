/*
 * Carries theme data on top of BaseRsp: an AgeInfo, a photo id, an int theme, three date strings
 * and two int markers. Each accessor stores or returns its field without checks, so the date
 * strings keep whatever format they arrive in.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class QueryThemeFestivalInfoRsp extends BaseRsp {

    private AgeInfo ageInfo;
    private String photoId;

    /**
     * Primitive int, so an unset theme reads 0; the code gives no meaning to particular values.
     */
    private int theme;                  // 主题
    private String themeDate;           // 主题日期，格式为YYYYMMDD; 若是情人节主题，则为情侣在一起日期；若是回忆或节日主题，填当天日期
    private String festivalDate1;       // 主题日期，格式为YYYYMMDD；若是节日日期，填近期节日的阳历日期；若是回忆或情人节主题，填当天日期
    /**
     * Described as YYYYMM, unlike the YYYYMMDD of the two dates above, so a parser expecting eight
     * digits would reject this six-digit value.
     */
    private String festivalDate2;       // 主题日期2，格式为YYYYMM，若是节日日期，填近期节日的日历日期；若是回忆或情人节主题，填当天日期
    /**
     * Both markers start at -1, so -1 means never set, distinct from 0 days or 0 for no festival.
     */
    private int recentDays = -1;        // 距离节日的天数，默认-1
    private int festivalType = -1;      // 近期是否有节日，默认-1，1为有，0为没有

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public String getFestivalDate1() {
        return festivalDate1;
    }

    public void setFestivalDate1(String festivalDate1) {
        this.festivalDate1 = festivalDate1;
    }

    public String getFestivalDate2() {
        return festivalDate2;
    }

    public void setFestivalDate2(String festivalDate2) {
        this.festivalDate2 = festivalDate2;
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

    public AgeInfo getAgeInfo() {
        return ageInfo;
    }

    public void setAgeInfo(AgeInfo ageInfo) {
        this.ageInfo = ageInfo;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
