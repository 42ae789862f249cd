/*
 * Pairs a boxed total with an AIContentInfo list over BaseRsp; the two are set independently, so
 * nothing here makes the total equal the list size, and a null total must be checked before
 * unboxing.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;

import java.util.List;

/**
 * Description: 获取模板内容列表
 */
public class QueryTemplateContentRsp extends BaseRsp {

    private Integer totalCount;                 // 总数
    private List<AIContentInfo> timeContentList;   // 回忆模板包含的内容列表

    public List<AIContentInfo> getTimeContentList() {
        return timeContentList;
    }

    public void setTimeContentList(List<AIContentInfo> timeContentList) {
        this.timeContentList = timeContentList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
