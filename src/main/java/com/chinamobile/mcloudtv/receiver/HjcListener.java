/*
 * Callback contract that passes two strings to whoever implements it.
 */
package com.chinamobile.mcloudtv.receiver;

public interface HjcListener {

    void callback(String s, String msg);
}
