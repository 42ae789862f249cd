package com.chinamobile.mcloudtv.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * An entrance transition of an EnterAnimLayout: for a fraction rate (0..1) of the transition it
 * gives the part of the frame (a Path) in which the new content shows.
 */
public abstract class Anim {
    protected final EnterAnimLayout view;
    /**
     * One path is reused for every frame. It is reset first so earlier shapes never widen the
     * clip.
     */
    private final Path path = new Path();

    public Anim(EnterAnimLayout view) {
        this.view = view;
    }

    public void startAnimation(long duration) {
        view.start(this, duration);
    }

    public void stopAnimation() {
        view.stop();
    }

    /**
     * Called only by EnterAnimLayout between canvas save and restore, which undoes the clip after
     * the children are drawn.
     */
    void handleCanvas(Canvas canvas, float rate, int w, int h) {
        path.reset();
        buildPath(path, rate, w, h);
        canvas.clipPath(path);
    }

    /**
     * Adds the visible shape for rate 0..1 to an empty path.
     */
    protected abstract void buildPath(Path path, float rate, int w, int h);
}
