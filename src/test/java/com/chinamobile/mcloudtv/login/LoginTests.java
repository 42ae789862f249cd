package com.chinamobile.mcloudtv.login;

import android.view.View;

import com.chinamobile.mcloudtv.Finger;

/** Test support for the login area. */
final class LoginTests {

    /**
     * No instances; it only holds static helpers.
     */
    private LoginTests() {
    }

    /** Taps a view as a finger does (see Finger). */
    static void tap(View view) {
        Finger.tap(view);
    }
}
