/*
 * Bundles the data for an album membership message: the member's account and nickname, the album's
 * ID, name and cover, the member's image, a member count, an accepted flag and a signature.
 * Accessors read and write fields directly with no checks. Unlike the neighbouring album beans,
 * this class is not Serializable.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class AddPhotoMemberRequestMessage {
	private CommonAccountInfo commonMemberAccountInfo;  
	private String nickname;
	private String photoID; 
	private String photoName; 
	private String photoCoverURL; 
	private String photoCoverID;
	private String userImageURL; 
	private String userImageID;
	/**
	 * The count is kept as a String, not a number, so any arithmetic needs parsing plus a null
	 * check.
	 */
	private String totalMemberCount;
	
	/**
	 * Defaults to false, so a message built without calling setAccepted reads as a refusal.
	 */
	private boolean accepted = false;//true:同意，false:拒绝
	private String sign;//签名
	
	/**
	 * getSing and setSing are the only accessors for the sign field, so callers must use exactly
	 * these names to reach it.
	 */
	public String getSing() {
		return sign;
	}
	public void setSing(String sign) {
		this.sign = sign;
	}
	public CommonAccountInfo getCommonMemberAccountInfo() {
		return commonMemberAccountInfo;
	}
	public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo) {
		this.commonMemberAccountInfo = commonMemberAccountInfo;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPhotoID() {
		return photoID;
	}
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
	public String getPhotoName() {
		return photoName;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public String getPhotoCoverURL() {
		return photoCoverURL;
	}
	/**
	 * The parameter is named photoCover, but the value is stored in photoCoverURL.
	 */
	public void setPhotoCoverURL(String photoCover) {
		this.photoCoverURL = photoCover;
	}
	public String getPhotoCoverID() {
		return photoCoverID;
	}
	public void setPhotoCoverID(String photoCoverID) {
		this.photoCoverID = photoCoverID;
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
	public String getTotalMemberCount() {
		return totalMemberCount;
	}
	public void setTotalMemberCount(String totalMemberCount) {
		this.totalMemberCount = totalMemberCount;
	}
	public boolean isAccepted() {
		return accepted;
	}
	public void setAccepted(boolean choice) {
		this.accepted = choice;
	}

}
