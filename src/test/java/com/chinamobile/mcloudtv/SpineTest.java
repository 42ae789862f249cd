package com.chinamobile.mcloudtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.phone.activity.DevelopingActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpineTest {

    @Test
    public void applicationStartsAsTheManifestNamesIt() {
        // This holds for TestBootApplication too, which extends BootApplication. The getInstance
        // check shows the singleton points at the very object Robolectric created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BootApplication);
        assertSame(RuntimeEnvironment.getApplication(), BootApplication.getInstance());
        assertTrue(com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized());
    }

    @Test
    public void sharedPrefManagerKeepsValuesAndObjects() {
        SharedPrefManager.putString("k", "v");
        assertEquals("v", SharedPrefManager.getString("k", ""));
        // A key that was never stored gives back the default passed in.
        assertEquals(7, SharedPrefManager.getInt("missing", 7));
        UserInfo user = new UserInfo();
        user.setNickname("Grandma");
        SharedPrefManager.putObject("user", user);
        assertEquals("Grandma", SharedPrefManager.getObject("user", UserInfo.class).getNickname());
        // Storing null under a key that already holds a user must make a later read return null,
        // not the earlier user.
        SharedPrefManager.putObject("user", null);
        assertEquals(null, SharedPrefManager.getObject("user", UserInfo.class));
    }

    @Test
    public void commonHandlerTurnsConnectionFailuresIntoTheNetworkText() {
        final List<String> errors = new ArrayList<>();
        RxSubscribeWithCommonHandler<String> handler = new RxSubscribeWithCommonHandler<String>(RuntimeEnvironment.getApplication()) {
            @Override
            protected void _onNext(String s) {
            }

            @Override
            protected void _onError(String message) {
                errors.add(message);
            }
        };
        // An IOException must come out as the localized net_error text. Any other exception passes
        // its own message through, as the second call shows.
        handler.onError(new IOException("reset"));
        handler.onError(new IllegalStateException("bad reply"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_error), errors.get(0));
        assertEquals("bad reply", errors.get(1));
    }

    @Test
    public void loginThroughThePresenterStoresTheUser() {
        // login goes through LoginAccountPresenter with the SMS code read from the server, and
        // returns only once CommonUtil reports that account.
        TestServer.login("13800000001");
        assertEquals("13800000001", com.chinamobile.mcloudtv.utils.CommonUtil.getCommonAccountInfo().getAccount());
    }

    @Test
    public void phoneActivityOpensWithItsLayout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevelopingActivity.class).putExtra("from", "video_ar");
        DevelopingActivity activity = Robolectric.buildActivity(DevelopingActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_center_title);
        assertEquals(activity.getString(R.string.video_call_text3), title.getText().toString());
        // Finger.tap dispatches a real down and up at the button's centre, so this passes only if
        // the back button is laid out, shown and inside its window.
        Finger.tap(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commonUtilRules() {
        assertTrue(CommonUtil.checkMobileNumber("13800000000"));
        assertFalse(CommonUtil.checkMobileNumber("23800000000"));
        assertFalse(CommonUtil.checkMobileNumber("1380000000"));
        assertFalse(CommonUtil.checkMobileNumber(null));
        // Versions are expected to compare part by part as numbers: 10 beats 9 in the second part,
        // a missing part ranks below 1, and 3.0 equals 3.0.0.
        assertEquals(1, CommonUtil.compareVersion("2.10.0", "2.9.9"));
        assertEquals(-1, CommonUtil.compareVersion("2.9", "2.9.1"));
        assertEquals(0, CommonUtil.compareVersion("3.0", "3.0.0"));
        // Order matters: the first call counts as a normal click, and the immediate second one
        // must be reported as fast.
        assertFalse(CommonUtil.isFastClick());
        assertTrue(CommonUtil.isFastClick());
    }
}
