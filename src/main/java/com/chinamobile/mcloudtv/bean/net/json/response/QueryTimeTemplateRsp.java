package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.TimeTemplateInfo;
import java.util.List;

/**
 * Page of time templates (memory albums) plus their total number.
 */
public class QueryTimeTemplateRsp extends BaseRsp {

    private List<TimeTemplateInfo> timeTemplateList;
    /**
     * Counts all templates, so it can exceed timeTemplateList.size() when the requested page is
     * smaller.
     */
    private int totalCount;

    public List<TimeTemplateInfo> getTimeTemplateList() {
        return timeTemplateList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
