/*
 * Shows the result screen after a family invite, picking one of two success panels and their texts
 * from shared-preference values that other screens write. afterInitView reads the invite period,
 * the invite target and two flags, then clears the one-shot flag. Clicks either start an upload or
 * close screens through their static finishActivity references and then finish. The upload path
 * reads AlbumInfo from preferences, checks the storage and camera permissions, and opens the
 * picture selector either at once or later from onRequestPermissionsResult. The request code
 * chosen in checkAndRequestPermission decides which branch handles the permission result.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

/**
 * 邀请结果页
 */

public class InviteFamilyResultActivity extends BasePhoneActivity {

    /**
     * Request code used when both permissions are missing; PICK_CAMERA and PICK_READ are used when
     * only one is missing, and onRequestPermissionsResult dispatches on these three values.
     */
    private static final int PICK_PICTURE = 2;
    /**
     * Passed to MainActivity.showView when the family cloud button returns to the main screen.
     */
    private static final int NO_VALUE = 0;
    public static final int PICK_CAMERA = 200;
    public static final int PICK_READ = 300;

    private LinearLayout albumInviteSuccessLayout;
    private TextView uploadPhotoOrVideoView;
    private TextView btnToAlbum;
    private TextView btnFamilyCloudToAlbum;
    private LinearLayout familyCloudInviteSuccessLayout;
    /**
     * Loaded on each upload click and later read by openPictureSelector to pick the target cloud
     * album.
     */
    private AlbumInfo albumInfo;
    private TextView invitePeriodText;
    private TextView textWithUpload;
    private TextView inviteMessageText;

    @Override
    public int getContentLayout() {
        return R.layout.activity_invite_family_result;
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
        albumInviteSuccessLayout = (LinearLayout) findViewById(R.id.album_invite_suc);
        uploadPhotoOrVideoView = (TextView) findViewById(R.id.upload_photo_or_video);
        btnToAlbum = (TextView) findViewById(R.id.btn_to_album);
        textWithUpload = (TextView) findViewById(R.id.text_with_upload);

        familyCloudInviteSuccessLayout = (LinearLayout) findViewById(R.id.family_cloud_invite_suc);
        btnFamilyCloudToAlbum = (TextView) findViewById(R.id.btn_2_album);

        invitePeriodText = (TextView) findViewById(R.id.invite_valide_Period);
        inviteMessageText = (TextView) findViewById(R.id.tv_invite_message);
    }

    @Override
    public void afterInitView() {
        // -1 means no invite period is stored.
        int validePeriod = SharedPrefManager.getInt("invite_valide_period", -1);
        String invite_target = SharedPrefManager.getString("invite_target", "");

        // This flag works one time: reading true shows the album panel and writes false straight
        // away, so the next opening shows the family cloud panel unless something sets the flag
        // again.
        if (SharedPrefManager.getBoolean("invite_success_page_show", false)) {
            albumInviteSuccessLayout.setVisibility(View.VISIBLE);
            familyCloudInviteSuccessLayout.setVisibility(View.GONE);
            SharedPrefManager.putBoolean("invite_success_page_show", false);
        } else {
            albumInviteSuccessLayout.setVisibility(View.GONE);
            familyCloudInviteSuccessLayout.setVisibility(View.VISIBLE);
        }

        // Only a stored period (not the -1 default) together with the target inviteWX gets period
        // text; an empty or other target falls to invite_message13.
        if (validePeriod != -1 && invite_target.equals("inviteWX")) {
            // A value of 2 overrides the panel chosen above and forces the album panel; every "X"
            // in invite_message12 is replaced by the period, so a period of 7 puts "7" in its
            // place.
            if (SharedPrefManager.getInt("wx_invite_after_created_album", -1) == 2) {
                albumInviteSuccessLayout.setVisibility(View.VISIBLE);
                familyCloudInviteSuccessLayout.setVisibility(View.GONE);
                textWithUpload.setText(getString(R.string.invite_message12).replace("X", validePeriod + ""));

            } else {
                // In this case the panel chosen from the flag is kept, and only the period line on
                // the family cloud panel is filled.
                invitePeriodText.setText(getString(R.string.invite_message11).replace("X", validePeriod + ""));

            }
            inviteMessageText.setText(getString(R.string.invite_message1));
        } else {
            inviteMessageText.setText(getString(R.string.invite_message13));
        }
    }

