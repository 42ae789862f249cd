/*
 * Holds a paged task-file-list request: the sign-login value, the task id, a status string, and
 * the page number and page count integers, all set by the constructor.
 */
package com.peltetec.params;

public class TaskFileListParams {
    /**
     * signLogin : SIGN_LOGIN_PLACEHOLDER
     * taskId : 7566991_9210170000_395538_user
     * status : batchTask
     * pageNum : 0
     * pageCount : 0
     */

    String signLogin;
    String taskId;
    String status;
    int pageNum;
    int pageCount;

    public TaskFileListParams(String signLogin, String taskId, String status, int pageNum, int pageCount) {
        this.signLogin = signLogin;
        this.taskId = taskId;
        this.status = status;
        this.pageNum = pageNum;
        this.pageCount = pageCount;
    }
}
