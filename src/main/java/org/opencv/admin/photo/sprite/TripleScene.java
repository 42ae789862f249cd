/*
 * Builds a scene whose animated frames sit in the bottom-right corner through a BottomRightLayout,
 * with a top and a bottom border image. The constructor loads the resource and, when frame files
 * exist, creates the layout and two BorderData entries from the resource directory and relative
 * id. render sizes each border to the image width, sets its position and a resize transform, and
 * shares one BottomRightRenderer with the borders and the layout. It then starts the layout with
 * the width ratio. Check isAvailable before render, and pass an Activity as the context.
 */
package org.opencv.admin.photo.sprite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.opencv.admin.photo.BitmapTransforms;
import org.opencv.admin.photo.BottomRightRenderer;
import org.opencv.admin.photo.resource.ResourceManager;
import org.opencv.admin.photo.resource.Resource2D;
import org.opencv.utils.PicUtil;

/**
 * One of the layout examples, which has the top part and bottom part.
 *
 */
public class TripleScene implements PhotoScene {
    private final BottomRightLayout layout;
    private final List<BorderData> borders;
    private int index = 0;
    public static final String SCENE_NAME = "scene_photosdk_three";
    /**
     * The scene id, which is used to load the scene resource.
     */
    private String sceneId;


    public TripleScene(Context context, String sceneId) {
        this.sceneId = sceneId;
        // A null resource or no frames leaves layout null and borders empty, so isAvailable() is
        // false.
        Resource2D resource2D = ResourceManager.loadResource(context, sceneId);
        String[] frames = resource2D != null ? resource2D.getFrameFiles() : null;
        if (frames != null) {
            // setPaths returns the layout itself, so creation and path assignment chain into one
            // expression.
            layout = new BottomRightLayout(context).setPaths(frames);
            layout.setDuration(100);

            borders = new ArrayList<>();

            String relativeId = resource2D.getRelativeId();
            String dir = resource2D.getDir();
            // top border
            String borderFile = dir + relativeId + "_top.png";
            BorderData borderData = new BorderData(borderFile,
                    new Point(0, 0));
            borders.add(borderData);
            // bottom border
            borderFile = dir + relativeId + "_bottom.png";
            borderData = new BorderData(borderFile,
                    new Point(0, 0));
            borders.add(borderData);
        } else {
            // borders is still a list here, so getBorders never returns null; the null layout
            // makes isAvailable false.
            borders = new ArrayList<>();
            layout = null;
        }
    }

    @Override
    public List<BorderData> getBorders() {
        return borders;
    }

    @Override
    public SpriteLayer getLayout() {
        return layout;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean isAvailable() {
        // borders is never null after construction, so this is true exactly when frames loaded and
        // both borders were added.
        return layout != null && borders != null && borders.size() > 0;
    }

    @Override
    public String getSceneId() {
        return sceneId;
    }

    @Override
    public void render(Context context, final Point imageSize) {
        BottomRightRenderer renderer = new BottomRightRenderer(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Compute the scale ratio ahead, to share it to the render widget.
        final int targetWidth = imageSize.x;
        // Stays 1 unless a border's width differs from the image width. Otherwise the last such
        // border decides it, which is the bottom border since it is added second.
        float ratio = 1.0f;
        for (BorderData borderData : borders) {
            borderData.renderer = renderer;

            // Decoded only to read its size, then recycled; the transform resizes whatever bitmap
            // it receives later.
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(), options);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            bitmap.recycle();
            // Equivalent to width != imageSize.x. Example: a 720x180 border on a 1080x1920 image
            // gets newHeight 270, a bottom border sits at y = 1650, and ratio becomes 1.5.
            if (width > imageSize.x || width < imageSize.x) {

                int newHeight = (int) (targetWidth * (1.0f * height / width));
                // The whole path is searched and "top" is tested first, so a path containing both
                // words is placed at the top.
                if (borderData.getPicPath().contains("top")) {
                    borderData.getPosition().set(0, 0);
                } else if (borderData.getPicPath().contains("bottom")) {
                    borderData.getPosition().set(0, imageSize.y - newHeight);
                }

                borderData.processor = new BitmapTransforms.BitmapTransform() {
                    @Override
                    public Bitmap apply(Bitmap bitmap) {
                        // targetWidth and newHeight are captured per iteration, so each border's
                        // transform keeps its own target size.
                        Bitmap scaledBitmap = PicUtil.changeBitmap(bitmap, targetWidth, newHeight);
                        // The input is recycled only when the result differs, because a matching
                        // result may be the input object itself.
                        if (!scaledBitmap.sameAs(bitmap)) {
                            bitmap.recycle();
                        }
                        return scaledBitmap;
                    }
                };
                // Overwritten by every mismatched border, so borders of different widths leave the
                // bottom border's ratio.
                ratio = 1.0f * targetWidth / width;
            } else {
                if (borderData.getPicPath().contains("top")) {
                    borderData.getPosition().set(0, 0);
                } else if (borderData.getPicPath().contains("bottom")) {
                    // An unscaled bottom border uses its own decoded height to sit flush with the
                    // image bottom.
                    borderData.getPosition().set(0, imageSize.y - height);
                }
            }
        }

        SpriteLayer spriteLayer = getLayout();
        spriteLayer.setMode(-1);
        // The layout is started through a cast to BottomRightLayout, which the constructor
        // guarantees. context must be an Activity or that cast throws.
        spriteLayer.frameHandler = renderer;
        ((BottomRightLayout) spriteLayer).play((Activity) context, ratio, imageSize);
    }
}
