/*
 * Changes a Scroller's animation time. The five-argument startScroll ignores the caller's duration
 * and uses mDuration, which is 1000 ms unless setDuratioon changes it. When noDuration is set,
 * both startScroll overloads run with zero duration, so the scroll finishes at once.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
        private int mDuration = 1000;
        // 是否没有时间，有时候我们并不需要滑动速度
        public boolean noDuration;
    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator,
                              boolean flywheel) {
        super(context, interpolator, flywheel);
    }
    public void setNoDuration(boolean noDuration){
            this.noDuration = noDuration;
        }
        /**
         * The caller's duration is discarded in both branches: it becomes 0 or mDuration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            //如果外部不需要处理滑动速度，也就是noDuration为true的话，把滑动的时间强制设置为0
            if (noDuration) {
                super.startScroll(startX, startY, dx, dy, 0);
            } else {
                super.startScroll(startX, startY, dx, dy, mDuration);
            }
        }
        @Override

        public void startScroll(int startX, int startY, int dx, int dy) {
            if (noDuration) {
                super.startScroll(startX, startY, dx, dy, 0);
            } else {
                super.startScroll(startX, startY, dx, dy);
            }
        }
        /**
         * Affects only the five-argument startScroll.
         */
        public void setDuratioon(int mDuration) {
            this.mDuration = mDuration;
        }
        public int getDuratioon(){
            return mDuration;
        }
}
