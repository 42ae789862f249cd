/*
 * Holds a cloud ID and account info, each stored and returned unchanged by its getter and setter,
 * with no checks on either value.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QuitFamilyCloudReq extends BaseJsonBean{
	
	private String cloudID;
	private CommonAccountInfo commonAccountInfo;
	
	
	public String getCloudID() {
		return cloudID;
	}


	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}


	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}


	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}


	

}
