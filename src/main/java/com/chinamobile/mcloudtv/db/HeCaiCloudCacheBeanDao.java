/*
 * Maps HeCaiCloudCacheBean objects to SQLite rows through greenDAO's AbstractDao, using a Long key
 * that SQLite assigns in the _id column. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's fields into a statement. The readEntity pair and readKey
 * turn cursor columns back into fields, and updateKeyAfterInsert, getKey and hasKey report the key
 * to the base class. Column position ties these together: each Properties ordinal, each bind index
 * minus one and each cursor step after offset must name the same column.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.HeCaiCloudCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HE_CAI_CLOUD_CACHE_BEAN".
*/
public class HeCaiCloudCacheBeanDao extends AbstractDao<HeCaiCloudCacheBean, Long> {

    public static final String TABLENAME = "HE_CAI_CLOUD_CACHE_BEAN";

    /**
     * Properties of entity HeCaiCloudCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, which bindValues uses plus one and readEntity
         * adds to offset. The true flag marks the primary key, whose column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property FileType = new Property(2, int.class, "fileType", false, "FILE_TYPE");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property StartIndex = new Property(4, int.class, "startIndex", false, "START_INDEX");
        public final static Property EndIndex = new Property(5, int.class, "endIndex", false, "END_INDEX");
    }

    public HeCaiCloudCacheBeanDao(DaoConfig config) {
        super(config);
    }
    
    public HeCaiCloudCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HE_CAI_CLOUD_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 2: fileType
                "\"DATA\" TEXT," + // 3: data
                "\"START_INDEX\" INTEGER NOT NULL ," + // 4: startIndex
                "\"END_INDEX\" INTEGER NOT NULL );"); // 5: endIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HE_CAI_CLOUD_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeCaiCloudCacheBean entity) {
        // Resets every parameter to NULL first, because a prepared statement can be reused across
        // entities. Without this, a null id or path would keep the previous entity's value instead
        // of being written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the key on insert. If 41 is the
        // largest _id ever used, the new row gets 42, which updateKeyAfterInsert copies into the
        // entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // fileType, startIndex and endIndex are primitives, so they are always bound, matching
        // their NOT NULL columns.
        stmt.bindLong(3, entity.getFileType());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        stmt.bindLong(5, entity.getStartIndex());
        stmt.bindLong(6, entity.getEndIndex());
    }

    /**
     * Same bindings for the platform SQLiteStatement type; any column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeCaiCloudCacheBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.getFileType());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        stmt.bindLong(5, entity.getStartIndex());
        stmt.bindLong(6, entity.getEndIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HeCaiCloudCacheBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the row. A plain query uses offset 0
        // and reads columns 0 to 5, while a row with six earlier columns would use offset 6 and
        // read columns 6 to 11. Nullable columns are checked with isNull first; the int columns
        // are read directly.
        HeCaiCloudCacheBean entity = new HeCaiCloudCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.getInt(offset + 2), // fileType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.getInt(offset + 4), // startIndex
            cursor.getInt(offset + 5) // endIndex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeCaiCloudCacheBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileType(cursor.getInt(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartIndex(cursor.getInt(offset + 4));
        entity.setEndIndex(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HeCaiCloudCacheBean entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the rowId SQLite returns is the row's _id.
        // Writing it back makes later updates and deletes find the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeCaiCloudCacheBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeCaiCloudCacheBean entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument. A null id
        // marks an entity that has no stored key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
