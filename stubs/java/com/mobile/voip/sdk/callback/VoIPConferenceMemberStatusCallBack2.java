// Stand-in for the video-call SDK's VoIPConferenceMemberStatusCallBack2 callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.Member;
import java.util.List;

public interface VoIPConferenceMemberStatusCallBack2 {
    void onResult(String subject, List<Member> members, int margin);
}
