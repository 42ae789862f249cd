package org.opencv.admin.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

/**
 * Size helpers used to lay the game pieces out over the camera preview.
 */
public class PreviewSizeSelector {

    /** Rounds to the nearest pixel, e.g. 100 dp at density 3 gives 300. */
    public static int dpToPx(Context context, int dp) {
        // Rounds correctly only for dp of zero or more; e.g. 33 dp at density 1.5 gives 49.5 +
        // 0.5, which becomes 50.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The full display size in pixels. */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        // getSize fills the Point in place.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
