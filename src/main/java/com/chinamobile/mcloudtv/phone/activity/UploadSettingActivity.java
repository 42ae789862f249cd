/*
 * Settings screen for transfer behaviour, backups, message notification, cache clearing and
 * logout. The upload, download and play toggles save their state as booleans in SharedPrefManager.
 * The upload and download toggles also resume or pause OkUpload/OkDownload tasks at once, except
 * when the network type is "1". The two backup toggles save through CommonUtil and then resume or
 * pause OkBackUp, depending on CommonUtil.isAllowAutoBackUp. The notification toggle is kept in
 * step with the server. Each change goes out through PersonalCenterPresenter.setUserInfo, and the
 * success callback refetches the user info. getUserInfoSuccess then sets the toggle from the
 * server's value and re-enables it. Logout runs through LogoutPresenter, and its success callback
 * stops all transfers and clears the stored session before opening the login screen.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.BackUpUtils;
import com.chinamobile.mcloudtv.backup.OkBackUp;
import com.chinamobile.mcloudtv.backup.utils.BackUpMessageEvent;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ServiceDiskInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.MemberShipInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.okserver.OkDownload;
import com.chinamobile.mcloudtv.okserver.OkUpload;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.LogoutContract;
import com.chinamobile.mcloudtv.phone.customview.CustomDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.LogoutPresenter;
import com.chinamobile.mcloudtv.phone.presenter.PersonalCenterPresenter;
import com.chinamobile.mcloudtv.phone.view.PersonalCenterView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.lzy.okgo.utils.LogUtilsFile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadSettingActivity extends BasePhoneActivity implements CompoundButton.OnCheckedChangeListener, PersonalCenterView {

    /**
     * Saved toggle states read in beforeInitView and applied to the toggles in afterInitView. The
     * keys are those used in onCheckedChanged.
     */
    private Boolean uploadSettingFlag=false;
    private Boolean downloadSettingFlag=false;
    private Boolean playSettingFlag=false;
    private ToggleButton uploadToggle;
    private ToggleButton downloadToggle;
    private ToggleButton playToggle;
    private TopTitleBar titleBar;
    private RelativeLayout clearCacheLayout;
    private TextView cacheSizeText;
    private RelativeLayout unusedLayout;
    private RelativeLayout unusedLayout2;
    private PersonalCenterPresenter personalCenterPresenter;
    private ToggleButton newsNoticeToggle;
    private UserInfo userInfo;
    private TextView exitText;
    private LogoutPresenter logoutPresenter;
    /**
     * Backup network toggles. Their state lives in CommonUtil, not in the three flags above.
     */
    private ToggleButton wifiBackupToggle, mobileBackupToggle;
    private AlbumLoadingView loadingView;

    @Override
    public int getContentLayout() {
        return R.layout.phone_upload_setting_activity;
    }

    @Override
    public void beforeInitView() {
        uploadSettingFlag= SharedPrefManager.getBoolean("uoload_setting_flag",false);
        downloadSettingFlag= SharedPrefManager.getBoolean("download_setting_flag",false);
        playSettingFlag= SharedPrefManager.getBoolean("play_setting_flag",false);
        Log.e("woyaokk","mUploadBoolean:"+uploadSettingFlag+"===mDownloadBoolean:"+downloadSettingFlag+"===mPlayBoolean:"+playSettingFlag);
        // Both presenters are created before any view exists. getUserInfo in afterInitView and the
        // dialogs depend on them.
        personalCenterPresenter=new PersonalCenterPresenter(UploadSettingActivity.this,this, Constant.TASK_STATUS_URL);
        logoutPresenter=new LogoutPresenter(this,logoutView);
    }

    @Override
    public void initView() {
        loadingView = new AlbumLoadingView(this);
        titleBar= (TopTitleBar) findViewById(R.id.upload_setting_title_bar);
        uploadToggle= (ToggleButton) findViewById(R.id.upload_setting_toggle);
        downloadToggle= (ToggleButton) findViewById(R.id.download_setting_toggle);
        playToggle= (ToggleButton) findViewById(R.id.play_setting_toggle);
        clearCacheLayout= (RelativeLayout) findViewById(R.id.clear_cache_rl);
        cacheSizeText= (TextView) findViewById(R.id.cache_size_tv);
        newsNoticeToggle= (ToggleButton) findViewById(R.id.news_notic_toggle);
        exitText= (TextView) findViewById(R.id.exit_tv);
        wifiBackupToggle = (ToggleButton) findViewById(R.id.wifi_backup_setting_toggle);
        mobileBackupToggle = (ToggleButton) findViewById(R.id.mobile_backup_setting_toggle);
        mobileBackupToggle.setChecked(CommonUtil.getMobileBackupSetting());
        wifiBackupToggle.setChecked(CommonUtil.getWifiBackupSetting());
    }

    @Override
    public void afterInitView() {
        getUserInfo();
        // Cached user object used for the initial notification state and as the source of the
        // fields sent in updateNewsNotify.
        userInfo= SharedPrefManager.getObject("user_info",UserInfo.class);
        if(uploadSettingFlag){
            uploadToggle.setChecked(true);
        }else{
            uploadToggle.setChecked(false);
        }

        if(downloadSettingFlag){
            downloadToggle.setChecked(true);
        }else{
            downloadToggle.setChecked(false);
        }

        if(playSettingFlag){
            playToggle.setChecked(true);
        }else{
            playToggle.setChecked(false);
        }

        // The toggle is visible in both branches. It is checked only when isNotify is exactly
        // "true", so null, empty or any other text leaves it off.
        if(!TextUtils.isEmpty(userInfo.getIsNotify())&&userInfo.getIsNotify().equals("true")){
            newsNoticeToggle.setVisibility(View.VISIBLE);
            newsNoticeToggle.setChecked(true);
        }else{
            newsNoticeToggle.setVisibility(View.VISIBLE);
            newsNoticeToggle.setChecked(false);
        }

        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the cache size in whole megabytes, rounded up by getCache.
        cacheSizeText.setText(getCache(ClearCacheUtil.getCacheSize())+"M");
    }

    /**
     * Asks the server for the user info of the current account, sent as a one-item account list
     * with service 1. The result arrives in getUserInfoSuccess or getUserInfoFail.
     */
    public void getUserInfo() {
        CommonAccountInfo loginInfo = CommonUtil.getCommonAccountInfo();
        List<CommonAccountInfo> list = new ArrayList<CommonAccountInfo>();
        list.add(loginInfo);
        GetUserInfoReq userInfoReq = new GetUserInfoReq();
        userInfoReq.setCommonAccountInfoList(list);
        userInfoReq.setService(1);
        userInfoReq.setCommonAccountInfoList(list);
        personalCenterPresenter.getUserInfo(userInfoReq);
    }
    @Override
    public void bindListener() {
        uploadToggle.setOnCheckedChangeListener(this);
        downloadToggle.setOnCheckedChangeListener(this);
        playToggle.setOnCheckedChangeListener(this);
        newsNoticeToggle.setOnCheckedChangeListener(this);
        clearCacheLayout.setOnClickListener(this);
        exitText.setOnClickListener(this);
        wifiBackupToggle.setOnCheckedChangeListener(this);
        mobileBackupToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.clear_cache_rl:
                showClearCacheDialog();
                break;
            case R.id.exit_tv:
                showExitDialog();
                break;
        }
    }
    public void showExitDialog(){
        final CustomDialog dialog = new CustomDialog(this,R.style.CustomDialog);
        dialog.setTitle(getResources().getString(R.string.exit_login));
        dialog.setButtonMsg(getResources().getString(R.string.dialog_right_btn),
                getResources().getString(R.string.picture_cancel));
        dialog.setButtonColor(getResources().getColor(R.color.modify_photo_delete_photo_dialog_color),getResources().getColor(R.color.dialog_cancle));
        dialog.setMsg(getResources().getString(R.string.exit_login_msg));
        dialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is asynchronous. The dialog closes at once, and the outcome reaches
                // logoutView.
                logoutPresenter.logout(CommonUtil.getCommonAccountInfo());
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.upload_setting_toggle:
                if (isChecked) {
                    SharedPrefManager.putBoolean("uoload_setting_flag",true);
                    // The flag is saved first. Upload tasks are resumed or paused at once only
                    // when getNetworkType does not return "1".
                    if (!"1".equals(NetworkUtil.getNetworkType(this))) {
                        FileUploadUtils.getInstance().reUpload();
                    }
                } else {
                    SharedPrefManager.putBoolean("uoload_setting_flag",false);
                    if (!"1".equals(NetworkUtil.getNetworkType(this))) {
                        OkUpload.getInstance().pauseAllFor4gSwitch();
                    }
                }
                break;
            case R.id.download_setting_toggle:
                if(isChecked){
                    SharedPrefManager.putBoolean("download_setting_flag",true);
                    if (!"1".equals(NetworkUtil.getNetworkType(this))) {
                        OkDownload.getInstance().reDownload();
                    }
                }else{
                    SharedPrefManager.putBoolean("download_setting_flag",false);
                    if (!"1".equals(NetworkUtil.getNetworkType(this))) {
                        OkDownload.getInstance().pauseNoneAll();
                    }
                }
                break;
            case R.id.play_setting_toggle:
                if(isChecked){
                    SharedPrefManager.putBoolean("play_setting_flag",true);
                }else{
                    SharedPrefManager.putBoolean("play_setting_flag",false);
                }
                break;
            case R.id.wifi_backup_setting_toggle:
            case R.id.mobile_backup_setting_toggle:
                // The two backup toggles share one branch and are told apart by reference. After
                // either one is saved, isAllowAutoBackUp decides from the combined settings
                // whether backups resume or pause.
                if (buttonView == wifiBackupToggle) {
                    CommonUtil.setWifiBackupSetting(isChecked);
                } else {
                    CommonUtil.setMobileBackupSetting(isChecked);
                }
                // Backups follow the new setting at once, as on a network change.
                if (CommonUtil.isAllowAutoBackUp(this)) {
                    BackUpUtils.getInstance().reUpload();
                    // Posts event code 1 after resuming backups and code 3 after pausing them, so
                    // subscribers can update their backup status.
                    EventBus.getDefault().post(new BackUpMessageEvent(1, null));
                } else {
                    OkBackUp.getInstance().pauseAll();
                    EventBus.getDefault().post(new BackUpMessageEvent(3, null));
                }
                break;
            case R.id.news_notic_toggle:
                updateNewsNotify(isChecked);
                break;
        }
    }
    /**
     * The toggle stays unclickable until a set or get callback re-enables it, which keeps a second
     * change from being sent while one is in flight.
     */
    private void updateNewsNotify(boolean isChecked) {
        newsNoticeToggle.setClickable(false);
        if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
            SetUserInfoReq setUserInfoReq = new SetUserInfoReq();
            setUserInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            // Only the exact string "false" gives false. Null or any other value is sent as true.
            if ("false".equals(userInfo.getIsDefaultHeadPicture())) {
                setUserInfoReq.setDefaultHeadPicture(false);
            } else {
                setUserInfoReq.setDefaultHeadPicture(true);
            }
            if (userInfo != null) {
                setUserInfoReq.setUserImageID(userInfo.getUserImageID());
                setUserInfoReq.setNickname(userInfo.getNickname());

            }
            // Reads the toggle's current state, which within onCheckedChanged equals the isChecked
            // argument.
            if (newsNoticeToggle.isChecked()) {
                setUserInfoReq.setNotify(true);
            } else {
                setUserInfoReq.setNotify(false);
            }
            personalCenterPresenter.setUserInfo(setUserInfoReq);
        } else {
            // offline: revert the toggle
            newsNoticeToggle.setChecked(!isChecked);
            newsNoticeToggle.setClickable(true);
            MessageHelper.showInfo(this, this.getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the refresh if initView has not yet assigned the view.
        if (cacheSizeText != null)
            cacheSizeText.setText(getCache(ClearCacheUtil.getCacheSize()) + "M");
    }
    /**
     * Turns the cache size, treated as bytes, into whole megabytes, rounding up any remainder.
     * Anything under one megabyte shows as 0. For example, 1048576 gives 1, 1572864 gives 1 plus
     * 1, so 2, and 500000 gives 0.
     */
    public long getCache(long cacheSize) {
        if (cacheSize >= 1024 * 1024) {
            if (cacheSize % (1024 * 1024) == 0) {
                cacheSize = cacheSize / (1024 * 1024);
            } else {
                cacheSize = cacheSize / (1024 * 1024) + 1;
            }
        } else {
            cacheSize = 0;
        }

        return cacheSize;
    }
    /**
     * Confirming asks the presenter to clear the album cache and also clears the local caches
     * through ClearCacheUtil. clearCacheSuccess later refreshes the size shown.
     */
    public void showClearCacheDialog(){
        final CustomDialog dialog = new CustomDialog(this,R.style.CustomDialog);
        dialog.setButtonMsg(getResources().getString(R.string.ok),getResources().getString(R.string.setitem_logout_cancelBtn));
        dialog.setButtonColor(getResources().getColor(R.color.dialog_true),getResources().getColor(R.color.dialog_cancle));
        dialog.setTitle(getResources().getString(R.string.clear_cache_msg));
        dialog.setMsg(getResources().getString(R.string.clear_cache_message));
        dialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAlbumCache();
                ClearCacheUtil.clearAllCache(UploadSettingActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    private void clearAlbumCache() {
        personalCenterPresenter.clearAlbumCache();
    }

    @Override
    public void getUserInfoSuccess(ServiceDiskInfo serviceDiskInfo, final UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(userInfo.getIsNotify())&&userInfo.getIsNotify().equals("true")){
                    newsNoticeToggle.setVisibility(View.VISIBLE);
                    newsNoticeToggle.setChecked(true);
                }else{
                    newsNoticeToggle.setVisibility(View.VISIBLE);
                    newsNoticeToggle.setChecked(false);
                }
                newsNoticeToggle.setClickable(true);
            }
        });
    }

    @Override
    public void getUserInfoFail(String code) {
        newsNoticeToggle.setClickable(true);
    }

    @Override
    public void getCacheSizeSuccess(String cache) {
    }
    @Override
    public void setUserInfoSuccess(String bingServiceAccountRpg) {
        getUserInfo();
    }

    @Override
    public void setUserInfoFail(String message) {
        newsNoticeToggle.setClickable(true);
    }

    @Override
    public void clearAlbumCacheView(int code, String message) {

     }

    @Override
    public void clearCacheSuccess(String message) {
        cacheSizeText.setText(getCache(ClearCacheUtil.getCacheSize()) + "M");
        MessageHelper.showInfo(this, getResources().getString(R.string.clear_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void getVipInfoSuccess(List<MemberShipInfo> vipInfoRspList) {
    }

    @Override
    public void showLoadingView() {
        loadingView.showLoading(getString(R.string.tip_wait_seting));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void checkVersionSuccess(CheckVersionRsp checkVersionRsp) {

    }

    @Override
    public void checkVersionFail(String errorCodeMessage) {

    }

    @Override
    public void installApk() {

    }


    @Override
    public void checkTaskStatusSuc(TaskStatusRsq taskStatusRsq) {

    }

    @Override
    public void checkTaskStatusFail(String message) {

    }
    /**
     * Receives the result of the logout request started from showExitDialog.
     */
    private LogoutContract.LogoutView logoutView = new LogoutContract.LogoutView() {

        @Override
        public void logoutSuccess() {
            // Tells EventBus subscribers about the logout with the plain string event
            // "exit_login", then opens the login screen.
            EventBus.getDefault().post("exit_login");
            SharedPrefManager.getString("phone_number_login", "");
            SharedPrefManager.getString("account_password_login", "");
            SharedPrefManager.getString("uam_login", "");
            startActivity(new Intent(UploadSettingActivity.this, PhoneNumberLoginActivity.class));
            LogUtilsFile.i("logoutSuccess", "logoutSuccess");
            // Pauses uploads, downloads and backups. It then empties the backup task map and
            // resets the pending backup count to 0, so nothing carries over to the next account.
            OkUpload.getInstance().pauseAllIsAuto();
            OkDownload.getInstance().pauseFor4gSwitch();
            OkBackUp.getInstance().pauseAll();
            OkBackUp.getInstance().getTaskMap().clear();
            BackUpUtils.mNeedBackUpPhotoListSize = 0;
            LogUtilsFile.i("logoutSuccess", "logoutSuccessxxxxxxx");
            // Removes the token and sets the stored user, name, space and client version entries
            // to null.
            SharedPrefManager.removeValue("token");
            SharedPrefManager.putObject("user_info", null);
            SharedPrefManager.putString("user_name", null);
            SharedPrefManager.putObject("user_space", null);
            SharedPrefManager.putObject("client_version", null);
            finish();
            // Closes this screen and also finishes the main activity through its static reference,
            // leaving the login screen started above.
            MainActivity.mainActivity.finishActivity();
        }

        @Override
        public void logoutFail(String error) {
            MessageHelper.showInfo(UploadSettingActivity.this, error, Toast.LENGTH_LONG);
        }
    };

}
