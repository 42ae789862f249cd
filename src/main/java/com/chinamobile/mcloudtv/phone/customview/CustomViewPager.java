/*
 * Wraps ViewPager with a scrollable switch. When the switch is false, both touch handlers return
 * false before the pager sees the event, so the user can't swipe between pages. setScrollable can
 * turn swiping back on at any time.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>类描述：可禁止左右滑动的ViewPager </p>
 */
public class CustomViewPager extends ViewPager {

    // 设置ViewPager是否可以滑动
    private boolean scrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Also declines interception while scrolling is off, so child views keep the whole gesture
     * instead of the pager claiming it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
