package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.chinamobile.mcloudtv.R;

/**
 * "Get to know the family cloud" introduction, a dialog-styled Activity opened from the home and
 * album pages (once, on first visit) and from the guide screen. Its button closes it with
 * RESULT_OK ($1); back closes it with RESULT_CANCELED.
 */
public class FamilliarWithFamilyCloudDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_familliar_with_family_cloud_dialog);
        // Touching outside does not close it, so callers only get RESULT_OK from the button or
        // RESULT_CANCELED from back.
        setFinishOnTouchOutside(false);
        findViewById(R.id.i_know).setOnClickListener(new FamilliarWithFamilyCloudDialog$1(this));
    }
}
