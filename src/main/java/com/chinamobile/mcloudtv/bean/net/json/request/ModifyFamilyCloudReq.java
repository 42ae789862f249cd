/*
 * Carries three values through plain getter and setter pairs: an account info object, a cloud name
 * and a cloud ID. Each value is stored and returned exactly as given, with no checks or derived
 * values, so any field a caller never sets stays null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ModifyFamilyCloudReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    private String cloudName;

    private String cloudID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }
}
