package com.chinamobile.mcloudtv.files;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.presenter.AccountLoginPresenter;
import com.chinamobile.mcloudtv.phone.presenter.createFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.view.CreateFamilyCloudView;
import com.chinamobile.mcloudtv.phone.view.LoginAccountView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/** Test support for the folder, music and transfer tests: a logged-in user with a family cloud, and raw server calls. */
final class Files {

    private Files() {
    }

    /** Logs in and fetches the user's profile, as the app does after sign-in (transfer records are kept per user ID). */
    static void login(String phone) {
        TestServer.login(phone);
        LoginAccountView view = (LoginAccountView) Proxy.newProxyInstance(LoginAccountView.class.getClassLoader(),
                new Class<?>[]{LoginAccountView.class}, (p, m, args) -> null);
        new AccountLoginPresenter(RuntimeEnvironment.getApplication(), view).getUserInfo(phone);
        TestServer.waitFor(() -> CommonUtil.getUserInfo().getUserID() != null);
    }

    /** Logs in, creates a family cloud through the app's presenter and makes it the current one. */
    static FamilyCloud cloud(String phone) {
        login(phone);
        return cloud();
    }

    /** Creates a family cloud for the user logged in through the app's presenter and makes it the current one. */
    static FamilyCloud cloud() {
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
        // The account info is set too, for code that reads the cloud's account rather than the
        // login.
        cloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Makes this the current cloud, which folder() and folders() read.
        CommonUtil.setFamilyCloud(cloud);
        return cloud;
    }

    /** Taps a view as a finger does (see Finger). */
    static void click(View v) {
        Finger.tap(v);
    }

    /** Presses a view that acts on touch-down (the transfer rows), as a finger does. */
    static void press(View v) {
        Finger.press(v);
    }

    /** Every text shown under the view, after a layout pass. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // GONE and INVISIBLE views are skipped along with everything under them.
        if (v.getVisibility() != View.VISIBLE) return out;
        // A TextView's text comes before its children's, in child order, so the list follows the
        // screen's order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Lets the activity's window lay out (the lists bind their rows then) and returns its texts. */
    static List<String> shown(Activity a) {
        Finger.settle();
        return texts(a.getWindow().getDecorView());
    }

    /** Runs the looper a frame on and draws the window, as the screen does each frame (a pager scrolls to a tapped tab as it is drawn). */
    static void frame(Activity a) {
        Finger.settle();
        View decor = a.getWindow().getDecorView();
        // Needs a laid-out window: Bitmap.createBitmap refuses a width or height of 0.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The first row under the list whose texts hold the text, or null. */
    static View row(ViewGroup list, String text) {
        Finger.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Needs a whole-text match, not a substring, and only rows currently shown count.
            if (row.isShown() && texts(row).contains(text)) return row;
        }
        return null;
    }

    /** Drags a finger from the row's right edge leftwards across half its width, as a user opens its swipe menu. */
    static void swipeLeft(View row) {
        Finger.settle();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        // Starts 10 px inside the right edge, so the down event lands on the row.
        float from = at[0] + row.getWidth() - 10;
        View root = row.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves, each a twentieth of the width and 16 ms apart. For a 720 px row, each step is
        // 36 px, and the finger ends 360 px left of the start.
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, from - step * row.getWidth() / 20f, y, 0));
        }
        // Lifted at 200 ms at half the width, the same point the last move reached.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, from - row.getWidth() / 2f, y, 0));
        Finger.settle();
    }

    /** Posts one interface call to the stand-in server as the logged-in user. */
    static JsonObject call(String name, JsonObject req) throws Exception {
        JsonObject acc = new JsonObject();
        acc.addProperty("account", CommonUtil.getCommonAccountInfo().getAccount());
        acc.addProperty("accountType", "1");
        // Adds the account block to the caller's object. A request object passed again has that
        // block replaced.
        req.add("commonAccountInfo", acc);
        Request r = new Request.Builder().url(Constant.SERVER + name)
                .post(RequestBody.create(MediaType.parse("application/json"), req.toString())).build();
        // Synchronous on the calling thread. The reply must be a JSON object.
        return new JsonParser().parse(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject();
    }

    /** Creates a folder in the current family cloud on the server and returns its catalog ID. */
    static String folder(String name) throws Exception {
        JsonObject q = new JsonObject();
        // Needs a current family cloud, such as one set by cloud().
        q.addProperty("cloudID", CommonUtil.getFamilyCloud().getCloudID());
        q.addProperty("docLibName", name);
        return call("createCloudDoc", q).get("catalogID").getAsString();
    }

    /** Folders of the current family cloud as the server holds them. */
    static JsonArray folders() throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("cloudID", CommonUtil.getFamilyCloud().getCloudID());
        // The same queryContentList call as contents(), reading the folder list instead of the
        // file list.
        return call("queryContentList", q).getAsJsonArray("cloudCatalogList");
    }

    /** Contents of a catalog as the server holds them. */
    static JsonArray contents(String catalogID) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("catalogID", catalogID);
        return call("queryContentList", q).getAsJsonArray("cloudContentList");
    }

    /** Puts a file into a catalog on the server (another device's upload) and returns its content ID. */
    static String put(String catalogID, String fileName, byte[] data) throws Exception {
        // One file per request. The declared size is the byte count sent below.
        JsonObject f = new JsonObject();
        f.addProperty("contentName", fileName);
        f.addProperty("contentSize", data.length);
        JsonArray files = new JsonArray();
        files.add(f);
        JsonObject q = new JsonObject();
        q.addProperty("catalogID", catalogID);
        q.add("uploadContentList", files);
        JsonObject res = call("getFileUploadURL", q).getAsJsonObject("uploadResult");
        // The bytes go to the returned redirection URL. The response is only closed.
        new OkHttpClient().newCall(new Request.Builder().url(res.get("redirectionUrl").getAsString())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build()).execute().close();
        // The first new content ID belongs to the one file declared above.
        return res.getAsJsonArray("newContentIDList").get(0).getAsJsonObject().get("contentID").getAsString();
    }
}
