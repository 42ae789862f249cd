/*
 * Asks for user information for several accounts at once, using a list of accounts plus an int
 * service code, each with a plain accessor.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class GetUserInfoReq extends BaseJsonBean {
    private List<CommonAccountInfo> commonAccountInfoList;
    /**
     * service is a primitive int, so it reads as 0 when never set.
     */
    private int service;

    public List<CommonAccountInfo> getCommonAccountInfoList() {
        return commonAccountInfoList;
    }

    public void setCommonAccountInfoList(List<CommonAccountInfo> commonAccountInfoList) {
        this.commonAccountInfoList = commonAccountInfoList;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }
}
