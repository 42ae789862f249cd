/*
 * Holds one album's data plus cover-image state for a list that shows several item layouts. Server
 * fields such as IDs, name, theme, counts and the cover content list sit beside UI state: a
 * selected flag, a hasLoadCover marker and five cover URL slots that start as empty strings.
 * MultiItemEntity's getItemType narrows the stored itemType to 1 through 5, and the static getType
 * narrows a raw value too, but sends unknown values to 5 instead of 1, so the two disagree for
 * inputs below 0 or above 5.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Any CommonAccountInfo and CloudContent values held here must be serializable too for Java
 * serialization to succeed.
 */
public class CloudPhoto implements MultiItemEntity, Serializable {
    private CommonAccountInfo commonAccountInfo;
    private String photoID;
    private String path;
    private String photoName; // 相册名
    private String cloudID; // 家庭云ID
    /**
     * Boxed Integer, so theme is null when unset, unlike the int contentNum, which defaults to 0.
     */
    private Integer theme; // 主题
    private String themeDate; // 主题日期
    private String createTime; // 创建时间
    private int contentNum; // 相册内容个数
    /**
     * setPhotoCoverList keeps the caller's list reference as given.
     */
    private List<CloudContent> photoCoverList; // 相册封面list
    private String lastUpdateTime;
    /**
     * UI selection state, false until setSelected; it is kept if the object is serialized.
     */
    private boolean selected = false;
    /**
     * Stored as an int, but getPhotoType returns it boxed as Integer, so that getter never returns
     * null.
     */
    private int photoType;

    //判断封面信息有没有被加载过
    private int hasLoadCover = 0;//0没有加载封面信息或者加载失败, 1具有封面图片

    //第1张封面图片
    private String firstURL = "";
    //第2张封面图片
    private String secondURL = "";
    //第3张封面图片
    private String thirdURL = "";

    //照片墙模板返回的图片信息
    public String photoCoverID;
    /**
     * Public like photoCoverID, so it can be written directly as well as through setPhotoCoverURL.
     */
    public String photoCoverURL;

    //第4张封面图片
    private String fourURL = "";
    //第5张封面图片
    private String fiveURL = "";


    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public Integer getTheme() {
        return theme;
    }

    public void setTheme(Integer theme) {
        this.theme = theme;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public List<CloudContent> getPhotoCoverList() {
        return photoCoverList;
    }

    public void setPhotoCoverList(List<CloudContent> photoCoverList) {
        this.photoCoverList = photoCoverList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFirstURL() {
        return firstURL;
    }

    public void setFirstURL(String firstURL) {
        this.firstURL = firstURL;
    }

    public String getSecondURL() {
        return secondURL;
    }

    public void setSecondURL(String secondURL) {
        this.secondURL = secondURL;
    }

    public String getThirdURL() {
        return thirdURL;
    }

    public void setThirdURL(String thirdURL) {
        this.thirdURL = thirdURL;
    }

    public int getHasLoadCover() {
        return hasLoadCover;
    }

    public void setHasLoadCover(int hasLoadCover) {
        this.hasLoadCover = hasLoadCover;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }


    /**
     * getItemType and getType map raw values onto 1 through 5, so TYPE_ZERO itself is never
     * returned by either.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    public String getFourURL() {
        return fourURL;
    }

    public void setFourURL(String fourURL) {
        this.fourURL = fourURL;
    }

    public String getFiveURL() {
        return fiveURL;
    }

    public void setFiveURL(String fiveURL) {
        this.fiveURL = fiveURL;
    }

    /**
     * Keeps itemType values 2 to 5 unchanged; every other value, including 0, 1, negatives and 6
     * or more, becomes 1. For example itemType 7 returns 1, while itemType 4 returns 4.
     */
    @Override
    public int getItemType() {
        int type = itemType;
        switch (type) {
            case TYPE_TWO:
            case TYPE_THREE:
            case TYPE_FOUR:
            case TYPE_FIVE:
                break;
            default:
                type = 1;
                break;
        }
        return type;
    }
    /**
     * Stores the raw value unchecked; only getItemType narrows it.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Static and independent of any instance: 0 and 1 map to 1, 2 to 4 stay, and every other
     * value, 5 included, goes to 5. For example getType(7) returns 5, whereas an instance with
     * itemType 7 reports 1 from getItemType.
     */
    public static int getType(int itemType) {
        switch (itemType) {
            case TYPE_ZERO:
            case TYPE_ONE:
                itemType = 1;
                break;
            case TYPE_TWO:
            case TYPE_THREE:
            case TYPE_FOUR:
                break;
            default:
                itemType = 5;
                break;
        }
        return itemType;
    }

    /**
     * Declared after the methods that read it, which Java allows; it defaults to 0, and
     * getItemType reports 0 as 1.
     */
    private int itemType;

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    /**
     * Prints itemType first and every other field except photoCoverID and photoCoverURL; nested
     * objects print through their own toString.
     */
    @Override
    public String toString() {
        return "CloudPhoto{" +
                "itemType=" + itemType +
                ", commonAccountInfo=" + commonAccountInfo +
                ", photoID='" + photoID + '\'' +
                ", path='" + path + '\'' +
                ", photoName='" + photoName + '\'' +
                ", cloudID='" + cloudID + '\'' +
                ", theme=" + theme +
                ", themeDate='" + themeDate + '\'' +
                ", createTime='" + createTime + '\'' +
                ", contentNum=" + contentNum +
                ", photoCoverList=" + photoCoverList +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", selected=" + selected +
                ", photoType=" + photoType +
                ", hasLoadCover=" + hasLoadCover +
                ", firstURL='" + firstURL + '\'' +
                ", secondURL='" + secondURL + '\'' +
                ", thirdURL='" + thirdURL + '\'' +
                ", fourURL='" + fourURL + '\'' +
                ", fiveURL='" + fiveURL + '\'' +
                '}';
    }
}
