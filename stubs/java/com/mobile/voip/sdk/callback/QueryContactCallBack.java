// Stand-in for the video-call SDK's QueryContactCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface QueryContactCallBack {
    void onQuerySuccess(String result);

    void onQueryFailed(int code);
}
