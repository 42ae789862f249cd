package com.chinamobile.mcloudtv.okserver.upload;

import com.chinamobile.mcloudtv.okserver.ProgressListener;

/**
 * A listener of an {@link UploadTask}, registered under its tag.
 */
public abstract class UploadListener<T> implements ProgressListener<T> {

    /**
     * Set once: the key this listener is registered under.
     */
    public final Object tag;

    public UploadListener(Object tag) {
        this.tag = tag;
    }
}
