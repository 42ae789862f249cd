/*
 * Carries an account info object, a dynamic type, a dynamic ID, paging info and a sort value
 * through accessor pairs that store and return each value unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryDynamicInfoListReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;

    /**
     * dynamicType and sort are boxed Integers, so both stay null until set and a caller can leave
     * them out. Reading either into an int while it is null throws NullPointerException.
     */
    private Integer dynamicType;

    private String dynamicID;

    private PageInfo pageInfo;

    private Integer sort;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public Integer getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(Integer dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getDynamicID() {
        return dynamicID;
    }

    public void setDynamicID(String dynamicID) {
        this.dynamicID = dynamicID;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
