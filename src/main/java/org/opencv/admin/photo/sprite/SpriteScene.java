/*
 * Builds a photo scene from an installed model: a frame sequence layer plus a top and a bottom
 * border image, all found through the Resource2D that ResourceManager.loadResource returns for the
 * scene name. The constructor either fills both the layer and the border list or leaves both null,
 * and isAvailable reports which. render is then called with an Activity and the target size. It
 * positions each border and scales it to the target width when needed, then starts the layer with
 * the last computed scale.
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

import org.opencv.admin.photo.BitmapTransform;
import org.opencv.admin.photo.VerticalAlignRenderer;
import org.opencv.admin.photo.resource.Resource2D;
import org.opencv.admin.photo.resource.ResourceManager;
import org.opencv.utils.PicUtil;

public class SpriteScene implements PhotoScene {
    public static final String SCENE_NAME = "scene_photosdk_two";
    private int index = 0;
    private final String sceneName;
    private final List<BorderData> layers;
    private final BottomLayout sprite;

    public SpriteScene(Context ctx, String sceneName) {
        this.sceneName = sceneName;
        Resource2D resource2D = ResourceManager.loadResource(ctx, sceneName);
        // No config or no frame folder leaves frames null, which takes the else branch below.
        String[] frames = (null != resource2D) ? resource2D.getFrameFiles() : null;
        if (null != frames) {
            sprite = new BottomLayout(ctx).setPaths(frames);
            sprite.setDuration(100);

            //top border
            layers = new ArrayList<>();
            String sceneId = resource2D.getRelativeId();
            String modelDir = resource2D.getDir();
            // With dir "/m/beach/" and sprite_id "b1" this is "/m/beach/b1_top.png".
            String borderPath = modelDir + sceneId + "_top.png";
            BorderData borderData = new BorderData(borderPath, new Point(0, 0));
            layers.add(borderData);

            //bottom border
            borderPath = modelDir + sceneId + "_bottom.png";
            borderData = new BorderData(borderPath, new Point(0, 0));
            layers.add(borderData);
        } else {
            layers = null;
            sprite = null;
        }
    }

    @Override
    public List<BorderData> getBorders() {
        return layers;
    }

    @Override
    public SpriteLayer getLayout() {
        return sprite;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(final int index) {
        this.index = index;
    }

    @Override
    public boolean isAvailable() {
        // Also false when the constructor found no model or no frames, which is when both fields are null.
        return (null != sprite) && (null != layers) && (layers.size() > 0);
    }

    @Override
    public String getSceneId() {
        return sceneName;
    }

    @Override
    public void render(Context ctx, Point size) {
        // Lay out the borders
        VerticalAlignRenderer renderer = new VerticalAlignRenderer(this);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap topBMP;
        float loadingScale = 1.0f;

        // Reads layers without a null check, so this runs only when isAvailable is true.
        for (final BorderData bd : layers) {
            bd.renderer = renderer;
            // Decodes the full image only to read its size and recycles it at once; the
            // transformer below does the real scaling later.
            topBMP = BitmapFactoryInstrumentation.decodeFile(bd.getPicPath(),options);
            int height = topBMP.getHeight();
            int width = topBMP.getWidth();
            topBMP.recycle();

            // Any width other than the target width is scaled: a 540x200 border on a 1080-wide
            // screen becomes 1080x400, loadingScale becomes 2.0, and a bottom border then sits at
            // y = size.y - 400.
            if ((width > size.x) || (width < size.x)) {
                final int targetWidth = size.x;
                final int targetHeight = (int) (targetWidth * (height * 1.0f / width));
                // Placement depends on whether the full path contains "top", checked first, or
                // else "bottom"; a path with neither keeps its current position.
                if (bd.getPicPath().contains("top")) {
                    bd.getPosition().set(0, 0);
                } else if (bd.getPicPath().contains("bottom")) {
                    int y = size.y - targetHeight;
                    bd.getPosition().set(0, y);
                }

                bd.processor = new BitmapTransform.Transformer() {
                    @Override
                    public Bitmap transform(Bitmap bmp) {
                        Bitmap scaled = PicUtil.changeBitmap(bmp, targetWidth, targetHeight);
                        // Recycles the input only when sameAs reports a different bitmap, so an
                        // input that PicUtil hands back unchanged stays usable.
                        if (!scaled.sameAs(bmp)) {
                            bmp.recycle();
                        }

                        return scaled;
                    }
                };

                // Each scaled border overwrites this, so the last one scaled sets the frame scale;
                // with no scaling it stays 1.0.
                loadingScale = (targetWidth * 1.0f / width);
            } else {

                if (bd.getPicPath().contains("top")) {
                    bd.getPosition().set(0, 0);
                } else if (bd.getPicPath().contains("bottom")) {
                    int y = size.y - height;
                    bd.getPosition().set(0, y);
                }
            }
        }
        // Render frames
        final float scale = loadingScale;

        // Mode and renderer are set before play so the layer starts with them; ctx must be an
        // Activity or the cast throws ClassCastException.
        sprite.setMode(SpriteLayer.NONE);
        sprite.frameHandler = renderer;
        sprite.play((Activity) ctx, scale, size);
    }
}
