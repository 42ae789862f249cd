/*
 * A public-field record of one gift; total defaults to 0.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class ArGift {
    public String giftId;
    public String giftName;
    public String icon;
    public int total;
}
