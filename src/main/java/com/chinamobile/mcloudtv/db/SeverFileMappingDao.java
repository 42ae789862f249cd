/*
 * Maps SeverFileMapping objects, a content id paired with a local path, to the SEVER_FILE_MAPPING
 * table for greenDAO. The key is not a row id but the contentId string itself: it is the TEXT
 * primary key and must be set before an insert, and the row id an insert returns is ignored.
 * bindValues writes the two fields in column order, and readKey and readEntity read them back from
 * a cursor starting at a given offset.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.SeverFileMapping;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SEVER_FILE_MAPPING".
*/
public class SeverFileMappingDao extends AbstractDao<SeverFileMapping, String> {

    public static final String TABLENAME = "SEVER_FILE_MAPPING";

    /**
     * Properties of entity SeverFileMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the primary key and bind position 1; LocalPath at ordinal 1 is bind
         * position 2.
         */
        public final static Property ContentId = new Property(0, String.class, "contentId", true, "CONTENT_ID");
        public final static Property LocalPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
    }

    public SeverFileMappingDao(DaoConfig config) {
        super(config);
    }
    
    public SeverFileMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because CONTENT_ID is NOT NULL, inserting an entity whose contentId is null fails with a
        // constraint error; LOCAL_PATH may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEVER_FILE_MAPPING\" (" + //
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: contentId
                "\"LOCAL_PATH\" TEXT);"); // 1: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEVER_FILE_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SeverFileMapping entity) {
        // The statement is reused, so clearing first makes a null localPath bind as SQL NULL
        // rather than keep the path from the previous call.
        stmt.clearBindings();
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(1, contentId);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    /**
     * Same binding as above for the platform SQLiteStatement type; keep both versions in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SeverFileMapping entity) {
        stmt.clearBindings();
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(1, contentId);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from offset + 0 and is null only when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SeverFileMapping readEntity(Cursor cursor, int offset) {
        SeverFileMapping entity = new SeverFileMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // localPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SeverFileMapping entity, int offset) {
        entity.setContentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SeverFileMapping entity, long rowId) {
        // rowId is unused: the key is the contentId already on the entity, so nothing is written
        // back.
        return entity.getContentId();
    }
    
    @Override
    public String getKey(SeverFileMapping entity) {
        if(entity != null) {
            return entity.getContentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SeverFileMapping entity) {
        // False for an entity with no contentId, which the NOT NULL key column would reject
        // anyway.
        return entity.getContentId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
