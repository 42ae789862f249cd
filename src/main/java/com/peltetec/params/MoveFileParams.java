/*
 * Carries every value a move or copy request needs: the sign-login value, the source and target
 * token ids, the source file ids, names, types and paths, the target file id, name and path, and
 * the parent paths shown on each side. It also carries size data and media types, plus a parent
 * path and a flag. Each of these values, including sizes and sortSizes, is kept as a String rather
 * than a number or a list. The only constructor sets every field, and the class has no accessors.
 */
package com.peltetec.params;

/**
 * 移动、复制文件参数
 *
 */

public class MoveFileParams {

    /**
     * signLogin : SIGN_LOGIN_PLACEHOLDER
     * fTokenId : 1536206187879301444
     * tTokenId : 1536206187879301444
     * fFileIds : uid:412035,syncFileId:1537886694655140060
     * fFileNames : 119c867e74c2d5e7_1537886037.txt,20180926112734538577.txt
     * fFileTypes : F,F
     * fFilePaths : F:/001/119c867e74c2d5e7_1537886037.txt,F:/001/20180926112734538577.txt
     * tFileId : 75903ceb07a00349cbfbac47177c4005
     * tFileName : /recvFile
     * tFilePath : /recvFile
     * fShowParentPath : F:/001/
     * tShowParentPath : /recvFile
     * sortSizes : [{"value":"119c867e74c2d5e7_1537886037.txt","sortSize":3055},{"value":"20180926112734538577.txt","sortSize":5}]
     * sizes : 3060,5
     * mediaTypes : 1
     * parentPath : https://beta.xiazaiba.com/e42f6bda14e0d39609d77d97124a1706/BaiduNetdiskWP_201202082051062.exe
     */

    private String signLogin;
    private String fTokenId;
    private String tTokenId;
    private String fFileIds;
    private String fFileNames;
    private String fFileTypes;
    private String fFilePaths;
    private String tFileId;
    private String tFileName;
    private String tFilePath;
    private String fShowParentPath;
    private String tShowParentPath;
    private String sortSizes;
    private String sizes;
    private String mediaTypes;
    private String parentPath;

    /**
     * The constructor always assigns flag from its argument, so this initializer is replaced on
     * construction; callers pass DEFAULT to send "0".
     */
    private String flag = DEFAULT;

    /**
     * DEFAULT is a static compile-time constant, so the instance field above may refer to it even
     * though it is declared later.
     */
    public static final String DEFAULT = "0";

    public MoveFileParams(String signLogin, String fTokenId, String tTokenId, String fFileIds, String fFileNames, String fFileTypes, String fFilePaths, String tFileId, String tFileName, String tFilePath, String fShowParentPath, String tShowParentPath, String sortSizes, String sizes, String mediaTypes,String parentPath,String flag) {
        this.signLogin = signLogin;
        this.fTokenId = fTokenId;
        this.tTokenId = tTokenId;
        this.fFileIds = fFileIds;
        this.fFileNames = fFileNames;
        this.fFileTypes = fFileTypes;
        this.fFilePaths = fFilePaths;
        this.tFileId = tFileId;
        this.tFileName = tFileName;
        this.tFilePath = tFilePath;
        this.fShowParentPath = fShowParentPath;
        this.tShowParentPath = tShowParentPath;
        this.sortSizes = sortSizes;
        this.sizes = sizes;
        this.mediaTypes = mediaTypes;
        this.parentPath = parentPath;
        this.flag = flag;
    }
}
