// Stand-in for the video-call SDK's HttpPostTask (SDK internal, not served): POSTs the collected
// name/value pairs form-encoded to params[0].
package com.mobile.voip.sdk.api.utils.asyncTask;

import org.apache.http.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpPostTask extends HttpGetTask {

    protected ArrayList<BasicNameValuePair> mNameValueArray = new ArrayList<BasicNameValuePair>();

    public void addNameValuePair(String name, String value) {
        mNameValueArray.add(new BasicNameValuePair(name, value));
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuilder form = new StringBuilder();
        try {
            for (BasicNameValuePair pair : mNameValueArray) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return request("POST", params[0], "application/x-www-form-urlencoded", form.toString());
    }
}
