/*
 * Wraps a single ConditionList for the upgrade check. It stays null until setConditionList is
 * called, and the getter returns the stored reference.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.ConditionList;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 检查程序升级包请求消息体
 */
public class CheckVersionReq extends BaseJsonBean {

    /**
     * 升级检查条件列表
     */
    private ConditionList conditionList;

    public ConditionList getConditionList() {
        return conditionList;
    }

    public void setConditionList(ConditionList conditionList) {
        this.conditionList = conditionList;
    }
}
