/*
 * Describes an album: its cloud and album IDs, owner account, name, cover and user image, counts,
 * theme data, selection state and a free-form extension map, all behind direct getters and
 * setters. Because the class is Serializable, serializing an instance also requires the account
 * object and every map value to be serializable. contentType has no accessor and is read and
 * written as a public field.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;
import java.util.Map;

public class AlbumInfo implements Serializable{
	private String cloudID; 
	/**
	 * The hide flag is a String, not a boolean, so callers compare it as text and must allow for
	 * null.
	 */
	private String isHide;
	private String photoID; 
	private CommonAccountInfo commonAccountInfo;
	private String photoName;
	private String sign;
	private String photoCoverURL;
	/**
	 * This count is a String that needs parsing, whereas nodeCount is an int that defaults to 0.
	 */
	private String photoNumberCount;
	private int nodeCount;
	private int photoType;
	/**
	 * The accessors are isDefaultPhotoCover and setDefaultPhotoCover, and likewise for the head
	 * picture. The property name seen through them therefore drops the "is" of the field name.
	 */
	private boolean isDefaultPhotoCover;
	private boolean isDefaultHeadPicture;
	private String photoCoverID;
	private String userImageURL;
	private String userImageID;
	private int eTagOprType;
	/**
	 * This map is untyped: values are whatever the producer put in. Readers must check each
	 * value's type and allow for the whole map being null.
	 */
	private Map<String,Object> extInfo;
	private int theme;
	private String themeDate;
	private boolean selected;

	/**
	 * This field is public and starts at 0, so an album that is never given a type counts as the
	 * first listed kind.
	 */
	public int contentType = 0;//0 familyCloud ,1  familyCloudPic ,2 AI
	
	public String getCloudID() {
		return cloudID;
	}
	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}
	public String getIsHide() {
		return isHide;
	}
	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}
	public String getPhotoID() {
		return photoID;
	}
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public String getPhotoName() {
		return photoName;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getPhotoCoverURL() {
		return photoCoverURL;
	}
	public void setPhotoCoverURL(String photoCoverURL) {
		this.photoCoverURL = photoCoverURL;
	}
	public String getPhotoNumberCount() {
		return photoNumberCount;
	}
	public void setPhotoNumberCount(String photoNumberCount) {
		this.photoNumberCount = photoNumberCount;
	}
	public int getNodeCount() {
		return nodeCount;
	}
	public void setNodeCount(int nodeCount) {
		this.nodeCount = nodeCount;
	}
	public boolean isDefaultPhotoCover() {
		return isDefaultPhotoCover;
	}
	public void setDefaultPhotoCover(boolean isDefaultPhotoCover) {
		this.isDefaultPhotoCover = isDefaultPhotoCover;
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
	public void setDefaultHeadPicture(boolean isDefaultHeadPicture) {
		this.isDefaultHeadPicture = isDefaultHeadPicture;
	}
	public Map<String, Object> getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(Map<String, Object> extInfo) {
		this.extInfo = extInfo;
	}
	public String getPhotoCoverID() {
		return photoCoverID;
	}
	public void setPhotoCoverID(String photoCoverID) {
		this.photoCoverID = photoCoverID;
	}
	public int geteTagOprType() {
		return eTagOprType;
	}
	public void seteTagOprType(int eTagOprType) {
		this.eTagOprType = eTagOprType;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public String getThemeDate() {
		return themeDate;
	}

	public void setThemeDate(String themeDate) {
		this.themeDate = themeDate;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Returns the primitive int boxed as an Integer. Since the field is primitive, the result is
	 * never null.
	 */
	public Integer getPhotoType() {
		return photoType;
	}

	public void setPhotoType(int photoType) {
		this.photoType = photoType;
	}
}
