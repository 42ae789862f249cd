/*
 * Single no-argument callback, onRefresh, that returns nothing.
 */
package com.chinamobile.mcloudtv.interfaces;

public interface HomeRefresh {

    public void onRefresh();


}
