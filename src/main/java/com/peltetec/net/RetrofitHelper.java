/*
 * Builds one shared OkHttp client and PelteTecApi service, reached through getInstance. The holder
 * class is initialised on the first getInstance call, and JVM class initialisation runs the
 * constructor once even under concurrent first calls. The constructor sets 30-second connect, read
 * and write timeouts on an instrumented OkHttp builder, builds the client, then creates
 * pelteTecApi against Const.BASE_URL. Every service from createApi gets RxJava2 call adapters and
 * a Gson converter.
 */
package com.peltetec.net;

import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.peltetec.net.api.PelteTecApi;
import com.peltetec.utils.Const;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * 30 s for connect, read and write.
     */
    private static final int DEFAULT_SECONDS = 30;

    private static final int TIMEOUT_CONNECTION = 10;
    private static final int TIMEOUT_READ = 20;

    private PelteTecApi pelteTecApi;
    private OkHttpClient.Builder okHttpClientBuilder;
    private OkHttpClient okHttpClient;

    private static class RetrofitHelperHolder {
        private static RetrofitHelper holder = new RetrofitHelper();
    }

    private RetrofitHelper() {

        okHttpClientBuilder = OkHttp3Instrumentation.newBuilder();

        okHttpClientBuilder.connectTimeout(DEFAULT_SECONDS, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(DEFAULT_SECONDS, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(DEFAULT_SECONDS, TimeUnit.SECONDS);

        // Built after all three timeouts are set, because changes to the builder after build() do
        // not reach an already built client.
        okHttpClient = okHttpClientBuilder.build();

        // createApi reads okHttpClient, so this call has to follow the build above; moved earlier
        // it would hand Retrofit a null client.
        pelteTecApi = createApi(PelteTecApi.class);
    }

    public static RetrofitHelper getInstance() {
        return RetrofitHelperHolder.holder;
    }

    public PelteTecApi getPelteTecApi() {
        return pelteTecApi;
    }

    public <T> T createApi(Class<T> clazz) {
        return createApi(clazz, okHttpClient, Const.BASE_URL);
    }

    /**
     * Builds a new Retrofit on each call, so a service with another client or base URL can be made
     * without affecting the shared one; Retrofit rejects a baseUrl that does not end in '/'.
     */
    public <T> T createApi(Class<T> clazz, OkHttpClient okHttpClient, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

}
