package com.chinamobile.mcloudtv.ui.component.anim;

import android.graphics.Path;

/**
 * Blinds: ten horizontal slats that open from their tops down.
 */
public class AnimBaiYeChuang extends Anim {

    public AnimBaiYeChuang(EnterAnimLayout view) {
        super(view);
    }

    @Override
    protected void buildPath(Path path, float rate, int w, int h) {
        float slat = h / 10f;
        for (int i = 0; i < 10; i++) {
            // With h 1000 and rate 0.3, slat i shows from i*100 to i*100+30.
            path.addRect(0, i * slat, w, i * slat + slat * rate, Path.Direction.CW);
        }
    }
}
