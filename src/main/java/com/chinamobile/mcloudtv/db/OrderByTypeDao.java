/*
 * Maps OrderByType objects to the ORDER_BY_TYPE table for greenDAO. The Properties list gives each
 * field's ordinal and column name. createTable and dropTable manage the schema. bindValues writes
 * an entity into a statement in that same column order, and readKey and readEntity read a row back
 * from a cursor starting at a given column offset. The Long id is the autoincrement primary key,
 * and after an insert the new row id is copied back into the entity so later updates and deletes
 * find the row.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ORDER_BY_TYPE".
*/
public class OrderByTypeDao extends AbstractDao<OrderByType, Long> {

    public static final String TABLENAME = "ORDER_BY_TYPE";

    /**
     * Properties of entity OrderByType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the column order in createTable, the bind positions (ordinal
         * plus one) in bindValues and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CloudId = new Property(2, String.class, "cloudId", false, "CLOUD_ID");
        public final static Property AlbumId = new Property(3, String.class, "albumId", false, "ALBUM_ID");
        /**
         * Declared as int.class rather than Integer, which is why the column is NOT NULL and is
         * read without a null check.
         */
        public final static Property OrderByType = new Property(4, int.class, "orderByType", false, "ORDER_BY_TYPE");
    }

    public OrderByTypeDao(DaoConfig config) {
        super(config);
    }
    
    public OrderByTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, SQLite leaves an existing table as it is, so changing the columns
        // of an existing table needs dropTable first.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_BY_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CLOUD_ID\" TEXT," + // 2: cloudId
                "\"ALBUM_ID\" TEXT," + // 3: albumId
                "\"ORDER_BY_TYPE\" INTEGER NOT NULL );"); // 4: orderByType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_BY_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderByType entity) {
        // The statement is reused, and a null field skips its bind below; the clear makes that
        // parameter SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next autoincrement value for
        // the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(3, cloudId);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(4, albumId);
        }
        // Always bound because the primitive can't be null; position 5 is ordinal 4 plus one.
        stmt.bindLong(5, entity.getOrderByType());
    }

    /**
     * Same binding as above for the platform SQLiteStatement type, so a column change has to be
     * made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderByType entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(3, cloudId);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(4, albumId);
        }
        stmt.bindLong(5, entity.getOrderByType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id sits at ordinal 0, so it is read at offset + 0; with offset 0 that is the
        // cursor's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderByType readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 4; only the last column is read without an isNull guard,
        // because it is NOT NULL.
        OrderByType entity = new OrderByType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cloudId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumId
            cursor.getInt(offset + 4) // orderByType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderByType entity, int offset) {
        // Refills an existing instance instead of allocating a new one, using the same column
        // order as the constructor version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCloudId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderByType(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderByType entity, long rowId) {
        // Writing the row id back makes hasKey true after the insert, so update and delete then
        // target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderByType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderByType entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
