/*
 * Holds the attributes of one content item together with per-item list state: a selection flag, a
 * last-catalog flag, section begin and end indexes, an item type and a transient position index.
 * Values enter through the all-argument constructor, the public fields or the setters, and each
 * getter returns what was stored with no validation, defaulting or copying. A handful of fields
 * are public and also have accessors, so both routes reach the same storage. Objects such as the
 * tag list, the extension map and the Exif value are held by reference, so later changes a caller
 * makes to them show through this object.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Because the class is Serializable, Java serialization writes every instance field except
 * realIndex, which is transient, and restores them on read.
 */
public class ContentInfo implements Serializable {

    /**
     * Fixed stream identifier; changing it makes instances written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5063446487061422314L;

    /**
     * The fields from here through sign are public, so code may read or assign them directly as
     * well as through their accessors; both refer to the same value.
     */
    public Integer moved;

    public String midthumbnailURL;

    public String owner;

    public String modifier;

    public Integer shareType;

    /**
     * Kept by reference; when this object is serialized the runtime map, like the tag list, must
     * itself be serializable or writeObject throws NotSerializableException.
     */
    public Map<String, String> extInfo;

    /**
     * Exif implements Serializable, so a non-null value here does not stop this object from being
     * serialized.
     */
    public Exif exif;

    /**
     * 签名
     */
    public String sign;

    /**
     * From here the attributes are private and reached only through accessors; the boxed types let
     * each one stay null when no value is supplied, whereas the int fields further down default to
     * 0.
     */
    private String contentID;
    private String contentName;
    private String contentSuffix;
    /**
     * getContentSize returns this Long as is, so callers that unbox it to long must handle null or
     * get a NullPointerException.
     */
    private Long contentSize;
    private String contentDesc;
    private String isShared;
    private Integer contentType;
    private Integer contentOrigin;
    private String updateTime;
    private Integer commentCount;
    private String thumbnailURL;

    private String bigthumbnailURL;

    private String presentURL;
    private String presentLURL;
    private String presentHURL;
    /**
     * The list is stored and returned as the same instance, so adding to or clearing it through
     * any holder changes this object too.
     */
    private List<String> contentTAGList;
    private Integer shareDoneeCount;
    private Integer safestate;
    private Integer transferstate;
    private Integer isFocusContent;
    private String updateShareTime;
    private String uploadTime;
    private Integer ETagOprType;
    private Integer openType;
    private Integer auditResult;
    private String parentCatalogId;
    private String channel;
    private String geoLocFlag;

    private String digest;
    private String version;
    /**
     * fileEtag and fileVersion are boxed here while NewContent keeps them as primitive long, so
     * passing a null from these getters to NewContent's setters fails with NullPointerException
     * during unboxing.
     */
    private Long fileEtag;
    private Long fileVersion;
    private Integer tombstoned;
    private String proxyID;
    private String createTime;


    /**
     * 自定义变量 用于区分是否在APP端已选中
     */
    private boolean select;

    /**
     * 自定义变量
     * 是不是最后一层目录
     */
    private boolean lastCatalog;

    private String cloudId;
    private String photoID;//相册ID
    private String photoName;//相册名
    /**
     * itemType and catalogType are primitive ints that stay 0 when the no-argument constructor is
     * used, so 0 cannot be told apart from a value never set.
     */
    private int itemType;//数据类型
    /**
     * Both section bounds start at 0 on every construction path that does not supply them; nothing
     * in this class checks that the begin index is not greater than the end index.
     */
    private int sectionBeginIndex = 0;
    private int SectionEndIndex = 0;
    private String path;
    private int catalogType;
    /**
     * 记录真实下标
     */
    private transient Integer realIndex;

