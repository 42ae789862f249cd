/*
 * Scans MediaStore for local media and groups it for the picker. load starts a named worker thread
 * that runs query, which turns cursor rows into LocalMedia objects newest first, then
 * buildFolders, which makes the all-media folder and one folder per parent directory; the result
 * is posted back through a main-looper Handler to the listener. The loader's type decides both the
 * content URI queried and how folder lays out each folder's list. Each load builds its own lists,
 * sharing only the constructor's final fields and the PictureSelectionConfig instance that
 * gridLayout reads.
 */
package com.chinamobile.mcloudtv.phone.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.chinamobile.mcloudtv.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's local media of one kind (PictureMimeType: 0 all, 1 images, 2 videos, 3 audio)
 * through MediaStore on a background thread and hands them, grouped into folders, to the listener
 * on the main thread. Folder 0 holds everything, newest first; the others are the directories,
 * largest first.
 * loadAllMedia lays each folder out for the picker grid: pictures get a date section header per
 * day (isSection, sectionTxt, imageNum) and, when the picker shows the camera tile, an "add_pic"
 * entry after the first header (first in the list for videos). Audio and loadMediaLimit20 give
 * plain media lists, the latter at most 20 per folder.
 */
public class LocalMediaLoader {

    private static final String ADD_PIC = "add_pic";
    private static final int LIMIT = 20;

