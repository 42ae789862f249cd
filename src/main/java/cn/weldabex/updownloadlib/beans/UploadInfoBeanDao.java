/*
 * Maps UploadInfoBean objects to rows of the SQLite table UPLOAD_INFO_BEAN through greenDAO's
 * AbstractDao, which calls the overrides here whenever it inserts, updates, loads or deletes. The
 * Properties ordinals fix one column order that is shared by createTable, both bindValues methods
 * (parameter index = ordinal + 1) and both readEntity methods (cursor index = offset + ordinal).
 * Boolean fields are stored as 0/1 in NOT NULL INTEGER columns, while String and wrapper-typed
 * fields may be NULL. The key is the "_id" autoincrement row id, which is copied back into the
 * entity after each insert.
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
 * DAO for table "UPLOAD_INFO_BEAN".
*/
public class UploadInfoBeanDao extends AbstractDao<UploadInfoBean, Long> {

    /**
     * The same table name is repeated as a literal inside the SQL built by createTable and
     * dropTable, so a rename has to change all three places together.
     */
    public static final String TABLENAME = "UPLOAD_INFO_BEAN";

    /**
     * Properties of entity UploadInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to SQLite's "_id" column; it
         * is a Long so that an unsaved entity can carry null and let SQLite pick the row id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal must equal the column's position in createTable and its offset in readEntity, or
         * values land in the wrong fields.
         */
        public final static Property Finished = new Property(1, boolean.class, "finished", false, "FINISHED");
        public final static Property State = new Property(2, boolean.class, "state", false, "STATE");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        /**
         * Column names here do not always follow the camel-case-to-underscore pattern (FILEPATH
         * here, CONTENTID below), so queries should reference these constants rather than building
         * column names by hand.
         */
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILEPATH");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property ContentName = new Property(7, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property IsNeedUpload = new Property(8, boolean.class, "isNeedUpload", false, "IS_NEED_UPLOAD");
        public final static Property ContentId = new Property(9, String.class, "contentId", false, "CONTENTID");
        public final static Property CurrentStartPos = new Property(10, long.class, "currentStartPos", false, "CURRENT_START_POS");
        public final static Property CurrentEndPos = new Property(11, long.class, "currentEndPos", false, "CURRENT_END_POS");
        public final static Property TaskId = new Property(12, String.class, "taskId", false, "TASK_ID");
        public final static Property Progress = new Property(13, int.class, "progress", false, "PROGRESS");
        public final static Property IsStopByFront = new Property(14, boolean.class, "isStopByFront", false, "IS_STOP_BY_FRONT");
        public final static Property NeedSave = new Property(15, boolean.class, "needSave", false, "NEED_SAVE");
        public final static Property Speed = new Property(16, int.class, "speed", false, "SPEED");
        public final static Property IsReUpload = new Property(17, boolean.class, "isReUpload", false, "IS_RE_UPLOAD");
        public final static Property ErrorCode = new Property(18, String.class, "errorCode", false, "ERROR_CODE");
        public final static Property PhotoType = new Property(19, String.class, "photoType", false, "PHOTO_TYPE");
        public final static Property CloudID = new Property(20, String.class, "cloudID", false, "CLOUD_ID");
        /**
         * CloudType, CatalogType, FileCount and TotalSize use wrapper types, so their columns are
         * nullable and come back as null when empty; every primitive-typed property instead maps
         * to a NOT NULL column.
         */
        public final static Property CloudType = new Property(21, Integer.class, "cloudType", false, "CLOUD_TYPE");
        public final static Property CatalogType = new Property(22, Integer.class, "catalogType", false, "CATALOG_TYPE");
        public final static Property FileCount = new Property(23, Integer.class, "fileCount", false, "FILE_COUNT");
        public final static Property TotalSize = new Property(24, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property ContentDesc = new Property(25, String.class, "contentDesc", false, "CONTENT_DESC");
        public final static Property TargetName = new Property(26, String.class, "targetName", false, "TARGET_NAME");
    }


