package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Comment list query (queryComments).
 */
public class QueryCommentsReq extends BaseJsonBean {
}
