/*
 * Single no-argument callback, onEnterClick, that returns nothing.
 */
package com.chinamobile.mcloudtv.interfaces;

public interface OnBrowserLeftMenuViewClickListener {
    public void onEnterClick();
}
