/*
 * Summarizes a batch of uploads: the item list, the total, succeeded and failed counts, a current
 * item and two flags. setCountInfo derives the counts and allSuccess from the list, so the list
 * must be set first.
 */
package com.chinamobile.mcloudtv.bean;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;

import java.util.List;

public class UploadTotalEvent {

    private List<UploadInfoBean> uploadInfoBeans;//数据
    private int total;
    private int successed;
    private int failed;
    private UploadInfoBean currentUploadInfo;

    private boolean allSuccess=false;
    private boolean isUpdeteTotal = false;
    public List<UploadInfoBean> getUploadInfoBeans() {
        return uploadInfoBeans;
    }
    public void setUploadInfoBeans(List<UploadInfoBean> uploadInfoBeans) {
        this.uploadInfoBeans = uploadInfoBeans;
    }
    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public int getSuccessed() {
        return successed;
    }
    public void setSuccessed(int successed) {
        this.successed = successed;
    }
    public int getFailed() {
        return failed;
    }
    public void setFailed(int failed) {
        this.failed = failed;
    }

    /**
     * Sets total to the list size, then counts each item once: as a success when getState() is
     * true, otherwise as failed when getFinished() is true, else as neither. The counters are
     * added to and not reset by this method, so call it once per event. Example: 5 items with 3
     * succeeded, 1 finished unsuccessfully and 1 pending give 5, 3 and 1, and allSuccess stays
     * false.
     */
    public void setCountInfo() {
        this.total = this.uploadInfoBeans.size();

        for (UploadInfoBean bean : uploadInfoBeans) {
            if (bean.getState()) {
                successed++;
            } else if (bean.getFinished()) {
                failed++;
            }
        }
        // An empty list makes this 0 == 0 and sets allSuccess true; nothing in this method sets it
        // false.
        if(successed==uploadInfoBeans.size()) {
            allSuccess=true;
        }
    }
    public UploadInfoBean getCurrentUploadInfo() {
        return currentUploadInfo;
    }
    public void setCurrentUploadInfo(UploadInfoBean currentUploadInfo) {
        this.currentUploadInfo = currentUploadInfo;
    }

    public boolean isAllSuccess() {
        return allSuccess;
    }
    public void setAllSuccess(boolean allSuccess) {
        this.allSuccess = allSuccess;
    }
    @Override
    public String toString() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }
    public boolean isUpdeteTotal() {
        return isUpdeteTotal;
    }
    public void setUpdeteTotal(boolean isUpdeteTotal) {
        this.isUpdeteTotal = isUpdeteTotal;
    }
}
