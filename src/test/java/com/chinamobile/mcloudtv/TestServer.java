package com.chinamobile.mcloudtv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.phone.presenter.LoginAccountPresenter;
import com.chinamobile.mcloudtv.phone.view.LoginAccountView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Test support: the stand-in server at Constant.SERVER (one per test JVM), a wait that runs the
 * main looper while background work finishes, a login through the app's own presenter with the SMS
 * code the server sends, and the web pages the app's web views load.
 */
public final class TestServer {

    private static final String RUNNING = "stubserver.running";

    private TestServer() {
    }

    /** Starts the stand-in server on the port of Constant.SERVER unless this JVM already did. */
    public static void ensureStarted() {
        // System properties are one per JVM, so the lock and flag hold for every class loader that
        // loads this class, unlike a static field.
        synchronized (System.getProperties()) {
            if (System.getProperties().get(RUNNING) == null) {
                StubServer.start(URI.create(Constant.SERVER).getPort());
                System.getProperties().put(RUNNING, Boolean.TRUE);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        waitFor("condition not met", condition);
    }

    /**
     * Waits, as a user does, for a showing dialog that holds a view with the id (past a progress
     * dialog shown while the app loads what that dialog lists) and returns the view.
     */
    public static <T extends View> T inDialog(int id) {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor("no showing dialog holds " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks newest dialog first and stops at the first showing one that holds the id. A
            // progress dialog on top lacks the id and is passed over.
            for (int i = shown.size() - 1; i >= 0 && found.get() == null; i--) {
                if (shown.get(i).isShowing()) found.set(shown.get(i).findViewById(id));
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Waits for the app to start a screen of the class and returns its intent, passing over other screens it starts (such as tips). */
    public static Intent started(Class<? extends Activity> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(screen.getSimpleName() + " not started", () -> {
            Intent next = app.peekNextStartedActivity();
            // A non-matching intent at the head is dropped, so a tips screen started first can't
            // hide the awaited one.
            if (next != null && !screen.getName().equals(next.getComponent().getClassName())) app.getNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        });
        // Consumes the matched intent, so a later call sees only screens started after it.
        return app.getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds; fails naming what was awaited. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time. Each pass runs all due main-looper work before
        // checking.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // The pause lets background threads make progress between checks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Fails with the awaited thing in the message, e.g. "Foo not started in time".
        assertTrue(what + " in time", false);
    }

    /** Logs in with a phone number and the SMS code the server sends it, through the login presenter, as the login screen does. */
    public static void login(String phone) {
        ensureStarted();
        // Every view callback returns null and does nothing; the login is judged by the stored
        // account.
        LoginAccountView view = (LoginAccountView) Proxy.newProxyInstance(LoginAccountView.class.getClassLoader(),
                new Class<?>[]{LoginAccountView.class}, (proxy, method, args) -> null);
        LoginAccountPresenter presenter = new LoginAccountPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.getDyncPasswd(phone);
        // The code appears only after the server has handled the request for it.
        waitFor(() -> !smsCode(phone).isEmpty());
        presenter.verifyDyncPasswd(phone, smsCode(phone), false);
        // Login counts as done once the stored account is this number.
        waitFor(() -> CommonUtil.getCommonAccountInfo() != null && phone.equals(CommonUtil.getCommonAccountInfo().getAccount()));
    }

    /** The SMS code the server last sent to the number ("" before one is sent), as the phone receives it. */
    public static String smsCode(String phone) {
        String rsp = fetch(Constant.SERVER + "admin/smsCode", "{\"account\":\"" + phone + "\"}", "application/json");
        return new JsonParser().parse(rsp).getAsJsonObject().get("code").getAsString();
    }

    /** A web page as a web view loads it; with form fields (url-encoded), the answer to the form posted to the url. */
    public static String web(String url, String form) {
        return fetch(url, form, "application/x-www-form-urlencoded");
    }

    private static String fetch(String url, String body, String type) {
        ensureStarted();
        Request.Builder r = new Request.Builder().url(url);
        // With no body the request is a GET.
        if (body != null) r.post(RequestBody.create(MediaType.parse(type), body));
        try (Response rsp = new OkHttpClient().newCall(r.build()).execute()) {
            // Any non-2xx answer fails the test, naming the url and status code.
            assertTrue(url + " answers " + rsp.code(), rsp.isSuccessful());
            return rsp.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
