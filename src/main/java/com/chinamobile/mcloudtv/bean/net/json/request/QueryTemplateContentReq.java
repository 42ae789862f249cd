/*
 * Request body for one page of a template's contents, narrowed by content type; paging starts at
 * page 1 with PageInfo.DEFAULT_PAGE_SIZE.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Pages through the contents of one time template (memory album).
 */
public class QueryTemplateContentReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private String templateID;
    private int contType;
    /**
     * Assigned only here and never reassigned, so getPageInfo never returns null; callers can
     * change paging only through the returned object.
     */
    private PageInfo pageInfo = new PageInfo(1, PageInfo.DEFAULT_PAGE_SIZE);

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public void setContType(int contType) {
        this.contType = contType;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
