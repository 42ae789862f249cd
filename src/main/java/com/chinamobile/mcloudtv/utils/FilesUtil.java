package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.BootApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * File helpers: existence checks, deleting files and folders, copying, and saving small text files.
 */
public class FilesUtil {

    public static boolean isHasFile(String path) {
        // False for a null or empty path, without touching the disk.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Deletes the file, or everything inside the folder; the folder itself goes too when deleteSelf is set. */
    public static void deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because a folder must be empty before delete() can remove it.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Nested content is always removed, whatever deleteSelf says.
                    deleteFile(child, true);
                }
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    /** Deletes the files directly inside the folder (sub-folders are left). */
    public static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    child.delete();
                }
            }
        }
    }

    /** Copies a file; 0 on success, -1 on failure. */
    public static int CopySdcardFile(String fromPath, String toPath) {
        // The destination is created or truncated. Both streams close on success and on failure.
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buffer = new byte[8192];
            int len;
            // For a non-empty buffer, read returns -1 at the end and never 0, so "> 0" stops
            // exactly at end of file.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Writes the text (UTF-8) to fileName in the app's external files folder, replacing it. */
    public static void saveText2File(String text, String fileName) {
        File dir = filesDir();
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // A null text is written as the four characters "null".
            out.write(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            // Failures are only logged; the caller gets no signal.
            ULog.d("saveText2File failed: " + e);
        }
    }

    private static File filesDir() {
        Context context = BootApplication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result is not checked; mkdirs returns false when the folder already exists, which is
        // the usual case.
        dir.mkdirs();
        return dir;
    }
}
