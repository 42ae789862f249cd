/*
 * Groups the inviting family account, the list of invited member accounts and the target photo
 * group ID into one request object. Each field is exposed through a plain getter and setter pair
 * with no checks.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 邀请家庭成员加入照片群请求消息
 */
public class AddPhotoMemberReq extends BaseJsonBean {
	/**
	 * 家庭帐号
	 */
	private CommonAccountInfo commonAccountInfo;
	/**
	 * 被邀请成员的账号列表
	 */
	private List<CommonAccountInfo> commonMemberAccountInfoList;
	/**
	 * 邀请家庭成员加入的照片群ID
	 */
	private String photoID;

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public List<CommonAccountInfo> getCommonMemberAccountInfoList() {
		return commonMemberAccountInfoList;
	}

	/**
	 * Keeps the given list reference itself rather than a copy, so an empty or null list passes
	 * through unchanged.
	 */
	public void setCommonMemberAccountInfoList(
			List<CommonAccountInfo> commonMemberAccountInfoList) {
		this.commonMemberAccountInfoList = commonMemberAccountInfoList;
	}

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
}