    /**
     * Assigns every instance field except realIndex, in the order they are declared, with no
     * checks or copies; realIndex stays null, so getRealIndex must not be called on an object
     * built this way until setRealIndex has run.
     */
    public ContentInfo(Integer moved, String midthumbnailURL, String owner, String modifier, Integer shareType, Map<String, String> extInfo, Exif exif, String sign, String contentID, String contentName, String contentSuffix, Long contentSize, String contentDesc, String isShared, Integer contentType, Integer contentOrigin, String updateTime, Integer commentCount, String thumbnailURL, String bigthumbnailURL, String presentURL, String presentLURL, String presentHURL, List<String> contentTAGList, Integer shareDoneeCount, Integer safestate, Integer transferstate, Integer isFocusContent, String updateShareTime, String uploadTime, Integer eTagOprType, Integer openType, Integer auditResult, String parentCatalogId, String channel, String geoLocFlag, String digest, String version, Long fileEtag, Long fileVersion, Integer tombstoned, String proxyID, String createTime, boolean select, boolean lastCatalog, String cloudId, String photoID, String photoName, int itemType, int sectionBeginIndex, int sectionEndIndex, String path, int catalogType) {
        this.moved = moved;
        this.midthumbnailURL = midthumbnailURL;
        this.owner = owner;
        this.modifier = modifier;
        this.shareType = shareType;
        this.extInfo = extInfo;
        this.exif = exif;
        this.sign = sign;
        this.contentID = contentID;
        this.contentName = contentName;
        this.contentSuffix = contentSuffix;
        this.contentSize = contentSize;
        this.contentDesc = contentDesc;
        this.isShared = isShared;
        this.contentType = contentType;
        this.contentOrigin = contentOrigin;
        this.updateTime = updateTime;
        this.commentCount = commentCount;
        this.thumbnailURL = thumbnailURL;
        this.bigthumbnailURL = bigthumbnailURL;
        this.presentURL = presentURL;
        this.presentLURL = presentLURL;
        this.presentHURL = presentHURL;
        this.contentTAGList = contentTAGList;
        this.shareDoneeCount = shareDoneeCount;
        this.safestate = safestate;
        this.transferstate = transferstate;
        this.isFocusContent = isFocusContent;
        this.updateShareTime = updateShareTime;
        this.uploadTime = uploadTime;
        // No this. is needed: the field ETagOprType and the parameter eTagOprType differ in the
        // case of their first letter, and Java names are case-sensitive, so the bare name is the
        // field.
        ETagOprType = eTagOprType;
        this.openType = openType;
        this.auditResult = auditResult;
        this.parentCatalogId = parentCatalogId;
        this.channel = channel;
        this.geoLocFlag = geoLocFlag;
        this.digest = digest;
        this.version = version;
        this.fileEtag = fileEtag;
        this.fileVersion = fileVersion;
        this.tombstoned = tombstoned;
        this.proxyID = proxyID;
        this.createTime = createTime;
        this.select = select;
        this.lastCatalog = lastCatalog;
        this.cloudId = cloudId;
        this.photoID = photoID;
        this.photoName = photoName;
        this.itemType = itemType;
        this.sectionBeginIndex = sectionBeginIndex;
        // Same case rule as for ETagOprType: the field SectionEndIndex is distinct from the
        // parameter sectionEndIndex.
        SectionEndIndex = sectionEndIndex;
        this.path = path;
        this.catalogType = catalogType;
    }

