/*
 * Holds the comment count for one content item in an album, as a JSONBean subclass whose accessors
 * set fields directly. commentCount is a primitive int, so an unset count reads 0.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.huawei.familyalbum.core.bean.JSONBean;

public class CommentSummary extends JSONBean {

    private String contentID;
    private String photoID;
    private int commentCount;

    public String getContentID() {
        return contentID;
    }
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }
    public String getPhotoID() {
        return photoID;
    }
    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
    public int getCommentCount() {
        return commentCount;
    }
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

}
