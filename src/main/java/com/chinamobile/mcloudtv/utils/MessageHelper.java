package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short messages as toasts. The duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1); a
 * call from a worker thread is posted to the main thread.
 */
public class MessageHelper {

    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showInfo(Context context, String msg) {
        showInfo(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showInfo(Context context, int resId) {
        showInfo(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showInfo(Context context, int resId, int duration) {
        if (context != null) {
            // A null context skips the string lookup as well as the toast.
            showInfo(context, context.getString(resId), duration);
        }
    }

    public static void showLongInfo(Context context, String msg) {
        showInfo(context, msg, Toast.LENGTH_LONG);
    }

    public static void showInfo(Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may close.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Any duration other than LENGTH_LONG, a millisecond count included, becomes
                // LENGTH_SHORT.
                Toast.makeText(app, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once; from any other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
