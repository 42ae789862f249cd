/*
 * Event carrying a family member count as a String, with a flag saying whether the count should be
 * updated. Both fields are public and also have accessors.
 */
package com.chinamobile.mcloudtv.phone.home.event;

/**
 * 家庭云相关事件
 */
public class FamilyClountEvent {
    public String familyMemberCount;

    public String getFamilyMemberCount() {
        return familyMemberCount;
    }

    public void setFamilyMemberCount(String familyMemberCount) {
        this.familyMemberCount = familyMemberCount;
    }

    public boolean isUpdateMemberCount() {
        return isUpdateMemberCount;
    }

    public void setUpdateMemberCount(boolean updateMemberCount) {
        isUpdateMemberCount = updateMemberCount;
    }

    public boolean isUpdateMemberCount;
}
