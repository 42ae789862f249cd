/*
 * Robolectric tests that drive the phone app's TV features against the test server, using the Tv
 * helper and TestServer. They confirm a TV login from a scanned QR code, send chosen cloud photos
 * to a bound TV or a PC share on the LAN, cast a photo to a found TV, and check that the AI screen
 * setting remembers its TV. A static block sets the list of TVs the cast layer reports before any
 * test runs; the no-TV test empties it and restores it in finally. Effects on the server are
 * checked through its admin endpoints, such as TV login status and issued-instruction messages.
 */
package com.chinamobile.mcloudtv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.AlbumDetailDataBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.activity.AIScreenSettingActivity;
import com.chinamobile.mcloudtv.phone.activity.AddToDeviceActivity;
import com.chinamobile.mcloudtv.phone.activity.AddtoDeviceConnectedActivity;
import com.chinamobile.mcloudtv.phone.activity.CheckPictureActivity;
import com.chinamobile.mcloudtv.phone.activity.ConfirmLoginTvActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TvJobsTest {

    /** The TVs on the phone's network, as the cast SDK is told of them (the last entry is malformed). */
    private static final String TV = "Living room TV";
    private static final String TVS = TV + "@127.0.0.1:7100,Bedroom TV@127.0.0.1:7101,Hall TV";

    static {
        // Set in a static block so the value is in place before the first test starts; any test
        // that changes it must restore this same string.
        System.setProperty("mcloud.cast.devices", TVS);
    }

    @Test
    public void scannedQrCodeConfirmsTheTvLoginOnce() throws Exception {
        Tv.cloud("13800000111");
        JsonObject ask = new JsonObject();
        ask.addProperty("channelSrc", "10000023");
        ask.addProperty("mmSource", "tvbox");
        // The TV side asks the server for a login code. The reply carries the QR text to scan and
        // the guid used to poll the login status.
        JsonObject tv = Tv.call("admin/tvLoginGuid", "", ask);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // At least one of the simulated camera frames must decode, or the test stops here.
        assertTrue(scan(capture, tv.get("qrText").getAsString()));
        // Intents queued by the main screen's setup are dropped, so the next intent is the one
        // started from the scan result.
        shadowOf(main).clearNextStartedActivities();
        // The capture result is passed to onActivityResult directly, since Robolectric does not
        // route it on its own.
        main.onActivityResult(0, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent confirmIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmLoginTvActivity.class.getName(), confirmIntent.getComponent().getClassName());

        ConfirmLoginTvActivity confirm = Robolectric.buildActivity(ConfirmLoginTvActivity.class, confirmIntent).setup().get();
        Tv.click(confirm.findViewById(R.id.comfirm_login));
        TestServer.waitFor(confirm::isFinishing);
        JsonObject poll = new JsonObject();
        poll.addProperty("guid", tv.get("guid").getAsString());
        // After the confirm screen finishes, polling the same guid must show the TV logged in as
        // this account.
        JsonObject status = Tv.call("admin/tvLoginStatus", "", poll);
        assertTrue(status.get("loggedIn").getAsBoolean());
        assertEquals("13800000111", status.get("account").getAsString());

        // the same code again: the server refuses it and the confirm button comes back
        ConfirmLoginTvActivity again = Robolectric.buildActivity(ConfirmLoginTvActivity.class, confirmIntent).setup().get();
        View button = again.findViewById(R.id.comfirm_login);
        Tv.click(button);
        // The button is disabled while the request runs and enabled again when the refusal
        // returns, with the screen left open.
        assertFalse(button.isEnabled());
        TestServer.waitFor(button::isEnabled);
        assertFalse(again.isFinishing());
    }

    /** Camera frames of the TV's QR code as a person aims the phone (nearer, farther, turned) until the scanner reads one. */
    private static boolean scan(CaptureActivity capture, String text) throws Exception {
        // At most four frames are tried: two turns, each at sizes 150 and 240; the next size, 330,
        // fails the bound.
        for (int turn = 0; turn < 2; turn++) {
            for (int size = 150; size <= 240; size += 90) {
                BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
                // The buffer is laid out as a 320 by 320 frame in 4:2:0 form: 102400 luminance
                // bytes followed by half as many chroma bytes, 153600 in all. Only the luminance
                // plane is drawn.
                byte[] frame = new byte[320 * 320 * 3 / 2];
                // Every byte starts at 255, a white page, and the code's dark modules are set to
                // 0.
                Arrays.fill(frame, (byte) 255);
                // Centres the code in the frame: the offset is 85 for size 150 and 40 for size
                // 240.
                int off = (320 - size) / 2;
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        // On turn 1 the matrix is read a quarter turn rotated, so pixel (x, y)
                        // takes module (y, size-1-x); at size 150, pixel (0, 0) takes module (0,
                        // 149).
                        if (turn == 0 ? qr.get(x, y) : qr.get(y, size - 1 - x)) frame[(y + off) * 320 + x + off] = 0;
                    }
                }
                // Returns at the first frame the scanner decodes; false comes back only when all
                // four frames fail.
                if (capture.handleFrame(frame, 320, 320)) return true;
            }
        }
        return false;
    }

    @Test
    public void chosenCloudFilesAreSentToTheBoundTv() throws Exception {
        FamilyCloud cloud = Tv.cloud("13800000112");
        JsonObject info = new JsonObject();
        info.addProperty("clientID", "TV-0112");
        info.addProperty("clientType", "4");
        info.addProperty("clientVersion", "2.1.0");
        info.addProperty("deviceInfo", "android|9|box|sn1|Skyworth|55E");
        JsonObject bind = new JsonObject();
        bind.add("info", info);
        // Binding registers the TV client under this account, so the device list can offer it.
        Tv.call("push/v1/bindinfos/action/add", "13800000112", bind);
        ContentInfo photo = Tv.photo("13800000112", cloud.getCloudID());
        // The selection cache is a shared singleton, so it is cleared before this test's one photo
        // is added.
        AlbumDetaiCache.getInstance().clearSelectedContentInfoList();
        AlbumDetaiCache.getInstance().addSelectedContentInfoList(photo);

        Intent intent = new Intent().putExtra(AddToDeviceActivity.CLOUD_ID, cloud.getCloudID())
                .putExtra(AddToDeviceActivity.CLOUD_PATH, photo.getParentCatalogId());
        AddToDeviceActivity devices = Robolectric.buildActivity(AddToDeviceActivity.class, intent).setup().get();
        RecyclerView list = devices.findViewById(R.id.recycler_view);
        // The bound TV shows up only after the list's server call, so the test waits for its row
        // before tapping it.
        TestServer.waitFor(() -> Tv.row(list, R.id.tv_name, "Skyworth 55E") != null);
        Tv.click(Tv.row(list, R.id.tv_name, "Skyworth 55E"));
        Intent connected = shadowOf(devices).getNextStartedActivity();
        assertEquals(AddtoDeviceConnectedActivity.class.getName(), connected.getComponent().getClassName());

        AddtoDeviceConnectedActivity send = Robolectric.buildActivity(AddtoDeviceConnectedActivity.class, connected).setup().get();
        Tv.click(send.findViewById(R.id.ll_start));
        // The transmission page becoming visible marks that the send step has run.
        TestServer.waitFor(() -> send.findViewById(R.id.defaultpage_transmission).getVisibility() == View.VISIBLE);
        JsonObject kind = new JsonObject();
        kind.addProperty("kind", "instructionIssued");
        String sent = "";
        // Of the instructions the server issued, the last one for this TV's client ID is kept; if
        // none matches, the empty string fails the check below.
        for (JsonElement m : Tv.call("admin/messages", "", kind).getAsJsonArray("messages")) {
            if ("TV-0112".equals(m.getAsJsonObject().get("clientID").getAsString())) sent = m.getAsJsonObject().get("instructionCont").getAsString();
        }
        assertTrue(sent, sent.contains(photo.getContentID()));
    }

    /** The LAN scan finds a PC (a test host in its own network namespace, src/test/sh/lan-pc.sh) that shares a folder. */
    @Test
    public void chosenCloudFilesAreCopiedIntoAPcsSharedFolderFoundOnTheLan() throws Exception {
        File share = Files.createTempDirectory("family").toFile();
        File log = new File(share.getPath() + ".log");
        // The script gets the share's path and writes its output to a log file. If its exit code
        // is not 0, the log's text becomes the failure message.
        Process pc = new ProcessBuilder("sh", "src/test/sh/lan-pc.sh", share.getPath()).redirectErrorStream(true).redirectOutput(log).start();
        assertEquals(new String(Files.readAllBytes(log.toPath()), "UTF-8"), 0, pc.waitFor());
        try {
            FamilyCloud cloud = Tv.cloud("13800000115");
            ContentInfo photo = Tv.photo("13800000115", cloud.getCloudID());
            AlbumDetaiCache.getInstance().clearSelectedContentInfoList();
            AlbumDetaiCache.getInstance().addSelectedContentInfoList(photo);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent intent = new Intent().putExtra(AddToDeviceActivity.CLOUD_ID, cloud.getCloudID())
                    .putExtra(AddToDeviceActivity.CLOUD_PATH, photo.getParentCatalogId());
            AddToDeviceActivity devices = Robolectric.buildActivity(AddToDeviceActivity.class, intent).setup().get();
            RecyclerView list = devices.findViewById(R.id.recycler_view);
            // The LAN device row is found by its description text once the scan lists it.
            TestServer.waitFor(() -> Tv.row(list, R.id.tv_des, "硬件设备") != null);
            Tv.click(Tv.row(list, R.id.tv_des, "硬件设备"));
            Dialog login = ShadowDialog.getLatestDialog();
            // The login dialog that opens for the device is accepted at once with its OK button.
            Tv.click(login.findViewById(R.id.tv_ok));
            TestServer.waitFor(() -> Tv.row(list, R.id.tv_name, "family") != null);
            // The share's row is selected through its select control; the title's right action
            // then starts the copy.
            Tv.click(Tv.row(list, R.id.tv_name, "family").findViewById(R.id.ll_select));
            Tv.click(devices.findViewById(R.id.right_title_tv));
            // on a mobile network the copy is confirmed once
            Tv.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
            File copy = new File(share, photo.getContentName());
            // The copy runs in the background and the file can exist before it is complete, so the
            // test polls its length until it reaches 3.
            TestServer.waitFor(() -> copy.length() == 3);
            TestServer.waitFor(() -> "1个文件传输成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs even when a step above failed, so the PC host does not outlive the test.
            new ProcessBuilder("sh", "src/test/sh/lan-pc.sh", "stop").redirectErrorStream(true).redirectOutput(log).start().waitFor();
        }
    }

    @Test
    public void photoCastToAFoundTvShowsThePlayingState() throws Exception {
        FamilyCloud cloud = Tv.cloud("13800000113");
        ContentInfo photo = Tv.photo("13800000113", cloud.getCloudID());
        AlbumInfo album = new AlbumInfo();
        album.setPhotoID(photo.getParentCatalogId());
        album.setPhotoName("Trip");
        album.setCloudID(cloud.getCloudID());
        album.setCommonAccountInfo(cloud.getCommonAccountInfo());
        // The viewer reads its photos from these singletons, so old data is cleared and only this
        // photo set; photo_position 0 selects it.
        AlbumDetailDataBean.getInstance().setData(null);
        AlbumDetaiCache.getInstance().clear();
        AlbumDetaiCache.getInstance().setContentInfos(Collections.singletonList(photo));
        Intent intent = new Intent().putExtra("album_info", album).putExtra("photo_position", 0);
        // The controller is kept so the viewer can be paused, stopped and destroyed at the end of
        // the test.
        ActivityController<CheckPictureActivity> viewer = Robolectric.buildActivity(CheckPictureActivity.class, intent).setup();
        CheckPictureActivity screen = viewer.get();

        Tv.click(screen.findViewById(R.id.act_preveiew_more_rl));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tv.click(menu.getContentView().findViewById(R.id.tv_show));
        // The cast item opens a second popup that holds the device list.
        PopupWindow devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = devices.getContentView().findViewById(R.id.deviceList);
        TestServer.waitFor(() -> Tv.row(list, R.id.deviceName, TV) != null);
        // The well-formed Bedroom TV entry is listed, and the malformed Hall TV entry never is.
        assertTrue(Tv.row(list, R.id.deviceName, "Bedroom TV") != null && Tv.row(list, R.id.deviceName, "Hall TV") == null);
        Tv.click(Tv.row(list, R.id.deviceName, TV));
        // Moving the main looper's clock 600 ms lets the delayed step after the tap run, after
        // which the device popup has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(devices.isShowing());

        Tv.click(screen.findViewById(R.id.act_preveiew_more_rl));
        assertTrue(menu.isShowing());
        ImageView tvIcon = menu.getContentView().findViewById(R.id.iv_screen_tv);
        // Once casting has started, the menu's TV icon shows the casting drawable.
        assertEquals(R.drawable.phone_ai_screening_tv, shadowOf(tvIcon.getDrawable()).getCreatedFromResId());
        // leaving the viewer ends the casting
        viewer.pause().stop().destroy();
    }

    /** With no TV on the network, the photo viewer's cast list and the AI screen say so and offer a new search. */
    @Test
    public void withNoTvOnTheNetworkCastingOffersToSearchAgain() throws Exception {
        // An empty device list means the search finds no TV; finally restores the shared list for
        // the tests that follow.
        System.setProperty("mcloud.cast.devices", "");
        try {
            FamilyCloud cloud = Tv.cloud("13800000116");
            ContentInfo photo = Tv.photo("13800000116", cloud.getCloudID());
            AlbumInfo album = new AlbumInfo();
            album.setPhotoID(photo.getParentCatalogId());
            album.setCloudID(cloud.getCloudID());
            album.setCommonAccountInfo(cloud.getCommonAccountInfo());
            AlbumDetailDataBean.getInstance().setData(null);
            AlbumDetaiCache.getInstance().clear();
            AlbumDetaiCache.getInstance().setContentInfos(Collections.singletonList(photo));
            CheckPictureActivity screen = Robolectric.buildActivity(CheckPictureActivity.class,
                    new Intent().putExtra("album_info", album).putExtra("photo_position", 0)).setup().get();
            Tv.click(screen.findViewById(R.id.act_preveiew_more_rl));
            Tv.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_show));
            View cast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            TestServer.waitFor(() -> cast.findViewById(R.id.noDeviceView).isShown());
            Tv.click(cast.findViewById(R.id.research));
            // After a new search the no-device view shows again.
            TestServer.waitFor(() -> cast.findViewById(R.id.noDeviceView).isShown());

            SharedPrefManager.putBoolean("is_agree_zhinengtouping_disclaimer", true);
            // Consent is marked given and no TV is remembered, so the setting screen opens on a
            // fresh search.
            SharedPrefManager.putString(AIScreenSettingActivity.KEY_AI_SCREEN, "");
            Activity setting = Robolectric.buildActivity(AIScreenSettingActivity.class).setup().get();
            // running moves the clock on each poll, so the screen's delayed search gets to run
            // inside the wait.
            TestServer.waitFor(() -> running(setting) && setting.findViewById(R.id.noDeviceView).isShown());
            Tv.click(setting.findViewById(R.id.researchButton));
            TestServer.waitFor(() -> running(setting) && setting.findViewById(R.id.noDeviceView).isShown());
            // The repeated search ends with the search-failed toast.
            assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("mcloud.cast.devices", TVS);
        }
    }

    /** Moves the paused main looper's clock on, as the screen's delayed search needs. */
    private static boolean running(Activity screen) {
        // Each call moves the clock 100 ms, so a waitFor loop that polls this helper advances time
        // step by step until its condition holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return !screen.isFinishing();
    }

    @Test
    public void aiScreenRemembersTheTvItMirrorsTo() throws Exception {
        TestServer.login("13800000114");
        SharedPrefManager.putBoolean("is_agree_zhinengtouping_disclaimer", true);
        SharedPrefManager.putString(AIScreenSettingActivity.KEY_AI_SCREEN, "");
        Activity setting = Robolectric.buildActivity(AIScreenSettingActivity.class).setup().get();
        RecyclerView list = setting.findViewById(R.id.deviceList);
        // Lets the screen's delayed search start before the test waits for the list to fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestServer.waitFor(() -> Tv.row(list, R.id.deviceName, TV) != null);
        Tv.click(Tv.row(list, R.id.deviceName, TV).findViewById(R.id.contentLayout));
        // Tapping the row's content area opens its function area, which holds the mirroring
        // toggle.
        TestServer.waitFor(() -> Tv.row(list, R.id.deviceName, TV).findViewById(R.id.functionLayout).getVisibility() == View.VISIBLE);
        Tv.click(Tv.row(list, R.id.deviceName, TV).findViewById(R.id.toggleButton));
        // Turning the toggle on stores this TV under KEY_AI_SCREEN.
        assertTrue(SharedPrefManager.getString(AIScreenSettingActivity.KEY_AI_SCREEN, "").contains(TV));

        // the next visit shows that TV connected and mirroring without a new search
        Activity next = Robolectric.buildActivity(AIScreenSettingActivity.class).setup().get();
        // No looper time passes before this lookup, so the row must already be built from the
        // stored TV rather than from a new search.
        View row = Tv.row(next.findViewById(R.id.deviceList), R.id.deviceName, TV);
        assertEquals(View.VISIBLE, row.findViewById(R.id.isConnect).getVisibility());
        assertTrue(((ToggleButton) row.findViewById(R.id.toggleButton)).isChecked());
        // leaving that visit keeps the phone mirroring to the TV
        next.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After the back press and an idle, the latest toast must not be the disconnect message,
        // so leaving the screen has not ended the mirroring.
        assertNotEquals("断开连接成功", ShadowToast.getTextOfLatestToast());
    }
}
