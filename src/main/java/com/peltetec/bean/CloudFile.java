/*
 * Describes one file or folder entry in a cloud listing: paths, size, hash, several flags kept as
 * strings, and a local isCheck selection flag. It is Parcelable: writeToParcel and the Parcel
 * constructor handle the same 24 fields in the same order, and CREATOR ties them together for
 * Android. Every String field starts as empty text rather than null, so a new object reads as
 * empty until a setter or a parcel supplies values.
 */
package com.peltetec.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudFile implements Parcelable {
    /**
     * Field initializers run before this body, so each String is first set to empty and then
     * replaced by the parcel value, which is null if null was written.
     */
    protected CloudFile(Parcel in) {
        sortTime = in.readString();
        fileType = in.readInt();
        hash = in.readString();
        sortSize = in.readString();
        filePath = in.readString();
        downloadUrl = in.readString();
        isDeleted = in.readString();
        showParentPath = in.readString();
        // mediaType and fileType are plain ints; nothing here gives their values a meaning.
        mediaType = in.readInt();
        size = in.readString();
        sizeLong = in.readLong();
        isDelete = in.readString();
        id = in.readString();
        isEditName = in.readString();
        isDownLoad = in.readString();
        iconPath = in.readString();
        name = in.readString();
        md5 = in.readString();
        isUpload = in.readString();
        fileVersion = in.readString();
        createDate = in.readString();
        parentPath = in.readString();
        modifyTime = in.readString();
        // isCheck travels as one byte; any nonzero value reads back as true.
        isCheck = in.readByte() != 0;
    }

    /**
     * Android uses createFromParcel to rebuild an entry from a parcel and newArray to size arrays
     * for parceled lists.
     */
    public static final Creator<CloudFile> CREATOR = new Creator<CloudFile>() {
        @Override
        public CloudFile createFromParcel(Parcel in) {
            return new CloudFile(in);
        }

        @Override
        public CloudFile[] newArray(int size) {
            return new CloudFile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor exactly, because strings, ints and the long are
        // read by position; adding a field in only one place misaligns everything after it.
        dest.writeString(sortTime);
        dest.writeInt(fileType);
        dest.writeString(hash);
        dest.writeString(sortSize);
        dest.writeString(filePath);
        dest.writeString(downloadUrl);
        dest.writeString(isDeleted);
        dest.writeString(showParentPath);
        dest.writeInt(mediaType);
        dest.writeString(size);
        // sizeLong is written between size and isDelete, and the constructor reads it at that same
        // position.
        dest.writeLong(sizeLong);
        dest.writeString(isDelete);
        dest.writeString(id);
        dest.writeString(isEditName);
        dest.writeString(isDownLoad);
        dest.writeString(iconPath);
        dest.writeString(name);
        dest.writeString(md5);
        dest.writeString(isUpload);
        dest.writeString(fileVersion);
        dest.writeString(createDate);
        dest.writeString(parentPath);
        dest.writeString(modifyTime);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are included.
        return 0;
    }

    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSortSize() {
        return sortSize;
    }

    public void setSortSize(String sortSize) {
        this.sortSize = sortSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getShowParentPath() {
        return showParentPath;
    }

    public void setShowParentPath(String showParentPath) {
        this.showParentPath = showParentPath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getSizeLong() {
        return sizeLong;
    }

    public void setSizeLong(long sizeLong) {
        this.sizeLong = sizeLong;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsEditName() {
        return isEditName;
    }

    public void setIsEditName(String isEditName) {
        this.isEditName = isEditName;
    }

    public String getIsDownLoad() {
        return isDownLoad;
    }

    public void setIsDownLoad(String isDownLoad) {
        this.isDownLoad = isDownLoad;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Leaves the Strings empty, the numeric fields at 0 and isCheck false.
     */
    public CloudFile() {
    }

    /**
     * Each String field defaults to empty text, so its getter returns "" until a setter or a
     * parcel gives another value.
     */
    private String sortTime = "";
    private int fileType;
    private String hash = "";
    private String sortSize = "";
    private String filePath = "";
    private String downloadUrl = "";
    /**
     * isDeleted and isDelete are separate fields, each written and read at its own position.
     */
    private String isDeleted = "";
    private String showParentPath = "";
    private int mediaType;
    /**
     * size holds text and sizeLong holds a number; both are kept and parceled, and nothing here
     * derives one from the other.
     */
    private String size = "";
    private long sizeLong;
    private String isDelete = "";
    private String id = "";
    private String isEditName = "";
    private String isDownLoad = "";
    private String iconPath = "";
    private String name = "";
    private String md5 = "";
    private String isUpload = "";
    private String fileVersion = "";
    private String createDate = "";
    private String parentPath = "";
    private String modifyTime = "";

    /**
     * Builds a one-line text of named fields, with strings in single quotes, for logs and
     * debugging.
     */
    @Override
    public String toString() {
        return "CloudFile{" +
                "sortTime='" + sortTime + '\'' +
                ", fileType=" + fileType +
                ", hash='" + hash + '\'' +
                ", sortSize='" + sortSize + '\'' +
                ", filePath='" + filePath + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", isDeleted='" + isDeleted + '\'' +
                ", showParentPath='" + showParentPath + '\'' +
                ", mediaType=" + mediaType +
                ", size='" + size + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", id='" + id + '\'' +
                ", isEditName='" + isEditName + '\'' +
                ", isDownLoad='" + isDownLoad + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", name='" + name + '\'' +
                ", md5='" + md5 + '\'' +
                ", isUpload='" + isUpload + '\'' +
                ", fileVersion='" + fileVersion + '\'' +
                ", createDate='" + createDate + '\'' +
                ", parentPath='" + parentPath + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }

    /**
     * 是否被选择
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
