/*
 * Bundles an account with a guid string for a token request; both fields are only stored and
 * returned.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetTokenReq extends BaseJsonBean{
    private CommonAccountInfo commonAccountInfo;
    /**
     * guid is null until setGuid is called; nothing here generates it.
     */
    private String guid;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
