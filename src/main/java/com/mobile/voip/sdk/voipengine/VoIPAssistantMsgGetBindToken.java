/*
 * A plain message holder for a bind-token reply; its strings start empty and its result starts at
 * -1.
 */
package com.mobile.voip.sdk.voipengine;

public class VoIPAssistantMsgGetBindToken {
	public String type = "";
	public String bind_token = "";
	public int result = -1;
	public String reason = "";
}
