/*
 * Wraps one shared static AsyncHttpClient so that every get and post made through this class uses
 * the same client; responses arrive asynchronously at the supplied TextHttpResponseHandler.
 */
package com.mobile.voip.sdk.api.utils.asyncTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class HttpVoipClient {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, TextHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, TextHttpResponseHandler responseHandler){
        client.post(url, params, responseHandler);
    }
}
