package com.chinamobile.mcloudtv.phone.util;

/**
 * Broad category of a file; UNKNOWN covers anything not listed.
 */
public enum FileType {

    IMG, // 图片
    PDF, // PDF文件
    WORD, // WORD文件
    EXCEL, // EXCEL文件
    PPT, // PPT文件
    ZIP, // ZIP等压缩文件
    UNKNOWN; // 未知文件类型

}
