package cn.weldabex.updownloadlib.upload;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;

import java.util.List;

/**
 * Posted on the EventBus each time a file of an upload group ends (or the group starts): the group's
 * records and their counts.
 */
public class UploadEvent {

    private final UploadInfoBean currentUploadInfo;
    private final List<UploadInfoBean> uploadInfoBeans;
    private final int successed;
    private final int failed;
    private final int total;
    private final boolean updeteTotal;

    public UploadEvent(UploadInfoBean currentUploadInfo, List<UploadInfoBean> uploadInfoBeans, int successed,
                       int failed, boolean updeteTotal) {
        this.currentUploadInfo = currentUploadInfo;
        this.uploadInfoBeans = uploadInfoBeans;
        this.successed = successed;
        this.failed = failed;
        // Counted once, here. Records added to the list later do not change total.
        this.total = uploadInfoBeans.size();
        this.updeteTotal = updeteTotal;
    }

    /** The file whose end caused this event. */
    public UploadInfoBean getCurrentUploadInfo() {
        return currentUploadInfo;
    }

    /** Every record of the group, never empty. */
    public List<UploadInfoBean> getUploadInfoBeans() {
        return uploadInfoBeans;
    }

    public int getSuccessed() {
        return successed;
    }

    public int getFailed() {
        return failed;
    }

    public int getTotal() {
        return total;
    }

    public boolean isAllSuccess() {
        // True only when every record in the list finished with state true. For example, 3
        // successes of 3 is true, and 2 of 3 is false.
        return successed == total;
    }

    /** True when files were added to the group, so a shown total must be read again. */
    public boolean isUpdeteTotal() {
        return updeteTotal;
    }
}
