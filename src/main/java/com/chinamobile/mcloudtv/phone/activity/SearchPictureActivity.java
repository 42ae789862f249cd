/*
 * Picture-search screen: the search button opens a bottom popup with camera, gallery and cancel
 * choices. The camera path uses EasyPermissions to check CAMERA and storage, saves the shot to a
 * fixed head.jpg under PictureSelector/CameraImage and, on TAKE_PICTURE, hands that file's Uri to
 * ClipAndUploadActivity. The gallery path opens PictureSelector for single-image cropping and logs
 * what comes back under PICK_PICTURE. The @AfterPermissionGranted methods run again after the user
 * grants permission, because onRequestPermissionsResult forwards results to EasyPermissions.
 * popupWindow holds the open popup, and while it is showing the window behind it is dimmed.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.weldabex.updownloadlib.util.FileUtils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.util.ActivityResultHelper;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SearchPictureActivity extends BasePhoneActivity {
    private static final int REQUEST_STORAGE_PERMISSION = 1000;
    private static final int REQUEST_CAMERA_PERMISSION = 0x1001;
    /**
     * Directory of the camera output file; set when the camera starts and rebuilt in
     * onActivityResult if it is null.
     */
    private String mPath;
    private static final int PICK_PICTURE = 2;
    private static final int TAKE_PICTURE = 1;
    public static final int PICK_CAMERA = 200;
    public static final int PICK_READ = 300;
    /**
     * Static and public, so its value is shared by every instance; the camera choice sets it to 1.
     */
    public static int CROP_FLAG = 1;
    private LinearLayout searchButton;
    private TextView searchText;
    private PopupWindow popupWindow;
    private TopTitleBar titleBar;
    @Override
    public int getContentLayout() {
        return R.layout.activity_search_picture;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        searchButton = findViewById(R.id.bt_search);
        searchText=findViewById(R.id.tv_search_picture_one);
        titleBar=findViewById(R.id.top_title_bar);
    }

    @Override
    public void afterInitView() {

        setSearchHint();
    }

    private void setSearchHint() {
        SpannableString spannableString=new SpannableString(getString(R.string.search_picture_text));
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#1F1F1F"));
        // Colours characters 7 to 12 (the end index 13 is exclusive); the hint string must be at
        // least 13 characters long, or setSpan throws.
        spannableString.setSpan(foregroundColorSpan,7,13,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        searchText.setText(spannableString);
    }

    @Override
    public void bindListener() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new PopupWindow and keeps only the latest one in popupWindow.
                popupWindow=showPopFromBottom();

            }
        });
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    public void openImageLib() {
        // The popup is dismissed first; when the method runs again after a grant, the popup is
        // already gone and dismissPopup does nothing.
        dismissPopup();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //启动相册
            openPictureSelector();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_read_title),
                    REQUEST_STORAGE_PERMISSION, perms);
        }

    }

    /**
     * 打开相册
     */
    private void openPictureSelector() {
        // Requests one image with a crop frame the user can drag; the picked media comes back in
        // onActivityResult under PICK_PICTURE.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//图片PictureMimeType.ofImage()
                .enableCrop(true)// 是否裁剪 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
				.showCropFrame(true)
                .selectionMode(1)// 单选
                .forResultSearch(PICK_PICTURE);//结果回调onActivityResult code
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK)  {
            // 图片选择结果回调
            if (requestCode == PICK_PICTURE) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Gallery results are only written to the log; nothing else is done with them.
                for (LocalMedia media : selectList) {
                    Log.i("SearchPicture", media.toString());
                }
            }else if (requestCode == TAKE_PICTURE){

                // Rebuilds the path of the capture file that startOpenCamera set as EXTRA_OUTPUT.
                // A recreated screen no longer holds mPath, so the same directory is set again.
                if (mPath == null) {
                    mPath = Environment.getExternalStorageDirectory().getPath() + "/PictureSelector/CameraImage/";
                }
                // Must name the same head.jpg that startOpenCamera passed as EXTRA_OUTPUT, or the
                // crop screen gets a different file.
                File file = new File(mPath+ "/head.jpg");
                Intent intent = new Intent(SearchPictureActivity.this, ClipAndUploadActivity.class);
                Uri uri = Uri.fromFile(file);
                // The crop step's result callback is empty, so the flow ends here after launching
                // ClipAndUploadActivity.
                ClipAndUploadActivity.goToClipActivity(SearchPictureActivity.this, uri, new ActivityResultHelper.Callback() {
                    @Override
                    public void onActivityResult(int requestCode, Intent data) {

                    }
                });
            }
        }

    }
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSION)
    private void startOpenCamera() {
        // Both camera and storage access are needed, because the capture is written to external
        // storage rather than returned in the Intent.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 检测是否有权限
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intentPhoto = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);


                mPath = Environment.getExternalStorageDirectory()
                        .getPath() + "/PictureSelector/CameraImage/";

                // 创建目录
                File fileDir = new File(mPath);
                // If the directory cannot be created, an IllegalStateException is thrown rather
                // than sending the camera to a path that does not exist.
                if (!FileUtils.mkdirs(fileDir, true)) {
                    throw new IllegalStateException("创建目录失败");
                }
                // The directory must end with a slash; a path without one throws
                // IllegalArgumentException before the camera is started.
                if (!mPath.endsWith("/")) {
                    throw new IllegalArgumentException("目录:" + mPath
                            + "      必须以 : /  结尾");
                }

                // A fixed file name means each capture overwrites the one before.
                File fileHead = new File(mPath, "head.jpg");
                intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileHead));
                // TAKE_PICTURE routes the result to the crop step.
                startActivityForResult(intentPhoto, TAKE_PICTURE);
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, getString(R.string.permission_read_title),
                        REQUEST_CAMERA_PERMISSION, perms);
            }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    /**
     * Changes the activity window's alpha: 0.5 dims the screen behind the popup and 1.0 restores
     * it.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    public PopupWindow showPopFromBottom() {
        View view = LayoutInflater.from(this).inflate(R.layout.phone_upload_single_pic_dialog, null);
        PopupWindow menuWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.rl_take_photo).setOnClickListener(new PopupClickListener());
        view.findViewById(R.id.rl_photo_lib).setOnClickListener(new PopupClickListener());
        view.findViewById(R.id.tv_cancel).setOnClickListener(new PopupClickListener());
        // Dimming is undone only by the dismiss listener, so every way of closing the popup brings
        // the full alpha back.
        setBackgroundAlpha(0.5f);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        // A background drawable and focus let an outside touch or the back key close the popup,
        // which also triggers the alpha reset.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.setFocusable(true);
        menuWindow.setAnimationStyle(R.style.take_photo_anim);
        // Full width, anchored to the bottom-left of container_view, and slides in with the
        // take_photo_anim style.
        menuWindow.showAtLocation((View) findViewById(R.id.container_view), Gravity.BOTTOM | Gravity.LEFT,
                0, 0);
        return menuWindow;
    }

    private class PopupClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_take_photo:
                    // The camera choice dismisses the popup itself, while the gallery choice
                    // relies on openImageLib to do it.
                    dismissPopup();
                    startOpenCamera();
                    CROP_FLAG = 1;
                    break;
                case R.id.rl_photo_lib:
                    openImageLib();
                    break;
                case R.id.tv_cancel:
                    dismissPopup();
                    break;

            }
        }
    }
}
