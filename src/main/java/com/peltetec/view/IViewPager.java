/*
 * Lets page swiping be turned off. With canScroll false both touch hooks return false, so the
 * pager neither takes touches from its children nor drags pages. With true, ViewPager's own
 * handling decides.
 */
package com.peltetec.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages then change only through tabs or code.
 */
public class IViewPager extends ViewPager {

    /**
     * It starts true, so the pager acts as a plain ViewPager until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public IViewPager(Context context) {
        super(context);
    }

    public IViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
