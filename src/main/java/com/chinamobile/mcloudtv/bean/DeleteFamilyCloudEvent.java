package com.chinamobile.mcloudtv.bean;

/**
 * EventBus event: the current family cloud was left or deleted, so screens showing it refresh.
 */
public class DeleteFamilyCloudEvent {

    /**
     * New instances start as false; only setDelete(true) marks a deletion.
     */
    private boolean delete;

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
