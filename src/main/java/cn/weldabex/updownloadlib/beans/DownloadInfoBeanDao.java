/*
 * Maps DownloadInfoBean objects to rows of the DOWNLOAD_INFO_BEAN table for greenDAO. The
 * Properties ordinals, the column list in createTable, the bind indexes and the cursor offsets all
 * follow one order. Property n is bind index n+1 and cursor column offset+n, so a new column must
 * go in at the same place in each. A null id is left unbound on insert so SQLite's autoincrement
 * picks the key, which updateKeyAfterInsert then copies into the entity.
 */
package cn.weldabex.updownloadlib.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_INFO_BEAN".
*/
public class DownloadInfoBeanDao extends AbstractDao<DownloadInfoBean, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO_BEAN";

    /**
     * Properties of entity DownloadInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, field type, field name, primary-key flag and column name; Id maps
         * to the _id column name Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ThreadId = new Property(1, int.class, "threadId", false, "THREAD_ID");
        public final static Property VeryfirstPosition = new Property(2, long.class, "veryfirstPosition", false, "VERYFIRST_POSITION");
        public final static Property EndPosition = new Property(3, long.class, "endPosition", false, "END_POSITION");
        public final static Property CurrentPosition = new Property(4, long.class, "currentPosition", false, "CURRENT_POSITION");
        public final static Property LocalPath = new Property(5, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property FileId = new Property(6, String.class, "fileId", false, "FILE_ID");
        public final static Property GroupId = new Property(7, String.class, "groupId", false, "GROUP_ID");
        public final static Property Finished = new Property(8, boolean.class, "finished", false, "FINISHED");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
    }

    public DownloadInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes its own cloned config so identity caching follows that
     * session's scope.
     */
    public DownloadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS the statement fails when the table is already there, which
        // DaoMaster.OpenHelper.onCreate accepts because it runs only for a new file.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"THREAD_ID\" INTEGER NOT NULL ," + // 1: threadId
                "\"VERYFIRST_POSITION\" INTEGER NOT NULL ," + // 2: veryfirstPosition
                "\"END_POSITION\" INTEGER NOT NULL ," + // 3: endPosition
                "\"CURRENT_POSITION\" INTEGER NOT NULL ," + // 4: currentPosition
                "\"LOCAL_PATH\" TEXT," + // 5: localPath
                "\"FILE_ID\" TEXT," + // 6: fileId
                "\"GROUP_ID\" TEXT," + // 7: groupId
                "\"FINISHED\" INTEGER NOT NULL ," + // 8: finished
                "\"STATE\" INTEGER NOT NULL );"); // 9: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails; DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfoBean entity) {
        // Clearing first leaves each skipped null (id, localPath, fileId, groupId) bound as NULL
        // instead of a value left from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unset id is not bound, so on insert SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThreadId());
        stmt.bindLong(3, entity.getVeryfirstPosition());
        stmt.bindLong(4, entity.getEndPosition());
        stmt.bindLong(5, entity.getCurrentPosition());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(7, fileId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
        // SQLite has no boolean type, so finished is stored as 1 or 0 and read back as non-zero
        // meaning true.
        stmt.bindLong(9, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(10, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfoBean entity) {
        // Same bindings as the Database overload but on a raw Android SQLiteStatement; the two
        // must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThreadId());
        stmt.bindLong(3, entity.getVeryfirstPosition());
        stmt.bindLong(4, entity.getEndPosition());
        stmt.bindLong(5, entity.getCurrentPosition());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(7, fileId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
        stmt.bindLong(9, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(10, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadInfoBean readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so that a NULL key or string stays null;
        // the primitive columns are declared NOT NULL and are read directly.
        DownloadInfoBean entity = new DownloadInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // threadId
            cursor.getLong(offset + 2), // veryfirstPosition
            cursor.getLong(offset + 3), // endPosition
            cursor.getLong(offset + 4), // currentPosition
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupId
            cursor.getShort(offset + 8) != 0, // finished
            cursor.getInt(offset + 9) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThreadId(cursor.getInt(offset + 1));
        entity.setVeryfirstPosition(cursor.getLong(offset + 2));
        entity.setEndPosition(cursor.getLong(offset + 3));
        entity.setCurrentPosition(cursor.getLong(offset + 4));
        entity.setLocalPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFinished(cursor.getShort(offset + 8) != 0);
        entity.setState(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfoBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadInfoBean entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfoBean entity) {
        // False for an entity whose id is still null, i.e. one not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so greenDAO treats rows of this table as modifiable rather than read-only.
        return true;
    }
    
}
