package com.d.lib.aster.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class CapturePhotoUtils {

    /**
     * Saves the bitmap into the gallery; the content URI as text, or "" when it could not be
     * saved.
     */
    public static String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
        try {
            String url = MediaStore.Images.Media.insertImage(cr, source, title, description);
            // insertImage returns null when the image could not be stored, so callers only ever
            // test for "".
            return url == null ? "" : url;
        } catch (Exception e) {
            return "";
        }
    }
}
