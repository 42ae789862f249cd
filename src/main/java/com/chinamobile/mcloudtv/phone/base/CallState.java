package com.chinamobile.mcloudtv.phone.base;

/**
 * 呼叫Extra常量
 */


public class CallState {
    /**
     * 来电邀请事件
     */
    public static final String CALL_INCOMING = "call_incoming";
    /**
     * 呼叫狀態
     */
    public static final String CALL_STATE = "call_state";

    /**
     * Call 會話Id
     */
    public static final String CALL_SESSION = "call_session";
    /**
     * 被叫電話號碼
     */
    public static final String CALL_NUMBER = "call_number";
    /**
     * 被叫姓名
     */
    public static final String CALL_SHOW_NAME = "call_show_name";
    /**
     * 呼叫狀態：创建
     */
    public static final String CALL_CREATE = "call_create";
    /**
     * 呼叫狀態：接通
     */
    public static final String CALL_ONGOING = "call_ongoing";

    /**
     * 呼叫狀態：美颜
     */
    public static final String CALL_HAVE_BEAUTY = "call_have_beauty";

    /**
     * 当前呼叫模式
     */
    public static final String CALL_VOICE_MODE = "call_voice_mode";

    /**
     * 静音
     */
    public static final String CALL_MUTE = "call_mute";

    /**
     * 免提
     */
    public static final String CALL_SPEAKER_ON = "call_speaker_on";

    /**
     * 直播类型
     */
    public static final String CALL_SPECIAL_TYPE = "call_special_type";

    /**
     * 呼叫类型
     */
    public static final String CALL_TYPE = "call_type";

    /**
     * 呼叫时间
     */
    public static final String CALL_COUNT = "call_count";

}
