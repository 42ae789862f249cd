package com.chinamobile.mcloudtv.utils.download;

/**
 * Told how the loading of one picture goes.
 */
public interface ProgressListener {

    void onStart();

    /** progress in percent (0..100). */
    void onProgress(int progress);

    void complete();
}
