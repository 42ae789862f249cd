/*
 * Carries the parameters of a region content query in public fields: a cloud ID, country, province
 * and city filters, a sort type and direction, account info and paging info from the common
 * PageInfo type.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryRegionContentReq extends BaseJsonBean{
	public String cloudID;
	public String country;
	public String province;
	public String city;
	public String sortType;
	public String sortDirection;
	public CommonAccountInfo commonAccountInfo;
	public PageInfo pageInfo;
}
