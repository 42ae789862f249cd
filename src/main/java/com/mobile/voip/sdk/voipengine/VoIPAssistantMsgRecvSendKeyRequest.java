/*
 * A plain message holder for a received key request, with three string fields that start empty.
 */
package com.mobile.voip.sdk.voipengine;

public class VoIPAssistantMsgRecvSendKeyRequest {
	public String key_value = "";
	public String callType = "";
	public String callee = "";
}
