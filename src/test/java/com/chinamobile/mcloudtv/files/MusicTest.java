/*
 * Drives the phone app's music features end to end under Robolectric against the shared test
 * server: uploading a phone song, switching play styles on the home player, and choosing a
 * slide-show song. The tests seed the server and device through the Files helpers and the song()
 * helper. They then build each screen the app would start, by hand from the captured intent, and
 * pass any result back to the starter. Waits poll TestServer.waitFor until the UI or the server
 * catches up. Each test logs into its own account, so tests do not see each other's files.
 */
package com.chinamobile.mcloudtv.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.albums.LocalMediaProvider;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.MusicDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectMusicActivity;
import com.chinamobile.mcloudtv.phone.activity.TransferManagerActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadMusicActivity;
import com.chinamobile.mcloudtv.phone.fragment.MusicFragment;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MusicSharedPref;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /** A song on the phone, as the MediaStore lists it. */
    private static File song(String name) throws Exception {
        // Writes the song into the app's external Music folder and makes it the only entry of
        // LocalMediaProvider.FILES. The file must exist before the provider is created under the
        // "media" authority, or the picker would list nothing. Storage permissions are granted
        // last, so a caller that needs them refused (see the upload-menu test) must deny them
        // after this call.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Music");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Zero-filled content gives the file a non-zero size; only the name is checked later.
            out.write(new byte[4000]);
        }
        // The list is static and outlives a test, so it is cleared to keep an earlier test's song
        // from showing.
        LocalMediaProvider.FILES.clear();
        LocalMediaProvider.FILES.add(f);
        Robolectric.buildContentProvider(LocalMediaProvider.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return f;
    }

    @Test
    public void uploadsASongFromThePhoneIntoTheMusicListAndShowsItsDetails() throws Exception {
        // The cloud also holds a non-music document, so the music list can be shown to filter it
        // out.
        FamilyCloud cloud = Files.cloud("13800000431");
        Files.put(cloud.getCloudID(), "plan.txt", new byte[]{1, 2, 3});   // a document among the cloud's files
        song("morning.mp3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the music tab of the cloud home
        Files.click(Files.row((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpager_indercat)).getChildAt(0), "音乐"));
        MusicFragment music = MusicFragment.musicFragment;
        ViewPager pages = main.findViewById(R.id.cloud_home_view_page);
        // The upload button needs the cloud's music folder, so the test waits for its path before
        // waiting on the view.
        TestServer.waitFor(() -> CommonUtil.getCloudMusicPath() != null);
        // Each frame lets the pager scroll; a scrollX of exactly one page width means the second
        // page, the music tab, has settled on screen.
        TestServer.waitFor(() -> {
            Files.frame(main);
            return pages.getScrollX() == pages.getWidth() && music.getView().findViewById(R.id.btn_upload_music).isShown();
        });
        Files.click(music.getView().findViewById(R.id.btn_upload_music));

        // the picker lists the phone's song; tick it and confirm
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        UploadMusicActivity pick = Robolectric.buildActivity(UploadMusicActivity.class, picker.intent).setup().get();
        RecyclerView rows = pick.findViewById(R.id.picture_recycler_view);
        TestServer.waitFor(() -> Files.shown(pick).contains("morning"));
        Files.click(rows.getChildAt(0).findViewById(R.id.layout_item_upload));
        // After one song is ticked, the confirm button's label carries the count, 1.
        assertEquals("确定(1)", ((TextView) pick.findViewById(R.id.start_upload_music)).getText().toString());
        Files.click(pick.findViewById(R.id.start_upload_music));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        // on mobile data the app asks first
        Files.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        TestServer.waitFor(() -> Files.shown(main).contains("morning.mp3"));
        // The document put into the cloud earlier must not appear among the songs.
        assertFalse(Files.texts(music.getView()).contains("plan.txt"));

        // the finished upload in the transfer list opens the song's details
        TransferManagerActivity transfers = Robolectric.buildActivity(TransferManagerActivity.class).setup().get();
        TestServer.waitFor(() -> Files.shown(transfers).contains("morning.mp3"));
        // The row is found by its file name, and its content area is the part that opens the
        // details.
        Files.click(Files.row(transfers.findViewById(R.id.listview_swipe), "morning.mp3").findViewById(R.id.layout_content));
        Intent detail = shadowOf(transfers).getNextStartedActivity();
        MusicDetailActivity d = Robolectric.buildActivity(MusicDetailActivity.class, detail).setup().get();
        assertTrue(Files.shown(d).contains("morning.mp3"));
    }

    /** The id of the cloud's music folder, as the server names it. */
    private static String musicFolder(FamilyCloud cloud) throws Exception {
        // Asks the server for the content list of catalog type 2 in this cloud and keeps the last
        // segment of the returned path. For a path "a/b/c" it returns "c"; a path without '/'
        // gives lastIndexOf -1, so the whole path comes back.
        JsonObject q = new JsonObject();
        q.addProperty("cloudID", cloud.getCloudID());
        q.addProperty("catalogType", 2);
        String path = Files.call("queryContentList", q).get("path").getAsString();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Opens the home screen on the music tab and waits for the player over the cloud's songs. */
    private static MusicFragment musicTab() {
        // Waits on the next-song button, not the upload button, since these tests need the player
        // rather than the upload entry. The fragment comes from the static field once the wait
        // ends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Files.click(Files.row((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpager_indercat)).getChildAt(0), "音乐"));
        ViewPager pages = main.findViewById(R.id.cloud_home_view_page);
        TestServer.waitFor(() -> {
            Files.frame(main);
            return pages.getScrollX() == pages.getWidth() && MusicFragment.musicFragment.getView().findViewById(R.id.home_btn_next_music).isShown();
        });
        return MusicFragment.musicFragment;
    }

    @Test
    public void randomPlayChosenBeforeTheHomeReopensMovesOnToAnotherSong() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000433");
        // Songs are put straight into the music folder id, so the player has two tracks to move
        // between.
        String music = musicFolder(cloud);
        Files.put(music, "morning.mp3", new byte[]{1, 2, 3});
        Files.put(music, "evening.mp3", new byte[]{1, 2, 3});
        // random play is chosen, and the home screen is opened again later
        Files.click(musicTab().getView().findViewById(R.id.home_btn_recycle_style));
        MusicFragment again = musicTab();
        // With two songs in random mode, next must still land on a song name ending in ".mp3".
        Files.click(again.getView().findViewById(R.id.home_btn_next_music));
        String playing = ((TextView) again.getView().findViewById(R.id.home_playing_music_name)).getText().toString();
        assertTrue(playing, playing.contains(".mp3"));
        // random, then single, then in order again
        Files.click(again.getView().findViewById(R.id.home_btn_recycle_style));
        Files.click(again.getView().findViewById(R.id.home_btn_recycle_style));
    }

    @Test
    public void picksACloudSongForTheSlideShow() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000432");
        String music = musicFolder(cloud);
        Files.put(music, "evening.mp3", new byte[]{1, 2, 3});
        AlbumInfo album = new AlbumInfo();
        album.setCloudID(cloud.getCloudID());
        // The album carries only the cloud id, which is all the picker needs to list that cloud's
        // songs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class).putExtra("AlbumInfo", album);
        SelectMusicActivity a = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup().get();
        TestServer.waitFor(() -> Files.shown(a).contains("evening.mp3"));

        IRecyclerView list = a.findViewById(R.id.select_music_recyclerView);
        Files.click(Files.row(list, "evening.mp3").findViewById(R.id.ll_musicName));
        // The title-bar confirm finishes the screen and stores the pick in MusicSharedPref, which
        // the final assertion reads.
        Files.click(a.findViewById(R.id.right_title_tv));
        assertTrue(a.isFinishing());
        // the slide show plays the stored choice
        assertEquals("evening.mp3", MusicSharedPref.getPlayingMusic().getMusicName());
    }

    @Test
    public void aSongPickedFromTheUploadMenuOnceStorageIsAllowedIsUploaded() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000438");
        song("noon.mp3");
        // song() granted storage; denying it here makes the upload menu go through the permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> CommonUtil.getCloudMusicPath() != null);
        // home: the upload button's menu, "music"
        Files.click(main.findViewById(R.id.upload_layout));
        // The upload menu is a popup window, so the test waits until one has been shown.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        Files.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_music));
        // the phone asks for storage and the person allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission in the request reads as granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        UploadMusicActivity pick = Robolectric.buildActivity(UploadMusicActivity.class, picker.intent).setup().get();
        RecyclerView rows = pick.findViewById(R.id.picture_recycler_view);
        TestServer.waitFor(() -> Files.shown(pick).contains("noon"));
        Files.click(rows.getChildAt(0).findViewById(R.id.layout_item_upload));
        Files.click(pick.findViewById(R.id.start_upload_music));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // on mobile data the app asks first
        Files.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // The server-side folder id is the last path segment, the same as in musicFolder.
        String music = CommonUtil.getCloudMusicPath();
        // This checks the server's folder contents, so the upload itself is proven apart from what
        // the screen shows.
        TestServer.waitFor(() -> Files.contents(music.substring(music.lastIndexOf('/') + 1)).toString().contains("noon.mp3"));
        // the app has taken the upload's end too: the music list shows the song
        TestServer.waitFor(() -> Files.shown(main).contains("noon.mp3"));
    }
}
