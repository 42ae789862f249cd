/*
 * Bundles the fields of a file-list request: sign-login, cloud and file ids, file path, the count
 * and page paging values, data source and file type. There are no setters or getters, so every
 * value is fixed by the constructor.
 */
package com.peltetec.params;

public class FileListParams {

    /**
     * signLogin : string
     * cloudId : string
     * fileId : string
     * filePath : string
     * fileCount : 0
     * page : 0
     * dataSource : string
     * fileType : 0
     */

    String signLogin;
    String cloudId;
    String fileId;
    String filePath;
    int fileCount;
    int page;
    String dataSource;
    int fileType;

    public FileListParams(String signLogin, String cloudId, String fileId, String filePath, int fileCount, int page, String dataSource, int fileType) {
        this.signLogin = signLogin;
        this.cloudId = cloudId;
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileCount = fileCount;
        this.page = page;
        this.dataSource = dataSource;
        this.fileType = fileType;
    }
}
