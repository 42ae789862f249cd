/*
 * Formatting and conversion helpers: byte counts become short strings with a unit, bytes convert
 * to and from lowercase hex text, byte arrays are concatenated, and bytes are decoded with a named
 * charset. The methods are static and independent, and they keep no state.
 */
package com.chinamobile.mcloudtv.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

/**
 * 工具方法
 */

public class DataUtil {
    /** 格式化数据 **/
    public static String formatSize(float size) {
        String unit;
        // A value below 1024 gets the unit "B" without any division; from 1024 upward it is
        // divided by 1024 for each step up to K, M and G.
        if (size >= 1024) {
            // For example, 1536 becomes 1.5 with the unit K, and 1048576 becomes 1 with the unit
            // M.
            unit = "K";
            size = size / 1024.0f;
            if (size >= 1024) {
                unit = "M";
                size = size / 1024.0f;
            }
            if (size >= 1024) {
                unit = "G";
                size = size / 1024.0f;
            }
        } else {
            unit = "B";
        }

        // The pattern keeps at most two decimals and drops trailing zeros, so 2.50 prints as "2.5"
        // and 3.00 as "3".
        DecimalFormat formatter = new DecimalFormat("#0.##");
        StringBuilder sb = new StringBuilder(formatter.format(size));
        if (unit != null)
            sb.append(unit);

        return sb.toString();
    }

    /** 格式化显示数据,其余为 M或 G **/
    public static String formatMBSize(float size) {
        // The input is taken as megabytes. Values of 1024 and above become G, so 2048 gives "2G"
        // and 500 gives "500M".
        String unit = "M";
        if (size >= 1024) {
            size = size / 1024.0f;
            unit = "G";
        }

        // At most one decimal is kept and a trailing zero is dropped.
        DecimalFormat formatter = new DecimalFormat("#0.#");
        StringBuilder sb = new StringBuilder(formatter.format(size));
        if (unit != null)
            sb.append(unit);

        return sb.toString();
    }


    /**将byte数组转为16进制的字符串*/
    public static String bytesToHexString(byte[] bytes) {

        StringBuilder stringBuilder = new StringBuilder("");
        // Null and empty arrays both return null rather than an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        } else {
            for (int i = 0; i < bytes.length; i++) {
                // Masking turns a signed byte into 0 to 255, so -1 becomes 255 and prints as "ff".
                int ch = bytes[i] & 0xff;
                String hex = Integer.toHexString(ch);
                // Pads single digits so that every byte takes two characters: 10 becomes "0a".
                if (hex.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hex);
            }

            return stringBuilder.toString();
        }

    }


    /**将16进制的字符串转换为byte数组*/
    public static byte[] hex2Byte(String hex) {
        // Reads the string in pairs, so an odd trailing character is ignored. "0aff" gives {10,
        // -1}, because byteValue wraps 255 to -1, and a non-hex pair throws NumberFormatException.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }


    /**合并byte数组*/
    public static byte[] mergeBytes(byte[]... byteArrayList){
        int byteLength = byteArrayList.length;
        int length = 0;
        // The first pass sizes the result and the second pass copies each array in argument order
        // at a running offset.
        for (byte[] byte1 :byteArrayList){
            length = length+byte1.length;
        }
        byte[] data = new byte[length];
        int offset = 0;
        for (int i = 0;i<byteLength;i++){
            System.arraycopy(byteArrayList[i],0,data,offset,byteArrayList[i].length);
            offset= offset + byteArrayList[i].length;
        }

        return data;
    }


    /**byte 转 string*/
    public static String byte2String(byte[] bytes, String enc){
        String str_dl= null;
        try {
            // If the charset name is not supported, the exception is printed and null is returned.
            str_dl = new String(bytes, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str_dl;
    }


}
