/*
 * Adds one UploadResult object to BaseRsp, stored by reference and null unless its setter has run.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.UploadResult;

public class GetUploadFileURLRsp extends BaseRsp
{
	private UploadResult uploadResult;

	public UploadResult getUploadResult() {
		return uploadResult;
	}

	public void setUploadResult(UploadResult uploadResult) {
		this.uploadResult = uploadResult;
	} 
	
}
