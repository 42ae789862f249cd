/*
 * Runs the movie-album flow end to end under Robolectric. It seeds a server album with two
 * generated JPEGs and installs a MediaStore provider that records what the app saves. It then
 * walks the screens in order: home screen, template chooser, photo picker, movie maker, the leave
 * dialog and the upload. MovieMetadata makes the finished .mp4 readable to MediaMetadataRetriever.
 * The upload is checked by querying the movie list through MovieAlbumPresenter with a proxy view.
 */
package com.chinamobile.mcloudtv.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.data.Data;
import com.chinamobile.mcloudtv.phone.activity.ChooseTemplateActivity;
import com.chinamobile.mcloudtv.phone.activity.CreateMovieActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.TemplateSelectPictureActivity;
import com.chinamobile.mcloudtv.phone.contract.MovieAlbumContract;
import com.chinamobile.mcloudtv.phone.customview.MainTimeTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.MovieAlbumPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class MovieAlbumJobsTest {

    /** Robolectric reads no media files: the movie the encoder wrote reports a 2 s 720x1280 video. */
    @Implements(MediaMetadataRetriever.class)
    public static class MovieMetadata extends ShadowMediaMetadataRetriever {
        /**
         * Metadata is added only for .mp4 paths whose file exists with a nonzero length, so an
         * empty or missing movie reports no duration or size.
         */
        @Implementation
        @Override
        protected void setDataSource(String path) {
            if (path.endsWith(".mp4") && new File(path).length() > 0) {
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
            }
            // The stock shadow is still called for every path, so non-movie files behave as they
            // would without this shadow.
            super.setDataSource(path);
        }
    }

    /** MediaStore as an app targeting SDK 28 finds it (Robolectric's fake refuses "_data"): keeps the rows added. */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Rows are kept in insert order; the test reads the saved movie's path from rows.get(0).
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the row count after the add, so the first insert returns id 1 and the
            // second returns id 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @Config(shadows = MovieMetadata.class)
    public void makeAMovieFromTwoAlbumPhotosFromTheHomeScreenAndUploadIt() throws Exception {
        Data.folder("13800000641");
        // The photoID in the createCloudPhoto response becomes the catalog the two pictures are
        // put into.
        JsonObject trip = new JsonObject();
        trip.addProperty("cloudID", CommonUtil.getCloudId());
        trip.addProperty("photoName", "Trip");
        String album = Data.call("createCloudPhoto", trip).get("photoID").getAsString();
        // Each value is an RGB colour, and its decimal form becomes the file name: 0xFF0000 gives
        // "16711680.jpg" and 0x0000FF gives "255.jpg".
        for (int rgb : new int[]{0xFF0000, 0x0000FF}) {
            BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
            // One coloured pixel on a black 8x6 image makes the two photos differ.
            image.setRGB(1, 1, rgb);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", jpeg);
            Data.put(album, rgb + ".jpg", jpeg.toByteArray());
        }
        // The provider is registered under MediaStore.AUTHORITY, so the app's MediaStore inserts
        // land in media.rows; the storage permissions let the app's checks pass.
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // no movie yet: the home screen's movie row offers the templates, its "+" opens the first
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Finger.tap(home.findViewById(R.id.info_layout));
        RecyclerView offered = home.findViewById(R.id.rv_movie_album);
        // The adapter is polled until it exists and holds two items before the "+" icon is tapped.
        TestServer.waitFor(() -> offered.getAdapter() != null && offered.getAdapter().getItemCount() == 2);
        Finger.tap(((MainTimeTitleBar) home.findViewById(R.id.mttb_movie_album)).getIvRightIcon());
        // Each screen is built from the Intent TestServer.started returns for that class, so it
        // gets the extras the previous screen put.
        ChooseTemplateActivity chooser = Robolectric.buildActivity(ChooseTemplateActivity.class, TestServer.started(ChooseTemplateActivity.class)).setup().get();
        Finger.tap(chooser.findViewById(R.id.rl_use_button));

        // the picker lists the album's photos; two are ticked (the first is unticked once by mistake); on mobile data it asks first
        TemplateSelectPictureActivity picker = Robolectric.buildActivity(TemplateSelectPictureActivity.class, TestServer.started(TemplateSelectPictureActivity.class)).setup().get();
        RecyclerView photos = picker.findViewById(R.id.act_selete_picture_recycleview);
        List<View> ticks = new ArrayList<>();
        // Each poll idles the main looper 50 ms so rows are laid out, then rebuilds the list from
        // scratch so stale views are not counted.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // a frame is drawn
            ticks.clear();
            for (int k = 0; k < photos.getChildCount(); k++) {
                View tick = photos.getChildAt(k).findViewById(R.id.item_ll_check);
                // Only check views tagged with a ContentInfo are counted; the wait ends at exactly
                // two.
                if (tick != null && tick.getTag() instanceof ContentInfo) ticks.add(tick);   // a photo's tick, not its date row's
            }
            return ticks.size() == 2;
        });
        // Three taps on the first photo tick, untick and tick it again, so both photos end up
        // ticked.
        Finger.tap(ticks.get(0));
        Finger.tap(ticks.get(0));
        Finger.tap(ticks.get(0));
        Finger.tap(ticks.get(1));
        Finger.tap(picker.findViewById(R.id.refresh_data_button));
        // Confirms the mobile-data question the picker asks before moving on.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        Intent make = TestServer.started(CreateMovieActivity.class);
        assertEquals(2, make.getStringArrayListExtra(CreateMovieActivity.PICTURE_LIST).size());

        // the movie is made from both photos and saved to the phone's videos
        CreateMovieActivity maker = Robolectric.buildActivity(CreateMovieActivity.class, make).setup().get();
        TextView title = maker.findViewById(R.id.tv_title);
        // Waits until making finishes and the title reads "制作成功".
        TestServer.waitFor(() -> "制作成功".equals(title.getText().toString()));
        // The DATA column is the "_data" value the app inserted, so this is the movie's file path.
        File movie = new File(media.rows.get(0).getAsString(MediaStore.Video.Media.DATA));
        assertEquals("T1001", movie.getParentFile().getName());
        assertTrue(movie.length() > 0);

        // back before the upload asks whether to leave the movie not uploaded; 取消 stays
        Finger.tap(maker.findViewById(R.id.iv_back));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals(maker.getString(R.string.no_upload), ((TextView) leave.findViewById(R.id.modify_photo_dialog_title_tv)).getText().toString());
        assertEquals("离开", ((TextView) leave.findViewById(R.id.callback_dialog_tv_positive)).getText().toString());
        TextView stay = leave.findViewById(R.id.callback_dialog_tv_negate);
        assertEquals("取消", stay.getText().toString());
        // A dialog whose window fills less than half the activity's height is a box; with a
        // 1280-high activity window the dialog must be under 640.
        assertTrue(leave.getWindow().getDecorView().getHeight() < maker.getWindow().getDecorView().getHeight() / 2);   // a box, not the screen
        Finger.tap(stay);
        // Tapping 取消 must close the dialog and leave the maker open.
        assertFalse(leave.isShowing());
        assertFalse(maker.isFinishing());

        // upload puts it into the family cloud's movie folder
        Finger.tap(maker.findViewById(R.id.btn_upload));
        // Confirms the dialog that the upload button opens.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // Upload is done when the title changes to the upload_to_album string.
        TestServer.waitFor(() -> maker.getString(R.string.upload_to_album).equals(title.getText().toString()));
        AtomicReference<QueryMusicListRsp> listed = new AtomicReference<>();
        // The proxy view records the response passed to queryContentListSuc and returns null for
        // every other call.
        MovieAlbumPresenter movies = new MovieAlbumPresenter(RuntimeEnvironment.getApplication(), (MovieAlbumContract.view) Proxy.newProxyInstance(
                MovieAlbumContract.view.class.getClassLoader(), new Class<?>[]{MovieAlbumContract.view.class}, (p, m, args) -> {
                    if (m.getName().equals("queryContentListSuc")) listed.set((QueryMusicListRsp) args[0]);
                    return null;
                }));
        movies.setFamilyCloudID(CommonUtil.getCloudId());
        // Queries page 1 of the movie list of the cloud set just above.
        movies.queryMovieContentList(1);
        TestServer.waitFor(() -> listed.get() != null);
        // The first listed content must match the saved movie by name and by byte size, with the
        // size compared as a long.
        assertEquals(movie.getName(), listed.get().getCloudContentList().get(0).getContentName());
        assertEquals(movie.length(), listed.get().getCloudContentList().get(0).getContentSize().longValue());
    }
}
