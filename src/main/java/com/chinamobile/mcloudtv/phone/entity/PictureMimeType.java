/*
 * Maps between the picker's numeric media kinds and MIME-like type strings. isPictureType reads
 * the prefix of a type string, while fileToType and the create*Type helpers build one from a file
 * name's extension without opening the file; getLocalVideoDuration is the only helper that reads
 * the file itself.
 */
package com.chinamobile.mcloudtv.phone.entity;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * Media kinds of the picker (ofAll 0, ofImage 1, ofVideo 2, ofAudio 3) and the helpers that turn
 * a file into its picture type string ("image/jpeg", "video/mp4", ...).
 */
public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 1 for a picture, 2 for a video, 3 for audio, from a picture type such as "video/mp4". */
    public static int isPictureType(String pictureType) {
        // A null type counts as a picture, as does any prefix other than video or audio.
        if (pictureType == null) {
            return 1;
        }
        if (pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }

    public static boolean isGif(String pictureType) {
        // Only these two spellings match; "image/Gif" does not.
        return pictureType != null && (pictureType.equals("image/gif") || pictureType.equals("image/GIF"));
    }

    /** "video/..." for a video file (by its name), otherwise "image/...". */
    public static String fileToType(File file) {
        if (file == null) {
            return "image/jpeg";
        }
        // Lower-cased only for matching; the video and image helpers read the extension from the
        // full path and lower-case it, so "clip.MOV" gives "video/mov".
        String name = file.getName().toLowerCase();
        if (name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".3gp") || name.endsWith(".3gpp")
                || name.endsWith(".mov") || name.endsWith(".mkv") || name.endsWith(".wmv")
                || name.endsWith(".flv") || name.endsWith(".mpeg") || name.endsWith(".rmvb")) {
            return createVideoType(file.getPath());
        }
        if (name.endsWith(".mp3") || name.endsWith(".amr") || name.endsWith(".aac") || name.endsWith(".wav")
                || name.endsWith(".m4a") || name.endsWith(".flac")) {
            // name is already lower case, so "song.M4A" becomes "audio/m4a".
            return "audio/" + extension(name, "mpeg");
        }
        // Any unrecognised extension falls back to an image type.
        return createImageType(file.getPath());
    }

    public static String createImageType(String path) {
        String ext = extension(path, "jpeg");
        // jpg is normalised to jpeg: "a.JPG" gives "image/jpeg".
        if ("jpg".equals(ext)) {
            ext = "jpeg";
        }
        return "image/" + ext;
    }

    public static String createVideoType(String path) {
        return "video/" + extension(path, "mp4");
    }

    /** The length of a local video in milliseconds, 0 when it can't be read. */
    public static int getLocalVideoDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A value that isn't an integer throws NumberFormatException, caught below as 0.
            return TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // release has its own try so a failure there can't replace the value already being
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String extension(String path, String fallback) {
        if (path == null) {
            return fallback;
        }
        int dot = path.lastIndexOf('.');
        // Falls back when there is no dot, the dot is the last character ("file."), or the dot
        // sits in a directory name ("/a.b/file").
        if (dot < 0 || dot == path.length() - 1 || path.indexOf('/', dot) >= 0) {
            return fallback;
        }
        return path.substring(dot + 1).toLowerCase();
    }
}
