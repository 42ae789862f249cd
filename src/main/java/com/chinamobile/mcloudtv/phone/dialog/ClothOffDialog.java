package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.chinamobile.mcloudtv.R;

/**
 * Activity form of the squirrel-game costume notice (NotClothDialog is the Dialog form of the
 * same cloth_off_dialog layout). Its close button reports RESULT_OK and closes ($1).
 */
public class ClothOffDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloth_off_dialog);
        // Touching outside does not finish it. Only the close button (RESULT_OK) or back
        // (RESULT_CANCELED) ends it.
        setFinishOnTouchOutside(false);
        findViewById(R.id.close).setOnClickListener(new ClothOffDialog$1(this));
    }
}
