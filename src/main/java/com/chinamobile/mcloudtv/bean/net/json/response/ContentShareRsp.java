/*
 * Adds a share identifier and a share URL, both plain strings that stay null until their setters
 * run.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class ContentShareRsp extends BaseRsp
{
    private String shareID;
    
    private String shareURL;

	public String getShareID() {
		return shareID;
	}

	public void setShareID(String shareID) {
		this.shareID = shareID;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}  
}
