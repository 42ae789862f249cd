/*
 * Anchors the animated frames to the bottom-left of the picture. play decodes the first frame for
 * its size and multiplies that size by the given scale. It creates a resize transform only when
 * the scale differs from 1, and stores the bottom-left placement that getSize returns.
 * getTransform returns that transform, so both getters are meant to be read after play.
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

public class BottomLayout extends SpriteLayer {
    private int[] sizes;
    private String[] paths;
    private Point position5 = new Point(0, 0);
    private BitmapTransforms.BitmapTransform transform;

    BottomLayout(Context context) {
    }

    @Override
    public int[] getIndices() {
        return sizes;
    }

    @Override
    public Point getSize() {
        // Returns the placement computed by play, (0,0) before it runs.
        return position5;
    }

    public BottomLayout setPaths(String[] paths) {
        this.paths = paths;
        return this;
    }

    @Override
    public String[] getFramePaths() {
        return paths;
    }

    @Override
    public void play(final Activity activity, float scale, Point imageSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Only the first frame is decoded, fully, to learn its size, and it is recycled
        // immediately.
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(paths[0], options);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        bitmap.recycle();
        // Example: a 400x300 frame at scale 1.5 on a 1080x1920 image becomes 600x450 and sits at
        // (0, 1470).
        final int scaledWidth = (int) (width * scale);
        final int scaledHeight = (int) (height * scale);
        int x = 0;
        int y = 0;
        boolean needAdjustScale = (scale != 1);
        // Both branches yield the same position; the branch only decides whether a resize
        // transform is created.
        if (needAdjustScale) {
            x = 0;
            y = imageSize.y - scaledHeight;
            transform = new BitmapTransforms.BitmapTransform() {
                @Override
                public Bitmap apply(Bitmap bitmap) {
                    Bitmap scaledBitmap = PicUtil.changeBitmap(bitmap, scaledWidth, scaledHeight);
                    if (!scaledBitmap.sameAs(bitmap)) {
                        // The input is recycled only when the scaled result differs, since a
                        // matching result may be the input object itself.
                        bitmap.recycle();
                    }
                    return scaledBitmap;
                }
            };
        } else {
            x = 0;
            y = imageSize.y - scaledHeight;
        }
        // Position the scaled image.
        position5 = new Point(x, y);
    }

    @Override
    public BitmapTransforms.BitmapTransform getTransform() {
        return transform;
    }
}
