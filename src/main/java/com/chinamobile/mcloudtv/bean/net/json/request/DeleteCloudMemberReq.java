/*
 * Holds the family account, a list of member accounts to remove and the cloud ID for deleting
 * family cloud members.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 删除亲情云成员,带上账号和亲情云ID
 */
public class DeleteCloudMemberReq extends BaseJsonBean {

	/**
	 * 家庭帐号
	 */
	private CommonAccountInfo commonAccountInfo;
	/**
	 * 要删除的成员账号列表
	 */
	private List<CommonAccountInfo> memberAccountInfo;

	/**
	 * 亲情云ID
	 */
	private String cloudID;

	/**
	 * Despite its singular name, memberAccountInfo is a list and can name several members. The
	 * setter keeps the caller's list reference.
	 */
	public List<CommonAccountInfo> getMemberAccountInfo() {
		return memberAccountInfo;
	}

	public void setMemberAccountInfo(List<CommonAccountInfo> memberAccountInfo) {
		this.memberAccountInfo = memberAccountInfo;
	}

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
