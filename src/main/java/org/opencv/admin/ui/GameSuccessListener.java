/*
 * Callback with no arguments that a caller invokes when a game succeeds.
 */
package org.opencv.admin.ui;

public interface GameSuccessListener {
    void onGameSuccess(); // 成功回调
}
