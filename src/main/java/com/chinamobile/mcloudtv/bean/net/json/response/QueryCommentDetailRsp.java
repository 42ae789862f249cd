/*
 * Adds one read-only list of CommentDetail entries to the result envelope inherited from BaseRsp.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import java.util.List;

/**
 * Page of comments of a content.
 */
public class QueryCommentDetailRsp extends BaseRsp {

    private List<CommentDetail> commentDetails;

    public List<CommentDetail> getCommentDetails() {
        return commentDetails;
    }
}
