/*
 * Declares the callbacks through which the codec layer reports video events: key-frame requests,
 * suspend changes, codec and resolution switches, frame and bit rates, encode-mode switches, and
 * decoder delay and stall figures. Most methods take the session ID first, so one observer can
 * serve several sessions. DecoderTiming carries no session ID.
 */
package com.mobile.voip.sdk.callback;

/**
 * Outgoing methods describe the encoded stream sent by this side, and incoming ones the decoded
 * stream received, each with matching parameters.
 */
public interface VoIPCodecObserver {
    /**
     * 请求新的关键帧
     * @param sessionId 会话ID
     * @param i 类型号
     */
    void requestNewKeyFrame(int sessionId, int i);

    /**
     * @param sessionId 会话ID
     */
    void suspendChange(int sessionId, int channel, boolean suspended);

    /**
     * 视频编码方式发生变化
     * @param sessionId 会话ID
     * @param iCodec 编码方式
     * @param iWidth 编码视频的宽度
     * @param iHeight 编码视频的高度
     */
    void outgoingCodecChanged(int sessionId, int iCodec, int iWidth, int iHeight);

    /**
     * 视频解码方式发生变化
     * @param sessionId 会话ID
     * @param iCodec 编码方式
     * @param iWidth 视频的宽度
     * @param iHeight 视频的高度
     */
    void incomingCodecChanged(int sessionId, int iCodec, int iWidth, int iHeight);

    /**
     * 获取编码后的码率
     * @param sessionId 会话ID
     */
    void outgoingRate(int sessionId, int channel, int frameRate, int bitrate);

    /**
     * 获取解码后的码率
     * @param sessionId 会话ID
     */
    void incomingRate(int sessionId, int channel, int frameRate, int bitrate);

    /**
     * 编码模式发生变化
     * @param sessionId 会话ID
     */
    void videoEncodeModeChanged(int sessionId, boolean bLoad);

    /**
     * 视频播放时延
     * @param iDelay 最新一帧解码延时 速度
     * @param iStuckDur 卡顿等待时间
     * @param iStuckCount 卡顿检测时间
     * @param iStuckLevel 卡顿等级
     * @param iStuckDiagFlag 是否需要启动卡顿时间等待窗口
     * @param fRateRatio 当前平均速度
     * @param iActionID 动作ID
     */
    void DecoderTiming(int iDelay, int iStuckDur, int iStuckCount, int iStuckLevel,
                       int iStuckDiagFlag, int fRateRatio, int iActionID);
}
