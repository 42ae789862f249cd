/*
 * Carries account info, a cloud ID and a photo ID in public fields and renders all three in
 * toString.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryTimelineReq extends BaseJsonBean {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public String photoID;

    @Override
    public String toString() {
        // The two IDs are wrapped in single quotes while commonAccountInfo uses its own toString,
        // so a missing cloud ID prints as cloudID='null'.
        return "QueryTimelineReq{" +
                "commonAccountInfo=" + commonAccountInfo +
                ", cloudID='" + cloudID + '\'' +
                ", photoID='" + photoID + '\'' +
                '}';
    }
}
