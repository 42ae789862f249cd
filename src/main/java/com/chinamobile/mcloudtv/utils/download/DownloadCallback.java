package com.chinamobile.mcloudtv.utils.download;

/**
 * What {@link DownloadRequest#download} reports, on the main thread.
 */
public interface DownloadCallback {

    void onStart();

    /** progress in percent (0..100) of total bytes. */
    void onProgress(int progress, long total);

    void onFailure(String error);

    void onDone();
}