    /**
     * Builds the DAO from the table configuration alone, without a DaoSession.
     */
    public UploadInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also hands the owning DaoSession to the base class.
     */
    public UploadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already present, so
        // it can run on every start; with false SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows; the column order in
        // this statement is the order that the Properties ordinals and the bind and read methods
        // depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"FINISHED\" INTEGER NOT NULL ," + // 1: finished
                "\"STATE\" INTEGER NOT NULL ," + // 2: state
                "\"GROUP_ID\" TEXT," + // 3: groupId
                "\"URL\" TEXT," + // 4: url
                "\"FILEPATH\" TEXT," + // 5: filePath
                "\"PATH\" TEXT," + // 6: path
                "\"CONTENT_NAME\" TEXT," + // 7: contentName
                "\"IS_NEED_UPLOAD\" INTEGER NOT NULL ," + // 8: isNeedUpload
                "\"CONTENTID\" TEXT," + // 9: contentId
                "\"CURRENT_START_POS\" INTEGER NOT NULL ," + // 10: currentStartPos
                "\"CURRENT_END_POS\" INTEGER NOT NULL ," + // 11: currentEndPos
                "\"TASK_ID\" TEXT," + // 12: taskId
                "\"PROGRESS\" INTEGER NOT NULL ," + // 13: progress
                "\"IS_STOP_BY_FRONT\" INTEGER NOT NULL ," + // 14: isStopByFront
                "\"NEED_SAVE\" INTEGER NOT NULL ," + // 15: needSave
                "\"SPEED\" INTEGER NOT NULL ," + // 16: speed
                "\"IS_RE_UPLOAD\" INTEGER NOT NULL ," + // 17: isReUpload
                "\"ERROR_CODE\" TEXT," + // 18: errorCode
                "\"PHOTO_TYPE\" TEXT," + // 19: photoType
                "\"CLOUD_ID\" TEXT," + // 20: cloudID
                "\"CLOUD_TYPE\" INTEGER," + // 21: cloudType
                "\"CATALOG_TYPE\" INTEGER," + // 22: catalogType
                "\"FILE_COUNT\" INTEGER," + // 23: fileCount
                "\"TOTAL_SIZE\" INTEGER," + // 24: totalSize
                "\"CONTENT_DESC\" TEXT," + // 25: contentDesc
                "\"TARGET_NAME\" TEXT);"); // 26: targetName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadInfoBean entity) {
        // Clearing is required because the statement is reused and null fields below skip their
        // bind call; without it a null field would keep the previous entity's value at that index
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // When Id is null parameter 1 stays NULL, so an insert gets a fresh row id from SQLite,
        // for example a new entity becomes row 42 and updateKeyAfterInsert then copies 42 into it.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Booleans are bound as 1 or 0, e.g. finished true binds 1L; readEntity turns any nonzero
        // value back into true.
        stmt.bindLong(2, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(3, entity.getState() ? 1L: 0L);
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(8, contentName);
        }
        stmt.bindLong(9, entity.getIsNeedUpload() ? 1L: 0L);
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(10, contentId);
        }
        // Primitive fields are always bound, which keeps the NOT NULL constraints on their columns
        // satisfied.
        stmt.bindLong(11, entity.getCurrentStartPos());
        stmt.bindLong(12, entity.getCurrentEndPos());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(13, taskId);
        }
        // progress and speed are int values widened to long for binding, so no range is lost.
        stmt.bindLong(14, entity.getProgress());
        stmt.bindLong(15, entity.getIsStopByFront() ? 1L: 0L);
        stmt.bindLong(16, entity.getNeedSave() ? 1L: 0L);
        stmt.bindLong(17, entity.getSpeed());
        stmt.bindLong(18, entity.getIsReUpload() ? 1L: 0L);
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(19, errorCode);
        }
 
        String photoType = entity.getPhotoType();
        if (photoType != null) {
            stmt.bindString(20, photoType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(21, cloudID);
        }
 
        Integer cloudType = entity.getCloudType();
        if (cloudType != null) {
            // A non-null Integer is unboxed and widened to long; a null one leaves parameter 22 as
            // NULL.
            stmt.bindLong(22, cloudType);
        }
 
        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(23, catalogType);
        }
 
        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(24, fileCount);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(25, totalSize);
        }
 
        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(26, contentDesc);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            // The last parameter index is 27 because indices are ordinal + 1: TargetName has
            // ordinal 26, so it binds at 27.
            stmt.bindString(27, targetName);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement type; keep it in step with the DatabaseStatement
     * version above, since greenDAO may use either and a difference would store rows differently
     * depending on the path taken.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadInfoBean entity) {
        // Cleared for the same reason as above: skipped null binds must not inherit values from
        // the previous entity.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(3, entity.getState() ? 1L: 0L);
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(8, contentName);
        }
        stmt.bindLong(9, entity.getIsNeedUpload() ? 1L: 0L);
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(10, contentId);
        }
        stmt.bindLong(11, entity.getCurrentStartPos());
        stmt.bindLong(12, entity.getCurrentEndPos());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(13, taskId);
        }
        stmt.bindLong(14, entity.getProgress());
        stmt.bindLong(15, entity.getIsStopByFront() ? 1L: 0L);
        stmt.bindLong(16, entity.getNeedSave() ? 1L: 0L);
        stmt.bindLong(17, entity.getSpeed());
        stmt.bindLong(18, entity.getIsReUpload() ? 1L: 0L);
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(19, errorCode);
        }
 
        String photoType = entity.getPhotoType();
        if (photoType != null) {
            stmt.bindString(20, photoType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(21, cloudID);
        }
 
        Integer cloudType = entity.getCloudType();
        if (cloudType != null) {
            stmt.bindLong(22, cloudType);
        }
 
        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(23, catalogType);
        }
 
        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(24, fileCount);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(25, totalSize);
        }
 
        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(26, contentDesc);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(27, targetName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column; the offset lets this entity's columns start anywhere in a
        // wider cursor row, e.g. at offset 5 the id is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadInfoBean readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor in column order, so the constructor's parameter order
        // must match the Properties ordinals; nullable columns are checked with isNull first so
        // NULL becomes null rather than whatever the typed getter yields for NULL.
        UploadInfoBean entity = new UploadInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getShort(offset + 1) != 0, // finished
            cursor.getShort(offset + 2) != 0, // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentName
            cursor.getShort(offset + 8) != 0, // isNeedUpload
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contentId
            cursor.getLong(offset + 10), // currentStartPos
            cursor.getLong(offset + 11), // currentEndPos
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // taskId
            cursor.getInt(offset + 13), // progress
            cursor.getShort(offset + 14) != 0, // isStopByFront
            cursor.getShort(offset + 15) != 0, // needSave
            cursor.getInt(offset + 16), // speed
            cursor.getShort(offset + 17) != 0, // isReUpload
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // errorCode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // photoType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cloudID
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // cloudType
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // catalogType
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // fileCount
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // totalSize
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // contentDesc
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // targetName
        );
        // The returned entity is a fresh object; the in-place overload below is the one that
        // refreshes an existing instance.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadInfoBean entity, int offset) {
        // Overwrites every field of an existing entity, including setting nulls, so no stale value
        // from its earlier state survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFinished(cursor.getShort(offset + 1) != 0);
        entity.setState(cursor.getShort(offset + 2) != 0);
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContentName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsNeedUpload(cursor.getShort(offset + 8) != 0);
        entity.setContentId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentStartPos(cursor.getLong(offset + 10));
        entity.setCurrentEndPos(cursor.getLong(offset + 11));
        entity.setTaskId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProgress(cursor.getInt(offset + 13));
        entity.setIsStopByFront(cursor.getShort(offset + 14) != 0);
        entity.setNeedSave(cursor.getShort(offset + 15) != 0);
        entity.setSpeed(cursor.getInt(offset + 16));
        entity.setIsReUpload(cursor.getShort(offset + 17) != 0);
        entity.setErrorCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPhotoType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCloudID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // isNull is checked before getInt so an empty CLOUD_TYPE stays null; without it a NULL
        // column would be read as a number.
        entity.setCloudType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setCatalogType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setFileCount(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setTotalSize(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setContentDesc(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTargetName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UploadInfoBean entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it on the entity lets later update
        // and delete calls locate this row, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadInfoBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UploadInfoBean entity) {
        // A non-null id means the entity already has a row id assigned; unlike getKey this
        // dereferences entity directly, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run updates for this entity type, which works because
        // every row is addressed by its "_id" primary key.
        return true;
    }
    
}
