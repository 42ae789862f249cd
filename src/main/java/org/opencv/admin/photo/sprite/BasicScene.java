/*
 * Builds a scene whose animated frames sit in the top-right corner through a TopRightLayout,
 * framed by a top and a bottom border image. The constructor loads the resource and, when frame
 * files exist, creates the layout and two BorderData entries from the resource directory and
 * relative id. render measures each border against the image width. A border that does not match
 * gets a resize transform and a position, and its width ratio becomes the scale. That ratio is
 * passed to the layout's play, with a FitWidthRenderer shared by the borders and the layout.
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
import org.opencv.admin.photo.FitWidthRenderer;
import org.opencv.admin.photo.resource.ResourceManager;
import org.opencv.admin.photo.resource.Resource2D;
import org.opencv.utils.PicUtil;

public class BasicScene implements PhotoScene {
    private static final boolean DEBUG_ENABLED = false;
    /**
     * The scene id, which is used to load the scene resource.
     */
    private final String sceneId;
    public static String SCENE_NAME = "scene_photosdk_one";
    private static String SCENE_ONE = "sceneone";
    private final TopRightLayout layout;
    private final List<BorderData> borders;

    private int index = 0;

    public BasicScene(Context context, String sceneId) {
        this.sceneId = sceneId;

        Resource2D resource2D = ResourceManager.loadResource(context, sceneId);
        // A missing resource or no frames leaves layout null, so check isAvailable() before
        // render().
        String[] frames = resource2D != null ? resource2D.getFrameFiles() : null;
        // With no frames there is no layout, but borders is still an empty list, so getBorders
        // never returns null and isAvailable is false.
        if (frames != null) {
            layout = new TopRightLayout(context);
            layout.setPaths(frames);
            layout.setDuration(100);

            borders = new ArrayList<>();

            String relativeId = resource2D.getRelativeId();
            String dir = resource2D.getDir();
            // top border
            String borderFile = dir + relativeId + "_top.png";
            // Positions start at (0,0); render overwrites them once the image size is known.
            BorderData borderData = new BorderData(borderFile,
                    new Point(0, 0));
            borders.add(borderData);
            // bottom border
            borderFile = dir + relativeId + "_bottom.png";
            borderData = new BorderData(borderFile,
                    new Point(0, 0));
            borders.add(borderData);
        } else {
            layout = null;
            borders = new ArrayList<>();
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
        return layout != null && borders != null && borders.size() > 0;
    }

    @Override
    public String getSceneId() {
        return sceneId;
    }

    public void prepare(Context context, Point imageSize) {
    }

    @Override
    public void render(Context context, final Point imageSize) {
        FitWidthRenderer renderer = new FitWidthRenderer(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Compute the scale ratio ahead, to share it to the render widget.
        final int targetWidth = imageSize.x;
        float ratio = 1.0f;
        for (BorderData borderData : borders) {
            borderData.renderer = renderer;

            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(), options);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            bitmap.recycle();
            // Equivalent to width != imageSize.x. Example: a 720x180 border on a 1080x1920 image
            // gets newHeight 270, a bottom border lands at y = 1650, and ratio becomes 1.5.
            if (width > imageSize.x || width < imageSize.x) {
                // Scale the border to the image width, keeping its aspect ratio.
                int newWidth = targetWidth;
                int newHeight = (int) (targetWidth * (1.0f * height / width));
                // The full path is searched and "top" is tested before "bottom", so a path
                // containing both words goes to the top.
                if (borderData.getPicPath().contains("top")) {
                    borderData.getPosition().set(0, 0);
                } else if (borderData.getPicPath().contains("bottom")) {
                    borderData.getPosition().set(0, imageSize.y - newHeight);
                }

                borderData.processor = new BitmapTransforms.BitmapTransform() {
                    @Override
                    public Bitmap apply(Bitmap bitmap) {
                        Bitmap scaledBitmap = PicUtil.changeBitmap(bitmap, newWidth, newHeight);
                        // The input is recycled only when the scaled result differs, because a
                        // matching result may be the input object itself.
                        if (!scaledBitmap.sameAs(bitmap)) {
                            bitmap.recycle();
                        }
                        return scaledBitmap;
                    }
                };

                // Each mismatched border overwrites ratio. With borders of different widths, the
                // bottom border, added second, decides the scale passed to play.
                ratio = 1.0f * targetWidth / width;
            } else {
                if (borderData.getPicPath().contains("top")) {
                    borderData.getPosition().set(0, 0);
                } else if (borderData.getPicPath().contains("bottom")) {
                    // An unscaled bottom border uses its decoded height to sit flush with the
                    // image bottom.
                    borderData.getPosition().set(0, imageSize.y - height);
                }
            }
        }

        SpriteLayer spriteLayer = getLayout();
        spriteLayer.setMode(-1);
        spriteLayer.frameHandler = renderer;
        // context must be an Activity or the cast throws, and layout must be non-null; check
        // isAvailable first.
        spriteLayer.play((Activity) context, ratio, imageSize);
    }
}
