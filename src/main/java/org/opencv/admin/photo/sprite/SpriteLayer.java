/*
 * Abstract base for a layer that plays a sequence of bitmaps. Subclasses supply the frame paths,
 * indices, size and the play routine. This class holds the shared position, mode, per-frame
 * duration, offset, listener and the LayerRenderer assigned by the scene. Decode options and the
 * bitmap transform default to null, and subclasses override them when needed.
 */
package org.opencv.admin.photo.sprite;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import org.opencv.admin.photo.BitmapTransform;
import org.opencv.admin.photo.LayerRenderer;

/**
 * Layer that contains bitmap sequence
 */
abstract public class SpriteLayer {

    public static final int STATE_ACTIVE = 1;
    public static final int NONE = -1;

    public interface Listener {
        void onChanged(SpriteLayer layer);
    }

    Listener listener ;

    protected PhotoScene.Alignment frames ;
    int mode = STATE_ACTIVE ;
    /**
     * Stays at -1 until a scene sets it; SpriteScene sets 100.
     */
    long duration = -1 ;
    protected int offset = 0 ;
    protected Point position = new Point() ;
    /**
     * SpriteScene.render assigns this directly before calling play, so it is null until then.
     */
    protected LayerRenderer frameHandler = null ;

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public LayerRenderer getFrameHandler() {
        return frameHandler;
    }

    public abstract int[] getIndices() ;

    public PhotoScene.Alignment getFrames() {
        return frames;
    }

    public void setFrames(PhotoScene.Alignment frames) {
        this.frames = frames;
    }

    public abstract void play(Activity activity, float scale, Point size) ;

    public void setMode(int mode) {
        this.mode = mode ;
    }

    public int getMode() {
        return mode;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public BitmapFactory.Options getDecodeOptions() {
        return null ;
    }

    public abstract Point getSize() ;
    public abstract String[] getFramePaths() ;

    public BitmapTransform.Transformer getTransform() {
        return null ;
    }

    public int getOffset() {
        return offset;
    }

    public void setListener(Listener listener) {
        this.listener = listener ;
    }

    public Listener getListener() {
        return listener;
    }
}
