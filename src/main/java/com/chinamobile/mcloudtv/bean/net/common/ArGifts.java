/*
 * Groups an activity's gift list with an arTotal count; giftList may be null.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.util.List;

public class ArGifts {
    public String activityId;
    public List<ArGift> giftList;
    public int arTotal;
}
