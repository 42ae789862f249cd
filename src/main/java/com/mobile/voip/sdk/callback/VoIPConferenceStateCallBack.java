/*
 * Declares callbacks for conference state, each keyed by conference ID: updates, closure, this
 * user being kicked, and mute changes.
 */
package com.mobile.voip.sdk.callback;

public interface VoIPConferenceStateCallBack {
    /**
     * 更新会议信息
     * @param conferenceId 会议ID
     */
    void onConferenceUpdated(String conferenceId);

    /**
     * 会议通话结束回调
     * @param conferenceId 会议ID
     */
    void onConferenceClosed(String conferenceId);

    /**
     * 自己被踢出会议室
     */
    void onConferenceKicked(String conferenceId, String memberNumber);

    void onConferenceMuted(String conferenceId, boolean muted);
}
