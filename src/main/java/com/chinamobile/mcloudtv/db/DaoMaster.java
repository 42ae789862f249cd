/*
 * Ties the app's greenDAO tables into one schema at version 18. It creates or drops every table
 * through each DAO's static methods, registers each DAO class so sessions get its config, and
 * hands out DaoSession objects over one Database. OpenHelper creates all tables when the database
 * file is new. DevOpenHelper handles a version change by dropping and recreating every table. A
 * new DAO must be added to createAllTables, dropAllTables and the constructor together.
 */
package com.chinamobile.mcloudtv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; raising it makes an existing database go through onUpgrade the
     * next time it is opened.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadFileUrlDao.createTable(db, ifNotExists);
        HeCaiCloudCacheBeanDao.createTable(db, ifNotExists);
        ContentInfoDao.createTable(db, ifNotExists);
        DynamicInfoDao.createTable(db, ifNotExists);
        InvitationMsgDao.createTable(db, ifNotExists);
        MsgDao.createTable(db, ifNotExists);
        SeverFileMappingDao.createTable(db, ifNotExists);
        CallingRecordForSaveDao.createTable(db, ifNotExists);
        CloudMemberForSaveDao.createTable(db, ifNotExists);
        NickNameMappingDao.createTable(db, ifNotExists);
        OrderByTypeDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadFileUrlDao.dropTable(db, ifExists);
        HeCaiCloudCacheBeanDao.dropTable(db, ifExists);
        ContentInfoDao.dropTable(db, ifExists);
        DynamicInfoDao.dropTable(db, ifExists);
        InvitationMsgDao.dropTable(db, ifExists);
        MsgDao.dropTable(db, ifExists);
        SeverFileMappingDao.dropTable(db, ifExists);
        CallingRecordForSaveDao.dropTable(db, ifExists);
        CloudMemberForSaveDao.dropTable(db, ifExists);
        NickNameMappingDao.dropTable(db, ifExists);
        OrderByTypeDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database file for writing, so onCreate or the destructive
        // onUpgrade of DevOpenHelper may run during this call.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase and delegates to the
     * constructor below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registration stores a DaoConfig for that DAO class in daoConfigMap, which every
        // session built below receives.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadFileUrlDao.class);
        registerDaoClass(HeCaiCloudCacheBeanDao.class);
        registerDaoClass(ContentInfoDao.class);
        registerDaoClass(DynamicInfoDao.class);
        registerDaoClass(InvitationMsgDao.class);
        registerDaoClass(MsgDao.class);
        registerDaoClass(SeverFileMappingDao.class);
        registerDaoClass(CallingRecordForSaveDao.class);
        registerDaoClass(CloudMemberForSaveDao.class);
        registerDaoClass(NickNameMappingDao.class);
        registerDaoClass(OrderByTypeDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope keeps one in-memory object per key within that session, so loading the
        // same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, e.g. IdentityScopeType.None to turn that caching off.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because a fresh database file has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All stored rows, including saved members and call records, are lost here; onCreate
            // then rebuilds empty tables at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
