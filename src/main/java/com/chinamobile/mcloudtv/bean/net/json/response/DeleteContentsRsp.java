/*
 * Splits a delete result into two ID lists, one for deleted contents and one for failures. The
 * lists are set independently, and either may be null if never set.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

public class DeleteContentsRsp extends BaseRsp {

	private List<String> deleteContIDList;

	private List<String> failureContIDList;

	public List<String> getDeleteContIDList() {
		return deleteContIDList;
	}

	public void setDeleteContIDList(List<String> deleteContIDList) {
		this.deleteContIDList = deleteContIDList;
	}

	public List<String> getFailureContIDList() {
		return failureContIDList;
	}

	public void setFailureContIDList(List<String> failureContIDList) {
		this.failureContIDList = failureContIDList;
	}
}
