/*
 * Holds the fields for creating an album folder: account, new catalog name, a theme code and date,
 * a manual-rename flag, and a custom cover URL, cover ID and boolean cover flag. It repeats the
 * THEME_COMMON, THEME_FAMILY and THEME_TRAVEL codes that are also declared in CreateCloudPhotoReq.
 * Every field has a plain getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 新建相册文件夹
 */
public class CreatePhotoDirReq extends BaseJsonBean {

    /**
     * 普通相册
     */
    public static final int THEME_COMMON = 0;
    /**
     * 亲情根相册
     */
    public static final int THEME_FAMILY = 1;
    /**
     * 旅游根相册
     */
    public static final int THEME_TRAVEL = 2;

    private CommonAccountInfo commonAccountInfo;
    /**
     * This is the name of the folder to create. The lower-case c in newcatalogName carries into
     * getNewcatalogName and setNewcatalogName.
     */
    private String newcatalogName;
    /**
     * 相册主题
     */
    private int theme;
    /**
     * 生成根相册亲情群的创建日期
     */
    private String themeDate;

    /**
     * 为0时表示不需要自动重命名，不为0时表示需要自动重命名
     */
    private int manualRename;
    /**
     * 照片群的自定义封面的URL
     */
    private String photoCoverURL;
    /**
     * 照片群的自定义封面的内容ID
     */
    private String photoCoverID;
    /**
     * 是否指定了照片群的自定义封面，true为指定，false为未指定
     */
    private boolean isDefaultPhotoCover;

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

    public String getNewcatalogName() {
        return newcatalogName;
    }

    public void setNewcatalogName(String newcatalogName) {
        this.newcatalogName = newcatalogName;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public int getManualRename() {
        return manualRename;
    }

    /**
     * Any int is stored. Per the field comment, 0 means no automatic rename, and every other
     * value, e.g. 1 or -1, asks for one.
     */
    public void setManualRename(int manualRename) {
        this.manualRename = manualRename;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    /**
     * The field is named isDefaultPhotoCover, but its accessors are isDefaultPhotoCover and
     * setDefaultPhotoCover, following the usual boolean getter pattern. It is false until set.
     */
    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    public void setDefaultPhotoCover(boolean defaultPhotoCover) {
        isDefaultPhotoCover = defaultPhotoCover;
    }
}