    @Override
    public void bindListener() {
        uploadPhotoOrVideoView.setOnClickListener(this);
        btnToAlbum.setOnClickListener(this);
        btnFamilyCloudToAlbum.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.upload_photo_or_video:
                // Read again on every click; if no album info is stored, the page just closes and
                // no upload starts.
                albumInfo = (AlbumInfo) SharedPrefManager.getObject("album_info", AlbumInfo.class);
                if (albumInfo != null) {
                    selectPictureWithPermission();
                } else {
                    finish();
                }
                break;
            case R.id.btn_to_album:
                // The static reference is null when that screen is not alive, so the check
                // prevents a crash before closing it.
                if (PhoneAlbumDetailActivity.finishActivity != null) {
                    PhoneAlbumDetailActivity.finishActivity.finish();
                }
                finish();
                break;
            case R.id.btn_2_album:
                if (FamilyCloudListActivity.finishActivity != null) {
                    FamilyCloudListActivity.finishActivity.finish();
                }
                if (ModifyFamilyCloudActivity.finishActivity != null) {
                    ModifyFamilyCloudActivity.finishActivity.finish();
                }
                if (PhoneAlbumDetailActivity.finishActivity != null) {
                    PhoneAlbumDetailActivity.finishActivity.finish();
                }
                // After the intermediate screens are closed, the main screen is asked to show view
                // NO_VALUE (0).
                MainActivity.mainActivity.showView(NO_VALUE);
                finish();
                break;
        }
    }

    /**
     * Opens the selector at once only when both permissions are already granted; otherwise a
     * request is sent and the selector is opened from onRequestPermissionsResult once the user
     * allows it.
     */
    private void selectPictureWithPermission() {
        if (!checkAndRequestPermission(PICK_PICTURE)) {
            openPictureSelector();
        }
    }

    /**
     * Returns true when any permission request was issued and false when both are granted.
     * requestCode is only used when both permissions are missing.
     */
    private boolean checkAndRequestPermission(int requestCode) {
        // The missing permission picks the request: both missing use requestCode (PICK_PICTURE
        // from the upload path), only storage uses PICK_READ, and only camera uses PICK_CAMERA.
        // Each cancel callback shows a toast matching what was missing.
        boolean showPermissionGuide = false;
        int read = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (read != PackageManager.PERMISSION_GRANTED
                || camera != PackageManager.PERMISSION_GRANTED) {
            if (camera != PackageManager.PERMISSION_GRANTED &&
                    read != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.getCameraAndSavePermission(this, requestCode, new PermissionUtil.LaunchCacel() {
                    @Override
                    public void cancel() {
                        MessageHelper.showInfo(InviteFamilyResultActivity.this,
                                getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                    }
                });
            } else if (read != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.getWriteAndReadPermission(this, PICK_READ, new PermissionUtil.LaunchCacel() {
                    @Override
                    public void cancel() {
                        MessageHelper.showInfo(InviteFamilyResultActivity.this,
                                getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                    }
                });
            } else if (camera != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.getCameraPermission(this, PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                    @Override
                    public void cancel() {
                        MessageHelper.showInfo(InviteFamilyResultActivity.this,
                                getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                    }
                });
            }
            // This is set in all three branches, so the caller never opens the selector before the
            // user answers the request.
            showPermissionGuide = true;
        }
        return showPermissionGuide;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PICK_PICTURE:
                // The request sent for both permissions is expected to return three results, and
                // all three must be granted; any denial shows the open_camera toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    openPictureSelector();
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera),
                            Toast.LENGTH_LONG);
                }
                break;
            // The single-permission requests check only the first result.
            case PICK_READ:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPictureSelector();
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_file),
                            Toast.LENGTH_LONG);
                }
                break;
            case PICK_CAMERA:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPictureSelector();
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera_fail),
                            Toast.LENGTH_LONG);
                }
                break;
        }
    }

    private void openPictureSelector() {
        // The gallery is configured for all media types, up to 500 items, 3 columns and selection
        // mode 2. It previews images and video, has no camera tile, no crop and no compression,
        // allows GIFs and uses 160x160 thumbnails. The album from albumInfo is converted into the
        // cloud upload target.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(500)
                .imageSpanCount(3)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .glideOverride(160, 160)
                .hideBottomControls(false)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .openCloudPhoto(ConvertUtil.coverAlbumToCloud(albumInfo))
                .forResultFromInvit(188, 0);
        // This screen finishes right after the selector is launched, so the selector's request 188
        // result is not handled here.
        finish();
    }
}
