package org.opencv.admin.ui;

/**
 * Raised by the book and trash layouts when their puzzle is solved.
 */
public interface GameSuccessListener2 {
    /**
     * Raised once the layout's puzzle is solved; each activity forwards it to its own
     * onGameSuccess.
     */
    void onGameSuccess();
}
