/*
 * Single callback, onItemRightMenuClick, that takes only a View and no position.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

public interface OnItemRightMenuClickListener {

    void onItemRightMenuClick(View view);
}
