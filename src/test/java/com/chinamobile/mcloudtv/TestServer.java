package com.chinamobile.mcloudtv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.phone.presenter.AccountLoginPresenter;
import com.chinamobile.mcloudtv.phone.view.LoginAccountView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Test support: the stand-in server at Constant.SERVER (one per test JVM), a wait that runs the
 * main looper while background work finishes, and a login through the app's own presenter.
 */
public final class TestServer {

    private static final String RUNNING = "stubserver.running";

    private TestServer() {
    }

    /** Starts the stand-in server on the port of Constant.SERVER unless this JVM already did. */
    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(RUNNING) == null) {
                StubServer.start(URI.create(Constant.SERVER).getPort());
                System.getProperties().put(RUNNING, Boolean.TRUE);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue("condition not met in time", false);
    }

    /** Logs in with a phone number and SMS code through the login presenter, as the login screen does. */
    public static void login(String phone) {
        ensureStarted();
        LoginAccountView view = (LoginAccountView) Proxy.newProxyInstance(LoginAccountView.class.getClassLoader(),
                new Class<?>[]{LoginAccountView.class}, (proxy, method, args) -> null);
        AccountLoginPresenter presenter = new AccountLoginPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.getDyncPasswd(phone);
        presenter.verifyDyncPasswd(phone, "123456", false);
        waitFor(() -> CommonUtil.getCommonAccountInfo() != null && phone.equals(CommonUtil.getCommonAccountInfo().getAccount()));
    }
}
