// Stand-in for the quavirix library's KeyboardManager (missing from the bundled copy): watches an activity's visible window height and tells a KeyboardListener when the soft keyboard shows or hides.
package com.quavirix.library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardManager {

    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void addKeyboardHeightListener(Activity activity, final KeyboardListener listener) {
        removeKeyboardHeightListener();
        rootView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int height = rootView.getHeight();
                // The keyboard is taken as shown when it covers more than a quarter of the window.
                boolean nowShown = height > 0 && height - visible.bottom > height / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) {
                        listener.onShowKeyboard();
                    } else {
                        listener.onHideKeyboard();
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeKeyboardHeightListener() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        rootView = null;
        layoutListener = null;
    }
}
