/*
 * Pairs a content ID with its URL string as a Serializable value.
 */
package com.chinamobile.mcloudtv.bean;

import java.io.Serializable;

public class DownloadFileUrl implements Serializable {
	
	/**
	 * This UID is fixed rather than computed, so serialized copies stay readable after compatible
	 * edits; changing it makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 5063446487061422315L;
	
	private String contentID;
	
	private String contentUrl;
	
	public DownloadFileUrl(){}
	
	public DownloadFileUrl(String contentID, String contentUrl) {
		super();
		this.contentID = contentID;
		this.contentUrl = contentUrl;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	
	public String getContentID() {
		return contentID;
	}
	
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	
	public String getContentUrl() {
		return contentUrl;
	}
}
