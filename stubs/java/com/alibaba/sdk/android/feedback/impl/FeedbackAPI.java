// Stand-in for Alibaba's feedback SDK FeedbackAPI (not served): keeps the user nick; the remote feedback screen is not available, so opening it only logs.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

public class FeedbackAPI {

    private static String userNick;

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "feedback screen is not available (user " + userNick + ")");
    }
}
