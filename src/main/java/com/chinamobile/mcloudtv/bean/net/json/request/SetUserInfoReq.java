/*
 * Holds profile update values (nickname, user image URL and ID, a default-head-picture flag and a
 * notify flag) plus account info. Unlike the other setters, setNotify also writes its flag to
 * shared preferences, so building this request changes stored app state even if it is never sent.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class SetUserInfoReq extends BaseJsonBean{
	
	private CommonAccountInfo commonAccountInfo;
	private String nickname;
	private String userImageURL;
	private String userImageID;
	private boolean isDefaultHeadPicture;
	private boolean isNotify;

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	/**
	 * The boolean getter keeps the is prefix of the field, and the setter drops it, so the
	 * accessor pair names the property defaultHeadPicture.
	 */
	public boolean isDefaultHeadPicture() {
		return isDefaultHeadPicture;
	}

	public void setDefaultHeadPicture(boolean defaultHeadPicture) {
		// The parameter name differs from the field, so the plain assignment reaches the field
		// without a this qualifier.
		isDefaultHeadPicture = defaultHeadPicture;
	}

	public boolean isNotify() {
		return isNotify;
	}

	public void setNotify(boolean notify) {
		isNotify = notify;
		// Written under the "is_show_notification" key on every call; calling setNotify(false)
		// replaces a stored true at once.
		SharedPrefManager.putBoolean("is_show_notification", notify);
	}
}
