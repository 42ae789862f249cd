package com.chinamobile.mcloudtv.tv;

import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.presenter.createFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.view.CreateFamilyCloudView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/** Test support for the TV and video-call tests: a user with a family cloud, raw server calls, view lookup. */
final class Tv {

    private Tv() {
    }

    /** Logs in, creates a family cloud through the app's presenter and makes it the current one. */
    static FamilyCloud cloud(String phone) {
        TestServer.login(phone);
        AtomicReference<Object> rsp = new AtomicReference<>();
        CreateFamilyCloudView view = (CreateFamilyCloudView) Proxy.newProxyInstance(CreateFamilyCloudView.class.getClassLoader(),
                new Class<?>[]{CreateFamilyCloudView.class}, (p, m, args) -> {
                    if (m.getName().equals("createFamilyCloudSuccess")) rsp.set(args[0]);
                    return null;
                });
        new createFamilyCloudPresenter(view, RuntimeEnvironment.getApplication()).createFamilyCloud("Home");
        TestServer.waitFor(() -> rsp.get() != null);
        FamilyCloud cloud = new FamilyCloud();
        cloud.setCloudID(((CreateFamilyCloudRsp) rsp.get()).getCloudID());
        cloud.setCloudName("Home");
        cloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        CommonUtil.setFamilyCloud(cloud);
        return cloud;
    }

    /** Posts one interface call to the stand-in server as the given account (as another device would). */
    static JsonObject call(String name, String account, JsonObject req) throws Exception {
        JsonObject acc = new JsonObject();
        acc.addProperty("account", account);
        acc.addProperty("accountType", "1");
        req.add("commonAccountInfo", acc);
        Request r = new Request.Builder().url(Constant.SERVER + name)
                .post(RequestBody.create(MediaType.parse("application/json"), req.toString())).build();
        return new JsonParser().parse(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject();
    }

    /** Lays the screen out and returns the first shown view with the id under root, or null. */
    static View find(View root, int id) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return first(root, id);
    }

    private static View first(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }
}
