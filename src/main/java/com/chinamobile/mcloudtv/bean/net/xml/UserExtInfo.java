/*
 * Maps an optional userExtInfo XML element with five string fields. strict = false skips any
 * element not listed, and every field may stay null because none is required.
 */
package com.chinamobile.mcloudtv.bean.net.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 同步组件，统一服务，邮件服务返回字段结构
 * 
 */
@Root(name = "userExtInfo", strict = false)
public class UserExtInfo {
	@Element(required = false)
	private String passID;
	public String getPassID() {
		return passID;
	}

	public void setPassID(String passID) {
		this.passID = passID;
	}

	/**
	 * No name is given, so Simple XML uses the field name, and the element must be spelled exactly
	 * AndID.
	 */
	@Element(required = false)
	private String AndID;

	public String getAndID() {
		return AndID;
	}

	public void setAndID(String AndID) {
		this.AndID = AndID;
	}

	/**
	 * Kept as a string rather than a boolean, so any text value is stored as received; isFirstReg
	 * works the same way.
	 */
	@Element(required = false)
	private String isRegWeibo;

	public String getIsRegWeibo() {
		return isRegWeibo;
	}

	public void setIsRegWeibo(String isRegWeibo) {
		this.isRegWeibo = isRegWeibo;
	}

	@Element(required = false)
	private String isFirstReg;

	public String getIsFirstReg() {
		return isFirstReg;
	}

	public void setIsFirstReg(String isFirstReg) {
		this.isFirstReg = isFirstReg;
	}

	@Element(required = false)
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
