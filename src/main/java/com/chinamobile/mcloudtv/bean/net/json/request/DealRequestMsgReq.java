/*
 * Carries the account, the ID of the message being handled, the cloud ID and an action type for
 * handling a group-join invitation, each behind a plain getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 入群邀请
 *
 */
public class DealRequestMsgReq extends BaseJsonBean {

	/**
	 * 账号信息
	 */
	private CommonAccountInfo commonAccountInfo;

	/**
	 * 当前消息ID
	 */
	private String msgID;
	/**
	 * 亲友云ID
	 */
	private String cloudID;

	/**
	 * 入群邀请处理动作类型
	 */
	private Integer actionType;

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public String getCloudID() {
		return cloudID;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	/**
	 * actionType is a boxed Integer here, while AcceptOrRejectRequestReq keeps its action type as
	 * a String. It stays null until set.
	 */
	public Integer getActionType() {
		return actionType;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}
}
