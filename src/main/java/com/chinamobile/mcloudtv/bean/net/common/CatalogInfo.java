/*
 * Describes a cloud catalog: its IDs, name, type, timestamps, sharing, sync and tombstone markers,
 * owner, path, five spare extension strings, plus album-style fields such as account, photo name,
 * cover and sign. Accessors read and write fields directly with no checks or conversion. Nearly
 * every number is boxed, so unset values are null rather than 0, and unboxing them without a check
 * throws. catalogLevel is the one public field and the one field carrying a Simple XML annotation.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class CatalogInfo implements Serializable{
	private String catalogID;
	private String catalogName;
	private Integer catalogType;
	private String createTime;
	private String updateTime;
	/**
	 * Boolean rather than boolean, so the value has three states: true, false and null. Its
	 * accessors are getShared and setShared.
	 */
	private Boolean isShared;
	/**
	 * With no name or required attribute set, Simple XML maps this to an element named
	 * catalogLevel and treats it as required. When a Simple XML Persister reads this class, a
	 * document lacking that element fails to deserialize.
	 */
	@Element
	public Integer catalogLevel;
	private Integer shareDoneeCount;
	private Integer eTagOprType;
	private Integer openType;
	private String parentCatalogId;
	/**
	 * A boxed Long, so tags beyond the int range fit, and an unset tag is null.
	 */
	private Long dirEtag;
	/**
	 * tombstoned, moved, isFixedDir and isSynced are Integer markers stored exactly as given. No
	 * method here interprets their values.
	 */
	private Integer tombstoned;
	private String proxyID;
	private Integer moved;
	private Integer isFixedDir;
	private Integer isSynced;
	private String owner;
	
	private String modifier;
	private String path;
	
	private Integer shareType;//共享关系 0：共享，1：共享目录
	private Integer softLink;//是否软连接 0：表示不是，1：表示是
	/**
	 * The string is stored whole. Extracting the itemID is left to the caller, since nothing here
	 * parses it.
	 */
	private String extProp1;//扩展字段，其中包含itemID
	/**
	 * extProp2 through extProp5 are spare strings with no meaning assigned in this class.
	 */
	private String extProp2;
	private String extProp3;
	private String extProp4;
	private String extProp5;
	
	/**
	 * These fields match AlbumInfo's album fields by name and type, including photoNumberCount as
	 * a String. Nothing here converts between the two classes.
	 */
	private CommonAccountInfo commonAccountInfo;
	private String photoName;
	private String photoCoverURL;
	private String photoNumberCount;
	private String sign;
	private String photoCoverID;
	
	public String getCatalogID() {
		return catalogID;
	}
	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	public Integer getCatalogType() {
		return catalogType;
	}
	public void setCatalogType(Integer catalogType) {
		this.catalogType = catalogType;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * Can return null, so a condition such as if (info.getShared()) throws NullPointerException
	 * when the flag was never set.
	 */
	public Boolean getShared() {
		return isShared;
	}
	public void setShared(Boolean isShared) {
		this.isShared = isShared;
	}
	public Integer getCatalogLevel() {
		return catalogLevel;
	}
	public void setCatalogLevel(Integer catalogLevel) {
		this.catalogLevel = catalogLevel;
	}
	public Integer getShareDoneeCount() {
		return shareDoneeCount;
	}
	public void setShareDoneeCount(Integer shareDoneeCount) {
		this.shareDoneeCount = shareDoneeCount;
	}
	/**
	 * Returns a boxed value. Assigning it to an int when it is unset throws NullPointerException.
	 */
	public Integer geteTagOprType() {
		return eTagOprType;
	}
	public void seteTagOprType(Integer eTagOprType) {
		this.eTagOprType = eTagOprType;
	}
	public Integer getOpenType() {
		return openType;
	}
	public void setOpenType(Integer openType) {
		this.openType = openType;
	}
	public String getParentCatalogId() {
		return parentCatalogId;
	}
	public void setParentCatalogId(String parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
	}
	public Long getDirEtag() {
		return dirEtag;
	}
	public void setDirEtag(Long dirEtag) {
		this.dirEtag = dirEtag;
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
	public Integer getIsFixedDir() {
		return isFixedDir;
	}
	public void setIsFixedDir(Integer isFixedDir) {
		this.isFixedDir = isFixedDir;
	}
	public Integer getIsSynced() {
		return isSynced;
	}
	public void setIsSynced(Integer isSynced) {
		this.isSynced = isSynced;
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
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Integer getShareType() {
		return shareType;
	}
	public void setShareType(Integer shareType) {
		this.shareType = shareType;
	}
	public Integer getSoftLink() {
		return softLink;
	}
	public void setSoftLink(Integer softLink) {
		this.softLink = softLink;
	}
	public String getExtProp1() {
		return extProp1;
	}
	public void setExtProp1(String extProp1) {
		this.extProp1 = extProp1;
	}
	public String getExtProp2() {
		return extProp2;
	}
	public void setExtProp2(String extProp2) {
		this.extProp2 = extProp2;
	}
	public String getExtProp3() {
		return extProp3;
	}
	public void setExtProp3(String extProp3) {
		this.extProp3 = extProp3;
	}
	public String getExtProp4() {
		return extProp4;
	}
	public void setExtProp4(String extProp4) {
		this.extProp4 = extProp4;
	}
	public String getExtProp5() {
		return extProp5;
	}
	public void setExtProp5(String extProp5) {
		this.extProp5 = extProp5;
	}
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public String getPhotoName() {
		return photoName;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public String getPhotoCoverURL() {
		return photoCoverURL;
	}
	public void setPhotoCoverURL(String photoCoverURL) {
		this.photoCoverURL = photoCoverURL;
	}
	public String getPhotoNumberCount() {
		return photoNumberCount;
	}
	public void setPhotoNumberCount(String photoNumberCount) {
		this.photoNumberCount = photoNumberCount;
	}
	public String getPhotoCoverID() {
		return photoCoverID;
	}
	public void setPhotoCoverID(String photoCoverID) {
		this.photoCoverID = photoCoverID;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
