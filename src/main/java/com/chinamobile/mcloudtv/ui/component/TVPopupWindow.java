/*
 * Wraps a PopupWindow that shows a given view full screen, centred, and focusable so key input
 * goes to it. The view is fixed at construction, and the show, query and hide calls all act on
 * that single popup.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class TVPopupWindow {

    private PopupWindow popupWindow = null;

    public TVPopupWindow(View view) {
        this.initPopup(view);
    }

    public void showMenuView(View view) {
        // Skips the call when already visible, so showing twice does not re-show the window.
        if (!this.popupWindow.isShowing()) {
            this.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

    }

    public boolean isShowMenuView() {
        return this.popupWindow.isShowing();
    }

    public void hideMenuView() {
        this.popupWindow.dismiss();
    }

    private void initPopup(View view) {
        // MATCH_PARENT for both sizes makes the popup fill the window it is shown over.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.popupWindow = new PopupWindow(view, params.width, params.height);
        // A non-null background together with outsideTouchable lets a touch outside the content
        // dismiss the popup.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        // Disabling clipping lets the popup extend past the screen's normal limits instead of
        // being pushed inside them.
        this.popupWindow.setClippingEnabled(false);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setContentView(view);
    }
}
