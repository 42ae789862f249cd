/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of key as
 * the AES key.
 */
package com.d.lib.aster.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens a template script: Base64 text of AES (ECB, PKCS5 padding) under a 16-character key.
 */
public class AesUtil {

    public static String decrypt(String encrypted, String key) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(utf8), "AES"));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), utf8);
        } catch (Exception e) {
            Log.e("AesUtil", "decrypt failed: " + e.getMessage());
            return null;
        }
    }
}
