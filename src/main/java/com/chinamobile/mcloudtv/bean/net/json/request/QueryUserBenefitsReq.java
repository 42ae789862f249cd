/*
 * Holds a user benefits query: account info, a list of contract IDs and an isNeedBenefit value,
 * each stored and returned unchanged through its getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryUserBenefitsReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private List<String> contractIDList;
    /**
     * Boxed Integer, so it stays null until set, where a primitive int would read back as 0.
     */
    private Integer isNeedBenefit;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public List<String> getContractIDList() {
        return contractIDList;
    }

    /**
     * Keeps the caller's list itself, so adding to or clearing that list afterwards changes this
     * request's contract IDs.
     */
    public void setContractIDList(List<String> contractIDList) {
        this.contractIDList = contractIDList;
    }

    public Integer getIsNeedBenefit() {
        return isNeedBenefit;
    }

    public void setIsNeedBenefit(Integer isNeedBenefit) {
        this.isNeedBenefit = isNeedBenefit;
    }
}
