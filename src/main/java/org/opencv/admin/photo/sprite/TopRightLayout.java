/*
 * Pins the animated frames to the top-right corner of the picture. play decodes the first frame
 * for its size and multiplies it by the given scale. It creates a resize transform only when the
 * scale differs from 1, and stores the placement that puts the frame's right edge on the image's
 * right edge at y = 0. getSize and getTransform return those results and are meant to be read
 * after play.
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

public class TopRightLayout extends SpriteLayer {
    private int[] sizes;
    private String[] paths;
    private Point position3 = new Point(0, 0);
    private BitmapTransforms.BitmapTransform transform;

    TopRightLayout(Context context) {
        // Starts on the first frame; BorderRenderer.renderMainImage uses getOffset() as the index
        // into the frame paths.
        offset = 0;
    }

    @Override
    public int[] getIndices() {
        return sizes;
    }

    @Override
    public Point getSize() {
        return position3;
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
        // The first frame is decoded in full only to read its size, then recycled.
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(paths[0], options);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        bitmap.recycle();

        final int scaledWidth = (int) (width * scale);
        final int scaledHeight = (int) (height * scale);
        // Example: a 400-wide frame at scale 1.5 on a 1080-wide image is 600 wide and starts at x
        // = 480, y = 0.
        int x = imageSize.x - scaledWidth;
        int y = 0;
        boolean needAdjustScale = (scale != 1);
        // At scale 1 no transform is made, and getTransform keeps returning its previous value,
        // null if none was ever set.
        if (needAdjustScale) {
            transform = new BitmapTransforms.BitmapTransform() {
                @Override
                public Bitmap apply(Bitmap bitmap) {
                    Bitmap scaledBitmap = PicUtil.changeBitmap(bitmap, scaledWidth, scaledHeight);
                    // The input is recycled only when the scaled bitmap differs, since a matching
                    // result may be the same object.
                    if (!scaledBitmap.sameAs(bitmap)) {
                        bitmap.recycle();
                    }
                    return scaledBitmap;
                }
            };
        }

        // Position the scaled image.
        position3 = new Point(x, y);
    }

    @Override
    public BitmapTransforms.BitmapTransform getTransform() {
        return transform;
    }
}
