/*
 * Clips the frame to a pie slice centred in it, whose angle grows from 0 to a full turn as rate
 * goes to 1.
 */
package com.chinamobile.mcloudtv.ui.component.anim;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Fan: a sector swept clockwise from twelve o'clock around the centre.
 */
public class AnimShanXingZhanKai extends Anim {

    public AnimShanXingZhanKai(EnterAnimLayout view) {
        super(view);
    }

    @Override
    protected void buildPath(Path path, float rate, int w, int h) {
        // A radius equal to the full diagonal is longer than the centre-to-corner distance, so the
        // slice reaches every corner.
        float radius = (float) Math.hypot(w, h);
        RectF oval = new RectF(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        path.moveTo(w / 2f, h / 2f);
        // Angle -90 is twelve o'clock; e.g. rate 0.25 sweeps 90 degrees, to three o'clock.
        path.arcTo(oval, -90, 360 * rate);
        path.close();
    }
}
