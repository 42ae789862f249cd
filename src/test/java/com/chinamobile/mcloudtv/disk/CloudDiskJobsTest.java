/*
 * Robolectric tests for the cloud-disk screens, run against TestServer. They add network and
 * device disks, bind a device from a scanned code, browse a disk's folders and media tabs, survive
 * recreation, and run copy and backup tasks whose progress shows in the task screens. Each screen
 * is built from the intent the previous one started. File lists sit in nested fragments, so the
 * helpers walk from the content_container fragment to the tab or page that holds a list.
 * DiskSession supplies sign-in, granted disks and row and name lookups. confirmTask handles the
 * dialog that ends every task start.
 */
package com.chinamobile.mcloudtv.disk;

import static com.chinamobile.mcloudtv.disk.DiskSession.names;
import static com.chinamobile.mcloudtv.disk.DiskSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.ui.cloud.CloudDiskActivity;
import com.peltetec.ui.cloud.addCloudDisk.AddCloudDiskActivity;
import com.peltetec.ui.cloud.addHardCloudDisk.AddHardActivity;
import com.peltetec.ui.cloud.addHardCloudDisk.QnapActivity;
import com.peltetec.ui.cloud.cloudDiskFileListActivity.CloudDiskFileListActivity;
import com.peltetec.ui.cloud.fileAll.FileAllFragment;
import com.peltetec.ui.cloud.fileImage.FileImageFragment;
import com.peltetec.ui.cloud.fileVideo.FileVideoFragment;
import com.peltetec.ui.cloud.heAlbum.HeAlbumActivity;
import com.peltetec.ui.cloud.targetCloudDisk.TargetCloudDiskActivity;
import com.peltetec.ui.other.CaptureActivity;
import com.peltetec.ui.other.SpecificationActivity;
import com.peltetec.ui.task.TaskActivity;
import com.peltetec.ui.task.taskDetail.TaskDetailActivity;
import com.peltetec.ui.web.WebActivity;
import com.peltetec.utils.Const;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudDiskJobsTest {

    @Test
    public void addACloudDiskAndSeeItListed() {
        // This test does not use DiskSession.signIn; the screen signs in from the phone and token
        // extras, and a non-empty SIGN_LOGIN confirms it has done so.
        TestServer.ensureStarted();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CloudDiskActivity.class)
                .putExtra(CloudDiskActivity.PHONE, "13900000002").putExtra(CloudDiskActivity.TOKEN, "t");
        CloudDiskActivity disks = Robolectric.buildActivity(CloudDiskActivity.class, start).setup().get();
        TestServer.waitFor(() -> !Const.SIGN_LOGIN.isEmpty());
        // the title bar sits above the list; the header's link opens the transfer allowance screen
        int[] back = new int[2], list = new int[2];
        disks.findViewById(R.id.ib_back).getLocationInWindow(back);
        disks.findViewById(R.id.refreshLayout).getLocationInWindow(list);
        assertTrue(back[1] < list[1]);
        TextView spec = disks.findViewById(R.id.specification);
        assertEquals(disks.getString(R.string.help_specification), spec.getText().toString());
        Finger.tap(spec);
        // The specification screen must be the first activity that the disk list starts.
        assertEquals(SpecificationActivity.class.getName(), shadowOf(disks).getNextStartedActivity().getComponent().getClassName());

        AddCloudDiskActivity add = Robolectric.buildActivity(AddCloudDiskActivity.class).setup().get();
        final RecyclerView types = add.findViewById(R.id.recyclerView);
        // The disk types load asynchronously; more than one row means row 1 exists.
        TestServer.waitFor(() -> types.getAdapter().getItemCount() > 1);
        // a network disk opens its consent page, where the person allows the access
        Finger.tap(row(types, 1));
        // The add screen sets RESULT_OK and starts the consent web screen, whose intent is taken
        // next.
        TestServer.waitFor(() -> shadowOf(add).getResultCode() == Activity.RESULT_OK);
        WebActivity consent = Robolectric.buildActivity(WebActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // The consent page's text comes from the server, fetched at the URL that the web view last
        // loaded.
        String url = shadowOf((WebView) consent.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(TestServer.web(url, null).contains("<button>允许</button>"));
        // The second call, with an empty string instead of null, gives the consent.
        TestServer.web(url, "");

        // a box from the smart storage types, by its number
        Finger.tap(row(types, 4));
        // The device screen is built from the intent that tapping row 4 started.
        AddHardActivity box = Robolectric.buildActivity(AddHardActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ((EditText) box.findViewById(R.id.et_hard_no)).setText("BOX-0001");
        Finger.tap(box.findViewById(R.id.btn_confirm));
        // The device screen finishes once the server accepts the number.
        TestServer.waitFor(box::isFinishing);

        // A refresh reloads the list, so it now shows the consented disk and the device.
        disks.onRefresh();
        final RecyclerView mine = disks.findViewById(R.id.recyclerView);
        // header view, the "clouds" section and its disk, the "devices" section and its box, footer view
        TestServer.waitFor(() -> mine.getAdapter().getItemCount() == 6);
    }

    @Test
    public void scanAQnapCodeToBindTheBox() throws Exception {
        // DiskSession signs in directly, so this test skips the disk list screen.
        DiskSession.signIn("13900000014");
        // The scanner screen opens the camera, so permission is granted before it is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AddCloudDiskActivity add = Robolectric.buildActivity(AddCloudDiskActivity.class).setup().get();
        RecyclerView types = add.findViewById(R.id.recyclerView);
        // More than five rows means row 5 is loaded.
        TestServer.waitFor(() -> types.getAdapter().getItemCount() > 5);
        // the QNAP row of the smart storage types
        Finger.tap(row(types, 5));
        QnapActivity screen = Robolectric.buildActivity(QnapActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        Finger.tap(screen.findViewById(R.id.cloud_scan));
        // The scan intent is kept so the result can be delivered against it.
        Intent scan = shadowOf(screen).getNextStartedActivity();
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // the camera sees a blank wall first, then the box's code
        BitMatrix code = new QRCodeWriter().encode("qnap://bind?box=NAS-7", BarcodeFormat.QR_CODE, 200, 200);
        // A 240×240 NV21 buffer is 240·240·3/2 = 86400 bytes; only the first 57600 (the Y plane)
        // are drawn on.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        // All bytes at 255 give a blank white frame with no code in it, which must not decode.
        Arrays.fill(frame, (byte) 255);
        assertFalse(camera.handleFrame(frame, 240, 240));
        // Dark modules become 0 in the Y plane with a 20 px margin, e.g. module (0, 0) lands at
        // index 20·240 + 20 = 4820; 20 + 200 + 20 fills the 240 width.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) if (code.get(x, y)) frame[(y + 20) * 240 + x + 20] = 0;
        assertTrue(camera.handleFrame(frame, 240, 240));
        // Robolectric does not route activity results, so the camera's result code and intent are
        // handed to the device screen here.
        shadowOf(screen).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TestServer.waitFor(screen::isFinishing);
        assertEquals("已添加QNAP NAS", ShadowToast.getTextOfLatestToast());
        // Checks the server as well: the account's clouds, queried with the current sign token,
        // must include one with cloud code hdQnap.
        assertTrue(DiskSession.api().myCloud(JsonRPCRequest.create("myCloud", Const.SIGN_LOGIN)).blockingFirst()
                .getResult().getData().stream().anyMatch(d -> "hdQnap".equals(d.getCloudCode())));
    }

    @Test
    public void browseADisksFoldersImagesAndVideos() {
        DiskSession.signIn("13900000011");
        CloudDiskFileListActivity screen = openFiles(DiskSession.grant("baidu"));
        // folders first, then files by name; a tapped folder opens on top
        RecyclerView all = list(screen, FileAllFragment.class);
        TestServer.waitFor(() -> names(all).equals(Arrays.asList("Photos", "notes.txt", "trip.mp4")));
        Finger.tap(row(all, 0));
        // Idling runs the fragment transaction that puts the folder's listing on top.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The list is looked up again, because the folder opened in a new fragment.
        RecyclerView photos = list(screen, FileAllFragment.class);
        TestServer.waitFor(() -> names(photos).equals(Arrays.asList("beach.jpg", "kids.png")));
        screen.onBackPressed();
        // Back pops the folder, leaving exactly one back-stack entry.
        assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());

        // the image and video tabs load when shown
        ViewPager pager = top(screen).getView().findViewById(R.id.viewpager);
        RecyclerView images = list(screen, FileImageFragment.class);
        RecyclerView videos = list(screen, FileVideoFragment.class);
        // Selecting a tab makes it load; the image tab lists only the two pictures.
        pager.setCurrentItem(1);
        TestServer.waitFor(() -> names(images).equals(Arrays.asList("beach.jpg", "kids.png")));
        pager.setCurrentItem(2);
        TestServer.waitFor(() -> names(videos).equals(Arrays.asList("trip.mp4")));
    }

    @Test
    public void turningThePhoneKeepsOneListingSoBackLeaves() {
        DiskSession.signIn("13900000015");
        // The granted disk goes in as the "AuthCloudDisk" extra, the same key openFiles uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudDiskFileListActivity.class).putExtra("AuthCloudDisk", DiskSession.grant("baidu"));
        ActivityController<CloudDiskFileListActivity> files = Robolectric.buildActivity(CloudDiskFileListActivity.class, intent).setup();
        // Recreate mimics a configuration change; the fragments must not be added a second time.
        files.recreate();
        RecyclerView all = list(files.get(), FileAllFragment.class);
        TestServer.waitFor(() -> names(all).size() == 3);
        files.get().onBackPressed();
        // A single back press must finish the activity, which shows no extra listing was stacked
        // by the recreation.
        assertTrue(files.get().isFinishing());
    }

    @Test
    public void copyFilesIntoAnAlbumAndWatchTheTaskRunFinishAndFail() {
        DiskSession.signIn("13900000012");
        CloudDiskFileListActivity screen = openFiles(DiskSession.grant("baidu"));
        RecyclerView all = list(screen, FileAllFragment.class);
        TestServer.waitFor(() -> names(all).size() == 3);
        Finger.tap(row(all, 1).findViewById(R.id.checkBox));   // notes.txt (1 KB)
        Finger.tap(row(all, 2).findViewById(R.id.checkBox));   // trip.mp4 (5 MB, more than the album's 4 MB)
        // The first tool in the bar starts the album picker for the checked files.
        Finger.tap(((ViewGroup) top(screen).getView().findViewById(R.id.toolsLayout)).getChildAt(0));

        HeAlbumActivity albums = Robolectric.buildActivity(HeAlbumActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView albumList = albums.findViewById(R.id.fileList);
        TestServer.waitFor(() -> names(albumList).equals(Arrays.asList("Family", "Travel")));
        Finger.tap(albums.findViewById(R.id.tv_start));
        // Start with no album picked only shows a toast.
        assertEquals("请选择相册", ShadowToast.getTextOfLatestToast());
        Finger.tap(row(albumList, 1).findViewById(R.id.checkBox));
        Finger.tap(albums.findViewById(R.id.tv_start));
        // The positive answer to the task dialog must open the task list.
        Intent tasksIntent = confirmTask(albums);
        assertEquals(TaskActivity.class.getName(), tasksIntent.getComponent().getClassName());

        // each look at the task list copies one more file: first notes.txt
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, tasksIntent).setup().get();
        RecyclerView taskList = tasks.findViewById(R.id.taskList);
        // The task's state text must read the in-progress wording while the first file is copied.
        TestServer.waitFor(() -> taskList.getAdapter().getItemCount() > 0 && "传输中".equals(taskState(taskList)));
        // the row names both disks with their accounts
        assertEquals(tasks.getString(R.string.start_cloud_name_id, "百度网盘", "13900000012"), text(row(taskList, 0), R.id.tv_start_cloud_name_id));
        assertEquals(tasks.getString(R.string.target_cloud_name_id, "和家相册", "13900000012"), text(row(taskList, 0), R.id.tv_target_cloud_name_id));
        Finger.tap(row(taskList, 0).findViewById(R.id.rl_task));
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
        ViewPager pages = detail.findViewById(R.id.viewpager);
        // Detail page 0 lists the files still to go, page 1 those done, and page 2 those that
        // failed.
        RecyclerView running = page(detail, 0);
        TestServer.waitFor(() -> names(running).equals(Arrays.asList("trip.mp4")));
        pages.setCurrentItem(1);
        TestServer.waitFor(() -> names(page(detail, 1)).equals(Arrays.asList("notes.txt")));

        // then trip.mp4, which does not fit the album
        tasks.onRefresh();
        // After the next look, the state text must read the completed wording.
        TestServer.waitFor(() -> "传输完成".equals(taskState(taskList)));
        pages.setCurrentItem(2);
        // The file that does not fit the album ends on the failure page.
        TestServer.waitFor(() -> names(page(detail, 2)).equals(Arrays.asList("trip.mp4")));
    }

    @Test
    public void backUpAFileIntoAFolderOfAnotherDisk() {
        DiskSession.signIn("13900000013");
        AuthCloudDisk tianyi = DiskSession.grant("tianyi");
        CloudDiskFileListActivity screen = openFiles(DiskSession.grant("baidu"));
        RecyclerView all = list(screen, FileAllFragment.class);
        TestServer.waitFor(() -> names(all).size() == 3);
        Finger.tap(row(all, 1).findViewById(R.id.checkBox));   // notes.txt
        // The second tool in the bar starts a backup to another disk.
        Finger.tap(((ViewGroup) top(screen).getView().findViewById(R.id.toolsLayout)).getChildAt(1));

        // the disks on offer as targets, in a sheet once they have loaded; tianyi was granted first
        RecyclerView targets = TestServer.inDialog(R.id.recycler_view);
        // Row 0 is the disk granted first.
        Finger.tap(row(targets, 0));
        TargetCloudDiskActivity target = Robolectric.buildActivity(TargetCloudDiskActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView folders = target.findViewById(R.id.fileList);
        TestServer.waitFor(() -> names(folders).size() == 3);
        Finger.tap(row(folders, 0));   // into Photos
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The folder's listing is a new fragment in fragment_container, so it is looked up again.
        RecyclerView inPhotos = target.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.fileList);
        TestServer.waitFor(() -> names(inPhotos).equals(Arrays.asList("beach.jpg", "kids.png")));
        Finger.tap(target.findViewById(R.id.tv_start));

        // Building the task screen is what moves the backup along; its reference is not needed.
        Robolectric.buildActivity(TaskActivity.class, confirmTask(target)).setup();
        // The id of the first entry in the target disk's root, the folder entered above, is used
        // to list that folder.
        String photos = DiskSession.folder(tianyi, "").get(0).getId();
        TestServer.waitFor(() -> names(DiskSession.folder(tianyi, photos)).contains("notes.txt"));
    }

    /** Waits for "task sent" and answers it with the positive button; returns the screen that opens next. */
    private static Intent confirmTask(Activity screen) {
        // Waits for an AlertDialog that is showing; an earlier, dismissed dialog would fail the
        // isShowing check.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling runs the work posted by the button, after which the screen must be finishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Returns the next intent the screen started, i.e. the screen that opens after the task
        // starts.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static CloudDiskFileListActivity openFiles(AuthCloudDisk disk) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudDiskFileListActivity.class).putExtra("AuthCloudDisk", disk);
        return Robolectric.buildActivity(CloudDiskFileListActivity.class, intent).setup().get();
    }

    private static Fragment top(FragmentActivity screen) {
        // The fragment currently in content_container is the top of the file screen; folders
        // opened later replace it.
        return screen.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    private static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> tab) {
        // The tabs are child fragments of the top fragment; the first one of the requested class
        // supplies its fileList.
        for (Fragment f : top(screen).getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.fileList);
        }
        // AssertionError fails the test with the missing tab's class named.
        throw new AssertionError("no tab " + tab);
    }

    private static RecyclerView page(TaskDetailActivity detail, int index) {
        // Relies on the activity's fragment list being in the same order as the detail pages.
        List<Fragment> pages = detail.getSupportFragmentManager().getFragments();
        return pages.get(index).getView().findViewById(R.id.recycler_view);
    }

    private static String taskState(RecyclerView taskList) {
        // Reads the state of the first task row only.
        return text(row(taskList, 0), R.id.tv_task_state);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
