/*
 * Request body listing the content ids whose vote counts are wanted, in the same form as
 * QueryCommentSummaryReq; the list is kept by reference and not checked for null, empty or
 * duplicate ids.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import java.util.List;

/**
 * Vote counts of the given contents.
 */
public class QueryVoteSummaryReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private List<String> contentIDs;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentIDs(List<String> contentIDs) {
        this.contentIDs = contentIDs;
    }
}
