/*
 * Answers every media query with one cursor built from the static FILES list, so a test decides
 * what the device holds by adding files before a screen queries. The uri, projection, selection
 * and sort arguments are ignored. Insert, delete and update change nothing.
 */
package com.chinamobile.mcloudtv.albums;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore for the picker and backup tests: one row per file the test wrote, all in the camera bucket. */
public class LocalMediaProvider extends ContentProvider {

    /**
     * Static and mutable, so files added here stay visible to every later query in the same JVM
     * until the list is cleared.
     */
    public static final List<File> FILES = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "bucket_display_name", "mime_type", "date_added", "_size", "duration", "width", "height", "media_type"});
        for (File f : FILES) {
            boolean video = f.getName().endsWith(".mp4");
            boolean audio = f.getName().endsWith(".mp3");
            // The _id is indexOf plus one, so the first file gets 1. A name ending .mp4 is a video
            // (media_type 3, duration 3000), .mp3 is audio (2), and anything else is a JPEG image
            // (1, duration 0). date_added turns milliseconds into seconds. Width and height are
            // fixed at 8 by 6, the size Albums.jpeg writes.
            c.addRow(new Object[]{FILES.indexOf(f) + 1, f.getPath(), f.getName(), "Camera", video ? "video/mp4" : audio ? "audio/mpeg" : "image/jpeg",
                    f.lastModified() / 1000, f.length(), video || audio ? 3000 : 0, 8, 6, video ? 3 : audio ? 2 : 1});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
