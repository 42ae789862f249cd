/*
 * Adds one read-only list of VoteDetail entries to the result envelope inherited from BaseRsp.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import java.util.List;

/**
 * Page of votes of a content.
 */
public class QueryVoteDetailRsp extends BaseRsp {

    private List<VoteDetail> voteDetails;

    public List<VoteDetail> getVoteDetails() {
        return voteDetails;
    }
}
