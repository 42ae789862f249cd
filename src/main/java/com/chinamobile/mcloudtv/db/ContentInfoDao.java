/*
 * Maps ContentInfo objects to rows of the CONTENT_INFO SQLite table for greenDAO, keyed by the
 * string content ID. Properties lists 53 columns, each with a zero-based ordinal that is also its
 * cursor column offset. The two bindValues overloads write each field to statement parameter
 * ordinal plus one, and the two readEntity overloads read the fields back in the same order.
 * createTable and dropTable create and remove the table, and three converters turn the map, Exif
 * and tag-list fields into TEXT and back. Properties, createTable, bindValues and readEntity must
 * keep the same column order, because all of them match columns by position only.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.Exif;
import com.chinamobile.mcloudtv.db.converter.ExifConverter;
import com.chinamobile.mcloudtv.db.converter.MapConverter;
import com.chinamobile.mcloudtv.db.converter.StringListConverter;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO with ContentInfo as the entity type and String as the key type. The base
 * AbstractDao calls the overridden methods below when it inserts, loads, refreshes and updates
 * rows, so their column positions must agree with each other.
 */
public class ContentInfoDao extends AbstractDao<ContentInfo, String> {

    /**
     * Table name constant that greenDAO-style DAOs expose. createTable and dropTable do not read
     * it; they repeat the name as a quoted literal, so renaming the table means editing all three
     * places.
     */
    public static final String TABLENAME = "CONTENT_INFO";


