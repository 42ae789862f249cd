/*
 * Request body for one page of a content's votes; its fields match QueryCommentDetailReq, so both
 * are filled the same way.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Pages through the votes (likes) of one content.
 */
public class QueryVoteDetailReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private PageInfo pageInfo;
    /**
     * A String flag rather than a boolean; this class defines no accepted values, and it stays
     * null when it is not set.
     */
    private String isBasedOnAccount;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setIsBasedOnAccount(String isBasedOnAccount) {
        this.isBasedOnAccount = isBasedOnAccount;
    }
}
