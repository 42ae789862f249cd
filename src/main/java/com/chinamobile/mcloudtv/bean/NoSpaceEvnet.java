package com.chinamobile.mcloudtv.bean;

/**
 * Sticky EventBus event: uploads of a group stopped because the cloud space is full.
 */
public class NoSpaceEvnet {

    /**
     * Sticky: the last event posted stays until removed, so a screen registered afterwards still
     * receives it.
     */
    private final String groupId;

    public NoSpaceEvnet(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
