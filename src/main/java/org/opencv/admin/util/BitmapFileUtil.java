package org.opencv.admin.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes composed photos to disk.
 */
public class BitmapFileUtil {

    /** Saves as PNG (JPEG when the name ends in .jpg), creating the parent folder. */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        // The mkdirs result is not checked; if the folder is still missing, FileOutputStream
        // throws an IOException.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The check is case-sensitive, so ".JPG" or ".jpeg" is written as PNG.
        Bitmap.CompressFormat format = file.getName().endsWith(".jpg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only for JPEG; PNG ignores it.
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("compress failed: " + file);
            }
        }
    }
}
