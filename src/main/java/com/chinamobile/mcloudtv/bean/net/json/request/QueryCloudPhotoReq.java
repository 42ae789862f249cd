/*
 * Carries an account info object, a photo ID, a cloud ID, paging info and a photo type through
 * accessor pairs with no checks. Only photoType has an initial value; every other field starts
 * null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryCloudPhotoReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    private String photoID;

    private String cloudID;

    private PageInfo pageInfo;

    /**
     * Starts at 99 instead of Java's default 0, so a request built without setPhotoType still
     * carries 99. Calling setPhotoType(0) is the only way to hold 0 here.
     */
    private int photoType = 99;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }


    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }
}
