/*
 * Adds one rights string to BaseRsp, read and written without validation.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class QueryMemberRightsRsp extends BaseRsp {
    private String rights;          // 权益ID

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }
}
