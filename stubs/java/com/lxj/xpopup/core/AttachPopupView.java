// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup, not served): a popup placed under its anchor view or the last touch point (above it when there is no room below).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class AttachPopupView extends BasePopupView {

    protected int defaultOffsetX = 0;
    protected int defaultOffsetY = 0;

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void applyGravity(FrameLayout.LayoutParams lp) {
        lp.gravity = Gravity.TOP | Gravity.START;
    }

    @Override
    void position(View implView) {
        int[] self = new int[2];
        getLocationOnScreen(self);
        float left;
        float top;
        float bottom;
        if (popupInfo.atView != null) {
            int[] anchor = new int[2];
            popupInfo.atView.getLocationOnScreen(anchor);
            left = anchor[0];
            top = anchor[1];
            bottom = anchor[1] + popupInfo.atView.getHeight();
        } else if (popupInfo.touchPoint != null) {
            left = popupInfo.touchPoint.x;
            top = bottom = popupInfo.touchPoint.y;
        } else {
            return;
        }
        float x = Math.max(0, Math.min(left - self[0] + defaultOffsetX, getWidth() - implView.getWidth()));
        float y = bottom - self[1] + defaultOffsetY;
        if (y + implView.getHeight() > getHeight()) {
            y = Math.max(0, top - self[1] - defaultOffsetY - implView.getHeight());
        }
        implView.setTranslationX(x);
        implView.setTranslationY(y);
    }
}
