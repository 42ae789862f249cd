/*
 * Callback pair signalling that photos or that videos have changed.
 */
package com.chinamobile.mcloudtv.backup;

public interface OnChangeListener {
    void onPhotoChange();
    void onVideoChange();
}
