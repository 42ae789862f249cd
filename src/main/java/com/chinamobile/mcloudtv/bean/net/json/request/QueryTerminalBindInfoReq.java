/*
 * Holds the parameters of a terminal binding lookup: account info, user and binding IDs,
 * application and client identification strings, provCode, svcType, mmSource and paging. Every
 * field is private and reached through a getter and setter that store and return the value with no
 * checks, so any field never set stays null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import com.chinamobile.mcloudtv.phone.model.AddTodeviceModel;

public class QueryTerminalBindInfoReq extends BaseJsonBean{

	private CommonAccountInfo commonAccountInfo;
	private String userID;
	/**
	 * This field alone begins with a capital letter, while its accessors are getBindingID and
	 * setBindingID; anything that matches names between fields and accessors must allow for that
	 * difference in case.
	 */
	private String BindingID;
	private String appID;
	private String clientID;
	private String platformType;
	private String provCode;
	private String clientType;
	private String clientOS;
	private String clientVersion;
	private String svcType;
	private String mmSource;
	/**
	 * Typed as the PageInfo nested in AddTodeviceModel, not the common PageInfo used by
	 * QueryRegionContentReq.
	 */
	private AddTodeviceModel.PageInfo pageInfo;
	
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getBindingID() {
		return BindingID;
	}
	public void setBindingID(String bindingID) {
		// The parameter name differs from the field only in case, so the plain assignment reaches
		// the field without a this qualifier.
		BindingID = bindingID;
	}
	public String getAppID() {
		return appID;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	public String getClientID() {
		return clientID;
	}
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	public String getPlatformType() {
		return platformType;
	}
	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}
	public String getProvCode() {
		return provCode;
	}
	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}
	public String getClientType() {
		return clientType;
	}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	public String getClientOS() {
		return clientOS;
	}
	public void setClientOS(String clientOS) {
		this.clientOS = clientOS;
	}
	public String getClientVersion() {
		return clientVersion;
	}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	public String getSvcType() {
		return svcType;
	}
	public void setSvcType(String svcType) {
		this.svcType = svcType;
	}
	public String getMmSource() {
		return mmSource;
	}
	public void setMmSource(String mmSource) {
		this.mmSource = mmSource;
	}
	public AddTodeviceModel.PageInfo getPageInfo() {
		return pageInfo;
	}
	/**
	 * Keeps the caller's object itself, so later changes to that PageInfo are seen through this
	 * request.
	 */
	public void setPageInfo(AddTodeviceModel.PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}


}
