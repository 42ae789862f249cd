/*
 * Builds an animated scene whose frames are placed by an Alignment chosen from the scene id,
 * framed by a top and a bottom border image. The constructor loads the resource, creates an
 * AlignedLayout over its frame files, and adds two BorderData entries named after the resource's
 * relative id. render decodes each border to fit it to the image width, shares one BorderRenderer
 * between the borders and the layout, and starts the layout with the resulting ratio. Check
 * isAvailable before calling render, and pass an Activity as the context.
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
import org.opencv.admin.photo.resource.ResourceManager;
import org.opencv.admin.photo.resource.Resource2D;
import org.opencv.admin.util.PNSLoger;
import org.opencv.utils.PicUtil;

public class AlignedScene implements PhotoScene {
    private static final boolean DEBUG_ENABLED = false;
    /**
     * The scene id, which is used to load the scene resource.
     */
    private final String sceneId;
    private static String SCENE_NAME = "sceneone";
    private final AlignedLayout layout;
    private final List<BorderData> borders;

    private int index = 0;

    public AlignedScene(Context context, String sceneId) {
        // Assigned before anything else because createAlignment, called further down, reads
        // sceneId.
        this.sceneId = sceneId;

        Resource2D resource2D = ResourceManager.loadResource(context, sceneId);
        // When the resource fails to load or has no frames, layout is null and borders is empty, so
        // isAvailable() is false and render() must not be called.
        String[] frames = resource2D != null ? resource2D.getFrameFiles() : null;
        if (frames != null) {
            layout = new AlignedLayout(context);
            layout.setPaths(frames);
            layout.setDuration(100);
            // The alignment comes from the scene id; an id outside the known cases yields null
            // here.
            layout.setFrames(createAlignment());


            borders = new ArrayList<>();

            // Border files are dir + relativeId + "_top.png" and "_bottom.png". render places each
            // border by looking for "top" or "bottom" in these paths.
            String relativeId = resource2D.getRelativeId();
            String dir = resource2D.getDir();
            // top border
            String borderFile = dir + relativeId + "_top.png";
            BorderData borderData = new BorderData(borderFile,
                    new Point(0, 0));
            borderData.setAlignment(new Alignment(Alignment.FLAG_TOP | Alignment.FLAG_LEFT, 0, 0, 0, 0));
            borders.add(borderData);
            // bottom border
            borderFile = dir + relativeId + "_bottom.png";
            borderData = new BorderData(borderFile,
                    new Point(0, 0));
            borderData.setAlignment(new Alignment(Alignment.FLAG_BOTTOM | Alignment.FLAG_LEFT, 0, 0, 0, 0));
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
        // borders is assigned in both constructor branches, so this is true exactly when frames
        // loaded and both borders were added.
        return layout != null && borders != null && borders.size() > 0;
    }

    @Override
    public String getSceneId() {
        return sceneId;
    }

    @Override
    public void render(Context context, final Point imageSize) {
        BorderRenderer renderer = new BorderRenderer(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Compute the scale ratio ahead, to share it to the render widget.
        final int targetWidth = imageSize.x;
        // Stays 1 when every border already matches the image width. Otherwise it takes the ratio
        // of the last border that needed scaling, which is the bottom border since it is added
        // second.
        float ratio = 1.0f;
        for (BorderData borderData : borders) {
            borderData.renderer = renderer;

            // Decoded only to read its size, then recycled. The transform below resizes whatever
            // bitmap it is given later.
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(), options);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            bitmap.recycle();
            // Equivalent to width != imageSize.x. Example: on a 1080x1920 image, a 720x180 border
            // gets newHeight 1080 * 0.25 = 270, a bottom border is placed at y = 1920 - 270 =
            // 1650, and ratio becomes 1.5.
            if (width > imageSize.x || width < imageSize.x) {
                // Scale the border to the image width, keeping its aspect ratio.
                int newWidth = targetWidth;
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
                        Bitmap scaledBitmap = PicUtil.changeBitmap(bitmap, newWidth, newHeight);
                        // When the scaled result matches the input, the input may be the returned
                        // object itself, so it is recycled only when the two differ.
                        if (!scaledBitmap.sameAs(bitmap)) {
                            bitmap.recycle();
                        }
                        return scaledBitmap;
                    }
                };

                ratio = 1.0f * targetWidth / width;
            } else {
                if (borderData.getPicPath().contains("top")) {
                    borderData.getPosition().set(0, 0);
                } else if (borderData.getPicPath().contains("bottom")) {
                    // An unscaled bottom border sits flush with the image bottom, using its own
                    // decoded height.
                    borderData.getPosition().set(0, imageSize.y - height);
                }
            }
        }

        SpriteLayer spriteLayer = getLayout();
        spriteLayer.setMode(-1);
        // The same BorderRenderer instance that the borders received also serves the layout.
        spriteLayer.frameHandler = renderer;
        // Throws ClassCastException unless context is an Activity. It also needs a non-null
        // layout, which isAvailable guarantees.
        spriteLayer.play((Activity) context, ratio, imageSize);
    }

    /**
     * Create an alignment to position the content, chosen by the scene id.
     */
    public Alignment createAlignment() {
        Alignment alignment = null;
        // String.replace removes every occurrence of the prefix; "apple_photo_21" becomes "21" and
        // selects the second group.
        String type = sceneId.replace("apple_photo_", "");
        switch (type) {
            case "11":
            case "12":
            case "13": {
                // Ids 11 to 13: top-right, 60 pixels in from the right edge.
                alignment = new Alignment(Alignment.FLAG_TOP | Alignment.FLAG_RIGHT,
                        0, 0,
                        60, 0);
                break;
            }
            case "21":
            case "22":
            case "23": {
                // Ids 21 to 23: top-left, 60 pixels in from the left and 60 down from the top.
                alignment = new Alignment(Alignment.FLAG_TOP | Alignment.FLAG_LEFT,
                        60, 60,
                        0, 0);
                break;
            }

            case "31":
            case "32":
            case "33": {
                // Ids 31 to 33: bottom-right, 60 pixels up from the bottom edge.
                alignment = new Alignment(Alignment.FLAG_BOTTOM | Alignment.FLAG_RIGHT,
                        0, 0,
                        0, 60);
                break;
            }
            default: {
                break;
            }
        }
        // Any other id is only logged, and null is returned to the constructor.
        if (alignment == null) {
            PNSLoger.mustShowMsg("OUT_LOG", "config error hamalayout");
        }
        return alignment;
    }
}
