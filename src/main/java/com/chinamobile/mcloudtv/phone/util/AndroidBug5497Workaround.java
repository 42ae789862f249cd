/*
 * Shrinks an activity's content view to the visible window area while the soft keyboard is up. A
 * global layout listener on the first child of the content frame recomputes the visible height on
 * each layout pass. When that height changes, it sets the child's layout height from it.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决软件盘遮挡输入框的方法
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The instance is not kept; it stays reachable through the listener registered on the
        // view.
        new AndroidBug5497Workaround(activity);
    }

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout contentRoot = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentRoot.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void possiblyResizeContent() {
        int currentVisibleHeight = computeVisibleHeight();
        if (currentVisibleHeight != lastVisibleHeight) {
            int contentViewRootHeight = contentView.getRootView().getHeight();
            int heightDiff = contentViewRootHeight - currentVisibleHeight;
            // Example: root height 2000 and visible height 1200 give a difference of 800, which is
            // above 500, so the height becomes 1200. A visible height of 1900 gives a difference
            // of 100, so the full 2000 is restored.
            if (heightDiff > contentViewRootHeight / 4) {
                contentLayoutParams.height = contentViewRootHeight - heightDiff;
            } else {
                contentLayoutParams.height = contentViewRootHeight;
            }
            contentView.requestLayout();
            // Storing the height means the layout pass triggered by requestLayout finds no change
            // and does not resize again.
            lastVisibleHeight = currentVisibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible display frame excludes the parts of the window covered by system bars or the
        // keyboard.
        return r.bottom - r.top;
    }
}
