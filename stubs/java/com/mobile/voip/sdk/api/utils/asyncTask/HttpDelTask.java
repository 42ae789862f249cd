// Stand-in for the video-call SDK's HttpDelTask (SDK internal, not served): sends DELETE to params[0].
package com.mobile.voip.sdk.api.utils.asyncTask;

public class HttpDelTask extends HttpGetTask {

    @Override
    protected String doInBackground(String... params) {
        return request("DELETE", params[0], null, null);
    }
}
