/*
 * Wraps a single ContentInfo object on top of BaseRsp, whereas GetFileWatchURLRsp carries a
 * CloudContent instead.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

public class GetWatchFileURLRsp extends BaseRsp
{
    private ContentInfo contentInfo;

	public ContentInfo getContentInfo()
    {
        return contentInfo;
    }

    public void setContentInfo(ContentInfo contentInfo)
    {
        this.contentInfo = contentInfo;
    }     
}
