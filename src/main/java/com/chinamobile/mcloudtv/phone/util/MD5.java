/*
 * Hashes text with MD5 and renders the 16-byte digest as 32 hex characters.
 */
package com.chinamobile.mcloudtv.phone.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of strings (UTF-8 bytes): getMD5String gives uppercase hex, md5Str lowercase hex.
 */
public class MD5 {

    private static String hex(String source) {
        try {
            // String.valueOf makes a null source hash as the text "null" instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(source).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF makes negative bytes positive and %02x pads to two digits; for
                // example, byte 0x0A gives "0a", not "a".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5String(String source) {
        return hex(source).toUpperCase();
    }

    public static String md5Str(String source) {
        return hex(source);
    }
}
