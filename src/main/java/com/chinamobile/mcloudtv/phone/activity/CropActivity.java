/*
 * Loads an image path from the "pathUri" extra into a ClipImageLayout and returns the crop result
 * to the caller. beforeInitView normalises the path and afterInitView loads it, so the two must
 * run in that order. Confirm, cancel and back all finish with result code 3 and a "pathUri" extra:
 * the cropped Uri string on confirm, an empty string otherwise.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.cropView.ClipImageLayout;

import java.io.File;

public class CropActivity extends BasePhoneActivity {

    private ClipImageLayout clipImageLayout;
    private TextView confirmCropView;
    private TextView cancelCropView;
    /**
     * Time in milliseconds of the last accepted confirm tap; it starts at 0, so the first tap
     * always passes the two-second check.
     */
    private double lastClickTime;
    private String imagePath;

    @Override
    public int getContentLayout() {
        return R.layout.phone_crop_activity;
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        if (intent.getStringExtra("pathUri") != null) {
            if (intent.getStringExtra("pathUri").contains("///")) {
                imagePath = intent.getStringExtra("pathUri").substring(7, intent.getStringExtra("pathUri").length());
            } else {
                imagePath = intent.getStringExtra("pathUri");
            }
        }
    }

    @Override
    public void initView() {
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image);
        confirmCropView = (TextView) findViewById(R.id.true_crop);
        cancelCropView = (TextView) findViewById(R.id.cancel_crop);
    }

    @Override
    public void afterInitView() {
        // A null or empty path skips loading and only logs, leaving the crop view without an
        // image.
        if (imagePath != null && imagePath.length() != 0) {
            clipImageLayout.setUri(Uri.parse(imagePath));
        } else {
            Log.v("fwling", "pathUri == null");
        }
    }

    @Override
    public void bindListener() {
        clipImageLayout.setOnClickListener(this);
        confirmCropView.setOnClickListener(this);
        cancelCropView.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // Cancelling sends the same result code 3 as a confirm, so the caller must look at the
            // empty "pathUri" to tell them apart.
            case R.id.cancel_crop:
                Intent intent1 = new Intent(this, PersonalInfomationActivity.class);
                intent1.putExtra("pathUri", "");
                this.setResult(3, intent1);
                finish();
                break;
            case R.id.true_crop:
                long currentTime = System.currentTimeMillis();
                // A tap less than 2000 ms after the last accepted one is ignored, and
                // lastClickTime stays unchanged; for example, a tap 1500 ms later is dropped.
                long time = (long) (currentTime - lastClickTime);
                if (time < 2000) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();

                // clip() produces the cropped image's Uri, whose string form is sent back under
                // "pathUri".
                Uri uri = clipImageLayout.clip();
                Intent intent = new Intent(this, PersonalInfomationActivity.class);
                intent.putExtra("pathUri", uri.toString());
                this.setResult(3, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, PersonalInfomationActivity.class);
        intent.putExtra("pathUri", "");
        this.setResult(3, intent);
        finish();
        super.onBackPressed();
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
