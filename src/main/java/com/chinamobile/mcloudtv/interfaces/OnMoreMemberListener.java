/*
 * Single callback, onItemClick, that takes one View and returns nothing.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

public interface OnMoreMemberListener {
    void onItemClick(View view);
}
