/*
 * Stores upload progress records in the "upload" table through one shared instance, reading and
 * writing Progress beans by tag, status, account and group. Simple lookups pass placeholder
 * clauses to the inherited query, update and delete helpers. Account-filtered reads build raw SQL,
 * run it in a transaction while holding the shared lock, and map each row by fixed column position
 * through parseCursorToBeanByIndex. updateAll writes a batch of rows under the same lock and
 * transaction pattern.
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

public class UploadManager extends BaseDao<Progress> {

    /**
     * Each index constant is a column position in a "select *" row of the upload table, read by
     * parseCursorToBeanByIndex. They must match the table's column order: if a column is inserted
     * or moved, every value after it is read from the wrong slot.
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

    public static final int account_id_index = 23;

    public static final int cloud_name_index = 24;

    public static final int group_id_index = 25;

    public static final int dynamic_index = 26;
    public static final int extend1_index = 27;
    public static final int extend2_index = 28;
    public static final int extend3_index = 29;
    public static final int extend4_index = 30;
    public static final int is_auto_index = 22;
    public static final int thumb_url_index = 31;

    /**
     * The constructor is private, so getInstance is the only way to get this DAO and its database
     * helper.
     */
    private UploadManager() {
        super(new UploadDatabaseHelper());
    }

    /**
     * The holder class is first loaded, and the instance built, on the first getInstance call; the
     * JVM runs class initialization once, even when threads race on that first call.
     */
    private static class SingletonHolder {
        private static final UploadManager instance = new UploadManager();
    }

    @Override
    public Progress parseCursorToBean(Cursor cursor) {
        return Progress.parseCursorToBean(cursor);
    }

    @Override
    public ContentValues getContentValues(Progress progress) {
        return Progress.buildContentValues(progress);
    }

    public static UploadManager getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public String getTableName() {
        return "upload";
    }

    @Override
    public void unInit() {

    }

    public Progress get(String tag) {
        return queryOne(Progress.TAG + "=?", new String[]{tag});
    }

    public void delete(String tag) {
        delete(Progress.TAG + "=?", new String[]{tag});
    }

    /**
     * The status is turned into a string for binding, so status 2 is bound as "2".
     */
    public void delete(int status) {
        delete(Progress.STATUS + "=?", new String[]{"" + status});
    }

    public boolean update(Progress progress) {
        return update(progress, Progress.TAG + "=?", new String[]{progress.tag});
    }

    /**
     * The second argument is bound as the tag value, so it must be a tag, not a SQL clause; every
     * row with that tag receives the given values.
     */
    public boolean update(ContentValues values, String wheres) {
        return update(values, Progress.TAG + "=?", new String[]{wheres});
    }

    public List<Progress> getAll() {
        // With every argument null there is no filter, grouping or order, so every row in the
        // table comes back.
        return query(null, null, null, null, null, null, null);
    }

    public List<Progress> getFinished() {
        // Sorting by date in descending order puts the most recently dated finished upload first.
        return query(null, Progress.STATUS + "=?", new String[]{"" + Progress.FINISH}, null, null, Progress.DATE + " DESC", null);
    }

    public List<Progress> getFinished(String accountID) {
        return query(null, Progress.STATUS + " = ? and " + "accountId" + "=?", new String[]{"" + Progress.FINISH, accountID}, null, null, Progress.DATE + " DESC", null);
    }

    public List<Progress> getUploading() {
        // A single bound value in "not in(?)" acts as "status != FINISH", so this returns
        // unfinished rows for every account.
        return query(null, Progress.STATUS + " not in(?)", new String[]{"" + Progress.FINISH}, null, null, null, null);
    }

    public List<Progress> getUploading(String accountID) {
        // The lock is taken before the transaction begins. The finally block ends the transaction
        // before it unlocks, so no other caller using the same lock can start work while this
        // transaction is open. If an exception occurs, the rows read so far are returned; the list
        // may be empty but is never null.
        List<Progress> list = new ArrayList<>();
        lock.lock();
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            // FINISH is written into the SQL text as a literal, and only the account id is bound
            // as a parameter.
            String sqlStr = "select * from " + getTableName()+ " where " + Progress.STATUS + " not in( " + Progress.FINISH  + " ) and " + "accountId" + " = ?";
            String[] args = new String[]{accountID};
            LogUtilsFile.i(TAG, "getAllUploading:sqlStr:" + sqlStr);
            // A database that is not a SQLiteDatabase is queried directly. A SQLiteDatabase is
            // queried through the instrumentation wrapper, which takes the database as its first
            // argument.
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sqlStr, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, sqlStr, args);
            }
            // Rows are read only while the cursor is still open.
            while (!cursor.isClosed() && cursor.moveToNext()) {
                Progress bean = parseCursorToBeanByIndex(cursor);
                list.add(bean);
            }
            // This line is reached only if every row was read without an exception. Otherwise
            // endTransaction runs without it and the transaction is not marked successful.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null,cursor);
            database.endTransaction();
            lock.unlock();
            // The time logged is the number of milliseconds from just after the lock was taken to
            // the end of cleanup.
            LogUtilsFile.v(TAG, (System.currentTimeMillis() - start) + " query");
        }
        return list;
    }

    /**
     * This builds and runs the same statement as getUploading(String), so both methods return the
     * same rows for an account.
     */
    public List<Progress> getAllUploading(String accountID) {
        List<Progress> list = new ArrayList<>();
        lock.lock();
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            String sqlStr = "select * from " + getTableName()+ " where " + Progress.STATUS + " not in( " + Progress.FINISH  + " ) and " + "accountId" + " = ?";
            String[] args = new String[]{accountID};
            LogUtilsFile.i(TAG, "getAllUploading:sqlStr:" + sqlStr);
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sqlStr, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, sqlStr, args);
            }
            while (!cursor.isClosed() && cursor.moveToNext()) {
                Progress bean = parseCursorToBeanByIndex(cursor);
                list.add(bean);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null,cursor);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, (System.currentTimeMillis() - start) + " query");
        }
        return list;
    }

    public List<Progress> getFinishedBySql(String accountID) {
        List<Progress> list = new ArrayList<>();
        lock.lock();
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            // Only finished rows for the account are selected, newest date first. FINISH is
            // written into the SQL text and the account id is bound.
            String sqlStr = "select * from " + getTableName()+ " where " + Progress.STATUS + " = " + Progress.FINISH  + " " + " and " + "accountId" + " = ? order by date desc";
            String[] args = new String[]{accountID};
            LogUtilsFile.i(TAG, "getFinishedBySql:sqlStr:" + sqlStr);
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sqlStr, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, sqlStr, args);
            }
            while (!cursor.isClosed() && cursor.moveToNext()) {
                Progress bean = parseCursorToBeanByIndex(cursor);
                list.add(bean);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null,cursor);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, (System.currentTimeMillis() - start) + " query");
        }
        return list;
    }

    public List<Progress> getUploadingExceptionPause(String accountID) {
        // isAuto is bound as the string "1", so rows with isAuto 1 are left out and every other
        // unfinished row of the account is returned.
        return query(null,
                Progress.STATUS + " not in(?) and " + "accountId" + "=?and " + "isAuto" + "!=?",
                new String[]{"" + Progress.FINISH, accountID, "1"}, null, null, null, null);
    }

    /**
     * 获取未完成且未出错的非自动上传任务
     */
    public List<Progress> getUploadingExceptionPauseAndError(String accountID) {
        List<Progress> list = new ArrayList<>();
        lock.lock();
        Cursor cursor = null;
        long start = System.currentTimeMillis();
        try {
            database.beginTransaction();
            // Both FINISH and ERROR are written into the "not in" list, and isAuto is compared
            // with a literal 1. For example, a row with status ERROR or with isAuto 1 is skipped.
            String sqlStr = "select * from "+ getTableName()
                    + " where " + Progress.STATUS + " not in( " + Progress.FINISH + " , " + Progress.ERROR
                    + " ) and " + "accountId" + " = ?"
                    + " and " + "isAuto" + " != "+ "1" ;
            String[] args = new String[]{accountID};
            LogUtilsFile.i(TAG, "getUploadingExceptionPauseAndError:sqlStr:" + sqlStr);
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sqlStr, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, sqlStr, args);
            }
            while (!cursor.isClosed() && cursor.moveToNext()) {
                Progress bean = parseCursorToBeanByIndex(cursor);
                list.add(bean);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null,cursor);
            database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, (System.currentTimeMillis() - start) + " query");
        }
        return list;
    }

    public boolean clear() {
        return deleteAll();
    }

    /**
     * 根据 groupID 查询某一个组内的所有的任务
     */
    public List<Progress> getGroupIDTask(Progress progress) {
        // Only progress.groupId is used; the matching rows are returned with the newest date
        // first.
        return query(null, "groupId" + "=?", new String[]{progress.groupId}, null, null, Progress.DATE + " DESC", null);
    }

    public boolean deleteAllExceptionFinishAndLoading(String accountID) {
        // Rows of the account are deleted unless their status is FINISH or LOADING. The result is
        // whatever the inherited delete returns.
        return delete(
                "accountId" + "=?and " + Progress.STATUS + " not in(?,?)",
                new String[]{accountID, "" + Progress.FINISH, "" + Progress.LOADING});
    }

    /**
     * 通过index方式来快速构建任务
     */
    public Progress parseCursorToBeanByIndex(Cursor cursor) {
        // A new bean is filled field by field from the index constants, with no lookup of column
        // names, so the cursor must come from a "select *" on this table.
        Progress bean = new Progress();
        bean.tag = cursor.getString(tag_index);
        bean.url = cursor.getString(url_index);
        bean.folder = cursor.getString(folder_index);
        bean.filePath = cursor.getString(filePath_index);
        bean.fileName = cursor.getString(fileName_index);
        // fraction is read as a float, and totalSize and currentSize as longs.
        bean.fraction = cursor.getFloat(fraction_index);
        bean.totalSize = cursor.getLong(totalSize_index);
        bean.currentSize = cursor.getLong(currentSize_index);
        bean.status = cursor.getInt(status_index);
        bean.priority = cursor.getInt(priority_index);
        bean.date = cursor.getLong(date_index);
        bean.contentId = cursor.getString(content_id_index);
        bean.taskId = cursor.getString(task_id_index);
        bean.cloudID = cursor.getString(cloud_id_index);
        bean.cloudType = cursor.getInt(cloud_type_index);
        bean.catalogType = cursor.getInt(catalog_type_index);
        bean.path = cursor.getString(path_index);
        bean.contentDesc = cursor.getString(content_desc_index);
        bean.targetName = cursor.getString(target_name_index);
        bean.photoType = cursor.getString(photo_type_index);
        bean.isNeedUpload = cursor.getString(is_need_upload_index);
        bean.accountID = cursor.getString(account_id_index);
        // isAuto is read as an int, and the queries above compare it with 1.
        bean.isAuto = cursor.getInt(is_auto_index);
        bean.cloudName = cursor.getString(cloud_name_index);
        bean.thumbUrl = cursor.getString(thumb_url_index);
        bean.groupId = cursor.getString(group_id_index); //所属群组ID
        bean.dynamic = cursor.getInt(dynamic_index);
        bean.extend1 = cursor.getString(extend1_index);
        bean.extend2 = cursor.getString(extend2_index);
        bean.extend3 = cursor.getString(extend3_index);
        bean.extend4 = cursor.getString(extend4_index);
        return bean;
    }

    @Override
    public boolean updateAll(List<Progress> list) {
        // Timing starts before the lock is taken, so the logged time includes any wait for the
        // lock.
        long start = System.currentTimeMillis();
        lock.lock();
        try {
            database.beginTransaction();
            // Each progress gets its own upload-specific values and updates the rows that match
            // its tag. A tag with no matching row changes nothing and does not make the method
            // return false.
            for (Progress progress : list) {
                ContentValues contentValues = Progress.buildUpdateContentValuesForUpload(progress);
                if (!(database instanceof SQLiteDatabase)) {
                    database.update(getTableName(), contentValues, Progress.TAG + "= ?", new String[]{progress.tag});
                } else {
                    SQLiteInstrumentation.update(database, getTableName(), contentValues, Progress.TAG + "= ?", new String[]{progress.tag});
                }
            }
            // With an empty list the transaction commits nothing and the method returns true.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            // Returning here still runs the finally block. Because setTransactionSuccessful was
            // not called, endTransaction does not commit, so none of the batch's earlier updates
            // are kept.
            return false;
        } finally {
            database.endTransaction();
            lock.unlock();
            OkLogger.v(TAG, (System.currentTimeMillis() - start) + " updateContentValues");
        }
        return true;
    }
}
