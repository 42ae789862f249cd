/*
 * Request body for recommended contents: cloudID and contType pick what to look at,
 * uploadtimeSection limits the upload time and pageInfo picks the page.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Recommended contents of a cloud of one content type uploaded within a time section.
 */
public class QueryRecommendReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    /**
     * contType reads 0 when it is not set.
     */
    private int contType;
    /**
     * Note the lower-case t in uploadtimeSection; the TimeSection is kept by reference and stays
     * null when it is not set.
     */
    private TimeSection uploadtimeSection;
    private PageInfo pageInfo;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setContType(int contType) {
        this.contType = contType;
    }

    public void setUploadtimeSection(TimeSection uploadtimeSection) {
        this.uploadtimeSection = uploadtimeSection;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
