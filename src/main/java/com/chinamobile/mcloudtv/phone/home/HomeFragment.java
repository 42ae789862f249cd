/*
 * Drives the phone home screen: it builds an advert dialog, loads the current family and its
 * albums through HomePresenter, and swaps a child fragment into container_fy based on what comes
 * back. Setup runs in order: beforeInitView reads screen width, network and storage permission;
 * initView builds the dialog and tip views; afterInitView creates the presenter and starts the
 * first queries. Presenter callbacks, EventBus subscribers (registered in onCreate, unregistered
 * in onDestroy) and network callbacks all funnel dialog work through a main-looper Handler: what 0
 * shows the advert, 3 dismisses it, 5 shows a downloaded local image. The advert's image URL, link
 * and cached file path are shared between these steps through SharedPrefManager keys, and backup
 * events are turned into notification text.
 */
package com.chinamobile.mcloudtv.phone.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.BackUpNotification;
import com.chinamobile.mcloudtv.backup.BackUpUtils;
import com.chinamobile.mcloudtv.backup.utils.BackUpMessageEvent;
import com.chinamobile.mcloudtv.backup.utils.LocalAlbumLoader;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.FamilyAblumBean;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.AdvertWebActivity;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.dialog.FamilliarWithFamilyCloudDialog;
import com.chinamobile.mcloudtv.phone.home.contract.HomeContract;
import com.chinamobile.mcloudtv.phone.home.event.AlbumListEvent;
import com.chinamobile.mcloudtv.phone.home.event.FamilyClountEvent;
import com.chinamobile.mcloudtv.phone.home.event.InvitationEvent;
import com.chinamobile.mcloudtv.phone.home.event.UpdateEvent;
import com.chinamobile.mcloudtv.phone.home.presenter.HomePresenter;
import com.chinamobile.mcloudtv.phone.model.AdvertInfoModel;
import com.chinamobile.mcloudtv.phone.util.BackupLogicUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MD5Util;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StorageUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.utils.download.DownloadRequest;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the listener for the Wi-Fi backup toggle, and as a HomeRefresh.
 */
