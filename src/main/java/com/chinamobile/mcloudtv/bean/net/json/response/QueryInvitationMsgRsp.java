/*
 * Carries an InvitationMsg list and a boxed totalCount over BaseRsp; the count is stored apart
 * from the list, so list.size() and totalCount can differ, and a null count must be checked before
 * unboxing.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.InvitationMsg;

import java.util.List;

public class QueryInvitationMsgRsp extends BaseRsp {

    private List<InvitationMsg> invitationMsgList;              // 邀请消息列表
    private Integer totalCount;                                 // 条数

    public List<InvitationMsg> getInvitationMsgList() {
        return invitationMsgList;
    }

    public void setInvitationMsgList(List<InvitationMsg> invitationMsgList) {
        this.invitationMsgList = invitationMsgList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
