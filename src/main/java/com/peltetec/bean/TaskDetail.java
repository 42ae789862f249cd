/*
 * Holds one page of a task's file list together with the task's source and target cloud identity
 * (code, name, user id), with currentPage and maxPage placing the page. PelteTecApi.taskFileList
 * returns it inside a JsonRPCResponse, and the Gson converter registered in RetrofitHelper fills
 * the fields by name, so renaming a field changes which JSON key it reads.
 */
package com.peltetec.bean;

import java.util.List;

public class TaskDetail {
    /**
     * currentPage and maxPage are plain ints with no range check; nothing here keeps currentPage
     * at or below maxPage.
     */
    private int currentPage;
    private String fromCloudCode;
    private String fromCloudName;
    private String fromCloudUserId;
    private int maxPage;
    private String taskId;
    private String toCloudCode;
    private String toCloudName;
    private String toCloudUserId;
    /**
     * Stays null until set or filled from a response that carries the list, so check for null
     * before iterating.
     */
    private List<TaskDetailFile> taskFileList;
    
    
    public int getCurrentPage() {
        return currentPage;
    }
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
    public String getFromCloudCode() {
        return fromCloudCode;
    }
    public void setFromCloudCode(String fromCloudCode) {
        this.fromCloudCode = fromCloudCode;
    }
    public String getFromCloudName() {
        return fromCloudName;
    }
    public void setFromCloudName(String fromCloudName) {
        this.fromCloudName = fromCloudName;
    }
    public String getFromCloudUserId() {
        return fromCloudUserId;
    }
    public void setFromCloudUserId(String fromCloudUserId) {
        this.fromCloudUserId = fromCloudUserId;
    }
    public int getMaxPage() {
        return maxPage;
    }
    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }
    public String getTaskId() {
        return taskId;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    public String getToCloudCode() {
        return toCloudCode;
    }
    public void setToCloudCode(String toCloudCode) {
        this.toCloudCode = toCloudCode;
    }
    public String getToCloudName() {
        return toCloudName;
    }
    public void setToCloudName(String toCloudName) {
        this.toCloudName = toCloudName;
    }
    public String getToCloudUserId() {
        return toCloudUserId;
    }
    public void setToCloudUserId(String toCloudUserId) {
        this.toCloudUserId = toCloudUserId;
    }
    public List<TaskDetailFile> getTaskFileList() {
        return taskFileList;
    }
    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getTaskFileList.
     */
    public void setTaskFileList(List<TaskDetailFile> taskFileList) {
        this.taskFileList = taskFileList;
    }
    
}
