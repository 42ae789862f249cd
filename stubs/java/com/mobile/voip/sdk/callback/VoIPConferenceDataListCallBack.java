// Stand-in for the video-call SDK's VoIPConferenceDataListCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.ConferenceData;
import java.util.List;

public interface VoIPConferenceDataListCallBack {
    void onSuccess(List<ConferenceData> list);

    void onFailed(int code, String reason);
}
