package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import java.util.ArrayList;

/**
 * Page of the members of a family cloud plus their total number.
 */
public class QueryCloudMemberRsp extends BaseRsp {

    private ArrayList<CloudMember> cloudMemberList;
    /**
     * Counts all members, so it can exceed the size of cloudMemberList; for example, a page of 10
     * may report 25.
     */
    private int totalCount;

    public ArrayList<CloudMember> getCloudMemberList() {
        return cloudMemberList;
    }

    public void setCloudMemberList(ArrayList<CloudMember> cloudMemberList) {
        this.cloudMemberList = cloudMemberList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
