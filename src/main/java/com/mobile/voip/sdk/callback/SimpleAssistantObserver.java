/*
 * Implements every VoIPAssistantObserver callback with default behaviour. Server connect and
 * disconnect, binding another user, and unbind failures are logged at error level under one tag.
 * Login, token, unbind success, STB-server message and control or call callbacks do nothing.
 * Because the class is public and not final, a caller can extend it and override only the events
 * it handles.
 */
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.api.utils.MyLogger;

public class SimpleAssistantObserver implements VoIPAssistantObserver {

    /**
     * Tag passed to MyLogger.getLogger on every logged callback, so all entries from this class
     * share one logger.
     */
    private static final String TAG = "SimpleAssistantObserver";

    @Override
    public void onServerConnected() {
        MyLogger.getLogger(TAG).e("AssistantObserver onServerConnected");
    }


    @Override
    public void onServerDisconnected(int code, String reason) {
        // Only the numeric code is logged; the reason string is dropped.
        MyLogger.getLogger(TAG).e("AssistantObserver onServerDisconnected:" + code);
    }

    @Override
    public void onLoginServerSucceed(String account, String number, String homeId) {
    }

    @Override
    public void onLoginServerFailed(int code, String reason) {

    }

    @Override
    public void onReturnBindTokenSucceed(String stbId, String token, String homeId) {

    }

    @Override
    public void onReturnBindTokenFailed(int code, String reason) {

    }

    @Override
    public void onBindOtherUserSucceed() {
        MyLogger.getLogger(TAG).e("AssistantObserver onBindOtherUserSucceed");
    }


    @Override
    public void onBindOtherUserFailed(int code, String reason) {
        MyLogger.getLogger(TAG).e("AssistantObserver onBindOtherUserFailed:" + code);
    }


    @Override
    public void onUnBindOtherUserFailed(int code, String reason) {
        // Unbind failures are logged, while the matching onUnBindOtherUserSucceed callback below
        // stays silent.
        MyLogger.getLogger(TAG).e("AssistantObserver onUnBindOtherUserFailed:" + code);
    }

    @Override
    public void onUnBindMsgFromStbServer(String msg) {

    }

    @Override
    public void onUnBindOtherUserSucceed() {

    }

    @Override
    public void onRecvBindInfoFromServer(String account, String info) {

    }

    @Override
    public void onSendConrtrolOrCallMsgResponseFromStbServerSuccessd() {

    }

    @Override
    public void onSendConrtrolOrCallMsgResponseFromStbServerFailed(int code, String reason) {

    }

    @Override
    public void onRecvControlMsgFromStbServer(String msg) {

    }

    @Override
    public void onRecvCallMsgFromStbServer(String from, String msg) {

    }

}
