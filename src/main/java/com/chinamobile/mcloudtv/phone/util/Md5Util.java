/*
 * Hashes text with MD5 in a charset chosen by the caller and returns 32 lowercase hex characters.
 */
package com.chinamobile.mcloudtv.phone.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string in a given charset, as lowercase hex.
 */
public class Md5Util {

    public static String MD5Encode(String source, String charset) {
        try {
            // A null charset uses the platform default, and an unknown charset name surfaces as
            // IllegalStateException.
            byte[] bytes = charset == null ? source.getBytes() : source.getBytes(charset);
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Uses the same masking and padding as MD5.hex, so with charset UTF-8 the result
                // equals MD5.md5Str.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
