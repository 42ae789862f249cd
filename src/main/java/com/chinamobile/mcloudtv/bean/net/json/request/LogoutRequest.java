/*
 * Wraps the account of a logout request.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 退出登录请求
 */
public class LogoutRequest extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * The accessors are named getInfo/setInfo, but they read and write the commonAccountInfo
     * field.
     */
    public CommonAccountInfo getInfo() {
        return commonAccountInfo;
    }

    public void setInfo(CommonAccountInfo info) {
        this.commonAccountInfo = info;
    }
}
