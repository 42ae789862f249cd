package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.base.Constant;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Advert service client. Each call returns an OkHttp Call that the caller enqueues: the advert
 * list of one slot (e.g. "3001" launch splash, "3002" banner, "3003" dialog, "3014" activities)
 * as JSON in an AdvertInfoBean shape, or the bytes of an advert image.
 */
public class AdvertInfoModel {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile AdvertInfoModel instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(Constant.REQUEST_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(Constant.READ_TIME_OUT, TimeUnit.SECONDS)
            .build();

    public static AdvertInfoModel getInstance() {
        if (instance == null) {
            synchronized (AdvertInfoModel.class) {
                if (instance == null) {
                    instance = new AdvertInfoModel();
                }
            }
        }
        return instance;
    }

    /**
     * Asks for the adverts of one slot, filtered by the user's province, client version and
     * channel.
     */
    public Call getAdvertInfo(String positionCode, String provCode, String versionName, String channel) {
        JsonObject body = new JsonObject();
        body.addProperty("positionCode", positionCode);
        body.addProperty("provCode", provCode);
        body.addProperty("versionName", versionName);
        body.addProperty("channel", channel);
        Request request = new Request.Builder()
                .url(Constant.AD_BASE_URL + "/getAdvertInfos")
                .header("x-huawei-channelSrc", channel == null ? "" : channel)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        return client.newCall(request);
    }

    public Call getAdBitmap(String imgUrl) {
        return client.newCall(new Request.Builder().url(imgUrl).build());
    }
}
