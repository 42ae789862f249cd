/*
 * Carries only an account info object, stored and returned unchanged by one getter and setter
 * pair. It stays null unless setCommonAccountInfo is called.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryPhotoMemberCntLimitReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
