/*
 * Holds an account info object, a cloud ID, a country and a province in public fields that callers
 * set directly, with null for any field left unassigned.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryCloudCityReq extends BaseJsonBean {
    public CommonAccountInfo commonAccountInfo;

    public String cloudID;

    public String country;

    public String province;
}
