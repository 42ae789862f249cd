// Stand-in for the BlueWare APM agent's OkHttp3Instrumentation (not served): hands straight on to OkHttp.
package com.blueware.agent.android.instrumentation.okhttp3;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttp3Instrumentation {

    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder();
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
