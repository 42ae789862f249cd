/*
 * Checks that a picture handed to PhotoGrashSettingActivity is uploaded into an album the user
 * picks. The test logs in, then creates a family cloud and an album through the app's presenters.
 * Each presenter reports back to a proxy view built by view(), and the test waits on that
 * callback's argument. It then opens the screen with a generated JPEG, taps the album row and
 * waits until contents() shows the file on the server.
 */
package com.chinamobile.mcloudtv.disk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.activity.PhotoGrashSettingActivity;
import com.chinamobile.mcloudtv.phone.adapter.AddToOtherAdapter;
import com.chinamobile.mcloudtv.phone.presenter.CreatePhotoAlbumPresenter;
import com.chinamobile.mcloudtv.phone.presenter.createFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.view.CreateFamilyCloudView;
import com.chinamobile.mcloudtv.phone.view.CreatePhotoAlbumView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {

    @Test
    public void aProducedPictureIsSavedIntoTheChosenAlbum() throws Exception {
        TestServer.login("13900000031");
        AtomicReference<Object> cloud = new AtomicReference<>();
        // Each presenter's result arrives through a proxy callback; the waits below poll the
        // AtomicReference until it is set.
        new createFamilyCloudPresenter(view(CreateFamilyCloudView.class, cloud, "createFamilyCloudSuccess"),
                RuntimeEnvironment.getApplication()).createFamilyCloud("Home");
        TestServer.waitFor(() -> cloud.get() != null);
        // The cloud is built from the response's ID and set as current, so the album and the
        // screen below use it.
        FamilyCloud home = new FamilyCloud();
        home.setCloudID(((CreateFamilyCloudRsp) cloud.get()).getCloudID());
        home.setCloudName("Home");
        CommonUtil.setFamilyCloud(home);
        AtomicReference<Object> album = new AtomicReference<>();
        new CreatePhotoAlbumPresenter(view(CreatePhotoAlbumView.class, album, "createPhotoAlbumSuccess"),
                RuntimeEnvironment.getApplication()).createPhotoAlbum("Drawings", "", 0, "", home.getCloudID());
        TestServer.waitFor(() -> album.get() != null);
        String albumId = ((CreateCloudPhotoRsp) album.get()).getPhotoID();

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "drawing.jpg");
        // An all-black 8x6 image is written as a real JPEG file whose path the screen receives.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGrashSettingActivity.class)
                .putExtra(PhotoGrashSettingActivity.PHOTO_PATH, picture.getPath());
        PhotoGrashSettingActivity setting = Robolectric.buildActivity(PhotoGrashSettingActivity.class, intent).setup().get();
        RecyclerView cloudList = setting.findViewById(R.id.act_photo_grash_setting_recyclerview);
        AddToOtherAdapter clouds = (AddToOtherAdapter) cloudList.getAdapter();
        // mAblums fills after the screen loads; the new album must come first.
        TestServer.waitFor(() -> !clouds.mAblums.isEmpty());
        assertEquals(albumId, clouds.mAblums.get(0).getPhotoID());

        // the user allows uploads over mobile data (the test device has no Wi-Fi)
        SharedPrefManager.putBoolean("uoload_setting_flag", true);
        // Row 0 of the cloud list holds a nested album list, and DiskSession.row scrolls each row
        // into view before it is used.
        RecyclerView albums = DiskSession.row(cloudList, 0).findViewById(R.id.item_album_recyclerview);
        Finger.tap(DiskSession.row(albums, 0));
        // Tapping the album opens the transfer manager screen.
        assertEquals("com.chinamobile.mcloudtv.phone.activity.TransferManagerActivity",
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Polls the server until the album holds exactly one item, then checks its name.
        TestServer.waitFor(() -> contents(albumId).size() == 1);
        assertEquals("drawing.jpg", contents(albumId).get(0).getAsJsonObject().get("contentName").getAsString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T view(Class<T> type, AtomicReference<Object> result, String method) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getName().equals(method)) result.set(args[0]);
            return null;
        });
    }

    /** The album's contents as the server holds them. */
    private static JsonArray contents(String albumId) throws Exception {
        JsonObject acc = new JsonObject();
        acc.addProperty("account", CommonUtil.getCommonAccountInfo().getAccount());
        acc.addProperty("accountType", "1");
        JsonObject q = new JsonObject();
        q.add("commonAccountInfo", acc);
        q.addProperty("catalogID", albumId);
        Request r = new Request.Builder().url(Constant.SERVER + "queryContentList")
                .post(RequestBody.create(MediaType.parse("application/json"), q.toString())).build();
        return new JsonParser().parse(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject().getAsJsonArray("cloudContentList");
    }
}
