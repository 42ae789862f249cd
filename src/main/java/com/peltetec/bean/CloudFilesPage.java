/*
 * Holds one page of a cloud directory listing: the paging counters, the current path and file
 * name, string flags for folder creation, upload and deletion, and the CloudFile entries on that
 * page. It has no logic beyond getters and setters.
 */
package com.peltetec.bean;

import java.util.List;

public class CloudFilesPage {
    /**
     * Only id and currentFileName default to empty text; the other strings start as null and the
     * ints start at 0.
     */
    private String id = "";
    private String isCreateFolder;
    /**
     * maxPage and currentPage are stored as given, with no range check against each other.
     */
    private int maxPage;
    private String showParentPath;
    private String currentPath;
    private String currentFileName = "";
    private String isUpload;
    private int currentPage;
    private String isDeleted;
    /**
     * Stays null until setFileList is called; nothing here creates an empty list.
     */
    private List<CloudFile> fileList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsCreateFolder() {
        return isCreateFolder;
    }

    public void setIsCreateFolder(String isCreateFolder) {
        this.isCreateFolder = isCreateFolder;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public String getShowParentPath() {
        return showParentPath;
    }

    public void setShowParentPath(String showParentPath) {
        this.showParentPath = showParentPath;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public String getCurrentFileName() {
        return currentFileName;
    }

    public void setCurrentFileName(String currentFileName) {
        this.currentFileName = currentFileName;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public List<CloudFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<CloudFile> fileList) {
        this.fileList = fileList;
    }
}
