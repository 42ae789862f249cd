package com.chinamobile.mcloudtv.ui.component.anim;

import android.graphics.Path;

/**
 * Checkerboard: an 8 x 8 board whose cells fill from the left, odd rows half a cell behind.
 */
public class AnimQiPan extends Anim {

    public AnimQiPan(EnterAnimLayout view) {
        super(view);
    }

    @Override
    protected void buildPath(Path path, float rate, int w, int h) {
        float cw = w / 8f;
        float ch = h / 8f;
        for (int row = 0; row < 8; row++) {
            float offset = row % 2 == 0 ? 0 : cw / 2;
            // Column -1 fills the half cell at the left edge of odd rows and lies off screen on
            // even rows. The last cell of an odd row runs past w and is clipped.
            for (int col = -1; col < 8; col++) {
                float left = col * cw + offset;
                path.addRect(left, row * ch, left + cw * rate, (row + 1) * ch, Path.Direction.CW);
            }
        }
    }
}
