/*
 * Lets the user either pick existing media from a gallery screen or take a new photo with the
 * system camera. Every click on either option first runs checkPermissions, and the action starts
 * only when storage-read and camera permissions are both already granted. If either is missing, a
 * permission request is launched instead and that click ends there. The camera path creates an
 * output file, keeps it in cameraFile and cameraPath, and passes a content or file Uri for it to
 * the camera app; the gallery path opens a multi-media picker capped at nine items.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.util.PictureFileUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;

import java.io.File;

public class PictureProduceWayActivity extends BasePhoneActivity{

    private LinearLayout albumLayout;
    private LinearLayout cameraLayout;
    /**
     * Set only in startOpenCamera, just before the capture intent is sent; stays null until the
     * camera option has run with a camera app present.
     */
    private File cameraFile;
    private String cameraPath;

    /**
     * PICK_PICTURE and TAKE_PICTURE are passed to checkPermissions as its type, which is forwarded
     * as the request code only when both permissions are missing.
     */
    private static final int PICK_PICTURE = 2 ;
    private static final int TAKE_PICTURE = 1;
    /**
     * Request codes used when only the camera permission (PICK_CAMERA) or only storage read
     * (PICK_READ) is missing.
     */
    public static final int PICK_CAMERA = 200;
    public static final int PICK_READ = 300;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_picture_produce_way;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        albumLayout = (LinearLayout) findViewById(R.id.ll_albun);
        cameraLayout = (LinearLayout) findViewById(R.id.ll_camera);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        albumLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {

        // checkPermissions returns true when it has launched a request, so the negation means an
        // option runs only when every needed permission is already held.
        switch (v.getId()){
            case R.id.ll_albun:
                if (!checkPermissions(PICK_PICTURE)){
                    openGallery();
                }
                break;
            case R.id.ll_camera:
                if (!checkPermissions(TAKE_PICTURE)){
                    startOpenCamera();
                }
                break;
            default:
                break;
        }
    }


    private void startOpenCamera(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no activity can handle the capture intent, nothing happens: no file is created and
        // cameraPath keeps its previous value.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            cameraFile = PictureFileUtils.createCameraFile(this, 1, null);
            cameraPath = cameraFile.getAbsolutePath();
            Uri cameraUri = getFileUri(cameraFile);
            // With EXTRA_OUTPUT the camera writes the full image into this file instead of
            // returning a thumbnail; the result comes back under request code 909.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(takePictureIntent, 909);
        }
    }

    /**
     * From API 23 (M) upward, a FileProvider content Uri is returned under the authority package
     * name plus .provider, which needs a provider declared for exactly that authority; older
     * versions get a plain file Uri.
     */
    private Uri getFileUri(File file){
        String authority = getPackageName() + ".provider";
        Uri imageUri ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(this, authority, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * Requests missing storage/camera permissions.
     *
     * @return true if a permission request was started
     */
    private boolean checkPermissions(int type) {

        // Both permissions are checked whatever the type, so the gallery also needs CAMERA to
        // proceed.
        int read = ActivityCompat.checkSelfPermission(PictureProduceWayActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ActivityCompat.checkSelfPermission(PictureProduceWayActivity.this, Manifest.permission.CAMERA);
        // With both missing, one combined request uses the caller's type (1 or 2) as its code; a
        // single missing permission uses the fixed PICK_READ or PICK_CAMERA code instead, and each
        // cancel path shows its own message.
        if (read != PackageManager.PERMISSION_GRANTED && camera != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraAndSavePermission(PictureProduceWayActivity.this, type, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(PictureProduceWayActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
            });
            return true;
        } else if (read != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getWriteAndReadPermission(PictureProduceWayActivity.this, PICK_READ, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(PictureProduceWayActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
            });
            return true;
        } else if (camera != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(PictureProduceWayActivity.this, PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(PictureProduceWayActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
            return true;
        } else {
            return false;
        }

    }

    private void openGallery() {
        // Any media type (ofAll) up to this count, three columns, with cropping, compression and
        // the in-picker camera button turned off; the selection returns under request code 188.
        int maxNum = 9;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(maxNum)
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(160, 160)// 裁剪/压缩图片的大小
                .hideBottomControls(false)
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .forResult(188, 0);
    }



}
