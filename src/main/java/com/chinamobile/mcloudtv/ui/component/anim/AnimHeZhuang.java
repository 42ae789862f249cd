/*
 * Clips the frame to a centred rectangle that grows from nothing at rate 0 to the whole frame at
 * rate 1.
 */
package com.chinamobile.mcloudtv.ui.component.anim;

import android.graphics.Path;

/**
 * Box: a rectangle growing out from the centre.
 */
public class AnimHeZhuang extends Anim {

    public AnimHeZhuang(EnterAnimLayout view) {
        super(view);
    }

    @Override
    protected void buildPath(Path path, float rate, int w, int h) {
        float dx = w / 2f * rate;
        float dy = h / 2f * rate;
        // E.g. w 200 and rate 0.5 give dx 50, so the rectangle spans x 50..150.
        path.addRect(w / 2f - dx, h / 2f - dy, w / 2f + dx, h / 2f + dy, Path.Direction.CW);
    }
}
