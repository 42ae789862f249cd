// Stand-in for the upload database helper of the app's OkGo fork (not served): the okgo_upload
// database with the upload table.
package com.lzy.okgo.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;

class UploadDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "okgo_upload.db";
    private static final int DB_VERSION = 1;

    UploadDatabaseHelper() {
        super(OkGo.getInstance().getContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableSql.create("upload", false));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS upload");
        onCreate(db);
    }
}
