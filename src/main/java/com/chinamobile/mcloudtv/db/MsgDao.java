/*
 * Stores Msg objects in the MSG table with a Long _id that SQLite assigns on insert. Scalar fields
 * map straight to columns. msg_par, msg_eff and extInfo are objects that the three converter
 * fields turn into text on write and parse back on read; null values skip the converter in both
 * directions. The bindValues overloads, the readEntity pair and Properties share one column order,
 * so each ordinal, each bind index minus one and each cursor step after offset must agree.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.db.converter.MsgparConverter;
import com.chinamobile.mcloudtv.db.converter.MsgeffConverter;
import com.chinamobile.mcloudtv.db.converter.MapConverter;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgpar;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgeff;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MSG".
*/
public class MsgDao extends AbstractDao<Msg, Long> {

    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * isRead is a boolean kept in an INTEGER NOT NULL column: bindValues writes 1 or 0, and
         * readEntity reads any nonzero value as true.
         */
        public final static Property IsRead = new Property(1, boolean.class, "isRead", false, "IS_READ");
        public final static Property PushTime = new Property(2, String.class, "pushTime", false, "PUSH_TIME");
        public final static Property Account = new Property(3, String.class, "account", false, "ACCOUNT");
        public final static Property Act_type = new Property(4, int.class, "act_type", false, "ACT_TYPE");
        public final static Property Msg_type = new Property(5, int.class, "msg_type", false, "MSG_TYPE");
        /**
         * These three Property types name the entity-side classes, while the MSG_PAR, MSG_EFF and
         * EXT_INFO columns hold the converters' text form.
         */
        public final static Property Msg_par = new Property(6, Msgpar.class, "msg_par", false, "MSG_PAR");
        public final static Property Msg_eff = new Property(7, Msgeff.class, "msg_eff", false, "MSG_EFF");
        public final static Property ExtInfo = new Property(8, Map.class, "extInfo", false, "EXT_INFO");
    }

    /**
     * One converter per object column, owned by this DAO and reused for every bind and read.
     * bindValues only passes them non-null objects and readEntity only non-null strings, because
     * NULL is handled before any converter is called.
     */
    private final MsgparConverter msg_parConverter = new MsgparConverter();
    private final MsgeffConverter msg_effConverter = new MsgeffConverter();
    private final MapConverter extInfoConverter = new MapConverter();

    public MsgDao(DaoConfig config) {
        super(config);
    }
    
    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and the three primitive fields are NOT NULL. The two string columns and the
        // three converted object columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IS_READ\" INTEGER NOT NULL ," + // 1: isRead
                "\"PUSH_TIME\" TEXT," + // 2: pushTime
                "\"ACCOUNT\" TEXT," + // 3: account
                "\"ACT_TYPE\" INTEGER NOT NULL ," + // 4: act_type
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 5: msg_type
                "\"MSG_PAR\" TEXT," + // 6: msg_par
                "\"MSG_EFF\" TEXT," + // 7: msg_eff
                "\"EXT_INFO\" TEXT);"); // 8: extInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Msg entity) {
        // Resets all nine parameters to NULL before binding. A reused statement then writes NULL
        // for any absent field rather than keeping the previous Msg's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next key. If 99 is the largest _id used
        // so far, the row gets 100, which updateKeyAfterInsert writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsRead() ? 1L: 0L);
 
        String pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindString(3, pushTime);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(4, account);
        }
        stmt.bindLong(5, entity.getAct_type());
        stmt.bindLong(6, entity.getMsg_type());
 
        // Each object column is bound only when present. A non-null msg_par becomes a string via
        // convertToDatabaseValue in parameter 7, while a null one leaves the column NULL.
        Msgpar msg_par = entity.getMsg_par();
        if (msg_par != null) {
            stmt.bindString(7, msg_parConverter.convertToDatabaseValue(msg_par));
        }
 
        Msgeff msg_eff = entity.getMsg_eff();
        if (msg_eff != null) {
            stmt.bindString(8, msg_effConverter.convertToDatabaseValue(msg_eff));
        }
 
        Map<String, String> extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(9, extInfoConverter.convertToDatabaseValue(extInfo));
        }
    }

    /**
     * Same nine bindings for the platform SQLiteStatement type; a change to one overload must be
     * mirrored here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Msg entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsRead() ? 1L: 0L);
 
        String pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindString(3, pushTime);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(4, account);
        }
        stmt.bindLong(5, entity.getAct_type());
        stmt.bindLong(6, entity.getMsg_type());
 
        Msgpar msg_par = entity.getMsg_par();
        if (msg_par != null) {
            stmt.bindString(7, msg_parConverter.convertToDatabaseValue(msg_par));
        }
 
        Msgeff msg_eff = entity.getMsg_eff();
        if (msg_eff != null) {
            stmt.bindString(8, msg_effConverter.convertToDatabaseValue(msg_eff));
        }
 
        Map<String, String> extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(9, extInfoConverter.convertToDatabaseValue(extInfo));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Msg readEntity(Cursor cursor, int offset) {
        // Reads nine columns starting at offset. The converted columns are parsed only when not
        // NULL, so an empty EXT_INFO column gives a null map, not an empty one.
        Msg entity = new Msg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isRead
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pushTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // account
            cursor.getInt(offset + 4), // act_type
            cursor.getInt(offset + 5), // msg_type
            cursor.isNull(offset + 6) ? null : msg_parConverter.convertToEntityProperty(cursor.getString(offset + 6)), // msg_par
            cursor.isNull(offset + 7) ? null : msg_effConverter.convertToEntityProperty(cursor.getString(offset + 7)), // msg_eff
            cursor.isNull(offset + 8) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 8)) // extInfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Msg entity, int offset) {
        // Refills an existing Msg in place with the same column layout and null handling as the
        // constructor path above, overwriting its id as well.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsRead(cursor.getShort(offset + 1) != 0);
        entity.setPushTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAct_type(cursor.getInt(offset + 4));
        entity.setMsg_type(cursor.getInt(offset + 5));
        entity.setMsg_par(cursor.isNull(offset + 6) ? null : msg_parConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setMsg_eff(cursor.isNull(offset + 7) ? null : msg_effConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setExtInfo(cursor.isNull(offset + 8) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Msg entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the rowId SQLite reports is the new key. Storing it
        // lets later updates and deletes reach this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Msg entity) {
        // Safe to call with null, returning null. hasKey below dereferences its argument and needs
        // a non-null Msg.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Msg entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows update and refresh of Msg rows by _id.
        return true;
    }
    
}
