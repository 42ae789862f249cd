// Stand-in for OkGo 3's DBHelper, under the obfuscated name the app's OkGo fork gives it (not
// served): the okgo database with the download and backup tables.
package com.lzy.okgo.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class a extends SQLiteOpenHelper {

    private static final String DB_NAME = "okgo.db";
    private static final int DB_VERSION = 1;

    /** One lock for every table, so reads and writes of the managers never interleave. */
    static final Lock lock = new ReentrantLock();

    a() {
        super(OkGo.getInstance().getContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableSql.create("download", false));
        db.execSQL(TableSql.create("backup", true));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS download");
        db.execSQL("DROP TABLE IF EXISTS backup");
        onCreate(db);
    }
}
