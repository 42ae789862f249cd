/*
 * Adds a single photoID string to BaseRsp, null until set.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class CreateCloudPhotoRsp extends BaseRsp {
	private String photoID;

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
}
