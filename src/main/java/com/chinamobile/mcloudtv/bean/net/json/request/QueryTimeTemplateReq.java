/*
 * Request body for one page of a cloud's time templates, holding the account context, the cloud id
 * and a page that starts at 1.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Pages through the time templates (memory albums) of a cloud.
 */
public class QueryTimeTemplateReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private PageInfo pageInfo = new PageInfo(1, PageInfo.DEFAULT_PAGE_SIZE);

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    /**
     * Returns the held PageInfo itself, not a copy, and this is the only way to change paging on
     * this request.
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
