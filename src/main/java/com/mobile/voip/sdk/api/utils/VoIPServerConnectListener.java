/*
 * Callbacks for server connection, disconnection, IMS logging progress, and login success or
 * failure, each carrying integer result codes.
 */
package com.mobile.voip.sdk.api.utils;

public interface VoIPServerConnectListener {
    public void onConnectSucceed();

    public void onImsLogging(int imsInstanceNum, int result);

    public void onDisConnected(int errorcode);

    public void onLoginSucceed(int errorcode);

    public void onLoginFailed(int imsInstanceNum, int errorCode);
}
