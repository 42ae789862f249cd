/*
 * Opens each listed screen by class name under Robolectric and checks that its content frame has a
 * first child, meaning a layout was set. Failures are collected rather than thrown, so one broken
 * screen does not hide the others. At the end, one AssertionError lists each failing name with its
 * root cause and up to eight stack frames.
 */
package com.chinamobile.mcloudtv.ar;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.chinamobile.mcloudtv.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArScreensTest {

    @Test
    public void everyArScreenOpensWithItsLayout() throws Exception {
        // Logs in first, so every screen starts with a logged-in user.
        TestServer.login("13800000001");
        String[] names = {
                "com.chinamobile.mcloudtv.phone.activity.ARGameActivity",
                "com.chinamobile.mcloudtv.phone.activity.ARDrawActivity",
                "com.chinamobile.mcloudtv.phone.activity.ARSmartSquirrelActivity",
                "com.chinamobile.mcloudtv.phone.activity.FamilyParadiseActivity",
                "com.chinamobile.mcloudtv.phone.activity.AtyPrefectureActivity",
                "org.opencv.admin.ui.QRCodeActivity",
                "org.opencv.admin.ui.PhotoDemoAct",
                "org.opencv.admin.ui.AppleActivity",
                "org.opencv.admin.ui.ShipGameActivity",
                "org.opencv.admin.ui.DrawWaterActivity",
                "org.opencv.admin.ui.DrinkWaterActivity",
                "org.opencv.admin.ui.BookActivity",
                "org.opencv.admin.ui.TrashActivity",
                "org.opencv.admin.ui.H5ViewActivity",
                "org.opencv.admin.ui.OpenScanActivity",
        };
        StringBuilder failed = new StringBuilder();
        for (String name : names) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
                Activity a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
                assertNotNull(name, a.findViewById(android.R.id.content));
                // The content frame comes with the window, so this second check is the one that
                // shows a layout was actually added.
                assertNotNull(name, ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
            } catch (Throwable t) {
                // Throwable is caught, so assertion failures and linkage errors are recorded too.
                // The loop walks to the innermost cause, since wrapped exceptions hide the real
                // error.
                Throwable root = t;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failed.append(name).append(": ").append(root);
                // Math.min caps the frames at eight, or fewer when the trace is shorter.
                for (int i = 0; i < Math.min(8, root.getStackTrace().length); i++) {
                    failed.append("\n    at ").append(root.getStackTrace()[i]);
                }
                failed.append("\n");
            }
        }
        // One combined failure is raised only when at least one screen failed.
        if (failed.length() > 0) throw new AssertionError(failed.toString());
    }
}
