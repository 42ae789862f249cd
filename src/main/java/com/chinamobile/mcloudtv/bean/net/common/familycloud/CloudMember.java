/*
 * Serializable data holder for one member record: account info, nicknames, a numeric relation,
 * creation time, image ID and URL, a hiddenOnTV value and two display flags. Every field is read
 * and written through a getter and setter with no checks, so values are kept exactly as given.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

import java.io.Serializable;

/**
 * Any CommonAccountInfo held here must itself be serializable for Java serialization of a member
 * to succeed.
 */
public class CloudMember implements Serializable {
    private CommonAccountInfo commonAccountInfo;
    private String cloudNickName;
    /**
     * Plain int, so an unset relation reads as 0.
     */
    private int relation;
    private String createTime;
    private String familyCloudName; // 在创建的家庭云中的名称
    private String userImageID;
    private String userImageURL;
    /**
     * These two flags start false and stay so until a setter changes them; they are the only
     * fields given explicit defaults.
     */
    private boolean defaultHeadPicture = false;
    private boolean showCallPhone = false; //是否拨打电话

    /**
     * Stored as a String rather than a boolean, so callers compare its text; it is null until set.
     */
    private String hiddenOnTV;

    public String getHiddenOnTV() {
        return hiddenOnTV;
    }

    public void setHiddenOnTV(String hiddenOnTV) {
        this.hiddenOnTV = hiddenOnTV;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isDefaultHeadPicture() {
        return defaultHeadPicture;
    }

    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        this.defaultHeadPicture = defaultHeadPicture;
    }

    public String getFamilyCloudName() {
        return familyCloudName;
    }

    public void setFamilyCloudName(String familyCloudName) {
        this.familyCloudName = familyCloudName;
    }


    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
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

    public boolean isShowCallPhone() {
        return showCallPhone;
    }

    public void setShowCallPhone(boolean showCallPhone) {
        this.showCallPhone = showCallPhone;
    }
}
