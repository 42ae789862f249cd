package com.chinamobile.mcloudtv.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.phone.activity.CreateFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.activity.GuideActivity;
import com.chinamobile.mcloudtv.phone.customview.ProtocalDialog;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start driver: runs the app as a user starts it, with Robolectric as the host. The stand-in
 * server is started, Robolectric creates BootApplication from the manifest, the launcher activity
 * (LaunchActivity) is started, and each screen it routes to is started in turn, until the app
 * rests on one (login or home). Every screen and dialog is printed and saved as
 * target/screens/NN-Name.png (-Dscreens.dir=... elsewhere). The user agrees to the privacy
 * agreement with its button, grants storage access, and swipes the guide to its enter button.
 * The app is started twice: first as a new user (the launch ad put on the server is cached), then,
 * after the user (-Dstart.user, 13800000001) has logged in, again (launch ad, then home).
 * Run: mvn -q test -Dtest=StartApp (native graphics need --add-opens java.base/java.io=ALL-UNNAMED
 * in surefire's argLine, or JDK_JAVA_OPTIONS, for BitmapFactory.decodeFile).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Action of the start that Robolectric records when an activity asks for runtime permissions;
     * waitForStart answers it instead of opening it as a screen.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * Only run() sets this. StartTest's calls therefore take no pictures, and settle idles just
     * once.
     */
    private static boolean shooting;
    /**
     * Never reset, so the files of both starts share one numbering: 01, 02, and so on.
     */
    private static int shots;
    /**
     * Controller of the activity on top. open() stops it before starting the next one, and shot()
     * uses its decor view to tell a screen from a dialog.
     */
    private static ActivityController<? extends Activity> shown;

    @Test
    public void run() throws Exception {
        shooting = true;
        TestServer.ensureStarted();
        // Put up before the first start, so the first LaunchActivity finds the ad and caches it.
        putLaunchAdOnServer();
        System.out.println("-- first start, a new user");
        startAndFollow();
        // The cache file must exist before login, so the second start can show the ad.
        TestServer.waitFor(() -> new File(SharedPrefManager.getString("splash_ad_dir_key", "")).isFile());
        TestServer.login(System.getProperty("start.user", "13800000001"));
        createFamily("Home");
        System.out.println("-- second start, logged in");
        startAndFollow();
    }

    /** The logged-in user makes a family album on its create screen. */
    static void createFamily(String name) throws Exception {
        Activity create = open(new Intent(RuntimeEnvironment.getApplication(), CreateFamilyCloudActivity.class));
        ((EditText) create.findViewById(R.id.create_family_cloud_name)).setText(name);
        Finger.tap(create.findViewById(R.id.create_family_cloud_btn));
        // Waits until the app has stored the family it created.
        TestServer.waitFor(() -> CommonUtil.getFamilyCloud() != null);
    }

    /** The back office puts up a launch ad (slot 3001) with a picture on the stand-in server. */
    static void putLaunchAdOnServer() throws IOException {
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(255, 140, 0));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(72);
        canvas.drawText("Launch ad", 60, 320, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject ad = new JsonObject();
        ad.addProperty("positionCode", "3001");
        ad.addProperty("imgName", "launch.png");
        ad.addProperty("imgBase64", Base64.getEncoder().encodeToString(png.toByteArray()));
        Request request = new Request.Builder().url(Constant.SERVER + "admin/addAdvert")
                .post(RequestBody.create(MediaType.parse("application/json"), ad.toString())).build();
        // The body is not needed; closing the response releases the connection.
        new OkHttpClient().newCall(request).execute().close();
    }

    /** Forgets the screens shown and started so far (each start begins afresh). */
    static void reset() {
        shown = null;
        // Drains the starts left from an earlier run, so waitForStart cannot mistake one of them
        // for this run's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    static void startAndFollow() throws Exception {
        reset();
        Activity screen = launch();
        // Ends when a screen starts nothing within the wait, or leaves the app.
        while (screen != null) {
            screen = next(screen);
        }
    }

    /** Starts the manifest's launcher activity (LaunchActivity) as the home screen does. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names its component, which open() needs.
        System.out.println("start " + intent.getComponent().getShortClassName());
        return open(intent);
    }

    /** Acts as the user on the screen shown and returns the screen the app goes to, or null when it stays. */
    static Activity next(Activity screen) throws Exception {
        Intent started = route(screen);
        // An intent without a component goes outside the app; classOf() could not resolve it.
        if (started != null && started.getComponent() == null) {
            System.out.println("  leaves the app: " + started);
            return null;
        }
        return started == null ? null : open(started);
    }

    /** Acts as the user on the screen shown and returns what the app starts next, or null when it stays. */
    static Intent route(Activity screen) throws Exception {
        // The agreement is answered before anything else, because it sits over the launch screen.
        ProtocalDialog agreement = agreementShown();
        if (agreement != null) {
            Finger.tap(agreement.findViewById(R.id.positiveButton));
        }
        if (screen instanceof GuideActivity) {
            Finger.tap(swipeToLastPage((GuideActivity) screen));
        }
        return waitForStart(screen, 10000);   // as long as TestServer.waitFor: a start may wait for a network answer
    }

    /**
     * The privacy agreement when it is up, once its page has loaded: Robolectric's WebView loads
     * nothing, so the host's part (telling the page's client it finished) is played here.
     */
    static ProtocalDialog agreementShown() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof ProtocalDialog) || !dialog.isShowing()) {
            return null;
        }
        WebView page = dialog.findViewById(R.id.message);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shot(dialog.getWindow().getDecorView(), "PrivacyAgreement");
        return (ProtocalDialog) dialog;
    }

    /** The user allows what the screen asked for in the system's permission dialog. */
    static void grantAskedPermissions(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        System.out.println("  grant " + String.join(", ", asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for each permission asked.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** Swipes the guide to its last page and returns the enter button shown there. */
    static View swipeToLastPage(GuideActivity guide) {
        ViewPager pager = guide.findViewById(R.id.phone_viewpage);
        // Jumps without smooth scrolling, so no animation has to run before the button is shown.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        shot(guide.getWindow().getDecorView(), "GuideActivity-last");
        return guide.findViewById(R.id.phone_guide_vp3_tv);
    }

    /** Starts the activity the intent names (stopping the one shown, as the system does) and shows it. */
    static Activity open(Intent intent) throws Exception {
        // As the system does: the shown activity is paused and stopped, and destroyed only if it
        // is finishing; otherwise it stays alive behind the new one.
        if (shown != null) {
            shown.pause().stop();
            if (shown.get().isFinishing()) {
                shown.destroy();
            }
        }
        // setup() runs create, start and resume and makes the activity visible.
        shown = Robolectric.buildActivity(classOf(intent), intent).setup();
        Activity a = shown.get();
        settle();
        System.out.println("screen: " + a.getClass().getSimpleName());
        shot(a.getWindow().getDecorView(), a.getClass().getSimpleName());
        return a;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The next activity the app starts within the time, running the main looper meanwhile, its
     * clock five times as fast (a six-second launch ad lasts 1.2 s). The system's permission dialog
     * is answered by the user allowing all.
     */
    static Intent waitForStart(Activity screen, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The permission request is answered and waiting goes on, because the screen's real
            // next start follows the grant.
            if (i != null && PERMISSIONS.equals(i.getAction())) {
                grantAskedPermissions(screen);
            } else if (i != null) {
                return i;
            }
            // Each round takes 20 ms of real time and advances the looper clock by 100 ms, five
            // times as fast: a 6 s ad takes 60 rounds, about 1.2 s.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** When shooting, lets the screen's pictures load (a second of the main looper) before it is drawn. */
    private static void settle() throws InterruptedException {
        // When shooting: 50 rounds of 20 ms, about a second. Otherwise a single idle.
        for (int i = 0; shooting && i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the view (a screen, or a dialog over a dimmed screen) at 480x800 and saves it as NN-name.png. */
    static void shot(View view, String name) {
        if (!shooting) {
            return;
        }
        int w = 480, h = 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Any view other than the shown activity's decor view is drawn as a dialog over it.
        boolean dialog = view != shown.get().getWindow().getDecorView();
        if (dialog) {
            draw(shown.get().getWindow().getDecorView(), canvas, w, h, View.MeasureSpec.EXACTLY);
            // Half-opaque black dims the screen behind the dialog.
            canvas.drawColor(0x80000000);
        }
        // AT_MOST lets a dialog keep its own size; EXACTLY makes a screen fill 480x800.
        draw(view, canvas, w, h, dialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY);
        // For example, the third picture of GuideActivity-last is saved as
        // 03-GuideActivity-last.png.
        File out = new File(System.getProperty("screens.dir", "target/screens"), String.format("%02d-%s.png", ++shots, name));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("  saved " + out.getPath());
    }

    /** Lays the view out within w x h and draws it centred; its window lays it out again before the next tap. */
    private static void draw(View view, Canvas canvas, int w, int h, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        // Centres the view: one measured at 400x300 is drawn from (40, 250).
        canvas.translate((w - view.getMeasuredWidth()) / 2f, (h - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
        view.requestLayout();
    }
}
