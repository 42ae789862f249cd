/*
 * Holds one private field, the owner's account info, and declares no methods.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class DeleteCommentsReq extends BaseJsonBean {

	/**
	 * 所有者账号信息
	 */
	private CommonAccountInfo ownerAccountInfo;

}
