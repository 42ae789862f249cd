/*
 * A plain message holder for an unbind request sent to the box, with four string fields that start
 * empty.
 */
package com.mobile.voip.sdk.voipengine;

public class VoIPAssistantMsgRecvUnBindToken2Stb {
	public String stb_account = "";
	public String stb_token = "";
	public String userinfo_user = "";
	public String userinfo_token = "";
}
