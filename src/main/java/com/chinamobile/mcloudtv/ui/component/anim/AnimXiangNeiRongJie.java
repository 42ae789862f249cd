package com.chinamobile.mcloudtv.ui.component.anim;

import android.graphics.Path;

/**
 * Inward dissolve: the frame closes in from all four edges towards the centre.
 */
public class AnimXiangNeiRongJie extends Anim {

    public AnimXiangNeiRongJie(EnterAnimLayout view) {
        super(view);
    }

    @Override
    protected void buildPath(Path path, float rate, int w, int h) {
        // EVEN_ODD makes the inner rectangle a hole. With w 800 and rate 0.25, the hole spans 100
        // to 700.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, w, h, Path.Direction.CW);
        float dx = w / 2f * (1 - rate);
        float dy = h / 2f * (1 - rate);
        // At rate 1 the hole has zero size and is left out.
        if (rate < 1f) {
            path.addRect(w / 2f - dx, h / 2f - dy, w / 2f + dx, h / 2f + dy, Path.Direction.CW);
        }
    }
}
