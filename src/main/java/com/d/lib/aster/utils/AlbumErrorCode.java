/*
 * String constants for album movie error codes, numbered 10001 to 10010 with one code per failure
 * kind named by its field.
 */
package com.d.lib.aster.utils;

//AlbumMovie Error code define
public class AlbumErrorCode
{
    public static String AlbumMovieErrorCode_InvalidParameters = "10001";
    public static String AlbumMovieErrorCode_TemplateInvalid = "10002";
    public static String AlbumMovieErrorCode_RequestTemplatesFail = "10003";
    public static String AlbumMovieErrorCode_DownloadMaterialFail = "10004";
    public static String AlbumMovieErrorCode_UnZipMaterialFail = "10005";
    public static String AlbumMovieErrorCode_FileNotExist = "10006";
    public static String AlbumMovieErrorCode_ExcuteJSError = "10007";
    public static String AlbumMovieErrorCode_ConvertError = "10008";
    /**
     * User cancellation has its own code, apart from the general conversion error 10008.
     */
    public static String AlbumMovieErrorCode_ConvertErrorUserCancel = "10009";
    public static String AlbumMovieErrorCode_InterError = "10010";

}
