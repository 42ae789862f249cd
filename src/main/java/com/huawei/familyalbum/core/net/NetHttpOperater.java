/*
 * Builds one process-wide Retrofit client whose OkHttp layer writes the configured headers onto
 * every request. Builder setters write static fields. The private constructor reads the timeouts
 * and base URL once, when getInstance first runs, so these must be set before the first build()
 * call. Headers and the context are read again on each request, so later addHeader or setContext
 * calls still take effect. getService then turns an annotated interface into a callable service.
 */
package com.huawei.familyalbum.core.net;

import android.content.Context;

import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.utils.NetUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class NetHttpOperater {
    /**
     * Must be set through Builder.baseUrl before the first instance is created, because Retrofit
     * does not accept a null base URL.
     */
    private static String BASE_URL = null;
    private static HashMap<String, String> defaultHeaders = null;
    /**
     * Once any extra header has been added, this map is sent instead of the defaults, not merged
     * with them.
     */
    private static HashMap<String, String> extraHeaders = null;
    private static Context mContext = null;
    private static NetHttpOperater instance = null;
    private static int REQUEST_TIME_OUT = 30;
    private static int READ_TIME_OUT = 30;
    private static int WRITE_TIME_OUT = 30;
    private static String spareString;
    private static final String TAG = "NetHttpOperater";
    private Retrofit retrofit = null;

    private NetHttpOperater() {
        OkHttpClient.Builder builder = OkHttp3Instrumentation.newBuilder();
        OkHttpClient.Builder clientBuilder = builder.connectTimeout(REQUEST_TIME_OUT, TimeUnit.SECONDS).readTimeout(READ_TIME_OUT, TimeUnit.SECONDS).writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Headers headers = request.headers();
                // The header map is fetched on every request, so headers added after startup are
                // still sent.
                Iterator<Map.Entry<String, String>> iterator = NetHttpOperater.this.getHeaders().entrySet().iterator();
                Headers.Builder newBuilder = headers.newBuilder();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    String key = next.getKey();
                    String value = next.getValue();
                    // The first character of the device info header is replaced by the current network type
                    if ("x-DeviceInfo".equals(key)) {
                        // For a stored value such as "Xabc", the result is the current network
                        // type followed by "abc".
                        value = NetUtils.getNetworkType(NetHttpOperater.mContext) + value.substring(1, value.length());
                        TvLogger.d(NetHttpOperater.TAG, "value:---" + value);
                    }
                    // set replaces any header of the same name already on the request, so the
                    // configured values win over per-call ones.
                    newBuilder.set(next.getKey(), value);
                    // Logs the entry as it is stored in the map, before any network-type rewrite.
                    TvLogger.d(NetHttpOperater.TAG, String.format("%s:%s", next.getKey(), next.getValue()));
                }
                Headers newHeaders = newBuilder.build();
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.headers(newHeaders);
                // requestBuilder is always a Request.Builder, so the instrumentation's build path
                // is the one taken.
                return chain.proceed(!(requestBuilder instanceof Request.Builder) ? requestBuilder.build() : OkHttp3Instrumentation.build(requestBuilder));
            }
        });
        initRetrofit(clientBuilder);
    }

    private HashMap<String, String> getHeaders() {
        return extraHeaders != null ? extraHeaders : initDefaultHeaders();
    }

    private HashMap<String, String> initDefaultHeaders() {
        // The four entries are put again on each call, which leaves the map unchanged after the
        // first call.
        if (defaultHeaders == null) {
            defaultHeaders = new HashMap<>();
        }
        defaultHeaders.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        defaultHeaders.put("Accept-Encoding", "gzip, deflate");
        defaultHeaders.put("Connection", "keep-alive");
        defaultHeaders.put("Accept", "*/*");
        return defaultHeaders;
    }

    private void initRetrofit(OkHttpClient.Builder builder) {
        // Gson is registered before Simple XML. Retrofit asks converter factories in order, so
        // Gson gets the first chance at each type.
        this.retrofit = new Retrofit.Builder().client(builder.build()).addConverterFactory(GsonConverterFactory.create()).addConverterFactory(SimpleXmlConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrl(BASE_URL).build();
    }

    public static NetHttpOperater getInstance() {
        // The unlocked check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads from both constructing it.
        if (instance == null) {
            synchronized (NetHttpOperater.class) {
                if (instance == null) {
                    instance = new NetHttpOperater();
                }
            }
        }
        return instance;
    }

    public <T> T getService(Class<T> cls) {
        return this.retrofit.create(cls);
    }

    /**
     * Every setter writes shared static state, so separate Builder instances configure the same
     * client, and a later setter overwrites an earlier value.
     */
    public static class Builder {
        public Builder baseUrl(String url) {
            NetHttpOperater.BASE_URL = url;
            return this;
        }

        public Builder addHeader(String key, String value) {
            if (NetHttpOperater.extraHeaders == null) {
                NetHttpOperater.extraHeaders = new HashMap<>();
            }
            NetHttpOperater.extraHeaders.put(key, value);
            return this;
        }

        public Builder connectTimeout(int timeout) {
            NetHttpOperater.REQUEST_TIME_OUT = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            NetHttpOperater.READ_TIME_OUT = timeout;
            return this;
        }

        public Builder writeTimeout(int timeout) {
            NetHttpOperater.WRITE_TIME_OUT = timeout;
            return this;
        }

        /**
         * Returns the existing singleton if there is one, so timeouts and a base URL set after the
         * first build have no effect.
         */
        public NetHttpOperater build() {
            return NetHttpOperater.getInstance();
        }

        public Builder setContext(Context context) {
            NetHttpOperater.mContext = context;
            return this;
        }
    }
}
