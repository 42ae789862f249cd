/*
 * Favorites entry that wraps one cloud member; the member stays null until setCloudMember is
 * called.
 */
package com.chinamobile.mcloudtv.phone.base;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;

/**
 * 收藏夹实体
 */
public class CallingCollection {
    private CloudMember cloudMember;

    public void setCloudMember(CloudMember cloudMember) {
        this.cloudMember = cloudMember;
    }

    public CloudMember getCloudMember() {
        return this.cloudMember;
    }
}
