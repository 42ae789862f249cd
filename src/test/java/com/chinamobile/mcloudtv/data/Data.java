package com.chinamobile.mcloudtv.data;

import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.presenter.AccountLoginPresenter;
import com.chinamobile.mcloudtv.phone.presenter.createFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.view.LoginAccountView;
import com.chinamobile.mcloudtv.phone.view.CreateFamilyCloudView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/** Test support for the transfer and database tests: a user with a family cloud and a folder, raw server calls. */
public final class Data {

    /**
     * Static helpers only; never instantiated.
     */
    private Data() {
    }

    /**
     * Logs in and fetches the user's info (as the home screen does after login), creates a family cloud
     * through the app's presenter, makes it current and returns a new folder's catalog ID.
     */
    public static String folder(String phone) throws Exception {
        TestServer.login(phone);
        // Every callback of the proxy returns null, which only suits void methods. A callback with
        // a primitive return type would throw when null is unboxed.
        LoginAccountView login = (LoginAccountView) Proxy.newProxyInstance(LoginAccountView.class.getClassLoader(),
                new Class<?>[]{LoginAccountView.class}, (p, m, args) -> null);
        new AccountLoginPresenter(RuntimeEnvironment.getApplication(), login).getUserInfo(phone);
        // Later steps read the user ID, so wait until the asynchronous user-info fetch has stored
        // it.
        TestServer.waitFor(() -> CommonUtil.getUserInfo().getUserID() != null);
        AtomicReference<Object> rsp = new AtomicReference<>();
        // Only createFamilyCloudSuccess is captured. A failure callback is dropped, and the wait
        // below does not end on it.
        CreateFamilyCloudView view = (CreateFamilyCloudView) Proxy.newProxyInstance(CreateFamilyCloudView.class.getClassLoader(),
                new Class<?>[]{CreateFamilyCloudView.class}, (p, m, args) -> {
                    if (m.getName().equals("createFamilyCloudSuccess")) rsp.set(args[0]);
                    return null;
                });
        new createFamilyCloudPresenter(view, RuntimeEnvironment.getApplication()).createFamilyCloud("Home");
        TestServer.waitFor(() -> rsp.get() != null);
        // The cloud is made current by hand, because uploadInfo and the download requests read its
        // ID and name from CommonUtil.
        FamilyCloud cloud = new FamilyCloud();
        cloud.setCloudID(((CreateFamilyCloudRsp) rsp.get()).getCloudID());
        cloud.setCloudName("Home");
        cloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        CommonUtil.setFamilyCloud(cloud);
        JsonObject q = new JsonObject();
        q.addProperty("cloudID", cloud.getCloudID());
        q.addProperty("docLibName", "Docs");
        return call("createCloudDoc", q).get("catalogID").getAsString();
    }

    /** Posts one interface call to the stand-in server as the logged-in user. */
    public static JsonObject call(String name, JsonObject req) throws Exception {
        // Adds or replaces commonAccountInfo on the caller's req object, which is changed in
        // place.
        JsonObject acc = new JsonObject();
        acc.addProperty("account", CommonUtil.getCommonAccountInfo().getAccount());
        acc.addProperty("accountType", "1");
        req.add("commonAccountInfo", acc);
        Request r = new Request.Builder().url(Constant.SERVER + name)
                .post(RequestBody.create(MediaType.parse("application/json"), req.toString())).build();
        // A body that is not a JSON object throws here.
        return new JsonParser().parse(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject();
    }

    /** Contents of a catalog as the server holds them. */
    static JsonArray contents(String catalogID) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("catalogID", catalogID);
        return call("queryContentList", q).getAsJsonArray("cloudContentList");
    }

    /** Puts a file into a catalog on the server (another device's upload) and returns its content ID. */
    public static String put(String catalogID, String fileName, byte[] data) throws Exception {
        JsonObject f = new JsonObject();
        f.addProperty("contentName", fileName);
        f.addProperty("contentSize", data.length);
        JsonArray files = new JsonArray();
        files.add(f);
        JsonObject q = new JsonObject();
        q.addProperty("catalogID", catalogID);
        q.add("uploadContentList", files);
        // Two steps: the server first returns an upload URL, then the bytes are posted to it. The
        // post's response is only closed.
        JsonObject res = call("getFileUploadURL", q).getAsJsonObject("uploadResult");
        new OkHttpClient().newCall(new Request.Builder().url(res.get("redirectionUrl").getAsString())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build()).execute().close();
        // Exactly one file was listed, so the first new content ID is that file's.
        return res.getAsJsonArray("newContentIDList").get(0).getAsJsonObject().get("contentID").getAsString();
    }

    /** The bytes the server serves for a content. */
    static byte[] download(JsonObject content) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(content.get("downloadURL").getAsString()).build())
                .execute().body().bytes();
    }

    static byte[] bytes(int size) {
        byte[] data = new byte[size];
        // i*31 alone repeats every 256 bytes. Adding i/251 breaks that period: byte 0 is 0 and
        // byte 256 is 1, so data read at a shifted offset does not match.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31 + i / 251);
        return data;
    }

    static File localFile(String name, byte[] data) throws Exception {
        // Written to the app's cache dir; an existing file with that name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** The bean the file picker builds on confirm, for a file going into a folder of the current cloud. */
    static FamilyAlbumUploader.AlbumUploadInfoBean uploadInfo(File file, String catalogID) {
        FamilyAlbumUploader.AlbumUploadInfoBean info = new FamilyAlbumUploader.AlbumUploadInfoBean();
        info.setFilePath(file.getPath());
        info.setFileName(file.getName());
        // Cloud ID and catalog ID joined by '/', e.g. "C1/K9".
        info.setPhotoId(CommonUtil.getFamilyCloud().getCloudID() + "/" + catalogID);
        info.setCategoryId("CheckCatalogActivity");
        info.setCatalogType(3);
        info.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        info.setPhotoType("5");
        info.setTargetName(CommonUtil.getFamilyCloud().getCloudName());
        return info;
    }
}
