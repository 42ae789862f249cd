/*
 * Runs the copy-from-my-cloud flow end to end under Robolectric. It first seeds a family cloud, an
 * album and two personal-cloud photos on the test server. It then walks the home screen's upload
 * menu, the picker and the album chooser. Each screen is built by hand from the intent the
 * previous one started, and the chooser's result is fed back to the picker with receiveResult.
 * Finally it checks the album's contents as the server holds them.
 */
package com.chinamobile.mcloudtv.albums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.phone.activity.ColorfulCloudPicSelector;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectAlbumApplyActivity;
import com.chinamobile.mcloudtv.phone.util.SelectAlbumUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PersonalCloudCopyTest {

    /** Puts a photo into the user's own (personal) cloud, as the phone's own backup does. */
    private static void ownPhoto(String name) throws Exception {
        // Unlike Albums.put, no catalogID or cloudID is sent. contentSize 3 matches the three
        // bytes posted below.
        JsonObject f = new JsonObject();
        f.addProperty("contentName", name);
        f.addProperty("contentSize", 3);
        JsonArray files = new JsonArray();
        files.add(f);
        JsonObject q = new JsonObject();
        q.add("uploadContentList", files);
        // Albums.call adds the logged-in account, so these uploads belong to the user that
        // Albums.cloud logged in.
        String url = Albums.call("getFileUploadURL", q).getAsJsonObject("uploadResult").get("redirectionUrl").getAsString();
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), new byte[]{1, 2, 3})).build()).execute().close();
    }

    @Test
    public void copiesTwoPhotosFromTheOwnCloudIntoTheAlbum() throws Exception {
        // Must run before ownPhoto, because Albums.call reads the account that this login sets.
        Albums.cloud("13800000861");
        AlbumInfo album = Albums.album("Trip");
        ownPhoto("hill.jpg");
        ownPhoto("lake.jpg");
        // Granted before any screen is built, so screens that check these permissions find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // home: the upload button's menu, "copy from my cloud"
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until SelectAlbumUtil holds the cloud photo data before the upload menu is used.
        TestServer.waitFor(() -> SelectAlbumUtil.getIns().getCloudPhoto() != null);
        Albums.tap(main.findViewById(R.id.upload_layout));
        // The menu is a popup window, so its item is found through the latest popup's content view
        // rather than through the activity.
        Albums.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_hecaiyun));
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        ColorfulCloudPicSelector picker = Robolectric.buildActivity(ColorfulCloudPicSelector.class, open.intent).setup().get();

        // the picker lists the own cloud's photos; tick both and copy
        RecyclerView grid = picker.findViewById(R.id.hecaiyun_picture_recycler);
        List<View> ticks = new ArrayList<>();
        // Grid children appear only after the picker's data arrives and layout runs. The list is
        // therefore cleared and refilled on each poll, so it holds no duplicates, until exactly
        // the two uploaded photos show.
        TestServer.waitFor(() -> {
            ticks.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tick = grid.getChildAt(i).findViewById(R.id.hecaiyun_recy_click_area);
                if (tick != null) ticks.add(tick);
            }
            return ticks.size() == 2;
        });
        Albums.tap(ticks.get(0));
        Albums.tap(ticks.get(1));
        TextView copy = picker.findViewById(R.id.btn_confirm_upload_hecaiyun);
        // After two ticks, the label is the confirm_hecaiyun string followed by the count in
        // brackets, "(2)".
        assertEquals(picker.getString(R.string.confirm_hecaiyun) + "(2)", copy.getText().toString());
        Albums.tap(copy);

        // the album screen shows the home's album; upload into it
        ShadowActivity.IntentForResult choose = shadowOf(picker).getNextStartedActivityForResult();
        SelectAlbumApplyActivity apply = Robolectric.buildActivity(SelectAlbumApplyActivity.class, choose.intent).setup().get();
        // Tapping the right icon confirms the album, and the activity finishes. Its result code
        // and intent are then handed to the picker by hand.
        Albums.tap(apply.findViewById(R.id.right_icon_iv));
        TestServer.waitFor(apply::isFinishing);
        shadowOf(picker).receiveResult(choose.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());

        // Polls the server until the album holds two items. The names are then compared as a set,
        // so their order does not matter.
        TestServer.waitFor(() -> Albums.contents(album).size() == 2);
        Set<String> names = new HashSet<>();
        for (JsonElement c : Albums.contents(album)) names.add(c.getAsJsonObject().get("contentName").getAsString());
        assertEquals(new HashSet<>(Arrays.asList("hill.jpg", "lake.jpg")), names);
    }
}
