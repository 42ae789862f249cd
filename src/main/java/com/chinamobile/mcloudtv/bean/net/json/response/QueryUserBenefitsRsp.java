/*
 * Holds a list of MemberShipInfo entries on top of BaseRsp; the list is null until
 * setMemberShipInfoList stores one.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

public class QueryUserBenefitsRsp extends BaseRsp {
    private List<MemberShipInfo> memberShipInfoList;

    public List<MemberShipInfo> getMemberShipInfoList() {
        return memberShipInfoList;
    }

    public void setMemberShipInfoList(List<MemberShipInfo> memberShipInfoList) {
        this.memberShipInfoList = memberShipInfoList;
    }
}
