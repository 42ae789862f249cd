/*
 * Sets up automatic photo backup. It asks the presenter for the user's family clouds and takes the
 * private one (cloud type 2), then asks for that cloud's albums and takes the one with photo type
 * 1. If the stored storage permission is already granted, it then starts loading local photos for
 * upload. When no cloud or album is found, it clears the stored album info and may show a
 * create-album dialog; a created cloud leads straight into creating the backup album. The chosen
 * cloud and album ids are kept in CommonUtil, and a change to either one removes every queued
 * OkBackUp task. The presenter reports back through the contract callbacks here, and mContext is
 * cast to FragmentActivity for the permission and photo-loading steps.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.BackUpUtils;
import com.chinamobile.mcloudtv.backup.OkBackUp;
import com.chinamobile.mcloudtv.backup.utils.LocalAlbumLoader;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.base.SyncBaseViewHolder;
import com.chinamobile.mcloudtv.phone.contract.BackUpAlbumContract;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.home.event.AlbumListEvent;
import com.chinamobile.mcloudtv.phone.model.BackUpAlbumModel;
import com.chinamobile.mcloudtv.phone.presenter.BackupAlbumPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BackupLogicUtil implements BackUpAlbumContract.view {

    private Context mContext;
    /**
     * Only this origin shows the backup success and failure toasts in showBackupSuccessTips and
     * showBackupFailureTips.
     */
    public static final int TYPE_FROM_MAIN_ACTIVITY = 256;
    public static final int TYPE_FROM_TRANSFERMANAGER_ACTIVITY = 257;//从传输管理过来
    /**
     * Request code passed along when checkStoragePermission asks for storage permission.
     */
    public static final int READ_EXTERNAL_STORAG_CODE = 100;

    private int mType = TYPE_FROM_MAIN_ACTIVITY;

    private BackUpAlbumModel backUpAlbumModel;
    private BackupAlbumPresenter backUpAlbumPresenter;
    private FamilyCloud privateFamilyCloud;
    private AlbumInfo privateAlbumInfo;
    private LocalAlbumLoader localAlbumLoader;

    /**
     * When true, query results show dialogs, such as the net-error or create-album dialog; when
     * false, some failures show toasts instead.
     */
    private boolean showDialogs = true;//查询完成是否弹出弹框

    /**
     * fromType decides whether the backup tips are shown later.
     */
    public BackupLogicUtil(Context context, int fromType) {
        mType = fromType;
        mContext = context;
        backUpAlbumModel = new BackUpAlbumModel();
        backUpAlbumPresenter = new BackupAlbumPresenter(context, this);
        showDialogs = true;
    }

    public void queryCloudInfo(String cloudId, String photoId, int pageType) {
        if (backUpAlbumPresenter != null) {
            backUpAlbumPresenter.queryCloudInfo(cloudId, photoId, pageType);
        }
    }

    public void createFamilyCloud(String ownerNickName) {
        if (backUpAlbumPresenter != null) {
            backUpAlbumPresenter.createFamilyCloud(ownerNickName);
        }
    }

    public void createPhotoAlbum(String photoName, String content, int pageType, String uploadPath, String cloudId) {
        if (backUpAlbumPresenter != null) {
            backUpAlbumPresenter.createPhotoAlbum(photoName, content, pageType, uploadPath, cloudId);
        }
    }

    @Override
    public void onQueryCloudInfoSuccess(QueryFamilyCloudRsp response) {
        if (response != null) {
            // Cleared first so that a private cloud from an earlier query cannot count for this
            // response.
            privateFamilyCloud = null;
            if ("0".equals(response.getResult().getResultCode())) {
                //先判断有没有私有云
                if (response.getFamilyCloudList() != null && response.getFamilyCloudList().size() > 0) {
                    for (FamilyCloud familyCloud : response.getFamilyCloudList()) {
                        // The loop does not stop at the first match, so if the list holds several
                        // type-2 clouds, the last one is kept.
                        if (familyCloud.getCloudType() == 2) {// 家庭云类型 1：共享家庭云 2：私有家庭云
                            privateFamilyCloud = familyCloud;
                            Log.e("long", familyCloud.getCloudID() + "||" + CommonUtil.getPrivateCloudId());
                            // A stored id that differs from the found one clears all queued backup
                            // tasks, and then the new id is stored.
                            if (!familyCloud.getCloudID().equals(CommonUtil.getPrivateCloudId())) {
                                OkBackUp.getInstance().removeAll();
                                Log.e("long", "604清空");
                                CommonUtil.setPrivateCloudId(familyCloud.getCloudID());
                            }
                        }
                    }
                }
                if (privateFamilyCloud != null) {
                    // Uses the stored ids; the cloud id was just updated above if it had changed.
                    backUpAlbumPresenter.queryCloudPhotoInfo(CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId(), 1);
                    //query
                } else {
                    //create
                    BackUpUtils.clearFamilyAlbumInfo(true);
                    if (showDialogs) {
                        // The create-album dialog appears only while either stored id is still
                        // empty.
                        if ("".equals(CommonUtil.getPrivateCloudId()) || "".equals(CommonUtil.getPrivatePhotoId())) {
                            DialogUtil.createPhotoAlbumDialog(mContext, "wifiSetting");
                        }
                    }
                    Log.e("long", "612清空");
                }
            } else {
                if (showDialogs) {
                    DialogUtil.netErrorDialog(mContext);
                }
                BackUpUtils.mAlreadyBackup = 0;
            }
        }
    }

    @Override
    public void onQueryCouldInfoFail(String failure) {
        if (showDialogs) {
            DialogUtil.netErrorDialog(mContext);
        } else {
            MessageHelper.showInfo(mContext,mContext.getResources().getString(R.string.net_error_title),Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onQueryCloudPhotoInfoSuccess(QueryCloudPhotoRsp response) {
        if (response != null) {
            // Reset so that an album from an earlier response is not reused.
            privateAlbumInfo = null;
            if ("0".equals(response.getResult().getResultCode())) {
                List<AlbumInfo> albumInfos = BackUpUtils.transfer(response.getCloudPhotoList());
                //先判断有没有私有相册

                if (albumInfos != null && albumInfos.size() > 0) {
                    for (AlbumInfo albumInfo : albumInfos) {
                        if (albumInfo.getPhotoType() == 1) {
                            privateAlbumInfo = albumInfo;
                            Log.e("long", albumInfo.getPhotoID() + "||" + CommonUtil.getPrivatePhotoId());
                            // A changed album id clears all queued backup tasks before the new id
                            // is stored, just as a changed cloud id does.
                            if (!albumInfo.getPhotoID().equals(CommonUtil.getPrivatePhotoId())) {
                                OkBackUp.getInstance().removeAll();
                                Log.e("long", "650清空");
                                CommonUtil.setPrivatePhotoId(privateAlbumInfo.getPhotoID());
                            }
                        }
                    }
                }
                if (privateAlbumInfo != null) {
                    // The callback writes the album's total count into the node count and
                    // BackUpUtils.mAlreadyBackup.
                    AlbumCoverLoader.loadAlbumListViewHolderCover(mContext, new SyncBaseViewHolder() {
                        @Override
                        public void bindData(int position, String albumName, String frontCover, String backCover,
                                             int totalCount) {
                            privateAlbumInfo.setNodeCount(totalCount);
                            BackUpUtils.mAlreadyBackup = totalCount;
                            Log.e("long",BackUpUtils.mAlreadyBackup + "已备份");
                        }
                    }, CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId(), 1);
                    // 备份照片
                    // 如果有已备份相册，直接开启
                    if (!"".equals(CommonUtil.getPrivateCloudId()) && !"".equals(CommonUtil.getPrivatePhotoId())) {
                        // checkStoragePermission returns true when permission is missing and a
                        // request was launched, so loading starts only if permission is already
                        // granted.
                        if (!checkStoragePermission(READ_EXTERNAL_STORAG_CODE)) {
                            // Nothing starts again while a backup run is already in progress, so
                            // the success tip also shows only once.
                            if (!OkBackUp.getInstance().isRunning()) {
                                showBackupSuccessTips();
                                BackUpUtils.getInstance().loadAlbumPhoto(mContext, localAlbumLoader,(FragmentActivity) mContext);
                            }
                        }
                    }
                    Log.e("xiaolong","albumInfo数量"+BackUpUtils.mAlreadyBackup);
                } else {
                    com.lzy.okgo.utils.LogUtilsFile.i("long","查询到没有相册654");
                    Log.e("long", "albumInfo空646");
                    BackUpUtils.clearFamilyAlbumInfo(false);
                    //create
                    if (showDialogs) {
                        if ("".equals(CommonUtil.getPrivateCloudId()) || "".equals(CommonUtil.getPrivatePhotoId())) {
                            DialogUtil.createPhotoAlbumDialog(mContext, "wifiSetting");
                        }
                    }
                }
            } else {
                if (showDialogs) {
                    DialogUtil.netErrorDialog(mContext);
                }
                BackUpUtils.mAlreadyBackup = 0;
            }
        }
    }

    @Override
    public void onQueryCouldPhotoInfoFail() {
        if (showDialogs) {
            DialogUtil.netErrorDialog(mContext);
        } else {
            showBackupFailureTips();
        }

    }

    @Override
    public void noNetWork() {
        // 提示未连接网络
        CommonUtil.setWifiBackupSetting(false);
        showBackupFailureTips();
    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showNotNetView() {

    }

    @Override
    public void createFamilyCloudSuccess(CreateFamilyCloudRsp response) {
        if (response != null) {
            Log.e("long", "创建家庭成功");
            saveFamilyCloud(response);
            CommonUtil.setPrivateCloudId(response.getCloudID());
            Log.e("long", "家庭云" + CommonUtil.getPrivateCloudId() + "相册" + CommonUtil.getPrivatePhotoId());
            backUpAlbumPresenter.createPhotoAlbum("备份相册", "", 0, "", CommonUtil.getPrivateCloudId());
        }
    }

    @Override
    public void createFamilyCloudFailure() {
        DialogUtil.netErrorDialog(mContext);
        CommonUtil.setWifiBackupSetting(false);
        CommonUtil.setMobileBackupSetting(false);
        if (OkBackUp.getInstance().isRunning()) {
            OkBackUp.getInstance().pauseAll();//关闭备份任务
        }
        showBackupFailureTips();
    }

    @Override
    public void createPhotoAlbumSuccess(CreateCloudPhotoRsp response) {
        if (response != null) {
            CommonUtil.setPrivatePhotoId(response.getPhotoID());
            sendAlbumEvent();
            Log.e("xiaolong", "创建备份相册成功");
            Log.e("xiaolong", "家庭云" + CommonUtil.getPrivateCloudId() + "相册" + CommonUtil.getPrivatePhotoId());
            if (!checkStoragePermission(READ_EXTERNAL_STORAG_CODE)) {
                Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                //开启跳转 提示
                                showBackupSuccessTips();
                            }
                        });

                BackUpUtils.getInstance().loadAlbumPhoto(mContext, localAlbumLoader,(FragmentActivity) mContext);
            }
        }
    }

    @Override
    public void createPhotoAlbumFailure() {
        DialogUtil.netErrorDialog(mContext);
        CommonUtil.setWifiBackupSetting(false);
        CommonUtil.setMobileBackupSetting(false);
        if (OkBackUp.getInstance().isRunning()) {
            OkBackUp.getInstance().pauseAll();//关闭备份任务
        }
        showBackupFailureTips();
        sendAlbumEvent();
    }

    @Override
    public void createFamilyCloudReachedLimit() {
        //已达最大家庭云数量限制，请开通/升级/续费
        CommonUtil.setWifiBackupSetting(false);
        CommonUtil.setMobileBackupSetting(false);
        if (OkBackUp.getInstance().isRunning()) {
            OkBackUp.getInstance().pauseAll();
        }
        Intent intent = new Intent(mContext, CreateFanilyCloudLimitDialog.class);
        intent.putExtra("title", mContext.getString(R.string.create_family_limit_text1));
        intent.putExtra("content1", mContext.getString(R.string.create_family_limit_text2));
        intent.putExtra("toOpenVip", mContext.getString(R.string.create_family_limit_text5));
        mContext.startActivity(intent);

    }


    /**
     * 检查存存储权限
     */
    private boolean checkStoragePermission(int requestCode) {
        boolean permission = false;
        if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getWriteAndReadPermission((FragmentActivity) mContext, requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {

                }
            });
            permission = true;
        }
        return permission;
    }


    /**
     * Builds a FamilyCloud with the new id, the fixed name and nickname, and the current account
     * info, and stores it in CommonUtil.
     */
    private void saveFamilyCloud(CreateFamilyCloudRsp response) {
        FamilyCloud familyCloud = new FamilyCloud();
        familyCloud.setCloudID(response.getCloudID());
        familyCloud.setCloudName("我的家庭");
        familyCloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        familyCloud.setCloudNickName("我的家庭");
        CommonUtil.setFamilyCloud(familyCloud);
    }

    /**
     * Posts an AlbumListEvent with type 1 on the default EventBus.
     */
    private void sendAlbumEvent() {
        AlbumListEvent albumListEvent = new AlbumListEvent();
        albumListEvent.type = 1;
        EventBus.getDefault().post(albumListEvent);
    }

    private void showBackupSuccessTips() {
        if (mType == TYPE_FROM_MAIN_ACTIVITY) {
            MessageHelper.showInfo(mContext,mContext.getResources().getString(R.string.open_auto_backup_success_tips),Toast.LENGTH_SHORT);
        }
    }

    private void showBackupFailureTips() {
        if (mType == TYPE_FROM_MAIN_ACTIVITY) {
            MessageHelper.showInfo(mContext,mContext.getResources().getString(R.string.open_auto_backup_failure_tips),Toast.LENGTH_LONG);
        }
    }
}
