// Stand-in for the video-call SDK's VoIPLiveListCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.LiveData;
import java.util.List;

public interface VoIPLiveListCallBack {
    void onSuccess(List<LiveData> list);

    void onFailed(int code, String reason);
}