    /**
     * Column metadata used to build queries. Each Property holds the ordinal, Java type, field
     * name, primary-key flag and column name. The ordinal doubles as the cursor offset in
     * readEntity and, plus one, as the parameter index in bindValues.
     */
    public static class Properties {
        /**
         * Boxed types such as Integer, Long and String mark columns that may hold NULL. A missing
         * value is stored as NULL rather than as zero or an empty string.
         */
        public final static Property Moved = new Property(0, Integer.class, "moved", false, "MOVED");
        public final static Property MidthumbnailURL = new Property(1, String.class, "midthumbnailURL", false, "MIDTHUMBNAIL_URL");
        public final static Property Owner = new Property(2, String.class, "owner", false, "OWNER");
        public final static Property Modifier = new Property(3, String.class, "modifier", false, "MODIFIER");
        public final static Property ShareType = new Property(4, Integer.class, "shareType", false, "SHARE_TYPE");
        public final static Property ExtInfo = new Property(5, String.class, "extInfo", false, "EXT_INFO");
        public final static Property Exif = new Property(6, String.class, "exif", false, "EXIF");
        public final static Property Sign = new Property(7, String.class, "sign", false, "SIGN");
        /**
         * The only Property with the primary-key flag set. Its ordinal 8 is why readKey reads
         * offset + 8 and why bindValues binds contentID at index 9.
         */
        public final static Property ContentID = new Property(8, String.class, "contentID", true, "CONTENT_ID");
        public final static Property ContentName = new Property(9, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property ContentSuffix = new Property(10, String.class, "contentSuffix", false, "CONTENT_SUFFIX");
        public final static Property ContentSize = new Property(11, Long.class, "contentSize", false, "CONTENT_SIZE");
        public final static Property ContentDesc = new Property(12, String.class, "contentDesc", false, "CONTENT_DESC");
        public final static Property IsShared = new Property(13, String.class, "isShared", false, "IS_SHARED");
        public final static Property ContentType = new Property(14, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentOrigin = new Property(15, Integer.class, "contentOrigin", false, "CONTENT_ORIGIN");
        public final static Property UpdateTime = new Property(16, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CommentCount = new Property(17, Integer.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property ThumbnailURL = new Property(18, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property BigthumbnailURL = new Property(19, String.class, "bigthumbnailURL", false, "BIGTHUMBNAIL_URL");
        public final static Property PresentURL = new Property(20, String.class, "presentURL", false, "PRESENT_URL");
        public final static Property PresentLURL = new Property(21, String.class, "presentLURL", false, "PRESENT_LURL");
        public final static Property PresentHURL = new Property(22, String.class, "presentHURL", false, "PRESENT_HURL");
        public final static Property ContentTAGList = new Property(23, String.class, "contentTAGList", false, "CONTENT_TAGLIST");
        public final static Property ShareDoneeCount = new Property(24, Integer.class, "shareDoneeCount", false, "SHARE_DONEE_COUNT");
        public final static Property Safestate = new Property(25, Integer.class, "safestate", false, "SAFESTATE");
        public final static Property Transferstate = new Property(26, Integer.class, "transferstate", false, "TRANSFERSTATE");
        public final static Property IsFocusContent = new Property(27, Integer.class, "isFocusContent", false, "IS_FOCUS_CONTENT");
        public final static Property UpdateShareTime = new Property(28, String.class, "updateShareTime", false, "UPDATE_SHARE_TIME");
        public final static Property UploadTime = new Property(29, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property ETagOprType = new Property(30, Integer.class, "ETagOprType", false, "ETAG_OPR_TYPE");
        public final static Property OpenType = new Property(31, Integer.class, "openType", false, "OPEN_TYPE");
        public final static Property AuditResult = new Property(32, Integer.class, "auditResult", false, "AUDIT_RESULT");
        public final static Property ParentCatalogId = new Property(33, String.class, "parentCatalogId", false, "PARENT_CATALOG_ID");
        public final static Property Channel = new Property(34, String.class, "channel", false, "CHANNEL");
        public final static Property GeoLocFlag = new Property(35, String.class, "geoLocFlag", false, "GEO_LOC_FLAG");
        public final static Property Digest = new Property(36, String.class, "digest", false, "DIGEST");
        public final static Property Version = new Property(37, String.class, "version", false, "VERSION");
        public final static Property FileEtag = new Property(38, Long.class, "fileEtag", false, "FILE_ETAG");
        public final static Property FileVersion = new Property(39, Long.class, "fileVersion", false, "FILE_VERSION");
        public final static Property Tombstoned = new Property(40, Integer.class, "tombstoned", false, "TOMBSTONED");
        public final static Property ProxyID = new Property(41, String.class, "proxyID", false, "PROXY_ID");
        public final static Property CreateTime = new Property(42, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Select and LastCatalog use primitive boolean, so they have no null state. They are
         * stored as 1 or 0 in NOT NULL INTEGER columns.
         */
        public final static Property Select = new Property(43, boolean.class, "select", false, "SELECT");
        public final static Property LastCatalog = new Property(44, boolean.class, "lastCatalog", false, "LAST_CATALOG");

        /**
         * Ordinals 45 to 52 continue the sequence with no gaps. A new column would take ordinal
         * 53, bind index 54 and cursor offset + 53, and it must also be added to createTable, both
         * bindValues overloads and both readEntity overloads in the same position.
         */
        public static final Property CloudId = new Property(45, String.class, "cloudId", false, "CLOUD_ID");
        public final static Property PhotoID = new Property(46, String.class, "photoID", false, "PHOTO_ID");
        public final static Property PhotoName = new Property(47, String.class, "photoName", false, "PHOTO_NAME");
        /**
         * ItemType, SectionBeginIndex, SectionEndIndex and CatalogType are primitive int. This
         * matches their NOT NULL columns and the bindLong calls that run without a null check.
         */
        public final static Property ItemType = new Property(48, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property SectionBeginIndex = new Property(49, int.class, "sectionBeginIndex", false, "SECTION_BEGIN_INDEX");
        public final static Property SectionEndIndex = new Property(50, int.class, "SectionEndIndex", false, "SECTION_END_INDEX");
        public static final Property Path = new Property(51, String.class, "path", false, "PATH");
        public final static Property CatalogType = new Property(52, int.class, "catalogType", false, "CATALOG_TYPE");
    }

    /**
     * Turns the extInfo map into one TEXT value and back, for the column with ordinal 5. One
     * instance serves every row this DAO binds or reads, in both directions.
     */
    private final MapConverter extInfoConverter = new MapConverter();
    /**
     * Converts the Exif object for the EXIF column, ordinal 5 plus one. It is called only for
     * non-null values in bindValues and only for non-NULL columns in readEntity.
     */
    private final ExifConverter exifConverter = new ExifConverter();
    /**
     * Converts the tag list for CONTENT_TAGLIST, ordinal 23, in the same guarded way as the other
     * two converters.
     */
    private final StringListConverter contentTAGListConverter = new StringListConverter();

    /**
     * Builds the DAO without a session; the base class takes the table and column setup from
     * config.
     */
    public ContentInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with a DaoSession as well; both the config and the session are handed to the
     * base class.
     */
    public ContentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS. Running it
        // against an existing table then does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every identifier is double-quoted, which lets SELECT serve as a column name even though
        // it is an SQL keyword. CONTENT_ID is the TEXT primary key and is also NOT NULL. The six
        // columns backed by primitives are NOT NULL, and all other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_INFO\" (" + //
                "\"MOVED\" INTEGER," + // 0: moved
                "\"MIDTHUMBNAIL_URL\" TEXT," + // 1: midthumbnailURL
                "\"OWNER\" TEXT," + // 2: owner
                "\"MODIFIER\" TEXT," + // 3: modifier
                "\"SHARE_TYPE\" INTEGER," + // 4: shareType
                "\"EXT_INFO\" TEXT," + // 5: extInfo
                "\"EXIF\" TEXT," + // 6: exif
                "\"SIGN\" TEXT," + // 7: sign
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 8: contentID
                "\"CONTENT_NAME\" TEXT," + // 9: contentName
                "\"CONTENT_SUFFIX\" TEXT," + // 10: contentSuffix
                "\"CONTENT_SIZE\" INTEGER," + // 11: contentSize
                "\"CONTENT_DESC\" TEXT," + // 12: contentDesc
                "\"IS_SHARED\" TEXT," + // 13: isShared
                "\"CONTENT_TYPE\" INTEGER," + // 14: contentType
                "\"CONTENT_ORIGIN\" INTEGER," + // 15: contentOrigin
                "\"UPDATE_TIME\" TEXT," + // 16: updateTime
                "\"COMMENT_COUNT\" INTEGER," + // 17: commentCount
                "\"THUMBNAIL_URL\" TEXT," + // 18: thumbnailURL
                "\"BIGTHUMBNAIL_URL\" TEXT," + // 19: bigthumbnailURL
                "\"PRESENT_URL\" TEXT," + // 20: presentURL
                "\"PRESENT_LURL\" TEXT," + // 21: presentLURL
                "\"PRESENT_HURL\" TEXT," + // 22: presentHURL
                "\"CONTENT_TAGLIST\" TEXT," + // 23: contentTAGList
                "\"SHARE_DONEE_COUNT\" INTEGER," + // 24: shareDoneeCount
                "\"SAFESTATE\" INTEGER," + // 25: safestate
                "\"TRANSFERSTATE\" INTEGER," + // 26: transferstate
                "\"IS_FOCUS_CONTENT\" INTEGER," + // 27: isFocusContent
                "\"UPDATE_SHARE_TIME\" TEXT," + // 28: updateShareTime
                "\"UPLOAD_TIME\" TEXT," + // 29: uploadTime
                "\"ETAG_OPR_TYPE\" INTEGER," + // 30: ETagOprType
                "\"OPEN_TYPE\" INTEGER," + // 31: openType
                "\"AUDIT_RESULT\" INTEGER," + // 32: auditResult
                "\"PARENT_CATALOG_ID\" TEXT," + // 33: parentCatalogId
                "\"CHANNEL\" TEXT," + // 34: channel
                "\"GEO_LOC_FLAG\" TEXT," + // 35: geoLocFlag
                "\"DIGEST\" TEXT," + // 36: digest
                "\"VERSION\" TEXT," + // 37: version
                "\"FILE_ETAG\" INTEGER," + // 38: fileEtag
                "\"FILE_VERSION\" INTEGER," + // 39: fileVersion
                "\"TOMBSTONED\" INTEGER," + // 40: tombstoned
                "\"PROXY_ID\" TEXT," + // 41: proxyID
                "\"CREATE_TIME\" TEXT," + // 42: createTime
                "\"SELECT\" INTEGER NOT NULL ," + // 43: select
                "\"LAST_CATALOG\" INTEGER NOT NULL ," + // 44: lastCatalog
                "\"CLOUD_ID\" TEXT," + // 45: cloudId
                "\"PHOTO_ID\" TEXT," + // 46: photoId
                "\"PHOTO_NAME\" TEXT," + // 47: photoName
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 48: itemType
                "\"SECTION_BEGIN_INDEX\" INTEGER NOT NULL ," + // 49: sectionBeginIndex
                "\"SECTION_END_INDEX\" INTEGER NOT NULL ," + // 50: sectionEndIndex
                "\"PATH\" TEXT," + // 51: path
                "\"CATALOG_TYPE\" INTEGER NOT NULL );"); // 52: catalogType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added, so dropping a table that is not there is not an
        // error. The table name is quoted the same way as in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, using greenDAO's DatabaseStatement.
     * Parameter n receives the field with ordinal n - 1; for example, contentID (ordinal 8) goes
     * to index 9 and catalogType (ordinal 52) goes to index 53. The SQLiteStatement overload below
     * does the same work, so any change here must be repeated there.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentInfo entity) {
        // The base class may reuse this statement for many rows. Clearing resets every parameter
        // to NULL, so a null field skipped below is written as NULL rather than keeping the value
        // bound for the previous entity.
        stmt.clearBindings();

        // Nullable fields are bound only when they are set; otherwise the cleared parameter stays
        // NULL. Integer values widen to long for bindLong with no loss.
        Integer moved = entity.getMoved();
        if (moved != null) {
            stmt.bindLong(1, moved);
        }

        String midthumbnailURL = entity.getMidthumbnailURL();
        if (midthumbnailURL != null) {
            stmt.bindString(2, midthumbnailURL);
        }

        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(3, owner);
        }

        String modifier = entity.getModifier();
        if (modifier != null) {
            stmt.bindString(4, modifier);
        }

        Integer shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindLong(5, shareType);
        }

        // extInfoConverter turns the map into one string before binding. A null map leaves the
        // parameter NULL and is never passed to the converter.
        Map<String, String> extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(6, extInfoConverter.convertToDatabaseValue(extInfo));
        }

        // Exif is stored as TEXT through exifConverter at index 7, the EXIF column.
        Exif exif = entity.getExif();
        if (exif != null) {
            stmt.bindString(7, exifConverter.convertToDatabaseValue(exif));
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }

        // contentID is the primary key. If it is null, the parameter stays NULL, and the NOT NULL
        // constraint on CONTENT_ID makes SQLite reject the row.
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(9, contentID);
        }

        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(10, contentName);
        }

        String contentSuffix = entity.getContentSuffix();
        if (contentSuffix != null) {
            stmt.bindString(11, contentSuffix);
        }

        // contentSize is a Long and binds without narrowing, so sizes beyond the int range are
        // kept intact.
        Long contentSize = entity.getContentSize();
        if (contentSize != null) {
            stmt.bindLong(12, contentSize);
        }

        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(13, contentDesc);
        }

