/*
 * Wraps one list of IdRspInfo entries. The getter returns the stored list itself, so edits made
 * through it change this response.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.IdRspInfo;

import java.util.List;

public class CopyContentsMCSRsp extends BaseRsp {

	private List<IdRspInfo> contentList;

	public List<IdRspInfo> getContentList() {
		return contentList;
	}

	public void setContentList(List<IdRspInfo> contentList) {
		this.contentList = contentList;
	}
}
