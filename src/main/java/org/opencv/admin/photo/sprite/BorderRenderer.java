/*
 * Renders border images fitted to the canvas width and the current animation frame scaled to
 * match. renderLayer decodes a border, scales it to the canvas width keeping its aspect ratio, and
 * writes its placement into the border's offset. It also stores the width ratio in scale.
 * renderMainImage decodes the current frame, scales it by that stored ratio, and places it by the
 * layer's Alignment. Because only renderLayer writes scale, renderLayer must run before
 * renderMainImage, and the border rendered last sets the ratio.
 */
package org.opencv.admin.photo.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import org.opencv.admin.photo.LayerRenderer;
import org.opencv.utils.PicUtil;

/**
 * Basic renderer that fits the borders to the width of the picture.
 *
 */
public class BorderRenderer implements LayerRenderer {
    private static final boolean DEBUG_ENABLED = false;
    private final PhotoScene scene;
    // The render scale ratio of the image.
    private float scale;

    /**
     * @param scene the scene that provides the borders
     */
    public BorderRenderer(PhotoScene scene) {
        this.scene = scene;
    }

    @Override
    public Bitmap renderPlaceholder(BorderData borderData) {
        return null;
    }

    @Override
    public Bitmap renderLayer(BorderData borderData, int canvasWidth, int canvasHeight, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap border = BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(), options);
        int borderOrgHeight = border.getHeight();
        int borderOrgWidth = border.getWidth();
        // Same as borderOrgWidth != canvasWidth; a border that already matches the canvas width is
        // returned unscaled.
        boolean needAdjustScale = (borderOrgWidth > canvasWidth || borderOrgWidth < canvasWidth);
        int newHeight;
        int newWidth;
        if (needAdjustScale) {
            newWidth = canvasWidth;
            // border.getWidth : border.getHeight = newWidth : newHeight
            newHeight = (int) (borderOrgHeight * 1.0f / borderOrgWidth * newWidth);

            // Offset: To move the picture into the canvas.
            if (borderData.getPicPath().contains("top")) {
                // "top" is tested before "bottom" on the whole path, so a path containing both
                // words is treated as a top border.
                borderData.getOffset().set(0, 0);
            } else if (borderData.getPicPath().contains("bottom")) {
                borderData.getOffset().set(0, canvasHeight - newHeight);
            }
            // This field is shared with renderMainImage, so frames are scaled by the ratio of
            // whichever border was rendered last.
            scale = 1.0f * canvasWidth / border.getWidth();
        } else {
            scale = 1;
            newWidth = borderOrgWidth;
            if (borderData.getPicPath().contains("top")) {
                borderData.getOffset().set(0, 0);
            } else if (borderData.getPicPath().contains("bottom")) {
                borderData.getOffset().set(0, canvasHeight - borderOrgHeight);
            }
            newHeight = borderOrgHeight;
        }
        if (needAdjustScale) {
            border = BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(), options);
            Bitmap scaledBorder = PicUtil.changeBitmap(border, newWidth, newHeight);
            // The original is recycled only when the scaled bitmap differs, since a matching
            // result may be the same object.
            if (!scaledBorder.sameAs(border)) {
                border.recycle();
            }
            border = scaledBorder;
        }
        return border;

    }

    @Override
    public Bitmap renderMainImage(SpriteLayer spriteLayer, int width, int height, Context context) {
        Point canvasSize = new Point(width, height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // getOffset selects which frame path is decoded, so it must be a valid index into
        // getFramePaths.
        int frameIndex = spriteLayer.getOffset();
        Bitmap mainImage = BitmapFactoryInstrumentation.decodeFile(spriteLayer.getFramePaths()[frameIndex], options);
        int mainHeight = mainImage.getHeight();
        int mainWidth = mainImage.getWidth();
        // Scaled by the stored ratio and truncated toward zero; a 400x300 frame at 1.5 becomes
        // 600x450.
        mainWidth = (int) (mainWidth * scale);
        mainHeight = (int) (mainHeight * scale);

        int x = 0, y = 0;
        // Left wins over right and top over bottom when both flags are set; with neither flag,
        // that axis stays 0. Example: top-right with rightOffset 60 on a 1080-wide canvas puts a
        // 600-wide frame at x = 1080 - 600 - 60 = 420.
        if (spriteLayer.getFrames().isLeft()) {
            x = spriteLayer.getFrames().leftOffset;
        } else if (spriteLayer.getFrames().isRight()) {
            x = canvasSize.x - mainWidth - spriteLayer.getFrames().rightOffset;
        }

        if (spriteLayer.getFrames().isTop()) {
            y = spriteLayer.getFrames().topOffset;
        } else if (spriteLayer.getFrames().isBottom()) {
            y = canvasSize.y - mainHeight - spriteLayer.getFrames().bottomOffset;
        }
        // The position is written into the layer rather than returned, so the caller reads it from
        // the layer after this call.
        spriteLayer.getPosition().set(x, y);
        boolean needAdjustScale = (scale != 1);
        if (needAdjustScale) {
            Bitmap scaledImage = PicUtil.changeBitmap(mainImage, mainWidth, mainHeight);
            if (!scaledImage.sameAs(mainImage)) {
                mainImage.recycle();
            }
            mainImage = scaledImage;
        }
        return mainImage;
    }


    /**
     * Compute the position of content of the given size for the alignment.
     *
     * @return Point value to present the final position of the content.
     */
    public static Point computePosition(PhotoScene.Alignment alignment, Point canvasSize, int contentWidth, int contentHeight) {
        // Uses the same arithmetic as renderMainImage but returns a new Point, and alignment must
        // be non-null. Example: bottom-right with bottomOffset 60, a 1080x1920 canvas and 600x450
        // content gives (480, 1410).
        int x = 0, y = 0;
        if (alignment.isLeft()) {
            x = alignment.leftOffset;
        } else if (alignment.isRight()) {
            x = canvasSize.x - contentWidth - alignment.rightOffset;
        }

        if (alignment.isTop()) {
            y = alignment.topOffset;
        } else if (alignment.isBottom()) {
            y = canvasSize.y - contentHeight - alignment.bottomOffset;
        }
        return new Point(x, y);
    }
}
