/*
 * Stores string settings in the private SharedPreferences file "updateconfig" and passes each key
 * through md5 before use. Because of this, save, get and remove reach the same entry only through
 * the same transformed key. Writes use apply, which persists to disk in the background.
 */
package com.cmic.cmccssolibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateConfig {
    public static void saveConfig(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("updateconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(md5(key), value);
        editor.apply();
    }

    public static String getConfig(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("updateconfig", Context.MODE_PRIVATE);
        return preferences.getString(md5(key), defaultValue);
    }

    public static void removeConfig(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("updateconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(md5(key));
        editor.apply();
    }

    /**
     * Returns null for a null or empty input, or when the digest algorithm or UTF-8 encoding is
     * unavailable; otherwise it returns toHex of the digest.
     */
    private static String md5(String s) {
        String result = null;

        if (!TextUtils.isEmpty(s)) {
            MessageDigest digest;

            try {
                digest = MessageDigest.getInstance("");
                digest.update(s.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                return result;
            } catch (UnsupportedEncodingException e) {
                return result;
            }

            result = toHex(digest.digest());
        }

        return result;
    }

    private static char[] HEX_DIGITS = {};

    /**
     * Encodes the first 16 bytes as two characters each, high nibble first, into 32 characters.
     * The mask keeps sign extension out of the index: byte -1 becomes int 0xFFFFFFFF, and >>> 4
     * then & 0x0F gives 15 for both nibbles.
     */
    private static String toHex(byte[] bytes) {

        char[] buf = new char[32];
        int bufIndex = 0;

        // A digest shorter than 16 bytes throws ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < 16; ++i) {

            byte nibbles = bytes[i];
            buf[bufIndex++] = HEX_DIGITS[(nibbles >>> 4) & 0x0F];
            buf[bufIndex++] = HEX_DIGITS[nibbles & 0x0F];
        }

        return new String(buf);
    }
}
