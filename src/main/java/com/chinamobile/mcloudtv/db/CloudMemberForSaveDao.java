/*
 * Persists CloudMemberForSave objects in CLOUD_MEMBER_FOR_SAVE through greenDAO, keyed by the
 * member's account string instead of a numeric row id. Each ordinal in Properties is the column
 * position in createTable, the bind slot minus one in bindValues and the cursor offset in
 * readEntity, so the key is column 9, not 0. AbstractDao binds entities on insert and update,
 * reads rows back with readEntity and readKey, and uses getKey and hasKey for identity. Because
 * the key is not the rowid, updateKeyAfterInsert only reports the account that is already present.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CloudMemberForSaveDao extends AbstractDao<CloudMemberForSave, String> {

    public static final String TABLENAME = "CLOUD_MEMBER_FOR_SAVE";

    /**
     * Account, ordinal 9, is the only property flagged as primary key; the other ten are plain
     * columns.
     */
    public static class Properties{
        public final static Property CloudNickName = new Property(0, String.class, "cloudNickName", false, "CLOUD_NICK_NAME");
        public final static Property CommonAccountInfo = new Property(1, String.class, "commonAccountInfo", false, "COMMON_ACCOUNT_INFO");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property DefaultHeadPicture = new Property(3, boolean.class, "defaultHeadPicture", false, "DEFAULT_HEAD_PICTURE");
        public final static Property FamilyCloudName = new Property(4, String.class, "familyCloudName", false, "FAMILY_CLOUD_NAME");
        public final static Property Relation = new Property(5, int.class, "relation", false, "RELATION");
        public final static Property UserImageID = new Property(6, String.class, "userImageID", false, "USER_IMAGE_ID");
        public final static Property UserImageURL = new Property(7, String.class, "userImageURL", false, "USER_IMAGE_URL");
        public final static Property HiddenOnTV = new Property(8, String.class, "hiddenOnTV", false, "HIDDEN_ON_TV");
        public final static Property Account = new Property(9, String.class, "account", true, "ACCOUNT");
        public final static Property CurrentUserAccount = new Property(10, String.class, "currentUserAccount", false, "CURRENT_USER_ACCOUNT");
    }

    @SuppressWarnings("unused")
    public CloudMemberForSaveDao(DaoConfig config) {
        super(config);
    }
    
    public CloudMemberForSaveDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ACCOUNT is a TEXT PRIMARY KEY NOT NULL in the middle of the column list, so rows are
        // identified by account, and a second row with the same account conflicts with the key;
        // DEFAULT_HEAD_PICTURE and RELATION are NOT NULL because they come from Java primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_MEMBER_FOR_SAVE\" (" +//
                "\"CLOUD_NICK_NAME\" TEXT," + // 0: cloudNickName
                "\"COMMON_ACCOUNT_INFO\" TEXT," + // 1: commonAccountInfo
                "\"CREATE_TIME\" TEXT," + // 2: createTime
                "\"DEFAULT_HEAD_PICTURE\" INTEGER NOT NULL ," + // 3: defaultHeadPicture
                "\"FAMILY_CLOUD_NAME\" TEXT," + // 4: familyCloudName
                "\"RELATION\" INTEGER NOT NULL ," + // 5: relation
                "\"USER_IMAGE_ID\" TEXT," + // 6: userImageID
                "\"USER_IMAGE_URL\" TEXT," + // 7: userImageURL
                "\"HIDDEN_ON_TV\" TEXT," + // 8: hiddenOnTV
                "\"ACCOUNT\" TEXT PRIMARY KEY NOT NULL ," + // 9: account
                "\"CURRENT_USER_ACCOUNT\" TEXT);"); // 10: currentUserAccount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop-all path from failing on a table that is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_MEMBER_FOR_SAVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudMemberForSave entity) {
        // Cleared first because the statement is reused; a null field is then left unbound and
        // written as NULL rather than inheriting the last entity's value.
        stmt.clearBindings();
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(1, cloudNickName);
        }
 
        String commonAccountInfo = entity.getCommonAccountInfo();
        if (commonAccountInfo != null) {
            stmt.bindString(2, commonAccountInfo);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(4, entity.getDefaultHeadPicture() ? 1L: 0L);
 
        String familyCloudName = entity.getFamilyCloudName();
        if (familyCloudName != null) {
            stmt.bindString(5, familyCloudName);
        }
        stmt.bindLong(6, entity.getRelation());
 
        String userImageID = entity.getUserImageID();
        if (userImageID != null) {
            stmt.bindString(7, userImageID);
        }
 
        String userImageURL = entity.getUserImageURL();
        if (userImageURL != null) {
            stmt.bindString(8, userImageURL);
        }
 
        String hiddenOnTV = entity.getHiddenOnTV();
        if (hiddenOnTV != null) {
            stmt.bindString(9, hiddenOnTV);
        }
 
        // A null account is left unbound, i.e. NULL, which the NOT NULL primary key rejects, so
        // the entity needs an account before it is inserted.
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(10, account);
        }
 
        String currentUserAccount = entity.getCurrentUserAccount();
        if (currentUserAccount != null) {
            stmt.bindString(11, currentUserAccount);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the plain Android statement; the two
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudMemberForSave entity) {
        stmt.clearBindings();
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(1, cloudNickName);
        }
 
        String commonAccountInfo = entity.getCommonAccountInfo();
        if (commonAccountInfo != null) {
            stmt.bindString(2, commonAccountInfo);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
        stmt.bindLong(4, entity.getDefaultHeadPicture() ? 1L: 0L);
 
        String familyCloudName = entity.getFamilyCloudName();
        if (familyCloudName != null) {
            stmt.bindString(5, familyCloudName);
        }
        stmt.bindLong(6, entity.getRelation());
 
        String userImageID = entity.getUserImageID();
        if (userImageID != null) {
            stmt.bindString(7, userImageID);
        }
 
        String userImageURL = entity.getUserImageURL();
        if (userImageURL != null) {
            stmt.bindString(8, userImageURL);
        }
 
        String hiddenOnTV = entity.getHiddenOnTV();
        if (hiddenOnTV != null) {
            stmt.bindString(9, hiddenOnTV);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(10, account);
        }
 
        String currentUserAccount = entity.getCurrentUserAccount();
        if (currentUserAccount != null) {
            stmt.bindString(11, currentUserAccount);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 9 because ACCOUNT is the tenth column; offset is where this
        // entity's columns start in the cursor row, e.g. 0 for a plain query on this table.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public CloudMemberForSave readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which equals the column order;
        // defaultHeadPicture is read as a short and compared with 0.
        CloudMemberForSave entity = new CloudMemberForSave( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cloudNickName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // commonAccountInfo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.getShort(offset + 3) != 0, // defaultHeadPicture
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // familyCloudName
            cursor.getInt(offset + 5), // relation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userImageID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userImageURL
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // hiddenOnTV
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // account
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // currentUserAccount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CloudMemberForSave entity, int offset) {
        // Fills an existing instance through setters, using the same offsets as the constructor
        // path above.
        entity.setCloudNickName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCommonAccountInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDefaultHeadPicture(cursor.getShort(offset + 3) != 0);
        entity.setFamilyCloudName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRelation(cursor.getInt(offset + 5));
        entity.setUserImageID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserImageURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHiddenOnTV(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAccount(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentUserAccount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CloudMemberForSave entity, long rowId) {
        // rowId is ignored: the key is the account set before insert, so nothing is written back
        // to the entity.
        return entity.getAccount();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CloudMemberForSave entity) {
        // Returns null for a null entity; hasKey below has no such guard and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getAccount();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CloudMemberForSave entity) {
        // True as soon as an account is set, even before the row exists in the table.
        return entity.getAccount() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
