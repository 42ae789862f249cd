/*
 * Declares the listener the SDK notifies as a call moves through alerting, proceeding, answered,
 * forwarded and released, plus logout, captured audio, failed dialling, stream switches and media
 * rebuild results; per-call events carry the call id.
 */
package com.mobile.voip.sdk.callback;

public interface VoIPCallStateCallBack {
    /**
     * 呼叫振铃
     */
    void onCallAlerting(int callId);

    /**
     * 停止呼叫振铃
     */
    void onStopCallAlerting(int callId);

    /**
     * 正在拨打
     */
    void onCallProceeding(int callId);

    /**
     * 接通呼叫
     */
    void onCallAnswered(int callId, int reason);

    void onCallForward(int callId);

    /**
     * 呼叫释放
     */
    void onCallReleased(int callId);

    /**
     * 批量释放
     */
    void onLogout();

    /**
     * 音频数据捕获
     */
    void onReceiveAudioData(byte[] sourceByte, int length);

    /**
     * 拨打电话失败返回
     */
    void onMakeCallFailed(int reason, String reasonText);


    /**
     * 语音码流订阅更新
     */
    void onReceiveCallSwitch(int sourceByte);

    /**
     * 音频采集，视频采集，音频输出，视频输出初始化状态结果。
     */
    void onCallReBuildResult(int requestType, int resultCode);
}
