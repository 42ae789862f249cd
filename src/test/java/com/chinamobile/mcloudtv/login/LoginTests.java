package com.chinamobile.mcloudtv.login;

import android.view.View;

/** Test support for the login area. */
final class LoginTests {

    private LoginTests() {
    }

    /** Taps a view after half a second of wall time, as the screens drop taps that follow the last one faster. */
    static void tap(View view) {
        try {
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }
}
