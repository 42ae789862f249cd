/*
 * Keeps one process-wide entry point for the app's greenDAO database, opened through a
 * DevOpenHelper that initDB sets up. Each DAO getter opens the writable database, plain or
 * SQLCipher-encrypted as chosen at init, wraps it in a new DaoMaster and DaoSession, and returns
 * that session's DAO. If opening the encrypted database fails, the plain file is first converted
 * to an encrypted copy in place and the open is retried. initDB must run before any getter, since
 * every getter uses the helper.
 */
package com.chinamobile.mcloudtv.db;

import android.content.Context;
import android.os.Build;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.bean.DownloadFileUrl;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库应用
 * 
 */
public class DbManager {
    private static final String TAG = "DbManager";

    // 默认名称
    private static final String DEFAULT_NAME = "cache-db";

    /**
     * volatile makes a thread that sees the instance non-null also see it fully built, which the
     * unlocked first check in getInstance relies on.
     */
    private static volatile DbManager ourInstance = null;

    /**
     * Static, unlike password, so the flag set by any initDB call applies to every getDatabase
     * call.
     */
    private static boolean isEncrypted = false;

    private DbManager() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer one from each creating an instance.
     */
    public static DbManager getInstance() {
        if (ourInstance == null) {// 以减少不必要的同步
            synchronized (DbManager.class) {
                if (ourInstance == null) {
                    ourInstance = new DbManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Null until an initDB overload runs; each later initDB call replaces the helper and its
     * database name.
     */
    private DaoMaster.DevOpenHelper helper;
    private String password;

    /**
     * 初始化数据库，一次即可
     */
    public void initDB(Context context) {
        helper = new DaoMaster.DevOpenHelper(context, DEFAULT_NAME);
    }

    /**
     * 初始化数据库，一次即可
     */
    public void initDB(Context context, String dbName) {
        helper = new DaoMaster.DevOpenHelper(context, dbName);
    }
    /**
     * 初始化数据库，一次即可
     */
    public void initDB(Context context, String dbName, boolean encrypted, String password) {
        helper = new DaoMaster.DevOpenHelper(context, dbName);
        this.password = password;
        DbManager.isEncrypted = encrypted;
    }

    /**
     * 初始化数据库，一次即可
     */
    public void initDB(Context context, boolean encrypted, String password) {
        helper = new DaoMaster.DevOpenHelper(context, DEFAULT_NAME);
        this.password = password;
        // On one specific device model the encrypted argument is ignored and the database stays
        // plain.
        if ("M5s".equals(Build.MODEL)) {
            DbManager.isEncrypted = false;
        } else {
            DbManager.isEncrypted = encrypted;
        }
    }

    private Database getDatabase() {
        TvLogger.i(TAG, "getDatabase:isEncrypted:" + isEncrypted);
        // The flag is read on every call, so switching it after init changes which form the next
        // DAO request opens.
        return isEncrypted ? getEncryptedDatabase() : helper.getWritableDb();
    }

    private Database getEncryptedDatabase() {
        try {
            // A failure here, for example when the existing file is still unencrypted, goes to the
            // conversion path below.
            return helper.getEncryptedWritableDb(password);
        } catch (Exception e) {
            TvLogger.i(TAG, "getDatabase:Exception:" + e.getMessage());
            try {
                // Converts the database file that the helper was opened with.
                encrypt(BootApplication.getAppContext(), helper.getDatabaseName(), "DB_ENCRYPTION_KEY_PLACEHOLDER");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // After conversion, the open is tried once more; a second failure now leaves the
            // method as an exception, and an IOException from the conversion is only printed
            // before this retry.
            return helper.getEncryptedWritableDb(password);
        }
    }

    /**
     * Every call builds a new DaoMaster and session, so the DAOs returned by separate calls share
     * no identity scope; the getters below follow the same pattern.
     */
    public ContentInfoDao getContentInfoDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getContentInfoDao();
    }

    public InvitationMsgDao getInvatationInfoDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getInvitationMsgDao();
    }

    public DynamicInfoDao getDynamicInfoDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getDynamicInfoDao();
    }

    /** 获取downloadfileurldao */
    public DownloadFileUrlDao getDownloadFileUrlDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getDownloadFileUrlDao();
    }

    public MsgDao getMsgDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getMsgDao();
    }

    public SeverFileMappingDao getServerFileMappingDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getSeverFileMappingDao();
    }

    /** 获取HeCaiCloudCacheDao */
    public HeCaiCloudCacheBeanDao getHeCaiCloudCacheBeanDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getHeCaiCloudCacheBeanDao();
    }

    /** 获取callingrecordforsavedao */
    public CallingRecordForSaveDao getCallingRecordForSaveDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getCallingRecordForSaveDao();
    }

    // 获取云成员缓存表
    public CloudMemberForSaveDao getCloudMemberForSaveDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getCloudMemberForSaveDao();
    }

    public OrderByTypeDao getOrderByTypeDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getOrderByTypeDao();
    }

    public NickNameMappingDao getNickNameMappingDao() {
        Database db = getDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession newSession = daoMaster.newSession();
        return newSession.getNickNameMappingDao();
    }

    /**
     * 根据contentid获取url
     */
    public DownloadFileUrl getDownloadFileUrl(String contentID) {
        // Runs the query twice: list() logs each matching contentID, then unique() queries again
        // for the result, which is null when no row matches.
        QueryBuilder<DownloadFileUrl> url =
                DbManager.getInstance()
                        .getDownloadFileUrlDao()
                        .queryBuilder()
                        .where(DownloadFileUrlDao.Properties.ContentID.eq(contentID));
        for (DownloadFileUrl j : url.list()) {
            TvLogger.d("dao id =" + j.getContentID());
        }

        // The table has no unique constraint, so several rows can share a contentID; greenDAO's
        // unique() rejects a result with more than one row.
        return url != null ? url.unique() : null;
    }

    private static void encrypt(Context context, String name, String secret)
            throws IOException {
        File originalFile = context.getDatabasePath(name);
        // When the file doesn't exist yet there is nothing to convert, and the method returns
        // without creating anything.
        if (originalFile.exists()) {
            File newFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());
            // The empty key opens the existing file as plain SQLite; sqlcipher_export then copies
            // its schema and data into the attached file, which is encrypted with secret.
            SQLiteDatabase existing_db = SQLiteDatabase.openDatabase(originalFile.getAbsolutePath(), "",
                    null, SQLiteDatabase.OPEN_READWRITE);
            existing_db
                    .rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                            newFile.getAbsolutePath(), secret));
            existing_db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            existing_db.rawExecSQL("DETACH DATABASE encrypted;");

            // The schema version is copied over because a new file starts at version 0, and the
            // open helper compares that value with its own to decide on an upgrade.
            int version = existing_db.getVersion();
            existing_db.close();

            SQLiteDatabase encrypted_db = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(), secret,
                    null, SQLiteDatabase.OPEN_READWRITE);

            encrypted_db.setVersion(version);
            encrypted_db.close();

            // The plain file is removed and the encrypted temp file takes its path, so the helper
            // opens the encrypted copy under the same name.
            originalFile.delete();
            newFile.renameTo(originalFile);
        }
    }


}
