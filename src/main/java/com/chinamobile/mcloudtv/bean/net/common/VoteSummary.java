/*
 * Data holder for one vote tally: a content ID, a photo ID and an int voteCount that reads 0 until
 * set. It extends JSONBean and adds only these three fields with getter and setter pairs.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.huawei.familyalbum.core.bean.JSONBean;

public class VoteSummary extends JSONBean {
    private String contentID;
    private String photoID;
    private int voteCount;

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

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
