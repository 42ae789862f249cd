package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Upload task to sync: task id, target path and content id.
 */
public class LiteTaskInfo {

    /**
     * Setters only, no getters. The client fills this object, and nothing here reads it back.
     */
    private String taskID;
    private String path;
    private String contentID;

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }
}
