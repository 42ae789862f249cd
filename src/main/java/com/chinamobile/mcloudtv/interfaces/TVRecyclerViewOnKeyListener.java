/*
 * Single callback that passes a raw KeyEvent to its implementer.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.KeyEvent;

public interface TVRecyclerViewOnKeyListener {
    void onKey(KeyEvent event);
}
