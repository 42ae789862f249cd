/*
 * Carries a DynamicInfo list and a separate boxed total over BaseRsp; the total is not computed
 * from the list, and either can be null when unset.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.DynamicInfo;

import java.util.List;

public class QueryDynamicInfoListRsp extends BaseRsp {
    private List<DynamicInfo> dynamicInfoList;            // 动态信息列表
    private Integer totalCount;                           // 总数

    public List<DynamicInfo> getDynamicInfoList() {
        return dynamicInfoList;
    }

    public void setDynamicInfoList(List<DynamicInfo> dynamicInfoList) {
        this.dynamicInfoList = dynamicInfoList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
