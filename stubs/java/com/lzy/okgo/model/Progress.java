// Stand-in for the Progress of the app's OkGo 3 fork (not served): the state of one transfer task
// (download, upload or backup) and its row in the okgo database, with the fork's extra columns for
// the cloud (contentId, taskId, cloudID, path, accountId, groupId, extend1..4, ...).
package com.lzy.okgo.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;

import com.lzy.okgo.request.base.Request;

import java.io.Serializable;

public class Progress implements Serializable {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** Column names of the download, upload and backup tables. */
    public static final String TAG = "tag";
    public static final String URL = "url";
    public static final String FOLDER = "folder";
    public static final String FILE_PATH = "filePath";
    public static final String FILE_NAME = "fileName";
    public static final String FRACTION = "fraction";
    public static final String TOTAL_SIZE = "totalSize";
    public static final String CURRENT_SIZE = "currentSize";
    public static final String STATUS = "status";
    public static final String PRIORITY = "priority";
    public static final String DATE = "date";
    public static final String REQUEST = "request";
    public static final String CONTENT_ID = "contentId";
    public static final String TASK_ID = "taskId";
    public static final String CLOUD_ID = "cloudID";
    public static final String CLOUD_TYPE = "cloudType";
    public static final String CATALOG_TYPE = "catalogType";
    public static final String PATH = "path";
    public static final String CONTENT_DESC = "contentDesc";
    public static final String TARGET_NAME = "targetName";
    public static final String IS_NEED_UPLOAD = "isNeedUpload";
    public static final String PHOTO_TYPE = "photoType";
    public static final String IS_AUTO = "isAuto";
    public static final String ACCOUNT_ID = "accountId";
    public static final String CLOUD_NAME = "cloudName";
    public static final String GROUP_ID = "groupId";
    public static final String DYNAMIC = "dynamic";
    public static final String EXTEND1 = "extend1";
    public static final String EXTEND2 = "extend2";
    public static final String EXTEND3 = "extend3";
    public static final String EXTEND4 = "extend4";
    public static final String THUMB_URL = "thumbUrl";
    public static final String MEDIA_ID = "mediaId";

    /** Shortest time between two progress notices, in milliseconds. */
    private static final long REFRESH_TIME = 300;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public transient long speed;
    public int status;
    public int priority;
    public long date;
    public transient Request<?, ? extends Request> request;
    public String contentId;
    public String taskId;
    public String cloudID;
    public int cloudType;
    public int catalogType;
    public String path;
    public String contentDesc;
    public String targetName;
    public String isNeedUpload;
    public String photoType;
    public int isAuto;
    public String accountID;
    public String cloudName;
    public String groupId;
    public int dynamic;
    public String extend1;
    public String extend2;
    public String extend3;
    public String extend4;
    public String thumbUrl;
    public String mediaId;
    public transient String resultCode;
    public transient int netWorkException;
    public transient boolean flag;
    public transient Throwable exception;

    private transient long tempSize;
    private transient long lastRefreshTime = SystemClock.elapsedRealtime();

    public interface Action {
        void call(Progress progress);
    }

    /** Adds writeSize bytes; at most every REFRESH_TIME (and at the end) works out fraction and speed and calls action. */
    public static Progress changeProgress(Progress progress, long writeSize, long totalSize, Action action) {
        progress.totalSize = totalSize;
        progress.currentSize += writeSize;
        progress.tempSize += writeSize;
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - progress.lastRefreshTime;
        if (elapsed >= REFRESH_TIME || progress.currentSize == totalSize) {
            if (elapsed <= 0) elapsed = 1;
            // With a total of 0 the fraction is set to 0 here, where OkGo 3 divides anyway and
            // gets NaN or infinity. For example, 0 of 0 bytes gives 0, not NaN.
            progress.fraction = totalSize > 0 ? progress.currentSize * 1.0f / totalSize : 0;
            // Speed is the rate over this one interval alone, unlike OkGo 3, which smooths it by
            // averaging the last samples it keeps. For example, 600 bytes over 300 ms gives 2000
            // bytes per second straight away.
            progress.speed = progress.tempSize * 1000 / elapsed;
            progress.tempSize = 0;
            progress.lastRefreshTime = now;
            if (action != null) action.call(progress);
        }
        return progress;
    }

    /** Takes over the byte counts of another Progress (the one a request body reports). */
    public void from(Progress progress) {
        totalSize = progress.totalSize;
        currentSize = progress.currentSize;
        fraction = progress.fraction;
        speed = progress.speed;
        lastRefreshTime = progress.lastRefreshTime;
        tempSize = progress.tempSize;
    }

