package com.chinamobile.mcloudtv.ui.component.anim;

import android.graphics.Path;

/**
 * Stairs: ten steps from the top left corner, each starting a little after the one above.
 */
public class AnimJieTi extends Anim {

    public AnimJieTi(EnterAnimLayout view) {
        super(view);
    }

    @Override
    protected void buildPath(Path path, float rate, int w, int h) {
        float step = h / 10f;
        for (int i = 0; i < 10; i++) {
            // Step i starts at rate i/20 and is full at (i+10)/20, so all steps are full by 0.95.
            // Clamping keeps widths within 0..w.
            float progress = Math.max(0f, Math.min(1f, rate * 2f - i / 10f));
            path.addRect(0, i * step, w * progress, (i + 1) * step, Path.Direction.CW);
        }
    }
}
