package com.chinamobile.mcloudtv.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.phone.activity.ForgetPasswordActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneNumberLoginActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.cmic.cmccssolibrary.auth.AuthnHelper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private PhoneNumberLoginActivity screen;

    @Before
    public void openLoginScreen() {
        TestServer.ensureStarted();
        screen = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        LoginTests.tap(screen.findViewById(id));
    }

    /** Agrees to the terms, taps login and waits until the screen hands over to the main screen. */
    private void loginAndWaitForMain() {
        click(R.id.cb_agree);
        click(R.id.login);
        TestServer.waitFor(screen::isFinishing);
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) return;
        }
        throw new AssertionError("main screen not started");
    }

    @Test
    public void smsCodeLoginRefusesEmptyAndMalformedNumbersThenLogsIn() {
        type(R.id.phone_number, "");
        click(R.id.get_code);
        assertEquals(screen.getString(R.string.phone_empty), ShadowToast.getTextOfLatestToast());
        type(R.id.phone_number, "1380000");
        click(R.id.get_code);
        assertEquals(screen.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());

        type(R.id.phone_number, "13800000011");
        click(R.id.get_code);
        TestServer.waitFor(() -> screen.getString(R.string.test_get_dync_pwd_success).equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.code, "123456");
        loginAndWaitForMain();
        assertEquals("13800000011", CommonUtil.getCommonAccountInfo().getAccount());
    }

    @Test
    public void passwordLoginNeedsANumberThenLogsIn() {
        click(R.id.type_account_login);
        type(R.id.phone_number, "");
        type(R.id.password_text, "secret99");
        assertFalse(screen.findViewById(R.id.login).isEnabled());
        type(R.id.phone_number, "13800000012");
        assertTrue(screen.findViewById(R.id.login).isEnabled());
        loginAndWaitForMain();
        assertEquals("13800000012", CommonUtil.getCommonAccountInfo().getAccount());
    }

    @Test
    public void oneTapLoginUsesTheSimNumberToken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager tm = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13800000013");
        // in the app DynamicLoader injects the SDK jar from the assets; here the stand-in SDK is handed over
        Field delegate = AuthnHelper.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        delegate.set(AuthnHelper.getInstance(screen), com.cmic.sso.sdk.auth.AuthnHelper.getInstance(screen));

        click(R.id.cb_agree);
        click(R.id.sms_login);
        TestServer.waitFor(screen::isFinishing);
        assertEquals("13800000013", CommonUtil.getCommonAccountInfo().getAccount());
    }

    @Test
    public void forgetPasswordOpensThePassportResetPage() {
        click(R.id.type_account_login);
        click(R.id.forget_password);
        Intent reset = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        String url = reset.getStringExtra("data_url");
        assertTrue(url, url.contains("optype=10") && url.contains("check="));

        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class, reset).setup().get();
        WebView web = page.findViewById(R.id.find_password_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
