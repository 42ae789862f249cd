/*
 * Keeps one process-wide DaoSession opened on "download.db". init(Context) must run before any
 * getDaoSession call, and any later init call keeps the first session.
 */
package cn.weldabex.updownloadlib.db;

import android.content.Context;

import cn.weldabex.updownloadlib.beans.DaoMaster;
import cn.weldabex.updownloadlib.beans.DaoSession;

/**
 * 数据库管理，直接使用单例模式
 */
public class DbManager {

    private static DbManager instance;

    private static DaoSession daoSession;

    private DbManager() {

    }

    public static void init(Context context) {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "download.db", null);
            DaoMaster master = new DaoMaster(helper.getWritableDb());
            daoSession = master.newSession();
        }
    }

    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        // Throws here rather than returning null, so a missing init shows up at the first DAO
        // lookup.
        if (daoSession == null) throw new NullPointerException("你必须先调用INIT");
        return daoSession;
    }
}
