// Stand-in for the video-call SDK's HttpPostJsonTask (SDK internal, not served): execute(url, json)
// POSTs the JSON text to the url.
package com.mobile.voip.sdk.api.utils.asyncTask;

public class HttpPostJsonTask extends HttpGetTask {

    @Override
    protected String doInBackground(String... params) {
        return request("POST", params[0], "application/json", params.length > 1 ? params[1] : "");
    }
}
