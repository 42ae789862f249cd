/*
 * Holds account info plus fourteen string fields for a VerifyDyncPassword request, each reached
 * through a getter and setter that store and return the value unchanged. No constructor or setter
 * supplies defaults, so any field never set stays null. Its fields are those of ThirdLoginReq
 * without guid, so code that copies values from ThirdLoginReq into this class has to leave guid
 * out.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class VerifyDyncPasswordReq extends BaseJsonBean {


	/**
	 * Null until set; the accessors never create a default CommonAccountInfo.
	 */
	private CommonAccountInfo commonAccountInfo;
	private String random;
	private String secinfo;
	private String version;
	private String clienttype;
	private String pintype;
	private String dycpwd;
	private String cpid;
	private String verfycode;
	private String requestip;
	/**
	 * Stored as a plain string with no format check, so any text, including null, is kept.
	 */
	private String mac ;
	private String extInfo;
	private String loginMode;
	private String uid;
	private String srvInfoVer;



	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public String getRandom() {
		return random;
	}
	public void setRandom(String random) {
		this.random = random;
	}
	public String getSecinfo() {
		return secinfo;
	}
	public void setSecinfo(String secinfo) {
		this.secinfo = secinfo;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getClienttype() {
		return clienttype;
	}
	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}
	public String getPintype() {
		return pintype;
	}
	public void setPintype(String pintype) {
		this.pintype = pintype;
	}
	public String getDycpwd() {
		return dycpwd;
	}
	public void setDycpwd(String dycpwd) {
		this.dycpwd = dycpwd;
	}
	public String getCpid() {
		return cpid;
	}
	public void setCpid(String cpid) {
		this.cpid = cpid;
	}
	public String getVerfycode() {
		return verfycode;
	}
	public void setVerfycode(String verfycode) {
		this.verfycode = verfycode;
	}
	public String getRequestip() {
		return requestip;
	}
	public void setRequestip(String requestip) {
		this.requestip = requestip;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getExtInfo() {
		return extInfo;
	}
	/**
	 * Unlike UploadLogContentReq, extInfo here is a single String, not a map, so any structured
	 * data must already be encoded into that string by the caller.
	 */
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getLoginMode() {
		return loginMode;
	}
	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}
	public String getSrvInfoVer() {
		return srvInfoVer;
	}
	/**
	 * Last accessor pair; unlike ThirdLoginReq there is no guid pair after it.
	 */
	public void setSrvInfoVer(String srvInfoVer) {
		this.srvInfoVer = srvInfoVer;
	}
}
