package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Member rights query (queryMemberRights).
 */
public class QueryMemberRightsReq extends BaseJsonBean {
}
