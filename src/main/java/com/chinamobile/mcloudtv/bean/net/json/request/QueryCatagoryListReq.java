/*
 * Request body naming the account context and the cloud whose categories are listed; the cloud id
 * field is spelled cloudId, as in QueryCatagoryDetailReq.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Lists the categories of a cloud.
 */
public class QueryCatagoryListReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String cloudId;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}
