/*
 * Callback for the cancel and retry buttons of a game dialog.
 */
package org.opencv.admin.ui;

public interface GameDialogClickListener {
    void onCancelClick();

    void onRetryClick();
}
