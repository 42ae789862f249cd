/*
 * Decrypts AES text in ECB mode with PKCS5 padding, accepting the ciphertext as either hex or
 * Base64.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 decryption of the sign-in server's encrypted answers, given as hex (or Base64)
 * text, with a 16-character key.
 */
public class AES {

    public static String Decrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are used as the AES key as they stand, so their length must be 16,
        // 24 or 32 bytes or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
        return new String(cipher.doFinal(decode(content.trim())), Charset.forName("UTF-8"));
    }

    private static byte[] decode(String text) {
        // Even-length text made only of hex digits is read as hex; anything else is read as
        // Base64.
        if (text.length() % 2 == 0 && text.matches("[0-9A-Fa-f]+")) {
            byte[] out = new byte[text.length() / 2];
            for (int i = 0; i < out.length; i++) {
                // Each two-digit pair is parsed in base 16 and the cast keeps the low 8 bits; for
                // example, "ff" parses to 255 and becomes byte -1.
                out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return out;
        }
        return Base64.decode(text, Base64.DEFAULT);
    }
}
