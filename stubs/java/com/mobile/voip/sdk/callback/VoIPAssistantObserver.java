// Stand-in for the video-call SDK's VoIPAssistantObserver callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPAssistantObserver {
    void onServerConnected();

    void onServerDisconnected(int code, String reason);

    void onLoginServerSucceed(String account, String number, String homeId);

    void onLoginServerFailed(int code, String reason);

    void onReturnBindTokenSucceed(String stbId, String token, String homeId);

    void onReturnBindTokenFailed(int code, String reason);

    void onBindOtherUserSucceed();

    void onBindOtherUserFailed(int code, String reason);

    void onUnBindOtherUserFailed(int code, String reason);

    void onUnBindMsgFromStbServer(String msg);

    void onUnBindOtherUserSucceed();

    void onRecvBindInfoFromServer(String account, String info);

    void onSendConrtrolOrCallMsgResponseFromStbServerSuccessd();

    void onSendConrtrolOrCallMsgResponseFromStbServerFailed(int code, String reason);

    void onRecvControlMsgFromStbServer(String msg);

    void onRecvCallMsgFromStbServer(String from, String msg);
}
