/*
 * Describes one upload task by its taskID, an uploadURL string and a list of per-file
 * FileUploadInfo entries, each reached through plain getters and setters.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

/**
 * Description: 上传任务详细信息
 */
public class UploadTaskInfo {
    private String taskID;
    private String uploadURL;

    /**
     * Stored and returned by reference. It is null until it is set, so callers need to check
     * before iterating.
     */
    private List<FileUploadInfo> fileUploadInfos;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    public List<FileUploadInfo> getFileUploadInfos() {
        return fileUploadInfos;
    }

    public void setFileUploadInfos(List<FileUploadInfo> fileUploadInfos) {
        this.fileUploadInfos = fileUploadInfos;
    }
}
