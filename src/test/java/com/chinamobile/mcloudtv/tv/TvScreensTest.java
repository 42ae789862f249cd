/*
 * Builds each TV and video-call screen in the list under Robolectric, with the native voip engine
 * replaced by ShadowNativeEngine, and checks that each one puts a layout into its content view.
 * Failures are gathered per screen, with a shortened stack trace, and reported together in one
 * AssertionError once every screen has been tried. The second test expects building the video-call
 * main screen to fail with a message starting "app key".
 */
package com.chinamobile.mcloudtv.tv;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.phone.activity.AIScreenDemoActivity;
import com.chinamobile.mcloudtv.phone.activity.AIScreenSettingActivity;
import com.chinamobile.mcloudtv.phone.activity.AddToDeviceActivity;
import com.chinamobile.mcloudtv.phone.activity.AddtoDeviceConnectedActivity;
import com.chinamobile.mcloudtv.phone.activity.ConfirmLoginTvActivity;
import com.chinamobile.mcloudtv.phone.activity.DrainageTVActivity;
import com.chinamobile.mcloudtv.phone.activity.HowToUseAIScreenActivity;
import com.chinamobile.mcloudtv.phone.activity.ScanActivity;
import com.chinamobile.mcloudtv.phone.activity.VideoCallMainActivity;
import com.chinamobile.mcloudtv.phone.activity.VideoCallScanTvActivity;
import com.chinamobile.mcloudtv.phone.activity.VideoRecordDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.VideoWaitingActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeEngine.class, ShadowNativeAssistant.class})
public class TvScreensTest {

    @Test
    public void everyTvAndVideoCallScreenOpensWithItsLayout() {
        TestServer.login("13800000105");
        Class<?>[] screens = {AddToDeviceActivity.class, AddtoDeviceConnectedActivity.class, ConfirmLoginTvActivity.class,
                ScanActivity.class, CaptureActivity.class, AIScreenSettingActivity.class, AIScreenDemoActivity.class,
                HowToUseAIScreenActivity.class, DrainageTVActivity.class,
                VideoCallScanTvActivity.class, VideoWaitingActivity.class,
                VideoRecordDetailActivity.class};
        StringBuilder failed = new StringBuilder();
        for (Class<?> c : screens) {
            // Anything thrown while one screen is built is caught here, so a single broken screen
            // does not stop the others from being checked.
            try {
                @SuppressWarnings("unchecked")
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("call_number", "13800000106")
                        .putExtra("call_session", 1).putExtra("call_type", 1);
                // setup() runs create, start, post-create, resume and visible, so the screen's
                // layout inflation and the work in those callbacks happen here.
                Activity a = Robolectric.buildActivity((Class<Activity>) c, intent).setup().get();
                ViewGroup content = a.findViewById(android.R.id.content);
                if (content == null || content.getChildCount() == 0) failed.append(c.getSimpleName()).append(": no layout\n");
            } catch (Throwable t) {
                java.io.StringWriter w = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(w));
                // Each trace is cut to its first 3000 characters to keep the combined message
                // bounded when many screens fail.
                failed.append(c.getSimpleName()).append(": ").append(w.toString(), 0, Math.min(3000, w.toString().length())).append('\n');
            }
        }
        // Fails only after the whole list was tried, naming every screen that failed.
        if (failed.length() > 0) throw new AssertionError(failed.toString());
    }

    /** The product's video-call app key is not in the source: the SDK refuses the placeholder at login. */
    @Test
    public void videoCallLoginIsRefusedWithoutTheProductsAppKey() {
        TestServer.login("13800000107");
        try {
            Robolectric.buildActivity(VideoCallMainActivity.class).setup();
            // AssertionError is not a RuntimeException, so the catch below does not swallow this
            // failure.
            throw new AssertionError("video-call login went through");
        } catch (RuntimeException e) {
            // Any RuntimeException from setup() counts, as long as its message starts with "app
            // key"; otherwise that message becomes the failure text.
            org.junit.Assert.assertTrue(e.getMessage(), e.getMessage().startsWith("app key"));
        }
    }
}
