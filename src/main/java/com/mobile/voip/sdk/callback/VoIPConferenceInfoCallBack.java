package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.MediaMember;

import java.util.List;

/**
 * <p>描述：监听会议室信息回调</p>
 */

public interface VoIPConferenceInfoCallBack {
    /**
     * 会议室信息获取成功
     *
     * @param creator        创建者Tel
     * @param conferenceId   会议ID
     * @param subject        主题
     * @param accesscode     接入号码
     * @param memberCount    会议成员数量
     * @param conferenceMode 会议模式
     */
    void onResponseConferenceData(String creator, String conferenceId, String subject, int memberCount, int conferenceMode, String accesscode);

    /**
     * 会议室信息获取成功
     *
     * @param memberList 会议成员列表数据
     */
    void onResponseMemberList(List<MediaMember> memberList);

    /**
     * 会议室信息获取失败回调
     */
    void onResponseError(String errorMsg);
}
