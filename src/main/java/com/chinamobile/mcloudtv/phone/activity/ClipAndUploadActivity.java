/*
 * Lets the user crop an image passed in as the intent's data URI, then opens the search result
 * page with the cropped picture. The base activity's hooks split the setup: beforeInitView reads
 * the clip type, initView finds the views, afterInitView configures them and bindListener wires
 * the clicks. On confirm, saveClippedBitmap writes the crop to a cache file and hands its URI to
 * openResultPage, which closes both this page and the picture selection page. The reset button
 * stays disabled and grey until the clip view reports a picture change, and it is disabled again
 * after each reset.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.ClipViewLayout;
import com.chinamobile.mcloudtv.phone.presenter.ClipAndUploadPresenter;
import com.chinamobile.mcloudtv.phone.util.ActivityResultHelper;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipAndUploadActivity extends BasePhoneActivity implements View.OnClickListener {

    /**
     * Intent extra key for the clip type; getClipIntent always puts 3, and beforeInitView falls
     * back to 1 when the extra is absent.
     */
    public static final String TYPE = "type";
    public static final String AI_ALBUM_IMAGE_ID = "AI_album_image_id";
    private static final String TAG = "ClipImageActivity";
    private ClipViewLayout clipViewLayout;
    private ImageView backView;
    private LinearLayout cancelButton, confirmButton;
    private TextView cancelText;
    /**
     * Clip type read from the TYPE extra, applied to clipViewLayout in both afterInitView and
     * onResume.
     */
    private int mType;
    /**
     * Written by saveClippedBitmap and read by openResultPage, so it must be set before the result
     * page is opened.
     */
    private Uri croppedUri;
    /**
     * Request code used by the overload without a callback; the calling activity matches it in its
     * own onActivityResult.
     */
    public static final int REQ_CLIP_AVATAR = 50;

    private ClipAndUploadPresenter presenter;

    /**
     * Does nothing when uri is null; the result arrives through the ActivityResultHelper callback
     * rather than the caller's onActivityResult.
     */
    public static void goToClipActivity(FragmentActivity activity, Uri uri, ActivityResultHelper.Callback callback) {
        if (uri != null) {
            Intent intent = getClipIntent(activity, uri);
            ActivityResultHelper.init(activity).startActivityForResult(intent, callback);
        }
    }
    /**
     * Unlike the callback overload, this has no null check, so a null uri starts the page with no
     * image data.
     */
    public static void goToClipActivity(FragmentActivity activity, Uri uri) {
        activity.startActivityForResult(getClipIntent(activity, uri), REQ_CLIP_AVATAR);
    }

    @NonNull
    public static Intent getClipIntent(FragmentActivity activity, Uri uri) {
        Intent intent = new Intent();
        intent.setClass(activity, ClipAndUploadActivity.class);
        intent.putExtra(TYPE, 3);
        intent.setData(uri);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_clip_and_upload;
    }

    @Override
    public void beforeInitView() {
        mType = getIntent().getIntExtra(TYPE, 1);
        Log.i(TAG, "onCreate: mType =" + mType);
    }

    @Override
    public void initView() {
        initStatusBarPadding();
        clipViewLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout);
        backView = (ImageView) findViewById(R.id.iv_back);
        cancelButton = (LinearLayout) findViewById(R.id.btn_cancel);
        confirmButton = (LinearLayout) findViewById(R.id.bt_ok);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
    }

    /**
     * Adds a white view as tall as the status bar to the decor view, then makes the first content
     * child fit system windows so the layout is padded below the status bar instead of drawn under
     * it.
     */
    private void initStatusBarPadding() {
        ((ViewGroup) getWindow().getDecorView()).addView(createStatusBarView(this));
        ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(contentView, true);
        contentView.setClipToPadding(true);
    }

    private View createStatusBarView(Activity activity) {
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
        return statusBarView;
    }

    private void showSystemBar() {
        View view = findViewById(R.id.ll_system_bar);
        view.setVisibility(View.VISIBLE);
    }


    @Override
    public void afterInitView() {
        clipViewLayout.setClipType(mType);
        // Reset starts disabled with grey text; only the picture-changed listener in bindListener
        // enables it.
        cancelButton.setEnabled(false);
        cancelText.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel:
                // Reset works only on KitKat and above; on older versions the tap is ignored and
                // the button stays enabled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Reloads the original picture from the intent data, discarding the user's
                    // zoom and move, so there is nothing left to reset.
                    clipViewLayout.initSrcPic(getIntent().getData());
                    cancelButton.setEnabled(false);
                    cancelText.setTextColor(Color.parseColor("#999999"));
                }
                break;
            case R.id.bt_ok: {
                saveClippedBitmap();
            }
            break;
        }
    }

    private void saveClippedBitmap() {
        Bitmap zoomedCropBitmap = clipViewLayout.clip();

        // A null clip leaves the user on this page with nothing written.
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }

        // The millisecond timestamp gives each confirm its own file name, e.g.
        // cropped_1700000000000.jpg in the app cache directory.
        croppedUri = Uri.fromFile(new File(getCacheDir(), "cropped_"
                + System.currentTimeMillis() + ".jpg"));

        if (croppedUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(croppedUri);
                if (outputStream != null) {
                    // JPEG at quality 90; the stream is closed in finally whether or not
                    // compression ran.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + croppedUri, ex);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached after both the success and the IOException paths, once the stream is closed.
            openResultPage();
        }
    }

    /**
     * Starts the result page with the cropped file URI, then finishes the selection page and this
     * page, so going back from the result does not return to either.
     */
    private void openResultPage() {
        Intent intent = new Intent();
        intent.setClass(this, SearchPictureResultActivity.class);
        intent.setData(croppedUri);
        startActivity(intent);
        // 关闭上一个选择图片页面
        UploadSelectPictureActivity.finishActivity();
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility, clip type and source image are set again on every resume, not only the
        // first.
        clipViewLayout.setVisibility(View.VISIBLE);
        clipViewLayout.setClipType(mType);
        clipViewLayout.setImageSrc(getIntent().getData());
    }


    @Override
    public void bindListener() {

        backView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Any change to the picture enables reset and turns its text white.
        clipViewLayout.setOnPictureChangedListener(new ClipViewLayout.OnPictureChangedListener() {
            @Override
            public void onChange() {
                cancelButton.setEnabled(true);
                cancelText.setTextColor(Color.parseColor("#ffffff"));
            }
        });
    }

}
