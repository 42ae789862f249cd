package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.api.utils.MyLogger;

/**
 * Gives every VoIPAssistantObserver callback a default body so a subclass overrides only the
 * events it needs. Connection and bind events are logged at error level; all other events are
 * ignored.
 */
public class SimpleAssistantObserver implements VoIPAssistantObserver {

    private static final String TAG = "SimpleAssistantObserver";

    @Override
    public void onServerConnected() {
        MyLogger.getLogger(TAG).e("AssistantObserver onServerConnected");
    }


    @Override
    public void onServerDisconnected(int i, String s) {
        // Only the numeric code is logged; the text argument is dropped.
        MyLogger.getLogger(TAG).e("AssistantObserver onServerDisconnected:" + i);
    }

    /**
     * Login and bind-token results are ignored here, so a caller that needs them must override
     * these methods.
     */
    @Override
    public void onLoginServerSucceed(String s, String s1, String s2) {
    }

    @Override
    public void onLoginServerFailed(int i, String s) {

    }

    @Override
    public void onReturnBindTokenSucceed(String s, String s1, String s2) {

    }

    @Override
    public void onReturnBindTokenFailed(int i, String s) {

    }

    @Override
    public void onBindOtherUserSucceed() {
        MyLogger.getLogger(TAG).e("AssistantObserver onBindOtherUserSucceed");
    }


    @Override
    public void onBindOtherUserFailed(int i, String s) {
        MyLogger.getLogger(TAG).e("AssistantObserver onBindOtherUserFailed:" + i);
    }


    @Override
    public void onUnBindOtherUserFailed(int i, String s) {
        MyLogger.getLogger(TAG).e("AssistantObserver onUnBindOtherUserFailed:" + i);
    }

    @Override
    public void onUnBindMsgFromStbServer(String s) {

    }

    @Override
    public void onUnBindOtherUserSucceed() {

    }

    @Override
    public void onRecvBindInfoFromServer(String s, String s1) {

    }

    @Override
    public void onSendConrtrolOrCallMsgResponseFromStbServerSuccessd() {

    }

    @Override
    public void onSendConrtrolOrCallMsgResponseFromStbServerFailed(int i, String s) {

    }

    @Override
    public void onRecvControlMsgFromStbServer(String s) {

    }

    @Override
    public void onRecvCallMsgFromStbServer(String s, String s1) {

    }

}
