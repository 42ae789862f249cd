package com.chinamobile.mcloudtv.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of files and bitmaps, as lowercase hex.
 */
public class MD5Util {

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two lowercase digits per byte, high nibble first, with the leading zero kept: 0x0A
            // gives "0a". The & 0xF drops sign bits, so byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** Hex MD5 of the file's bytes, or null if it can't be read. */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest digest = md5();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int len;
            // Reads in 8 KB chunks so a large file never sits whole in memory.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (IOException e) {
            return null;
        }
        return toHex(digest.digest());
    }

    /** The middle 16 hex digits of the MD5 of the bitmap's PNG bytes; null for no bitmap. */
    public static String getBitmapMD5_16(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The digest covers the PNG encoding, not the raw pixels. PNG is lossless, so the quality
        // value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The digest is 32 hex digits; indexes 8 to 23 are the middle 16.
        return toHex(md5().digest(out.toByteArray())).substring(8, 24);
    }
}
