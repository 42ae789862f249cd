/*
 * Robolectric tests for the account screens: the profile and its nickname, the version check and
 * update download, feedback, the protocol and terms pages, consent, upload settings and the cache,
 * logout, and avatar upload. Most tests first log in on the test server and load the full profile
 * through LoginAccountPresenter. Server-side effects are then confirmed by fetching the profile
 * again rather than trusting what the screen shows. The version check is steered by the system
 * properties mcloud.cfg.latestVersion and mcloud.cfg.latestUrl, which are set just around the taps
 * that use them and cleared in finally blocks so that later tests see the defaults.
 */
package com.chinamobile.mcloudtv.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.albums.LocalMediaProvider;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.data.Data;
import com.chinamobile.mcloudtv.phone.activity.AboutUsActivity;
import com.chinamobile.mcloudtv.phone.activity.CropActivity;
import com.chinamobile.mcloudtv.phone.activity.FeedbackActivity;
import com.chinamobile.mcloudtv.phone.activity.LaunchActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyPhotoNameActivity;
import com.chinamobile.mcloudtv.phone.activity.PersonalInfomationActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneNumberLoginActivity;
import com.chinamobile.mcloudtv.phone.activity.PhotoesShowActivity;
import com.chinamobile.mcloudtv.phone.activity.ServerTermActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadSettingActivity;
import com.chinamobile.mcloudtv.phone.activity.UsageProtocolActivity;
import com.chinamobile.mcloudtv.phone.presenter.LoginAccountPresenter;
import com.chinamobile.mcloudtv.phone.view.LoginAccountView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Logs in and fetches the full profile from the server, as the login screen does after login. */
    private static UserInfo loginWithProfile(String phone) {
        TestServer.login(phone);
        return fetchProfile(phone);
    }

    private static UserInfo fetchProfile(String phone) {
        // The presenter needs a view, but the test reads the result from CommonUtil instead, so
        // every call on this proxy does nothing and returns null.
        LoginAccountView ignore = (LoginAccountView) Proxy.newProxyInstance(LoginAccountView.class.getClassLoader(),
                new Class<?>[]{LoginAccountView.class}, (proxy, method, args) -> null);
        // Clearing the stored user info first means the wait below can only end on the profile
        // fetched now, not on one left from an earlier fetch.
        SharedPrefManager.putObject("user_info", null);
        new LoginAccountPresenter(RuntimeEnvironment.getApplication(), ignore).getUserInfo(phone);
        // A non-null nickname is what marks the profile as fully loaded; the user info alone may
        // already be present without it.
        TestServer.waitFor(() -> CommonUtil.getUserInfo() != null && CommonUtil.getUserInfo().getNickname() != null);
        return CommonUtil.getUserInfo();
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent started(Activity from, Class<?> expected) {
        // Each call removes one intent from the queue, so repeated calls check successive starts;
        // if nothing was started, next is null and the call fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static boolean dialogShowing() {
        // Any dialog shown during the test that is still showing counts; dismissed ones are
        // skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) return true;
        }
        return false;
    }

    /** Taps the positive button of the app's confirm dialog that is showing. */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // a box over the dimmed screen, not a window of its own
        View box = dialog.getWindow().getDecorView();
        // The height must be above zero and below the display height; this separates a laid-out
        // box from a window that fills the screen.
        assertTrue(box.getHeight() + " px tall", box.getHeight() > 0 && box.getHeight() < box.getResources().getDisplayMetrics().heightPixels);
        // FLAG_DIM_BEHIND set on the window is what dims the screen behind the box.
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        LoginTests.tap(dialog.findViewById(R.id.callback_dialog_tv_positive_custom));
    }

    @Test
    public void profileShowsTheNicknameAndRenamingStoresItOnTheServer() {
        loginWithProfile("13800000021");
        PersonalInfomationActivity info = open(PersonalInfomationActivity.class, null);
        // Before any rename, the name row shows the phone number used to log in.
        assertEquals("13800000021", ((TextView) info.findViewById(R.id.personal_name_tv)).getText().toString());

        LoginTests.tap(info.findViewById(R.id.personal_name_rela));
        Intent editor = started(info, ModifyPhotoNameActivity.class);
        ModifyPhotoNameActivity rename = open(ModifyPhotoNameActivity.class, editor);
        ((EditText) rename.findViewById(R.id.modify_photo_dialog_edit)).setText("Grandma");
        // The save button is enabled once a name has been typed.
        assertTrue(rename.findViewById(R.id.right_title_tv).isEnabled());
        LoginTests.tap(rename.findViewById(R.id.right_title_tv));
        assertTrue(rename.isFinishing());
        shadowOf(info).receiveResult(editor, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        // Waits for the profile screen to show the new name, then line below fetches the profile
        // again to prove the server stored it.
        TestServer.waitFor(() -> "Grandma".equals(((TextView) info.findViewById(R.id.personal_name_tv)).getText().toString()));
        assertEquals("Grandma", fetchProfile("13800000021").getNickname());
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() {
        loginWithProfile("13800000022");
        AboutUsActivity about = open(AboutUsActivity.class, null);
        // The version row shows the app's own version, V1.0.0.
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.aboutus_version_num_tv)).getText().toString());
        LoginTests.tap(about.findViewById(R.id.about_version_submit));
        String upToDate = about.getString(R.string.check_version_msg);
        // With the default latest version, the check ends in the up-to-date toast and leaves no
        // dialog showing.
        TestServer.waitFor(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialogShowing());

        // A latest version of 99999 is higher than the app's own, so the check offers an update.
        System.setProperty("mcloud.cfg.latestVersion", "99999");
        try {
            LoginTests.tap(about.findViewById(R.id.about_version_submit));
            // the loading dialog shows first; the update dialog, with its download bar, once the answer is in
            TestServer.inDialog(R.id.bottom_downloading_layout);
        } finally {
            System.clearProperty("mcloud.cfg.latestVersion");
        }
    }

    @Test
    public void aDownloadedUpdateIsHandedToTheInstallerThroughAContentUri() throws Exception {
        // the new version's package lies on the server
        byte[] pkg = {'P', 'K', 3, 4};
        // Data.put returns the path the package is served under; it becomes part of the download
        // URL below.
        String apk = Data.put(Data.folder("13800000027"), "FamilyAlbumTv.apk", pkg);
        // Storage permissions are granted so that the download can write the package to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's storage is where the app found it when it started (an earlier test's, when one ran first)
        ShadowEnvironment.setExternalStorageDirectory(new File(Config.SDCARD_PATH).getParentFile().toPath());
        // Me, then about
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Taps the Me tab, then its about row; the main screen's earlier starts were drained by
        // the loop above, so started sees the about screen.
        LoginTests.tap(main.findViewById(R.id.personal_layout));
        LoginTests.tap(main.findViewById(R.id.personal_about));
        AboutUsActivity about = open(AboutUsActivity.class, started(main, AboutUsActivity.class));
        System.setProperty("mcloud.cfg.latestVersion", "99999");
        System.setProperty("mcloud.cfg.latestUrl", Constant.SERVER + "download/" + apk);
        try {
            LoginTests.tap(about.findViewById(R.id.about_version_submit));
            TextView button = TestServer.inDialog(R.id.callback_dialog_tv_negate_custom);
            // The update dialog's button first carries the update label; tapping it downloads, the
            // label then turns into the install label, and a second tap starts the installer.
            assertEquals("立即更新", button.getText().toString());
            LoginTests.tap(button);
            TestServer.waitFor(() -> "立即安装".equals(button.getText().toString()));
            LoginTests.tap(button);
        } finally {
            System.clearProperty("mcloud.cfg.latestVersion");
            System.clearProperty("mcloud.cfg.latestUrl");
        }
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package is handed over as a content URI of the app's provider, with the
        // package-archive MIME type, not as a file path.
        assertEquals("content://com.chinamobile.mcloudtv.provider", install.getData().getScheme() + "://" + install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the URI back through the content resolver must give exactly the bytes the server
        // served.
        try (InputStream downloaded = about.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(pkg, downloaded.readAllBytes());
        }
    }

    @Test
    public void aFailedUpdateDownloadOffersToDownloadAgainAndLeavesNoPartOfThePackage() throws Exception {
        loginWithProfile("13800000028");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the package is not on the server; then the server sends its first bytes and the connection drops
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The ServerSocket on port 0 takes any free loopback port; this thread serves one
            // connection, reads request lines up to the blank line that ends the headers, then
            // answers.
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                    while (!request.readLine().isEmpty()) ;
                    // The header promises 4096 bytes but only four follow; closing the socket at
                    // the end of the try cuts the download short.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\nPK\3\4".getBytes(StandardCharsets.ISO_8859_1));
                    s.getOutputStream().flush();
                } catch (IOException ignored) {
                }
            }).start();
            // Two failing downloads in turn: a package missing from the test server, and the
            // truncated one from the socket above.
            for (String url : new String[]{Constant.SERVER + "download/missing", "http://127.0.0.1:" + server.getLocalPort() + "/FamilyAlbumTv.apk"}) {
                // A fresh about screen for each round, so the second round does not start from the
                // first round's dialog.
                AboutUsActivity about = open(AboutUsActivity.class, null);
                System.setProperty("mcloud.cfg.latestVersion", "99999");
                System.setProperty("mcloud.cfg.latestUrl", url);
                try {
                    LoginTests.tap(about.findViewById(R.id.about_version_submit));
                    TextView button = TestServer.inDialog(R.id.callback_dialog_tv_negate_custom);
                    LoginTests.tap(button);
                    // After the failure, the same button must turn into the download-again label
                    // and still be visible.
                    TestServer.waitFor(() -> "重新下载".equals(button.getText().toString()));
                    assertTrue(button.isShown());
                } finally {
                    System.clearProperty("mcloud.cfg.latestVersion");
                    System.clearProperty("mcloud.cfg.latestUrl");
                }
                // no broken package is left where the installer would take it from
                assertFalse(new File(Config.APK_PATH).exists());
            }
        }
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        loginWithProfile("13800000023");
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("Photos of the party load slowly");
        // Feedback is sent with the title bar's right button; the screen closes and a success
        // toast follows.
        LoginTests.tap(feedback.findViewById(R.id.right_title_tv));
        TestServer.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void protocolsAndTermsAreShown() throws Exception {
        AboutUsActivity about = open(AboutUsActivity.class, null);
        LoginTests.tap(about.findViewById(R.id.about_usage_protocol));
        UsageProtocolActivity usage = open(UsageProtocolActivity.class, started(about, UsageProtocolActivity.class));
        // The usage protocol is loaded from the bundled asset protocol.html.
        assertEquals("file:///android_asset/protocol.html", shadowOf((WebView) usage.findViewById(R.id.usage_webview)).getLastLoadedUrl());
        // A Scanner with the delimiter \A, which matches only at the start of input, returns the
        // whole asset in one next() call.
        assertTrue(new Scanner(usage.getAssets().open("protocol.html"), "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        LoginTests.tap(about.findViewById(R.id.about_privacy_policy));
        UsageProtocolActivity privacy = open(UsageProtocolActivity.class, started(about, UsageProtocolActivity.class));
        // The privacy page's loaded URL is fetched with TestServer.web and must contain its
        // heading.
        String page = TestServer.web(shadowOf((WebView) privacy.findViewById(R.id.usage_webview)).getLastLoadedUrl(), null);
        assertTrue(page, page.contains("<h2>隐私政策</h2>"));

        ServerTermActivity terms = open(ServerTermActivity.class, null);
        assertTrue(((TextView) terms.findViewById(R.id.server_content)).getText().toString().contains("读取通讯录"));
    }

    @Test
    public void agreeingToTheTermsStoresConsentAndMovesOn() {
        ServerTermActivity terms = open(ServerTermActivity.class, null);
        // Consent is false before the tap, stored as true after it, and the launch screen is
        // started next.
        assertFalse(SharedPrefManager.getBoolean("is_agree_server_term", false));
        LoginTests.tap(terms.findViewById(R.id.agree_server_ok));
        assertTrue(SharedPrefManager.getBoolean("is_agree_server_term", false));
        started(terms, LaunchActivity.class);
    }

    @Test
    public void settingsAreKeptAndTheCacheIsCleared() {
        loginWithProfile("13800000024");
        UploadSettingActivity settings = open(UploadSettingActivity.class, null);
        LoginTests.tap(settings.findViewById(R.id.upload_setting_toggle));
        LoginTests.tap(settings.findViewById(R.id.download_setting_toggle));
        LoginTests.tap(settings.findViewById(R.id.play_setting_toggle));
        // Each of the first three toggles flips its stored flag from false to true.
        assertTrue(SharedPrefManager.getBoolean("uoload_setting_flag", false));
        assertTrue(SharedPrefManager.getBoolean("download_setting_flag", false));
        assertTrue(SharedPrefManager.getBoolean("play_setting_flag", false));
        LoginTests.tap(settings.findViewById(R.id.wifi_backup_setting_toggle));
        LoginTests.tap(settings.findViewById(R.id.mobile_backup_setting_toggle));
        assertTrue(CommonUtil.getWifiBackupSetting());
        assertTrue(CommonUtil.getMobileBackupSetting());

        // notification starts on (the server's default) and is switched off on the server
        TestServer.waitFor(() -> settings.findViewById(R.id.news_notic_toggle).isClickable());
        // The notification toggle is tapped only once it is clickable, and the test waits again
        // for it to become clickable before reading the profile back.
        LoginTests.tap(settings.findViewById(R.id.news_notic_toggle));
        TestServer.waitFor(() -> settings.findViewById(R.id.news_notic_toggle).isClickable());
        // The server reports the notify setting as the string "false" once it is switched off.
        assertEquals("false", fetchProfile("13800000024").getIsNotify());

        LoginTests.tap(settings.findViewById(R.id.clear_cache_rl));
        confirmDialog();
        String cleared = settings.getString(R.string.clear_success);
        TestServer.waitFor(() -> cleared.equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the cache size reads 0M.
        assertEquals("0M", ((TextView) settings.findViewById(R.id.cache_size_tv)).getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        loginWithProfile("13800000025");
        // settings open from the main screen, which the logout closes too
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // The main screen was only created, not set up, yet logout must still finish it.
        UploadSettingActivity settings = open(UploadSettingActivity.class, null);
        LoginTests.tap(settings.findViewById(R.id.exit_tv));
        confirmDialog();
        TestServer.waitFor(settings::isFinishing);
        started(settings, PhoneNumberLoginActivity.class);
        // After logout the token is empty, the user info is null and the main screen is finishing.
        assertEquals("", SharedPrefManager.getString("token", ""));
        assertNull(CommonUtil.getUserInfo());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPickedAvatarIsUploadedAndSetOnTheServer() throws Exception {
        loginWithProfile("13800000026");
        assertNull(CommonUtil.getFamilyCloud()); // a new user without a family album
        // A 64 by 64 JPEG in the cache directory serves as the picture to pick.
        File me = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(me)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // FILES is a static list shared across tests; clearing it first leaves only this picture,
        // which the one-child grid check below relies on.
        LocalMediaProvider.FILES.clear();
        LocalMediaProvider.FILES.add(me);
        // Registers the provider under the authority "media" so the photo screen can list the
        // picture.
        Robolectric.buildContentProvider(LocalMediaProvider.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Me, then the profile
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        LoginTests.tap(main.findViewById(R.id.personal_layout));
        LoginTests.tap(main.findViewById(R.id.personal_head_layout));
        PersonalInfomationActivity info = open(PersonalInfomationActivity.class, started(main, PersonalInfomationActivity.class));
        LoginTests.tap(info.findViewById(R.id.rl_edit_icon));
        // The photo source is chosen in a PopupWindow, reached through the application shadow's
        // latest popup.
        LoginTests.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo));
        Intent picking = started(info, PhotoesShowActivity.class);
        PhotoesShowActivity photos = open(PhotoesShowActivity.class, picking);
        RecyclerView grid = photos.findViewById(R.id.photo_show_recycler);
        TestServer.waitFor(() -> grid.getChildCount() == 1);
        LoginTests.tap(grid.getChildAt(0));
        Intent cropping = started(photos, CropActivity.class);
        CropActivity crop = open(CropActivity.class, cropping);
        LoginTests.tap(crop.findViewById(R.id.true_crop));
        // Results travel back innermost first: the crop screen's result goes to the photo screen,
        // then the photo screen's result goes to the profile screen.
        shadowOf(photos).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(info).receiveResult(picking, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        // the screen sets the uploaded picture on the server and reads the profile back
        TestServer.waitFor(() -> !"".equals(CommonUtil.getUserInfo().getUserImageURL()));
        String url = fetchProfile("13800000026").getUserImageURL();
        // The crop screen's pathUri extra names the cropped file; the server must hold exactly its
        // bytes.
        File cropped = new File(Uri.parse(shadowOf(crop).getResultIntent().getStringExtra("pathUri")).getPath());
        try (InputStream held = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), held.readAllBytes());
        }
        // the profile shows the avatar from its URL, not its stand-in picture
        ImageView head = open(PersonalInfomationActivity.class, null).findViewById(R.id.personal_head_cv);
        // A newly opened profile must show a drawable that was not created from the default head
        // portrait resource.
        TestServer.waitFor(() -> head.getDrawable() != null
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.ic_public_headportrait);
    }
}
