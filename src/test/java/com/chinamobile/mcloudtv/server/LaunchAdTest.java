/*
 * The tests post an advert image to the test server's admin endpoint, build LaunchActivity so it
 * fetches the advert and records it in SharedPrefManager, then build it again and check that it
 * starts SplashActivity, which fills its advert view. The second test stores an advert path to a
 * file that does not exist and checks that SplashActivity opens the login screen at once and
 * starts nothing more after the advert time passes. Both call TestServer.ensureStarted before
 * anything else and set preferences before building activities.
 */
package com.chinamobile.mcloudtv.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.phone.activity.LaunchActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneNumberLoginActivity;
import com.chinamobile.mcloudtv.phone.activity.SplashActivity;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch advert: stored on the server, fetched and cached by LaunchActivity, shown by SplashActivity next time. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdTest {

    @Test
    public void advertOfTheServerIsCachedAndShownOnTheNextLaunch() throws Exception {
        TestServer.ensureStarted();
        // A small filled bitmap compressed to PNG gives the server real image bytes to store and
        // serve.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject ad = new JsonObject();
        ad.addProperty("positionCode", "3001");
        ad.addProperty("linkUrl", "http://example.invalid/offer");
        ad.addProperty("imgName", "spring.png");
        // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
        ad.addProperty("imgBase64", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        String body = new OkHttpClient().newCall(new Request.Builder().url(Constant.SERVER + "admin/addAdvert")
                .post(RequestBody.create(MediaType.parse("application/json"), ad.toString())).build()).execute().body().string();
        // The server's reply holds the imgUrl it assigned, which LaunchActivity must later save
        // unchanged under launch_ad_img_url.
        String imgUrl = new JsonParser().parse(body).getAsJsonObject().get("imgUrl").getAsString();

        // These flags are stored before the activity is built, so LaunchActivity reads them on its
        // first setup.
        SharedPrefManager.putBoolean("is_agree_privacy_treaty", true);
        SharedPrefManager.putBoolean("is_first_launch_v_1_4", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The advert may be saved after setup returns, so the test waits until the path kept under
        // splash_ad_dir_key names an existing file.
        TestServer.waitFor(() -> new File(SharedPrefManager.getString("splash_ad_dir_key", "")).isFile());
        assertEquals(imgUrl, SharedPrefManager.getString("launch_ad_img_url", ""));
        assertEquals("http://example.invalid/offer", SharedPrefManager.getString("launch_ad_link", ""));

        // The second build must start SplashActivity, and that same intent is passed on to build
        // it.
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        ImageView shown = splash.findViewById(R.id.phone_iv_ad);
        // The image may be set after setup, so the test waits for a drawable instead of checking
        // at once.
        TestServer.waitFor(() -> shown.getDrawable() != null);
    }

    @Test
    public void aMissingAdvertFileOpensTheNextScreenOnce() {
        TestServer.ensureStarted();
        SharedPrefManager.putBoolean("is_first_launch_v_1_4", false);
        // The path points into the cache directory at a file that nothing creates.
        SharedPrefManager.putString("splash_ad_dir_key", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the file missing, the login screen is already started during setup.
        assertEquals(PhoneNumberLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the six seconds of the advert pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // A null here shows that the advert time passing started no second activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
