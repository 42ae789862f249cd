package com.chinamobile.mcloudtv.phone.util;

import android.view.View;

/**
 * Click listener that ignores a click coming within a second of the last one it let through.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000L;
    /**
     * Per instance and starting at 0, so the first click always passes. Views guarded together
     * must share one instance.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The gap must exceed 1000 ms; a click exactly a second later is still ignored.
        if (now - lastClickTime > MIN_INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
