package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Asks whether the task center has news for the account (red dot).
 */
public class TaskCenterRedDot extends BaseJsonBean {

    /**
     * The only field. Unlike the other requests, no CommonAccountInfo is carried.
     */
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }
}
