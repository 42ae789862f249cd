/*
 * Stores upload backup records as Progress rows in the "backup" table through one lazily created
 * instance. Row mapping and conversion are delegated to the backup helpers on Progress. Lookups
 * and edits by tag, and status-filtered lists scoped by account, are built as selection strings
 * with bound arguments and passed to the inherited BaseDao query, update and delete methods.
 */
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.lzy.okgo.model.Progress;

import java.util.List;

public class BackUpManager extends BaseDao<Progress> {

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization guarantees that happens once.
     */
    private static class InstanceHolder {
        private static final BackUpManager instance = new BackUpManager();
    }

    public static BackUpManager getInstance() {
        return InstanceHolder.instance;
    }

    private BackUpManager() {
        super(new a());
    }
    @Override
    public Progress parseCursorToBean(Cursor cursor) {
        return Progress.parseBackupCursorToBean(cursor);
    }

    @Override
    public ContentValues getContentValues(Progress progress) {
        return Progress.buildBackupContentValues(progress);
    }

    @Override
    public void unInit() {
    }

    @Override
    public String getTableName() {
        return "backup";
    }

    public Progress get(String tag) {
        return queryOne("tag=?", new String[]{tag});
    }

    public void delete(String tag) {
        delete("tag=?", new String[]{tag});
    }

    public boolean update(Progress progress) {
        return update(progress, "tag=?", new String[]{progress.tag});
    }

    public boolean update(ContentValues values, String tag) {
        return update(values, "tag=?", new String[]{tag});
    }

    public boolean startUpdateAll(String accountID) {
        return startUpdateAll(accountID, "");
    }
    public boolean updateAll(String accountID) {
        return updateAll(accountID, "");
    }

    public List<Progress> getAll() {
        return query(null, null, null, null, null, "date ASC", null);
    }

    public List<Progress> getFinished() {
        return query(null, "status=?", new String[]{Progress.FINISH+""}, null, null, "date ASC", null);
    }

    public List<Progress> getFinished(String accountID) {
        return query(null, "status=?and accountId=?", new String[]{Progress.FINISH+"",accountID}, null, null, "date ASC", null);
    }

    /**
     * Excludes both finished and errored rows, so errored tasks are left out here while
     * getAllUnFinished keeps them.
     */
    public List<Progress> getUnFinished(String accountID) {
        return query(null, "status not in(?) and status not in(?) and accountId=?", new String[]{Progress.FINISH+"",Progress.ERROR+"",accountID}, null, null, "date ASC", null);
    }

    /**
     * Same filter as getUploading(accountID) but oldest first, whereas that overload sorts newest
     * first.
     */
    public List<Progress> getAllUnFinished(String accountID) {
        return query(null, "status not in(?) and accountId=?", new String[]{Progress.FINISH+"",accountID}, null, null, "date ASC", null);
    }

    public List<Progress> getError(String accountID) {
        return query(null, "status=?and accountId=?", new String[]{Progress.ERROR+"",accountID}, null, null, "date ASC", null);
    }

    public List<Progress> getUploading() {
        return query(null, "status not in(?)", new String[]{Progress.FINISH+""}, null, null, "date ASC", null);
    }

    /**
     * Unlike the no-argument form, this one returns newest first (date DESC).
     */
    public List<Progress> getUploading(String accountID) {
        return query(null, "status not in(?) and accountId=?", new String[]{Progress.FINISH+"",accountID}, null, null, "date DESC", null);
    }
    /**
     * Newest first, whereas getAll() returns every account's rows oldest first.
     */
    public List<Progress> getAll(String accountID) {
        return query(null, "accountId=?", new String[]{accountID}, null, null, "date DESC", null);
    }

    /**
     * Account-scoped removal goes through the inherited deleteAll overload that takes the account
     * ID.
     */
    public boolean clear(String accountID){
        return deleteAll(accountID);
    }
}
