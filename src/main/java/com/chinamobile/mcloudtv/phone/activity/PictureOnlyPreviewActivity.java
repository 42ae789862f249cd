/*
 * Shows one image full screen with zoom, loaded from a local file path or a URL, with an optional
 * title. Callers use the static start methods, which fill the intent extras that beforeInitView
 * reads. afterInitView makes the status bar transparent, sizes a placeholder bar to the status bar
 * height and loads the image through a Fresco controller with double-tap zoom. The back button
 * finishes the activity, and onDestroy pauses Glide requests.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.view.zoomable.DoubleTapGestureListener;
import com.chinamobile.mcloudtv.view.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

/**
 * Needs no presenter; all state comes from the three intent extras.
 */
public class PictureOnlyPreviewActivity extends BasePhoneActivity {

    /**
     * Holds either a file-system path or a URL; KEY_IS_URL tells which.
     */
    public static final String KEY_FILE_PATH = "key_file_path";

    /**
     * Defaults to false when absent, so the two-argument starter yields a file-path preview.
     */
    public static final String KEY_IS_URL = "key_is_url";
    public static final String KEY_TITLE = "key_title";

    private ImageView backButton;
    private TextView mTitleTv;
    private ZoomableDraweeView zoomableImage;

    /**
     * Null or empty means no image controller is set, and the view stays blank.
     */
    private String filePath;

    private boolean isUrl;

    private String title;

    @Override
    public int getContentLayout() {
        return R.layout.activity_picture_only_preview;
    }

    @Override
    public void beforeInitView() {
        // Extras are read here, before initView, so afterInitView can use them once the views
        // exist.
        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        isUrl = getIntent().getBooleanExtra(KEY_IS_URL, false);
        title = getIntent().getStringExtra(KEY_TITLE);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        zoomableImage = (ZoomableDraweeView) findViewById(R.id.iv_picture);
        mTitleTv = (TextView) findViewById(R.id.tv_title);

    }

    @Override
    public void afterInitView() {
        // Must run before initSystemBarLayout: content is drawn under the status bar, and the
        // placeholder bar then fills that space.
        resetSystemBar(this, false);
        CommonUtil.setAndroidNativeLightStatusBar(this, false);
        initSystemBarLayout();

        LogUtilsFile.d("PictureOnlyPreviewActivity", "afterInitView filePath:" + filePath);
        if(!TextUtils.isEmpty(filePath)){
            AbstractDraweeController controller = null;
            if(isUrl){
                controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(filePath)).build();
            }else {
                controller = Fresco.newDraweeControllerBuilder().setUri("file://" + filePath).build();
            }

            // The tap listener is attached only when an image is loaded.
            zoomableImage.setTapListener(new DoubleTapGestureListener(zoomableImage));

            zoomableImage.setController(controller);
        }

        // Without a title, the text view keeps whatever the layout sets.
        if(!TextUtils.isEmpty(title)){
            mTitleTv.setText(title);
        }

    }

    @Override
    public void bindListener() {
        // Routes through the base class, which calls onClickEvent with the back view.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing uses the application context, because this activity is being destroyed.
        if(getApplicationContext() != null){
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    /**
     * Starts a preview of a local file. The URL flag is left unset and so reads as false.
     */
    public static void startActivity(Context context, String filePath){
        Intent intent = new Intent(context, PictureOnlyPreviewActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        context.startActivity(intent);
    }

    public static void startActivityWithUrl(Context context, String url){
        Intent intent = new Intent(context, PictureOnlyPreviewActivity.class);
        intent.putExtra(KEY_FILE_PATH, url);
        intent.putExtra(KEY_IS_URL, true);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument URL starter, plus a title shown in the header.
     */
    public static void startActivityWithUrl(Context context, String url, String title){
        Intent intent = new Intent(context, PictureOnlyPreviewActivity.class);
        intent.putExtra(KEY_FILE_PATH, url);
        intent.putExtra(KEY_IS_URL, true);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * 重置状态栏
     */
    public static void resetSystemBar(Activity activity, boolean hideStatusBar) {
        // On API 21 and up, content is laid out under the status bar and the bar is made
        // transparent. Both branches choose transparency, one from a color resource and one from
        // Color.TRANSPARENT.
        if (Build.VERSION.SDK_INT >= 21){
            View decorView = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            if(hideStatusBar){
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.transparent));
            }else {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

        } else if (Build.VERSION.SDK_INT >=19) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // On API 23 and up, this second call replaces the flags set above, so LAYOUT_STABLE is
        // dropped and LIGHT_STATUS_BAR added.
        if (Build.VERSION.SDK_INT >= 23){
            View decorView = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * The placeholder bar is shown from API 19 up. Its height is set to the status bar height, so
     * content below starts beneath the transparent status bar.
     */
    private void initSystemBarLayout(){
        LinearLayout systemBar = (LinearLayout) findViewById(R.id.layout_system_bar)
                .findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= 19){
            systemBar.setVisibility(View.VISIBLE);
            int statusBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) systemBar.getLayoutParams();
            params.height = statusBarHeight;
            systemBar.setLayoutParams(params);
        }
    }
}