    /**
     * Leaves all reference and boxed fields null, select and lastCatalog false, and the int fields
     * at 0; an instance made here is filled only through setters or the public fields.
     */
    public ContentInfo() {
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    /**
     * Returns the flag stored by setSelect or the full constructor; it is false on a new
     * no-argument instance.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public Long getContentSize() {
        return contentSize;
    }

    public void setContentSize(Long contentSize) {
        this.contentSize = contentSize;
    }


    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String getIsShared() {
        return isShared;
    }

    public void setIsShared(String isShared) {
        this.isShared = isShared;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Integer getContentOrigin() {
        return contentOrigin;
    }

    public void setContentOrigin(Integer contentOrigin) {
        this.contentOrigin = contentOrigin;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * object's state.
     */
    public List<String> getContentTAGList() {
        return contentTAGList;
    }

    public void setContentTAGList(List<String> contentTAGList) {
        this.contentTAGList = contentTAGList;
    }

    public Integer getShareDoneeCount() {
        return shareDoneeCount;
    }

    public void setShareDoneeCount(Integer shareDoneeCount) {
        this.shareDoneeCount = shareDoneeCount;
    }

    public Integer getSafestate() {
        return safestate;
    }

    public void setSafestate(Integer safestate) {
        this.safestate = safestate;
    }

    public Integer getTransferstate() {
        return transferstate;
    }

    public void setTransferstate(Integer transferstate) {
        this.transferstate = transferstate;
    }

    public Integer getIsFocusContent() {
        return isFocusContent;
    }

    public void setIsFocusContent(Integer isFocusContent) {
        this.isFocusContent = isFocusContent;
    }

    public String getUpdateShareTime() {
        return updateShareTime;
    }

    public void setUpdateShareTime(String updateShareTime) {
        this.updateShareTime = updateShareTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Integer getETagOprType() {
        return ETagOprType;
    }

    public void setETagOprType(Integer ETagOprType) {
        this.ETagOprType = ETagOprType;
    }

    public Integer getOpenType() {
        return openType;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public Integer getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(Integer auditResult) {
        this.auditResult = auditResult;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGeoLocFlag() {
        return geoLocFlag;
    }

    public void setGeoLocFlag(String geoLocFlag) {
        this.geoLocFlag = geoLocFlag;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getFileEtag() {
        return fileEtag;
    }

    public void setFileEtag(Long fileEtag) {
        this.fileEtag = fileEtag;
    }

    public Long getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(Long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public Integer getTombstoned() {
        return tombstoned;
    }

    public void setTombstoned(Integer tombstoned) {
        this.tombstoned = tombstoned;
    }

    public String getProxyID() {
        return proxyID;
    }

    public void setProxyID(String proxyID) {
        this.proxyID = proxyID;
    }

    public Integer getMoved() {
        return moved;
    }

    public void setMoved(Integer moved) {
        this.moved = moved;
    }

    public String getMidthumbnailURL() {
        return midthumbnailURL;
    }

    public void setMidthumbnailURL(String midthumbnailURL) {
        this.midthumbnailURL = midthumbnailURL;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public Integer getShareType() {
        return shareType;
    }

    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    /**
     * Returns the map itself; entries a caller adds or removes become part of this object.
     */
    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public Exif getExif() {
        return exif;
    }

    public void setExif(Exif exif) {
        this.exif = exif;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Unboxes the transient Integer field, so it throws NullPointerException if setRealIndex has
     * not been called on this instance, including on any instance just restored by Java
     * deserialization, where transient fields come back null.
     */
    public int getRealIndex() {
        return realIndex;
    }

    /**
     * Autoboxes the int into realIndex; this is the only place in the class that gives the field a
     * value.
     */
    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSectionBeginIndex() {
        return sectionBeginIndex;
    }

    public void setSectionBeginIndex(int sectionBeginIndex) {
        this.sectionBeginIndex = sectionBeginIndex;
    }

    /**
     * Reads the upper-case SectionEndIndex field; 0 unless set by setSectionEndIndex or the full
     * constructor.
     */
    public int getSectionEndIndex() {
        return SectionEndIndex;
    }

    public void setSectionEndIndex(int sectionEndIndex) {
        SectionEndIndex = sectionEndIndex;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    /**
     * isLastCatalog and getLastCatalog return the same lastCatalog flag, so either name can be
     * used.
     */
    public boolean isLastCatalog() {
        return lastCatalog;
    }

    public void setLastCatalog(boolean lastCatalog) {
        this.lastCatalog = lastCatalog;
    }

    public boolean getLastCatalog() {
        return lastCatalog;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}
