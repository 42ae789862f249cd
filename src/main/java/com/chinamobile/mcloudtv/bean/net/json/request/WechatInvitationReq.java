/*
 * Request bean pairing an account-info object with one cloud identifier. Both start null and are
 * stored unchecked, so an unset cloudID stays null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class WechatInvitationReq extends BaseJsonBean {

	private CommonAccountInfo commonAccountInfo;

	private String cloudID;

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public String getCloudID() {
		return cloudID;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}
}
