// Stand-in for the video-call SDK's VoIP callback holder (SDK internal, not served): the nested
// callback types the SDK copy uses.
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.Member;

import java.util.List;

public class VoIP {

    public interface CallBack {
        void onSuccess();

        void onFailed(int code, String reason);
    }

    public interface OnMemberUpdatedListener {
        void onResult(String subject, List<Member> members);

        void onKicked(String subject, String cause);
    }

    public interface OnConferenceEndListener {
    }
}
