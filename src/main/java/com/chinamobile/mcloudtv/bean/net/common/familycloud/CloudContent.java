/*
 * The server fields from contentID to presentHURL have getters only, except contentID and
 * contentName, which can also be set. The four list fields have setters, and all but localPath
 * also have getters. The one-argument constructor builds a row that carries only its kind, such as
 * a folder or back row, with every server field null.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import java.io.Serializable;

/**
 * A file of a family cloud as the server lists it (sizes and types as text).
 * type, state, showOption and localPath are the file list's own: type is the row kind
 * (1 floating head, 2 folder, 3 file, 4 back), state the download state, showOption
 * whether the row's options are open, localPath where the file was downloaded to.
 */
public class CloudContent implements Serializable {

    private String contentID;
    private String contentName;
    private String contentSuffix;
    /**
     * Size and type arrive as text, so sums or comparisons need parsing first; a missing or
     * unparsable value is the reader's to handle.
     */
    private String contentSize;
    private String contentType;
    private String contentDesc;
    private String createTime;
    private String lastUpdateTime;
    private String modifier;
    private String nickname;
    private String parentCatalogID;
    private String thumbnailURL;
    private String bigthumbnailURL;
    private String presentURL;
    private String presentLURL;
    private String presentHURL;
    /**
     * Defaults to 0 with the no-argument constructor, which is none of the row kinds 1 to 4, so a
     * row gets its kind only through setType or the one-argument constructor.
     */
    private int type;
    /**
     * Starts at 0 and changes only through setState.
     */
    private int state;
    private boolean showOption;
    /**
     * Has a setter but no getter, so once set it is read back only through serialization.
     */
    private String localPath;

    public CloudContent() {
    }

    public CloudContent(int type) {
        this.type = type;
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

    public String getContentSize() {
        return contentSize;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getModifier() {
        return modifier;
    }

    public String getNickname() {
        return nickname;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isShowOption() {
        return showOption;
    }

    public void setShowOption(boolean showOption) {
        this.showOption = showOption;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
