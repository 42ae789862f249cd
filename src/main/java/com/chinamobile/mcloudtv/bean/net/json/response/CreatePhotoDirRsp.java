/*
 * Adds one CatalogInfo object to BaseRsp. The getter hands back the same instance the setter
 * received.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CatalogInfo;

public class CreatePhotoDirRsp extends BaseRsp {
	private CatalogInfo catalogInfo;

	public CatalogInfo getCatalogInfo() {
		return catalogInfo;
	}

	public void setCatalogInfo(CatalogInfo catalogInfo) {
		this.catalogInfo = catalogInfo;
	}
}
