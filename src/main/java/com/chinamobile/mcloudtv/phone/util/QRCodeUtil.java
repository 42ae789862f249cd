package com.chinamobile.mcloudtv.phone.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes with a logo in the middle.
 */
public class QRCodeUtil {

    /**
     * A size x size QR code of content (high error correction, so the logo over its centre fifth
     * doesn't spoil it); null if it can't be encoded.
     */
    public static Bitmap createQRCodeWithLogo6(String content, int size, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone instead of the usual four, so the code fills more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Empty content or a negative size throws IllegalArgumentException, which also gives
            // null.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The writer scales the matrix to the requested size, so it is size x size.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The copy makes the bitmap mutable, so the canvas can draw the logo onto it.
        Bitmap out = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null) {
            // Example: size 500 gives a 100-pixel logo from 200 to 300 on both axes.
            int logoSize = size / 5;
            int left = (size - logoSize) / 2;
            new Canvas(out).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return out;
    }
}
