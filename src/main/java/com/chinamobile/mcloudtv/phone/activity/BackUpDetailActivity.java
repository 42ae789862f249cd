/*
 * Drives a backup settings screen. Two toggles, one for Wi‑Fi and one for mobile, store backup
 * preferences through CommonUtil. A status panel shows counts and speed held in static fields of
 * BackUpUtils. On setup the activity asks the presenter for the private cloud, then for its backup
 * album, through the contract callbacks. Each success may replace the stored cloud or album id and
 * clear queued uploads before local media is scanned with loadAlbumPhoto. Progress arrives as
 * BackUpMessageEvent codes on the EventBus main thread, and broadcasts and MediaStore observers
 * start further scans once requestReadPermission reports that read access is granted.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.BackUpNotification;
import com.chinamobile.mcloudtv.backup.BackUpUtils;
import com.chinamobile.mcloudtv.backup.OkBackUp;
import com.chinamobile.mcloudtv.backup.PhotoInfo;
import com.chinamobile.mcloudtv.backup.albumobserver.PhotoContentObserver;
import com.chinamobile.mcloudtv.backup.albumobserver.VideoContentObserver;
import com.chinamobile.mcloudtv.backup.utils.BackUpMessageEvent;
import com.chinamobile.mcloudtv.backup.utils.LocalAlbumLoader;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.okserver.OkDownload;
import com.chinamobile.mcloudtv.okserver.OkUpload;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.base.SyncBaseViewHolder;
import com.chinamobile.mcloudtv.phone.contract.BackUpAlbumContract;
import com.chinamobile.mcloudtv.phone.customview.CustomDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.home.event.AlbumListEvent;
import com.chinamobile.mcloudtv.phone.presenter.BackupAlbumPresenter;
import com.chinamobile.mcloudtv.phone.util.AlbumCoverLoader;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.NoDoubleClickListener;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.LogUtilsFile;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 备份设置界面
 */