    private final Context context;
    private final int type;
    private final boolean isGif;
    private final long videoMaxS;
    private final long videoMinS;
    /**
     * Bound to the main looper so loadComplete runs on the UI thread even though the scan runs on
     * a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocalMediaLoader(Context context, int type, boolean isGif, long videoMaxS, long videoMinS) {
        // Keeps the application context when there is one, so a loader working on its background
        // thread holds no Activity; falls back to the given context otherwise.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    public void loadAllMedia(LocalMediaLoadListener listener) {
        load(listener, false);
    }

    public void loadMediaLimit20(LocalMediaLoadListener listener) {
        load(listener, true);
    }

    private void load(final LocalMediaLoadListener listener, final boolean limit20) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // query and buildFolders both run off the main thread; only the finished folder
                // list crosses to the handler.
                final List<LocalMediaFolder> folders = buildFolders(query(), limit20);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the scan still runs and its result is dropped.
                        if (listener != null) {
                            listener.loadComplete(folders);
                        }
                    }
                });
            }
        }, "LocalMediaLoader").start();
    }

    private List<LocalMedia> query() {
        List<LocalMedia> medias = new ArrayList<>();
        Uri uri;
        // Zero-byte entries are left out for every type.
        String selection = MediaStore.MediaColumns.SIZE + ">0";
        if (type == PictureMimeType.ofImage()) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (type == PictureMimeType.ofVideo()) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (type == PictureMimeType.ofAudio()) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            // For type 0, or any value other than 1 to 3, the generic files table is used and
            // narrowed to image and video rows, so audio never appears in the all-media list.
            uri = MediaStore.Files.getContentUri("external");
            selection += " AND (" + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        }
        // When gif isn't allowed, rows whose MIME type is exactly 'image/gif' are excluded in the
        // query itself.
        if (!isGif) {
            selection += " AND " + MediaStore.MediaColumns.MIME_TYPE + "!='image/gif'";
        }
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending, so every list built from medias, each directory
            // list included, is newest first.
            cursor = context.getContentResolver().query(uri, null, selection, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            // A null cursor returns an empty list, which leads to no folders.
            if (cursor == null) {
                return medias;
            }
            while (cursor.moveToNext()) {
                String path = getString(cursor, MediaStore.MediaColumns.DATA);
                // Rows whose file is gone from disk are skipped, so entries left behind by deleted
                // files don't show.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String pictureType = getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
                if (pictureType == null) {
                    pictureType = PictureMimeType.fileToType(new File(path));
                }
                // The images table has no duration column, so getLong gives 0 for picture rows.
                long duration = getLong(cursor, "duration");
                // Only video rows are range-checked, and a bound of 0 or less turns that side off:
                // with videoMinS 3000 and videoMaxS 0, a row with duration 1500 is dropped and one
                // with 600000 kept.
                if (PictureMimeType.isPictureType(pictureType) == 2
                        && ((videoMaxS > 0 && duration > videoMaxS) || (videoMinS > 0 && duration < videoMinS))) {
                    continue;
                }
                // DATE_ADDED is in seconds; the product is milliseconds, as Date expects.
                long createTime = getLong(cursor, MediaStore.MediaColumns.DATE_ADDED) * 1000;
                // mimeType receives the loader's type, not this row's kind; width and height
                // become 0 when those columns are missing.
                LocalMedia media = new LocalMedia(path, duration, createTime, type, pictureType,
                        (int) getLong(cursor, "width"), (int) getLong(cursor, "height"));
                media.setCreateDate(new Date(createTime));
                if (type == PictureMimeType.ofAudio()) {
                    String title = getString(cursor, MediaStore.Audio.Media.TITLE);
                    if (title == null) {
                        title = new File(path).getName();
                        // Strips only the last extension: "a.b.mp3" becomes "a.b", and a name
                        // without a dot stays as it is.
                        title = title.contains(".") ? title.substring(0, title.lastIndexOf('.')) : title;
                    }
                    media.setMusicName(title);
                }
                medias.add(media);
            }
        } catch (Exception e) {
            // Any failure ends the scan early; rows already read are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return medias;
    }

    private List<LocalMediaFolder> buildFolders(List<LocalMedia> medias, boolean limit20) {
        List<LocalMediaFolder> folders = new ArrayList<>();
        // An empty scan yields no folders at all, not even the all-media one, so folder never sees
        // an empty list.
        if (medias.isEmpty()) {
            return folders;
        }
        // LinkedHashMap keeps directories in the order of their newest file, and the stable sort
        // below keeps that order for equal counts.
        Map<String, List<LocalMedia>> byDir = new LinkedHashMap<>();
        for (LocalMedia media : medias) {
            File dir = new File(media.getPath()).getParentFile();
            // A path without a parent maps to the key "".
            String key = dir == null ? "" : dir.getAbsolutePath();
            List<LocalMedia> list = byDir.get(key);
            if (list == null) {
                list = new ArrayList<>();
                byDir.put(key, list);
            }
            list.add(media);
        }
        // The all-media folder goes first with path ""; the sort below applies only to the
        // directory folders added after it.
        folders.add(folder(context.getString(R.string.picture_camera_roll), "", medias, limit20));
        List<LocalMediaFolder> dirs = new ArrayList<>();
        for (Map.Entry<String, List<LocalMedia>> entry : byDir.entrySet()) {
            dirs.add(folder(new File(entry.getKey()).getName(), entry.getKey(), entry.getValue(), limit20));
        }
        Collections.sort(dirs, new Comparator<LocalMediaFolder>() {
            @Override
            public int compare(LocalMediaFolder a, LocalMediaFolder b) {
                // Descending by imageNum, which is the full count even when limit20 trims the
                // list.
                return b.getImageNum() - a.getImageNum();
            }
        });
        folders.addAll(dirs);
        return folders;
    }

    private LocalMediaFolder folder(String name, String path, List<LocalMedia> medias, boolean limit20) {
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName(name);
        folder.setPath(path);
        // medias is never empty here: buildFolders returns early on an empty scan and each map
        // entry holds at least one item.
        folder.setFirstImagePath(medias.get(0).getPath());
        folder.setImageNum(medias.size());
        // With limit20 the list is a plain copy of the first 20 media, with no headers or tile,
        // while imageNum still reports the full count: 35 media give 20 images and imageNum 35.
        if (limit20) {
            folder.setImages(new ArrayList<>(medias.subList(0, Math.min(LIMIT, medias.size()))));
        } else if (type == PictureMimeType.ofAudio()) {
            // Audio lists are plain copies with no sections.
            folder.setImages(new ArrayList<>(medias));
        } else {
            folder.setImages(gridLayout(medias));
        }
        return folder;
    }

    /** The picker grid list: date sections for pictures with the camera tile in the first day; for videos the tile when shown. */
    private List<LocalMedia> gridLayout(List<LocalMedia> medias) {
        List<LocalMedia> list = new ArrayList<>();
        // Read from the shared picker config at build time; only the video branch checks it.
        boolean camera = PictureSelectionConfig.getInstance().isCamera;
        if (type == PictureMimeType.ofVideo()) {
            if (camera) {
                list.add(addPic());
            }
            list.addAll(medias);
            return list;
        }
        // Groups by calendar day in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        LocalMedia header = null;
        String day = null;
        for (LocalMedia media : medias) {
            String mediaDay = format.format(new Date(media.getCreateTime()));
            // A new header starts whenever the day text differs from the last one, and since
            // medias is newest first each day forms one run: three photos from one day and two
            // from the day before give header(3), tile, three photos, header(2), two photos.
            if (header == null || !mediaDay.equals(day)) {
                day = mediaDay;
                header = LocalMedia.section(mediaDay, 0);
                list.add(header);
                // The first day always carries the camera tile right after its header: the
                // adapter's getCheckStatus skips index 1 for the section at index 0.
                if (list.size() == 1) {
                    list.add(addPic());
                }
            }
            // The header is already in the list, so counting it up here changes the entry the grid
            // shows.
            header.setImageNum(header.getImageNum() + 1);
            list.add(media);
        }
        return list;
    }

    private LocalMedia addPic() {
        LocalMedia media = new LocalMedia();
        // Only the picture type marks the tile; its path stays null and addtion stays false.
        media.setPictureType(ADD_PIC);
        return media;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // null when the column isn't in the cursor.
        return index < 0 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // 0 for a missing column or a NULL value, so width, height and duration default to 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
