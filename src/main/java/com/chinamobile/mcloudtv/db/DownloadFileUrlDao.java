/*
 * Maps DownloadFileUrl objects to the DOWNLOAD_FILE_URL table, which has two nullable TEXT columns
 * and no primary key. The bind methods write an entity's fields into statement parameters, and the
 * readEntity methods read cursor columns back at a given offset. All key methods return null or
 * false, so greenDAO can't key, cache or refresh single rows of this table. Rows are found by
 * queries on the columns instead.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.DownloadFileUrl;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_FILE_URL".
 */
public class DownloadFileUrlDao extends AbstractDao<DownloadFileUrl, Void> {

    public static final String TABLENAME = "DOWNLOAD_FILE_URL";

    /**
     * Properties of entity DownloadFileUrl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position in the cursor and the last is the
         * SQL column name; queries such as ContentID.eq build their filters from these.
         */
        public final static Property ContentID = new Property(0, String.class, "contentID", false, "CONTENT_ID");
        public final static Property ContentUrl = new Property(1, String.class, "contentUrl", false, "CONTENT_URL");
    }


    public DownloadFileUrlDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadFileUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No key or unique constraint is declared, so inserting the same contentID twice stores
        // two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_FILE_URL\" (" +
                "\"CONTENT_ID\" TEXT," + // 0: contentID
                "\"CONTENT_URL\" TEXT);"); // 1: contentUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_FILE_URL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadFileUrl entity) {
        // Bindings are cleared first, so a null field stays unbound and is written as NULL rather
        // than keeping the previous entity's value. The parameter indexes start at 1, while
        // Property positions start at 0.
        stmt.clearBindings();
 
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(2, contentUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadFileUrl entity) {
        stmt.clearBindings();
 
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(2, contentUrl);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Void key type: the table has no key column, so there is no key to read, and getKey and
        // hasKey below likewise report none.
        return null;
    }    

    @Override
    public DownloadFileUrl readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; for example, with
        // offset 3 contentID comes from column 3 and contentUrl from column 4.
        DownloadFileUrl entity = new DownloadFileUrl( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contentUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadFileUrl entity, int offset) {
        entity.setContentID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    public Void getKey(DownloadFileUrl entity) {
        return null;
    }
    
    @Override
    public boolean hasKey(DownloadFileUrl entity) {
        return false;
    }
    
    @Override
    protected final Void updateKeyAfterInsert(DownloadFileUrl entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
