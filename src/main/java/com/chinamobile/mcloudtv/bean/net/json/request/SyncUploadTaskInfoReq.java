/*
 * Holds upload task sync data: account info, a list of LiteTaskInfo tasks and an integer present
 * speed reached through accessors, plus a public localFilePath field that has no accessors and is
 * read or written directly.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import com.chinamobile.mcloudtv.bean.net.json.response.LiteTaskInfo;

import java.util.List;

public class SyncUploadTaskInfoReq extends BaseJsonBean {
	private CommonAccountInfo commonAccountInfo;
	private List<LiteTaskInfo> taskList;
	private int presentSpeed;
	public String localFilePath;

	/**
	 * Explicit no-argument constructor; every field starts as null or 0 until set.
	 */
	public SyncUploadTaskInfoReq() {
	}

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public List<LiteTaskInfo> getTaskList() {
		return taskList;
	}

	/**
	 * Keeps the caller's list itself, so later edits to it change this request's tasks.
	 */
	public void setTaskList(List<LiteTaskInfo> taskList) {
		this.taskList = taskList;
	}

	public int getPresentSpeed() {
		return presentSpeed;
	}

	public void setPresentSpeed(int presentSpeed) {
		this.presentSpeed = presentSpeed;
	}


}
