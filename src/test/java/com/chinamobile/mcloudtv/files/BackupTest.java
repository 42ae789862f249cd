/*
 * Checks photo backup over mobile data. The test creates a private space (cloudType 2) with a
 * backup album (photoType 1) on the server. It puts a photo into LocalMediaProvider's list, turns
 * on mobile backup on BackUpDetailActivity and waits for the upload. A second photo, announced by
 * a content change, must follow. The test then checks notification 1's text and the title the
 * backup service shows.
 */
package com.chinamobile.mcloudtv.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.MediaStore;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.albums.LocalMediaProvider;
import com.chinamobile.mcloudtv.phone.activity.BackUpDetailActivity;
import com.chinamobile.mcloudtv.service.BackUpNotificationService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /** A new photo in the phone's camera folder. */
    private static void shoot(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
        // The folder is created first because FileOutputStream fails when the parent folder is
        // missing.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        LocalMediaProvider.FILES.add(f);
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null", so the wait can compare without a null
        // check.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void backsUpNewPhotosOnMobileDataOnceTheUserAllowsIt() throws Exception {
        Files.login("13800000451");
        // the user's private space with its backup album, made on an earlier phone
        JsonObject space = new JsonObject();
        space.addProperty("cloudName", "我的空间");
        space.addProperty("cloudType", 2);
        String cloudID = Files.call("createFamilyCloud", space).get("cloudID").getAsString();
        JsonObject album = new JsonObject();
        album.addProperty("cloudID", cloudID);
        album.addProperty("photoName", "备份相册");
        album.addProperty("photoType", 1);
        String photoID = Files.call("createCloudPhoto", album).get("photoID").getAsString();

        // FILES is static and outlives a single test, so it is emptied before this test's photos
        // are added.
        LocalMediaProvider.FILES.clear();
        shoot("IMG_1.jpg");
        // The provider is created under the "media" authority before the screen opens.
        Robolectric.buildContentProvider(LocalMediaProvider.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        BackUpDetailActivity a = Robolectric.buildActivity(BackUpDetailActivity.class).setup().get();
        Files.click(a.findViewById(R.id.mobile_backup_setting_toggle));
        // Turning on the toggle opens a dialog, and mobile backup is on only after it is
        // confirmed.
        Files.click(ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive_custom));
        assertTrue(CommonUtil.getMobileBackupSetting());
        TestServer.waitFor(() -> Files.contents(photoID).size() == 1);
        assertEquals("IMG_1.jpg", Files.contents(photoID).get(0).getAsJsonObject().get("contentName").getAsString());

        // a photo taken while the screen is open is backed up too
        shoot("IMG_2.jpg");
        // The change notice on the images URI is what tells the open screen that IMG_2 exists.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        TestServer.waitFor(() -> Files.contents(photoID).size() == 2);

        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with ID 1 must end with this text once nothing is left to back up.
        TestServer.waitFor(() -> "暂无照片可备份".equals(text(shadowOf(nm).getNotification(1))));

        // the foreground service shows the same backup notice
        Robolectric.buildService(BackUpNotificationService.class).create().startCommand(0, 1);
        assertEquals(a.getString(R.string.backup_photos_notify),
                String.valueOf(shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
}
