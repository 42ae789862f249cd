/*
 * Request body for one page of a cloud's AI classes; paging starts at page 1 with
 * PageInfo.DEFAULT_PAGE_SIZE.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Pages through the AI classes (people, things) of a cloud.
 */
public class QueryAiAlbumClassReq extends BaseJsonBean {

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
     * There is no setter for pageInfo, and this getter returns the held object itself, so any
     * change made through it changes this request.
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
