/*
 * A plain message holder for a login reply; its strings start empty rather than null, and its
 * result starts at 0.
 */
package com.mobile.voip.sdk.voipengine;

public class VoIPAssistantMsgLogin {
	public String type = "";
	public String stb_account = "";
	public String stb_bind_telnumber = "";
	public String home_id = "";
	public int result = 0;
	public String reason = "";
}
