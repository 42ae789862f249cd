/*
 * Sends the QR-code confirm-login (auto-login) request to the family album service. The
 * constructor builds one OkHttp client with fixed timeouts and an interceptor that puts channel,
 * source and device headers on every call. It then wraps that client in a Retrofit service that
 * uses Gson for JSON and RxJava for results. autoLogin fills a request from the saved account,
 * token and family cloud, then hands the call to the given subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.json.request.AutoLoginReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AutoLoginRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class QcodeComfirmLoginModel {

    protected FamilyAlbumNetService mFANetService;

    /**
     * Both values are captured by the interceptor and sent unchanged on every request this
     * instance makes.
     */
    public QcodeComfirmLoginModel(final String channelSrc, final String mmSource) {
        OkHttpClient.Builder builder = OkHttp3Instrumentation.newBuilder();
        builder.connectTimeout(Constant.REQUEST_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(Constant.READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(Constant.WRITE_TIME_OUT, TimeUnit.SECONDS);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Headers.Builder builder1 = chain.request().headers().newBuilder();
                // Uses set rather than add, so a header already on the request is replaced rather
                // than sent twice.
                builder1.set("x-huawei-channelSrc", channelSrc);
                builder1.set("x-MM-Source", mmSource);
                builder1.set("Content-Type", "application/json");
                builder1.set("x-UserAgent", Constant.xUserAgent);
                builder1.set("x-SvcType", Constant.xSvcType);
                builder1.set("x-DeviceInfo", Constant.xDeviceInfo);

                Headers headers = builder1.build();
                Request.Builder builder2 = chain.request().newBuilder().headers(headers);
                // builder2 is always a Request.Builder here, so the request is always built
                // through OkHttp3Instrumentation.build.
                return chain.proceed(!(builder2 instanceof Request.Builder) ? builder2.build() : OkHttp3Instrumentation.build((Request.Builder)builder2));
            }
        });

        // The RxJava call adapter makes each service method return an Observable, which autoLogin
        // composes and subscribes to.
        mFANetService = new Retrofit.Builder()
                .baseUrl(Constant.BASE_HOST_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build()
                .create(FamilyAlbumNetService.class);
    }

    public void autoLogin(String guid, RxSubscribe<AutoLoginRsp> subscribe) {
        AutoLoginReq req = new AutoLoginReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setGuid(guid);
        // If no token was ever saved, an empty string is sent.
        String token = SharedPrefManager.getString("token", "");
        req.setToken(token);
        // cloudID is left unset unless a family cloud exists and its ID is non-empty.
        if (CommonUtil.getFamilyCloud()!=null && !StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
            req.setcloudID(CommonUtil.getFamilyCloud().getCloudID());
        }
        mFANetService.autoLogin(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);

    }

}
