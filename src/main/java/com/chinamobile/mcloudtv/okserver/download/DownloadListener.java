package com.chinamobile.mcloudtv.okserver.download;

import com.chinamobile.mcloudtv.okserver.ProgressListener;

/**
 * A listener of a {@link DownloadTask}, registered under its tag; onFinish gets the downloaded File.
 */
public abstract class DownloadListener implements ProgressListener<Object> {

    /**
     * Set once: the key this listener is registered under.
     */
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }
}
