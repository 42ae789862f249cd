/*
 * Creates the files a camera capture writes into and reads picture metadata from EXIF and the file
 * system. createCameraFile picks a folder, falling back to app storage when the camera folder
 * can't be made, and names the file by the current time down to the millisecond. Each EXIF reader
 * opens its own ExifInterface on the path and turns read failures into 0, "" or null, so callers
 * never see an IOException. Shot time and save time both come out in TIME_PATTERN, a 14-digit
 * form.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera files and picture metadata (EXIF). Times are given as yyyyMMddHHmmss, coordinates as
 * decimal degrees; "" when unknown.
 */
public class PictureFileUtils {

    private static final String TIME_PATTERN = "yyyyMMddHHmmss";

    public static String getDCIMCameraPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    }

    /** A new, uniquely named file for the camera to write: .jpg for type 1, .mp4 for type 2. */
    public static File createCameraFile(Context context, int type, String outputCameraPath) {
        // A null or empty outputCameraPath means the public DCIM/Camera folder.
        File dir = TextUtils.isEmpty(outputCameraPath) ? new File(getDCIMCameraPath()) : new File(outputCameraPath);
        // The fallback is taken only when the folder is missing and can't be created; an existing
        // folder is used as it is. getExternalFilesDir gives null when external storage isn't
        // available, hence the internal files folder after it.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            dir.mkdirs();
        }
        // Type 2 gives VID_yyyyMMdd_HHmmssSSS.mp4; any other type gives IMG_ with the same stamp
        // and .jpg, so captures in the same second still get different names.
        String name = (type == 2 ? "VID_" : "IMG_") + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return new File(dir, name + (type == 2 ? ".mp4" : ".jpg"));
    }

    /** The rotation recorded in the picture's EXIF, in degrees. */
    public static int readPictureDegree(String path) {
        try {
            // A picture without the orientation tag reads as ORIENTATION_NORMAL and so as 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Only the three plain rotations give a non-zero angle; mirrored or transposed
                // orientations also give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees the result's width and height are swapped relative to the input.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap to the file as JPEG. */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        // The stream is closed even if compress fails; any write error is only logged, so the
        // caller is not told.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtilsFile.e("PictureFileUtils", "saveBitmapFile: " + e);
        }
    }

    /** When the picture was taken, from EXIF. */
    public static String getImageShotTime(String path) {
        // EXIF stores DateTime as "yyyy:MM:dd HH:mm:ss"; a missing tag or unreadable file gives
        // "".
        String value = exif(path, ExifInterface.TAG_DATETIME);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(value);
            return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /** When the file was last written. */
    public static String getLocalSaveTime(String path) {
        // A null path becomes the path "null", which normally doesn't exist, giving "".
        File file = new File(String.valueOf(path));
        return file.exists() ? new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(file.lastModified())) : "";
    }

    /** Null when the file has no GPS position (the upload sends the text "null" as blank). */
    public static String getImageLatitude(String path) {
        // Index 0 is latitude and 1 longitude, in decimal degrees with south and west negative;
        // each getter reopens the file.
        float[] latLong = latLong(path);
        return latLong == null ? null : String.valueOf(latLong[0]);
    }

    public static String getImageLongitude(String path) {
        float[] latLong = latLong(path);
        return latLong == null ? null : String.valueOf(latLong[1]);
    }

    private static float[] latLong(String path) {
        try {
            float[] out = new float[2];
            // getLatLong is false when the GPS tags are absent, giving null.
            return new ExifInterface(path).getLatLong(out) ? out : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null both for a missing tag and for a file that can't be read.
     */
    private static String exif(String path, String tag) {
        try {
            return new ExifInterface(path).getAttribute(tag);
        } catch (IOException e) {
            return null;
        }
    }
}
