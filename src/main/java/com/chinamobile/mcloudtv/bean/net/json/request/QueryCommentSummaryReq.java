/*
 * Request body listing the content ids whose comment counts are wanted; the list is stored by
 * reference and nothing checks it for null, empty or duplicate ids.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import java.util.List;

/**
 * Comment counts of the given contents.
 */
public class QueryCommentSummaryReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private List<String> contentIDs;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentIDs(List<String> contentIDs) {
        this.contentIDs = contentIDs;
    }
}
