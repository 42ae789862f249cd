/*
 * Adds a single CloudContent object to BaseRsp, null until its setter runs.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;

public class GetFileWatchURLRsp extends BaseRsp
{
    private CloudContent cloudContent;

	public CloudContent getCloudContent()
	{
		return cloudContent;
	}

	public void setCloudContent(CloudContent cloudContent)
	{
		this.cloudContent = cloudContent;
	}  
}
