/*
 * Request body for one page of the account's family clouds, optionally narrowed by cloud id, cloud
 * type and relation.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Pages through the family clouds of the account; relation and cloudType are left out when null.
 */
public class QueryFamilyCloudReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    /**
     * This is a boxed Integer, unlike the int cloudType in the URL requests, so an unset value is
     * null rather than 0.
     */
    private Integer cloudType;
    private Integer relation;
    /**
     * There is no default page; it stays null until setPageInfo is called.
     */
    private PageInfo pageInfo;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public void setRelation(Integer relation) {
        this.relation = relation;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