        String isShared = entity.getIsShared();
        if (isShared != null) {
            stmt.bindString(14, isShared);
        }

        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(15, contentType);
        }

        Integer contentOrigin = entity.getContentOrigin();
        if (contentOrigin != null) {
            stmt.bindLong(16, contentOrigin);
        }

        // Time values are stored as TEXT exactly as the entity holds them. This class does no
        // parsing or formatting of dates.
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(17, updateTime);
        }

        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(18, commentCount);
        }

        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(19, thumbnailURL);
        }

        String bigthumbnailURL = entity.getBigthumbnailURL();
        if (bigthumbnailURL != null) {
            stmt.bindString(20, bigthumbnailURL);
        }

        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(21, presentURL);
        }

        String presentLURL = entity.getPresentLURL();
        if (presentLURL != null) {
            stmt.bindString(22, presentLURL);
        }

        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(23, presentHURL);
        }

        // contentTAGListConverter turns the tag list into one string, bound at index 24, the
        // CONTENT_TAGLIST column.
        List<String> contentTAGList = entity.getContentTAGList();
        if (contentTAGList != null) {
            stmt.bindString(24, contentTAGListConverter.convertToDatabaseValue(contentTAGList));
        }

        Integer shareDoneeCount = entity.getShareDoneeCount();
        if (shareDoneeCount != null) {
            stmt.bindLong(25, shareDoneeCount);
        }

        Integer safestate = entity.getSafestate();
        if (safestate != null) {
            stmt.bindLong(26, safestate);
        }

        Integer transferstate = entity.getTransferstate();
        if (transferstate != null) {
            stmt.bindLong(27, transferstate);
        }

        Integer isFocusContent = entity.getIsFocusContent();
        if (isFocusContent != null) {
            stmt.bindLong(28, isFocusContent);
        }

        String updateShareTime = entity.getUpdateShareTime();
        if (updateShareTime != null) {
            stmt.bindString(29, updateShareTime);
        }

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(30, uploadTime);
        }

        Integer ETagOprType = entity.getETagOprType();
        if (ETagOprType != null) {
            stmt.bindLong(31, ETagOprType);
        }

        Integer openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindLong(32, openType);
        }

        Integer auditResult = entity.getAuditResult();
        if (auditResult != null) {
            stmt.bindLong(33, auditResult);
        }

        String parentCatalogId = entity.getParentCatalogId();
        if (parentCatalogId != null) {
            stmt.bindString(34, parentCatalogId);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(35, channel);
        }

        String geoLocFlag = entity.getGeoLocFlag();
        if (geoLocFlag != null) {
            stmt.bindString(36, geoLocFlag);
        }

        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(37, digest);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(38, version);
        }

        // fileEtag and fileVersion are Long like contentSize, so they bind at full 64-bit width at
        // indices 39 and 40.
        Long fileEtag = entity.getFileEtag();
        if (fileEtag != null) {
            stmt.bindLong(39, fileEtag);
        }

        Long fileVersion = entity.getFileVersion();
        if (fileVersion != null) {
            stmt.bindLong(40, fileVersion);
        }

        Integer tombstoned = entity.getTombstoned();
        if (tombstoned != null) {
            stmt.bindLong(41, tombstoned);
        }

        String proxyID = entity.getProxyID();
        if (proxyID != null) {
            stmt.bindString(42, proxyID);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(43, createTime);
        }
        // Booleans have no null case: true binds 1 and false binds 0. readEntity reverses this
        // with getShort(...) != 0.
        stmt.bindLong(44, entity.getSelect() ? 1L : 0L);
        stmt.bindLong(45, entity.getLastCatalog() ? 1L : 0L);

        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(46, cloudId);
        }

        String photoId = entity.getPhotoID();
        if (photoId != null) {
            stmt.bindString(47, photoId);
        }

        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(48, photoName);
        }
        // These int fields are bound with no null check because their columns are NOT NULL and the
        // getters return primitives.
        stmt.bindLong(49, entity.getItemType());
        stmt.bindLong(50, entity.getSectionBeginIndex());
        stmt.bindLong(51, entity.getSectionEndIndex());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(52, path);
        }
        // catalogType fills parameter 53, the last one. The number of parameters must equal the
        // number of columns in createTable.
        stmt.bindLong(53, entity.getCatalogType());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but to Android's SQLiteStatement,
     * which the base class may use directly. Indices, null checks and converter calls must match
     * the other overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentInfo entity) {
        // As in the other overload, clearing first keeps skipped null fields from inheriting
        // values bound for an earlier entity on the same statement.
        stmt.clearBindings();

        Integer moved = entity.getMoved();
        if (moved != null) {
            stmt.bindLong(1, moved);
        }

        String midthumbnailURL = entity.getMidthumbnailURL();
        if (midthumbnailURL != null) {
            stmt.bindString(2, midthumbnailURL);
        }

        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(3, owner);
        }

        String modifier = entity.getModifier();
        if (modifier != null) {
            stmt.bindString(4, modifier);
        }

        Integer shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindLong(5, shareType);
        }

        // Both overloads use the same converter instances, so a given map, Exif or tag list
        // produces the same TEXT whichever statement type is in use.
        Map<String, String> extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(6, extInfoConverter.convertToDatabaseValue(extInfo));
        }

        Exif exif = entity.getExif();
        if (exif != null) {
            stmt.bindString(7, exifConverter.convertToDatabaseValue(exif));
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }

        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(9, contentID);
        }

        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(10, contentName);
        }

        String contentSuffix = entity.getContentSuffix();
        if (contentSuffix != null) {
            stmt.bindString(11, contentSuffix);
        }

        Long contentSize = entity.getContentSize();
        if (contentSize != null) {
            stmt.bindLong(12, contentSize);
        }

        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(13, contentDesc);
        }

        String isShared = entity.getIsShared();
        if (isShared != null) {
            stmt.bindString(14, isShared);
        }

        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(15, contentType);
        }

        Integer contentOrigin = entity.getContentOrigin();
        if (contentOrigin != null) {
            stmt.bindLong(16, contentOrigin);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(17, updateTime);
        }

        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(18, commentCount);
        }

        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(19, thumbnailURL);
        }

        String bigthumbnailURL = entity.getBigthumbnailURL();
        if (bigthumbnailURL != null) {
            stmt.bindString(20, bigthumbnailURL);
        }

        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(21, presentURL);
        }

        String presentLURL = entity.getPresentLURL();
        if (presentLURL != null) {
            stmt.bindString(22, presentLURL);
        }

        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(23, presentHURL);
        }

        List<String> contentTAGList = entity.getContentTAGList();
        if (contentTAGList != null) {
            stmt.bindString(24, contentTAGListConverter.convertToDatabaseValue(contentTAGList));
        }

        Integer shareDoneeCount = entity.getShareDoneeCount();
        if (shareDoneeCount != null) {
            stmt.bindLong(25, shareDoneeCount);
        }

        Integer safestate = entity.getSafestate();
        if (safestate != null) {
            stmt.bindLong(26, safestate);
        }

        Integer transferstate = entity.getTransferstate();
        if (transferstate != null) {
            stmt.bindLong(27, transferstate);
        }

        Integer isFocusContent = entity.getIsFocusContent();
        if (isFocusContent != null) {
            stmt.bindLong(28, isFocusContent);
        }

        String updateShareTime = entity.getUpdateShareTime();
        if (updateShareTime != null) {
            stmt.bindString(29, updateShareTime);
        }

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(30, uploadTime);
        }

        Integer ETagOprType = entity.getETagOprType();
        if (ETagOprType != null) {
            stmt.bindLong(31, ETagOprType);
        }

        Integer openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindLong(32, openType);
        }

        Integer auditResult = entity.getAuditResult();
        if (auditResult != null) {
            stmt.bindLong(33, auditResult);
        }

        String parentCatalogId = entity.getParentCatalogId();
        if (parentCatalogId != null) {
            stmt.bindString(34, parentCatalogId);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(35, channel);
        }

        String geoLocFlag = entity.getGeoLocFlag();
        if (geoLocFlag != null) {
            stmt.bindString(36, geoLocFlag);
        }

        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(37, digest);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(38, version);
        }

        Long fileEtag = entity.getFileEtag();
        if (fileEtag != null) {
            stmt.bindLong(39, fileEtag);
        }

        Long fileVersion = entity.getFileVersion();
        if (fileVersion != null) {
            stmt.bindLong(40, fileVersion);
        }

        Integer tombstoned = entity.getTombstoned();
        if (tombstoned != null) {
            stmt.bindLong(41, tombstoned);
        }

        String proxyID = entity.getProxyID();
        if (proxyID != null) {
            stmt.bindString(42, proxyID);
        }

        // Index 43 is the last nullable field before the two boolean columns at 44 and 45.
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(43, createTime);
        }
        // Example: an entity with select true and lastCatalog false binds 1 at index 44 and 0 at
        // index 45.
        stmt.bindLong(44, entity.getSelect() ? 1L : 0L);
        stmt.bindLong(45, entity.getLastCatalog() ? 1L : 0L);

        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(46, cloudId);
        }

        String photoId = entity.getPhotoID();
        if (photoId != null) {
            stmt.bindString(47, photoId);
        }

        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(48, photoName);
        }
        // Example: a sectionBeginIndex of 3 is bound as 3 at index 50 and read back from cursor
        // column offset + 49, one lower because cursor columns start at zero.
        stmt.bindLong(49, entity.getItemType());
        stmt.bindLong(50, entity.getSectionBeginIndex());
        stmt.bindLong(51, entity.getSectionEndIndex());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(52, path);
        }
        stmt.bindLong(53, entity.getCatalogType());

    }

    /**
     * Returns the primary key of the row that starts at offset. contentID has ordinal 8, so with
     * offset 0 it reads column 8, and with offset 10 (a row placed after ten other columns) it
     * reads column 18. A NULL column yields null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    /** @inheritdoc */
    @Override
    public ContentInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 53 column values by position. The argument order must
        // therefore match both the ContentInfo constructor and the column order. Nullable columns
        // are checked with isNull first, because boxing a getInt or getLong result could never
        // give null. NOT NULL columns are read directly, columns 5, 6 and 23 go through the
        // converters, and the booleans are true for any nonzero stored value.
        ContentInfo entity = new ContentInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // moved
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // midthumbnailURL
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // owner
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modifier
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // shareType
                cursor.isNull(offset + 5) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 5)), // extInfo
                cursor.isNull(offset + 6) ? null : exifConverter.convertToEntityProperty(cursor.getString(offset + 6)), // exif
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sign
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contentID
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contentName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contentSuffix
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // contentSize
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contentDesc
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // isShared
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // contentType
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // contentOrigin
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // updateTime
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // commentCount
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // thumbnailURL
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bigthumbnailURL
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // presentURL
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // presentLURL
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // presentHURL
                cursor.isNull(offset + 23) ? null : contentTAGListConverter.convertToEntityProperty(cursor.getString(offset + 23)), // contentTAGList
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // shareDoneeCount
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // safestate
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // transferstate
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // isFocusContent
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // updateShareTime
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // uploadTime
                cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // eTagOprType
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // openType
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // auditResult
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // parentCatalogId
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // channel
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // geoLocFlag
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // digest
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // version
                cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // fileEtag
                cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // fileVersion
                cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // tombstoned
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // proxyID
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // createTime
                cursor.getShort(offset + 43) != 0, //select
                cursor.getShort(offset + 44) != 0, //last catalog
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // cloudId
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // photoId
                cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // photoName
                cursor.getInt(offset + 48), // itemType
                cursor.getInt(offset + 49), //sectionBeginIndex
                cursor.getInt(offset + 50), //sectionEndIndex
                cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), //path
                cursor.getInt(offset + 52) //catalogtype

        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, using the same
        // offsets and null rules as the constructor-based readEntity. A field whose column is NULL
        // is set to null, not left unchanged.
        entity.setMoved(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setMidthumbnailURL(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwner(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShareType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // The converters are called only when the column is not NULL, so they never receive a null
        // string on the read path.
        entity.setExtInfo(cursor.isNull(offset + 5) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setExif(cursor.isNull(offset + 6) ? null : exifConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setSign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // contentID is rewritten from column offset + 8 as well, so after the call the entity's
        // key matches the row that was read.
        entity.setContentID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContentName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContentSuffix(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setContentDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsShared(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContentType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setContentOrigin(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUpdateTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCommentCount(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setThumbnailURL(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBigthumbnailURL(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPresentURL(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPresentLURL(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPresentHURL(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setContentTAGList(cursor.isNull(offset + 23) ? null : contentTAGListConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setShareDoneeCount(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSafestate(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setTransferstate(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setIsFocusContent(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setUpdateShareTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setUploadTime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setETagOprType(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setOpenType(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setAuditResult(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setParentCatalogId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setChannel(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setGeoLocFlag(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDigest(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setVersion(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setFileEtag(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setFileVersion(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setTombstoned(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setProxyID(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setCreateTime(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // Any stored value other than 0 reads as true; for example, a stored 2 also gives true.
        entity.setSelect(cursor.getShort(offset + 43) != 0);
        entity.setLastCatalog(cursor.getShort(offset + 44) != 0);
        entity.setCloudId(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setPhotoID(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setPhotoName(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        // NOT NULL int columns skip the isNull check and are copied straight into the primitive
        // setters.
        entity.setItemType(cursor.getInt(offset + 48));
        entity.setSectionBeginIndex(cursor.getInt(offset + 49));
        entity.setSectionEndIndex(cursor.getInt(offset + 50));
        // Follows the same null rule as the other nullable columns, only with the condition
        // inverted.
        entity.setPath(!cursor.isNull(offset + 51) ? cursor.getString(offset + 51) : null);
        entity.setCatalogType(cursor.getInt(offset + 52));
    }

    /**
     * The base class calls this after an insert, passing the new SQLite rowId. The key here is the
     * string contentID, so rowId is ignored and the entity's own ID is returned as its key.
     */
    @Override
    protected final String updateKeyAfterInsert(ContentInfo entity, long rowId) {
        return entity.getContentID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ContentInfo entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getContentID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContentInfo entity) {
        // Only a null contentID counts as having no key; an empty string still counts as a key.
        return entity.getContentID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares ContentInfo entities mutable. This fits the setter-based
        // readEntity overload, which refreshes an existing instance in place.
        return true;
    }

}
