/*
 * Mutable user record with a getter and setter per field. The nested CommonAccountInfo holds the
 * account itself, and since both classes are Serializable the whole record, account included, can
 * be stored and restored as one object.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * A user as returned by getUserInfo and kept in preferences under "user_info". isNotify and
 * isDefaultHeadPicture are the strings "true" / "false".
 */
public class UserInfo implements Serializable {

    /**
     * Null until it is set or filled from a reply, so check it before reading the account.
     */
    private CommonAccountInfo commonAccountInfo;

    private String userID;

    private String nickname;

    /**
     * userImageID and userImageURL are set separately, and nothing keeps the ID and the URL in
     * step.
     */
    private String userImageID;

    private String userImageURL;

    /**
     * A string, so any test of it must compare text, and a missing value stays null rather than
     * false.
     */
    private String isNotify;

    private String isDefaultHeadPicture;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public String getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(String isNotify) {
        this.isNotify = isNotify;
    }

    public String getIsDefaultHeadPicture() {
        return isDefaultHeadPicture;
    }

    public void setIsDefaultHeadPicture(String isDefaultHeadPicture) {
        this.isDefaultHeadPicture = isDefaultHeadPicture;
    }
}
