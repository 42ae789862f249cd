/*
 * Public fields naming an account and the gift, activity, event and item IDs for a gift upload.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class UploadArGiftReq extends BaseJsonBean {
    public String account;
    //礼品id
    public String giftId;
    //活动编号
    public String activityId;
    //事件编号
    public String eventId;
    public String itemId;
}
