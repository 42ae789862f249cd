// Stand-in for the video-call SDK's QueryConferenceStatusBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.Member;
import java.util.List;

public interface QueryConferenceStatusBack {
    void onSuccess(List<Member> members);

    void onFail(int code);
}
