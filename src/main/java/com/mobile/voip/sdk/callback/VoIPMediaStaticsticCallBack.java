/*
 * Declares the listener for media statistics: per-session send and receive counters for one call,
 * and a member list for conference updates.
 */
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.MediaMember;

import java.util.List;

public interface VoIPMediaStaticsticCallBack  {
    void onUpdateStaticstic(int sessionId, int sendBytes, int sendPackets, long sendRate, long recvBytes, int recvPackets, int rtcp, int interver, long freerate,  long quality);


    void onUpdateConferenceStaticstic(List<MediaMember> list);
}
