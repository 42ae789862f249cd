/*
 * Single callback that receives one int value and returns nothing.
 */
package com.chinamobile.mcloudtv.interfaces;

public interface LoginGuideChangeListener {
    public void doChangeResult(int value);

}
