/*
 * Holds the two values a family-cloud deletion request needs: the acting account and the ID of the
 * cloud to delete. Each has a plain getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class DeleteFamilyCloudReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }
}
