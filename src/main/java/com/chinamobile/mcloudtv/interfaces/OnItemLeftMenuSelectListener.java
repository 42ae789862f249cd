/*
 * Single callback, onItemLeftMenuSelect, that takes one View and returns nothing.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

public interface OnItemLeftMenuSelectListener {
    public void onItemLeftMenuSelect(View view);
}
