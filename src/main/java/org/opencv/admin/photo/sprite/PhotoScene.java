/*
 * Declares what a scene exposes: its border list, its animated layer, an availability check, and a
 * render entry point that positions everything for a given image size. It also defines Alignment,
 * a set of edge flags with pixel offsets used to place content.
 */
package org.opencv.admin.photo.sprite;

import android.content.Context;
import android.graphics.Point;

import java.util.List;

/**
 * Photo scene interface to describe the scene.
 *
 */
public interface PhotoScene {
    int getIndex();
    void setIndex(int index);
    /**
     * render should only be called once this returns true.
     */
    boolean isAvailable();
    String getSceneId();

    void render(Context context, Point imageSize);
    SpriteLayer getLayout();
    List<BorderData> getBorders();

    /**
     * Flags combine with bitwise OR. The placement code tests left before right and top before
     * bottom, and each offset is measured inward from its own edge.
     */
    class Alignment {
        public static final int FLAG_LEFT = 1;
        public static final int FLAG_RIGHT = 2;
        public static final int FLAG_TOP = 4;
        public static final int FLAG_BOTTOM = 8;
        /**
         * This default is always overwritten, since the only constructor assigns flags.
         */
        public int flags = FLAG_LEFT | FLAG_TOP;
        int leftOffset, topOffset, rightOffset, bottomOffset;

        /**
         * @param flags Combination of the FLAG_ values describing where the content is aligned.
         */
        public Alignment(int flags, int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
            this.flags = flags;
            this.leftOffset = leftOffset;
            this.topOffset = topOffset;
            this.rightOffset = rightOffset;
            this.bottomOffset = bottomOffset;
        }

        public boolean isLeft() {
            return (flags & FLAG_LEFT) != 0;
        }

        public boolean isRight() {
            return (flags & FLAG_RIGHT) != 0;
        }

        public boolean isTop() {
            return (flags & FLAG_TOP) != 0;
        }

        public boolean isBottom() {
            return (flags & FLAG_BOTTOM) != 0;
        }
    }
}
