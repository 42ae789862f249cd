/*
 * Holds the account, family cloud ID and a hide-on-TV flag for a request that changes whether a
 * family cloud is shown on the TV.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class HideFamilyCloudOnTVReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * 家庭云ID
     */
    private String cloudID;
    /**
     * 是否在电视上隐藏家庭云
     */
    private int hiddenOnTV;

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public int getHiddenOnTV() {
        return hiddenOnTV;
    }

    /**
     * hiddenOnTV is an int, not a boolean. It is stored as given with no check that it is 0 or 1,
     * and reads as 0 if never set.
     */
    public void setHiddenOnTV(int hiddenOnTV) {
        this.hiddenOnTV = hiddenOnTV;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
