// Stand-in for Sofia (com.liushiyu.sofia, not served): lets an activity draw under a transparent status bar and sets the bar's colour and alpha.
package com.liushiyu.sofia.msofia;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Sofia {

    private final Window window;

    private Sofia(Activity activity) {
        window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static Sofia with(Activity activity) {
        return new Sofia(activity);
    }

    /** The content is laid out under the status bar. */
    public Sofia invasionStatusBar() {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return this;
    }

    public Sofia statusBarBackground(int color) {
        window.setStatusBarColor(color);
        return this;
    }

    /** Keeps the status bar colour and sets its alpha (0 to 255). */
    public Sofia statusBarBackgroundAlpha(int alpha) {
        int color = window.getStatusBarColor();
        window.setStatusBarColor(Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color)));
        return this;
    }
}
