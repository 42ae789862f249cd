/*
 * Adds one GetDiskResult object to BaseRsp; its getter is named getGetDiskResult because it is
 * built from the field name.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.GetDiskResult;

public class GetDiskRsp extends BaseRsp
{
    //私有云属性列表
    private GetDiskResult getDiskResult;
    
	public GetDiskResult getGetDiskResult()
	{
		return getDiskResult;
	}

	public void setGetDiskResult(GetDiskResult getDiskResult)
	{
		this.getDiskResult = getDiskResult;
	}
}
