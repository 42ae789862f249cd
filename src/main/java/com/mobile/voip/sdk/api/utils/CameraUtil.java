/*
 * Opens a legacy camera by id, first sleeping one second if the last open was under a second ago.
 */
package com.mobile.voip.sdk.api.utils;

import android.hardware.Camera;

public class CameraUtil {
    private static long lastTime = 0;

    /**
     * 打开相机，与上次打开间隔不足1秒时先等待1秒
     */
    public static Camera open(int cameraId) {
        // The first call seeds the timestamp with the current time, so the gap is 0 and that call
        // waits as well.
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime < 1000) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        lastTime = currentTime;
        return Camera.open(cameraId);
    }
}
