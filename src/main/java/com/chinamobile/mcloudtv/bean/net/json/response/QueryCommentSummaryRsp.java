/*
 * Holds one CommentSummary list over BaseRsp; the getter returns the stored reference, and the
 * field stays null until setCommentSummaries runs.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CommentSummary;

import java.util.List;

public class QueryCommentSummaryRsp extends BaseRsp {

    private List<CommentSummary> commentSummaries;              // 媒体评论汇总列表

    public List<CommentSummary> getCommentSummaries() {
        return commentSummaries;
    }

    public void setCommentSummaries(List<CommentSummary> commentSummaries) {
        this.commentSummaries = commentSummaries;
    }
}
