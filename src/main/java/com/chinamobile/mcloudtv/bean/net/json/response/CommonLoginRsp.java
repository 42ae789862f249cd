/*
 * Login response built on BaseRsp, carrying three strings, an integer flag and a ClientVersion
 * object. Each is exposed through a plain getter and setter pair with no checks.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;

public class CommonLoginRsp extends BaseRsp
{ 
    private String loginInfo;
    
    private String provCode;
    
    private String operator;
    
    /**
     * Primitive int, so an absent value reads as 0 rather than null, and callers cannot tell
     * missing from zero.
     */
    private int isExist;
    
    private ClientVersion clientVersion;

	public String getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(String loginInfo) {
		this.loginInfo = loginInfo;
	}

	public String getProvCode() {
		return provCode;
	}

	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public int getIsExist() {
		return isExist;
	}

	public void setIsExist(int isExist) {
		this.isExist = isExist;
	}

	public ClientVersion getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(ClientVersion clientVersion) {
		this.clientVersion = clientVersion;
	}
}
