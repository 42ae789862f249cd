/*
 * Holds server error codes as string constants and turns a code into a Chinese message for a
 * failed upload or download. Both lookups switch on the code string. They give specific text for a
 * handful of codes and a generic failure text for all others. The instance methods read only the
 * constants, so any instance returns the same answers.
 */
package com.chinamobile.mcloudtv.exception;

public class AlbumApiErrorCode {
    public static final String NO_ALBUM = "1809010021";

    public static final String NO_INTERFACE_NAME = "1809112404";

    public static final String NO_SPACE = "1809010017";

    public static final String OUT_INTERFACE_ERR = "1809010016";

    public static final String ALBUM_IS_EXIST = "1809010113";

    public static final String FAMILY_HAD_DELETE = "1809012303";

    public static final String SERVICE_ERROR = "1809112500";

    public static final String INFORMATION_WRONG = "200050401";

    public static final String OPERATION_OFTEN = "200050437";

    public static final String PASSWORD_WRONG = "9432";

    public static final String DB_ERROR = "1809000001";

    public static final String PARAM_ERROR = "1809010001";

    public static final String REQUEST_DATE_ERROR = "E000004";

    public static final String CONNECT_FAIL = "1809010004";

    public static final String SERVER_ERROR_NORMAL = "1809010012";

    public static final String SERVER_ERROR_FILE = "1809010013";

    public static final String SERVER_ERROR_CATALOG = "1809010014";

    public static final String SEP_ERROR_COMM = "1809010015";

    public static final String PARAM_ERROR_COMM = "1809111400";

    /**
     * PARAM_ERROR_COMM and BE_DELETE hold the same code, so a single switch can use only one of
     * them as a case label. Listing both would not compile.
     */
    public static final String BE_DELETE = "1809111400";

    public static final String FILE__no_exit = "0009111402";

    public static final String FILE_catalog_no_exit = "1809111402";

    public static final String CAIYUN_BUSINESS_CLOSE = "1809011126";

    public static final String TOKEN_FAILURE = "1809010036";

    public static final String LIMIT_TO_ADD = "1809010141";

    public static final String LIMIT_TO_CREATER = "1809010142";

    public static final String CREATOR_NOT_QUIT = "1809010114";

    public static final String NO_AUTH_DEL = "1809010115";

    public static final String NO_USER_OR_ALBUM = "1809010116";

    public static final String NO_USER = "1809010117";

    public static final String NO_GUID = "1809010118";

    public static final String FILE_SIZE_OVER_LIMIT = "1809011201";

    public static final String AUTHORIZATION_FAILED = "1809111401";

    public static final String OTHER_ERROR = "1809099999";

    public static final String CLIENT_ERROR = "1809010011";

    public static final String NOT_CLOUD_MEMBER = "1809011501";

    public static final String TIME_OUT = "1809120003";

    public static final String SENSITIVE_CONTENT = "1809012000";


    /**
     * Returns the upload message for a code. A string switch compares codes with equals, and a
     * null code throws NullPointerException. Codes that are not listed, such as TOKEN_FAILURE
     * "1809010036", fall to the default and get the generic upload-failed text.
     */
    public String getExceptionMsg(String code){
        switch (code){
            case NO_SPACE:
                //用户空间已满;
                return "用户空间已满";
            case FAMILY_HAD_DELETE:
                //家庭已被删除，无法上传
                return "家庭已被删除，无法上传";
            case BE_DELETE:
                //相册已被删除，无法上传
                return "相册已被删除，无法上传";
            // NO_USER_OR_ALBUM gets the same album-deleted text as BE_DELETE.
            case NO_USER_OR_ALBUM:
                //相册已被删除，无法上传
                return "相册已被删除，无法上传";
            case FILE_catalog_no_exit:
                //文件已被删除，无法上传
                return "文件已被删除，无法上传";
            // Only the upload lookup handles this code and FILE_SIZE_OVER_LIMIT. The download
            // lookup sends both to its default.
            case SENSITIVE_CONTENT:
                return "该文件名称带有敏感词，上传失败";
            case FILE_SIZE_OVER_LIMIT:
                //超过上传文件最大限制
                return "超过上传文件最大限制";
                default:
                    return "上传失败";
        }
    }



    /**
     * Download counterpart that follows the same pattern and the same null rule. For example,
     * SENSITIVE_CONTENT has no case here and yields the generic download-failed text.
     */
    public String getExceptionMsgForDownload(String code){
        switch (code){
            case NO_SPACE:
                //用户空间已满;
                return "用户空间已满";
            case FAMILY_HAD_DELETE:
                //家庭已被删除，无法下载
                return "家庭已被删除，无法下载";
            case BE_DELETE:
                //相册已被删除，无法下载
                return "相册已被删除，无法下载";
            case NO_USER_OR_ALBUM:
                //相册已被删除，无法下载
                return "相册已被删除，无法下载";
            case FILE_catalog_no_exit:
                //文件已被删除，无法下载
                return "文件已被删除，无法下载";
            default:
                return "下载失败";
        }
    }

}
