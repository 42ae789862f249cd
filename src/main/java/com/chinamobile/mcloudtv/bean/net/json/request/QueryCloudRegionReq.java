/*
 * Holds an account info object, a cloud ID, a country and a province in public fields that callers
 * assign directly. Any field left unassigned stays null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryCloudRegionReq extends BaseJsonBean {
    public CommonAccountInfo commonAccountInfo;

    public String cloudID;

    public String country;

    public String province;

}
