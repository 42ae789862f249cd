/*
 * Holds the family account, the cloud ID and the ID of the shared folder to delete, each read and
 * written through a plain getter and setter with no checks.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 删除文件夹
 */
public class DeleteCatalogReq extends BaseJsonBean {

	// "commonAccountInfo": 家庭帐号
	private CommonAccountInfo commonAccountInfo;
	// "cloudID":亲情账号ID
	private String cloudID;
	// "docLibraryID":要删除的共享文件夹ID
	private String docLibraryID;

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

	public String getDocLibraryID() {
		return docLibraryID;
	}

	/**
	 * A null or empty docLibraryID is stored as is, and nothing here rejects it.
	 */
	public void setDocLibraryID(String docLibraryID) {
		this.docLibraryID = docLibraryID;
	}

}
