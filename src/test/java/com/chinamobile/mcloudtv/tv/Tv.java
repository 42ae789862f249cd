package com.chinamobile.mcloudtv.tv;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.presenter.createFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.view.CreateFamilyCloudView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
        // The presenter's callback may arrive on another thread, so the response goes through an
        // AtomicReference that waitFor polls.
        AtomicReference<Object> rsp = new AtomicReference<>();
        // The proxy records only createFamilyCloudSuccess; every other view callback does nothing
        // and returns null.
        CreateFamilyCloudView view = (CreateFamilyCloudView) Proxy.newProxyInstance(CreateFamilyCloudView.class.getClassLoader(),
                new Class<?>[]{CreateFamilyCloudView.class}, (p, m, args) -> {
                    if (m.getName().equals("createFamilyCloudSuccess")) rsp.set(args[0]);
                    return null;
                });
        new createFamilyCloudPresenter(view, RuntimeEnvironment.getApplication()).createFamilyCloud("Home");
        TestServer.waitFor(() -> rsp.get() != null);
        // The cloud is built locally from the returned ID and the session's account, not read back
        // from the server.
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
        // This adds commonAccountInfo to the caller's req object itself.
        req.add("commonAccountInfo", acc);
        Request r = new Request.Builder().url(Constant.SERVER + name)
                .post(RequestBody.create(MediaType.parse("application/json"), req.toString())).build();
        // A blocking call on a fresh client; the whole body must be one JSON object.
        return new JsonParser().parse(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject();
    }

    /** Creates an album in the cloud, puts one small picture in it as another device of the account would, returns it as the server lists it. */
    static ContentInfo photo(String account, String cloudID) throws Exception {
        JsonObject a = new JsonObject();
        a.addProperty("cloudID", cloudID);
        a.addProperty("photoName", "Trip");
        // The new album's photoID is the catalog the upload goes into.
        String photoID = call("createCloudPhoto", account, a).get("photoID").getAsString();
        JsonObject f = new JsonObject();
        f.addProperty("contentName", "tv.jpg");
        // Three bytes, matching the three-byte body posted to redirectionUrl below.
        f.addProperty("contentSize", 3);
        JsonArray files = new JsonArray();
        files.add(f);
        JsonObject q = new JsonObject();
        q.addProperty("catalogID", photoID);
        q.addProperty("cloudID", cloudID);
        q.add("uploadContentList", files);
        JsonObject res = call("getFileUploadURL", account, q).getAsJsonObject("uploadResult");
        new OkHttpClient().newCall(new Request.Builder().url(res.get("redirectionUrl").getAsString())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), new byte[]{1, 2, 3})).build()).execute().close();
        JsonObject list = new JsonObject();
        list.addProperty("catalogID", photoID);
        // The album holds only this one file, so the first listed entry is that file.
        JsonElement c = call("queryContentList", account, list).getAsJsonArray("cloudContentList").get(0);
        return new Gson().fromJson(c, ContentInfo.class);
    }

    /** Taps a view as a finger does (see Finger). */
    static void click(View v) throws Exception {
        Finger.tap(v);
    }

    /** Lays the screen out and returns the first shown view with the id under root, or null. */
    static View find(View root, int id) {
        // An exact 480 x 800 measure and layout makes a RecyclerView create rows for that window.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return first(root, id);
    }

    /** Lays the list's window out and returns its row showing the text in the view with the id, or null. */
    static View row(RecyclerView list, int id, String text) {
        // Called only for its layout pass; the result is ignored.
        find(list.getRootView(), View.NO_ID);
        // Only attached children are searched, so a row scrolled out of the window is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(id);
            if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first search in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree.
     */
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
