/*
 * Maps CallingRecordForSave objects to rows of the CALLING_RECORD_FOR_SAVE SQLite table for
 * greenDAO, keyed by an auto-incremented Long id. Each ordinal in Properties must agree with three
 * things: the column order in createTable, the 1-based bind slot in bindValues (ordinal + 1) and
 * the cursor offset in readEntity (offset + ordinal). AbstractDao calls bindValues on insert and
 * update, and readEntity and readKey when loading rows. It calls updateKeyAfterInsert once an
 * insert returns its row id. Adding or reordering a column means editing all of these places
 * together.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CallingRecordForSaveDao extends AbstractDao<CallingRecordForSave, Long> {

    public static final String TABLENAME = "CALLING_RECORD_FOR_SAVE";

    /**
     * Column descriptors used to build queries; the first number is the column position, and Id is
     * the only one flagged as primary key, mapped to the "_id" column.
     */
    public static class Properties{
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property CloudMember = new Property(1, String.class, "cloudMember", false, "CLOUD_MEMBER");
        public final static Property CallType = new Property(2, int.class, "callType", false, "CALL_TYPE");
        public final static Property ModeType = new Property(3, int.class, "modeType", false, "MODE_TYPE");
        public final static Property AnswerType = new Property(4, int.class, "answerType", false, "ANSWER_TYPE");
        public final static Property CallTime = new Property(5, String.class, "callTime", false, "CALL_TIME");
        public final static Property CurrentUserAccount = new Property(6, String.class, "currentUserAccount", false, "CURRENT_USER_ACCOUNT");
        public final static Property DateTime = new Property(7, long.class, "dateTime", false, "DATE_TIME");
        public final static Property CallNumber = new Property(8, String.class, "callNumber", false, "CALL_NUMBER");
    }

    public CallingRecordForSaveDao(DaoConfig config) {
        super(config);
    }
    public CallingRecordForSaveDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // OpenHelper.onCreate in DaoMaster passes false, so there an already existing table makes
        // CREATE TABLE fail; true turns the statement into a no-op instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The int and long fields are NOT NULL because Java primitives cannot be null, while the
        // String columns accept NULL; "_id" INTEGER PRIMARY KEY makes it the SQLite rowid, so the
        // row id an insert returns is this same number.
        db.execSQL("CREATE TABLE " + constraint + "\"CALLING_RECORD_FOR_SAVE\" (" +//
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"CLOUD_MEMBER\" TEXT," + // 1: cloudMember
                "\"CALL_TYPE\" INTEGER NOT NULL ," + // 2: callType
                "\"MODE_TYPE\" INTEGER NOT NULL ," + // 3: modeType
                "\"ANSWER_TYPE\" INTEGER NOT NULL ," + // 4: answerType
                "\"CALL_TIME\" TEXT," + // 5: callTime
                "\"CURRENT_USER_ACCOUNT\" TEXT," + // 6: currentUserAccount
                "\"DATE_TIME\" INTEGER NOT NULL ," + // 7: dateTime
                "\"CALL_NUMBER\" TEXT);"); // 8: callNumber
    }
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop-all path run without error on a database where this table was
        // never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALLING_RECORD_FOR_SAVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallingRecordForSave entity) {
        // The statement is reused across entities, so old bindings are cleared first; a slot
        // skipped below because its field is null then stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next AUTOINCREMENT value, which
        // updateKeyAfterInsert then writes back to the entity.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String cloudMember = entity.getCloudMember();
        if (cloudMember != null) {
            stmt.bindString(2, cloudMember);
        }
        // Slots are ordinal plus one, e.g. callType has ordinal 2 and goes to slot 3.
        stmt.bindLong(3, entity.getCallType());
        stmt.bindLong(4, entity.getModeType());
        stmt.bindLong(5, entity.getAnswerType());
 
        String callTime = entity.getCallTime();
        if (callTime != null) {
            stmt.bindString(6, callTime);
        }
 
        String currentUserAccount = entity.getCurrentUserAccount();
        if (currentUserAccount != null) {
            stmt.bindString(7, currentUserAccount);
        }
        stmt.bindLong(8, entity.getDateTime());
 
        String callNumber = entity.getCallNumber();
        if (callNumber != null) {
            stmt.bindString(9, callNumber);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android statement; both must
     * stay identical or stored rows would depend on which path is taken.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CallingRecordForSave entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String cloudMember = entity.getCloudMember();
        if (cloudMember != null) {
            stmt.bindString(2, cloudMember);
        }
        stmt.bindLong(3, entity.getCallType());
        stmt.bindLong(4, entity.getModeType());
        stmt.bindLong(5, entity.getAnswerType());
 
        String callTime = entity.getCallTime();
        if (callTime != null) {
            stmt.bindString(6, callTime);
        }
 
        String currentUserAccount = entity.getCurrentUserAccount();
        if (currentUserAccount != null) {
            stmt.bindString(7, currentUserAccount);
        }
        stmt.bindLong(8, entity.getDateTime());
 
        String callNumber = entity.getCallNumber();
        if (callNumber != null) {
            stmt.bindString(9, callNumber);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the table's first column, so the key is at offset + 0, where offset is the
        // position of this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallingRecordForSave readEntity(Cursor cursor, int offset) {
        // isNull guards turn NULL into Java null, which for the Long id avoids getLong returning
        // 0; the NOT NULL int and long columns are read directly, and the argument order must
        // match the CallingRecordForSave constructor.
        CallingRecordForSave entity = new CallingRecordForSave( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cloudMember
            cursor.getInt(offset + 2), // callType
            cursor.getInt(offset + 3), // modeType
            cursor.getInt(offset + 4), // answerType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // callTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currentUserAccount
            cursor.getLong(offset + 7), // dateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // callNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallingRecordForSave entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCloudMember(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCallType(cursor.getInt(offset + 2));
        entity.setModeType(cursor.getInt(offset + 3));
        entity.setAnswerType(cursor.getInt(offset + 4));
        entity.setCallTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentUserAccount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateTime(cursor.getLong(offset + 7));
        entity.setCallNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CallingRecordForSave entity, long rowId) {
        // rowId is the value SQLite just assigned; since "_id" is the rowid, storing it as the id
        // lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallingRecordForSave entity) {
        // Null-safe, unlike hasKey, which dereferences the entity and so needs a non-null
        // argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CallingRecordForSave entity) {
        // False for an entity whose id is still null, such as one not yet inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
