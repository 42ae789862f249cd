/*
 * Runs GET requests on a shared cached thread pool and delivers the Gson-parsed reply, or the
 * error, to a SimpleCallback on the main thread. init() builds a Config from the app's
 * OkHttpModule. client() builds one OkHttpClient from that Config lazily and reuses it. get()
 * returns a Get whose request() runs on the pool and retries as the Config says, and whose target
 * type is read from the callback's generic superclass.
 */
package com.d.lib.aster.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.d.lib.aster.aster.base.Config;
import com.d.lib.aster.aster.callback.SimpleCallback;
import com.d.lib.aster.aster.interceptor.IHeadersInterceptor;
import com.d.lib.aster.okhttp3.OkHttpModule;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small HTTP client of the movie kit: GET requests with per-request headers, the JSON reply parsed
 * into the callback's type and handed over on the main thread.
 */
public class Aster {
    private static final String TAG = "Aster";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Config config = new Config.Builder().build();
    private static OkHttpClient client;

    public static void init(Context context, OkHttpModule module) {
        Config.Builder builder = new Config.Builder();
        module.applyOptions(context, builder);
        config = builder.build();
        // Dropping the client makes the next request build a new one with the new timeouts.
        client = null;
    }

    /**
     * Synchronized because requests on several pool threads may build the client at the same time.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /**
     * A GET of url; a url without scheme is taken relative to the configured base URL.
     */
    public static Get get(String url) {
        // Anything starting with "http" (which includes "https") is used as it is; any other
        // string is appended to baseUrl.
        return new Get(url.startsWith("http") ? url : config.baseUrl + url);
    }

    public static class Get {
        private final String url;
        private IHeadersInterceptor.OnHeadInterceptor onHeadInterceptor;

        Get(String url) {
            this.url = url;
        }

        public Get headers(IHeadersInterceptor.OnHeadInterceptor onHeadInterceptor) {
            this.onHeadInterceptor = onHeadInterceptor;
            return this;
        }

        public <T> void request(final SimpleCallback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parse errors land in the same catch, so a malformed reply reaches
                        // onError rather than onSuccess.
                        final T result = new Gson().fromJson(execute(), typeOf(callback));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Runs the request, retrying a failure retryCount times after retryDelayMillis.
         */
        private String execute() throws IOException, InterruptedException {
            OkHttpClient http = client();
            if (onHeadInterceptor != null) {
                // The derived client shares the base client's pool and settings and adds the
                // header interceptor for this request only.
                http = http.newBuilder().addInterceptor(new IHeadersInterceptor(onHeadInterceptor)).build();
            }
            IOException failure = null;
            // There are retryCount + 1 attempts in all: with retryCount 2 and retryDelayMillis
            // 500, that is up to three calls and one second of waiting.
            for (int attempt = 0; attempt <= config.retryCount; attempt++) {
                if (attempt > 0) {
                    Thread.sleep(config.retryDelayMillis);
                }
                try {
                    Response response = http.newCall(new Request.Builder().url(url).get().build()).execute();
                    try {
                        if (config.debug) {
                            Log.d(TAG, "GET " + url + " -> " + response.code());
                        }
                        if (!response.isSuccessful()) {
                            // Non-2xx replies are thrown inside the try, so they count as failures
                            // and are retried like network errors.
                            throw new IOException("HTTP " + response.code() + " for " + url);
                        }
                        return response.body().string();
                    } finally {
                        // The response is closed whether its body was read or an exception was
                        // thrown.
                        response.close();
                    }
                } catch (IOException e) {
                    failure = e;
                }
            }
            // After the last attempt the most recent failure is rethrown to request(), which
            // passes it to onError.
            throw failure;
        }
    }

    /**
     * T as the callback's class declares it (new SimpleCallback&lt;MovieBean&gt;() {...}).
     */
    private static Type typeOf(SimpleCallback<?> callback) {
        // This works when the callback is a direct subclass that names T, such as an anonymous
        // class. Otherwise Object is used, and Gson then returns its generic JSON types.
        Type type = callback.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
