package com.chinamobile.mcloudtv.okserver;

import com.lzy.okgo.model.Progress;

/**
 * What a transfer task (download, upload, backup) tells its listeners, on the main thread.
 */
public interface ProgressListener<T> {

    void onStart(Progress progress);

    void onProgress(Progress progress);

    void onError(Progress progress);

    /**
     * t is the transfer's result. A download gets the downloaded File.
     */
    void onFinish(T t, Progress progress);

    void onRemove(Progress progress);
}
