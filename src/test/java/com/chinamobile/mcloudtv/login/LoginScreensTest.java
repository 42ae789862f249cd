/*
 * Smoke-tests that every listed login and account screen builds under Robolectric and has a layout
 * in its content view. One intent carries the extras read by the name-editing and web screens, and
 * the same intent is used for every class. Failures are collected instead of thrown at once, so a
 * single run reports every screen that breaks.
 */
package com.chinamobile.mcloudtv.login;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.chinamobile.mcloudmobile2.album.wxapi.WXEntryActivity;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.phone.activity.AboutUsActivity;
import com.chinamobile.mcloudtv.phone.activity.AccountLoginActivity;
import com.chinamobile.mcloudtv.phone.activity.AdvertWebActivity;
import com.chinamobile.mcloudtv.phone.activity.CloudConnIntroduce;
import com.chinamobile.mcloudtv.phone.activity.CloudConnNotOpenActivity;
import com.chinamobile.mcloudtv.phone.activity.DevelopingActivity;
import com.chinamobile.mcloudtv.phone.activity.ExpansionSpaceActivity;
import com.chinamobile.mcloudtv.phone.activity.FeedbackActivity;
import com.chinamobile.mcloudtv.phone.activity.FeedbackNotFoundActivity;
import com.chinamobile.mcloudtv.phone.activity.ForgetPasswordActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyPersonalNameActivity;
import com.chinamobile.mcloudtv.phone.activity.PersonalInfomationActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneNumberLoginActivity;
import com.chinamobile.mcloudtv.phone.activity.SMSAuthActivity;
import com.chinamobile.mcloudtv.phone.activity.ServerTermActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadSettingActivity;
import com.chinamobile.mcloudtv.phone.activity.UsageProtocolActivity;
import com.chinamobile.mcloudtv.phone.activity.WebActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Test
    public void everyLoginAndAccountScreenOpensWithItsLayout() {
        // Logged in first, so screens that show account details have an account to show.
        TestServer.login("13800000002");
        Class<?>[] screens = {PhoneNumberLoginActivity.class, AccountLoginActivity.class, SMSAuthActivity.class,
                ForgetPasswordActivity.class, PersonalInfomationActivity.class, ModifyPersonalNameActivity.class,
                AboutUsActivity.class, FeedbackActivity.class, FeedbackNotFoundActivity.class,
                UsageProtocolActivity.class, ServerTermActivity.class, UploadSettingActivity.class,
                ExpansionSpaceActivity.class, WebActivity.class, AdvertWebActivity.class, DevelopingActivity.class,
                CloudConnIntroduce.class, CloudConnNotOpenActivity.class};
        StringBuilder failed = new StringBuilder();
        for (Class<?> c : screens) {
            try {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), c)
                        .putExtra(ModifyPersonalNameActivity.MODIFY_NAME, "Grandma")
                        .putExtra(WebActivity.ADVERT_LINK, "http://127.0.0.1/page");
                @SuppressWarnings("unchecked")
                Activity a = Robolectric.buildActivity((Class<Activity>) c, intent).setup().get();
                ViewGroup content = a.findViewById(android.R.id.content);
                // A screen counts as broken if its content frame is missing or has no children,
                // meaning no layout was set.
                if (content == null || content.getChildCount() == 0) failed.append(c.getSimpleName()).append(": no layout\n");
            } catch (Throwable t) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                // Each stack trace is cut to its first 3000 characters so one failure cannot swamp
                // the message; a shorter trace is kept whole.
                failed.append(c.getSimpleName()).append(": ").append(trace.toString(), 0, Math.min(3000, trace.toString().length())).append('\n');
            }
        }
        // Thrown only after every screen has been tried.
        if (failed.length() > 0) throw new AssertionError(failed.toString());
        // the WeChat entry has no layout of its own: it only hands its intent to the WeChat SDK
        assertNotNull(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
    }
}
