/*
 * Response with two token strings and an integer expiry. The expiry is a primitive int, so it
 * reads 0 when never set, which cannot be told apart from an explicit zero.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class AuthTokenRefreshRsp extends BaseRsp {

	private String token;

	private int expiretime;

	private String accessToken;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(int expiretime) {
		this.expiretime = expiretime;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
