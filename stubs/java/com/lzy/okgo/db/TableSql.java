// Stand-in for OkGo 3's table definitions (the app's OkGo fork is not served): the columns of the
// download, upload and backup tables, in the order the managers' *_index constants read them.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

final class TableSql {

    private TableSql() {
    }

    static String create(String table, boolean withMediaId) {
        return "CREATE TABLE IF NOT EXISTS " + table + " ("
                + Progress.TAG + " VARCHAR PRIMARY KEY NOT NULL, "
                + Progress.URL + " VARCHAR, "
                + Progress.FOLDER + " VARCHAR, "
                + Progress.FILE_PATH + " VARCHAR, "
                + Progress.FILE_NAME + " VARCHAR, "
                + Progress.FRACTION + " VARCHAR, "
                + Progress.TOTAL_SIZE + " INTEGER, "
                + Progress.CURRENT_SIZE + " INTEGER, "
                + Progress.STATUS + " INTEGER, "
                + Progress.PRIORITY + " INTEGER, "
                + Progress.DATE + " INTEGER, "
                + Progress.REQUEST + " BLOB, "
                + Progress.CONTENT_ID + " VARCHAR, "
                + Progress.TASK_ID + " VARCHAR, "
                + Progress.CLOUD_ID + " VARCHAR, "
                + Progress.CLOUD_TYPE + " INTEGER, "
                + Progress.CATALOG_TYPE + " INTEGER, "
                + Progress.PATH + " VARCHAR, "
                + Progress.CONTENT_DESC + " VARCHAR, "
                + Progress.TARGET_NAME + " VARCHAR, "
                + Progress.IS_NEED_UPLOAD + " VARCHAR, "
                + Progress.PHOTO_TYPE + " VARCHAR, "
                + Progress.IS_AUTO + " INTEGER, "
                + Progress.ACCOUNT_ID + " VARCHAR, "
                + Progress.CLOUD_NAME + " VARCHAR, "
                + Progress.GROUP_ID + " VARCHAR, "
                + Progress.DYNAMIC + " INTEGER, "
                + Progress.EXTEND1 + " VARCHAR, "
                + Progress.EXTEND2 + " VARCHAR, "
                + Progress.EXTEND3 + " VARCHAR, "
                + Progress.EXTEND4 + " VARCHAR, "
                + Progress.THUMB_URL + " VARCHAR"
                + (withMediaId ? ", " + Progress.MEDIA_ID + " VARCHAR" : "") + ")";
    }
}
