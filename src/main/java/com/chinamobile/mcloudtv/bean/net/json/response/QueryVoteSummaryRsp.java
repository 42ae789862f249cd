/*
 * Carries the list of VoteSummary entries from a vote query response, on top of whatever BaseRsp
 * holds; the list is stored and returned as given.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.VoteSummary;

import java.util.List;

/**
 * Description: 投票查询返回数据
 */
public class QueryVoteSummaryRsp extends BaseRsp {
    private List<VoteSummary> voteSummaries;

    public List<VoteSummary> getVoteSummaries() {
        return voteSummaries;
    }

    public void setVoteSummaries(List<VoteSummary> voteSummaries) {
        this.voteSummaries = voteSummaries;
    }
}
