/*
 * Carries the values for a catalog change: an account info object, catalog ID, name, type and
 * path, a manual-rename value, a cover URL and cover ID, a default-cover flag and a theme date.
 * Each accessor pair only stores and returns its field, and nothing is validated or derived.
 * Fields that are never set keep Java defaults: strings and the account object stay null, the two
 * ints read 0 and the boolean reads false.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ModifyPhotoDirReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    private String catalogID;
    private String catalogName;
    /**
     * Kept as a primitive int, so an unset type reads 0 and cannot be told apart from an explicit
     * 0. manualRename below behaves the same way.
     */
    private int catalogType;
    private String path;
    private int manualRename;
    private String photoCoverURL;
    private String photoCoverID;
    /**
     * The accessors for this field are named isDefaultPhotoCover and setDefaultPhotoCover. Tools
     * that follow bean naming therefore see a property called defaultPhotoCover, while tools that
     * read fields directly see isDefaultPhotoCover.
     */
    private boolean isDefaultPhotoCover;
    private String themeDate;


    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }


    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getManualRename() {
        return manualRename;
    }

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

    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    public void setDefaultPhotoCover(boolean defaultPhotoCover) {
        isDefaultPhotoCover = defaultPhotoCover;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }
}
