/*
 * Holds the family account, the IDs of the contents to copy and the destination catalog ID for
 * copying files into a photo group, with a getter and a void setter for each field.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 *  拷贝文件到照片群请求消息
 */
public class CopyContToPhotoDirReq extends BaseJsonBean {
//	"commonAccountInfo": 家庭帐号
//	"contentInfoList":需要拷贝的文件列表
//	"destCatalogID":目标文件夹ID
	
	private CommonAccountInfo commonAccountInfo;
	/**
	 * Content IDs are kept as plain strings, and the setter stores the list reference without
	 * copying it.
	 */
	private List<String> contentInfoList;
	private String destCatalogID;
	
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public List<String> getContentInfoList() {
		return contentInfoList;
	}
	public void setContentInfoList(List<String> contentInfoList) {
		this.contentInfoList = contentInfoList;
	}
	public String getDestCatalogID() {
		return destCatalogID;
	}
	public void setDestCatalogID(String destCatalogID) {
		this.destCatalogID = destCatalogID;
	}
	
	
}
