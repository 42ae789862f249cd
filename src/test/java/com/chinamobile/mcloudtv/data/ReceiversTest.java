/*
 * Robolectric tests of two broadcast receivers, each starting from a fresh login and folder on the
 * test server. In the first, a download queued while no network is active stays at NONE until the
 * connectivity receiver runs with the network back. It must then finish with the server's exact
 * bytes. In the second, the close-system-dialogs receiver registered by the slide-show activity
 * sets its private homePressed field only when the reason is the home key.
 */
package com.chinamobile.mcloudtv.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.okserver.OkDownload;
import com.chinamobile.mcloudtv.okserver.download.DownloadTask;
import com.chinamobile.mcloudtv.phone.activity.AlbumPlaySlideActivity;
import com.chinamobile.mcloudtv.receiver.NetWorkConnectivityChangeReceiver;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private static DownloadTask downloadOf(String contentID) {
        for (DownloadTask t : OkDownload.getInstance().getTaskMap().values()) {
            if (contentID.equals(t.progress.contentId)) return t;
        }
        return null;
    }

    @Test
    public void downloadLeftIdleOfflineResumesWhenTheNetworkReturns() throws Exception {
        String folder = Data.folder("13800000611");
        byte[] data = Data.bytes(40000);
        String contentID = Data.put(folder, "song.mp3", data);
        // With this flag set, the missing Wi-Fi is not what holds the task back; only the absent
        // network does.
        SharedPrefManager.putBoolean("download_setting_flag", true);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored after the offline phase.
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        // A null active network is what the download code sees as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(contentID);
        req.setPath(folder);
        req.setContentName("song.mp3");
        req.setCloudType(1);
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setCatalogType(3);
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.MUSIC_PATH);
        // NONE means the task exists but was never started, which is the idle state the receiver
        // is meant to pick up.
        TestServer.waitFor(() -> downloadOf(contentID) != null && downloadOf(contentID).progress.status == Progress.NONE);

        // The network comes back before the broadcast, so the receiver finds a connection when it
        // runs.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // the system hands the connectivity broadcast to the receiver the manifest declares
        new NetWorkConnectivityChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Finished downloads are listed per user ID, so the query must use the logged-in user.
        String user = CommonUtil.getUserInfo().getUserID();
        TestServer.waitFor(() -> DownloadManager.getInstance().getFinished(user).size() == 1);
        File saved = new File(DownloadManager.getInstance().getFinished(user).get(0).filePath);
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void homeKeyDuringASlideShowIsMarkedButLockIsNot() throws Exception {
        Data.folder("13800000612");
        AlbumInfo album = new AlbumInfo();
        album.setPhotoID("none");
        album.setPhotoName("Trip");
        AlbumPlaySlideActivity a = Robolectric.buildActivity(AlbumPlaySlideActivity.class,
                new Intent().putExtra("AlbumInfo", album)).setup().get();
        // homePressed is private, so it is read through reflection after each broadcast.
        Field pressed = AlbumPlaySlideActivity.class.getDeclaredField("homePressed");
        pressed.setAccessible(true);
        BroadcastReceiver watcher = null;
        // The receiver is found among those the activity registered during setup by its action. If
        // none matches, watcher stays null and the test fails with an exception.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) watcher = w.broadcastReceiver;
        }
        // The "lock" reason must leave the flag false; only "homekey" below may set it.
        watcher.onReceive(a, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "lock"));
        assertFalse(pressed.getBoolean(a));
        watcher.onReceive(a, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(pressed.getBoolean(a));
    }
}
