/*
 * Single callback that receives a View together with an int position.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

public interface OnItemRightClickListener {
    void onItemRightMenuClick(View view, int position);
}
