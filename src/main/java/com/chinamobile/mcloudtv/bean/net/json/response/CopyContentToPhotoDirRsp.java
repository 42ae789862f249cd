/*
 * Same list shape as CopyContToPhotoDirRsp, but the field has package access, so same-package code
 * can bypass the accessors.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

public class CopyContentToPhotoDirRsp extends BaseRsp{
	List<String> newContentIDList;

	public void setNewContentIDList(List<String> newContentIDList) {
		this.newContentIDList = newContentIDList;
	}

	public List<String> getNewContentIDList() {
		return newContentIDList;
	}
}
