/*
 * Event object for a call running in the background. The constructor sets only the status code,
 * and the sender fills the other public fields directly before passing the object on. Any field
 * left unset keeps the Java default of zero, false or null, so a receiver has to treat a null
 * member list or live string as not supplied.
 */
package com.chinamobile.mcloudtv.phone.base;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;

import java.util.ArrayList;

/**
 * 来电提醒--事件实体
 */

public class BackGroundCallState {
    /**
     * 状态码
     */
    public int code;
    /**
     * Call 会话Id
     */
    public int call_session;
    /**
     * 被叫电话号码
     */
    public String call_number;
    /**
     * 被叫姓名
     */
    public String call_show_name;
    /**
     * 当前呼叫模式
     */
    public int call_voice_mode;
    /**
     * 静音
     */
    public boolean call_mute;
    /**
     * 免提
     */
    public boolean call_speaker_on;
    /**
     * 美颜
     */
    public boolean call_beauty_mode;
    /**
     * 直播类型
     */
    public int call_special_type;

    /**
     * 呼叫类型
     */
    public int callType;

    /**
     *是否是通话邀请
     */
    public boolean incoming;

    /**
     *是否自动
     */
    public boolean auto;

    /**
     * 会议成员信息
     */
    public ArrayList<CloudMember> con_member;
    /**
     * 通话长时间
     */
    public int count;


    /**
     * The live fields below have no description here, and each one stays null until it is
     * assigned.
     */
    public String liveShareUrl;

    public String livePullDomain;

    public String liveStream;

    public String liveApp;

    public String liveToken;

    public String liveUser;

    public String liveRemark;

    public BackGroundCallState(int code) {
        this.code = code;
    }
}
