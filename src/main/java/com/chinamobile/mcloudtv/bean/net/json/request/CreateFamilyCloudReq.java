/*
 * Holds the account, name and type for creating a family cloud, each behind a getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 请求创建亲友
 *
 */
public class CreateFamilyCloudReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    /**
     * 亲情云名称
     */
    private String cloudName;
    /**
     * 亲情云类型
     */
    private int cloudType;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * The accessor names differ from the field names: getFamilyCloudName reads cloudName, and
     * getFamilyCloudType reads cloudType.
     */
    public String getFamilyCloudName() {
        return cloudName;
    }

    public void setFamilyCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public int getFamilyCloudType() {
        return cloudType;
    }

    /**
     * cloudType is a primitive int, so it is 0 until set.
     */
    public void setFamilyCloudType(int cloudType) {
        this.cloudType = cloudType;
    }
}
