/*
 * Anchors the animated frames to the bottom-right corner of the picture. play decodes the first
 * frame for its size and multiplies it by the given scale. When the scale is not 1 it builds a
 * resize transform, and in every case it stores the corner placement so the frame's right and
 * bottom edges meet the image's. getSize and getTransform return those results, so call them after
 * play.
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

public class BottomRightLayout extends SpriteLayer {
    private static final String TAG = "hamaanima3";
    private int[] sizes;
    private String[] paths;
    private Point position4 = new Point(0, 0);
    private BitmapTransforms.BitmapTransform transform;

    BottomRightLayout(Context context) {
    }

    @Override
    public int[] getIndices() {
        return sizes;
    }

    @Override
    public Point getSize() {
        return position4;
    }

    public BottomRightLayout setPaths(String[] paths) {
        this.paths = paths;
        return this;
    }

    @Override
    public String[] getFramePaths() {
        return paths;
    }

    @Override
    public void play(final Activity context, float scale, Point imageSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // The first frame is decoded fully only to read its size, then recycled.
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(paths[0], options);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        bitmap.recycle();
        final int scaledWidth = (int) (width * scale);
        final int scaledHeight = (int) (height * scale);
        int x = 0;
        int y = 0;
        boolean needAdjustScale = (scale != 1);
        if (needAdjustScale) {
            // Example: a 400x300 frame at scale 1.5 on a 1080x1920 image becomes 600x450 at (1080
            // - 600, 1920 - 450) = (480, 1470).
            x = imageSize.x - scaledWidth;
            y = imageSize.y - scaledHeight;
            transform = new BitmapTransforms.BitmapTransform() {
                @Override
                public Bitmap apply(Bitmap bitmap) {
                    Bitmap scaledBitmap = PicUtil.changeBitmap(bitmap, scaledWidth, scaledHeight);
                    // Recycling only a differing input avoids freeing a bitmap that may also be
                    // the returned one.
                    if (!scaledBitmap.sameAs(bitmap)) {
                        bitmap.recycle();
                    }
                    return scaledBitmap;
                }
            };
        } else {
            // At scale 1 the scaled size equals the decoded size, so the frame sits flush in the
            // corner unscaled.
            x = imageSize.x - scaledWidth;
            y = imageSize.y - scaledHeight;
        }
        // Position the scaled image.
        position4 = new Point(x, y);
    }

    @Override
    public BitmapTransforms.BitmapTransform getTransform() {
        // Null until play has run with a scale other than 1.
        return transform;
    }
}
