/*
 * A plain message holder for a received token message; all nine of its fields are strings that
 * start empty rather than null, so reading them needs no null check unless one is later set to
 * null.
 */
package com.mobile.voip.sdk.voipengine;

public class VoIPAssistantMsgRecvToken {
	public String type = "";
	public String stb_id = "";
	public String stb_lanmac = "";
	public String stb_wifimac = "";
	public String stb_seriesnumber = "";
	public String bind_token = "";
	public String home_id = "";
	public String userinfo_user = "";
	public String userinfo_token = "";
}
