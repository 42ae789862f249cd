/*
 * Uploads one edited photo to the family album and then hands off to the album detail screen.
 * beforeInitView reads the local file path from the intent extra and the cloud photo metadata from
 * shared preferences, using a key built per account. afterInitView then builds a single upload
 * entry from both and runs the network and permission checks in checkAndUpload. If the path is
 * missing, a failure message is shown instead and nothing is uploaded.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class PhotoGrashSavePhotoActivity extends BasePhoneActivity {
    /**
     * The shared FamilyAlbumUploader instance, fetched in beforeInitView.
     */
    private FamilyAlbumUploader uploader;
    private String photoPath;
    public static final String PHOTO_PATH = "photo_path";
    /**
     * Supplies the photo ID, cloud ID and name for the upload entry, and the IDs for the AlbumInfo
     * sent to the next screen.
     */
    private CloudPhoto cloudPhoto;

    @Override
    public int getContentLayout() {
        return R.layout.act_photo_grash_sava_photo;
    }



    @Override
    public void initView() {

    }

    @Override
    public void afterInitView() {
        // A null path means the intent carried no photo_path extra, so no upload entry is built.
        if (photoPath != null){
            List<FamilyAlbumUploader.AlbumUploadInfoBean> list=new ArrayList<>();
            // The photo ID and cloud ID come from the stored cloud photo, the target name reuses
            // its name, and the category is PhoneAlbumDetailActivity.TAG.
            FamilyAlbumUploader.AlbumUploadInfoBean editPhoto=new FamilyAlbumUploader.AlbumUploadInfoBean();
            editPhoto.setFilePath(photoPath);
            editPhoto.setPhotoId(cloudPhoto.getPhotoID());
            editPhoto.setCategoryId(PhoneAlbumDetailActivity.TAG);
            editPhoto.setPhotoType("1");
            editPhoto.setCatalogType(1);
            editPhoto.setCloudID(cloudPhoto.getCloudID());
            editPhoto.setTargetName(cloudPhoto.getPhotoName());
            list.add(editPhoto);
            checkAndUpload(list);
        }else {
            TvLogger.d("上传失败");
            MessageHelper.showInfo(this,"上传失败");
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void beforeInitView() {
        uploader = FamilyAlbumUploader.getInstance();
        photoPath = getIntent().getStringExtra(PhotoGrashSavePhotoActivity.PHOTO_PATH);
        // The preference key is a fixed prefix followed by the current account, so each account
        // reads its own saved photo.
        cloudPhoto = SharedPrefManager.getObject("save_select_photo_kry"+ CommonUtil.getCommonAccountInfo().getAccount(), CloudPhoto.class);

    }

    /**
     * With no network, only a toast is shown. Once the upload flag is set, the upload starts at
     * once. Without the flag, network state 0 asks first. Choosing to allow sets the flag and
     * uploads, then opens the album detail and finishes the activity.
     */
    private void checkAndUpload(List<FamilyAlbumUploader.AlbumUploadInfoBean> list){
        if (NetworkUtil.checkNetwork(this)){
            if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(this) == 0) {
                    // Choosing cancel does nothing, so the activity stays open and the dialog can
                    // be dismissed without uploading.
                    DialogUtil.createPhoneCustomDialog(this,getResources().getString(R.string.cozy_note),
                            getResources().getString(R.string.cozy_note_content_upload),
                            R.string.allow_upload, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //点击允许上传后，为下次上传保存设置
                                    SharedPrefManager.putBoolean("uoload_setting_flag", true);
                                    //继续上传
                                    startUpload(list);
                                }
                            }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //点击取消上传后，什么都不做
                                }
                            }).show();
                } else {
                    // This branch is the only one in checkAndUpload that records the cloud photo
                    // through setFirstCloudPhoto before uploading.
                    CommonUtil.setFirstCloudPhoto(cloudPhoto);
                    startUpload(list);
                }
            }else {
                startUpload(list);
            }
        }else {
            MessageHelper.showInfo(this,getResources().getString(R.string.upload_not_net),Toast.LENGTH_LONG);
        }
    }

    private void startUpload(List<FamilyAlbumUploader.AlbumUploadInfoBean> list){
        // The uploader is started before navigation, and finish follows startActivity, so pressing
        // back from the album detail does not return to this screen.
        uploader.startUpload(list);
        Intent intent = new Intent(this, PhoneAlbumDetailActivity.class);
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setPhotoID(cloudPhoto.getPhotoID());
        albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        albumInfo.setCloudID(cloudPhoto.getCloudID());
        intent.putExtra("Album", albumInfo);
        startActivity(intent);
        finish();
    }
}
