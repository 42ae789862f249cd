package com.peltetec.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * QR scanner for binding a box (camera stand-in): the camera opens no device here; each preview
 * frame handed to handleFrame is decoded with zxing, and the first QR code found ends the screen
 * in the scanner's result form: result_type 1 with the text in result_string.
 */
public class CaptureActivity extends Activity {

    /**
     * One reader serves every frame; the reset below clears its state after each attempt, found or
     * not.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Where the camera preview would show.
        setContentView(new SurfaceView(this));
    }

    /** Decodes one preview frame (YUV/NV21, luminance plane first); returns whether a code was found. */
    public boolean handleFrame(byte[] yuv, int width, int height) {
        Result result;
        try {
            // Only the first width*height bytes are read, as luminance; the colour data after them
            // is ignored. The crop is the whole frame, unmirrored.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            // No code in this frame, so the screen stays open for the next one.
            return false;
        } finally {
            reader.reset();
        }
        Intent data = new Intent();
        data.putExtra("result_type", 1);
        data.putExtra("result_string", result.getText());
        setResult(RESULT_OK, data);
        finish();
        return true;
    }
}
