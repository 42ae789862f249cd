/*
 * Drives album screens end to end under Robolectric against the server reached through Albums and
 * TestServer. Each test creates a family cloud and albums, uploads content, opens screens with the
 * intents they expect, taps views and waits for the outcome. The main looper is paused, so the
 * helpers drawn, running and rows each move its clock by 100 ms before checking. The
 * TestServer.waitFor conditions rely on this to let frames and delayed messages run.
 * AlbumDetaiCache is a shared singleton, so tests that open detail, select or slideshow screens
 * clear it and load the album's contents into it first. Native graphics mode lets views measure
 * and draw with real sizes.
 */
package com.chinamobile.mcloudtv.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.phone.activity.AddToOtherAlbumAcivity;
import com.chinamobile.mcloudtv.phone.activity.AlbumPlaySlideActivity;
import com.chinamobile.mcloudtv.phone.activity.CategoryDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.ClipAndUploadActivity;
import com.chinamobile.mcloudtv.phone.activity.CharacterAlbumListActivity;
import com.chinamobile.mcloudtv.phone.activity.LocationAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneAIAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneRememberAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneRememberAlbumListActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneVideoAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.PictureVideoPlayActivity;
import com.chinamobile.mcloudtv.phone.activity.SearchPictureActivity;
import com.chinamobile.mcloudtv.phone.activity.SearchPictureResultActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectMusicActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectPictureActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadSelectPictureActivity;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualefen.androidaudio.AudioPlayer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumViewsTest {

    /**
     * Gives the same path for the same name, so photo can write a file and then return it.
     */
    private static File cache(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** Lets the screens draw: the paused main looper runs frames only when its clock moves. */
    private static boolean drawn(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A null view gives false. Any other view must be a ViewGroup, or the cast throws
        // ClassCastException.
        return view != null && ((ViewGroup) view).getChildCount() > 0;
    }

    /** Moves the paused main looper's clock a little, as frames and delayed messages need. */
    private static boolean running(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tests put this first in their wait conditions; by && short-circuiting, a finished screen
        // ends the check, and otherwise the clock has moved before the second part is read.
        return !screen.isFinishing();
    }

    /** The album's contents as the album screen holds them after loading. */
    private static List<ContentInfo> loaded(AlbumInfo album) throws Exception {
        // Each JSON element from Albums.contents is parsed with its own Gson into a ContentInfo,
        // in the order the server lists them.
        List<ContentInfo> list = new ArrayList<>();
        for (JsonElement e : Albums.contents(album)) list.add(new Gson().fromJson(e, ContentInfo.class));
        return list;
    }

    @Test
    public void severalPhotosAreSelectedAndCopiedToAnotherAlbum() throws Exception {
        Albums.cloud("13800000821");
        AlbumInfo from = Albums.album("Trip");
        AlbumInfo to = Albums.album("Best");
        byte[] jpeg = Albums.bytes(Albums.jpeg(cache("s.jpg")));
        Albums.put(from, "a.jpg", jpeg);
        Albums.put(from, "b.jpg", jpeg);
        // The singleton may still hold another test's contents or selection, so it is emptied
        // before the two uploaded photos are put in.
        AlbumDetaiCache.getInstance().clear();
        AlbumDetaiCache.getInstance().clearSelectPicture();
        AlbumDetaiCache.getInstance().setContentInfos(loaded(from));

        SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class,
                new Intent().putExtra("album_info", from)).setup().get();
        RecyclerView grid = select.findViewById(R.id.act_selete_picture_recycleview);
        TestServer.waitFor(() -> drawn(grid));
        View selectAll = null;
        // Scans the drawn rows for the first one holding item_select_all and stops there. If no
        // drawn row has it, selectAll stays null when tapped.
        for (int i = 0; i < grid.getChildCount() && selectAll == null; i++) selectAll = grid.getChildAt(i).findViewById(R.id.item_select_all);
        Albums.tap(selectAll);
        // Copy opens a popup; its add-to-album entry is expected to start AddToOtherAlbumAcivity,
        // which is checked by class name.
        Albums.tap(select.findViewById(R.id.act_selete_picture_copy_ll));
        Albums.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_to_album));
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(AddToOtherAlbumAcivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records started intents, so the add screen is built by hand from the
        // recorded one.
        AddToOtherAlbumAcivity add = Robolectric.buildActivity(AddToOtherAlbumAcivity.class, next).setup().get();
        RecyclerView clouds = add.findViewById(R.id.act_add_to_other_album_recycleview);
        TestServer.waitFor(() -> drawn(clouds));
        Albums.tap(clouds.getChildAt(0));
        // the cloud row lists its albums but the one the photos come from
        RecyclerView albums = (RecyclerView) ((View) clouds.getChildAt(0)).findViewById(R.id.item_album_recyclerview);
        TestServer.waitFor(() -> drawn(albums));
        // With "Trip" left out, the only album row is "Best". The wait passes once the server
        // lists both photos there.
        Albums.tap(albums.getChildAt(0));
        TestServer.waitFor(() -> Albums.contents(to) != null && Albums.contents(to).size() == 2);
        // The add screen finishes after the copy. "Trip" still holding two items shows the photos
        // were copied, not moved.
        TestServer.waitFor(add::isFinishing);
        assertEquals(2, Albums.contents(from).size());
    }

    /** Part (x, y, w, h) of a family photo, sky over grass with a red kite, as a JPEG. */
    private static File photo(String name, int sky, int x, int y, int w, int h) throws Exception {
        // Draws a 120x90 scene: the given sky colour on the top 45 rows, green on the bottom 45,
        // and a 20x20 red square at (50, 35) across the horizon. The requested rectangle must lie
        // inside 120x90, or getSubimage throws RasterFormatException; an existing file of the same
        // name is overwritten.
        BufferedImage scene = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scene.createGraphics();
        g.setColor(new Color(sky));
        g.fillRect(0, 0, 120, 45);
        g.setColor(new Color(0x20A020));
        g.fillRect(0, 45, 120, 45);
        g.setColor(new Color(0xE02020));
        g.fillRect(50, 35, 20, 20);
        ImageIO.write(scene.getSubimage(x, y, w, h), "jpg", cache(name));
        return cache(name);
    }

    @Test
    public void searchByACroppedPictureFindsThePhoto() throws Exception {
        Albums.cloud("13800000822");
        AlbumInfo album = Albums.album("Faces");
        // Both uploads are full frames and differ only in sky colour.
        File me = photo("me.jpg", 0x60A0E0, 0, 0, 120, 90);
        Albums.put(album, "me.jpg", Albums.bytes(me));
        Albums.put(album, "night.jpg", Albums.bytes(photo("night.jpg", 0x202020, 0, 0, 120, 90)));
        // The permission is granted up front, so the screens' checks for external storage writes
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the people album's search word opens the search screen, whose button offers the gallery picker
        CharacterAlbumListActivity people = Robolectric.buildActivity(CharacterAlbumListActivity.class).setup().get();
        Albums.tap(people.findViewById(R.id.tv_search_picture));
        // The intent the people screen recorded is launched by hand, as in the copy test.
        SearchPictureActivity search = Robolectric.buildActivity(SearchPictureActivity.class, shadowOf(people).getNextStartedActivity()).setup().get();
        Albums.tap(search.findViewById(R.id.bt_search));
        Albums.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_photo_lib));
        // The gallery picker is not run. The crop screen is built next from the intent
        // getClipIntent makes for me.jpg.
        assertEquals(UploadSelectPictureActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // the picker hands the chosen photo to the crop screen, whose frame crops it
        ClipAndUploadActivity crop = Robolectric.buildActivity(ClipAndUploadActivity.class,
                ClipAndUploadActivity.getClipIntent(search, Uri.fromFile(me))).setup().get();
        Albums.tap(crop.findViewById(R.id.bt_ok));
        SearchPictureResultActivity found = Robolectric.buildActivity(SearchPictureResultActivity.class,
                shadowOf(crop).getNextStartedActivity()).setup().get();
        // The list is looked up before rows is called, because rows throws NullPointerException on
        // a missing view.
        TestServer.waitFor(() -> found.findViewById(R.id.rv_result) != null && rows(found, R.id.rv_result) > 0);
        // Of the two uploads, only one is expected back.
        assertEquals(1, rows(found, R.id.rv_result));

        // the night sky alone shares too little with either photo and finds nothing
        SearchPictureResultActivity none = Robolectric.buildActivity(SearchPictureResultActivity.class,
                new Intent().setData(Uri.fromFile(photo("stranger.jpg", 0x202020, 0, 0, 120, 30)))).setup().get();
        TestServer.waitFor(() -> none.findViewById(R.id.tv_result) != null);
        // The expected text comes from the same string resource, so the check holds in whatever
        // locale the test runs.
        assertEquals(none.getString(R.string.no_same_picture_exist), ((TextView) none.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void aPhotoTakenWhileTheSearchScreenWasRecreatedGoesToTheCrop() throws Exception {
        // the system recreated the search screen while the camera app was in front; the photo comes back to the new one
        SearchPictureActivity again = Robolectric.buildActivity(SearchPictureActivity.class).setup().recreate().get();
        shadowOf(again).callOnActivityResult(1, Activity.RESULT_OK, new Intent());   // the camera's request code
        Intent crop = shadowOf(again).getNextStartedActivity();
        assertEquals(ClipAndUploadActivity.class.getName(), crop.getComponent().getClassName());
        // The crop intent must carry this fixed path under external storage, which the recreated
        // screen has to know without having launched the camera.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PictureSelector/CameraImage/head.jpg"), new File(crop.getData().getPath()));
    }

    /** Rows a screen's list shows from the server's answer (an IRecyclerView's own adapter, without header and footer, where it has one); none while the list is hidden or has no room. */
    private static int rows(Activity screen, int listId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View list = screen.findViewById(listId);
        // Returns 0 instead of failing while the list is hidden or not yet laid out, so waits keep
        // polling. A missing view throws NullPointerException here.
        if (!list.isShown() || list.getHeight() == 0) return 0;
        // IRecyclerView's own adapter adds header and footer rows, so its inner adapter is counted
        // when set. Any list that is not an IRecyclerView must be a RecyclerView, or the cast
        // throws ClassCastException.
        RecyclerView.Adapter<?> adapter = list instanceof IRecyclerView && ((IRecyclerView) list).getIAdapter() != null
                ? ((IRecyclerView) list).getIAdapter() : ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void smartAlbumsShowWhatTheServerGroupsFromTheStoredContents() throws Exception {
        Albums.cloud("13800000823");
        AlbumInfo album = Albums.album("Year");
        byte[] jpeg = Albums.bytes(Albums.jpeg(cache("g.jpg")));
        // Only a.jpg is uploaded with the country, province and city the location screen is opened
        // with below.
        Albums.put(album, "a.jpg", jpeg, "China", "Guangdong", "Shenzhen");
        Albums.put(album, "b.jpg", jpeg);
        // c.mp4 gives the album one video beside the two photos.
        Albums.put(album, "c.mp4", new byte[]{0, 0, 0, 24});
        // The first six characters of the first item's uploadTime become the template ID of the
        // memory detail screen.
        String month = Albums.contents(album).get(0).getAsJsonObject().get("uploadTime").getAsString().substring(0, 6);
        // An album whose extInfo holds only keyClassId "1", for the AI album detail screen.
        AlbumInfo photos = new AlbumInfo();
        photos.setExtInfo(new HashMap<>());
        photos.getExtInfo().put("keyClassId", "1");

        // Intent does not override equals, so each new Intent is its own key. The three
        // CharacterAlbumListActivity entries stay separate, and the map keeps insertion order.
        Map<Intent, Integer> screens = new LinkedHashMap<>();
        Context app = RuntimeEnvironment.getApplication();
        // people (AI classes), places and categories: photo and video, Shenzhen, photo and video;
        // the albums of one kind list their contents in one group of the day they came
        screens.put(new Intent(app, CharacterAlbumListActivity.class), 2);
        screens.put(new Intent(app, CharacterAlbumListActivity.class).putExtra(CharacterAlbumListActivity.TYPE_NAME, CharacterAlbumListActivity.TYPE_LOCATION_ALBUM), 1);
        screens.put(new Intent(app, CharacterAlbumListActivity.class).putExtra(CharacterAlbumListActivity.TYPE_NAME, CharacterAlbumListActivity.TYPE_CATEGORY_LIST_ALBUM), 2);
        screens.put(new Intent(app, PhoneAIAlbumDetailActivity.class).putExtra("Album", photos), 1);
        screens.put(new Intent(app, LocationAlbumDetailActivity.class).putExtra("location_album_detail_country", "China")
                .putExtra("location_album_detail_province", "Guangdong").putExtra("location_album_detail_city", "Shenzhen"), 1);
        screens.put(new Intent(app, PhoneRememberAlbumListActivity.class), 1);
        screens.put(new Intent(app, PhoneRememberAlbumDetailActivity.class).putExtra("TEMPLATE_ID", month), 1);
        screens.put(new Intent(app, PhoneVideoAlbumDetailActivity.class), 1);
        screens.put(new Intent(app, CategoryDetailActivity.class).putExtra("key_category_name", "照片"), 1);
        // This array parallels the map's order and is read by index i, so a screen added to the
        // map needs its list ID at the same position here.
        int[] lists = {R.id.irv_character_album, R.id.irv_character_album, R.id.irv_character_album, R.id.album_detail_rlv,
                R.id.irv_location_album_detail, R.id.remember_list, R.id.album_list, R.id.album_detail_rlv, R.id.irv_location_album_detail};
        int i = 0;
        for (Map.Entry<Intent, Integer> e : screens.entrySet()) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(e.getKey().getComponent().getClassName()), e.getKey()).setup().get();
            int list = lists[i++];
            if (screen instanceof PhoneRememberAlbumDetailActivity) {
                // a memory opens on its slideshow; its photo tab lists the contents
                TestServer.waitFor(() -> running(screen) && screen.findViewById(R.id.play).isShown());
                Albums.tap(screen.findViewById(R.id.tab_image));
            }
            // The wait accepts any row count above zero, and the exact count is asserted
            // afterwards. A mismatch reports the screen's simple name.
            TestServer.waitFor(() -> rows(screen, list) > 0);
            assertEquals(screen.getClass().getSimpleName(), (int) e.getValue(), rows(screen, list));
        }
    }

    @Test
    public void memoriesOpenedOfflineLoadOnRetryOnceTheNetworkIsBack() throws Exception {
        Albums.cloud("13800000827");
        Albums.put(Albums.album("Day"), "a.jpg", Albums.bytes(Albums.jpeg(cache("m.jpg"))));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept for restoring later. Setting null makes
        // getActiveNetworkInfo report no connection.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PhoneRememberAlbumListActivity screen = Robolectric.buildActivity(PhoneRememberAlbumListActivity.class).setup().get();
        // The screen must still be running and show its no-network view before the connection is
        // restored.
        TestServer.waitFor(() -> running(screen) && screen.findViewById(R.id.not_net_view).isShown());

        shadowOf(cm).setActiveNetworkInfo(net);
        // Retry is tapped only after the network info is back, so the reload can reach the server.
        Albums.tap(screen.findViewById(R.id.retry));
        TestServer.waitFor(() -> rows(screen, R.id.remember_list) > 0);
    }

    @Test
    public void timeTabListsTheThingsAlbumsWhenTheFaceMenuIsOn() throws Exception {
        Albums.cloud("13800000826");
        Albums.put(Albums.album("Day"), "a.jpg", Albums.bytes(Albums.jpeg(cache("t.jpg"))));
        // The face-menu property is set before MainActivity is built and cleared in finally, so a
        // failure here does not leave it set for other tests.
        System.setProperty("mcloud.cfg.faceDatection.menu", "1");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // info_layout is tapped, and the wait then looks for rows in rv_photo_album_things.
            Albums.tap(main.findViewById(R.id.info_layout));
            TestServer.waitFor(() -> running(main) && rows(main, R.id.rv_photo_album_things) > 0);
        } finally {
            System.clearProperty("mcloud.cfg.faceDatection.menu");
        }
    }

    @Test
    public void slideShowAdvancesThePhotosWithMusic() throws Exception {
        Albums.cloud("13800000824");
        AlbumInfo album = Albums.album("Show");
        byte[] jpeg = Albums.bytes(Albums.jpeg(cache("p.jpg")));
        Albums.put(album, "a.jpg", jpeg);
        Albums.put(album, "b.jpg", jpeg);
        AlbumDetaiCache.getInstance().clear();
        AlbumDetaiCache.getInstance().setContentInfos(loaded(album));
        // the bundled tunes play from the app's raw resources
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        AlbumPlaySlideActivity show = Robolectric.buildActivity(AlbumPlaySlideActivity.class,
                new Intent().putExtra("AlbumInfo", album)).setup().get();
        TextView title = show.findViewById(R.id.center_title_tv);
        // The title shows position over count, so "1/2" is the first of the two photos.
        TestServer.waitFor(() -> running(show) && "1/2".equals(title.getText().toString()));
        // The music counts as started once the AudioPlayer singleton holds a MediaPlayer that
        // reports playing.
        TestServer.waitFor(() -> AudioPlayer.getInstance().getMediaPlayer() != null && AudioPlayer.getInstance().getMediaPlayer().isPlaying());
        // Six seconds of looper time are enough here for one step of the show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestServer.waitFor(() -> running(show) && "2/2".equals(title.getText().toString()));
        // round again to the first photo, which the show brought forward as it left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestServer.waitFor(() -> running(show) && "1/2".equals(title.getText().toString()));

        // a tap on the photo pauses and shows the title bar, whose music button opens the music picker
        View photo = show.findViewById(R.id.play_slide_itemview1);
        // Whichever of the two photo views is shown gets the tap, falling back to the second.
        Albums.tap(photo.isShown() ? photo : show.findViewById(R.id.play_slide_itemview2));
        Albums.tap(show.findViewById(R.id.right_title_tv));
        // The music button must start SelectMusicActivity, checked by class name.
        assertEquals(SelectMusicActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slideShowWithACloudSongOnRepeatGoesOnWithoutANetwork() throws Exception {
        FamilyCloud cloud = Albums.cloud("13800000827");
        AlbumInfo album = Albums.album("Repeat");
        byte[] jpeg = Albums.bytes(Albums.jpeg(cache("r.jpg")));
        Albums.put(album, "a.jpg", jpeg);
        Albums.put(album, "b.jpg", jpeg);
        AlbumDetaiCache.getInstance().clear();
        AlbumDetaiCache.getInstance().setContentInfos(loaded(album));
        // a song of the family's music, picked for the show and set to repeat itself
        JsonObject q = new JsonObject();
        q.addProperty("cloudID", cloud.getCloudID());
        q.addProperty("catalogType", 2);
        // The path returned for this cloud with catalogType 2 ends in the catalog ID. For example,
        // a path ending in "/abc" gives "abc" as the music album's photo ID.
        String path = Albums.call("queryContentList", q).get("path").getAsString();
        AlbumInfo music = new AlbumInfo();
        music.setPhotoID(path.substring(path.lastIndexOf('/') + 1));
        music.setCloudID(cloud.getCloudID());
        // Three bytes are enough for the picker to list the song by name.
        Albums.put(music, "evening.mp3", new byte[]{1, 2, 3});
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class,
                new Intent().putExtra("AlbumInfo", album)).setup().get();
        ViewGroup songs = picker.findViewById(R.id.select_music_recyclerView);
        // A one-element array lets the lambda hand back the row it finds. Each poll rescans the
        // drawn rows, and the last row named evening.mp3 wins.
        View[] song = new View[1];
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < songs.getChildCount(); i++) {
                TextView name = songs.getChildAt(i).findViewById(R.id.tv_musicName);
                if (name != null && "evening.mp3".equals(name.getText().toString())) song[0] = songs.getChildAt(i);
            }
            return song[0] != null;
        });
        // The song is chosen and the play-mode button tapped before confirming with the title
        // bar's right button.
        Albums.tap(song[0].findViewById(R.id.ll_musicName));
        Albums.tap(picker.findViewById(R.id.fa_iv_play_mode));
        Albums.tap(picker.findViewById(R.id.right_title_tv));

        // with no network the song can't stream: the show tells so and its photos go on
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes off only after the picker has confirmed the song.
        shadowOf(cm).setActiveNetworkInfo(null);
        AlbumPlaySlideActivity show = Robolectric.buildActivity(AlbumPlaySlideActivity.class,
                new Intent().putExtra("AlbumInfo", album)).setup().get();
        TextView title = show.findViewById(R.id.center_title_tv);
        TestServer.waitFor(() -> running(show) && "1/2".equals(title.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Reaching "2/2" with no network shows the photos keep advancing.
        TestServer.waitFor(() -> running(show) && "2/2".equals(title.getText().toString()));
    }

    @Test
    public void videoPlaysFromTheServersStream() throws Exception {
        Albums.cloud("13800000825");
        AlbumInfo album = Albums.album("Clips");
        Albums.put(album, "v.mp4", new byte[]{0, 0, 0, 24});
        // Only v.mp4 was uploaded, so the first loaded item is the video.
        ContentInfo video = loaded(album).get(0);
        // The 3000 ms entry is keyed on the video's presentURL exactly, so the player can prepare
        // only if it opens that URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPresentURL()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        PictureVideoPlayActivity player = Robolectric.buildActivity(PictureVideoPlayActivity.class,
                new Intent().putExtra("content", video)).setup().get();
        IjkVideoView view = player.findViewById(R.id.ijk_video_view);
        // The screen must still be running, and the IjkVideoView must report playing.
        TestServer.waitFor(() -> running(player) && view.isPlaying());
    }

    @Test
    public void aVideoThatCantPlayOffersToLeaveThePlayer() throws Exception {
        Albums.cloud("13800000826");
        AlbumInfo album = Albums.album("Broken");
        Albums.put(album, "bad.mp4", new byte[]{0, 0, 0, 24});
        ContentInfo video = loaded(album).get(0);
        // ShadowMediaPlayer throws this IOException when a player is given the video's presentURL
        // as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.getPresentURL()), new java.io.IOException("not a video"));

        PictureVideoPlayActivity player = Robolectric.buildActivity(PictureVideoPlayActivity.class,
                new Intent().putExtra("content", video)).setup().get();
        // the error dialog's 退出 closes the player
        Albums.tap(TestServer.inDialog(R.id.callback_dialog_positive));
        // After the positive button is tapped, the player must be finishing.
        assertTrue(player.isFinishing());
    }
}
