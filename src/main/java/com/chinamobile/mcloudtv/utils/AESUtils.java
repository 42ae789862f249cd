package com.chinamobile.mcloudtv.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) encryption of a string with the app's 16-byte key, as Base64 without
 * line breaks.
 */
public class AESUtils {

    private static final byte[] KEY = "mcloudtv-album-k".getBytes(Charset.forName("UTF-8"));

    public static String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // ECB takes no IV, so with this fixed key the same content always gives the same Base64
        // string.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        byte[] out = cipher.doFinal(content.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
