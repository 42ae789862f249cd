/*
 * Maps DynamicInfo entities to rows of the DYNAMIC_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the String dynamicID rather than a rowid. The ordinals in Properties tie
 * everything together: an ordinal is the cursor column read by readKey and both readEntity methods
 * (counted from the given offset), the ordinal plus one is the parameter index filled by both
 * bindValues methods, and createTable declares the columns in the same order. Writes pass through
 * bindValues, reads through readEntity, and the key always comes from the entity itself. Adding or
 * moving a column means changing all of these together.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.DynamicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DYNAMIC_INFO".
*/
public class DynamicInfoDao extends AbstractDao<DynamicInfo, String> {

    /**
     * The SQL in createTable and dropTable spells this name out literally instead of reading this
     * constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "DYNAMIC_INFO";

    /**
     * Properties of entity DynamicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; the third argument is the entity field
         * and the last the SQL column name.
         */
        public final static Property DynamicID = new Property(0, String.class, "dynamicID", true, "DYNAMIC_ID");
        /**
         * Integer, not int, so a missing value is stored as SQL NULL instead of 0.
         */
        public final static Property DynamicType = new Property(1, Integer.class, "dynamicType", false, "DYNAMIC_TYPE");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property CloudNickName = new Property(3, String.class, "cloudNickName", false, "CLOUD_NICK_NAME");
        public final static Property CatalogID = new Property(4, String.class, "catalogID", false, "CATALOG_ID");
        public final static Property CatalogType = new Property(5, Integer.class, "catalogType", false, "CATALOG_TYPE");
        public final static Property CloudID = new Property(6, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property CloudName = new Property(7, String.class, "cloudName", false, "CLOUD_NAME");
        public final static Property MsgTitle = new Property(8, String.class, "msgTitle", false, "MSG_TITLE");
        public final static Property MsgCotent = new Property(9, String.class, "msgCotent", false, "MSG_COTENT");
        public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property TotalCount = new Property(11, Integer.class, "totalCount", false, "TOTAL_COUNT");
        /**
         * Primitive boolean, so this column is declared NOT NULL and holds 1 or 0.
         */
        public final static Property IsOldMessage = new Property(12, boolean.class, "isOldMessage", false, "IS_OLD_MESSAGE");
    }

    public DynamicInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Attaches the DAO to a DaoSession; the one-argument constructor above builds it from the
     * config alone.
     */
    public DynamicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // on an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because DYNAMIC_ID is TEXT PRIMARY KEY NOT NULL, inserting an entity whose dynamicID is
        // null fails: bindValues leaves parameter 1 unbound, which SQLite reads as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DYNAMIC_INFO\" (" + //
                "\"DYNAMIC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: dynamicID
                "\"DYNAMIC_TYPE\" INTEGER," + // 1: dynamicType
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"CLOUD_NICK_NAME\" TEXT," + // 3: cloudNickName
                "\"CATALOG_ID\" TEXT," + // 4: catalogID
                "\"CATALOG_TYPE\" INTEGER," + // 5: catalogType
                "\"CLOUD_ID\" TEXT," + // 6: cloudID
                "\"CLOUD_NAME\" TEXT," + // 7: cloudName
                "\"MSG_TITLE\" TEXT," + // 8: msgTitle
                "\"MSG_COTENT\" TEXT," + // 9: msgCotent
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"TOTAL_COUNT\" INTEGER," + // 11: totalCount
                "\"IS_OLD_MESSAGE\" INTEGER NOT NULL );"); // 12: isOldMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DYNAMIC_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement; each parameter index is the Property ordinal plus one,
     * so dynamicID goes to 1 and isOldMessage to 13.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicInfo entity) {
        // Null fields are skipped below rather than bound, so clearing first is what makes them
        // NULL; without it a reused statement would keep the previous entity's value in those
        // slots.
        stmt.clearBindings();
 
        String dynamicID = entity.getDynamicID();
        if (dynamicID != null) {
            stmt.bindString(1, dynamicID);
        }
 
        Integer dynamicType = entity.getDynamicType();
        if (dynamicType != null) {
            // The Integer unboxes to long for bindLong; the null check above keeps that from
            // throwing NullPointerException.
            stmt.bindLong(2, dynamicType);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(4, cloudNickName);
        }
 
        String catalogID = entity.getCatalogID();
        if (catalogID != null) {
            stmt.bindString(5, catalogID);
        }
 
        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(6, catalogType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(7, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(8, cloudName);
        }
 
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(9, msgTitle);
        }
 
        String msgCotent = entity.getMsgCotent();
        if (msgCotent != null) {
            stmt.bindString(10, msgCotent);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
 
        Integer totalCount = entity.getTotalCount();
        if (totalCount != null) {
            stmt.bindLong(12, totalCount);
        }
        // Bound unconditionally, 1 for true and 0 for false, matching the NOT NULL column.
        stmt.bindLong(13, entity.getIsOldMessage() ? 1L: 0L);
    }

    /**
     * Same mapping as the overload above but for a plain Android SQLiteStatement; the two must be
     * edited together or the two write paths will disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicInfo entity) {
        stmt.clearBindings();
 
        String dynamicID = entity.getDynamicID();
        if (dynamicID != null) {
            stmt.bindString(1, dynamicID);
        }
 
        Integer dynamicType = entity.getDynamicType();
        if (dynamicType != null) {
            stmt.bindLong(2, dynamicType);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(4, cloudNickName);
        }
 
        String catalogID = entity.getCatalogID();
        if (catalogID != null) {
            stmt.bindString(5, catalogID);
        }
 
        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(6, catalogType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(7, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(8, cloudName);
        }
 
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(9, msgTitle);
        }
 
        String msgCotent = entity.getMsgCotent();
        if (msgCotent != null) {
            stmt.bindString(10, msgCotent);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
 
        Integer totalCount = entity.getTotalCount();
        if (totalCount != null) {
            stmt.bindLong(12, totalCount);
        }
        stmt.bindLong(13, entity.getIsOldMessage() ? 1L: 0L);
    }

    /**
     * The key sits in column 0 of the entity's columns; offset is where those columns start in the
     * cursor row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Each nullable column is tested with isNull first so a NULL becomes a null String or Integer;
     * for example a NULL TOTAL_COUNT yields totalCount null rather than a number.
     */
    @Override
    public DynamicInfo readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the DynamicInfo constructor's parameter order;
        // swapping two String columns would still compile and silently mix fields.
        DynamicInfo entity = new DynamicInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dynamicID
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // dynamicType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cloudNickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // catalogID
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // catalogType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cloudID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cloudName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgTitle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msgCotent
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // totalCount
            cursor.getShort(offset + 12) != 0 // isOldMessage
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, key included, with the same column mapping as
     * the method above, instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, DynamicInfo entity, int offset) {
        entity.setDynamicID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDynamicType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCloudNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCatalogID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCatalogType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCloudID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCloudName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgCotent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTotalCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean; no isNull check is
        // needed since the column is NOT NULL.
        entity.setIsOldMessage(cursor.getShort(offset + 12) != 0);
     }
    
    /**
     * The key is the entity's own dynamicID, so the rowid returned by the insert is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(DynamicInfo entity, long rowId) {
        return entity.getDynamicID();
    }
    
    @Override
    public String getKey(DynamicInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getDynamicID();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads from the entity without a null check, so a null argument throws
     * NullPointerException; a null dynamicID counts as no key.
     */
    @Override
    public boolean hasKey(DynamicInfo entity) {
        return entity.getDynamicID() != null;
    }

    /**
     * Returning true permits updates of existing rows through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
