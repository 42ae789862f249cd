/*
 * Collects the family account, the cloud ID and a folder name for creating a shared folder. Each
 * is held in a private field behind a plain getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 创建共享文件夹请求消息体
 */
public class CreateCloudDocReq extends BaseJsonBean {
	//"commonAccountInfo": 家庭帐号
	private CommonAccountInfo commonAccountInfo;
	//"cloudID":亲情账号ID
	private String cloudID;
	//"docLibName":文件夹名
	private String docLibName;
	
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
	public String getDocLibName() {
		return docLibName;
	}
	/**
	 * No trimming or length check is done, so an empty or null name is passed on unchanged.
	 */
	public void setDocLibName(String docLibName) {
		this.docLibName = docLibName;
	}
	
	
	
	

}
