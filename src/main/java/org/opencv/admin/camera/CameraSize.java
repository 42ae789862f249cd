package org.opencv.admin.camera;

/**
 * A camera picture or preview size in pixels.
 */
public class CameraSize {
    /**
     * Immutable once built.
     */
    private final int width;
    private final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
