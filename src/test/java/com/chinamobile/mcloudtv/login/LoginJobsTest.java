/*
 * Runs the login flows of PhoneNumberLoginActivity against the test server: SMS-code login,
 * password login after a reset done through the reset page's form endpoints, and one-tap login
 * from the SIM's number. A fresh login screen is built before each test, and the type, click,
 * loginRefused and loginAndWaitForMain helpers all act on that one instance. A login counts as
 * successful when the screen finishes and CommonUtil then reports the expected account.
 */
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
import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Rebuilt before every test by openLoginScreen; each helper acts on it.
     */
    private PhoneNumberLoginActivity screen;

    @Before
    public void openLoginScreen() {
        // The server is started first, since every test here talks to it.
        TestServer.ensureStarted();
        screen = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        LoginTests.tap(screen.findViewById(id));
    }

    /** Taps login and waits until the screen hands over to the main screen. */
    private void loginAndWaitForMain() {
        click(R.id.login);
        // The screen finishing is the signal that login went through; the recorded starts are then
        // drained in order until the main screen is found.
        TestServer.waitFor(screen::isFinishing);
        Intent next;
        // getNextStartedActivity consumes each recorded start, so screens started before the main
        // one are skipped. Null means the records are used up.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) return;
        }
        throw new AssertionError("main screen not started");
    }

    /** Agrees to the terms, taps login and waits for the toast that refuses it. */
    private void loginRefused(int message) {
        click(R.id.cb_agree);
        click(R.id.login);
        // Polls, because the refusal toast appears only after the server answers.
        TestServer.waitFor(() -> screen.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeLoginRefusesEmptyAndMalformedNumbersAndAWrongCodeThenLogsIn() {
        type(R.id.phone_number, "");
        click(R.id.get_code);
        // The toast is read right after the tap, so the empty-number and short-number refusals
        // come without waiting on the server.
        assertEquals(screen.getString(R.string.phone_empty), ShadowToast.getTextOfLatestToast());
        type(R.id.phone_number, "1380000");
        click(R.id.get_code);
        assertEquals(screen.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());

        type(R.id.phone_number, "13800000011");
        click(R.id.get_code);
        TestServer.waitFor(() -> screen.getString(R.string.test_get_dync_pwd_success).equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the server issued for this number.
        String code = TestServer.smsCode("13800000011");
        // Picks a code sure to differ from the issued one: 222222 if the real code is 111111,
        // otherwise 111111.
        type(R.id.code, code.equals("111111") ? "222222" : "111111");
        loginRefused(R.string.sync_pwd_input_err);
        type(R.id.code, code);
        loginAndWaitForMain();
        assertEquals("13800000011", CommonUtil.getCommonAccountInfo().getAccount());
    }

    @Test
    public void forgottenPasswordIsResetOnItsPageThenOnlyTheNewOneLogsIn() {
        click(R.id.type_account_login);
        click(R.id.forget_password);
        Intent reset = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class, reset).setup().get();
        // The reset page is a WebView. Its loaded URL is fetched directly with TestServer.web and
        // never rendered.
        String url = shadowOf((WebView) page.findViewById(R.id.find_password_web)).getLastLoadedUrl();
        // the page sends a code to the number, then takes it with the new password
        String form = TestServer.web(url, null);
        assertTrue(form, form.contains("action=\"sms\"") && form.contains("action=\"reset\""));
        // Each form action is resolved against the page URL: sms sends a code to the number, and
        // reset takes that code with the new password.
        TestServer.web(URI.create(url).resolve("sms").toString(), "phone=13800000012");
        String done = TestServer.web(URI.create(url).resolve("reset").toString(),
                "phone=13800000012&code=" + TestServer.smsCode("13800000012") + "&password=secret99");
        assertTrue(done, done.contains("密码已修改"));
        // Closes the reset page so the login screen is the one being driven again.
        page.finish();

        type(R.id.phone_number, "");
        type(R.id.password_text, "secret98");
        // With an empty number the login button stays disabled, even with a password typed.
        assertFalse(screen.findViewById(R.id.login).isEnabled());
        type(R.id.phone_number, "13800000012");
        // secret98 was never set, so it is refused; only secret99, set by the reset, logs in.
        loginRefused(R.string.uer_pwd_input_err);
        type(R.id.password_text, "secret99");
        loginAndWaitForMain();
        assertEquals("13800000012", CommonUtil.getCommonAccountInfo().getAccount());
    }

    @Test
    public void oneTapLoginUsesTheSimNumberToken() throws Exception {
        // The phone-state permissions and a line-1 number let the one-tap flow read the SIM's
        // number, 13800000013.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager tm = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13800000013");
        // in the app DynamicLoader injects the SDK jar from the assets; here the stand-in SDK is handed over
        Field delegate = AuthnHelper.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        // Reflection sets the wrapper's private delegate to the com.cmic.sso.sdk helper, so calls
        // through the wrapper reach it.
        delegate.set(AuthnHelper.getInstance(screen), com.cmic.sso.sdk.auth.AuthnHelper.getInstance(screen));

        click(R.id.cb_agree);
        click(R.id.sms_login);
        // The screen finishing shows the login went through, and the account check shows it used
        // the SIM's number.
        TestServer.waitFor(screen::isFinishing);
        assertEquals("13800000013", CommonUtil.getCommonAccountInfo().getAccount());
    }}
