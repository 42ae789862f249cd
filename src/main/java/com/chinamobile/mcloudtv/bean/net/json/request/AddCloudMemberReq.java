/*
 * Bundles the family account, a list of member accounts to add and a cloud ID into one request
 * object, with a plain getter and setter for each field. Unlike the other fields, the SMS switch
 * and the template ID start with preset values rather than null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 添加亲情云成员对象
 */
public class AddCloudMemberReq extends BaseJsonBean {
	/**
	 * 家庭帐号
	 */
	private CommonAccountInfo commonAccountInfo;
	/**
	 * 要添加的成员账号列表
	 */
	private List<CommonAccountInfo> memberAccountList;
	/**
	 * 亲情云ID
	 */
	private String cloudID;
	/**
	 * 是否发送短信开关
	 */
	private Integer smsSwitch = 0;
	/**
	 * 短信模板ID
	 */
	private String smsTemplateID = "";

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public List<CommonAccountInfo> getMemberAccountList() {
		return memberAccountList;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through this
	 * request.
	 */
	public void setMemberAccountList(List<CommonAccountInfo> memberAccountList) {
		this.memberAccountList = memberAccountList;
	}

	public String getCloudID() {
		return cloudID;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	public Integer getSmsSwitch() {
		return smsSwitch;
	}

	/**
	 * Accepts null, which replaces the preset 0.
	 */
	public void setSmsSwitch(Integer smsSwitch) {
		this.smsSwitch = smsSwitch;
	}

	public String getSmsTemplateID() {
		return smsTemplateID;
	}

	public void setSmsTemplateID(String smsTemplateID) {
		this.smsTemplateID = smsTemplateID;
	}

}
