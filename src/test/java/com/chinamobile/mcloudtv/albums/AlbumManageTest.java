package com.chinamobile.mcloudtv.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.activity.AlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.CreatePhotoAlbumActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyAlbumPhotoActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyPhotoNameActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadSelectPictureActivity;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlbumManageTest {

    /**
     * Reads the album as the server holds it, keyed by its cloud and photo IDs. The checks below
     * use the first entry of its cloudPhotoList, which carries the name and the cover URL.
     */
    private static JsonObject album(AlbumInfo album) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("cloudID", album.getCloudID());
        q.addProperty("photoID", album.getPhotoID());
        return Albums.call("queryCloudPhoto", q);
    }

    /** Photos shown with a size in the album screen's rows. */
    private static int photos(RecyclerView rows) {
        // Only cells laid out with a width count, so rows still inflating and grids hidden in
        // other kinds of row add nothing.
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View grid = rows.getChildAt(i).findViewById(R.id.item_images);
            if (grid == null || !grid.isShown()) continue;
            for (int j = 0; j < ((ViewGroup) grid).getChildCount(); j++) {
                if (((ViewGroup) grid).getChildAt(j).getWidth() > 0) n++;
            }
        }
        return n;
    }

    @Test
    public void albumIsCreatedRenamedReCoveredAndDeleted() throws Exception {
        Albums.cloud("13800000811");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Albums.album("Winter");
        // the home album list's "create album" opens the create screen; a colon in the name is refused
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The create row comes after the albums, so each pass scrolls to the last position until
        // that row has been bound into a view.
        TestServer.waitFor(() -> {   // the person scrolls the album list down to its create row
            RecyclerView list = home.findViewById(R.id.recycler_view);
            if (list != null && list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return home.findViewById(R.id.rl_create_album) != null;
        });
        Albums.tap(home.findViewById(R.id.rl_create_album));
        // The tap only records the started intent; the create screen is built from it here.
        CreatePhotoAlbumActivity create = Robolectric.buildActivity(CreatePhotoAlbumActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // the family theme makes a baby album
        RecyclerView themes = create.findViewById(R.id.theme_list);
        Albums.tap(themes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon_theme));
        // The album found below is named Summer, so the colon name must not have created one.
        for (String name : new String[]{"Sum:mer", "Summer"}) {
            ((EditText) create.findViewById(R.id.act_create_photo_album_edit)).setText(name);
            Albums.tap(create.findViewById(R.id.right_title_tv));
        }
        // This drops any other screens started in between and returns the album screen's intent.
        // Its Album extra carries the new album.
        Intent open = TestServer.started(AlbumDetailActivity.class);
        AlbumInfo info = (AlbumInfo) open.getSerializableExtra("Album");
        assertEquals("Summer", album(info).getAsJsonArray("cloudPhotoList").get(0).getAsJsonObject().get("photoName").getAsString());
        // Both photos go straight onto the server. The first one's content ID is kept so it can be
        // picked as the cover later.
        String cover = Albums.put(info, "c.jpg", Albums.bytes(Albums.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.jpg"))));
        Albums.put(info, "d.jpg", Albums.bytes(Albums.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "d.jpg"))));

        // the baby album's screen shows its two photos in a row; a new album opens the photo picker at once, which the person leaves
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        assertEquals(UploadSelectPictureActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        RecyclerView rows = detail.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> photos(rows) == 2);
        // its settings screen opens from the bottom bar
        Albums.tap(detail.findViewById(R.drawable.pop_ic_edit));
        ModifyAlbumPhotoActivity screen = Robolectric.buildActivity(ModifyAlbumPhotoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // the name screen hands back the new name
        Albums.tap(screen.findViewById(R.id.act_modify_photo_album_delete_name_rl));
        Intent next = shadowOf(screen).getNextStartedActivity();
        ModifyPhotoNameActivity name = Robolectric.buildActivity(ModifyPhotoNameActivity.class, next).setup().get();
        assertEquals("Summer", ((EditText) name.findViewById(R.id.modify_photo_dialog_edit)).getText().toString());
        ((EditText) name.findViewById(R.id.modify_photo_dialog_edit)).setText("Summer 2019");
        Albums.tap(name.findViewById(R.id.right_title_tv));
        // The name screen only sets a result. Handing it to the settings screen is what sends the
        // rename, so the server check waits after this line.
        shadowOf(screen).receiveResult(next, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        TestServer.waitFor(() -> "Summer 2019".equals(album(info).getAsJsonArray("cloudPhotoList").get(0).getAsJsonObject().get("photoName").getAsString()));

        // the album screen hands back the picked cover
        ContentInfo picked = new ContentInfo();
        picked.setContentID(cover);
        Albums.tap(screen.findViewById(R.id.act_modify_photo_album_cover_rl));
        // The cover picker is not run. Its result is faked with the first photo's content ID under
        // the key that the next check shows the screen acts on.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("modify_photo_cover_key", picked));
        // The stored cover URL is expected to contain the picked content ID.
        TestServer.waitFor(() -> album(info).getAsJsonArray("cloudPhotoList").get(0).getAsJsonObject().get("photoCoverURL").getAsString().contains(cover));

        Albums.tap(screen.findViewById(R.id.act_modify_photo_album_delete_photo_tv));
        // Confirms the delete in the dialog the tap opened.
        Albums.tap(ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive));
        TestServer.waitFor(() -> album(info).getAsJsonArray("cloudPhotoList").size() == 0);
        TestServer.waitFor(screen::isFinishing);
        // After deletion the album's contents may come back as null or as empty; both count as
        // gone.
        assertTrue(Albums.contents(info) == null || Albums.contents(info).size() == 0);
    }
}
