/*
 * Holds an account info object and a cloud ID in public fields that callers assign directly; both
 * are null until set.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryDiffRelationReq extends BaseJsonBean {
    public CommonAccountInfo commonAccountInfo;

    public String cloudID;
}
