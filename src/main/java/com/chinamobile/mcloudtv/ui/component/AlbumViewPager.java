/*
 * Slows and fixes the ViewPager's page-change animation by putting a FixedSpeedScroller into
 * ViewPager's private mScroller field through reflection. Both constructors install the scroller
 * with an 800 ms duration. setCurrentItem then turns the animation off for jumps of more than one
 * page, so long jumps are instant while neighbouring pages still slide.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class AlbumViewPager extends ViewPager {
    private static final int SCROLL_DURATION = 800;
    FixedSpeedScroller scroller;
    public AlbumViewPager(Context context) {
        super(context);
        controlSpeed(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlSpeed(context);
    }

    /**
     * 控制viewpager的滑动时间
     */
    public void controlSpeed(Context context) {
        controlViewPagerSpeed(context,this,SCROLL_DURATION);
    }

    /**
     * 控制viewpager的滑动时间
     */
    public void controlViewPagerSpeed(Context context, ViewPager viewPager, int duration) {
        Field mField;
        try {

            // mScroller is private in ViewPager, so it is reached by reflection. If the lookup or
            // set throws, the stack trace is printed and the pager keeps its own scroller.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new FixedSpeedScroller(viewPager.getContext(),
                    new DecelerateInterpolator());
            // duration 是持续时间 毫秒单位
            scroller.setDuratioon(duration);//越大滑动的时间越长 反之
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        //跨度大于1页时不需动画，将duration设置为0
        if (Math.abs(getCurrentItem() - item) > 1) {
            scroller.setNoDuration(true);
            super.setCurrentItem(item, smoothScroll);
            scroller.setNoDuration(false);
        } else {
            // Clearing noDuration here also covers a flag left set from an earlier call.
            scroller.setNoDuration(false);
            super.setCurrentItem(item, smoothScroll);
        }

    }
}
