package com.chinamobile.mcloudtv.bean;

/**
 * An entry of the discovery page: title, description, the kind of service it opens (type),
 * its background and icon drawables (-1: no icon) and whether it shows a red dot.
 */
public class DiscoveryBean {

    private String title;
    private String desc;
    private int type;
    /**
     * Holds a drawable resource ID, not an address.
     */
    private int bgImgUrl;
    /**
     * -1 means no icon. A value that is never set stays 0, which is not -1.
     */
    private int iconUrl;
    /**
     * false unless set, so no red dot shows by default.
     */
    private boolean redPoint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(int bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public int getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(int iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }
}
