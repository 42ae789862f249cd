package com.chinamobile.mcloudtv.utils;

/**
 * A local file or folder in the file picker. itemType is TYPE_FILE (0) or TYPE_FOLDER (1); the
 * search fields mark where the search keyword sits in the name.
 */
public class FileInfo {

    /**
     * FileLoader sorts folders first by comparing these values, so TYPE_FOLDER must stay greater
     * than TYPE_FILE.
     */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_FOLDER = 1;

    private String fileName;
    private String filePath;
    private long fileSize;
    private long date;
    private int itemType;
    private boolean selected;
    private int searchIndex;
    private String searchKeyWord;
    private int position;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Package-private, so only code in this package can set size and date.
     */
    void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /** Last-modified time in ms. */
    public long getDate() {
        return date;
    }

    void setDate(long date) {
        this.date = date;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    /** Scroll position saved for a folder while the user is inside a sub-folder. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The extension after the last dot, as written, or "" when there is none. */
    public String getSuffix() {
        // Examples: "photo.JPG" gives "JPG", "a.tar.gz" gives "gz", ".nomedia" gives "nomedia",
        // while "notes." and a null name give "".
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public String getContentSuffix() {
        return getSuffix();
    }

    /** A local file is its own thumbnail. */
    public String getBigthumbnailURL() {
        return filePath;
    }
}
