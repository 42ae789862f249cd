/*
 * Single callback, OnItemPagerClick, that takes one View and returns nothing.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

public interface OnItemClickPagerListener {
    void OnItemPagerClick(View view);
}
