/*
 * Extends BaseRsp with one cloudID string, left null unless the setter runs.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class CreateFamilyCloudRsp extends BaseRsp {
	private String cloudID;

	public String getCloudID() {
		return cloudID;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}
}
