/*
 * Public-field user record, the payload of PelteTecApi.loginForHeAlbum, which Gson fills by field
 * name; nothing validates values, and unset fields stay null, 0 or false.
 */
package com.peltetec.bean;

public class User {

	public String headingUrl;
	public String userid;
	public String userName;
	public String phone;
	public String loginName;
	public String signLogin;
	public String flowValue;
	public String flowPercent;
	public int userStatus;
	public int newUserType;
	public String cloudId;
	public String userType;
	public String huanXinUserName;
	public String huanXinPassword;
	public long expireTime;
	public String remindMsg;
	public boolean remind;
	
	public String tFlowValue;
	public String flowEndTime;
	public String rFlowValue;
	public int validityPeriod;
}
