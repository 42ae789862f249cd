/*
 * Accessors are mixed: voteID, contentID, photoID and createTime can only be set, userID and sign
 * can only be read, and nickName and userImageURL have both. userID and sign therefore get their
 * values only from how the object is built, for example by deserialization.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * One vote (like) on a content: who voted and when.
 */
public class VoteDetail implements Serializable {

    private String voteID;
    private String contentID;
    private String photoID;
    private String userID;
    private String nickName;
    private String sign;
    private String userImageURL;
    /**
     * Set as text with no getter, so the time is read back only by serializing the object.
     */
    private String createTime;

    public void setVoteID(String voteID) {
        this.voteID = voteID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSign() {
        return sign;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
