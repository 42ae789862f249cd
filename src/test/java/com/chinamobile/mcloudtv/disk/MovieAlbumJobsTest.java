package com.chinamobile.mcloudtv.disk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.os.Environment;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.data.Data;
import com.chinamobile.mcloudtv.phone.activity.ChooseTemplateActivity;
import com.chinamobile.mcloudtv.phone.activity.CreateMovieActivity;
import com.chinamobile.mcloudtv.phone.activity.TemplateSelectPictureActivity;
import com.chinamobile.mcloudtv.phone.contract.MovieAlbumContract;
import com.chinamobile.mcloudtv.phone.presenter.MovieAlbumPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.DownloadPicListener;
import com.d.lib.aster.utils.MaterialCallback;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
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
        @Implementation
        @Override
        protected void setDataSource(String path) {
            if (path.endsWith(".mp4") && new File(path).length() > 0) {
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
            }
            super.setDataSource(path);
        }
    }

    /** MediaStore as an app targeting SDK 28 finds it (Robolectric's fake refuses "_data"): keeps the rows added. */
    public static class LegacyMediaStore extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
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
    public void chooseATemplateFetchItsMaterialMakeAMovieAndUploadIt() throws Exception {
        Data.folder("13800000641");
        // the home screen's movie row asks the server for the family cloud's movies, which gives their folder's path
        AtomicReference<QueryMusicListRsp> listed = new AtomicReference<>();
        MovieAlbumPresenter movieQuery = new MovieAlbumPresenter(RuntimeEnvironment.getApplication(),
                (MovieAlbumContract.view) Proxy.newProxyInstance(MovieAlbumContract.view.class.getClassLoader(),
                        new Class<?>[]{MovieAlbumContract.view.class}, (p, m, args) -> {
                            if (m.getName().equals("queryContentListSuc")) listed.set((QueryMusicListRsp) args[0]);
                            return null;
                        }));
        movieQuery.setFamilyCloudID(CommonUtil.getCloudId());
        movieQuery.queryMovieContentList(1);
        TestServer.waitFor(() -> listed.get() != null);
        assertEquals(0, listed.get().getTotalCount());
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtomicReference<MovieBean> offered = new AtomicReference<>();
        FaMovieKit.getMovieMaterial(new MaterialCallback() {
            @Override
            public void onSuccess(MovieBean movieBean) {
                offered.set(movieBean);
            }

            @Override
            public void onFail() {
            }
        });
        TestServer.waitFor(() -> offered.get() != null);
        ArrayList<MovieBean.TemplateModel> templates = new ArrayList<>(offered.get().templateVOs);
        MovieBean.TemplateModel holiday = templates.get(1);

        // "use this template" downloads and unzips its material, then opens the photo picker
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChooseTemplateActivity.class)
                .putExtra(ChooseTemplateActivity.MOVIE_LIST, templates).putExtra(ChooseTemplateActivity.CLICK_POS, 1);
        ChooseTemplateActivity chooser = Robolectric.buildActivity(ChooseTemplateActivity.class, choose).setup().get();
        chooser.findViewById(R.id.rl_use_button).performClick();
        TestServer.waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent picker = shadowOf(chooser).getNextStartedActivity();
        assertEquals(TemplateSelectPictureActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra(TemplateSelectPictureActivity.CHOOSE_TEMPLATE_POSITION, -1));
        File material = new File(Environment.getExternalStorageDirectory(), "albumMovie/" + holiday.id + "/material");
        assertArrayEquals(new String[]{"frame.png", "music.mp3"}, sorted(material.list()));

        // the chosen photo is fetched into the movie's workspace, as the picker does
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kids.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        AtomicBoolean fetched = new AtomicBoolean();
        FaMovieKit.downloadPic(Collections.singletonList(photo.getPath()), new DownloadPicListener() {
            @Override
            public void downloadComplete() {
                fetched.set(true);
            }

            @Override
            public void downloadFail() {
            }
        });
        TestServer.waitFor(fetched::get);

        // the template's script gives the encoder its commands; the movie lands beside the material
        Intent make = new Intent(RuntimeEnvironment.getApplication(), CreateMovieActivity.class)
                .putExtra(CreateMovieActivity.TEMPLATE_MODEL, holiday)
                .putStringArrayListExtra(CreateMovieActivity.PICTURE_LIST, new ArrayList<>(Collections.singletonList(photo.getPath())));
        CreateMovieActivity maker = Robolectric.buildActivity(CreateMovieActivity.class, make).setup().get();
        TextView title = maker.findViewById(R.id.tv_title);
        TestServer.waitFor(() -> "制作成功".equals(title.getText().toString()));
        File[] movies = material.getParentFile().listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, movies.length);
        byte[] made = Files.readAllBytes(movies[0].toPath());
        assertTrue(made.length > Files.readAllBytes(photo.toPath()).length);
        assertEquals(movies[0].getPath(), media.rows.get(0).getAsString(MediaStore.Video.Media.DATA));

        // upload puts the movie into the family cloud's movie folder; on mobile data the screen asks first
        maker.findViewById(R.id.btn_upload).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.positiveButton).performClick();
        TestServer.waitFor(() -> maker.getString(R.string.upload_to_album).equals(title.getText().toString()));
        listed.set(null);
        movieQuery.queryMovieContentList(1);
        TestServer.waitFor(() -> listed.get() != null);
        assertEquals(1, listed.get().getTotalCount());
        assertEquals(movies[0].getName(), listed.get().getCloudContentList().get(0).getContentName());
        assertEquals(made.length, listed.get().getCloudContentList().get(0).getContentSize().longValue());
    }

    private static String[] sorted(String[] names) {
        java.util.Arrays.sort(names);
        return names;
    }
}
