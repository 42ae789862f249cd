// Stand-in for OpenCV's Android loader (opencv AAR), whose libopencv_java4.so is built for Android:
// on this JVM host it loads OpenCV's JVM build (org.openpnp) instead.
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        nu.pattern.OpenCV.loadLocally();
        return true;
    }
}
