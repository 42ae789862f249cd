/*
 * Stores NickNameMapping entities in the NICK_NAME_MAPPING table with a Long _id that SQLite
 * assigns on insert. createTable and dropTable manage the schema. The two bindValues overloads
 * write the four fields by position, and the readEntity pair and readKey read them back.
 * updateKeyAfterInsert, getKey and hasKey give AbstractDao the key. Properties ordinals, bind
 * indexes minus one and cursor offsets must stay aligned.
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
 * DAO for table "NICK_NAME_MAPPING".
*/
public class NickNameMappingDao extends AbstractDao<NickNameMapping, Long> {

    public static final String TABLENAME = "NICK_NAME_MAPPING";

    /**
     * Properties of entity NickNameMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id. The three string properties take positions 1
         * to 3 in the same order as the table's columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserAccount = new Property(1, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property MemberAccount = new Property(2, String.class, "memberAccount", false, "MEMBER_ACCOUNT");
        public final static Property MemberNickName = new Property(3, String.class, "memberNickName", false, "MEMBER_NICK_NAME");
    }

    public NickNameMappingDao(DaoConfig config) {
        super(config);
    }
    
    public NickNameMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained. Nothing makes a USER_ACCOUNT and MEMBER_ACCOUNT pair unique, so
        // the table can hold several nickname rows for the same pair.
        db.execSQL("CREATE TABLE " + constraint + "\"NICK_NAME_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ACCOUNT\" TEXT," + // 1: userAccount
                "\"MEMBER_ACCOUNT\" TEXT," + // 2: memberAccount
                "\"MEMBER_NICK_NAME\" TEXT);"); // 3: memberNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NICK_NAME_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NickNameMapping entity) {
        // Clears earlier bindings so that a reused statement writes NULL for any null string field
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL for SQLite to fill. If 7 is the largest key used so far, the
        // new row gets 8, which updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(2, userAccount);
        }
 
        String memberAccount = entity.getMemberAccount();
        if (memberAccount != null) {
            stmt.bindString(3, memberAccount);
        }
 
        String memberNickName = entity.getMemberNickName();
        if (memberNickName != null) {
            stmt.bindString(4, memberNickName);
        }
    }

    /**
     * Identical bindings for the platform SQLiteStatement type; edit both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NickNameMapping entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(2, userAccount);
        }
 
        String memberAccount = entity.getMemberAccount();
        if (memberAccount != null) {
            stmt.bindString(3, memberAccount);
        }
 
        String memberNickName = entity.getMemberNickName();
        if (memberNickName != null) {
            stmt.bindString(4, memberNickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NickNameMapping readEntity(Cursor cursor, int offset) {
        // Columns offset to offset plus 3 are read in constructor order. Each is checked with
        // isNull, so NULL text becomes a null String, not an empty one.
        NickNameMapping entity = new NickNameMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userAccount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memberAccount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // memberNickName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NickNameMapping entity, int offset) {
        // Overwrites all four fields of the given instance, its id included, with the values in
        // the cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NickNameMapping entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, rowId equals the row's _id. Setting it gives the
        // entity the key that getKey and hasKey report afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NickNameMapping entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NickNameMapping entity) {
        // Dereferences entity, so the argument must not be null. A null id means the mapping has
        // no stored key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
