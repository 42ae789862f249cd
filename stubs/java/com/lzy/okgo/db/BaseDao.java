// Stand-in for OkGo 3's BaseDao (the app's OkGo fork is not served): the SQLite work behind the
// download, upload and backup managers, each call under the shared lock, plus the fork's per-account
// helpers (count, start all, pause all, delete all of one account).
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

public abstract class BaseDao<T> {

    protected static String TAG;
    protected Lock lock;
    protected SQLiteOpenHelper helper;
    protected SQLiteDatabase database;

    public BaseDao(SQLiteOpenHelper helper) {
        TAG = getClass().getSimpleName();
        lock = a.lock;
        this.helper = helper;
        this.database = helper.getWritableDatabase();
    }

    public abstract String getTableName();

    public abstract void unInit();

    public abstract T parseCursorToBean(Cursor cursor);

    public abstract ContentValues getContentValues(T t);

    protected final void closeDatabase(SQLiteDatabase database, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
        if (database != null && database.isOpen()) database.close();
    }

    public boolean insert(T t) {
        if (t == null) return false;
        return write(null, t, false);
    }

    /**
     * A null list opens and commits an empty transaction and returns true here, where OkGo 3's
     * insert of a list returns false for null.
     */
    public boolean insert(List<T> list) {
        return write(list, null, false);
    }

    /** Inserts, or overwrites the row with the same key. */
    public boolean replace(T t) {
        if (t == null) return false;
        return write(null, t, true);
    }

    private boolean write(List<T> list, T one, boolean replace) {
        lock.lock();
        try {
            database.beginTransaction();
            if (one != null) {
                insertRow(one, replace);
            } else if (list != null) {
                for (T t : list) insertRow(t, replace);
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        } finally {
            database.endTransaction();
            lock.unlock();
        }
    }

    private void insertRow(T t, boolean replace) {
        database.insertWithOnConflict(getTableName(), null, getContentValues(t),
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean delete(String whereClause, String[] whereArgs) {
        lock.lock();
        try {
            database.beginTransaction();
            database.delete(getTableName(), whereClause, whereArgs);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        } finally {
            database.endTransaction();
            lock.unlock();
        }
    }

    public boolean deleteAll() {
        return delete(null, null);
    }

    public boolean deleteAll(String accountID) {
        return delete(Progress.ACCOUNT_ID + "=?", new String[]{accountID});
    }

    public boolean update(T t, String whereClause, String[] whereArgs) {
        if (t == null) return false;
        return update(getContentValues(t), whereClause, whereArgs);
    }

    public boolean update(ContentValues values, String whereClause, String[] whereArgs) {
        lock.lock();
        try {
            database.beginTransaction();
            database.update(getTableName(), values, whereClause, whereArgs);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        } finally {
            database.endTransaction();
            lock.unlock();
        }
    }

    /** Writes every item back over its row (matched by key). */
    public boolean updateAll(List<T> list) {
        return write(list, null, true);
    }

    /** Batch write-back of a group of tasks. */
    public boolean updateatch(List<T> list) {
        return updateAll(list);
    }

    /** Puts every unfinished task of the account (of one group when groupId is given) back in the queue. */
    public boolean startUpdateAll(String accountID, String groupId) {
        return setStatus(Progress.WAITING, accountID, groupId, Progress.FINISH);
    }

    /** Pauses every unfinished, not failed task of the account (of one group when groupId is given). */
    public boolean updateAll(String accountID, String groupId) {
        return setStatus(Progress.PAUSE, accountID, groupId, Progress.ERROR);
    }

    private boolean setStatus(int status, String accountID, String groupId, int alsoKeep) {
        ContentValues values = new ContentValues();
        values.put(Progress.STATUS, status);
        String where = Progress.ACCOUNT_ID + "=? and " + Progress.STATUS + " not in(?,?)";
        String[] args = new String[]{accountID, "" + Progress.FINISH, "" + alsoKeep};
        if (!TextUtils.isEmpty(groupId)) {
            where += " and " + Progress.GROUP_ID + "=?";
            args = new String[]{accountID, "" + Progress.FINISH, "" + alsoKeep, groupId};
        }
        return update(values, where, args);
    }

    /** The number of the account's unfinished tasks. */
    public int getCount(String accountID) {
        lock.lock();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select count(*) from " + getTableName() + " where " + Progress.ACCOUNT_ID
                    + "=? and " + Progress.STATUS + "!=?", new String[]{accountID, "" + Progress.FINISH});
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return 0;
        } finally {
            closeDatabase(null, cursor);
            lock.unlock();
        }
    }

    public T queryOne(String selection, String[] selectionArgs) {
        List<T> list = query(null, selection, selectionArgs, null, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        lock.lock();
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBean(cursor));
            }
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            lock.unlock();
        }
        return list;
    }
}
