/*
 * Places an animated frame sequence on the picture according to an alignment. play decodes the
 * first frame to learn its size and multiplies that size by the given scale. When the scale is not
 * 1, it also builds a resize transform. It then computes the top-left position from the Alignment
 * held in frames, using BorderRenderer.computePosition. getTransform and getSize hand those
 * results back, so read them only after play has run.
 */
package org.opencv.admin.photo.sprite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import org.opencv.admin.photo.BitmapTransforms;
import org.opencv.utils.PicUtil;

public class AlignedLayout extends SpriteLayer {
    private int[] sizes;
    private String[] paths;
    private Point alignedPosition = new Point(0, 0);
    private BitmapTransforms.BitmapTransform transform;

    AlignedLayout(Context context) {
        offset = 0;
    }

    @Override
    public int[] getIndices() {
        return sizes;
    }

    @Override
    public Point getSize() {
        // Returns the top-left point that play computed, not a width and height; it is (0,0)
        // before play runs.
        return alignedPosition;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    @Override
    public String[] getFramePaths() {
        return paths;
    }

    @Override
    public void play(final Activity context, float scale, Point imageSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // The first frame is decoded in full only to read its size, and its pixels are recycled at
        // once. Its size is the target for every bitmap the transform resizes.
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(paths[0], options);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        bitmap.recycle();

        // The cast truncates toward zero, so a 401-pixel frame at scale 1.5 becomes 601 pixels,
        // not 602.
        final int scaledWidth = (int) (width * scale);
        final int scaledHeight = (int) (height * scale);
        boolean needAdjustScale = (scale != 1);
        // The exact float comparison means any scale other than 1.0f, however close, creates a
        // transform.
        if (needAdjustScale) {
            transform = new BitmapTransforms.BitmapTransform() {
                @Override
                public Bitmap apply(Bitmap bitmap) {
                    Bitmap scaledBitmap = PicUtil.changeBitmap(bitmap, scaledWidth, scaledHeight);
                    // Bitmap.sameAs compares size, config and pixels. When the result matches the
                    // input it may be the very same object, so the input is kept rather than
                    // recycled.
                    if (!scaledBitmap.sameAs(bitmap)) {
                        bitmap.recycle();
                    }
                    return scaledBitmap;
                }
            };
        }

        // Position the scaled image.
        alignedPosition = BorderRenderer.computePosition(this.frames, imageSize, scaledWidth, scaledHeight);
    }

    @Override
    public BitmapTransforms.BitmapTransform getTransform() {
        // Null until play has run with a scale other than 1.
        return transform;
    }
}
