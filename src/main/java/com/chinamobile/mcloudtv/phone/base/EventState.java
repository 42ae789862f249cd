/*
 * Call event that pairs an integer status code with an integer message, and declares named
 * CALL_STATE integer constants. The constants take the distinct values 1 to 11 but are declared
 * out of numeric order, so a switch over them has no duplicate cases and should be read by name.
 */
package com.chinamobile.mcloudtv.phone.base;

/**
 * 通话 事件实体
 */

public class EventState {
    /**
     * 状态码
     */
    public int code;
    /**
     * 消息
     */
    public int msg;

    /**
     * Both values are stored as given; msg is an int, not text.
     */
    public EventState(int code, int msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 响铃状态
     */
    public static final int CALL_STATE_ALERTING=4;
    /**
     * 对端呼叫并且已经应答
     */
    public static final int CALL_STATE_ANSWERED=1;
    /**
     * 会议呼叫发起成功 会议加入结果
     */
    public static final int CALL_STATE_PROCEEDING=2;

    /**
     * 呼叫会话转发
     */
    public static final int CALL_STATE_FORWARD=3;


    /**
     * 停止响铃
     */
    public static final int CALL_STATE_STOP_ALERTING=5;

    /**
     * 取消登录
     */
    public static final int CALL_STATE_LOGOUT=6;

    /**
     * 发起呼叫失败
     */
    public static final int CALL_STATE_MAKE_FAILED = 7;

    /**
     * 结束会话
     */
    public static final int CALL_STATE_RELEASED = 8;

    /**
     * 切换接通--发送
     */
    public static final int CALL_STATE_SWITCH_RECEIVE = 9;

    /**
     * 切换接通--结果
     */
    public static final int CALL_STATE_SWITCH_RESULT = 10;


    /**
     *收到语音数据回调
     */
    public static final int CALL_STATE_RECEIVE_AUDIO = 11;
}
