/*
 * Holds a paged query tied to one photo: account info, a photo ID, a page number, a page size and
 * a time-sequence string. Each value is private and reached through a getter and setter that store
 * and return it unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryRequestListReq extends BaseJsonBean {
	private CommonAccountInfo commonAccountInfo;
	private String photoID;
	/**
	 * Primitive ints start at 0, so a page number or size that was never set reads back as 0
	 * rather than null.
	 */
	private int pgaeNum;
	private int pageSize;
	private String timeSequence;
	
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public String getPhotoID() {
		return photoID;
	}
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
	public int getPgaeNum() {
		return pgaeNum;
	}
	public void setPgaeNum(int pgaeNum) {
		this.pgaeNum = pgaeNum;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public String getTimeSequence() {
		return timeSequence;
	}
	public void setTimeSequence(String timeSequence) {
		this.timeSequence = timeSequence;
	}
	
	
}
