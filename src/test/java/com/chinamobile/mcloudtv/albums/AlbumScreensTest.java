/*
 * Opens each album-related screen in turn under Robolectric and checks that it puts a layout under
 * android.R.id.content. Each intent carries only the extras that screen is given here. The
 * fixtures are built once and shared: a family cloud and an album from Albums, a JPEG in the app
 * cache with an MP4 path beside it, a ContentInfo for the uploaded photo, and a content provider
 * that serves the JPEG. Each screen goes through setup, one main-looper idle, then pause, stop and
 * destroy. Any throwable is reduced to its innermost cause and collected, so one broken screen
 * does not hide the others, and the test fails once at the end with all of them.
 */
package com.chinamobile.mcloudtv.albums;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.*;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {

    @Test
    public void everyAlbumScreenOpensWithItsLayout() throws Exception {
        FamilyCloud cloud = Albums.cloud("13800000801");
        AlbumInfo album = Albums.album("Trip");
        File jpg = Albums.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"));
        File mp4 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        // The MP4 file itself is never written. ShadowMediaPlayer is given a 3000 ms duration and
        // no preparation delay for that path, so a player opened on it can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ContentInfo photo = new ContentInfo();
        // The value Albums.put returns becomes the content ID, and the thumbnail URL below is
        // built from that same ID under Constant.SERVER's download path.
        photo.setContentID(Albums.put(album, "a.jpg", Albums.bytes(jpg)));
        photo.setContentName("a.jpg");
        photo.setContentType(1);
        photo.setThumbnailURL(Constant.SERVER + "download/" + photo.getContentID());
        // The JPEG is added to LocalMediaProvider.FILES before the provider is created under the
        // "media" authority, so the provider holds one file from its first query.
        LocalMediaProvider.FILES.add(jpg);
        Robolectric.buildContentProvider(LocalMediaProvider.class).create("media");
        ArrayList<LocalMedia> media = new ArrayList<>();
        LocalMedia local = new LocalMedia();
        local.setPath(jpg.getPath());
        media.add(local);
        // An album whose extInfo holds only keyAlbumType set to month; the AI album detail screen
        // gets this instead of the uploaded album.
        AlbumInfo aiAlbum = new AlbumInfo();
        aiAlbum.setExtInfo(new HashMap<>());
        aiAlbum.getExtInfo().put("keyAlbumType", "month");
        // Pairs the uploaded album's photo ID with the cloud's ID for the album picker screen.
        CloudPhoto cloudPhoto = new CloudPhoto();
        cloudPhoto.setPhotoID(album.getPhotoID());
        cloudPhoto.setCloudID(cloud.getCloudID());

        // A LinkedHashMap keeps insertion order, so screens open and are reported in the order
        // listed; a class put twice would keep only its last intent.
        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
        screens.put(CreatePhotoAlbumActivity.class, new Intent().putExtra("cloud_id", cloud.getCloudID()));
        screens.put(ModifyPhotoAlbumActivity.class, new Intent().putExtra("album_info", album).putExtra("family_cloud", cloud));
        screens.put(ModifyAlbumPhotoActivity.class, new Intent().putExtra("album_info", album));
        screens.put(ModifyPhotoNameActivity.class, new Intent().putExtra("modify_activity_name", "Trip")
                .putExtra("modify_activity_title", "Name"));
        screens.put(SelectCoverActivity.class, new Intent().putExtra("album_info", album));
        screens.put(CheckCoverActivity.class, new Intent().putExtra("photo_position", 0));
        screens.put(SelectAlbumActivity.class, new Intent().putExtra("cloud_album_info", cloudPhoto));
        screens.put(AlbumDetailActivity.class, new Intent().putExtra("Album", album));
        screens.put(PhoneAlbumDetailActivity.class, new Intent().putExtra("Album", album));
        screens.put(CheckPictureActivity.class, new Intent().putExtra("album_info", album).putExtra("photo_position", 0));
        screens.put(CheckPictureNoCommentActivity.class, new Intent().putExtra("album_info", album).putExtra("photo_position", 0));
        screens.put(CheckPictureSelectActivity.class, new Intent().putExtra("photo_position", 0));
        screens.put(PictureOnlyPreviewActivity.class, new Intent().putExtra("key_file_path", jpg.getPath()));
        screens.put(PicturePreviewActivity.class, new Intent().putExtra("position", 0).putExtra("selectList", media));
        screens.put(SelectPictureActivity.class, new Intent().putExtra("album_info", album));
        screens.put(UploadSelectPictureActivity.class, new Intent().putExtra("requestCode", 0));
        screens.put(BatchManagementActivity.class, new Intent().putExtra("catalog_id", album.getPhotoID()).putExtra("catalog_name", "Trip"));
        screens.put(AddToOtherAlbumAcivity.class, new Intent().putExtra("album_info", album).putExtra("catalog_id", album.getPhotoID()));
        screens.put(SearchPictureActivity.class, new Intent());
        screens.put(ClipAndUploadActivity.class, new Intent().setData(Uri.fromFile(jpg)));
        screens.put(SearchPictureResultActivity.class, new Intent().setData(Uri.fromFile(jpg)));
        screens.put(CharacterAlbumListActivity.class, new Intent());
        screens.put(PhoneAIAlbumDetailActivity.class, new Intent().putExtra("Album", aiAlbum));
        screens.put(LocationAlbumDetailActivity.class, new Intent().putExtra("location_album_detail_country", "China")
                .putExtra("location_album_detail_province", "Guangdong").putExtra("location_album_detail_city", "Shenzhen"));
        screens.put(PhoneRememberAlbumListActivity.class, new Intent());
        screens.put(PhoneRememberAlbumDetailActivity.class, new Intent().putExtra("TEMPLATE_ID", "201901"));
        screens.put(PhoneVideoAlbumDetailActivity.class, new Intent());
        screens.put(CategoryDetailActivity.class, new Intent().putExtra("key_category_name", "照片"));
        screens.put(AlbumPlaySlideActivity.class, new Intent().putExtra("AlbumInfo", album));
        screens.put(RememberAlbumPlaySlideActivity.class, new Intent().putExtra("TEMPLATE_ID", "201901"));
        screens.put(PictureVideoPlayActivity.class, new Intent().putExtra("video_path", mp4.getPath()));
        screens.put(DescribeActivity.class, new Intent());
        screens.put(CropActivity.class, new Intent().putExtra("pathUri", jpg.getPath()));
        screens.put(PhotoesShowActivity.class, new Intent());
        StringBuilder failures = new StringBuilder();
        for (Map.Entry<Class<? extends Activity>, Intent> e : screens.entrySet()) {
            // The AlbumDetaiCache singleton is reset before every screen to one photo and an empty
            // selection, so changes made by one screen don't carry into the next.
            AlbumDetaiCache.getInstance().setContentInfoArrayList(new ArrayList<>(Collections.singletonList(photo)));
            AlbumDetaiCache.getInstance().setSelectPicture(new ArrayList<>());
            try {
                // setClass fills in the component on the stored intent. setup takes the screen
                // through create, start, post-create, resume and visible.
                ActivityController<? extends Activity> c = Robolectric.buildActivity(e.getKey(), e.getValue().setClass(RuntimeEnvironment.getApplication(), e.getKey())).setup();
                ViewGroup content = c.get().findViewById(android.R.id.content);
                // The screen's simple name is the message, so a screen with no content view is
                // named in the collected report.
                assertNotNull(e.getKey().getSimpleName(), content.getChildAt(0));
                // Runs the work the screen posted to the main looper while it is still this
                // screen's turn, so failures in deferred tasks land under its name.
                shadowOf(Looper.getMainLooper()).idle();
                c.pause().stop().destroy();
            } catch (Throwable t) {
                // Exceptions thrown in lifecycle callbacks can arrive wrapped; the innermost cause
                // is the one reported, with at most its first six stack frames.
                Throwable root = t;
                while (root.getCause() != null) root = root.getCause();
                failures.append("\n").append(e.getKey().getSimpleName()).append(": ").append(root);
                for (int i = 0; i < Math.min(6, root.getStackTrace().length); i++) failures.append("\n    at ").append(root.getStackTrace()[i]);
            }
        }
        // A single AssertionError lists every failing screen, each entry starting on a new line.
        if (failures.length() > 0) throw new AssertionError(failures.toString());
    }
}
