/*
 * Read-only reply bean: every field has only a getter, so the values come from deserialization and
 * are never changed from code.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * One comment on a content: its author, text and time (yyyyMMddHHmmss).
 */
public class CommentDetail implements Serializable {

    private String commentID;
    private CommonAccountInfo commonAccountInfo;
    private String sign;
    private String userImageURL;
    private String comment;
    /**
     * Kept as text, not a date. Because the format runs from year down to second, plain string
     * order matches time order.
     */
    private String createTime;

    public String getCommentID() {
        return commentID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getSign() {
        return sign;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }
}
