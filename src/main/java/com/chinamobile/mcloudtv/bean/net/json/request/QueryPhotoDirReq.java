/*
 * Request body for one page of photo directories; the page number and page size are Strings, not
 * ints, so the caller must format them.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Pages through the photo directories of the account.
 */
public class QueryPhotoDirReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String pageNum;
    /**
     * There is no default page size; both paging fields stay null until they are set.
     */
    private String pageSize;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
