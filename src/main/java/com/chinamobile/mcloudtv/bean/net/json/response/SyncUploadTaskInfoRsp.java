/*
 * A response that holds the UploadTaskInfo list for synced upload tasks. The getter returns the
 * stored list itself, so callers share it and can change it.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

/**
 * Description: 同步任务返回数据
 */
public class SyncUploadTaskInfoRsp extends BaseRsp {
    private List<UploadTaskInfo> uploadTaskInfos;

    public List<UploadTaskInfo> getUploadTaskInfos() {
        return uploadTaskInfos;
    }

    public void setUploadTaskInfos(List<UploadTaskInfo> uploadTaskInfos) {
        this.uploadTaskInfos = uploadTaskInfos;
    }
}
