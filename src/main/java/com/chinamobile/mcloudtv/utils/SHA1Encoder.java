package com.chinamobile.mcloudtv.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a string's UTF-8 bytes, as lowercase hex.
 */
public class SHA1Encoder {

    public static String encode(String source) {
        try {
            return MD5Util.toHex(MessageDigest.getInstance("SHA-1").digest(source.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
