/*
 * Holds an account, a page index and page size, a client string and a province code in public
 * fields. The two int fields are 0 until assigned.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryArListReq extends BaseJsonBean {
	public String account;
	public int pageIndex;
	public int pageSize;
    public String client;
    public String provCode;
}
