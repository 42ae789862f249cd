/*
 * Wraps one configuration key for a system configuration query, with a single getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QuerySysCfgReq extends BaseJsonBean{
	
	private String cfgKey;

	public String getCfgKey() {
		return cfgKey;
	}
	
	public void setCfgKey(String cfgKey) {
		this.cfgKey = cfgKey;
	}
}
