package com.peltetec.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * QR scanner for binding a box (camera stand-in). With no camera here it answers at once in the
 * scanner's result form: result_type 1 with result_string when the starting intent carries a
 * code in "result_string", otherwise result_type 2 (scan failed).
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("result_string");
        Intent data = new Intent();
        if (code != null) {
            data.putExtra("result_type", 1);
            data.putExtra("result_string", code);
        } else {
            data.putExtra("result_type", 2);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
