/*
 * Serializable holder for a CommonAccountInfo reference, the sign, rights, userImageURL and
 * userImageID strings, and two booleans, isCreater and isDefaultHeadPicture; each accessor stores
 * or returns its field unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class structure, and a
 * change to the fields can make data serialized earlier unreadable.
 */
public class PhotoMember implements Serializable {

    private CommonAccountInfo commonAccountInfo;

    private String sign;

    private boolean isCreater;

    private String rights;

    private String userImageURL;

    private String userImageID;

    private boolean isDefaultHeadPicture;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The boolean accessors drop the is prefix of the field name: isCreater() reads isCreater and
     * setCreater writes it, and isDefaultHeadPicture and setDefaultHeadPicture do the same for
     * isDefaultHeadPicture.
     */
    public boolean isCreater() {
        return isCreater;
    }

    public void setCreater(boolean creater) {
        isCreater = creater;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public boolean isDefaultHeadPicture() {
        return isDefaultHeadPicture;
    }

    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        isDefaultHeadPicture = defaultHeadPicture;
    }

}
