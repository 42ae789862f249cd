/*
 * Holds one cloud member's profile fields together with the account that saved it, as a
 * Serializable bean stored by CloudMemberForSaveDao in CLOUD_MEMBER_FOR_SAVE. The all-fields
 * constructor takes its arguments in table column order, which the DAO's readEntity relies on. The
 * empty constructor plus the setters serve the DAO's in-place readEntity overload.
 */
package com.chinamobile.mcloudtv.db;

import java.io.Serializable;

public class CloudMemberForSave implements Serializable{
    /**
     * Fixes the serialization version; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 0x20000060L;

    private String cloudNickName;

    private String commonAccountInfo;

    private String createTime;

    /**
     * Stored by the DAO as 1 for true and 0 for false.
     */
    private boolean defaultHeadPicture;

    private String familyCloudName;

    private int relation;

    private String userImageID;

    private String userImageURL;

    /**
     * Kept as a String, not a boolean, so it can also hold null.
     */
    private String hiddenOnTV;

    /**
     * Used as the table's primary key by CloudMemberForSaveDao, so it must be set and unique
     * before an insert.
     */
    private String account;

    private String currentUserAccount;

    /**
     * Argument order matches the DAO's column ordinals 0 to 10; swapping two String parameters
     * would still compile yet load values into the wrong fields.
     */
    public CloudMemberForSave(String cloudNickName,
							String commonAccountInfo,
							String createTime,
							boolean defaultHeadPicture,
							String familyCloudName,
							int relation,
							String userImageID,
							String userImageURL,
							String hiddenOnTV,
							String account,
							String currentUserAccount) {
		super();

		this.cloudNickName = cloudNickName;
		this.commonAccountInfo = commonAccountInfo;
		this.createTime = createTime;
		this.defaultHeadPicture = defaultHeadPicture;
		this.familyCloudName = familyCloudName;
		this.relation = relation;
		this.userImageID = userImageID;
		this.userImageURL = userImageURL;
		this.hiddenOnTV = hiddenOnTV;
		this.account = account;
		this.currentUserAccount = currentUserAccount;
	}

    /**
     * Leaves every field at its Java default: null Strings, false and 0.
     */
    public CloudMemberForSave() {

	}

    public String getHiddenOnTV() {
        return this.hiddenOnTV;
    }

    public void setHiddenOnTV(String hiddenOnTV) {
        this.hiddenOnTV = hiddenOnTV;
    }

    public String getCloudNickName() {
        return this.cloudNickName;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public String getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public void setCommonAccountInfo(String commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isDefaultHeadPicture() {
        return this.defaultHeadPicture;
    }

    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        this.defaultHeadPicture = defaultHeadPicture;
    }

    public String getFamilyCloudName() {
        return this.familyCloudName;
    }

    public void setFamilyCloudName(String familyCloudName) {
        this.familyCloudName = familyCloudName;
    }

    public int getRelation() {
        return this.relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getUserImageID() {
        return this.userImageID;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public String getUserImageURL() {
        return this.userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    /**
     * Second accessor for the same field as isDefaultHeadPicture; the DAO's bindValues calls this
     * one.
     */
    public boolean getDefaultHeadPicture() {
        return this.defaultHeadPicture;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCurrentUserAccount() {
        return this.currentUserAccount;
    }

    public void setCurrentUserAccount(String currentUserAccount) {
        this.currentUserAccount = currentUserAccount;
    }
}
