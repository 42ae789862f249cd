package org.opencv.admin.photo.sprite;

import android.graphics.Point;

import org.opencv.admin.photo.BitmapTransforms;
import org.opencv.admin.photo.LayerRenderer;

/**
 * Bundle the different border configs together.
 */
public class BorderData {
    /**
     * Set by the scene's render only when the border width differs from the image width; otherwise
     * it stays null.
     */
    public org.opencv.admin.photo.BitmapTransform.Transformer processor;
    /**
     * Assigned by the scene's render for every border before it is drawn.
     */
    public LayerRenderer renderer;

    /**
     * Index of the border, -1 when the border is given by a picture path.
     */
    private int index = -1;
    /**
     * The path of the border picture.
     */
    private String picPath;
    /**
     * The border position on the canvas.
     */
    private Point position;
    /**
     * The offset at which the renderer places the border on the canvas.
     */
    private Point offset = new Point();
    /**
     * Alignment of the border on the canvas.
     */
    PhotoScene.Alignment alignment = null;

    /**
     * @param index    Index of the border.
     * @param position The position of the border image be rendered.
     */
    public BorderData(int index, Point position) {
        // This constructor leaves picPath null, and the scenes' and renderer's contains() checks
        // on the path would throw for such a border.
        this.index = index;
        this.position = position;
    }

    /**
     * @param picPath  The path of the border picture.
     * @param position The position of the border image be rendered.
     */
    public BorderData(String picPath, Point position) {
        // Index stays -1 here, marking a border loaded from a file.
        this.picPath = picPath;
        // The scenes' render overwrites this Point in place, so each border needs its own
        // instance.
        this.position = position;
    }

    public Point getOffset() {
        return offset;
    }

    public void setOffset(Point offset) {
        this.offset = offset;
    }

    public PhotoScene.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(PhotoScene.Alignment alignment) {
        this.alignment = alignment;
    }

    public int getIndex() {
        return index;
    }

    public String getPicPath() {
        return picPath;
    }

    public Point getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "BorderData{" +
                "picpath='" + picPath + '\'' +
                ", pos=" + position +
                '}';
    }
}
