/*
 * Carries the data for accepting or rejecting a request to join a photo group: the account that
 * asked to join, the member account answering it, the photo group ID and an action type string.
 * Every field starts as null and changes only through its paired setter, and nothing is checked or
 * defaulted.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/*
 * 接受或拒绝入群申请请求消息
 */
public class AcceptOrRejectRequestReq extends BaseJsonBean {
	/**
	 * 作为请求方,发起请求入群时使用该字段
	 */
	private CommonAccountInfo commonAccountInfo;
	/**
	 * 作为被请求方接受或拒绝入群申请时使用该字段
	 */
	private CommonAccountInfo commonMemberAccountInfo;
	/**
	 * 入群申请中的照片群的ID
	 */
	private String photoID;

	/**
	 * 操作类型
	 */
	private String actionType;

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public CommonAccountInfo getCommonMemberAccountInfo() {
		return commonMemberAccountInfo;
	}

	public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo) {
		this.commonMemberAccountInfo = commonMemberAccountInfo;
	}

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public String getActionType() {
		return actionType;
	}

	/**
	 * Takes any string, including null. No set of allowed action values is enforced here.
	 */
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
