/*
 * Holds a list of new content ID strings. The setter keeps the caller's list reference rather than
 * a copy.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

public class CopyContToPhotoDirRsp extends BaseRsp
{
    private List<String> newContentIDList;

	public List<String> getNewContentIDList() {
		return newContentIDList;
	}

	public void setNewContentIDList(List<String> newContentIDList) {
		this.newContentIDList = newContentIDList;
	}   
    
}