public class HomeFragment extends BasePhoneFragemnt implements
        CompoundButton.OnCheckedChangeListener, HomeRefresh, HomeContract.view {

    private static final int REQ_CODE = 101;
    private static final String TAG = "HomeFragment";

    @BindView(R.id.container_fy)
    FrameLayout containerFy;
    @BindView(R.id.refresh_data_button)
    RelativeLayout refreshDataButton;
    // 网络异常界面
    @BindView(R.id.ll_act_no_net_work)
    View mErrorWork;
    private HomePresenter homePresenter;
    /**
     * Screen width in pixels from beforeInitView; initView uses it to make the advert area square,
     * so it must be set before initView runs.
     */
    private int mWidth = 0;
    /**
     * Read once in beforeInitView; afterInitView uses it to decide whether to request the advert
     * at all.
     */
    private boolean hasNetwork;
    // 广告对话框
    private Dialog mAdvertDialog;
    private ImageView mAdvertImage;
    private ImageView mDialogCloseButton;
    private LinearLayout ad_area;

    /**
     * Snapshot taken in beforeInitView; showDialog uses it to choose between the cached-file path
     * and loading the URL directly.
     */
    private boolean hasStoragePermission = false;
    /**
     * Compared with a strict greater-than, so the tip stays hidden at exactly 30 days and can
     * appear from day 31.
     */
    private static final long DIALOG_REMIND_DAYS = 30;

    private List<String> pendingNames = new ArrayList<>();
    /**
     * Set when the family cloud changes; the next successful family and album load posts
     * "query_album_success" once and clears it. A failed load leaves it set.
     */
    private boolean pendingAlbumQuery;
    private boolean mIsFirst;
    private String provCode;
    private String versionName;

    private LocalAlbumLoader localAlbumLoader;
    // 自动备份提示
    private View autoBackupTips;
    private ToggleButton wifiBackupToggle;
    private ImageView closeBackupTipsButton;

    private int mFlag;

    private PageInfo pageInfo;
    private boolean showNoInternetTip = true;
    /**
     * Time in milliseconds of the last advert tap, used by the one-second tap guard in
     * onClickEvent.
     */
    private long lastClickTime = 0;
    private BackupLogicUtil backupLogicUtil;
    /**
     * Cleared only when backup event code 6 arrives and the private space setup has been started.
     */
    private boolean wifiBackupPending = false; //wifi开关状态是否变化

    /**
     * Bound to the main looper so OkHttp and download callbacks, which run on background threads,
     * can hand dialog work back to the UI thread. Any other what value is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //展示dialog广告
                    showDialog();
                    break;
                case 3:
                    if (mAdvertDialog != null) {
                        mAdvertDialog.dismiss();
                    }
                    break;
                case 5:
                    // obj must be the absolute file path String that loadAd's onDone puts here.
                    String path = (String) msg.obj;
                    showLoadLocaPicDia(path);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 自动备份提示逻辑控制
        if (!CommonUtil.getWifiBackupSetting() && !CommonUtil.getHasClosedWifiBackupDialog()
                && CommonUtil.getWifiBackupDialogDiffDays() > DIALOG_REMIND_DAYS) {
            autoBackupTips.setVisibility(View.VISIBLE);
        }else {
            autoBackupTips.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void beforeInitView() {
        //屏幕宽度
        mWidth = getResources().getDisplayMetrics().widthPixels;
        hasNetwork = NetworkUtil.checkNetwork(BootApplication.getAppContext());
        hasStoragePermission = hasStoragePermission();
        // The helper is created here, ahead of onCheckedChanged and createPrivateFamilyAlbum,
        // which both use it.
        backupLogicUtil = new BackupLogicUtil(getActivity(), 256);
    }

    @Override
    public void initView() {
        // The dialog is built once and reused; showDialog and showLoadLocaPicDia only load a new
        // image into it and show it.
        mAdvertDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        mAdvertDialog.setContentView(R.layout.layout_album_advert_dialog);
        ad_area = (LinearLayout) mAdvertDialog.findViewById(R.id.ad_area);
        mAdvertImage = (ImageView) mAdvertDialog.findViewById(R.id.dialog_advert);
        mDialogCloseButton = (ImageView) mAdvertDialog.findViewById(R.id.dialog_close);

        // The cast assumes ad_area sits inside a LinearLayout. On a 1080-pixel-wide screen the
        // area becomes 1080 by 1080.
        LinearLayout.LayoutParams iv = (LinearLayout.LayoutParams) ad_area.getLayoutParams();
        iv.height = mWidth;//设置高度等于宽度
        ad_area.setLayoutParams(iv);//使设置好的布局参数应用到控件中
        // Both dialog views are told apart by id in onClickEvent.
        mAdvertImage.setOnClickListener(this);
        mDialogCloseButton.setOnClickListener(this);
        mAdvertDialog.setCanceledOnTouchOutside(false);

        autoBackupTips = findViewById(R.id.include_open_auto_backup_tips);
        wifiBackupToggle = (ToggleButton) findViewById(R.id.tb_wifi_backup_setting_toggle);
        closeBackupTipsButton = (ImageView) findViewById(R.id.iv_close_backup_tips);

    }

    @Override
    public void afterInitView() {
        // The presenter exists only from here on, and the EventBus handlers and the refresh button
        // that call homePresenter depend on this step having run.
        homePresenter = new HomePresenter(this, this.getContext());
        // Loads page 1 of the family and album data; the reply arrives in
        // queryFamilyAndAblumSuccess or queryFamilyAndAblumFail.
        homePresenter.getFamilyAndAlblumList(CommonUtil.getCloudId(), 1);
        // The key is built as "guide_view_status_v1.4".
        mIsFirst = SharedPrefManager.getBoolean("guide_view_status" + "_v" + "1.4", false);
        provCode = SharedPrefManager.getString("prov_code", "");
        versionName = CommonUtil.getVersionName(getActivity());
        if (hasNetwork) {
            homePresenter.getDialogAdvert(provCode, versionName);
        } else {
            // With no network no advert is requested, and message 3 only dismisses the dialog if
            // it is showing.
            handler.sendEmptyMessage(3);
        }
        // Once the reminder window has passed, the closed flag is reset so onResume can show the
        // tip again.
        if (CommonUtil.getWifiBackupDialogDiffDays() > DIALOG_REMIND_DAYS) {
            CommonUtil.setHasClosedWifiBackupDialog(false);
        }
    }

    @Override
    public void bindListener() {
        refreshDataButton.setOnClickListener(this);

        wifiBackupToggle.setOnCheckedChangeListener(this);
        closeBackupTipsButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.dialog_advert:
                // 防止一秒内重复点击
                long cutTime = Calendar.getInstance().getTimeInMillis();
                // A tap that is too soon still moves lastClickTime forward. For example, taps at
                // 1000, 1500 and 2200 ms: the second is dropped, and the third is also dropped
                // because it is only 700 ms after 1500. A steady burst of fast taps is ignored
                // until there is a one-second gap.
                if (cutTime - lastClickTime < 1000) {
                    lastClickTime = cutTime;
                    return;
                }
                lastClickTime = cutTime;
                // When offline, only a toast is shown and the dialog stays open.
                if (!CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
                    if (showNoInternetTip) {
                        MessageHelper.showInfo(getActivity(), R.string.no_internet, Toast.LENGTH_LONG);
                    }
                } else {
                    // The link was saved by showAdvert. For an image-only advert it is empty, so
                    // no page opens and the dialog stays up, but the click is still counted by
                    // MobclickAgent.
                    String getglobal_dialog_ad_link_key = SharedPrefManager.getString("dialog_ad_link_key", "");
                    if (!StringUtil.isEmpty(getglobal_dialog_ad_link_key)) {
                        Intent intent = new Intent(getActivity(), AdvertWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("advert_link", getglobal_dialog_ad_link_key);
                        bundle.putBoolean("advert_album", true);
                        intent.putExtras(bundle);
                        // The dialog is cancelled before the web page opens so that it is gone
                        // when the user returns.
                        mAdvertDialog.cancel();
                        startActivity(intent);
                    }
                    MobclickAgent.onEvent(BootApplication.getAppContext(), "Advert_OnClick", "客户端弹窗");
                }
                break;
            case R.id.dialog_close:
                mAdvertDialog.cancel();
                break;
            case R.id.iv_close_backup_tips:
                // Saving the close time restarts the day count, so the tip stays hidden for at
                // least the next DIALOG_REMIND_DAYS.
                autoBackupTips.setVisibility(View.GONE);
                CommonUtil.setHasClosedWifiBackupDialog(true);
                CommonUtil.setLastWifiBackupTipsTime();
                break;
            case R.id.refresh_data_button:
                // Retry: members are reloaded and the family and album list is requested again for
                // the current family cloud's ID.
                queryCloudMembers();
                homePresenter.getFamilyAndAlblumList(CommonUtil.getFamilyCloud().getCloudID(), 1);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void queryCloudMembers() {
        // Created on first use and then reused, with its page reset on every call.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        pageInfo.setPageNum(1);
        // Asks for members as page 1 with 99 per page. The count posted later comes from
        // totalCount, but the nickname list saved holds only what this one page returns.
        pageInfo.setPageSize(99);
        homePresenter.queryCloudMember(CommonUtil.getCloudId(), 0, pageInfo);
    }

    @Override
    public void showLoadView(String msg) {
    }

    @Override
    public void hideLoadingView() {
        TvLogger.d(TAG, "hideLoadingView");
    }

    @Override
    public void showNotNetView() {
        // The network error layout stays visible until a later successful load hides it.
        mErrorWork.setVisibility(View.VISIBLE);
        MessageHelper.showInfo(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
    }

    @Override
    public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp rsp) {

    }

    @Override
    public void queryFamilyCloudListFail() {

    }

    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp rsp) {
        if (rsp != null) {
            TvLogger.d(TAG, "queryPhotoMemberRsp：totalCount" + rsp.getTotalCount());
            // The count is passed on as a string; updateAlbumList posts "" to clear it when there
            // is no family.
            postFamilyMemberCount("" + rsp.getTotalCount());
            CommonUtil.saveNicKName(rsp.getCloudMemberList());
        }
    }

    @Override
    public void queryCloudMemberFail(String msg) {
    }

    @Override
    public void queryPhotoMemberCntLimit(int count) {
    }

    @Override
    public void changeMainLeftButtonStatus(FamilyCloud familyCloud) {

    }

    @Override
    public void queryAlbumListSuceess(List<CloudPhoto> cloudPhotos) {

    }

    @Override
    public void queryAlbumListFail(String msg) {

    }

    @Override
    public void showFamilyCloudNotFound() {

    }


    @Override
    public void queryFamilyAndAblumSuccess(FamilyAblumBean familyAblumBean) {
        // Hides the error layout left by an earlier failure.
        if (mErrorWork != null) {
            mErrorWork.setVisibility(View.GONE);
        }
        //发送相册查询成功的消息
        if (pendingAlbumQuery) {
            EventBus.getDefault().post("query_album_success");
        }
        // Cleared on every success, whether or not it was set.
        pendingAlbumQuery = false;
        // Each successful load also refreshes the member list and count.
        queryCloudMembers();
        // Three outcomes. A family total of 0 shows HomeLocalFragment with isNoFamily true. A
        // family with a null or zero photo total shows HomeLocalFragment with isNoFamily false.
        // Anything else, including both responses being null, shows HomeListFragment.
        if (familyAblumBean.queryFamilyCloudRsp != null && familyAblumBean.queryFamilyCloudRsp.getTotalCount() == 0) {
            TvLogger.i(TAG, "无家庭，显示无家庭界面");
            // The hasFamily and hasAlbum preferences record which outcome was taken;
            // postUpdateState broadcasts the family state.
            SharedPrefManager.putBoolean("hasFamily", false);
            SharedPrefManager.putBoolean("hasAlbum", false);
            postUpdateState(false);
            HomeLocalFragment homeLocalFragment = new HomeLocalFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNoFamily", true);
            homeLocalFragment.setArguments(bundle);
            showChildFragment(homeLocalFragment);
        } else if (familyAblumBean.queryCloudPhotoRsp != null && (familyAblumBean.queryCloudPhotoRsp.getTotalCount() == null
                || familyAblumBean.queryCloudPhotoRsp.getTotalCount() == 0)) {
            SharedPrefManager.putBoolean("hasFamily", true);
            SharedPrefManager.putBoolean("hasAlbum", false);
            postUpdateState(true);
            HomeLocalFragment homeLocalFragment = new HomeLocalFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNoFamily", false);
            homeLocalFragment.setArguments(bundle);
            showChildFragment(homeLocalFragment);
        } else {
            SharedPrefManager.putBoolean("hasFamily", true);
            SharedPrefManager.putBoolean("hasAlbum", true);
            postUpdateState(true);
            //获取并保存第一个相册所对应的信息
            List<CloudPhoto> cloudPhotoInfos = familyAblumBean.queryCloudPhotoRsp != null
                    ? familyAblumBean.queryCloudPhotoRsp.getCloudPhotoList() : null;
            // The first album of the returned list is saved with setFirstCloudPhoto.
            if (cloudPhotoInfos != null) {
                CommonUtil.setFirstCloudPhoto(cloudPhotoInfos.get(0));
            }

            HomeListFragment homeListFragment = new HomeListFragment();
            showChildFragment(homeListFragment);
        }
        // Called after every successful load, but the guide opens only once because
        // showFamilyCloudGuide clears its preference flag.
        showFamilyCloudGuide();
    }

    @Override
    public void queryFamilyAndAblumFail(String msg) {
        TvLogger.i(TAG, "queryFamilyAndAblumFail--" + msg);
        // A failure sets hasAlbum to false but leaves hasFamily and the current child fragment as
        // they are.
        SharedPrefManager.putBoolean("hasAlbum", false);
        if (mErrorWork != null) {
            mErrorWork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryAblumContentSuccess(List<ContentInfo> contentInfos) {
        // Only an empty, non-null list shows the local fragment; a null list goes to the list
        // fragment.
        if (contentInfos != null && contentInfos.size() == 0) {
            HomeLocalFragment homeLocalFragment = new HomeLocalFragment();
            showChildFragment(homeLocalFragment);
        } else {
            HomeListFragment homeListFragment = new HomeListFragment();
            showChildFragment(homeListFragment);
        }
    }

    @Override
    public void queryAblumContentFail(String error) {

    }

    @Override
    public void getDialogAdvertSuccess(AdvertInfoBean advertInfoBean) {
        LogUtilsFile.i("getDialogAdvertSuccess", "advertInfoBean:---" + advertInfoBean);
        if (advertInfoBean == null) {
            // A null response dismisses the dialog.
            handler.sendEmptyMessage(3);
        } else {
            // Only the first advert in the list is used; a missing or empty list dismisses the
            // dialog. The four branches below come down to the version string: with no version
            // the advert is shown outright, with a version it goes through the version check. The
            // "already shown" flag does not change the result.
            AdvertInfoBean.AdvertInfosBean advertInfosBean = advertInfoBean.getAdvertInfos() == null
                    || advertInfoBean.getAdvertInfos().isEmpty() ? null : advertInfoBean.getAdvertInfos().get(0);
            if (advertInfosBean != null) {
                boolean hasVersion = SharedPrefManager.getBoolean("advert_dialog_showed", false);
                String version = advertInfosBean.getVersion();
                if (!hasVersion && StringUtil.isEmpty(version)) {
                    showAdvert(advertInfosBean);
                } else if (!hasVersion && !StringUtil.isEmpty(version)) {
                    showAdvertForVersion(advertInfosBean, version);
                } else if (hasVersion && StringUtil.isEmpty(version)) {
                    showAdvert(advertInfosBean);
                } else if (hasVersion && !StringUtil.isEmpty(version)) {
                    showAdvertForVersion(advertInfosBean, version);
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    public void hideDialog() {
        // The presenter's request to hide the dialog goes through the same message 3 path.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 通知更新家庭成员信息
     */
    private void postFamilyMemberCount(String count) {
        FamilyClountEvent event = new FamilyClountEvent();
        event.setFamilyMemberCount(count);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFamilyCloud(String even) {
        LogUtilsFile.i(TAG, "changeFamilyCloud:" + even);
        if ("change_family_cloud".equals(even)) {
            // Set before the request so that the next successful reply posts
            // "query_album_success".
            pendingAlbumQuery = true;
            onRefresh();

            homePresenter.getFamilyAndAlblumList(CommonUtil.getFamilyCloud().getCloudID(), 1);
        } else if ("change_family_name_and_member".equals(even)) {
            queryCloudMembers();
        }
    }

    // 更新首页子Fragment
    private void showChildFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace drops the previous child fragment. commitAllowingStateLoss lets a presenter
        // callback that arrives after onSaveInstanceState still commit without an
        // IllegalStateException, though the change may be lost if the state is restored.
        transaction.replace(R.id.container_fy, targetFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 通知更新家庭状态
     */
    private void postUpdateState(boolean hasState) {
        UpdateEvent event = new UpdateEvent();
        event.setState(hasState);
        EventBus.getDefault().post(event);
    }

    // 接收此事件，刷新家庭及相册列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlbumList(AlbumListEvent event) {
        TvLogger.i(TAG, "updateAlbumList:--->" + event.type + "source:" + event.source);
        // Any AlbumListEvent reloads page 1. With noFamily set, the member count is also cleared
        // by posting "".
        homePresenter.getFamilyAndAlblumList(CommonUtil.getCloudId(), 1);
        if (event.noFamily) {
            postFamilyMemberCount("");
        }

    }


    private void showFamilyCloudGuide() {
        // The default is true, so the guide shows on the first run. The flag is written false
        // before launching, so the guide opens only once for this stored data. The request code is
        // the literal 101.
        if (SharedPrefManager.getBoolean("guide_view_status_family_cloud_home_v2.0", true)) {
            SharedPrefManager.putBoolean("guide_view_status_family_cloud_home_v2.0", false);
            Intent intent = new Intent(getActivity(), FamilliarWithFamilyCloudDialog.class);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * 判断是否拥有读写SD卡权限
     */
    private boolean hasStoragePermission() {
        // Either permission alone is enough for the result to be true.
        return ContextCompat.checkSelfPermission(BootApplication.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(BootApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void showLoadLocaPicDia(String picpath) {
        try {
            Glide.with(getActivity()).load("file://" + picpath).into(mAdvertImage);
            mAdvertDialog.show();
            // The window size is set after show(). If anything here throws, the trace is printed
            // and the shown flag is not saved.
            setDialogWindowAttr(mAdvertDialog, getActivity());
            // Records that an advert has been shown; getDialogAdvertSuccess reads this key.
            SharedPrefManager.putBoolean("advert_dialog_showed", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置dialog的大小
     * 高为屏幕的0.8,宽为屏幕的0.8
     */
    public static void setDialogWindowAttr(Dialog dialog, Context mContext) {

        // The dialog gets 80% of each screen side, truncated by the int cast; a 1080 by 1920
        // screen gives 864 by 1536.
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;


        lp.width = (int) (screenWidth * 0.8);
        lp.height = (int) (screenHeight * 0.8);


        window.setAttributes(lp);
    }

    private void showDialog() {
        // With no saved image URL nothing happens: the dialog is neither shown nor dismissed.
        String imgurl = SharedPrefManager.getString("dialog_ad_img_url_key", "");
        if (!StringUtil.isEmpty(imgurl)) {
            // With storage access, the cached file is used. A missing or empty path, or a path
            // that is not an existing file, triggers a download; otherwise the online image is
            // compared with the cached one first.
            if (hasStoragePermission) {
                String path = SharedPrefManager.getString("dialog_ad_local_path_key", "");
                File localBitmap = new File(path);
                if (StringUtil.isEmpty(path) || !localBitmap.exists() || !localBitmap.isFile()) {
                    loadAd(imgurl);
                } else {
                    checkAdBitmapChanged(imgurl);
                }
            } else {
                // Without storage access the image is loaded straight from the URL each time, with
                // no local cache and no change check.
                Glide.with(getActivity()).load(imgurl).into(mAdvertImage);
                mAdvertDialog.show();
                setDialogWindowAttr(mAdvertDialog, getActivity());
                SharedPrefManager.putBoolean("advert_dialog_showed", true);
            }
        }
    }

    /**
     * 检查广告图片是否改变，改变的话加载并显示，没变的话则不加载也不显示
     *
     * @param adUrl 广告地址
     */
    private void checkAdBitmapChanged(final String adUrl) {
        // These callbacks run on an OkHttp background thread. Any request or decode failure falls
        // back to loadAd, which ends by posting to the handler.
        AdvertInfoModel.getInstance().getAdBitmap(adUrl).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadAd(adUrl);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String onlineBitmapMd5;
                try {
                    // The hash is taken from the decoded bitmap, not the raw bytes, so the cached
                    // file is decoded the same way before the two are compared.
                    onlineBitmapMd5 = MD5Util.getBitmapMD5_16(BitmapFactory.decodeStream(response.body().byteStream()));
                } catch (Exception e) {
                    TvLogger.d("AlbumFragment-->onResponse(): " + e.getMessage());
                    loadAd(adUrl);
                    return;
                }
                String localBitmapPath = SharedPrefManager.getString("dialog_ad_local_path_key", "");
                try {
                    String localBitmapMd5 = MD5Util.getBitmapMD5_16(BitmapFactory.decodeFile(localBitmapPath));
                    //对比在线广告图片的MD5值和上次保存下来的本地广告图片的MD5值，如果不一致，则加载。
                    // （MD5值可以作为图片的唯一标识，图片一旦有修改，其MD5值也会随之修改）
                    if (StringUtil.isEmpty(onlineBitmapMd5) || StringUtil.isEmpty(localBitmapMd5)
                            || !onlineBitmapMd5.equals(localBitmapMd5)) {
                        loadAd(adUrl);
                    } else {
                        TvLogger.d("old advert img,do not show dialog");
                    }
                } catch (Exception e) {
                    TvLogger.d(e.getMessage());
                    loadAd(adUrl);
                }
            }
        });
    }

    /**
     * 下载广告图片并缓存到本地
     */
    public void loadAd(final String adUrl) {
        // The dialogAD folder is deleted and recreated on each download, so it holds only the
        // newest image.
        String mBootAnimatorDiskPath = StorageUtil.getDiskCachePath();
        final File file = new File(mBootAnimatorDiskPath, ".nomedia/dialogAD");
        if (file.exists()) {
            FilesUtil.deleteFile(file, true);
        }
        file.mkdirs();
        //图片后缀
        String adImgSuffix = adUrl.substring(adUrl.lastIndexOf("."), adUrl.length());
        // A millisecond-timestamp file name, such as "<millis>.png", gives each download a new
        // path.
        String name = System.currentTimeMillis() + adImgSuffix;
        final File downloadFile = new File(file, name);
        TvLogger.d("首页弹窗广告保存位置:" + downloadFile.getAbsolutePath());
        DownloadRequest.download(adUrl, downloadFile, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, long speed) {

            }

            @Override
            public void onFailure(String error) {
                // A failed download dismisses the dialog and removes any partial file.
                handler.sendEmptyMessage(3);
                FilesUtil.deleteFile(downloadFile, true);
            }

            @Override
            public void onDone() {
                String path = downloadFile.getAbsolutePath();
                // The hash is stored next to the path, but checkAdBitmapChanged recomputes the
                // cached file's hash from disk instead of reading this key.
                String md5 = MD5Util.getBitmapMD5_16(BitmapFactory.decodeFile(path));
                SharedPrefManager.putString("dialog_ad_local_path_key", path);
                SharedPrefManager.putString("dialog_ad_md5_key", md5);
                // Posting message 5 moves the display onto the main thread.
                Message message = new Message();
                message.what = 5;
                message.obj = path;
                handler.sendMessage(message);
            }
        });
    }

    private void showAdvert(AdvertInfoBean.AdvertInfosBean advertInfosBean) {
        String imgUrl = advertInfosBean.getImgUrl();
        String linkUrl = advertInfosBean.getLinkUrl();
        // The image URL is required and the link is optional. An empty link is written explicitly
        // so that a link left from an earlier advert is not opened for an image-only one.
        if (!StringUtil.isEmpty(imgUrl) && !StringUtil.isEmpty(linkUrl)) {
            SharedPrefManager.putString("dialog_ad_img_url_key", imgUrl);
            SharedPrefManager.putString("dialog_ad_link_key", linkUrl);
            handler.sendEmptyMessage(0);
        } else if (!StringUtil.isEmpty(imgUrl) && StringUtil.isEmpty(linkUrl)) {
            SharedPrefManager.putString("dialog_ad_img_url_key", imgUrl);
            SharedPrefManager.putString("dialog_ad_link_key", "");
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    private void showAdvertForVersion(AdvertInfoBean.AdvertInfosBean advertInfosBean, String version) {
        // The advert version and the installed version name go to compareVersion. A result of 1
        // dismisses the dialog; any other result shows the advert.
        if (CommonUtil.compareVersion(version, CommonUtil.getVersionName(getActivity())) == 1) {
            handler.sendEmptyMessage(3);
        } else {
            showAdvert(advertInfosBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHomeFragment(InvitationEvent even) {

        int flag = even.flag;
        // The flag from the invitation event is kept, and the family and album list is reloaded.
        mFlag = flag;
        homePresenter.getFamilyAndAlblumList(CommonUtil.getCloudId(), 1);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tb_wifi_backup_setting_toggle:
                // Marks that backup event code 6 should finish setting up the private space.
                wifiBackupPending = true;
                if (isChecked) {
                    // Turning the toggle on enables backup, closes the tip and resets its timer,
                    // then asks backupLogicUtil for private cloud info. Turning it off only clears
                    // the setting, and the tip is reconsidered on the next onResume.
                    CommonUtil.setWifiBackupSetting(true);
                    CommonUtil.setHasClosedWifiBackupDialog(true);
                    CommonUtil.setLastWifiBackupTipsTime();
                    backupLogicUtil.queryCloudInfo(CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId(), 1);
                    autoBackupTips.setVisibility(View.GONE);
                } else {
                    CommonUtil.setWifiBackupSetting(false);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only for request code 100 and checks the current READ permission itself instead of
        // reading grantResults.
        if (requestCode == 100 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            BackUpUtils.getInstance().loadAlbumPhoto(getActivity(), localAlbumLoader, getActivity());
            Log.e("xiaolong", "权限11");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(BackUpMessageEvent event) {
        TvLogger.i(TAG, "messageEventBus:" + event.code + ":" + event.code);
        // Codes 0 and 3 are handled the same way. Code 1 updates only when auto backup is allowed.
        // Codes 4 and 5 update only when nothing is left to back up. Code 6 finishes Wi-Fi backup
        // setup, and code 7 reports failures.
        switch (event.code) {
            case 0:
                com.lzy.okgo.utils.LogUtilsFile.e("long", "Progress.NONE");
                // mNeedBackUpPhotoListSize is the number of photos still to back up; zero or below
                // maps to state 2, "nothing to back up".
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0);
                } else {
                    changeBackupState(0, BackUpUtils.mNeedBackUpPhotoListSize, 0);
                }
                break;
            case 1:
                com.lzy.okgo.utils.LogUtilsFile.e("long", "开始");
                if (CommonUtil.isAllowAutoBackUp(getActivity())) {
                    if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                        changeBackupState(2, 0, 0);
                    } else {
                        changeBackupState(1, BackUpUtils.mNeedBackUpPhotoListSize, BackUpUtils.mSpeed);
                    }
                }
                break;
            case 3:
                com.lzy.okgo.utils.LogUtilsFile.e("long", "暂停");
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0);
                } else {
                    changeBackupState(0, BackUpUtils.mNeedBackUpPhotoListSize, 0);
                }
                break;
            case 4:
                com.lzy.okgo.utils.LogUtilsFile.e("long", "错误" + event.message.resultCode);
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0);

                }
                break;
            case 5:
                com.lzy.okgo.utils.LogUtilsFile.e("long", "完成");
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0);
                }
                break;
            case 6:
                // Acted on only after the toggle in this fragment set wifiBackupPending, so code 6
                // from other sources is ignored here.
                if (wifiBackupPending) {
                    com.lzy.okgo.utils.LogUtilsFile.e("long", "setWifiBackupSetting.setChecked(true)");
                    CommonUtil.setWifiBackupSetting(true);
                    createPrivateFamilyAlbum();
                    wifiBackupPending = false;
                }
                break;
            //收到备份完成的通知，如果存在失败的相册，则显示
            case 7:
                com.lzy.okgo.utils.LogUtilsFile.e("long", "备份完成");
                if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
                    changeBackupState(2, 0, 0);
                } else {
                    changeBackupState(3, BackUpUtils.mNeedBackUpPhotoListSize, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建私人空间相关
     */
    private void createPrivateFamilyAlbum() {
        Log.e("long", "createPrivateFamilyAlbum||" + CommonUtil.getPrivateCloudId() + "||" + CommonUtil.getPrivatePhotoId());
        // If the private cloud ID is empty, only the family cloud is created in this call, even
        // when the album ID is also empty. The album is created only once a cloud ID exists.
        if ("".equals(CommonUtil.getPrivateCloudId()) || "".equals(CommonUtil.getPrivatePhotoId())) {
            if ("".equals(CommonUtil.getPrivateCloudId())) {
                backupLogicUtil.createFamilyCloud("我的空间");
            } else if ("".equals(CommonUtil.getPrivatePhotoId())) {
                backupLogicUtil.createPhotoAlbum("备份相册", "", 0, "", CommonUtil.getPrivateCloudId());
            }
        }
    }

    /**
     * 在主页显示备份状态
     *
     * @param state 备份状态
     * @param Count 图片数量
     */
    private void changeBackupState(int state, int Count, long speed) {
        TvLogger.i(TAG, "changeBackupState:state:" + state + ":count:" + Count + "speed:" + speed);
        // States 0 to 3 map to paused, in progress, nothing to back up, and failed. Count is
        // formatted into the text for states 1 and 3, while speed is only logged.
        switch (state) {
            //备份已暂停
            case 0:
                BackUpNotification.setNotification("备份已暂停", getActivity());
                break;
            case 1:
                BackUpNotification.setNotification(String.format(getString(R.string.backuping_activity_back_up_detail), "" + Count), getActivity());
                break;
            case 2:
                BackUpNotification.setNotification("暂无照片可备份", getActivity());
                break;
            case 3:
                // The failure text has a suffix inviting the user to tap for details.
                BackUpNotification.setNotification(String.format(getString(R.string.fail_activity_back_up_detail), "" + Count) + "，点击查看", getActivity());
                break;
            default:
                break;
        }
    }
}
