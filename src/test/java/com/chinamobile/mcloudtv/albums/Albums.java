package com.chinamobile.mcloudtv.albums;

import android.view.View;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.presenter.CreatePhotoAlbumPresenter;
import com.chinamobile.mcloudtv.phone.presenter.createFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.view.CreateFamilyCloudView;
import com.chinamobile.mcloudtv.phone.view.CreatePhotoAlbumView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/** Test support for the album tests: a logged-in user with a family cloud and an album, and raw server calls. */
final class Albums {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Albums() {
    }

    /**
     * The cast is unchecked but holds, because the proxy implements exactly the interface type.
     */
    @SuppressWarnings("unchecked")
    static <T> T view(Class<T> type, AtomicReference<Object> result, String method) {
        // Each call on the proxy returns null. A call to the named method stores its first
        // argument in result, so waiting for result to be non-null is waiting for that callback.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getName().equals(method)) result.set(args[0]);
            return null;
        });
    }

    /** Taps a view as a finger does (see Finger). */
    static void tap(View view) throws InterruptedException {
        Finger.tap(view);
    }

    /** Logs in, creates a family cloud through the app's presenter and makes it the current one. */
    static FamilyCloud cloud(String phone) {
        // Logs in first, because the presenter and CommonUtil.getCommonAccountInfo() below act as
        // the logged-in account.
        TestServer.login(phone);
        AtomicReference<Object> rsp = new AtomicReference<>();
        new createFamilyCloudPresenter(view(CreateFamilyCloudView.class, rsp, "createFamilyCloudSuccess"),
                RuntimeEnvironment.getApplication()).createFamilyCloud("Home");
        // Only the success callback fills rsp, so a failed creation leaves this wait unmet.
        TestServer.waitFor(() -> rsp.get() != null);
        FamilyCloud cloud = new FamilyCloud();
        cloud.setCloudID(((CreateFamilyCloudRsp) rsp.get()).getCloudID());
        cloud.setCloudName("Home");
        cloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Stored as the current cloud because album() and the screens read it from CommonUtil.
        // Call this before album().
        CommonUtil.setFamilyCloud(cloud);
        return cloud;
    }

    /** Creates an album in the current family cloud through the app's presenter. */
    static AlbumInfo album(String name) {
        AtomicReference<Object> rsp = new AtomicReference<>();
        FamilyCloud cloud = CommonUtil.getFamilyCloud();
        new CreatePhotoAlbumPresenter(view(CreatePhotoAlbumView.class, rsp, "createPhotoAlbumSuccess"),
                RuntimeEnvironment.getApplication()).createPhotoAlbum(name, "", 0, "", cloud.getCloudID());
        TestServer.waitFor(() -> rsp.get() != null);
        AlbumInfo album = new AlbumInfo();
        album.setPhotoID(((CreateCloudPhotoRsp) rsp.get()).getPhotoID());
        album.setPhotoName(name);
        album.setCloudID(cloud.getCloudID());
        album.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        return album;
    }

    /** Posts one interface call to the stand-in server as the logged-in user. */
    static JsonObject call(String name, JsonObject req) throws Exception {
        JsonObject acc = new JsonObject();
        // Writes commonAccountInfo into the caller's req, so the object passed in is changed. The
        // response body must be a JSON object.
        acc.addProperty("account", CommonUtil.getCommonAccountInfo().getAccount());
        acc.addProperty("accountType", "1");
        req.add("commonAccountInfo", acc);
        Request r = new Request.Builder().url(Constant.SERVER + name)
                .post(RequestBody.create(MediaType.parse("application/json"), req.toString())).build();
        return new JsonParser().parse(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject();
    }

    /**
     * Puts a file into the album on the server (the upload path of another device) and returns its content ID;
     * a place (country, province, city) is where it was taken.
     */
    static String put(AlbumInfo album, String fileName, byte[] data, String... place) throws Exception {
        JsonObject f = new JsonObject();
        // Place values map by position to country, province and city. For example, ("A", "B") sets
        // only country and province. More than three values throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < place.length; i++) f.addProperty(new String[]{"country", "province", "city"}[i], place[i]);
        return put(album, fileName, data, f);
    }

    /** Puts a file into the album with the upload's fields f (such as its shottime). */
    static String put(AlbumInfo album, String fileName, byte[] data, JsonObject f) throws Exception {
        // f is changed in place. contentSize must equal the bytes posted below.
        f.addProperty("contentName", fileName);
        f.addProperty("contentSize", data.length);
        JsonArray files = new JsonArray();
        files.add(f);
        JsonObject q = new JsonObject();
        q.addProperty("catalogID", album.getPhotoID());
        q.addProperty("cloudID", album.getCloudID());
        q.add("uploadContentList", files);
        // The server answers with the URL to post the bytes to and the new content IDs.
        JsonObject res = call("getFileUploadURL", q).getAsJsonObject("uploadResult");
        new OkHttpClient().newCall(new Request.Builder().url(res.get("redirectionUrl").getAsString())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build()).execute().close();
        // Exactly one file is sent, so the first content ID is the one for it.
        return res.getAsJsonArray("newContentIDList").get(0).getAsJsonObject().get("contentID").getAsString();
    }

    /** Writes a small real JPEG (decoders under Robolectric read it through ImageIO). */
    static File jpeg(File file) throws Exception {
        // 8 x 6 pixels, matching the width and height LocalMediaProvider reports for every file.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xFF0000);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /** Contents of the album as the server holds them. */
    static JsonArray contents(AlbumInfo album) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("catalogID", album.getPhotoID());
        return call("queryContentList", q).getAsJsonArray("cloudContentList");
    }
}
