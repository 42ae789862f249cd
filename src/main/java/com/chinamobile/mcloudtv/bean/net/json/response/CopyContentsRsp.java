/*
 * Carries a list of IdRspInfo items, stored and returned by reference, and null if never set.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.IdRspInfo;

import java.util.List;

public class CopyContentsRsp extends BaseRsp
{
    private List<IdRspInfo> contentList;

	public List<IdRspInfo> getContentList() {
		return contentList;
	}

	public void setContentList(List<IdRspInfo> contentList) {
		this.contentList = contentList;
	}
}
