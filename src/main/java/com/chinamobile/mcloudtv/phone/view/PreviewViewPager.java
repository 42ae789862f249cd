package com.chinamobile.mcloudtv.phone.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The picture preview pager. Paging can be switched off (setScrollable(false)) while a picture is
 * zoomed or a panel is open, and the multi-touch errors that zoomable pages provoke in ViewPager
 * are swallowed.
 */
public class PreviewViewPager extends ViewPager {
    private boolean scrollable = true;

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets the zoomed picture or open panel get the gesture while the pager
        // stays on its page.
        if (!scrollable) {
            return false;
        }
        // A multi-touch error inside ViewPager drops only this event.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same rule as interception: while switched off, this gesture never pages.
        if (!scrollable) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
