// Stand-in for OpenCV's Android Utils (opencv AAR): its bitmap conversion is native code of the
// Android build, which OpenCV's JVM build lacks; here it copies the pixels in Java.
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** Copies a raw or drawable resource into the app's folder dirname and returns the file's path. */
    public static String exportResource(Context context, int resourceId, String dirname) {
        String fullname = context.getResources().getString(resourceId);
        File file = new File(context.getDir(dirname, Context.MODE_PRIVATE), fullname.substring(fullname.lastIndexOf('/') + 1));
        try (InputStream in = context.getResources().openRawResource(resourceId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file.getAbsolutePath();
    }

    /** The bitmap as an RGBA Mat (CV_8UC4) of its size. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] argb = new int[w * h];
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < argb.length; i++) {
            // getPixels gives unpremultiplied colours, so the Mat holds those. OpenCV's default
            // copies the bitmap's premultiplied bytes.
            rgba[i * 4] = (byte) (argb[i] >> 16);
            rgba[i * 4 + 1] = (byte) (argb[i] >> 8);
            rgba[i * 4 + 2] = (byte) argb[i];
            rgba[i * 4 + 3] = (byte) (argb[i] >> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }
}
