/*
 * Holds an account info object, a cloud ID, a photo ID and a list of tag times in public fields.
 * Callers assign the list directly, and it is null, not empty, until they do.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryPhotoTagReq extends BaseJsonBean {
    public CommonAccountInfo commonAccountInfo;

    public String cloudID;

    public String photoID;

    public List<String> tagTimeList;
}
