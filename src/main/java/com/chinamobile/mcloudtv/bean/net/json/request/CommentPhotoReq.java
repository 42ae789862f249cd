/*
 * Apart from the account context, all fields are Strings and each one is set on its own. Nothing
 * here requires commentID, so a plain comment leaves it null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Adds a comment (or a reply to commentID) to a content of an album.
 */
public class CommentPhotoReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String photoID;
    /**
     * actionID is an opaque String; this class defines and checks no values for it.
     */
    private String actionID;
    private String comment;
    /**
     * Stays null when setCommentID is never called, which is the state for a top-level comment
     * rather than a reply.
     */
    private String commentID;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }
}
