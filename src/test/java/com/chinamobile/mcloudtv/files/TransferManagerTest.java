/*
 * Drives the transfer list end to end against the test server. An upload started on mobile data
 * without the user's leave stays idle. The list then pauses it, resumes it once the user agrees in
 * a dialog, shows it finished, and deletes its record by swiping the row. A second test checks
 * that the home screen's red badge counts the queued uploads of the account just logged in. Upload
 * state is read from okgo's UploadManager records, found by file path, and from the task's thread
 * pool; TestServer.waitFor polls until each condition holds.
 */
package com.chinamobile.mcloudtv.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.okserver.OkUpload;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.TransferManagerActivity;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TransferManagerTest {

    /**
     * Scans every stored upload record for one whose local path matches. It returns null when none
     * does, and the deletion check relies on that.
     */
    private static Progress record(String path) {
        for (Progress p : UploadManager.getInstance().getAll()) {
            if (path.equals(p.filePath)) return p;
        }
        return null;
    }

    @Test
    public void pausesResumesAndDeletesAnUploadFromTheTransferList() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000441");
        String folder = Files.folder("Docs");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a non-empty body of 3000 zero bytes, since the second test shows that an
            // empty file is not queued.
            out.write(new byte[3000]);
        }
        FamilyAlbumUploader.AlbumUploadInfoBean info = new FamilyAlbumUploader.AlbumUploadInfoBean();
        info.setFilePath(file.getPath());
        // The target is the cloud ID and the folder ID joined by a slash, the same form
        // SelectFileActivity receives in FilesScreensTest.
        info.setPhotoId(cloud.getCloudID() + "/" + folder);
        info.setCategoryId("CheckCatalogActivity");
        info.setCatalogType(3);
        info.setCloudID(cloud.getCloudID());
        info.setPhotoType("5");
        info.setTargetName(cloud.getCloudName());
        // on mobile data, without the user's leave, the upload waits
        FileUploadUtils.getInstance().startUpload(Collections.singletonList(info));
        // The record exists right after startUpload. Its tag finds the upload task, and from the
        // task the executor that runs it.
        ThreadPoolExecutor pool = OkUpload.getInstance().getTask(record(file.getPath()).tag).getExecutor();
        // Waits until the executor has no running or queued work and the record is still NONE.
        // This means the task has run and left the upload unstarted, rather than simply not having
        // been scheduled yet.
        TestServer.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && record(file.getPath()).status == Progress.NONE);

        TransferManagerActivity a = Robolectric.buildActivity(TransferManagerActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview_swipe);
        // The row may appear only after setup, so it is awaited before it is pressed.
        TestServer.waitFor(() -> Files.shown(a).contains("plan.txt"));
        // Pressing the round progress bar of the idle row moves its record to PAUSE.
        Files.press(Files.row(list, "plan.txt").findViewById(R.id.roundProgressBar));
        TestServer.waitFor(() -> record(file.getPath()).status == Progress.PAUSE);

        // resuming on mobile data asks for leave first
        Files.press(Files.row(list, "plan.txt").findViewById(R.id.roundProgressBar));
        // Accepting the dialog grants leave to upload on mobile data, and the upload starts.
        Files.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // Each wait checks one layer in turn: the server folder, then the stored record, then the
        // text shown in the list.
        TestServer.waitFor(() -> Files.contents(folder).size() == 1);
        TestServer.waitFor(() -> record(file.getPath()).status == Progress.FINISH);
        TestServer.waitFor(() -> Files.shown(a).contains("上传完成"));

        // swipe the finished row (below its group header) and delete it
        View done = Files.row(list, "plan.txt");
        // Swiping the row left exposes its delete button.
        Files.swipeLeft(done);
        Files.click(done.findViewById(R.id.btn_del_swipe));
        // The positive button of the confirmation dialog carries out the delete.
        Files.click(ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive));
        // Waits until the stored record is gone, not merely hidden, before checking that the list
        // no longer shows the file.
        TestServer.waitFor(() -> record(file.getPath()) == null);
        assertFalse(Files.shown(a).contains("plan.txt"));
        // Deleting removes only the local transfer record. The uploaded file stays in the server
        // folder.
        assertEquals("plan.txt", Files.contents(folder).get(0).getAsJsonObject().get("contentName").getAsString());
    }

    @Test
    public void theHomeScreenCountsTheQueuedUploadsOfTheUserJustLoggedIn() throws Exception {
        // Logs in as this account, so that the badge counts this account's uploads.
        TestServer.login("13800000442");
        Files.cloud();
        List<FamilyAlbumUploader.AlbumUploadInfoBean> infos = new ArrayList<>();
        // the empty file is not queued
        for (String name : new String[]{"a.txt", "empty.txt", "b.txt"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each named file gets 300 bytes and empty.txt gets 0, so three beans yield two
                // queued uploads.
                out.write(new byte[name.startsWith("empty") ? 0 : 300]);
            }
            FamilyAlbumUploader.AlbumUploadInfoBean info = new FamilyAlbumUploader.AlbumUploadInfoBean();
            info.setFilePath(file.getPath());
            info.setPhotoId("Docs");
            info.setCategoryId("CheckCatalogActivity");
            info.setCatalogType(3);
            infos.add(info);
        }
        FileUploadUtils.getInstance().startUpload(infos);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge must read 2, for a.txt and b.txt, with empty.txt left out.
        TestServer.waitFor(() -> "2".equals(((TextView) main.findViewById(R.id.tv_trans_red_point)).getText().toString()));
    }
}
