/*
 * Persists download tasks as Progress rows in the "download" table through one lazily created
 * instance, mapping rows through Progress helpers for the inherited BaseDao calls. Account-scoped
 * lists of finished and in-progress tasks use hand-built raw SQL. That SQL runs under the
 * inherited lock inside a transaction, and each row is mapped by the fixed column positions
 * declared at the top, so those constants must match the table's column order. Other lookups,
 * edits and deletes pass a selection string and bound arguments to the inherited methods.
 */
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.LogUtilsFile;
import com.lzy.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager extends BaseDao<Progress> {

    /**
     * These are zero-based column positions used by parseCursorToBeanByIndex with "select *".
     * Position 11 has no constant and is not read, so content_id_index starts at 12.
     */
    public static final int tag_index = 0;
    public static final int url_index = 1;
    public static final int folder_index = 2;
    public static final int filePath_index = 3;
    public static final int fileName_index = 4;
    public static final int fraction_index = 5;
    public static final int totalSize_index = 6;
    public static final int currentSize_index = 7;
    public static final int status_index = 8;
    public static final int priority_index = 9;
    public static final int date_index = 10;
    public static final int content_id_index = 12;
    public static final int task_id_index = 13;
    public static final int cloud_id_index = 14;
    public static final int cloud_type_index = 15;
    public static final int catalog_type_index = 16;
    public static final int path_index = 17;
    public static final int content_desc_index = 18;
    public static final int target_name_index = 19;
    public static final int is_need_upload_index = 20;
    public static final int photo_type_index = 21;
    public static final int is_auto_index = 22;
    public static final int account_id_index = 23;
    public static final int cloud_name_index = 24;
    public static final int group_id_index = 25;
    public static final int dynamic_index = 26;
    public static final int extend1_index = 27;
    public static final int extend2_index = 28;
    public static final int extend3_index = 29;
    public static final int extend4_index = 30;
    public static final int thumb_url_index = 31;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The constructor is private, so instances come only through getInstance.
     */
    private DownloadManager() {
        super(new a());
    }

    @Override
    public Progress parseCursorToBean(Cursor cursor) {
        return Progress.parseCursorToBean(cursor);
    }

    @Override
    public ContentValues getContentValues(Progress progress) {
        return Progress.buildContentValues(progress);
    }

    @Override
    public void unInit() {
    }

    @Override
    public String getTableName() {
        return "download";
    }

    public Progress get(String tag) {
        return queryOne("tag=?", new String[]{tag});
    }

    public void delete(String tag) {
        delete("tag=?", new String[]{tag});
    }

    /**
     * The overload is chosen by argument type: an int deletes every row with that status, while a
     * String deletes by tag.
     */
    public void delete(int status) {
        delete("status=?", new String[]{status + ""});
    }


    public boolean update(Progress progress) {
        return update(progress, "tag=?", new String[]{progress.tag});
    }

    public boolean update(ContentValues values, String tag) {
        return update(values, "tag=?", new String[]{tag});
    }


    public List<Progress> getAll() {
        return query(null, null, null, null, null, "date ASC", null);
    }

    /**
     * Newest first, unlike getAll, which sorts oldest first.
     */
    public List<Progress> getFinished() {
        return query(null, "status=?", new String[]{Progress.FINISH + ""}, null, null, "date DESC", null);
    }

    public List<Progress> getFinished(String accountId) {
        List<Progress> progress_list = new ArrayList<Progress>();
        // The lock is taken before the timer starts, so the logged time leaves out waiting for the
        // lock; the lock is released only in finally.
        lock.lock();
        long timeStamper = System.currentTimeMillis();
        Cursor c = null;
        try {
            database.beginTransaction();
            // Only accountId is bound; the status constant is concatenated into the SQL text as a
            // number.
            String sqlStr = "select * from " + getTableName() + " where status = " + Progress.FINISH + "  and accountId = ? order by date desc";
            String[] args = new String[]{accountId};
            LogUtilsFile.i(TAG, "getFinishedBySql:sqlStr:" + sqlStr);
            // On a SQLiteDatabase the query goes through the instrumentation wrapper; any other
            // database type is queried directly.
            if (!(database instanceof SQLiteDatabase)) {
                c = database.rawQuery(sqlStr, args);
            }else{
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sqlStr, args);
            }
            // Rows are read by position, which relies on "select *" returning columns in the order
            // of the index constants.
            while (!c.isClosed() && c.moveToNext()) {
                progress_list.add(parseCursorToBeanByIndex(c));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);

        } finally {
            // The cursor is closed before the transaction ends and the lock is released last, so
            // no other locked call can start while this transaction is open.
            closeDatabase(null, c);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, (System.currentTimeMillis() - timeStamper) + " query");
        }
        return progress_list;
    }

    public List<Progress> getDownloading() {
        // Without an account filter, this returns every account's unfinished rows, oldest first.
        return query(null, "status not in(?)", new String[]{Progress.FINISH + ""}, null, null, "date ASC", null);
    }

    public List<Progress> getDownloading(String accountId) {
        List<Progress> progress_list = new ArrayList<Progress>();
        lock.lock();
        long timeStamper = System.currentTimeMillis();
        Cursor c = null;
        try {
            database.beginTransaction();
            // Follows the same locked, transactional pattern as getFinished(String), but keeps
            // every non-finished status, including errors, and returns oldest first.
            String sqlStr = "select * from " + getTableName() + " where status not in( " + Progress.FINISH + " ) and accountId = ? order by date asc";
            String[] args = new String[]{accountId};
            LogUtilsFile.i(TAG, "getAllUploading:sqlStr:" + sqlStr);
            if (!(database instanceof SQLiteDatabase)) {
                c = database.rawQuery(sqlStr, args);
            }else{
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sqlStr, args);
            }
            // Running the query and mapping the rows are timed separately, so a slow query can be
            // told apart from slow row reading.
            LogUtilsFile.v(TAG, (System.currentTimeMillis() - timeStamper) + " sqlStr");
            long whileStart = System.currentTimeMillis();
            while (!c.isClosed() && c.moveToNext()) {
                progress_list.add(parseCursorToBeanByIndex(c));
            }
            LogUtilsFile.v(TAG, (System.currentTimeMillis() - whileStart) + " while");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);

        } finally {
            closeDatabase(null, c);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, (System.currentTimeMillis() - timeStamper) + " query");
        }
        return progress_list;
    }

    /**
     * There is no order clause, so SQLite returns rows in no guaranteed order; finished and
     * errored rows are excluded.
     */
    public List<Progress> getDownloading(String accountId, String contentId) {
        return query(null, "status not in(?,?) and accountId= ? and contentId= ?", new String[]{Progress.FINISH + "",Progress.ERROR + "", accountId, contentId}, null, null, null, null);
    }

    /**
     * No account filter is passed here, unlike the account-scoped methods.
     */
    public boolean clear() {
        return deleteAll();
    }

    public List<Progress> getDownloadingExceptionPause(String accountId) {
        // Rows with isAuto equal to 1 are excluded. Under SQL comparison rules, rows whose isAuto
        // is NULL are excluded too, since NULL != '1' is not true.
        return query(null, "status not in(?) and accountId=?and isAuto!=?", new String[]{Progress.FINISH + "", accountId, "1"}, null, null, "date ASC", null);
    }

    public List<Progress> getDownloadingExceptionPauseAndError(String accountId) {
        List<Progress> progress_list = new ArrayList<Progress>();
        lock.lock();
        long timeStamper = System.currentTimeMillis();
        Cursor c = null;
        try {
            database.beginTransaction();
            // Drops finished and errored rows and those with isAuto of 1; as with the != test
            // above, a NULL isAuto also drops the row.
            String sqlStr = "select * from " + getTableName() + " where status not in( " + Progress.FINISH + " , " + Progress.ERROR + " ) and accountId = ? and isAuto != 1 order by date asc";
            String[] args = new String[]{accountId};
            LogUtilsFile.i(TAG, "getUploadingExceptionPauseAndError:sqlStr:" + sqlStr);
            if (!(database instanceof SQLiteDatabase)) {
                c = database.rawQuery(sqlStr, args);
            }else{
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sqlStr, args);
            }
            while (!c.isClosed() && c.moveToNext()) {
                progress_list.add(parseCursorToBeanByIndex(c));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);

        } finally {
            closeDatabase(null, c);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, (System.currentTimeMillis() - timeStamper) + " query");
        }
        return progress_list;
    }

    public boolean deleteAllExceptionFinish(String accountId) {
        LogUtilsFile.i(TAG, "deleteAllExceptionFinishAndDownding" + accountId);
        // Deletes this account's rows except finished ones; rows of other accounts are untouched.
        return delete("accountId=?and status not in(?)", new String[]{accountId, Progress.FINISH + ""});
    }
    // Reads the current row by fixed column positions of the download table.
    public Progress parseCursorToBeanByIndex(Cursor cursor) {
        // Expects the cursor to be already positioned on a row. Each field is read with the getter
        // matching its stored type, and reading photo_type before is_need_upload has no effect
        // because access is by position.
        Progress progress = new Progress();
        progress.tag = cursor.getString(tag_index);
        progress.url = cursor.getString(url_index);
        progress.folder = cursor.getString(folder_index);
        progress.filePath = cursor.getString(filePath_index);
        progress.fileName = cursor.getString(fileName_index);
        progress.fraction = cursor.getFloat(fraction_index);
        progress.totalSize = cursor.getLong(totalSize_index);
        progress.currentSize = cursor.getLong(currentSize_index);
        progress.status = cursor.getInt(status_index);
        progress.priority = cursor.getInt(priority_index);
        progress.date = cursor.getLong(date_index);
        progress.contentId = cursor.getString(content_id_index);
        progress.taskId = cursor.getString(task_id_index);
        progress.cloudID = cursor.getString(cloud_id_index);
        progress.cloudType = cursor.getInt(cloud_type_index);
        progress.catalogType = cursor.getInt(catalog_type_index);
        progress.path = cursor.getString(path_index);
        progress.contentDesc = cursor.getString(content_desc_index);
        progress.targetName = cursor.getString(target_name_index);
        progress.photoType = cursor.getString(photo_type_index);
        progress.isNeedUpload = cursor.getString(is_need_upload_index);
        progress.accountID = cursor.getString(account_id_index);
        progress.isAuto = cursor.getInt(is_auto_index);
        progress.cloudName = cursor.getString(cloud_name_index);
        progress.thumbUrl = cursor.getString(thumb_url_index);
        progress.groupId = cursor.getString(group_id_index);
        progress.dynamic = cursor.getInt(dynamic_index);
        progress.extend1 = cursor.getString(extend1_index);
        progress.extend2 = cursor.getString(extend2_index);
        progress.extend3 = cursor.getString(extend3_index);
        progress.extend4 = cursor.getString(extend4_index);
        return progress;
    }
}
