/*
 * Persists InvitationMsg objects in a SQLite table keyed by the msgID string rather than by a
 * number SQLite assigns. createTable and dropTable manage the schema. The two bindValues overloads
 * write all eleven fields by position, and the readEntity pair and readKey read them back.
 * updateKeyAfterInsert, getKey and hasKey give AbstractDao the key. The key comes from the entity,
 * not from SQLite, so an InvitationMsg needs its msgID before it is inserted. The two boolean
 * flags are kept as 0/1 integers.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.InvitationMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "INVITATION_MSG".
*/
public class InvitationMsgDao extends AbstractDao<InvitationMsg, String> {

    /**
     * createTable and dropTable repeat this name as quoted literals instead of reading this
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "INVITATION_MSG";

    /**
     * Properties of entity InvitationMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. Its column MSG_ID is TEXT, so the DAO's key
         * type is String, not Long.
         */
        public final static Property MsgID = new Property(0, String.class, "msgID", true, "MSG_ID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property CloudNickName = new Property(2, String.class, "cloudNickName", false, "CLOUD_NICK_NAME");
        public final static Property CloudID = new Property(3, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property CloudName = new Property(4, String.class, "cloudName", false, "CLOUD_NAME");
        public final static Property UserImageURL = new Property(5, String.class, "userImageURL", false, "USER_IMAGE_URL");
        public final static Property UserImageID = new Property(6, String.class, "userImageID", false, "USER_IMAGE_ID");
        /**
         * totalMemberCount and createTime are held and stored as text. ORDER BY on these columns
         * therefore compares strings character by character, so "10" sorts before "9".
         */
        public final static Property TotalMemberCount = new Property(7, String.class, "totalMemberCount", false, "TOTAL_MEMBER_COUNT");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        /**
         * boolean.class properties live in INTEGER NOT NULL columns. bindValues writes 1 or 0, and
         * readEntity reads any nonzero value as true.
         */
        public final static Property IsOldMessage = new Property(9, boolean.class, "isOldMessage", false, "IS_OLD_MESSAGE");
        public final static Property IsAccepted = new Property(10, boolean.class, "isAccepted", false, "IS_ACCEPTED");
    }

    public InvitationMsgDao(DaoConfig config) {
        super(config);
    }
    
    public InvitationMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_ID is the primary key and is NOT NULL. A second row with the same msgID breaks the
        // key, so a plain insert of a duplicate fails, while INSERT OR REPLACE overwrites the
        // stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"INVITATION_MSG\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgID
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"CLOUD_NICK_NAME\" TEXT," + // 2: cloudNickName
                "\"CLOUD_ID\" TEXT," + // 3: cloudID
                "\"CLOUD_NAME\" TEXT," + // 4: cloudName
                "\"USER_IMAGE_URL\" TEXT," + // 5: userImageURL
                "\"USER_IMAGE_ID\" TEXT," + // 6: userImageID
                "\"TOTAL_MEMBER_COUNT\" TEXT," + // 7: totalMemberCount
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"IS_OLD_MESSAGE\" INTEGER NOT NULL ," + // 9: isOldMessage
                "\"IS_ACCEPTED\" INTEGER NOT NULL );"); // 10: isAccepted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVITATION_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvitationMsg entity) {
        // Every parameter is reset to NULL before binding, because the statement can be reused. A
        // null nickname or other string field then reaches the table as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
 
        String msgID = entity.getMsgID();
        // msgID is bound only when non-null. Since MSG_ID is NOT NULL, an entity without a msgID
        // leaves parameter 1 NULL, and SQLite rejects the insert with a constraint error.
        if (msgID != null) {
            stmt.bindString(1, msgID);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(3, cloudNickName);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(4, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(5, cloudName);
        }
 
        String userImageURL = entity.getUserImageURL();
        if (userImageURL != null) {
            stmt.bindString(6, userImageURL);
        }
 
        String userImageID = entity.getUserImageID();
        if (userImageID != null) {
            stmt.bindString(7, userImageID);
        }
 
        String totalMemberCount = entity.getTotalMemberCount();
        if (totalMemberCount != null) {
            stmt.bindString(8, totalMemberCount);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        // Both flags are always bound. For example, isOldMessage true and isAccepted false store 1
        // and 0 in parameters 10 and 11.
        stmt.bindLong(10, entity.getIsOldMessage() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsAccepted() ? 1L: 0L);
    }

    /**
     * Binds the same eleven parameters for the platform SQLiteStatement type; a column change must
     * be made here and in the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvitationMsg entity) {
        stmt.clearBindings();
 
        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(1, msgID);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(3, cloudNickName);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(4, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(5, cloudName);
        }
 
        String userImageURL = entity.getUserImageURL();
        if (userImageURL != null) {
            stmt.bindString(6, userImageURL);
        }
 
        String userImageID = entity.getUserImageID();
        if (userImageID != null) {
            stmt.bindString(7, userImageID);
        }
 
        String totalMemberCount = entity.getTotalMemberCount();
        if (totalMemberCount != null) {
            stmt.bindString(8, totalMemberCount);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        stmt.bindLong(10, entity.getIsOldMessage() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsAccepted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the MSG_ID column at offset, returning null for a NULL value, so callers can
        // look up the identity of a row without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public InvitationMsg readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order from offset to offset plus 10. The nine
        // string columns are checked with isNull before getString, and the two flags become true
        // for any nonzero short.
        InvitationMsg entity = new InvitationMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cloudNickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cloudID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cloudName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userImageURL
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userImageID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // totalMemberCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.getShort(offset + 9) != 0, // isOldMessage
            cursor.getShort(offset + 10) != 0 // isAccepted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InvitationMsg entity, int offset) {
        // Overwrites every field of an existing object, including msgID. Reusing an instance this
        // way replaces its key with the one in the cursor row.
        entity.setMsgID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCloudNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCloudID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCloudName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserImageURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserImageID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalMemberCount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsOldMessage(cursor.getShort(offset + 9) != 0);
        entity.setIsAccepted(cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(InvitationMsg entity, long rowId) {
        // The rowId from SQLite is not this table's key, because a TEXT primary key sits beside
        // SQLite's own hidden rowid. So it is ignored, and the entity's msgID is returned
        // unchanged.
        return entity.getMsgID();
    }
    
    @Override
    public String getKey(InvitationMsg entity) {
        // Returns null for a null entity instead of throwing; hasKey below has no such check.
        if(entity != null) {
            return entity.getMsgID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvitationMsg entity) {
        // Dereferences entity, so it must not be null. A null msgID means the entity has no key to
        // update or look up by.
        return entity.getMsgID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh InvitationMsg rows by their msgID.
        return true;
    }
    
}
