/*
 * Public-field holder with account info, a cloud ID, a list of member account infos, an SMS switch
 * value and an SMS template ID.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class SilentInviteReq extends BaseJsonBean{
	public CommonAccountInfo commonAccountInfo;
	public String cloudID;
	public List<CommonAccountInfo> memberAccountList;
	public Integer smsSwitch;
	public String smsTemplateID;
}