    /**
     * The request object is never written to the REQUEST column here, unlike OkGo 3, which stores
     * it serialized as a BLOB so that a saved task can be restarted from its row.
     */
    public static ContentValues buildContentValues(Progress progress) {
        ContentValues values = buildUpdateContentValues(progress);
        values.put(TAG, progress.tag);
        values.put(URL, progress.url);
        values.put(FOLDER, progress.folder);
        values.put(PRIORITY, progress.priority);
        values.put(CONTENT_ID, progress.contentId);
        values.put(CLOUD_ID, progress.cloudID);
        values.put(CLOUD_TYPE, progress.cloudType);
        values.put(CATALOG_TYPE, progress.catalogType);
        values.put(PATH, progress.path);
        values.put(CONTENT_DESC, progress.contentDesc);
        values.put(TARGET_NAME, progress.targetName);
        values.put(IS_NEED_UPLOAD, progress.isNeedUpload);
        values.put(PHOTO_TYPE, progress.photoType);
        values.put(ACCOUNT_ID, progress.accountID);
        values.put(CLOUD_NAME, progress.cloudName);
        values.put(GROUP_ID, progress.groupId);
        values.put(DYNAMIC, progress.dynamic);
        values.put(EXTEND1, progress.extend1);
        values.put(EXTEND2, progress.extend2);
        values.put(EXTEND3, progress.extend3);
        values.put(EXTEND4, progress.extend4);
        values.put(THUMB_URL, progress.thumbUrl);
        return values;
    }

    public static ContentValues buildBackupContentValues(Progress progress) {
        ContentValues values = buildContentValues(progress);
        values.put(MEDIA_ID, progress.mediaId);
        return values;
    }

    /** The columns a running download or backup changes. */
    public static ContentValues buildUpdateContentValues(Progress progress) {
        ContentValues values = new ContentValues();
        values.put(FILE_PATH, progress.filePath);
        values.put(FILE_NAME, progress.fileName);
        values.put(FRACTION, progress.fraction);
        values.put(TOTAL_SIZE, progress.totalSize);
        values.put(CURRENT_SIZE, progress.currentSize);
        values.put(STATUS, progress.status);
        values.put(DATE, progress.date);
        values.put(TASK_ID, progress.taskId);
        values.put(IS_AUTO, progress.isAuto);
        return values;
    }

    /** The columns a running upload changes: those of a download plus the server's answers. */
    public static ContentValues buildUpdateContentValuesForUpload(Progress progress) {
        ContentValues values = buildUpdateContentValues(progress);
        values.put(PRIORITY, progress.priority);
        values.put(URL, progress.url);
        values.put(CONTENT_ID, progress.contentId);
        values.put(IS_NEED_UPLOAD, progress.isNeedUpload);
        values.put(EXTEND1, progress.extend1);
        return values;
    }

    /**
     * The request is not read back from the REQUEST column, so a Progress loaded here always has a
     * null request, unlike OkGo 3, which restores it from the stored BLOB.
     */
    public static Progress parseCursorToBean(Cursor cursor) {
        Progress progress = new Progress();
        progress.tag = string(cursor, TAG);
        progress.url = string(cursor, URL);
        progress.folder = string(cursor, FOLDER);
        progress.filePath = string(cursor, FILE_PATH);
        progress.fileName = string(cursor, FILE_NAME);
        progress.fraction = cursor.getFloat(cursor.getColumnIndex(FRACTION));
        progress.totalSize = cursor.getLong(cursor.getColumnIndex(TOTAL_SIZE));
        progress.currentSize = cursor.getLong(cursor.getColumnIndex(CURRENT_SIZE));
        progress.status = cursor.getInt(cursor.getColumnIndex(STATUS));
        progress.priority = cursor.getInt(cursor.getColumnIndex(PRIORITY));
        progress.date = cursor.getLong(cursor.getColumnIndex(DATE));
        progress.contentId = string(cursor, CONTENT_ID);
        progress.taskId = string(cursor, TASK_ID);
        progress.cloudID = string(cursor, CLOUD_ID);
        progress.cloudType = cursor.getInt(cursor.getColumnIndex(CLOUD_TYPE));
        progress.catalogType = cursor.getInt(cursor.getColumnIndex(CATALOG_TYPE));
        progress.path = string(cursor, PATH);
        progress.contentDesc = string(cursor, CONTENT_DESC);
        progress.targetName = string(cursor, TARGET_NAME);
        progress.isNeedUpload = string(cursor, IS_NEED_UPLOAD);
        progress.photoType = string(cursor, PHOTO_TYPE);
        progress.isAuto = cursor.getInt(cursor.getColumnIndex(IS_AUTO));
        progress.accountID = string(cursor, ACCOUNT_ID);
        progress.cloudName = string(cursor, CLOUD_NAME);
        progress.groupId = string(cursor, GROUP_ID);
        progress.dynamic = cursor.getInt(cursor.getColumnIndex(DYNAMIC));
        progress.extend1 = string(cursor, EXTEND1);
        progress.extend2 = string(cursor, EXTEND2);
        progress.extend3 = string(cursor, EXTEND3);
        progress.extend4 = string(cursor, EXTEND4);
        progress.thumbUrl = string(cursor, THUMB_URL);
        return progress;
    }

    public static Progress parseBackupCursorToBean(Cursor cursor) {
        Progress progress = parseCursorToBean(cursor);
        progress.mediaId = string(cursor, MEDIA_ID);
        return progress;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Progress)) return false;
        return tag != null ? tag.equals(((Progress) o).tag) : ((Progress) o).tag == null;
    }

    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", totalSize=" + totalSize + ", currentSize=" + currentSize
                + ", speed=" + speed + ", status=" + status + ", priority=" + priority + ", folder=" + folder
                + ", filePath=" + filePath + ", fileName=" + fileName + ", tag=" + tag + ", url=" + url
                + ", contentId=" + contentId + ", taskId=" + taskId + "}";
    }
}
