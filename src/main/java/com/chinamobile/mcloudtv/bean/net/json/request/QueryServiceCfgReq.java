/*
 * Holds a service configuration query made of a configuration type, account info and a cloud ID.
 * The getter and setter pairs store and return each value with no checks.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryServiceCfgReq extends BaseJsonBean{
	/**
	 * Not validated here; any string, including null, is kept as given.
	 */
	private String cfgType;
	private CommonAccountInfo commonAccountInfo;
	private String cloudID;
	
	
	public String getCfgType() {
		return cfgType;
	}
	public void setCfgType(String cfgType) {
		this.cfgType = cfgType;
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
