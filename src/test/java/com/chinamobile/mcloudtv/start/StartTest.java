/*
 * Checks the routes the app takes at start by driving it through StartApp's helpers, which play
 * the user's part. launch opens the launcher screen, next acts on a screen and opens the one the
 * app starts, and route only returns the started intent without opening it. Preferences written in
 * a test give the state an earlier start would have left.
 */
package com.chinamobile.mcloudtv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.phone.activity.GuideActivity;
import com.chinamobile.mcloudtv.phone.activity.LaunchActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneNumberLoginActivity;
import com.chinamobile.mcloudtv.phone.activity.SplashActivity;
import com.chinamobile.mcloudtv.phone.customview.ProtocalDialog;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.io.File;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The routes of the app's start, driven as a user starts the app (see StartApp). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestServer.ensureStarted();
        // Drains every started intent and forgets the shown screen, so waitForStart sees only what
        // this test starts.
        StartApp.reset();
    }

    @Test
    public void newUserAgreesIsGuidedAndReachesLogin() throws Exception {
        Activity launch = StartApp.launch();
        // next taps the agreement's positive button when it is up, so reaching the guide should
        // also have stored the agreement as accepted.
        Activity guide = StartApp.next(launch);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(SharedPrefManager.getBoolean("is_agree_privacy_treaty", false));
        Activity login = StartApp.next(guide);
        assertTrue(login instanceof PhoneNumberLoginActivity);
        // the guide is shown once
        StartApp.reset();
        // After a reset, a second launch must route anywhere but the guide.
        assertNotEquals(GuideActivity.class.getName(), StartApp.route(StartApp.launch()).getComponent().getClassName());
    }

    @Test
    public void decliningTheAgreementLeavesTheApp() throws Exception {
        Activity launch = StartApp.launch();
        assertTrue(launch instanceof LaunchActivity);
        ProtocalDialog agreement = StartApp.agreementShown();
        // agreementShown has already played the page-finished callback, because the WebView loads
        // nothing; this checks the last URL the dialog asked it to load.
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) agreement.findViewById(R.id.message)).getLastLoadedUrl());
        assertTrue(new Scanner(launch.getAssets().open("privacy.html"), "UTF-8").useDelimiter("\\A").next().contains("隐私政策"));
        // Declining must finish the launch screen, start nothing within 500 ms, and leave the
        // agreement flag false.
        Finger.tap(agreement.findViewById(R.id.negativeButton));
        assertTrue(launch.isFinishing());
        assertNull(StartApp.waitForStart(launch, 500));
        assertTrue(!SharedPrefManager.getBoolean("is_agree_privacy_treaty", false));
    }

    @Test
    public void loggedInUserReachesHome() throws Exception {
        TestServer.login("13800000001");
        // what a first start left behind: the agreement accepted and the guide seen
        SharedPrefManager.putBoolean("is_agree_privacy_treaty", true);
        SharedPrefManager.putBoolean("is_first_launch_v_1_4", false);
        assertEquals(MainActivity.class.getName(), StartApp.route(StartApp.launch()).getComponent().getClassName());
    }

    @Test
    public void tokenOlderThanTwentyDaysIsRefreshedBeforeHome() throws Exception {
        TestServer.login("13800000002");
        SharedPrefManager.putBoolean("is_agree_privacy_treaty", true);
        SharedPrefManager.putBoolean("is_first_launch_v_1_4", false);
        String old = SharedPrefManager.getString("token", "");
        // The expiry is stored in seconds: now / 1000 minus 21 × 24 × 3600 = 1,814,400 s puts it
        // 21 days in the past. The start is expected both to reach home and to replace the token.
        SharedPrefManager.putLong("current_expire_tiem", System.currentTimeMillis() / 1000 - 21 * 24 * 3600);
        assertEquals(MainActivity.class.getName(), StartApp.route(StartApp.launch()).getComponent().getClassName());
        assertNotEquals(old, SharedPrefManager.getString("token", ""));
    }

    @Test
    public void launchAdOnTheServerIsCachedAndShownOnTheNextStart() throws Exception {
        StartApp.putLaunchAdOnServer();
        // On the first start as a new user, the flow goes from launch to the guide and then
        // through the guide. The waitFor holds until the path stored under splash_ad_dir_key names
        // an existing file.
        StartApp.next(StartApp.next(StartApp.launch()));
        TestServer.waitFor(() -> new File(SharedPrefManager.getString("splash_ad_dir_key", "")).isFile());
        StartApp.reset();
        Activity splash = StartApp.next(StartApp.launch());
        // With the ad cached, the second start must open SplashActivity, whose image view must
        // then receive a drawable.
        assertTrue(splash instanceof SplashActivity);
        ImageView ad = splash.findViewById(R.id.phone_iv_ad);
        TestServer.waitFor(() -> ad.getDrawable() != null);
        // after its six seconds the ad gives way to the login screen
        assertTrue(StartApp.next(splash) instanceof PhoneNumberLoginActivity);
    }
}
