/*
 * Event carrying one int member count through a getter and setter.
 */
package com.chinamobile.mcloudtv.phone.home.event;

public class FamilyMemberLimitEvent {
    private int memberCount;

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