public class BackUpDetailActivity extends BasePhoneActivity implements CompoundButton.OnCheckedChangeListener
        , BackUpAlbumContract.view {
    private TopTitleBar titleBar;
    private RelativeLayout backupRootLayout, backupDetailLayout;
    private ToggleButton wifiBackupToggle, mobileBackupToggle;
    private ImageView backupStateImage;
    private TextView backupStateText, backupSpeedText, alreadyBackupText;
    private LocalAlbumLoader localAlbumLoader;
    /**
     * Latest batch from a new_add_photos broadcast. The change_family_cloud branch reads its size
     * only when it is non-null and empty.
     */
    private List<PhotoInfo> photoInfoList;
    private Context appContext;
    private List<?> placeholderList;
    private BackupAlbumPresenter albumPresenter;
    /**
     * Last album with photo type 1 from the album query. It stays null when none was found, and
     * startToDetail then builds an album from the stored ids.
     */
    private AlbumInfo cloudAlbumInfo;
    /**
     * Last cloud with cloud type 2 from the cloud query. Null after a query means no private cloud
     * exists, and the stored album info is then cleared.
     */
    private FamilyCloud familyCloud;
    private Button retryButton;
    private PhotoContentObserver photoObserver;
    private VideoContentObserver videoObserver;
    /**
     * True only after the user confirms a backup dialog. Query callbacks read it to choose between
     * modal dialogs (create album, network error) and a plain toast or silence; afterInitView
     * resets it after the first query.
     */
    private boolean userTriggered = false;
    private static final String TAG = "BackUpDetailActivity";
    /**
     * Request code used for every storage-permission request here and matched again in
     * onRequestPermissionsResult.
     */
    public static final int READ_EXTERNAL_STORAG_CODE = 100;//读外部存储

    //读取新增数据
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        // Handles two actions. One is a cloud switch, which only resets the panel. The other is
        // new photos, which adds them to the pending total and may queue them for upload.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            TvLogger.i(TAG, "BroadcastReceiver:" + action);
            // On a cloud switch the panel goes to waiting with a count of zero, and only when the
            // last batch is known and empty. With a null list nothing happens.
            if ("change_family_cloud".equals(action)) {//切换家庭云
                if (photoInfoList != null && photoInfoList.size() <= 0) {
                    TvLogger.i(TAG, "BroadcastReceiver:" + photoInfoList.size());
                    changeBackupState(0, photoInfoList.size(), 0L);
                }
            } else if ("new_add_photos".equals(intent.getAction())) {
                // The extra replaces photoInfoList outright, but the static pending total is
                // increased rather than replaced. For example, 10 pending plus a batch of 3 shows
                // 13.
                List<PhotoInfo> newlyData = intent.getParcelableArrayListExtra("newly_data");
                photoInfoList = newlyData;
                if (photoInfoList.size() > 0) {
                    BackUpUtils.mNeedBackUpPhotoListSize = BackUpUtils.mNeedBackUpPhotoListSize + photoInfoList.size();
                    Log.e("wei", "BackUpUtils.mNeedBackUpPhotoListSize489" + BackUpUtils.mNeedBackUpPhotoListSize);
                    // When auto backup is allowed, the panel switches to in progress and the batch
                    // is converted into upload beans for the stored private cloud and album ids.
                    if (CommonUtil.isAllowAutoBackUp(appContext)) {
                        changeBackupState(1, BackUpUtils.mNeedBackUpPhotoListSize, BackUpUtils.mSpeed);
                        final List backUpList = BackUpUtils.convertPhotoInfoToBackUpAlbumInfoBean(appContext, photoInfoList, CommonUtil
                                .getPrivateCloudId(), CommonUtil.getPrivatePhotoId());
                        // The upload starts on the shared executor from MainActivity, off the UI
                        // thread. An empty converted list falls back to reUpload for tasks already
                        // queued.
                        MainActivity.mBackUpFixedExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (backUpList.size() > 0) {
                                    BackUpUtils.getInstance().startBackup(backUpList);
                                    Log.e("wei", "zhiwei" + backUpList.size() + "||503");
                                    LogUtilsFile.e("wei", "加入备份11" + backUpList.size() + "||472");
                                } else {
                                    BackUpUtils.getInstance().reUpload();
                                    LogUtilsFile.e("wei", "正常备份11" + backUpList.size() + "||476");
                                }
                            }
                        });
                    } else {
                        // Auto backup is not allowed: only the waiting count is shown, and the
                        // batch is not queued.
                        changeBackupState(0, BackUpUtils.mNeedBackUpPhotoListSize, 0L);
                    }
                    Log.i("wei", "onReceive: fasdk_new_add_photos newlyData.size:" + newlyData.size());
                }
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_back_up_detail;
    }

    @Override
    public void beforeInitView() {
        // The presenter gets this activity as both context and contract view, so its results come
        // back through the callback methods below.
        albumPresenter = new BackupAlbumPresenter(this, this);
    }

    @Override
    public void initView() {
        // appContext holds the activity itself. It must be set before any later call that passes
        // it.
        appContext = this;
        titleBar = (TopTitleBar) findViewById(R.id.backup_setting_title_bar);
        wifiBackupToggle = (ToggleButton) findViewById(R.id.wifi_backup_setting_toggle);
        mobileBackupToggle = (ToggleButton) findViewById(R.id.mobile_backup_setting_toggle);
        backupRootLayout = (RelativeLayout) findViewById(R.id.backup_rl);
        backupDetailLayout = (RelativeLayout) findViewById(R.id.backup_detail_rl);
        backupStateImage = (ImageView) findViewById(R.id.backup_detail_iv);
        backupStateText = (TextView) findViewById(R.id.backup_detail_tv);
        backupSpeedText = (TextView) findViewById(R.id.backup_speed_tv);
        // These setChecked calls run before bindListener attaches this activity as the change
        // listener, because bindListener dereferences these views. Restoring the stored state
        // therefore fires no onCheckedChanged.
        mobileBackupToggle.setChecked(CommonUtil.getMobileBackupSetting());
        wifiBackupToggle.setChecked(CommonUtil.getWifiBackupSetting());
        alreadyBackupText = (TextView) findViewById(R.id.already_backup_photo_tv);
        alreadyBackupText.setText(String.format(getString(R.string.backup_photos), "" + BackUpUtils.mAlreadyBackup));
        retryButton = (Button) findViewById(R.id.try_again);
        retryButton.setVisibility(View.GONE);
        try {
            // Scans local media at once only when storage read is already granted and no backup is
            // running. A missing permission starts the request, and onRequestPermissionsResult
            // resumes the scan once it is granted. An exception is only printed, so the panel
            // below is still drawn.
            if (!requestReadPermission(READ_EXTERNAL_STORAG_CODE) && !OkBackUp.getInstance().isRunning()) {
                BackUpUtils.getInstance().loadAlbumPhoto(appContext, localAlbumLoader, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Draws the first state from the static counters before any query returns.
        refreshBackupState();
    }

    @Override
    public void afterInitView() {
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First cloud query. userTriggered is cleared right after, so unless a dialog confirm sets
        // it first, failures show only a toast and a missing cloud opens no create-album dialog.
        albumPresenter.queryCloudInfo(CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId(), 1);
        userTriggered = false;
    }

    @Override
    public void bindListener() {
        wifiBackupToggle.setOnCheckedChangeListener(this);
        mobileBackupToggle.setOnCheckedChangeListener(this);
        retryButton.setOnClickListener(this);
        backupRootLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the album view only when at least one photo is backed up; a null
                // cloudAlbumInfo is handled in startToDetail. The Wi‑Fi listener is detached here,
                // and onResume restores the toggle before attaching it again, so the restore on
                // return opens no dialog.
                if (BackUpUtils.mAlreadyBackup > 0) {
                    startToDetail(cloudAlbumInfo);
                    //脱离开关
                    wifiBackupToggle.setOnCheckedChangeListener(null);
                }
            }
        });
        // Observers and EventBus are registered here. The isRegistered check stops a second
        // EventBus registration if bindListener runs again.
        registerMediaObservers();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks skip the refresh when views are not bound yet. The Wi‑Fi state is
        // restored while its listener may be detached, and only then is the listener attached
        // again.
        if (wifiBackupToggle != null) {
            wifiBackupToggle.setChecked(CommonUtil.getWifiBackupSetting());
            wifiBackupToggle.setOnCheckedChangeListener(this);
        }
        if (mobileBackupToggle != null) {
            mobileBackupToggle.setChecked(CommonUtil.getMobileBackupSetting());
        }
        if (alreadyBackupText != null) {
            // The backed-up count is read again from the static counter, which the album query or
            // event code 5 may have changed while the screen was hidden.
            alreadyBackupText.setText(String.format(getString(R.string.backup_photos), "" + BackUpUtils.mAlreadyBackup));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters both MediaStore observers registered in registerMediaObservers before the
        // base teardown runs.
        ContentResolver resolver = getContentResolver();
        if (photoObserver != null) {
            resolver.unregisterContentObserver(photoObserver);
        }
        if (videoObserver != null) {
            resolver.unregisterContentObserver(videoObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onClickEvent(View v) {
        // Retry hides the button and rescans local media. Without read permission it only starts
        // the request and leaves the button visible.
        switch (v.getId()) {
            case R.id.try_again:
                if (!requestReadPermission(READ_EXTERNAL_STORAG_CODE)) {
                    retryButton.setVisibility(View.GONE);
                    BackUpUtils.getInstance().loadAlbumPhoto(appContext, localAlbumLoader, this);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning a toggle on does not store the setting yet: it records which network was chosen
        // last and opens a confirmation dialog whose buttons store the final value. Turning it off
        // stores false at once.
        switch (buttonView.getId()) {
            case R.id.wifi_backup_setting_toggle:
                LogUploadUtils.recordBackupWifiSwitchLog(getApplicationContext());
                if (isChecked) {
                    // The last-chosen flag is read by event code 6 to decide which toggle to
                    // switch on after the private space is created.
                    CommonUtil.setLastWifiBackupSetting(true);
                    showWifiSettingDialog();
                } else {
                    CommonUtil.setWifiBackupSetting(false);
                    wifiBackupToggle.setChecked(false);
                }
                // After either change, if isAllowAutoBackUp now reports false, all uploads pause
                // and a code 3 event is posted, which messageEventBus renders as waiting or done.
                // When a toggle is being turned on, its setting is not stored yet at this point.
                if (!CommonUtil.isAllowAutoBackUp(appContext)) {
                    OkBackUp.getInstance().pauseAll();
                    EventBus.getDefault().post(new BackUpMessageEvent(3, null));
                }
                break;
            case R.id.mobile_backup_setting_toggle:
                LogUploadUtils.recordBackup4gSwitchLog(getApplicationContext());
                if (isChecked) {
                    CommonUtil.setLastWifiBackupSetting(false);
                    showMobileSettingDialog();
                } else {
                    CommonUtil.setMobileBackupSetting(false);
                    mobileBackupToggle.setChecked(false);
                }
                if (!CommonUtil.isAllowAutoBackUp(appContext)) {
                    OkBackUp.getInstance().pauseAll();
                    EventBus.getDefault().post(new BackUpMessageEvent(3, null));
                }
                break;
            default:
                break;
        }
    }

    // state: 0 等待备份, 1 备份中, 2 已完成, 3 失败; speed 为 -1 时不刷新速率
    private void changeBackupState(int state, int count, long speed) {
        // Each call first shows the speed line and hides retry. So only state 3 leaves retry
        // visible and only state 2 hides the speed line. Each listed state also updates the
        // status-bar notification; an unknown state changes only those two views.
        backupSpeedText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        TvLogger.i(TAG, "changeBackupState:" + "state:" + state + ":count:" + count + "speed:" + speed);
        switch (state) {
            case 1: {
                // Glide loads the animated drawable for the in-progress state. The other states
                // set a static resource directly.
                Glide.with(this).load(R.drawable.ic_mine_backups_gif).into(backupStateImage);
                backupStateText.setText(String.format(getString(R.string.backuping_activity_back_up_detail), "" + count));
                // A speed of -1 keeps the speed text already shown; showBackupError uses it so
                // that the rate shown stays when returning to in progress.
                if (speed != -1L) {
                    backupSpeedText.setText(CommonUtil.getBitrateInline(speed));
                    Log.e("wei", "更新速率" + CommonUtil.getBitrateInline(speed));
                }
                BackUpNotification.setNotification(String.format(getString(R.string.backuping_activity_back_up_detail), "" + count), appContext);
                break;
            }
            case 0:
                backupStateImage.setImageResource(R.drawable.ic_mine_backups);
                backupStateImage.setVisibility(View.VISIBLE);
                backupStateText.setText(String.format(getString(R.string.waiting2backup_activity_back_up_detail), "" + count));
                // In the waiting state the speed line shows a network-dependent hint from
                // BackUpUtils instead of a rate.
                backupSpeedText.setText(BackUpUtils.getTipsByNetwork(appContext));
                BackUpNotification.setNotification("备份已暂停", appContext);
                break;
            case 2:
                backupStateImage.setImageResource(R.drawable.ic_mine_backupcompleted);
                backupStateText.setText(R.string.No2backup_activity_back_up_detail);
                backupSpeedText.setVisibility(View.GONE);
                Log.e("wei", "完成");
                BackUpNotification.setNotification("暂无照片可备份", appContext);
                break;
            case 3:
                backupStateImage.setImageResource(R.drawable.ic_mine_backupbackupfailed);
                // The count formatted into the failure text is the number still pending, the same
                // value the other states show.
                backupStateText.setText(String.format(getString(R.string.fail_activity_back_up_detail), "" + count));
                backupSpeedText.setText(R.string.try2backup_activity_back_up_detail);
                retryButton.setVisibility(View.VISIBLE);
                BackUpNotification.setNotification(String.format(getString(R.string.fail_activity_back_up_detail), "" + count) + "，点击查看", appContext);
                break;
            default:
                break;

        }
    }

    //刷新速率文本
    private void updateSpeedText(long speed) {
        // Used for progress code 2, which changes only the rate and leaves the count, image and
        // notification as they are.
        Log.e("wei", "更新速率" + CommonUtil.getBitrateInline(speed));
        backupSpeedText.setText(CommonUtil.getBitrateInline(speed));
    }

    //刷新备份文本
    private void updateBackupCountText(long count) {
        // Picks the in-progress or waiting wording from the current auto-backup permission without
        // changing the image or notification. For example, 5 pending with auto backup allowed
        // shows the in-progress text with 5.
        if (CommonUtil.isAllowAutoBackUp(appContext)) {
            backupStateText.setText(String.format(getString(R.string.backuping_activity_back_up_detail), "" + count));
        } else {
            backupStateText.setText(String.format(getString(R.string
                    .waiting2backup_activity_back_up_detail), "" + count));
        }
    }

    /**
     * Confirmation dialog for turning Wi‑Fi backup on. The toggle is already checked when it
     * opens, so every way out other than confirm unchecks it and stores false.
     */
    public void showWifiSettingDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.style.CustomDialog);
        dialog.setButtonMsg(getResources().getString(R.string.start_backup), getResources()
                .getString(R.string.setitem_logout_cancelBtn));
        dialog.setButtonColor(getResources().getColor(R.color.dialog_true),
                getResources().getColor(R.color.dialog_cancle));
        dialog.setTitle("");
        dialog.setMsg(getResources().getString(R.string.wifi_tips_activity_back_up_detail));

        dialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.setWifiBackupSetting(false);
                wifiBackupToggle.setChecked(false);
                // Mirrors onCheckedChanged: if declining leaves no network allowed, uploads pause
                // and a code 3 event refreshes the panel.
                if (!CommonUtil.isAllowAutoBackUp(appContext)) {
                    OkBackUp.getInstance().pauseAll();
                    EventBus.getDefault().post(new BackUpMessageEvent(3, null));
                }
                dialog.dismiss();
            }
        });

        // Confirm stores true and runs the cloud query again with userTriggered set right after.
        // When its callbacks arrive, a missing cloud or album opens the create-album dialog, and
        // failures show a dialog instead of a toast.
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumPresenter.queryCloudInfo(CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId(), 1);
                userTriggered = true;
                CommonUtil.setWifiBackupSetting(true);
                dialog.dismiss();
            }
        });

        // A back-key cancel (touch outside is turned off below) is treated like the negative
        // button, but without the pause check.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CommonUtil.setWifiBackupSetting(false);
                wifiBackupToggle.setChecked(false);
                dialogInterface.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same flow as the Wi‑Fi dialog for the mobile toggle, with one extra step on confirm.
     */
    public void showMobileSettingDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.style.CustomDialog);
        dialog.setButtonMsg(getResources().getString(R.string.start_backup), getResources().getString(R.string.setitem_logout_cancelBtn));
        dialog.setButtonColor(getResources().getColor(R.color.dialog_true), getResources()
                .getColor(R.color.dialog_cancle));
        dialog.setTitle("");
        dialog.setMsg(getResources().getString(R.string.mobile_tips_activity_back_up_detail));

        dialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.setMobileBackupSetting(false);
                mobileBackupToggle.setChecked(false);
                if (!CommonUtil.isAllowAutoBackUp(appContext)) {
                    OkBackUp.getInstance().pauseAll();
                    EventBus.getDefault().post(new BackUpMessageEvent(3, null));
                }
                dialog.dismiss();
            }
        });

        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumPresenter.queryCloudInfo(CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId(), 1);
                userTriggered = true;
                CommonUtil.setMobileBackupSetting(true);
                // Only when both stored ids are non-empty does confirm also start a local scan
                // right away. Otherwise the scan waits for the query or album-creation callbacks.
                if (!"".equals(CommonUtil.getPrivateCloudId()) && !"".equals(CommonUtil.getPrivatePhotoId())) {
                    if (!requestReadPermission(READ_EXTERNAL_STORAG_CODE)) {
                        BackUpUtils.getInstance().loadAlbumPhoto(appContext, localAlbumLoader, BackUpDetailActivity.this);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CommonUtil.setMobileBackupSetting(false);
                mobileBackupToggle.setChecked(false);
                dialogInterface.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 监听文件
     */
    private void registerMediaObservers() {
        // Each observer is created once and reused on later calls, but registration with the
        // resolver happens on every call.
        ContentResolver resolver = getContentResolver();
        if (photoObserver == null) {
            photoObserver = new PhotoContentObserver(new Handler());
            photoObserver.setOnChangeListener(new PhotoContentObserver.OnPhotoChangeListener() {
                @Override
                public void onPhotoChange() {
                    // A media change rescans only when read permission is granted and neither
                    // OkUpload nor OkDownload is running, so no scan starts while a transfer is in
                    // progress.
                    if (!requestReadPermission(READ_EXTERNAL_STORAG_CODE) &&
                            !OkUpload.getInstance().isRunning() && !OkDownload.getInstance().isRunning()) {
                        BackUpUtils.getInstance().loadAlbumPhoto(appContext, localAlbumLoader, BackUpDetailActivity.this);
                    }
                    Log.e("zhiwei", "图片文件监听");
                }
            });
        }
        if (photoObserver != null) {
            // With notifyForDescendants false, only changes reported on the images collection URI
            // itself reach the observer; the video observer below is registered the same way.
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, photoObserver);
        }
        if (videoObserver == null) {
            videoObserver = new VideoContentObserver(new Handler());
            videoObserver.setOnChangeListener(new VideoContentObserver.OnVideoChangeListener() {
                @Override
                public void onVideoChange() {
                    if (!requestReadPermission(READ_EXTERNAL_STORAG_CODE) &&
                            !OkUpload.getInstance().isRunning() && !OkDownload.getInstance().isRunning()) {
                        BackUpUtils.getInstance().loadAlbumPhoto(appContext, localAlbumLoader, BackUpDetailActivity.this);
                    }
                    Log.e("zhiwei", "视频文件监听");
                }
            });
        }
        if (videoObserver != null) {
            resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, videoObserver);
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can update views. Counts come from
     * the static BackUpUtils.mNeedBackUpPhotoListSize and not from the event; only codes 2 and 4
     * read event.message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(final BackUpMessageEvent event) {
        TvLogger.i(TAG, "messageEventBus:" + event.code + ":" + event.code);
        switch (event.code) {
            // Codes 0 and 3 share one rule: nothing pending shows done, otherwise waiting with the
            // pending count. For example, 7 pending shows waiting with 7.
            case 0:
                LogUtilsFile.e("wei", "Progress.NONE");
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0L);
                } else {
                    changeBackupState(0, BackUpUtils.mNeedBackUpPhotoListSize, 0L);
                }
                break;
            case 1:
                LogUtilsFile.e("wei", "开始");
                // Code 1 changes the panel only while auto backup is allowed.
                if (CommonUtil.isAllowAutoBackUp(appContext)) {
                    if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                        changeBackupState(2, 0, 0L);
                    } else {
                        changeBackupState(1, BackUpUtils.mNeedBackUpPhotoListSize,
                                BackUpUtils.mSpeed);
                    }
                }
                break;
            case 2:
                LogUtilsFile.e("wei", "备份中");
                //刷新备份速率
                if (CommonUtil.isAllowAutoBackUp(appContext)) {
                    // Codes 2 and 4 need a non-null event.message. The posts in this class use
                    // code 3 with a null message, and the code 3 branch never reads it.
                    updateSpeedText(event.message.speed);
                }
                break;
            case 3:
                LogUtilsFile.e("wei", "暂停");
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0L);
                } else {
                    changeBackupState(0, BackUpUtils.mNeedBackUpPhotoListSize, 0L);
                }
                break;
            case 4:
                LogUtilsFile.e("wei", "错误" + event.message.resultCode);
                // Shows done first when nothing is pending, then lets showBackupError adjust the
                // panel by result code. With items pending, only showBackupError decides.
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0L);
                }
                showBackupError(event.message.resultCode);
                break;
            case 5:
                LogUtilsFile.e("wei", "完成");
                // Code 5 updates only the count wording, keeping image and speed, and refreshes
                // the backed-up total from the static counter.
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0L);
                } else {
                    updateBackupCountText(BackUpUtils.mNeedBackUpPhotoListSize);
                }
                alreadyBackupText.setText(String.format(getString(R.string.backup_photos), "" + BackUpUtils
                        .mAlreadyBackup));
                break;
            case 6:
                LogUtilsFile.e("wei", "setWifiBackupSetting.setChecked(true)");
                //首次创建私有空间时候进行备份操作
                if (CommonUtil.getLastWifiBackupSetting()) {
                    CommonUtil.setWifiBackupSetting(true);
                    wifiBackupToggle.setChecked(true);
                } else {
                    //移动网络
                    mobileBackupToggle.setChecked(true);
                    CommonUtil.setMobileBackupSetting(true);
                }
                createPrivateFamilyAlbum();
                break;
            case 7:
                LogUtilsFile.e("wei", "备份完成");
                // Pending items left when this code arrives are shown as failed, with retry
                // visible.
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0L);
                } else {
                    changeBackupState(3, BackUpUtils.mNeedBackUpPhotoListSize, 0L);
                    retryButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the listed result codes to panel and toggle changes. Codes not listed leave everything
     * as it is.
     */
    private void showBackupError(String resultCode) {
        Log.e("wei", "" + resultCode);
        LogUtilsFile.i("wei", "response--showErrorDialog" + resultCode);
        TvLogger.i(TAG, "showErrorDialog：" + resultCode);
        switch (resultCode) {
            // For this code the panel goes back to in progress with -1 as speed, so the rate
            // already shown is kept, or to done when nothing is pending.
            case "0009111402":
                if (BackUpUtils.mNeedBackUpPhotoListSize > 0) {
                    changeBackupState(1, BackUpUtils.mNeedBackUpPhotoListSize, -1L);
                } else {
                    changeBackupState(2, 0, 0L);
                }
                break;
            case "1809010017":
                // Both toggles are unchecked. With listeners attached, each actual change also
                // runs onCheckedChanged, which stores false and may pause uploads.
                wifiBackupToggle.setChecked(false);
                mobileBackupToggle.setChecked(false);
                break;
            case "1809111402":
            case "1809111400":
            case "1809012303":
            case "1809010116":
                // These four codes uncheck both toggles like the previous case and also reset the
                // shown backed-up count to 0. The static mAlreadyBackup itself is not changed
                // here.
                Log.e("wei", "相册已被删除，无法上传 FILE_catalog_no_exit550" + resultCode);
                wifiBackupToggle.setChecked(false);
                mobileBackupToggle.setChecked(false);
                Log.e("wei", "569清空");
                alreadyBackupText.setText(String.format(getString(R.string.backup_photos), "" + 0));
                Log.e("wei", "" + resultCode);
                break;
            case "1809099999":
                // This code returns to in progress with the stored speed, or to done when nothing
                // is pending.
                Log.e("wei", "" + resultCode);
                LogUtilsFile.e("wei", "错误" + resultCode);
                if (BackUpUtils.mNeedBackUpPhotoListSize > 0) {
                    changeBackupState(1, BackUpUtils.mNeedBackUpPhotoListSize, BackUpUtils.mSpeed);
                } else {
                    changeBackupState(2, 0, 0L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到详情界面
     */
    public void startToDetail(AlbumInfo album) {
        // When album is null, a new AlbumInfo is filled from the stored private cloud and photo
        // ids and from the saved user's account info. With no saved user, an empty
        // CommonAccountInfo is used instead.
        LogUploadUtils.recordBackupAlbumLog(getApplicationContext());
        CommonAccountInfo commonAccountInfo;
        if (null == album) {
            album = new AlbumInfo();
            UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
            commonAccountInfo = new CommonAccountInfo();
            if (userInfo != null) {
                commonAccountInfo = userInfo.getCommonAccountInfo();
            }
            album.setPhotoID(CommonUtil.getPrivatePhotoId());
            album.setCommonAccountInfo(commonAccountInfo);
            album.setCloudID(CommonUtil.getPrivateCloudId());
        }
        Intent intent = new Intent(appContext, PhoneAlbumDetailActivity.class);
        intent.putExtra("Album", album);
        // The album view is opened with the private space type flag set.
        intent.putExtra("is_privacy_space_type", true);
        startActivity(intent);
    }

    /**
     * 查询家庭信息成功回调
     */
    @Override
    public void onQueryCloudInfoSuccess(QueryFamilyCloudRsp result) {
        // A null response is ignored. familyCloud is reset before the loop, so only a type-2 cloud
        // in this response counts; if several exist, the last one wins.
        if (result != null) {
            familyCloud = null;
            if ("0".equals(result.getResult().getResultCode())) {
                if (result.getFamilyCloudList() != null && result.getFamilyCloudList().size() > 0) {
                    List<FamilyCloud> list = result.getFamilyCloudList();
                    for (FamilyCloud cloud : list) {
                        if (cloud.getCloudType() == 2) {
                            familyCloud = cloud;
                            // A server cloud id that differs from the stored one clears all queued
                            // backup tasks and replaces the stored id, so later uploads and the
                            // album query use the server's cloud.
                            Log.e("wei", cloud.getCloudID() + "||" + CommonUtil.getPrivateCloudId());
                            //存在私有云，与本地记录做对比
                            if (!cloud.getCloudID().equals(CommonUtil.getPrivateCloudId())) {
                                //私有云id不同，清空备份任务
                                OkBackUp.getInstance().removeAll();
                                Log.e("wei", "604清空");
                                CommonUtil.setPrivateCloudId(cloud.getCloudID());
                            }
                        }
                    }

                }
                // With no private cloud, stored album info is cleared with true, and the
                // create-album dialog appears only for a user-driven query with a missing stored
                // id. Otherwise the album query follows and continues in
                // onQueryCloudPhotoInfoSuccess.
                if (familyCloud == null) {
                    //暂无空间
                    BackUpUtils.clearFamilyAlbumInfo(true);
                    if (userTriggered && ("".equals(CommonUtil.getPrivateCloudId())
                            || "".equals(CommonUtil.getPrivatePhotoId()))) {
                        DialogUtil.createPhotoAlbumDialog(appContext, "wifiSetting");
                    }
                    Log.e("wei", "612清空");
                } else {
                    //查询家庭云下的相册
                    albumPresenter.queryCloudPhotoInfo(CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId(), 1);
                }
            } else {
                // Any result code other than "0" shows a dialog only when the query was
                // user-driven, and it always sets the static backed-up counter to zero.
                if (userTriggered) {
                    DialogUtil.netErrorDialog(appContext);
                }
                BackUpUtils.mAlreadyBackup = 0;
            }
        }
    }

    /**
     * 查询家庭信息失败回调
     */
    @Override
    public void onQueryCouldInfoFail(String message) {
        // Failure feedback is a dialog when the query was user-driven, otherwise a long toast.
        if (userTriggered) {
            DialogUtil.netErrorDialog(appContext);
        } else {
            MessageHelper.showInfo(BackUpDetailActivity.this, getResources().getString(R.string.net_error_title), Toast.LENGTH_LONG);
        }
    }

    /**
     * 查询家庭相册成功回调
     */
    @Override
    public void onQueryCloudPhotoInfoSuccess(QueryCloudPhotoRsp result) {
        // Same pattern as the cloud query: cloudAlbumInfo is reset, and the last album with photo
        // type 1 wins. A photo id that differs from the stored one clears queued tasks and becomes
        // the stored id.
        if (result != null) {
            cloudAlbumInfo = null;
            if ("0".equals(result.getResult().getResultCode())) {
                List<AlbumInfo> list = BackUpUtils.transfer(result.getCloudPhotoList());
                if (list != null && list.size() > 0) {
                    for (AlbumInfo info : list) {
                        if (info.getPhotoType() == 1) {
                            cloudAlbumInfo = info;
                            Log.e("wei", info.getPhotoID() + "||" + CommonUtil.getPrivatePhotoId());
                            //存在备份相册，与本地记录做对比
                            if (!info.getPhotoID().equals(CommonUtil.getPrivatePhotoId())) {
                                //相册id不同，清空备份任务
                                OkBackUp.getInstance().removeAll();
                                Log.e("wei", "650清空");
                                CommonUtil.setPrivatePhotoId(cloudAlbumInfo.getPhotoID());
                            }
                        }
                    }
                }
                if (cloudAlbumInfo != null) {
                    //设置相册的文件数
                    AlbumCoverLoader.loadAlbumListViewHolderCover(appContext, new SyncBaseViewHolder() {
                        @Override
                        public void bindData(int position, String albumName,
                                             String coverUrl,
                                             String range, int count) {
                            cloudAlbumInfo.setNodeCount(count);
                            BackUpUtils.mAlreadyBackup = count;
                            Log.e("wei", BackUpUtils.mAlreadyBackup + "已备份");
                            alreadyBackupText.setText(String.format(BackUpDetailActivity.this.getString(R.string.backup_photos), "" + cloudAlbumInfo
                                    .getNodeCount()));
                        }
                    }, CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId(), 1);
                    // A local scan follows only when both ids are stored, read permission is
                    // granted and no backup is running.
                    if (!"".equals(CommonUtil.getPrivateCloudId()) && !"".equals(CommonUtil.getPrivatePhotoId())) {
                        if (!requestReadPermission(READ_EXTERNAL_STORAG_CODE) && !OkBackUp.getInstance().isRunning()) {
                            BackUpUtils.getInstance().loadAlbumPhoto(appContext, localAlbumLoader, BackUpDetailActivity.this);
                        }
                    }
                    Log.e("zhiwei", "albumInfo数量" + BackUpUtils.mAlreadyBackup);
                } else {
                    LogUtilsFile.i("wei", "查询到没有相册654");
                    Log.e("wei", "albumInfo空646");
                    // No backup album: album info is cleared with false (the cloud query passes
                    // true) and the shown count drops to 0. A user-driven query with a missing id
                    // then prompts album creation.
                    BackUpUtils.clearFamilyAlbumInfo(false);
                    alreadyBackupText.setText(String.format(getString(R.string.backup_photos), "" + 0));
                    if (userTriggered && ("".equals(CommonUtil.getPrivateCloudId()) || "".equals(CommonUtil.getPrivatePhotoId()))) {
                        //弹框创建相册
                        DialogUtil.createPhotoAlbumDialog(appContext, "wifiSetting");
                    }
                }
            } else {
                // Same handling as a non-zero cloud query result: a dialog only when user-driven,
                // and the static backed-up counter is zeroed.
                if (userTriggered) {
                    DialogUtil.netErrorDialog(appContext);
                }
                BackUpUtils.mAlreadyBackup = 0;
            }
        }
    }

    /**
     * 查询家庭相册失败回调
     */
    @Override
    public void onQueryCouldPhotoInfoFail() {
        // Same feedback split as the cloud query failure.
        if (userTriggered) {
            DialogUtil.netErrorDialog(appContext);
        } else {
            MessageHelper.showInfo(BackUpDetailActivity.this, getResources().getString(R.string.net_error_title), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void noNetWork() {
        // Shows the network error toast whether or not the action was user-driven.
        MessageHelper.showInfo(BackUpDetailActivity.this, getResources().getString(R.string.net_error_title), Toast.LENGTH_LONG);
    }

    /**
     * This screen does not use the loading and no-network views, so these contract methods do
     * nothing.
     */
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
    public void createFamilyCloudSuccess(CreateFamilyCloudRsp result) {
        // Stores the new cloud both as a FamilyCloud record and as the private cloud id, then at
        // once creates the backup album in it. createPhotoAlbumSuccess continues the chain.
        if (result != null) {
            Log.e("wei", "创建家庭成功");
            saveFamilyCloud(result);
            CommonUtil.setPrivateCloudId(result.getCloudID());
            Log.e("wei", "家庭云" + CommonUtil.getPrivateCloudId() + "相册" + CommonUtil.getPrivatePhotoId());
            albumPresenter.createPhotoAlbum("备份相册", "", 0, "", CommonUtil.getPrivateCloudId());
        }
    }

    @Override
    public void createFamilyCloudFailure() {
        // A failure in the creation chain turns both backup settings off and pauses uploads if any
        // are running. The toggles themselves are not unchecked here.
        DialogUtil.netErrorDialog(appContext);
        CommonUtil.setWifiBackupSetting(false);
        CommonUtil.setMobileBackupSetting(false);
        if (OkBackUp.getInstance().isRunning()) {
            OkBackUp.getInstance().pauseAll();
        }

    }

    @Override
    public void createPhotoAlbumSuccess(CreateCloudPhotoRsp result) {
        if (result != null) {
            // Stores the new album id, notifies other screens with an AlbumListEvent, and starts a
            // scan once read permission is granted. This is the last step of the chain that code 6
            // starts.
            CommonUtil.setPrivatePhotoId(result.getPhotoID());
            sendAlbumEvent();
            Log.e("zhiwei", "创建备份相册成功");
            Log.e("zhiwei", "家庭云" + CommonUtil.getPrivateCloudId() + "相册" + CommonUtil.getPrivatePhotoId());
            if (!requestReadPermission(READ_EXTERNAL_STORAG_CODE)) {
                BackUpUtils.getInstance().loadAlbumPhoto(appContext, localAlbumLoader, BackUpDetailActivity.this);
            }
        }
    }

    @Override
    public void createPhotoAlbumFailure() {
        // Resets the settings like a cloud-creation failure, and still posts the album event so
        // subscribers refresh their lists.
        DialogUtil.netErrorDialog(appContext);
        CommonUtil.setWifiBackupSetting(false);
        CommonUtil.setMobileBackupSetting(false);
        if (OkBackUp.getInstance().isRunning()) {
            OkBackUp.getInstance().pauseAll();
        }
        sendAlbumEvent();
    }

    @Override
    public void createFamilyCloudReachedLimit() {
        CommonUtil.setWifiBackupSetting(false);
        CommonUtil.setMobileBackupSetting(false);
        if (OkBackUp.getInstance().isRunning()) {
            OkBackUp.getInstance().pauseAll();
        }
        Intent intent = new Intent(this, CreateFanilyCloudLimitDialog.class);
        intent.putExtra("title", getString(R.string.create_family_limit_text1));
        intent.putExtra("content1", getString(R.string.create_family_limit_text2));
        intent.putExtra("toOpenVip", getString(R.string.create_family_limit_text5));
        startActivity(intent);
    }

    // 未授予读存储权限时发起申请并返回 true
    private boolean requestReadPermission(int code) {
        // Returns false when READ_EXTERNAL_STORAGE is already granted, so callers go ahead.
        // Otherwise it starts the request through PermissionUtil and returns true, and the caller
        // skips its scan. The cancel callback does nothing, so a denied request leaves the screen
        // unchanged.
        if (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getWriteAndReadPermission(BackUpDetailActivity.this, code,
                    new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {
                        }
                    });
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request code is handled. The scan starts when the permission is now
        // granted, which is checked directly rather than read from grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_STORAG_CODE:
                if (ContextCompat.checkSelfPermission(appContext, Manifest.permission
                        .READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    BackUpUtils.getInstance().loadAlbumPhoto(appContext, localAlbumLoader, BackUpDetailActivity.this);
                    Log.e("zhiwei", "权限11");
                }
                break;
        }
    }

    private void createPrivateFamilyAlbum() {
        // Creates the missing parent first. With no stored cloud id, only the cloud is created and
        // its success callback then creates the album; with a cloud but no album id, only the
        // album is created; with both stored, nothing happens.
        Log.e("wei", "createPrivateFamilyAlbum||" + CommonUtil.getPrivateCloudId() + "||" + CommonUtil.getPrivatePhotoId());
        if ("".equals(CommonUtil.getPrivateCloudId())
                || "".equals(CommonUtil.getPrivatePhotoId())) {
            if ("".equals(CommonUtil.getPrivateCloudId())) {
                albumPresenter.createFamilyCloud("我的空间");
            } else if ("".equals(CommonUtil.getPrivatePhotoId())) {
                albumPresenter.createPhotoAlbum("备份相册", "", 0, "", CommonUtil
                        .getPrivateCloudId());
            }
        }
    }

    private void refreshBackupState() {
        // Derives the state from static counters. Pending items with OkBackUp running show in
        // progress, pending items while idle show waiting, and nothing pending shows done; for
        // example, 4 pending and idle shows waiting with 4.
        if (BackUpUtils.mNeedBackUpPhotoListSize > 0) {
            if (OkBackUp.getInstance().isRunning()) {
                changeBackupState(1, BackUpUtils.mNeedBackUpPhotoListSize, BackUpUtils.mSpeed);
            } else {
                changeBackupState(0, BackUpUtils.mNeedBackUpPhotoListSize, 0L);
            }
        } else {
            changeBackupState(2, 0, 0L);
        }
    }

    private void saveFamilyCloud(CreateFamilyCloudRsp result) {
        // Builds a local FamilyCloud record from the new cloud id, with a fixed name and nickname
        // and the current account, and stores it through CommonUtil.
        FamilyCloud family = new FamilyCloud();
        family.setCloudID(result.getCloudID());
        family.setCloudName("我的家庭");
        family.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        family.setCloudNickName("我的家庭");
        CommonUtil.setFamilyCloud(family);
    }

    private void sendAlbumEvent() {
        // Posts an AlbumListEvent with type 1 on the default EventBus for any subscriber.
        AlbumListEvent event = new AlbumListEvent();
        event.type = 1;
        EventBus.getDefault().post(event);
    }
}
