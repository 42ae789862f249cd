/*
 * Holds one entry of the picker's lists: a local file's path, kind, size and timing as read from
 * MediaStore, plus the selection, compression and crop state set later, and an optional cloud
 * ContentInfo. Every field is a plain getter and setter pair with no checks, so a pseudo entry
 * carries a null path and zero sizes, and code reading an entry should test isSection, isAddtion
 * or the picture type first. The loader's camera tile is marked only by the picture type
 * "add_pic", not by addtion. Being Serializable, it can sit in the Serializable EventEntity's
 * media list.
 */
package com.chinamobile.mcloudtv.phone.entity;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * One local picture, video or audio file as the picker lists it. The picker's flat grid list also
 * holds two kinds of pseudo entries: date section headers (isSection, with sectionTxt and the
 * number of media in the section as imageNum) and the "add" tile of the apply screen (isAddtion).
 */
public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private String cutPath;
    /**
     * Length as read from MediaStore's duration column; 0 for pictures and whenever the column is
     * absent or null.
     */
    private long duration;
    /**
     * Milliseconds since the epoch: LocalMediaLoader multiplies MediaStore's DATE_ADDED seconds by
     * 1000, so 1,600,000,000 s becomes 1,600,000,000,000 ms.
     */
    private long createTime;
    /**
     * Same instant as createTime; the constructor leaves it null and the loader sets it right
     * after.
     */
    private Date createDate;
    private boolean isChecked;
    private boolean isCut;
    /**
     * Public as well as behind getPosition and setPosition; both reach the same field.
     */
    public int position;
    private int num;
    /**
     * LocalMediaLoader sets this to the loader's own kind (0 all, 1 images, 2 videos, 3 audio),
     * not to this file's kind; in a mixed list, PictureMimeType.isPictureType(pictureType) tells a
     * video from a picture.
     */
    private int mimeType;
    /**
     * A MIME string such as "image/jpeg" or "video/mp4", or "add_pic" on the loader's camera tile.
     */
    private String pictureType;
    private boolean compressed;
    /**
     * Pixel size from MediaStore's width and height columns, 0 when the query gave none.
     */
    private int width;
    private int height;
    private boolean section;
    private String sectionTxt;
    /**
     * On a section header, the number of media under that day; the loader counts it up as it adds
     * each one.
     */
    private int imageNum;
    private boolean addtion;
    private ContentInfo contentInfo;
    private String musicName;
    private String contentDesc;

    public LocalMedia() {
    }

    /**
     * Fills the fields the loader reads from MediaStore; createDate, the selection state and the
     * pseudo-entry flags keep their defaults.
     */
    public LocalMedia(String path, long duration, long createTime, int mimeType, String pictureType,
                      int width, int height) {
        this.path = path;
        this.duration = duration;
        this.createTime = createTime;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    /** A date section header of the picker grid. */
    public static LocalMedia section(String sectionTxt, int imageNum) {
        // Every field but the three section ones stays default, so a header's path and picture
        // type are null.
        LocalMedia media = new LocalMedia();
        media.section = true;
        media.sectionTxt = sectionTxt;
        media.imageNum = imageNum;
        return media;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSection() {
        return section;
    }

    public void setSection(boolean section) {
        this.section = section;
    }

    public String getSectionTxt() {
        return sectionTxt;
    }

    public void setSectionTxt(String sectionTxt) {
        this.sectionTxt = sectionTxt;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public boolean isAddtion() {
        return addtion;
    }

    public void setAddtion(boolean addtion) {
        this.addtion = addtion;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    /** The title of an audio file (its name without extension when MediaStore has none). */
    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    /** The description the user typed for the upload. */
    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    @Override
    public String toString() {
        // Only a subset of the fields, for logging.
        return "LocalMedia{path='" + path + "', pictureType='" + pictureType + "', duration=" + duration
                + ", num=" + num + ", section=" + section + "}";
    }
}
