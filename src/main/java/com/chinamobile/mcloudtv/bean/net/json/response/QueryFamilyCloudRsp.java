package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import java.util.List;

/**
 * Page of the family clouds of the account plus their total number.
 */
public class QueryFamilyCloudRsp extends BaseRsp {

    private List<FamilyCloud> familyCloudList;
    /**
     * Counts every family cloud of the account, so it can exceed familyCloudList.size(); for
     * example, 3 shown out of 12.
     */
    private int totalCount;

    public List<FamilyCloud> getFamilyCloudList() {
        return familyCloudList;
    }

    public void setFamilyCloudList(List<FamilyCloud> familyCloudList) {
        this.familyCloudList = familyCloudList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
