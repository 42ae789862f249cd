/*
 * Opens each screen of the file area under Robolectric with the extras that screen reads, and
 * checks that a layout was inflated into its content frame. It first seeds a family cloud, a
 * folder holding one uploaded picture, and the static content cache, so screens that look up the
 * folder or the cached list find data. Each screen is built inside its own try block. Failures are
 * gathered with trimmed stack traces and reported together at the end, so one broken screen does
 * not hide the others.
 */
package com.chinamobile.mcloudtv.files;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.BackUpDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.CheckCatalogActivity;
import com.chinamobile.mcloudtv.phone.activity.FilePreviewActivity;
import com.chinamobile.mcloudtv.phone.activity.HeCaiCloudPrevActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyCatalogActivity;
import com.chinamobile.mcloudtv.phone.activity.MusicDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectCatalogActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectFileActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectMusicActivity;
import com.chinamobile.mcloudtv.phone.activity.TransferManagerActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadMusicActivity;

import com.chinamobile.mcloudtv.phone.util.ContentInfoCacheUtil;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesScreensTest {

    /**
     * Builds an explicit intent from keys and values given in alternating order. The extras must
     * come in pairs and every key must be a String: an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. A value that is neither Serializable nor a
     * String throws ClassCastException.
     */
    private static Intent open(Class<?> c, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            // Strings are also Serializable, so they are excluded here to reach the String
            // overload. A null value fails both instanceof tests and is stored through the String
            // branch as null.
            if (v instanceof java.io.Serializable && !(v instanceof String)) i.putExtra((String) extras[k], (java.io.Serializable) v);
            else i.putExtra((String) extras[k], (String) v);
        }
        return i;
    }

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000401");
        String folder = Files.folder("Docs");
        String root = cloud.getCloudID();
        Files.put(folder, "a.jpg", new byte[]{1, 2, 3});
        // The folder listing holds JSON elements. The first one, the picture just put, is parsed
        // into the CloudContent that the preview screen receives.
        CloudContent content = new Gson().fromJson(Files.contents(folder).get(0), CloudContent.class);
        AlbumInfo album = new AlbumInfo();
        album.setCloudID(root);
        album.setPhotoID(folder);
        // Replaces the static cache with a mutable list holding only the converted picture, so
        // nothing an earlier test left there stays behind.
        ContentInfoCacheUtil.contentInfoList = new ArrayList<>(Collections.singletonList(ConvertUtil.convertCloudToContent(content)));
        // SelectFileActivity gets the cloud ID and the folder ID joined by a slash as its catalog
        // ID. Screens opened with no pairs get the bare intent.
        Intent[] screens = {
            open(CheckCatalogActivity.class, "catalog_id", folder, "catalog_name", "Docs", "root_catalog_id", root),
            open(SelectCatalogActivity.class, SelectCatalogActivity.CATALOG_ID, folder),
            open(ModifyCatalogActivity.class, "catalog_id", folder, "catalog_name", "Docs", "root_catalog_id", root),
            open(FilePreviewActivity.class, FilePreviewActivity.CLOUD_CONTENT, content),
            open(SelectFileActivity.class, "catalogId", root + "/" + folder, "upload_tag", "CheckCatalogActivity"),
            open(HeCaiCloudPrevActivity.class, "content_path", "/"),
            open(UploadMusicActivity.class),
            open(SelectMusicActivity.class, "AlbumInfo", album),
            open(MusicDetailActivity.class, MusicDetailActivity.MUSIC_FILE_NAME, "song.mp3", MusicDetailActivity.MUSIC_FILE_PATH, "/sdcard/song.mp3"),
            open(TransferManagerActivity.class),
            open(BackUpDetailActivity.class)};
        StringBuilder failed = new StringBuilder();
        for (Intent intent : screens) {
            // The short class name labels each failure in the final report.
            String name = intent.getComponent().getShortClassName();
            try {
                @SuppressWarnings("unchecked")
                Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
                // setup drives the activity through create, start, post-create, resume and
                // visible, so work done in onCreate and in later callbacks both run before the
                // check.
                Activity a = Robolectric.buildActivity(c, intent).setup().get();
                ViewGroup view = a.findViewById(android.R.id.content);
                // The first child of the content frame is the inflated layout. It is null when no
                // content view was set.
                assertNotNull(name, view.getChildAt(0));
            } catch (Throwable t) {
                java.io.StringWriter w = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(w));
                // Removes frames from Robolectric, the inflater, the JDK, JUnit and the framework,
                // leaving mostly the app's own frames so the report points at the screen's code.
                String trace = w.toString().replaceAll("\\s+at (org.robolectric|android.view.LayoutInflater|java.base|jdk|org.junit|android.app|sun).*", "");
                // Caps each trace at 4000 characters. Math.min keeps the end index inside a
                // shorter trace.
                failed.append(name).append(": ").append(trace, 0, Math.min(4000, trace.length())).append("\n");
            }
        }
        // A single gathered failure is enough to fail the test, and the message lists every screen
        // that failed.
        if (failed.length() > 0) throw new AssertionError(failed.toString());
    }
}
