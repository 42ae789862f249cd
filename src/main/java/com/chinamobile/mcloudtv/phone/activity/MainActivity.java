/*
 * Runs the phone app's main screen: a four-page pager under a bottom tab bar, a title bar, and a
 * left drawer that lists the user's family clouds, the selected family's members and an invite
 * action. Startup work runs from onCreate and the lifecycle hooks: push service start, a delayed
 * photo backup check, version and task-status checks, message counts and a query for the selected
 * family's file catalog. Most state lives in CommonUtil and SharedPrefManager, which this class
 * reads and rewrites as families are switched, created or left. Results come back through
 * presenter view callbacks, onActivityResult, onRequestPermissionsResult and EventBus subscribers.
 * Uploads start from a menu whose entries first check album info and runtime permissions, then
 * hand the chosen items to the uploader on a shared thread pool.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.BackUpUtils;
import com.chinamobile.mcloudtv.backup.OkBackUp;
import com.chinamobile.mcloudtv.backup.utils.LocalAlbumLoader;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.DeleteFamilyCloudEvent;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.PersonalTips;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyMemberInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryDiffRelationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDiffRelationRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.db.SeverFileMappingDao;
import com.chinamobile.mcloudtv.interfaces.HandleBack;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.okserver.OkUpload;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.adapter.MainLeftMenuAdapter;
import com.chinamobile.mcloudtv.phone.adapter.MainLeftMenuHeadAdapter;
import com.chinamobile.mcloudtv.phone.adapter.MainViewPageAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.MainActivityContract;
import com.chinamobile.mcloudtv.phone.customview.BottomPopUpWindow;
import com.chinamobile.mcloudtv.phone.customview.CustomTipDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.DownloadDialogView;
import com.chinamobile.mcloudtv.phone.customview.FamilyCloudGuideView;
import com.chinamobile.mcloudtv.phone.customview.NoScrollViewPager;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.dialog.FamilyCloudNotFoundDialog;
import com.chinamobile.mcloudtv.phone.dialog.GuideCreateAlbumDialog;
import com.chinamobile.mcloudtv.phone.dialog.UpdateFamilyNetMemberDialog;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.fragment.AlbumFragment;
import com.chinamobile.mcloudtv.phone.fragment.CloudHomeFragment;
import com.chinamobile.mcloudtv.phone.fragment.FileFragment;
import com.chinamobile.mcloudtv.phone.fragment.InfoFragment;
import com.chinamobile.mcloudtv.phone.fragment.MusicFragment;
import com.chinamobile.mcloudtv.phone.fragment.NewDiscoveryFragment;
import com.chinamobile.mcloudtv.phone.fragment.PersonalFragment;
import com.chinamobile.mcloudtv.phone.fragment.TimeFragment;
import com.chinamobile.mcloudtv.phone.home.event.AlbumListEvent;
import com.chinamobile.mcloudtv.phone.home.model.HomeLocalModel;
import com.chinamobile.mcloudtv.phone.home.presenter.MainActivityPresenter;
import com.chinamobile.mcloudtv.phone.model.FamilyNetModel;
import com.chinamobile.mcloudtv.phone.model.FileFragmentModel;
import com.chinamobile.mcloudtv.phone.model.MusicFragmentModle;
import com.chinamobile.mcloudtv.phone.model.ServerFileMappingModel;
import com.chinamobile.mcloudtv.phone.presenter.AboutUsPresenter;
import com.chinamobile.mcloudtv.phone.presenter.DiscoveryFragmentPresenter;
import com.chinamobile.mcloudtv.phone.presenter.MainLeftMenuPresenter;
import com.chinamobile.mcloudtv.phone.util.AvoidDoubleClickListener;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.ModifyPhotosDialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.phone.util.SelectAlbumUtil;
import com.chinamobile.mcloudtv.phone.view.AboutUsView;
import com.chinamobile.mcloudtv.phone.view.MainLeftMenuView;
import com.chinamobile.mcloudtv.receiver.IPV6NetWorkChangeReceiver;
import com.chinamobile.mcloudtv.receiver.NetWorkConnectivityChangeReceiver;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.service.BackUpNotificationService;
import com.chinamobile.mcloudtv.service.GuideViewMessageEvent;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.CustomPopWindow;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.service.GTPushIntentService;
import com.chinamobile.mcloudtv.service.GTPushService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.igexin.sdk.PushManager;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.DateUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.codec.binary.Base64;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.admin.face.ArSDKManager;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the left-menu item listener, the main presenter's view and the about-us presenter's
 * view, so callbacks from all three land on this one instance.
 */
public class MainActivity extends BasePhoneActivity implements MainLeftMenuAdapter.OnItemClickListener, MainActivityContract.View, AboutUsView {
    /**
     * Request codes shared by startActivityForResult and the permission requests;
     * onRequestPermissionsResult and onActivityResult switch on them, so each value must stay
     * distinct from the others handled there, including 0, which is used for the code capture
     * screen.
     */
    public static final int PICK_PICTURE = 2;
    public static final int PICK_VIDEO = 3;
    public static final int PICK_MUSIC = 4;
    public static final int PICK_FILE = 5;
    public static final int PICK_CAMERA = 200;
    public static final int PICK_READ = 300;
    public static final int MODIFY_FAMILY_CLOUD = 101;

    public static final int SCREEN_Q_CODE = 6;
    public static final int TAKE_PICTURE = 7;
    public static final int SCAN_CAMERA_PERMISSION = 8;
    public static final int PHONEAIALBUMDETAILACTIVITYCODE = 102;
    /**
     * Intent extra holding a tab index as a decimal string; bindListener and onNewIntent parse it
     * with Integer.parseInt and pass it to showView.
     */
    public static final String PAGE_INDEX = "page_index";
    public static final String SHOW_PAGE_HOME = "show_page_home";
    /**
     * Used as a SharedPrefManager key rather than an intent extra: handleShowHomeIntent jumps to
     * the album tab on each resume while it is true, then clears it, so it acts once.
     */
    public static final String IS_SHOW_HOME = "is_show_home";
    public static final String SHOW_GUIDE_VIEW = "show_guide_view";

    public static final String CLOSE_GUIDE_VIEW = "close_guide_view";
    public static final String CREATE_ALBUM = "create_album";
    public static final int CHECK_VERSION_UPDATE = 1001;
    /**
     * Key under which afterInitView stores the bottom bar's on-screen Y coordinate once the bar
     * has been laid out.
     */
    public static final String BOTTOM_NAV_POSITION = "BOTTOM_NAV_POSITION";
    private static final int CREATE_FAMILY_CLOUD_REQUEST = 111;
    /**
     * Set to the most recently created instance in onCreate and reachable from anywhere through
     * the class.
     */
    public static MainActivity mainActivity = null;
    /**
     * Index of CloudHomeFragment in fragments; it has the same value as TAB_ALBUM, and the casts
     * to CloudHomeFragment rely on that entry being first.
     */
    private final int TAB_HOME = 0;
    /**
     * currentFamilyCloud tracks the family this screen last switched to or opened for management;
     * previousFamilyCloud holds the family that was active before a switch, so a failed switch can
     * put it back.
     */
    private FamilyCloud currentFamilyCloud;
    private FamilyCloud previousFamilyCloud;
    private RelativeLayout discoveryLayout;
    private ImageView discoveryIcon;
    private TextView discoveryText;
    private TextView titleText;
    private RelativeLayout uploadLayout;
    private RelativeLayout floatUploadLayout;
    private RelativeLayout infoLayout;
    private ImageView infoIcon;
    private TextView infoText;
    private RelativeLayout personalLayout;
    private ImageView personalIcon;
    private TextView personalText;
    private ImageView messageRedPoint;
    private ImageView personalRedTips;
    private ImageView discoveryRedTips;
    private TextView messageRedTipsNum;
    private ImageView messageRedTips;
    private FrameLayout messageLayout;
    private FrameLayout transLayout;
    private View titleLeftLayout;
    private ImageView scanButton;
    private ImageView transIcon;
    private TextView transRedPoint;
    private final int colorSelected = Color.parseColor("#3B85EA");
    private final int colorUnselected = Color.parseColor("#939396");
    private NoScrollViewPager mainViewPager;
    private RelativeLayout albumLayout;
    private ImageView albumIcon;
    private TextView albumText;
    private MainViewPageAdapter pagerAdapter;
    private static final String TAG = "ManActivity";

    /**
     * Page indices into fragments and mainViewPager, matching the order in which afterInitView
     * adds the four fragments: home, time, discovery, personal.
     */
    private int TAB_ALBUM = 0;
    private int TAB_INFO = 1;
    private int TAB_DISCOVERY = 2;
    private int TAB_PERSONAL = 3;
    /**
     * Time of the first back press in exit(); a second press within 2000 ms of it leaves the app.
     */
    private long lastExitClickTime;

    private DrawerLayout drawerLayout;

    private PageInfo pageInfo;

    private MainLeftMenuHeadAdapter headAdapter;
    private ImageView inviteButton;
    private TextView inviteText;
    private LinearLayout inviteContainer;

    private TextView familyNameText;

    private MainLeftMenuAdapter leftMenuAdapter;
    /**
     * Keeps showUploadPopWindow from opening a second menu; only popwindowCancelListener clears
     * it, when the menu is dismissed.
     */
    boolean popupShowing = false;

    private boolean isOldMessage;
    private boolean forceUpdate = false;
    private CheckVersionRsp versionInfo;

    private boolean needRefreshHome = false;
    /**
     * Runs when the upload menu closes: resets the window alpha to fully opaque and clears
     * popupShowing, so the next tap on an upload button can open the menu again.
     */
    public PopupWindow.OnDismissListener popwindowCancelListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            popupDismissed = true;
            windowParams = getWindow().getAttributes();
            windowParams.alpha = 1f;
            getWindow().setAttributes(windowParams);
            popupShowing = false;
        }
    };
    private WindowManager.LayoutParams windowParams = null;
    private boolean popupDismissed; //选择弹出框是否被关闭
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private String userAccount;
    public static boolean hasShowedIPV6Tips = false;
    private NavigationView navigationView;
    private LinearLayout leftMenuLayout;
    private View leftMenuHeadView;
    private IRecyclerView leftMenuRecycler;
    private TextView albumTitleText;
    private TextView discoveryTitleText;
    private LocalAlbumLoader localAlbumLoader;
    private InfoFragment infoFragment;

    private CustomTipDialog tipDialog;
    private String provCode;
    private TextView memberCountText;
    private RecyclerView headMemberList;
    private AlbumLoadingView leftMenuLoadingView;
    private View createFamilyFooter;
    private WindowManager windowManager;
    /**
     * True when the left menu adapter reported a single item at the moment a family was opened for
     * management; it is sent as last_family_cloud.
     */
    private boolean lastFamilyCloud;
    private BottomPopUpWindow bottomPopup;
    private View networkErrorLayout;
    /**
     * Accumulates pages of family clouds while queryFamilyCloudListSuccess keeps requesting until
     * the reported total is reached; page 1 clears it.
     */
    private ArrayList<FamilyCloud> familyCloudList;
    /**
     * Scroll distance in pixels over which the drawer's switch title bar fades; see the onScrolled
     * listener in initLeftMenu.
     */
    private int defaultOffset = CommonUtil.dip2px(28);
    private View inviteMemberView;
    private AlbumLoadingView loadingView;
    private View switchFamilySetup;
    private View switchTitleBar;
    private TextView titleFamilyName;
    /**
     * True only while the album tab is selected; showView sets it and getCloudHomeFragmnetVisiable
     * returns it.
     */
    private boolean cloudHomeVisible = true;
    private View familyEmptyError;
    private RelativeLayout refreshDataButton;
    /**
     * firstTime is stamped when OnItemClick starts a family switch; changeFamilyCloud compares the
     * arrival time of the result with it and holds the result until 3000 ms have passed.
     */
    private long firstTime;
    private long lastChangeTime;


    private boolean guideViewStatus;
    /**
     * Static, so the value set through setAlbumFragmnetVisiable is shared by every instance;
     * dismissGuideIfAlbum reads it.
     */
    private static boolean albumFragmentVisible = true;
    private boolean guideFlag = true;
    /**
     * Decides whether showNoFamilyCloudInfo posts the album event; drawer opening and the refresh
     * button set it true, and leaving a family in onActivityResult sets it false.
     */
    private static boolean needRefreshFamilyCloud = true;
    /**
     * Static pools created when the class loads and shared by every instance: mFixedExecutor runs
     * transfer counting, mExecutor runs the backup start-up and upload hand-off, and
     * mUploadFixedExecutor pauses uploads. Each fixed pool allows 15 threads.
     */
    public static ExecutorService mFixedExecutor = Executors.newFixedThreadPool(15);
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();
    public static ExecutorService mBackUpFixedExecutor = Executors.newFixedThreadPool(15);
    public static ExecutorService mUploadFixedExecutor = Executors.newFixedThreadPool(15);
    public static ExecutorService mDownloadFixedExecutor = Executors.newFixedThreadPool(15);

    private MainLeftMenuPresenter leftMenuPresenter;
    private MyMainLeftMenuView leftMenuView;
    private MainActivityPresenter mainPresenter;
    private DiscoveryFragmentPresenter discoveryPresenter;
    private List<Fragment> fragments;
    private IPV6NetWorkChangeReceiver ipv6Receiver;
    private SeverFileMappingDao fileMappingDao;
    /**
     * Path of the selected family's file catalog from queryFileCatalog; the file upload entry
     * refuses to start while it is empty.
     */
    private String fileCatalogId;
    private AboutUsPresenter aboutUsPresenter;
    private DownloadDialogView downloadDialog;
    private static String SERVICE_TYPE = "1";
    private static String TAB_NONE_FLAG = "0";
    private static String TAB_FLAG_ON = "1";

    /**
     * Set true by the bottom upload buttons; toUploadPage reads it to choose the upload menu over
     * opening the picture picker directly.
     */
    public static boolean isClickUploadBtn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        // Captures the family selected at launch; the leave-family branch of onActivityResult
        // later matches the stored list against it.
        currentFamilyCloud = CommonUtil.getFamilyCloud();


        // Created before the startup work below; createFamilyCloud, createPhotoAlbum and
        // createFamilyCloudSuccess call into it.
        mainPresenter = new MainActivityPresenter(this);
        prepareStartup();
        downLoadFile();
        // The backup check runs on a background thread after a 1500 ms pause, so this call returns
        // at once; onRestart runs it again.
        startBackupTask();
    }

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_main;
    }

    @Override
    public void beforeInitView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        SharedPrefManager.putBoolean("is_refresh_family_cloud_info", false);

        aboutUsPresenter = new AboutUsPresenter(this, this);
        discoveryPresenter = new DiscoveryFragmentPresenter(null);
        guideViewStatus = SharedPrefManager.getBoolean("guide_view_status_v1.4", false);

        windowManager = getWindowManager();
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // hasAlbum starts false on each launch, so toUploadPage treats the album as missing until
        // something sets it again, as createPhotoAlbumSuccess does.
        SharedPrefManager.putBoolean("hasAlbum", false);
        // The catalog query needs a selected family with a non-empty cloud ID; its answer arrives
        // later and is stored through setFileCatalogId.
        if(CommonUtil.getFamilyCloud()!=null&&!StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
            queryFileCatalog();
        }
        // Appends the account to several screens' static tags; FileFragment.TAG later forms part
        // of the upload-record key in hasFailedUploads and is sent as upload_tag.
        this.setLogTags();
    }

    @Override
    public void initView() {
        loadingView = new AlbumLoadingView(this);
        titleText = findViewById(R.id.tv_text);
        titleLeftLayout = findViewById(R.id.ll_main_title_left);
        scanButton = findViewById(R.id.iv_main_title_right_scan);
        transLayout = findViewById(R.id.fl_trans);
        messageLayout = findViewById(R.id.fl_message);
        transIcon = findViewById(R.id.iv_main_title_right_trans);
        transRedPoint = findViewById(R.id.tv_trans_red_point);
        transRedPoint.setVisibility(View.GONE);
        mainViewPager = findViewById(R.id.main_view_page);
        albumLayout = findViewById(R.id.album_layout);
        albumIcon = findViewById(R.id.album_icon);
        albumText = findViewById(R.id.album_txt);
        discoveryLayout = findViewById(R.id.discovery_layout);
        discoveryIcon = findViewById(R.id.discovery_icon);
        discoveryText = findViewById(R.id.discovery_txt);
        uploadLayout = findViewById(R.id.upload_layout);
        floatUploadLayout = findViewById(R.id.float_upload_layout);
        infoLayout = findViewById(R.id.info_layout);
        infoIcon = findViewById(R.id.info_icon);
        infoText = findViewById(R.id.info_txt);
        personalLayout = findViewById(R.id.personal_layout);
        personalIcon = findViewById(R.id.personal_icon);
        personalText = findViewById(R.id.personal_txt);
        personalText = findViewById(R.id.personal_txt);
        personalRedTips = findViewById(R.id.personal_red_tips);
        discoveryRedTips = findViewById(R.id.discovery_red_tips);
        messageRedTipsNum = findViewById(R.id.message_red_tips_num);
        messageRedTips = findViewById(R.id.message_red_tips);
        drawerLayout = findViewById(R.id.activity_na);
        leftMenuRecycler = findViewById(R.id.main_left_list);
        ((SimpleItemAnimator) leftMenuRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        leftMenuLayout = findViewById(R.id.main_left_view);
        messageRedPoint = findViewById(R.id.iv_message_red_point);

        // initLeftMenu uses leftMenuRecycler, so it must run after the lookups above;
        // setSystemBarVisible in turn needs leftMenuHeadView, which initLeftMenu inflates.
        initLeftMenu();

        setSystemBarVisible(true);

        CommonUtil.resetSystemBar(this, false);
    }

    /**
     * Shows the added and deleted member lists for the family network; a confirm and a successful
     * delete both close the drawer, and the dialog cannot be cancelled.
     */
    private void showUpdateFamilyMemberDialog(List<FamilyMemberInfo> addList, List<String> deleteList, String cloudId){
        UpdateFamilyNetMemberDialog dialog = new UpdateFamilyNetMemberDialog(this, addList, deleteList, cloudId);
        dialog.setOnClickPositiveListener(new UpdateFamilyNetMemberDialog.OnClickFamilyNetDialogListener() {
            @Override
            public void onClickPositiveButton() {
                closeLeftDrawerDelayed();
            }

            @Override
            public void onDeleteSuccess() {
                closeLeftDrawerDelayed();
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Builds the drawer: inflates the header, wires the empty-family and settings buttons, adds
     * the create-family footer, creates the presenter and both adapters, and fades the title bar
     * as the list scrolls.
     */
    private void initLeftMenu() {
        leftMenuHeadView = View.inflate(this, R.layout.main_left_menu_head_layout, null);
        inviteButton = leftMenuHeadView.findViewById(R.id.fa_iv_main_left_top_invite_btn);
        inviteText = leftMenuHeadView.findViewById(R.id.fa_tv_main_left_top_invite_text);
        inviteContainer = leftMenuHeadView.findViewById(R.id.fa_ll_main_left_invite_container);
        familyNameText = leftMenuHeadView.findViewById(R.id.family_name);
        memberCountText = leftMenuHeadView.findViewById(R.id.member_count);
        headMemberList = leftMenuHeadView.findViewById(R.id.main_left_head_member_list);
        inviteMemberView = leftMenuHeadView.findViewById(R.id.invite_member);
        switchFamilySetup = leftMenuHeadView.findViewById(R.id.switch_family_setup);

        networkErrorLayout = this.findViewById(R.id.network_error_layout);
        familyEmptyError = this.findViewById(R.id.family_empty_error);

        // The button inside the empty-family view opens family creation; isFastClick filters rapid
        // repeat taps.
        refreshDataButton = familyEmptyError.findViewById(R.id.refresh_data_button);
        refreshDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isFastClick()) {
                    gotoCreateFamilyCloud();
                }
            }
        });

        // needRefreshFamilyCloud is set first so that, if the reload finds no family,
        // showNoFamilyCloudInfo posts the album event.
        findViewById(R.id.refresh_data_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                needRefreshFamilyCloud = true;
                refreshFamilyData();
            }
        });

        switchFamilySetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFamilySettings();
            }
        });
        // The same settings action is reachable from both the header view and the title bar icon.
        switchFamilyIcon = findViewById(R.id.switch_family_setup);
        switchFamilyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFamilySettings();
            }
        });
        leftMenuLoadingView = new AlbumLoadingView(this);
        createFamilyFooter = LayoutInflater.from(this).inflate(R.layout.phone_item_create_family_cloud, new LinearLayout(this), false);
        createFamilyFooter.findViewById(R.id.create_family_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUploadUtils.recordFamilyManageCreateFamilyLog(getApplicationContext());
                gotoCreateFamilyCloud();
            }
        });
        // The footer sits below every family row, so the create entry scrolls with the list.
        leftMenuRecycler.addFooterView(createFamilyFooter);

        leftMenuView = new MyMainLeftMenuView();

        // The invite area reflects the family already selected; it is updated again each time the
        // drawer is opened or a family is switched.
        if (CommonUtil.getFamilyCloud() != null) {
            leftMenuView.changeMainLeftButtonStatus(CommonUtil.getFamilyCloud());
        }

        leftMenuPresenter = new MainLeftMenuPresenter(leftMenuView, this);
        leftMenuRecycler.setLayoutManager(new LinearLayoutManager(this));
        leftMenuAdapter = new MainLeftMenuAdapter(this, new ArrayList<>());
        leftMenuRecycler.setIAdapter(leftMenuAdapter);

        headMemberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        headAdapter = new MainLeftMenuHeadAdapter(this, new ArrayList<>());
        // Tapping a member avatar shows that member's profile; the trailing more item opens family
        // settings.
        headAdapter.setOnItemClickListner(new MainLeftMenuHeadAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(final CloudMember cloudMember) {
                showMemberInfo(cloudMember);
            }

            @Override
            public void moreClick() {
                openFamilySettings();
            }
        });
        headMemberList.setAdapter(headAdapter);
        leftMenuRecycler.addHeaderView(leftMenuHeadView);
        switchTitleBar = findViewById(R.id.switch_title_bar);
        titleFamilyName = findViewById(R.id.title_family_name_text);
        switchTitleBar.setAlpha(1f);
        // Maps how far the family name has moved onto the title bar's alpha. With defaultOffset at
        // 84 px, for example, an offset of 79 or more gives alpha 0, an offset of 0 or less gives
        // 1, and 42 gives 1 - 42/84 = 0.5. While alpha is above 0 the header's settings button is
        // removed from layout; at 0 it keeps its space but is hidden. The family name in the title
        // bar shows only at full opacity.
        leftMenuRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                TvLogger.d("onScrolled", "familySetUp height = " + switchFamilySetup.getHeight() + " familySetUp.getTop() = " + switchFamilySetup.getTop() + " dx = " + dx + " dy = " + dy);
                int[] ints = new int[2];
                familyNameText.getLocationOnScreen(ints);
                // The value is the name's screen Y minus the title bar height plus the name's own
                // height, so it reaches 0 when the name's bottom edge sits at a screen Y equal to
                // the title bar's height.
                int offest = ints[1] - switchTitleBar.getHeight() + familyNameText.getHeight();
                Log.e(TAG, "offest  :  " + offest);
                Log.e(TAG, "defaultOffest  :  " + defaultOffset);
                float alpha = 1;
                if (offest >= defaultOffset - 5) {
                    alpha = 0f;
                } else if (offest <= 0) {
                    alpha = 1f;
                } else {
                    alpha = 1f - ((float) offest / (float) defaultOffset);
                }
                if (alpha > 0) {
                    switchFamilySetup.setVisibility(View.GONE);
                    switchTitleBar.setAlpha(alpha);
                } else {
                    switchFamilySetup.setVisibility(View.INVISIBLE);
                    switchTitleBar.setAlpha(0);
                }
                if (alpha == 1f) {
                    titleFamilyName.setVisibility(View.VISIBLE);
                } else {
                    titleFamilyName.setVisibility(View.GONE);
                }
                Log.e(TAG, "alpha : " + alpha);
            }
        });

    }

    @Override
    public void afterInitView() {
        provCode = SharedPrefManager.getString("prov_code", "");
        fragments = new ArrayList<>();
        // The order of these four adds fixes the page indices: 0 home, 1 time, 2 discovery, 3
        // personal, which the TAB_ fields must match.
        fragments.add(new CloudHomeFragment());
        // Reads the cached user, sets the discovery red tip, and starts the version, task-status
        // and message requests.
        initHomeData();
        //添加首页
        albumLayout.setVisibility(View.VISIBLE);
        uploadLayout.setVisibility(View.VISIBLE);
        floatUploadLayout.setVisibility(View.GONE);

        fragments.add(new TimeFragment());

        fragments.add(new NewDiscoveryFragment());
        fragments.add(new PersonalFragment());
        // A limit of 3 with four pages keeps every page's fragment alive, so switching tabs does
        // not destroy and recreate the other pages.
        mainViewPager.setOffscreenPageLimit(3);
        pagerAdapter = new MainViewPageAdapter(getSupportFragmentManager(), fragments);
        mainViewPager.setAdapter(pagerAdapter);
        if(CommonUtil.getFamilyCloud()!=null&&!StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
            discoveryPresenter.getServiceCfg(CommonUtil.getFamilyCloud().getCloudID());
        }
        final View bottomLayout = findViewById(R.id.ll_main_bottom);
        // Posted so the location is read after layout; before the first layout pass the view has
        // no position yet.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                bottomLayout.getLocationOnScreen(location);
                SharedPrefManager.putInt(BOTTOM_NAV_POSITION, location[1]);
            }
        });
        refreshTransferCount();

        // Each receiver is registered only once per instance and unregistered in onDestroy.
        if (ipv6Receiver == null) {
            ipv6Receiver = new IPV6NetWorkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(ipv6Receiver, filter);
        }

        if (null == mNetWorkChangReceiver) {
            mNetWorkChangReceiver = new NetWorkConnectivityChangeReceiver();
            IntentFilter filterChange = new IntentFilter();
            filterChange.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetWorkChangReceiver, filterChange);
        }
        hideGuideView();
    }

    /**
     * The result returns to onActivityResult under CREATE_FAMILY_CLOUD_REQUEST, where the home
     * page switches to its album view.
     */
    private void gotoCreateFamilyCloud() {
        closeLeftDrawerDelayed();
        Intent intent = new Intent(this, CreateFamilyCloudActivity.class);
        startActivityForResult(intent, CREATE_FAMILY_CLOUD_REQUEST);
    }

    /**
     * Each tag is a class name plus the current account, so records filed under these tags differ
     * per account. CommonUtil.getCommonAccountInfo() must be non-null when this runs.
     */
    void setLogTags() {
        MusicFragment.TAG = "MusicFragment" + CommonUtil.getCommonAccountInfo().getAccount();
        SelectMusicActivity.TAG = "SelectMusicActivity" + CommonUtil.getCommonAccountInfo().getAccount();
        FileFragment.TAG = "FileFragment" + CommonUtil.getCommonAccountInfo().getAccount();
        MusicFragment.TAG = "MusicFragment" + CommonUtil.getCommonAccountInfo().getAccount();

        PhoneAlbumDetailActivity.TAG = "PhoneAlbumDetailAct" + CommonUtil.getCommonAccountInfo().getAccount();
        CheckCatalogActivity.TAG = "CheckCatalogActivity" + CommonUtil.getCommonAccountInfo().getAccount();
    }

    /**
     * Below KitKat only the outer view's visibility changes. From KitKat on, three placeholder
     * bars (main screen, drawer header, drawer side) are sized to the status bar height, and the
     * same LayoutParams object is applied to all three.
     */
    private void setSystemBarVisible(boolean isVisible) {
        View layoutSystemBarView = findViewById(R.id.layout_system_bar);
        layoutSystemBarView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        LinearLayout systemBarView = layoutSystemBarView.findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemBarView.setVisibility(View.VISIBLE);
            int statusBarHeight1 = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) systemBarView.getLayoutParams();
            linearParams1.height = statusBarHeight1;
            systemBarView.setLayoutParams(linearParams1);

            LinearLayout leftSystemView = leftMenuHeadView.findViewById(R.id.left_recycle_layout_system_bar).findViewById(R.id.ll_system_bar);
            leftSystemView.setVisibility(View.VISIBLE);
            leftSystemView.setLayoutParams(linearParams1);

            LinearLayout leftSystemViewTwo = findViewById(R.id.left_layout_system_bar).findViewById(R.id.ll_system_bar);
            leftSystemViewTwo.setVisibility(View.VISIBLE);
            leftSystemViewTwo.setLayoutParams(linearParams1);
        }
    }

    private void handleShowHomeIntent() {
        if (SharedPrefManager.getBoolean(IS_SHOW_HOME, false)) {
            mainViewPager.setCurrentItem(TAB_ALBUM);
            SharedPrefManager.putBoolean(IS_SHOW_HOME, false);
        }
    }

    private void updateTitleVisibility(int currentItem) {
        if (currentItem == TAB_ALBUM) {
            titleLeftLayout.setVisibility(View.VISIBLE);
        } else {
            titleLeftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * PersonalTips is stored under the account name. A first run writes a fresh object and shows
     * the discovery dot; later runs hide the dot only when both the prize and task-center flags
     * are set.
     */
    private void initHomeData() {
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        if (null != userInfo) {
            userAccount = userInfo.getCommonAccountInfo().getAccount();
        }
        PersonalTips personalTips = SharedPrefManager.getObject(userAccount, PersonalTips.class);
        if (null == personalTips) {
            SharedPrefManager.putObject(userAccount, new PersonalTips());
            discoveryRedTips.setVisibility(View.VISIBLE);
        } else {
            boolean isPrize = personalTips.isPrize();
            boolean isCenter = personalTips.isTaskCenter();
            if (isPrize && isCenter) {
                discoveryRedTips.setVisibility(View.INVISIBLE);
            } else {
                discoveryRedTips.setVisibility(View.VISIBLE);
            }
        }
        checkAppVersion();
        checkTaskStatus();
        queryMessages();
    }

    /**
     * Two independent requests; their answers arrive in checkInvatationSuc and queryDynamicSuc,
     * and each of those recomputes the red dots from both stored results.
     */
    private void queryMessages() {
        aboutUsPresenter.queryInvatationMessage();
        aboutUsPresenter.queryDynamicMessage();
    }

    @Override
    public void bindListener() {
        albumLayout.setOnClickListener(this);
        discoveryLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        floatUploadLayout.setOnClickListener(this);
        // Swiping is governed by NoScrollViewPager; any page selection still goes through
        // showView, so tab icons and titles follow the pager.
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                showView(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int i) {

            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }

            // Every drawer opening reloads members and the family list for the selected family.
            @Override
            public void onDrawerOpened(View view) {
                needRefreshFamilyCloud = true;
                refreshFamilyData();
            }

            @Override
            public void onDrawerClosed(View view) {
                // Closing collapses the created and joined sections and scrolls back to the
                // header, so the next opening starts folded at the top.
                if (leftMenuAdapter != null) {
                    leftMenuAdapter.createOpen = false;
                    leftMenuAdapter.joinOpen = false;
                    leftMenuAdapter.joinItemFlag = false;
                    leftMenuAdapter.notifyDataSetChanged();
                }
                leftMenuRecycler.scrollToPosition(0);
                EventBus.getDefault().post(new GuideViewMessageEvent("guide_view_closed"));
            }
        });

        // A numeric string extra picks the starting tab; a non-numeric value makes
        // Integer.parseInt throw.
        String pageIndex = getIntent().getStringExtra(PAGE_INDEX);
        if (null != pageIndex) {
            showView(Integer.parseInt(pageIndex));
        }
        titleLeftLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        transLayout.setOnClickListener(this);
        leftMenuAdapter.setOnItemClickListner(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the same PAGE_INDEX extra when a new intent is delivered to this existing
        // instance.
        String pageIndex = intent.getStringExtra(PAGE_INDEX);
        if (null != pageIndex) {
            showView(Integer.parseInt(pageIndex));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        // Title bar and tab clicks; the album tab leaves the drawer free to open, while the other
        // tabs and the upload buttons lock it closed.
        switch (view.getId()) {
            case R.id.iv_main_title_right_scan:
                // Without camera permission the request uses SCAN_CAMERA_PERMISSION, whose result
                // only reports a denial, so the menu opens on the next tap after a grant; with
                // permission, a 137 by 100 dp menu drops down under the scan button.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.getCameraPermission(this, MainActivity.SCAN_CAMERA_PERMISSION, new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {
                            MessageHelper.showInfo(MainActivity.this, "请打开手机相机权限。", Toast.LENGTH_LONG);
                        }
                    });
                } else {
                    View scanMenuView = LayoutInflater.from(this).inflate(R.layout.scan_menu, null);
                    final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(scanMenuView)
                            .size(CommonUtil.dip2px(137), CommonUtil.dip2px(100))
                            .create()
                            .showAsDropDown(this, scanButton);

                    bindPopWindowClicks(scanMenuView, customPopWindow);
                }
                break;
            case R.id.ll_main_title_left:
                showLeftMenuView();
                break;
            case R.id.album_layout:
                // Reselecting the album tab refreshes the file catalog and sets needRefreshHome,
                // so showView asks the home fragment to refresh once.
                queryFileCatalog();
                needRefreshHome = true;
                showView(TAB_ALBUM);
                dismissGuideIfAlbum();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                break;
            case R.id.discovery_layout:
                LogUploadUtils.recordDiscoveryLog(getApplicationContext());
                showView(TAB_DISCOVERY);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                break;
            case R.id.upload_layout:
            case R.id.float_upload_layout:
                LogUploadUtils.recordHomePageUploadLog(getApplicationContext());
                // Marks the tap as coming from an upload button, so toUploadPage shows the upload
                // menu instead of going straight to the picture picker.
                isClickUploadBtn = true;
                toUploadPage();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            case R.id.info_layout:
                LogUploadUtils.recordMessageActivityLog(getApplicationContext());
                showView(TAB_INFO);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            case R.id.personal_layout:
                showView(TAB_PERSONAL);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            case R.id.fl_trans:
                if (!CommonUtil.isFastClick()) {
                    LogUploadUtils.recordHomePageTransferListLog(getApplicationContext());
                    Intent intent = new Intent(this, TransferManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fl_message:
                // Opening messages passes the last known state and invitation count, then hides
                // both dots until the next message query sets them again.
                Intent intent = new Intent(this, InfoActivity.class);
                intent.putExtra("isOldMessage", isOldMessage);
                intent.putExtra("totalCount", totalCount);
                messageRedPoint.setVisibility(View.INVISIBLE);
                personalRedTips.setVisibility(View.INVISIBLE);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Both entries close the menu first. The TV-login entry opens the code capture screen with
     * request code 0, handled in onActivityResult, or asks for camera permission under
     * SCREEN_Q_CODE; the other entry calls startQrScan, or asks under TAKE_PICTURE. Either
     * permission result continues the same action once granted.
     */
    private void bindPopWindowClicks(View v, final CustomPopWindow customPopWindow){
        View.OnClickListener listener  = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dissmiss();
                switch (view.getId()) {
                    case R.id.rl_login_tv://扫描二维码 登录tv
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            PermissionUtil.getCameraPermission(MainActivity.this, MainActivity.SCREEN_Q_CODE, new PermissionUtil.LaunchCacel() {
                                @Override
                                public void cancel() {
                                    MessageHelper.showInfo(MainActivity.this, "请打开手机相机权限。", Toast.LENGTH_LONG);
                                }
                            });
                        } else {
                            Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        break;
                    case R.id.rl_drawer_book:
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            PermissionUtil.getCameraPermission(MainActivity.this, MainActivity.TAKE_PICTURE, new PermissionUtil.LaunchCacel() {
                                @Override
                                public void cancel() {
                                    MessageHelper.showInfo(MainActivity.this, "请打开手机相机权限。", Toast.LENGTH_LONG);
                                }
                            });
                        } else {
                            startQrScan();
                        }
                        break;
                }
            }
        };

        v.findViewById(R.id.rl_login_tv).setOnClickListener(listener);
        v.findViewById(R.id.rl_drawer_book).setOnClickListener(listener);

    }

    /**
     * Posts the guide-closed event only while a static AlbumFragment instance exists and the album
     * fragment is marked visible.
     */
    private void dismissGuideIfAlbum() {
        if (null != AlbumFragment.albumFragment && albumFragmentVisible) {
            EventBus.getDefault().post(new GuideViewMessageEvent("guide_view_closed"));
        }
    }

    /**
     * Toggles the drawer. Opening waits 200 ms on the drawer's handler, after which onDrawerOpened
     * refreshes family data; the invite area is updated at once from the selected family.
     */
    public void showLeftMenuView() {
        LogUploadUtils.recordHomeFamilyManageLog(getApplicationContext());
        if (drawerLayout.isDrawerOpen(leftMenuLayout)) {
            drawerLayout.closeDrawer(leftMenuLayout);
        } else {
            drawerLayout.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.openDrawer(leftMenuLayout);
                }
            }, 200);
            if (CommonUtil.getFamilyCloud() != null) {
                leftMenuView.changeMainLeftButtonStatus(CommonUtil.getFamilyCloud());
            }
        }
    }

    /**
     * Resets paging to page 1 with 99 per page, then asks the presenter for members and the family
     * list; results come back to MyMainLeftMenuView. Without a selected cloud ID it only shows the
     * empty-family view.
     */
    private void refreshFamilyData() {
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(99);

        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        if (familyCloud != null && !TextUtils.isEmpty(familyCloud.getCloudID())) {
            familyEmptyError.setVisibility(View.GONE);
            if (familyNameText != null) {
                familyNameText.setText(familyCloud.getCloudName());
            }
            if (titleFamilyName != null) {
                titleFamilyName.setText(familyCloud.getCloudName());
            }
            leftMenuPresenter.queryCloudMember(familyCloud.getCloudID(), 0, pageInfo);
            leftMenuPresenter.queryFamilyCloud(familyCloud.getCloudID(), pageInfo);
        } else {
            familyEmptyError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The member must carry account info, since its account is read unconditionally; dismissing
     * the dialog triggers nothing.
     */
    private void showMemberInfo(final CloudMember cloudMember) {
        String userImageUrl = cloudMember.getUserImageURL();
        String nickName = cloudMember.getCloudNickName();
        String account = cloudMember.getCommonAccountInfo().getAccount();

        ModifyPhotosDialogUtil modifyPhotosDialogUtil = new ModifyPhotosDialogUtil();
        modifyPhotosDialogUtil.getShowFrindInfoDialog(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }, nickName, account, userImageUrl);
    }

    /**
     * 打开家庭设置
     */
    private void openFamilySettings() {
        // Needs both the selected family and the stored family list; last_family_cloud is true
        // when that list holds one family. The drawer closes even when nothing was started, and
        // the result returns under MODIFY_FAMILY_CLOUD.
        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        List<FamilyCloud> familyCloudList = CommonUtil.getfamilyCloudList();
        if (familyCloud != null && familyCloudList != null) {
            Intent intent = new Intent(MainActivity.this, ModifyFamilyCloudActivity.class);
            intent.putExtra("family_cloud", familyCloud);
            if (familyCloudList.size() == 1) {
                intent.putExtra("last_family_cloud", true);
            } else {
                intent.putExtra("last_family_cloud", false);
            }
            startActivityForResult(intent, MODIFY_FAMILY_CLOUD);
        }
        closeLeftDrawerDelayed();

    }

    @Override
    public void onClickEvent(View v) {

    }

    public void setAlbumFragmnetVisiable(boolean visiable) {
        albumFragmentVisible = visiable;
    }


    public boolean getAlbumFragmnetVisiable() {
        return albumFragmentVisible;
    }

    public boolean getCloudHomeFragmnetVisiable(){
        return cloudHomeVisible;
    }

    /**
     * Central tab switch used by taps, pager selection and intents. It first resets shared chrome:
     * closes the drawer, resets the status bar, hides the floating upload button, the message
     * button and the title text. For a known index it then selects the page without animation,
     * recolors the four tabs and starts a message query; an unknown index only performs the reset.
     */
    public void showView(int type) {
        closeLeftDrawerDelayed();
        if (type == TAB_ALBUM) {
            cloudHomeVisible = true;
        } else {
            cloudHomeVisible = false;
        }
        CommonUtil.resetSystemBar(this, true);
        setSystemBarVisible(true);
        updateTitleVisibility(type);
        floatUploadLayout.setVisibility(View.GONE);
        setTitleBarVisible(false);

        updateTabTitle(TAB_INFO, false);

        if (type == TAB_ALBUM) {
            mainViewPager.setCurrentItem(TAB_ALBUM, false);
            albumIcon.setImageResource(R.drawable.main_tab_cloud_on);
            albumText.setTextColor(colorSelected);

            discoveryIcon.setImageResource(R.drawable.main_tab_discovery_off);
            discoveryText.setTextColor(colorUnselected);

            infoIcon.setImageResource(R.drawable.main_tab_info_off);
            infoText.setTextColor(colorUnselected);

            personalIcon.setImageResource(R.drawable.main_tab_me_off);
            personalText.setTextColor(colorUnselected);

            // needRefreshHome acts once: an album tab tap sets it and this branch clears it after
            // the refresh. The cast requires the home fragment to implement HomeRefresh.
            if (needRefreshHome) {
                HomeRefresh homeRefresh = (HomeRefresh) fragments.get(TAB_ALBUM);
                homeRefresh.onRefresh();
                needRefreshHome = false;
            }
            queryMessages();

        } else if (type == TAB_DISCOVERY) {
            mainViewPager.setCurrentItem(TAB_DISCOVERY, false);

            albumIcon.setImageResource(R.drawable.main_tab_cloud_off);
            albumText.setTextColor(colorUnselected);
            discoveryIcon.setImageResource(R.drawable.main_tab_discovery_on);
            discoveryText.setTextColor(colorSelected);
            infoIcon.setImageResource(R.drawable.main_tab_info_off);
            infoText.setTextColor(colorUnselected);
            personalIcon.setImageResource(R.drawable.main_tab_me_off);
            personalText.setTextColor(colorUnselected);
            updateTabTitle(TAB_DISCOVERY, true);

            queryMessages();

        } else if (type == TAB_INFO) {
            mainViewPager.setCurrentItem(TAB_INFO, false);

            albumIcon.setImageResource(R.drawable.main_tab_cloud_off);
            albumText.setTextColor(colorUnselected);
            discoveryIcon.setImageResource(R.drawable.main_tab_discovery_off);
            discoveryText.setTextColor(colorUnselected);
            infoIcon.setImageResource(R.drawable.main_tab_info_on);
            infoText.setTextColor(colorSelected);
            personalIcon.setImageResource(R.drawable.main_tab_me_off);
            personalText.setTextColor(colorUnselected);
            updateTabTitle(TAB_INFO, true);
            // Index 1 holds the time fragment, which is refreshed every time this tab is shown;
            // the cast requires it to implement HomeRefresh.
            HomeRefresh homeRefresh = (HomeRefresh) fragments.get(TAB_INFO);
            homeRefresh.onRefresh();
            queryMessages();

        } else if (type == TAB_PERSONAL) {
            mainViewPager.setCurrentItem(TAB_PERSONAL, false);
            // Only the personal tab shows the message button in the title bar.
            setTitleBarVisible(true);
            albumIcon.setImageResource(R.drawable.main_tab_cloud_off);
            albumText.setTextColor(colorUnselected);
            discoveryIcon.setImageResource(R.drawable.main_tab_discovery_off);
            discoveryText.setTextColor(colorUnselected);
            infoIcon.setImageResource(R.drawable.main_tab_info_off);
            infoText.setTextColor(colorUnselected);
            personalIcon.setImageResource(R.drawable.main_tab_me_on);
            personalText.setTextColor(colorSelected);

            queryMessages();
        }
    }

    /**
     * Sets the title text only for the info and discovery tabs; other types leave the text as it
     * was and change only its visibility.
     */
    private void updateTabTitle(int type, boolean isVisible) {

        if (type == TAB_INFO) {
            titleText.setText(getResources().getString(R.string.main_tab_txt_info));
        } else if (type == TAB_DISCOVERY) {
            titleText.setText(getResources().getString(R.string.main_tab_txt_discovery));
        }

        if (isVisible) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    private void setTitleBarVisible(boolean isVisible) {
        if (isVisible) {
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            messageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes first to the current page when it implements HandleBack; if the page does not
        // consume it, exit() applies the double-press rule. super.onKeyDown is skipped for back,
        // so the default back handling is not started from here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Fragment fragment = pagerAdapter.getCurrentPrimaryItem();
                boolean isHandle = false;
                if (fragment != null && fragment instanceof HandleBack) {
                    isHandle = ((HandleBack) fragment).onBack();
                }
                if (!isHandle) {
                    exit();
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);

        }
    }

    private void exit() {
        // Example: a first press at 10,000 ms shows the hint and stores the time; a second press
        // at 11,500 ms is 1,500 ms later, within 2,000, so exit_login is posted, the activity
        // finishes and the application's exit hook runs. Math.abs makes a clock that moved
        // backward by more than 2 s count as a first press.
        if (Math.abs(System.currentTimeMillis() - lastExitClickTime) > 2000) {
            MessageHelper.showInfo(this, getResources().
                    getString(R.string.exit_app));
            lastExitClickTime = System.currentTimeMillis();
        } else {
            EventBus.getDefault().post("exit_login");
            finish();
            BootApplication.getInstance().onEixt();
        }
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void checkVersionSuccess(final CheckVersionRsp version) {
        // checkStoragePermission returns true when it had to request storage access; the dialog
        // then waits for onRequestPermissionsResult under CHECK_VERSION_UPDATE, which reopens it
        // from the saved versionInfo.
        if (version != null && version.getClientVersion() != null) {
            versionInfo = version;
            if (!checkStoragePermission(CHECK_VERSION_UPDATE)) {
                showDownloadDialog(version);
            }
        }
    }

    /**
     * Records that the version was checked and shows the personal red tip.
     */
    private void markVersionChecked() {
        SharedPrefManager.putBoolean("is_checked_version", true);
        personalRedTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void checkVersionFail(String message) {

    }

    @Override
    public void installApk() {
    }

    @Override
    public void checkTaskStatusSuc(TaskStatusRsq taskStatusRsq) {
        // Only result code "0" with display equal to 1 turns the dot on; any other response leaves
        // it as it was.
        if ("0".equals(taskStatusRsq.getResultCode())) {
            TaskStatusRsq.DataBean data = taskStatusRsq.getData();
            if (null != data) {
                int display = data.getDisplay();
                if (display == 1) {
                    //显示小红点
                    showPersonalRedTip();
                }
            }
        }
    }

    private void showPersonalRedTip() {
        // runOnUiThread posts when called off the main thread and runs at once on it, so the view
        // is touched on the main thread whichever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                discoveryRedTips.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void checkTaskStatusFail(String message) {
        TvLogger.d("MainActivity---err: " + message);
    }

    private int totalCount;//所有消息数量

    /**
     * Hides both dots only when the dynamic messages are old and there are no pending invitations;
     * otherwise shows both. Example: isOldMessage true with totalCount 0 hides them, while
     * totalCount 2 shows them.
     */
    public void notifyPersonalRedTips() {
        if ((true == isOldMessage) && (0 >= totalCount)) {
            messageRedPoint.setVisibility(View.INVISIBLE);
            personalRedTips.setVisibility(View.INVISIBLE);
        } else {
            messageRedPoint.setVisibility(View.VISIBLE);
            personalRedTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryDynamicSuc(boolean isOldMessage) {
        // Stored before recomputing, since notifyPersonalRedTips reads the field rather than the
        // parameter.
        this.isOldMessage = isOldMessage;

        notifyPersonalRedTips();

        // infoFragment is never assigned in this class, so the call is made only when it is set.
        if (infoFragment != null) {
            infoFragment.setMessageRedTips(isOldMessage);
        }
    }

    @Override
    public void checkInvatationSuc(QueryInvitationMsgRsp queryInvitationMsgRsp) {
        if (null != queryInvitationMsgRsp) {
            // Requires a non-null result object; only result code 0 updates totalCount, so a
            // failed query keeps the previous count.
            if ("0".equals(queryInvitationMsgRsp.getResult().getResultCode())) {
                totalCount = queryInvitationMsgRsp.getTotalCount();
                notifyPersonalRedTips();
                if (infoFragment != null) {
                    infoFragment.setMessageRedTipsNum(totalCount);
                }
            }
        }
    }

    private void showDownloadDialog(CheckVersionRsp version) {
        if (version != null) {
            // forceupdate equal to 1 makes the dialog a forced update; any other value, or a null
            // response, gives an optional one. A non-null response must carry a client version.
            if (version.getClientVersion().getForceupdate() == 1) {
                forceUpdate = true;
            } else {
                forceUpdate = false;
            }
        } else {
            forceUpdate = false;
        }

        downloadDialog = new DownloadDialogView(this, this, version, forceUpdate, null, "立即更新");
        downloadDialog.setOnItemClickListenter(new DownloadDialogView.OnItemClickListenter() {
            @Override
            public void onLeftItemClick(View view) {
                // The left button starts the download and reports the click through
                // reportVersionLog; the right one only hides the dialog.
                downloadDialog.download();
                reportVersionLog(version,true);
            }

            @Override
            public void onRightItemClick(View view) {
                downloadDialog.hideDialog();
            }

            @Override
            public void onKeyBackClick() {

            }
        });

        downloadDialog.showDialog(false);
    }

    private void reportVersionLog(CheckVersionRsp response,boolean isClick) {
        String destVr = null;
        if (response != null) {
            ClientVersion newVs = response.getClientVersion();
            destVr = newVs == null ? "" : newVs.getVersion();
        }
        // Online duration is the time since LogContentUploader.getTime(), in whole seconds:
        // 125,400 ms gives 125. A null response leaves destVr null, and a response without a
        // client version sends an empty string.
        long l = System.currentTimeMillis() - LogContentUploader.getTime();
        long onLineTime = l / 1000;
        LogContentUploader.Builder builder = LogContentUploader.newBuilder().setEventType("2")
                .setDefault(MainActivity.this)
                .setOnlineDuration(onLineTime)
                .setDestClientVer(destVr);
        if (isClick) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("click", "1");
            builder.setExtInfo(params);
        }
        builder.build().send();
    }

    private void checkAppVersion() {
        // Skipped when offline; the current version code is sent as a decimal string, and the
        // answer arrives in checkVersionSuccess or checkVersionFail.
        if (CommonUtil.isNetWorkConnected(this)) {
            int versionCode = CommonUtil.getVersionCode(this);
            aboutUsPresenter.checkVersion("" + versionCode, "");
        }
    }

    private void checkTaskStatus() {
        // Builds an HTTP Basic credential from a fixed prefix, the account and the stored token,
        // joined by colons and Base64-encoded; a missing user or missing account info stops before
        // any request is made.
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        if (null == userInfo) {
            return;
        }
        CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
        if (null == commonAccountInfo) {
            return;
        }
        String account = commonAccountInfo.getAccount();
        String token = SharedPrefManager.getString("token", "");
        StringBuilder sb = new StringBuilder("ph5" + ":" + account + ":" + token);
        String str = new String(Base64.encodeBase64((sb.toString().getBytes())));
        String returnBasic = "Basic " + str;
        if (null != account) {
            aboutUsPresenter.checkTaskStatus(returnBasic, account);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // popupDismissed is false while the activity is paused and true again after it resumes.
        popupDismissed = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen repeats the backup check.
        startBackupTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        popupDismissed = true;
        handleShowHomeIntent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in beforeInitView and afterInitView.
        if (EventBus.getDefault().isRegistered(this)) {
            Log.e("devtrace", "注销广播1283");
            EventBus.getDefault().unregister(this);
        }
        if (ipv6Receiver != null) {
            unregisterReceiver(ipv6Receiver);
        }
        if (null != mNetWorkChangReceiver) {
            unregisterReceiver(mNetWorkChangReceiver);
        }
    }

    public void showUploadPopWindow() {
        // popupShowing prevents a second menu while one is open. The five entries share
        // UploadMenuClickListener, which switches on the view ID. The window alpha is set to 1, so
        // the screen behind is not dimmed, and an exception while showing is only printed.
        if (!popupShowing) {
            popupShowing = true;
            popupDismissed = false;
            final View view = LayoutInflater.from(this).inflate(R.layout.phone_activity_picture_produce_way_home, null);
            view.findViewById(R.id.ll_albun).setOnClickListener(new UploadMenuClickListener());
            view.findViewById(R.id.ll_video).setOnClickListener(new UploadMenuClickListener());

            view.findViewById(R.id.ll_music).setOnClickListener(new UploadMenuClickListener());
            view.findViewById(R.id.ll_file).setOnClickListener(new UploadMenuClickListener());
            view.findViewById(R.id.ll_hecaiyun).setOnClickListener(new UploadMenuClickListener());
            bottomPopup = new BottomPopUpWindow(this, view);
            try {
                bottomPopup.setOnDismissListener(popwindowCancelListener);
                windowParams = getWindow().getAttributes();
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
                bottomPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns false only when the folder has failed uploads and none still running.
     */
    private boolean hasFailedUploads(String catalogId, String uploadTag) {
        Log.e(TAG, "initUploadState");
        List<UploadInfoBean> mAllUploadingDatas = new ArrayList<>();
        boolean isFailedBefore = false;
        // Records are looked up under catalogId concatenated with uploadTag; a null or empty
        // result returns true.
        if (FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfo(catalogId + uploadTag) == null) {
            isFailedBefore = true;
        } else {
            mAllUploadingDatas.addAll(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfo(catalogId + uploadTag));
            if (mAllUploadingDatas.size() == 0) {
                isFailedBefore = true;
            } else {
                int finisedCount = 0;
                int failedCount = 0;
                int uploadingCount = 0;
                for (UploadInfoBean bean : mAllUploadingDatas) {
                    // Each record is counted by its finished and state flags: finished with false
                    // state is failed, unfinished with false state is uploading, finished with
                    // true state is done, and unfinished with true state is not counted. Example:
                    // one done and one failed record give failed 1 and uploading 0, state 2, so
                    // the method returns false.
                    if (bean.getFinished() && (!bean.getState())) {
                        failedCount++;
                    } else if (!bean.getFinished() && (!bean.getState())) {
                        uploadingCount++;
                    } else if (bean.getFinished() && (bean.getState())) {
                        finisedCount++;
                    }
                }

                int uploadState = computeUploadState(finisedCount, failedCount, uploadingCount);
                switch (uploadState) {
                    case 2:

                        break;
                    default:
                        isFailedBefore = true;
                        break;
                }
            }
        }
        return isFailedBefore;
    }

    /**
     * 1: nothing failed or running, 2: failures and nothing running, 3: still uploading.
     */
    private int computeUploadState(int success, int failed, int otherState) {
        return (otherState) == 0 ? (failed == 0 ? 1 : 2) : 3;
    }

    private void showCreateAlbumGuide() {
        new GuideCreateAlbumDialog(this).show();

    }

    private void openFileSelector() {
        Intent intent = new Intent(this, SelectFileActivity.class);
        intent.putExtra("catalogId", getFileCatalogId());
        intent.putExtra("upload_tag", FileFragment.TAG);
        // IS_FAILED_BEFORE is the negation, so it is true only when the folder has failures and
        // nothing in progress.
        intent.putExtra("IS_FAILED_BEFORE", !hasFailedUploads(getFileCatalogId(), FileFragment.TAG));
        startActivity(intent);
    }

    private ImageView switchFamilyIcon;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TvLogger.i("ManActivity", "onRequestPermissionsResult---requestCode--->" + requestCode);
        // Each case continues the action that asked for the permission once the needed entries are
        // granted, and shows a toast otherwise.
        switch (requestCode) {
            case MainActivity.CHECK_VERSION_UPDATE:
                // Needs the first two results granted, matching the read and write pair asked for
                // by checkStoragePermission; the saved versionInfo then reopens the update dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (versionInfo != null && versionInfo.getClientVersion() != null) {
                        showDownloadDialog(versionInfo);
                    }
                } else {
                    MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                break;
            case SCAN_CAMERA_PERMISSION:
                // A grant here takes no further step; the scan menu opens on the next tap of the
                // scan button.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    MessageHelper.showInfo(this, "请打开手机相机权限。", Toast.LENGTH_LONG);
                }
                break;
            case SCREEN_Q_CODE:
                TvLogger.i(TAG, "SCREEN_Q_CODE");
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    MessageHelper.showInfo(this,"请打开手机相机权限。", Toast.LENGTH_LONG);
                }
                break;
            case TAKE_PICTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrScan();
                } else {
                    MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_PICTURE:
                // Needs three granted results, from the combined camera and storage request that
                // checkCameraStoragePermission makes for pictures.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    dismissUploadPopup();
                    CommonUtil.openLocalPicture(MainActivity.this, PictureMimeType.ofAll(), PICK_PICTURE);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            case PICK_CAMERA:
                // Reached when only the camera was missing for a picture or video request; it
                // continues by opening the picture picker under PICK_PICTURE for both.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dismissUploadPopup();
                    CommonUtil.openLocalPicture(MainActivity.this, PictureMimeType.ofAll(), PICK_PICTURE);
                } else {
                    MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_VIDEO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    dismissUploadPopup();
                    CommonUtil.openLocalPicture(MainActivity.this, PictureMimeType.ofVideo(), PICK_VIDEO);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            case PICK_MUSIC:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    dismissUploadPopup();
                    PictureSelector.create(MainActivity.this).openGallery(PictureMimeType.ofAudio())
                            .selectionMode(2)
                            .forResultTwo(PICK_MUSIC, 0);
                } else {
                    MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                break;
            case PICK_FILE:
                // The catalog is checked before the grant, so a missing catalog stops the flow
                // even after permission was given.
                if (null == getFileCatalogId()) {
                    MessageHelper.showInfo(this, getResources().getString(R.string.no_file_path_retry), Toast.LENGTH_LONG);
                    break;
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    dismissUploadPopup();
                    openFileSelector();
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                break;
            case PICK_READ:
                // Reached when only read access was missing; it continues with the album backup
                // load rather than a picker.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dismissUploadPopup();
                    BackUpUtils.getInstance().loadAlbumPhoto(MainActivity.this, localAlbumLoader, MainActivity.this);
                } else {
                    MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                break;
            default:
                // Codes this activity does not own are forwarded to each non-null fragment of the
                // support fragment manager; a null list ends the method.
                List<Fragment> SFRAG = getSupportFragmentManager().getFragments();
                if (SFRAG == null) {
                    return;
                }
                for (Fragment fragment : SFRAG) {
                    if (fragment != null) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
                break;
        }

    }

    private void startQrScan() {
        // Needs a network connection; offline it shows a network error toast instead.
        if (CommonUtil.isNetWorkConnected(this)) {
            ArSDKManager.getInstance().startQRCodeActivity(this);
        } else {
            CustomToast.show(this, R.string.net_error, R.drawable.filemusic_ic_downloadfailed);
        }
    }

    /**
     * Returns true when it started a request, so callers continue only on false. Both missing: one
     * combined request under the caller's code. Only read missing: a storage request under
     * PICK_READ. Only camera missing: a camera request under PICK_CAMERA. The follow-up in
     * onRequestPermissionsResult therefore depends on which permissions were missing.
     */
    private boolean checkCameraStoragePermission(int requestCode) {
        boolean hasPermission = false;
        int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPerssion = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (readPermission != PackageManager.PERMISSION_GRANTED && cameraPerssion != PackageManager.PERMISSION_GRANTED) {//申请读写权限
            hasPermission = true;
            PermissionUtil.getCameraAndSavePermission(this, requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
            });
        } else if (readPermission != PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
            PermissionUtil.getWriteAndReadPermission(this, MainActivity.PICK_READ, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
            });
        } else if (cameraPerssion != PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
            PermissionUtil.getCameraPermission(this, MainActivity.PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
        }
        return hasPermission;
    }


    /**
     * Same convention: true means a storage request was started under requestCode; a denial shows
     * nothing.
     */
    private boolean checkReadPermission(int requestCode) {
        boolean hasPermission = false;
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
            PermissionUtil.getWriteAndReadPermission(this, requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {

                }
            });
        }
        return hasPermission;
    }

    /**
     * Returns true when it started a request, so callers act only on false and otherwise wait for
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(int requestCode) {
        boolean hasPermission = false;
        // Either one missing starts a request with the caller's code.
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {//申请读写权限
            hasPermission = true;
            PermissionUtil.getWriteAndReadPermission(this, requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
            });
        }
        return hasPermission;
    }

    private void dismissUploadPopup() {
        if (null != bottomPopup && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtilsFile.i(TAG, "main --onActivityResult:requestCode" + requestCode);

        // Only RESULT_OK is handled; a cancelled result from any screen is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                //扫描登录tv
                recordScanLog(getApplicationContext());
                // The scanned text is routed by substrings. With guid, channelSrc and mmSource
                // present, the pieces are cut between the markers:
                // "...guid=abc&channelSrc=x&mmSource=y" yields abc, x and y. With activityId,
                // itemId and account, the whole text goes to ExpansionSpaceActivity as key_url. A
                // guid alone takes everything after the last guid=. memberCenter opens
                // ExpansionSpaceActivity with key_from 1, hxc- shows a fixed tip, and anything
                // else is shown as it is.
                String content = data.getExtras().getString("result");
                if (!TextUtils.isEmpty(content)) {
                    if (content.indexOf("guid") != -1) {
                        if ((content.indexOf("channelSrc") != -1) && (content.indexOf("mmSource") != -1)) {
                            Intent intent = new Intent(MainActivity.this, ConfirmLoginTvActivity.class);
                            String guid = content.substring(content.lastIndexOf("guid=") + 5, content.indexOf("&channelSrc"));
                            String channelSrc = content.substring(content.indexOf("&channelSrc=") + 12, content.indexOf("&mmSource"));
                            String mmSource = content.substring(content.indexOf("&mmSource=") + 10);
                            intent.putExtra("GUID", guid);
                            intent.putExtra("channelSrc", channelSrc);
                            intent.putExtra("mmSource", mmSource);
                            startActivity(intent);
                        } else if ((content.indexOf("activityId") != -1) && (content.indexOf("itemId") != -1) && (content.indexOf("account") != -1)) {
                            Intent intent = new Intent(MainActivity.this, ExpansionSpaceActivity.class);
                            intent.putExtra("key_url", content);
                            intent.putExtra("key_from", 0);
                            intent.putExtra("key_has_head", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MainActivity.this, ConfirmLoginTvActivity.class);
                            String guid = content.substring(content.lastIndexOf("guid=") + 5);
                            intent.putExtra("GUID", guid);
                            intent.putExtra("channelSrc", "");
                            intent.putExtra("mmSource", "");
                            startActivity(intent);
                        }
                    } else if (content.indexOf("memberCenter") != -1) {
                        Intent intent = new Intent(MainActivity.this, ExpansionSpaceActivity.class);
                        intent.putExtra("key_from", 1);
                        intent.putExtra("key_has_head", false);
                        startActivity(intent);
                    }else if(content.indexOf("hxc-")!=-1){
                        showTipDialog(CommonUtil.getStringRes(R.string.video_scan_tv_tips));
                    }
                    else {
                        MessageHelper.showInfo(this, content, Toast.LENGTH_LONG);
                        showTipDialog(content);
                    }
                }
            } else if (requestCode == MODIFY_FAMILY_CLOUD) {
                if (data != null) {
                    closeLeftDrawerDelayed();

                    // is_exit_album reports that the user left the family; is_change_album reports
                    // that its settings changed.
                    boolean isExit = data.getBooleanExtra("is_exit_album", false);
                    boolean isChanged = data.getBooleanExtra("is_change_album", false);
                    if (isExit) {
                        List<FamilyCloud> joinFamilyCloudList = CommonUtil.getfamilyCloudList();
                        if (joinFamilyCloudList == null) {
                            return;
                        }
                        TvLogger.i(TAG, "mFamilyCloud:" + currentFamilyCloud);

                        if (currentFamilyCloud == null || currentFamilyCloud.getCloudID() == null) {
                            return;
                        }
                        // Removes the family matching currentFamilyCloud and breaks right after
                        // the removal, so the loop does not continue over the changed list.
                        for (FamilyCloud cloud : joinFamilyCloudList) {
                            if (cloud.getCloudID().equals(currentFamilyCloud.getCloudID())) {
                                joinFamilyCloudList.remove(cloud);
                                break;
                            }

                        }
                        // With no family left, both stored values are cleared and the create guide
                        // is posted. Otherwise the shortened list is stored, the selection moves
                        // to the first remaining family if the removed one was selected, and the
                        // delete and album events are posted.
                        if (joinFamilyCloudList.size() == 0) {
                            CommonUtil.setFamilyCloud(null);
                            CommonUtil.setfamilyCloudList(null);
                            showCreateFamilyGuide();
                        } else {
                            QueryFamilyCloudRsp rsp = new QueryFamilyCloudRsp();
                            rsp.setFamilyCloudList(joinFamilyCloudList);
                            CommonUtil.setfamilyCloudList(rsp);
                            if (currentFamilyCloud.getCloudID().equals(CommonUtil.getFamilyCloud().getCloudID())) {
                                CommonUtil.setFamilyCloud(joinFamilyCloudList.get(0));
                            }
                            DeleteFamilyCloudEvent deleteFamilyCloudEvent = new DeleteFamilyCloudEvent();
                            deleteFamilyCloudEvent.setDelete(true);
                            EventBus.getDefault().post(deleteFamilyCloudEvent);
                            CommonUtil.sendAlbumEvent();
                        }
                        // Set false so a later empty-family result does not post the album event
                        // again.
                        needRefreshFamilyCloud = false;

                    } else if (isChanged) {
                        if (fragments != null && fragments.isEmpty() == false) {
                            CloudHomeFragment homeFragment = (CloudHomeFragment) fragments.get(TAB_HOME);
                            homeFragment.showAlbumFargment();
                            setResult(RESULT_OK);
                        }
                    }
                }
                // Runs for every OK result from the settings screen, including one with null data,
                // so the drawer shows current data.
                refreshFamilyData();
            } else if (requestCode == PHONEAIALBUMDETAILACTIVITYCODE) {
                selectPhotoForUpload();
            } else if (requestCode == CREATE_FAMILY_CLOUD_REQUEST) {
                if (fragments != null && fragments.isEmpty() == false) {
                    CloudHomeFragment homeFragment = (CloudHomeFragment) fragments.get(TAB_HOME);
                    homeFragment.showAlbumFargment();
                    if (CommonUtil.getFamilyCloud() != null) {
                        leftMenuView.changeMainLeftButtonStatus(CommonUtil.getFamilyCloud());
                    }
                    setResult(RESULT_OK);
                }
            } else if (requestCode == PICK_MUSIC) {
                LogUtilsFile.d("MainActivity", "select music finish and start invoke upload method");
                // Builds one upload record per selected audio item: the file name is the track
                // name plus the suffix taken from its path, and the target is the cloud music path
                // stored by queryMusicPath. A family must be selected, since its ID and name are
                // read for each item.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<FamilyAlbumUploader.AlbumUploadInfoBean> infoBeanList = new ArrayList<>();
                switch (requestCode) {
                    case PICK_MUSIC:
                        for (int i = 0; i < selectList.size(); i++) {
                            FamilyAlbumUploader.AlbumUploadInfoBean albumUploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                            albumUploadInfoBean.setFilePath(selectList.get(i).getPath());
                            albumUploadInfoBean.setFileName(selectList.get(i).getMusicName() + FileSizeUtil.getSuffic(selectList.get(i).getPath()));
                            albumUploadInfoBean.setPhotoId(CommonUtil.getCloudMusicPath());
                            albumUploadInfoBean.setCategoryId(MusicFragment.TAG);
                            albumUploadInfoBean.setPhotoType("4");
                            albumUploadInfoBean.setCatalogType(2);
                            albumUploadInfoBean.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                            albumUploadInfoBean.setTargetName(CommonUtil.getFamilyCloud().getCloudName());
                            albumUploadInfoBean.setFileTime(DateUtils.dateToLong(selectList.get(i).getCreateDate()));
                            infoBeanList.add(albumUploadInfoBean);
                            TvLogger.i(TAG, "albumUploadInfoBean:" + albumUploadInfoBean.toString());
                        }
                        startUploadTasks(infoBeanList);
                        break;
                }
            }
        }
    }

    /**
     * Posts an album event of type 1 marked noFamily for album list subscribers, then closes the
     * drawer.
     */
    private void showCreateFamilyGuide(){
        AlbumListEvent event = new AlbumListEvent();
        event.type = 1;
        event.noFamily = true;
        EventBus.getDefault().post(event);
        closeLeftDrawerDelayed();
    }
    /**
     * The open state is checked when the 200 ms delay ends, so calling this with the drawer closed
     * does nothing. new Handler() binds to the calling thread's looper, which must be the main
     * thread.
     */
    private void closeLeftDrawerDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (drawerLayout.isDrawerOpen(leftMenuLayout)) {
                    drawerLayout.closeDrawer(leftMenuLayout);
                }
            }
        }, 200);

    }


    /**
     * Keeps one dialog instance: the first call creates and shows it, later calls show it again
     * with the new content.
     */
    public void showTipDialog(String content) {
        if (null == tipDialog) {
            tipDialog = new CustomTipDialog(this, content);
            tipDialog.show();
        } else {
            tipDialog.show(content);
        }
    }

    /**
     * Offline: a toast and nothing else. Online with uoload_setting_flag unset and getNetWorkState
     * returning 0: a confirm dialog, whose allow button stores the flag so later uploads skip the
     * prompt. Otherwise the upload starts at once. Every started upload runs FileUploadUtils on
     * mExecutor, so the calling thread is not blocked, and a start toast is shown.
     */
    private void startUploadTasks(final List<FamilyAlbumUploader.AlbumUploadInfoBean> infoBeanList) {
        LogUtilsFile.d("MainActivity", "invoke upload method before check network");
        if (NetworkUtil.checkNetwork(this)) {
            if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(this) == 0) {
                    DialogUtil.createPhoneCustomDialog(this, getResources().getString(R.string.cozy_note),
                            getResources().getString(R.string.cozy_note_content_upload), R.string.allow_upload,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPrefManager.putBoolean("uoload_setting_flag", true);
                                    mExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            FileUploadUtils.getInstance().startUpload(infoBeanList);
                                        }
                                    });
                                    CustomToast.show(getApplicationContext(), getString(R.string.start_upload_text), R.drawable.file_ic_uploading);
                                }
                            }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            FileUploadUtils.getInstance().startUpload(infoBeanList);
                        }
                    });
                    CustomToast.show(this.getApplicationContext(), getString(R.string.start_upload_text), R.drawable.file_ic_uploading);
                }
            } else {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUploadUtils.getInstance().startUpload(infoBeanList);
                    }
                });
                CustomToast.show(this.getApplicationContext(), getString(R.string.start_upload_text), R.drawable.file_ic_uploading);
            }

        } else {
            MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }
    }

    public String getFileCatalogId() {
        return fileCatalogId;
    }

    /**
     * Also persisted in SharedPrefManager, so the value is kept beyond this instance.
     */
    public void setFileCatalogId(String fileCatalogId) {
        this.fileCatalogId = fileCatalogId;
        SharedPrefManager.putString("FAMILY_CLOUD_FILE_CATELOG_ID", fileCatalogId);
    }

    /**
     * Lists the family's root content with an empty path and a default PageInfo; only result code
     * 0 stores the returned path, and errors keep the previous value.
     */
    private void queryFileCatalog() {
        if (CommonUtil.getFamilyCloud() != null) {
            FileFragmentModel fileFragmentModel = new FileFragmentModel();
            fileFragmentModel.queryContentList(CommonUtil.getFamilyCloud().getCloudID(), "", new PageInfo(), new RxSubscribeWithCommonHandler(this) {
                @Override
                protected void _onNext(Object response) {
                    handleContentListRsp(((QueryContentListRsp) response));
                }

                protected void handleContentListRsp(QueryContentListRsp response) {
                    if ("0".equals(response.getResult().getResultCode())) {
                        setFileCatalogId(response.getPath());
                    }
                }

                @Override
                protected void _onError(String message) {

                }
            });
        }
    }

    /**
     * Stores the music folder path that the PICK_MUSIC upload uses as its target; failures are
     * ignored.
     */
    private void queryMusicPath() {
        if (CommonUtil.getFamilyCloud() != null) {
            MusicFragmentModle musicFragmentModle = new MusicFragmentModle();
            musicFragmentModle.queryContentList(new PageInfo(), new RxSubscribeWithCommonHandler(this) {
                @Override
                protected void _onNext(Object response) {
                    handleMusicListRsp(((QueryMusicListRsp) response));
                }

                protected void handleMusicListRsp(QueryMusicListRsp response) {
                    if ("0".equals(response.getResult().getResultCode())) {
                        CommonUtil.setCloudMusicPath(response.getPath());
                    }

                }

                @Override
                protected void _onError(String message) {

                }
            });
        }
    }


    /**
     * Acts only when no family is selected: the stored is_has_null_family_cloud_info flag chooses
     * between the create-family guide and the not-found dialog.
     */
    private void checkFamilyCloudExists() {
        if (CommonUtil.getFamilyCloud() == null) {
            if (SharedPrefManager.getBoolean("is_has_null_family_cloud_info", false)) {
                Log.v("familytrace", "GoCreateFamilyCloudDialog");
                showCreateFamilyGuide();
            } else {
                Log.v("familytrace", "FamilyCloudNotFoundDialog");
                new FamilyCloudNotFoundDialog(this).show();
            }
        }
    }

    /**
     * The same family is ignored and offline shows the no-network view. Otherwise the previous
     * family is kept for rollback, the new one becomes the global selection, a loading view
     * appears and change_family_cloud is posted; the file and music paths are queried again and
     * the home page returns to its album view. firstTime marks the start for changeFamilyCloud's
     * 3000 ms hold.
     */
    @Override
    public void OnItemClick(FamilyCloud item) {
        if (!item.getCloudID().equals(CommonUtil.getFamilyCloud().getCloudID())) {
            if (CommonUtil.isNetWorkConnected(this)) {
                LogUploadUtils.recordSwitchFamilyLog(getApplicationContext());
                previousFamilyCloud = CommonUtil.getFamilyCloud();
                currentFamilyCloud = item;
                CommonUtil.setFamilyCloud(item);
                leftMenuView.showLoadView("正在切换家庭，请稍等");
                EventBus.getDefault().post("change_family_cloud");
                queryFileCatalog();
                queryMusicPath();
                CloudHomeFragment homeFragment = (CloudHomeFragment) fragments.get(TAB_HOME);
                homeFragment.showAlbumFargment();
                setResult(RESULT_OK);
                if (currentFamilyCloud != null) {
                    leftMenuView.changeMainLeftButtonStatus(currentFamilyCloud);
                }
                leftMenuAdapter.joinItemFlag = false;
                leftMenuAdapter.notifyDataSetChanged();
                firstTime = System.currentTimeMillis();

            } else {
                leftMenuView.showNotNetView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFamilyCloud(final String change) {
        // Receives every String posted on EventBus, including change_family_cloud and exit_login
        // from this class; handleFamilyChangeResult acts only on the two query_album results. The
        // result is held until 3000 ms after firstTime: with firstTime 10,000 and arrival 11,200
        // the delay is 3000 - 11,200 + 10,000 = 1,800 ms, so it runs at 13,000.
        lastChangeTime = System.currentTimeMillis();
        if (lastChangeTime - firstTime >= 3000) {
            handleFamilyChangeResult(change);
        } else {
            drawerLayout.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleFamilyChangeResult(change);
                }
            }, 3000-lastChangeTime+firstTime);
        }
    }

    /**
     * Success closes the drawer, hides the loading view and clears the rollback value.
     */
    private void handleFamilyChangeResult(String change){
        LogUtilsFile.i("changeFamilySuccess:", change + ":xxxquery_album_success");
        if ("query_album_success".equals(change)) {
            TvLogger.i("changeFamilySuccess:", change + "ddd:xxxquery_album_success");
            drawerLayout.closeDrawer(leftMenuLayout);
            leftMenuView.hideLoadingView();
            previousFamilyCloud = null;
            MessageHelper.showInfo(MainActivity.this, "切换成功", Toast.LENGTH_SHORT);
        } else if ("query_album_fail".equals(change)) {
            MessageHelper.showInfo(MainActivity.this, "切换失败", Toast.LENGTH_SHORT);
            leftMenuView.hideLoadingView();
            // On failure the family selected before the switch in OnItemClick is restored.
            if (previousFamilyCloud != null) {
                currentFamilyCloud = previousFamilyCloud;
                previousFamilyCloud = null;
            }
            CommonUtil.setFamilyCloud(currentFamilyCloud);
            leftMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnItemManagerClick(FamilyCloud item) {
        // DoubleUtils filters fast repeats. The tapped family becomes currentFamilyCloud, so the
        // leave-family branch of onActivityResult removes that one.
        if (!DoubleUtils.isFastDoubleClick()) {
            LogUploadUtils.recordFamilyManageLog(getApplicationContext());
            LogUploadUtils.recordFamilyDetailLog(getApplicationContext());
            currentFamilyCloud = item;
            Intent intent = new Intent(MainActivity.this, ModifyFamilyCloudActivity.class);
            intent.putExtra("family_cloud", item);
            lastFamilyCloud = leftMenuAdapter.getItemCount() == 1 ? true : false;
            intent.putExtra("last_family_cloud", lastFamilyCloud);
            startActivityForResult(intent, MODIFY_FAMILY_CLOUD);
        }
    }

    @Override
    public void OnItemCreateClick() {
        LogUploadUtils.recordFamilyManageCreateFamilyLog(getApplicationContext());
        gotoCreateFamilyCloud();
    }

    @Override
    public void OnItemMoreClick(int itemCount) {
        // With more than two created families, an open created section closes when the tapped
        // row's count equals my_create_count, otherwise the joined section toggles; a closed
        // created section opens when the count is 2, otherwise the joined section toggles. With
        // two or fewer created families only the joined section toggles. Example: my_create_count
        // 5, createOpen false, itemCount 2 opens the created section.
        if (this.leftMenuAdapter.my_create_count > 2) {
            if (this.leftMenuAdapter.createOpen) {
                if (itemCount == this.leftMenuAdapter.my_create_count) {
                    //"我创建的"
                    this.leftMenuAdapter.createOpen = false;
                } else {
                    //"我加入的"
                    this.leftMenuAdapter.joinOpen = !this.leftMenuAdapter.joinOpen;
                }
            } else {
                if (itemCount == 2) {
                    //"我创建的"
                    this.leftMenuAdapter.createOpen = true;
                } else {
                    //"我加入的"
                    this.leftMenuAdapter.joinOpen = !this.leftMenuAdapter.joinOpen;
                }
            }
        } else {
            this.leftMenuAdapter.joinOpen = !this.leftMenuAdapter.joinOpen;
        }
        leftMenuAdapter.joinItemFlag = false;
        this.leftMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void createPhotoAlbumSuccess(CreateCloudPhotoRsp createCloudPhotoRsp, boolean shouldShowUploadDialog) {
        // Stores the new album as the first and temporary cloud photo, posts an album event, marks
        // family and album as present, then calls toUploadPage again, which now takes the branch
        // that shows the menu or the picker.
        AlbumInfo cloudPhoto = new AlbumInfo();
        cloudPhoto.setPhotoID(createCloudPhotoRsp.getPhotoID());
        cloudPhoto.setPhotoName(getResources().getString(R.string.photo_name_default));
        cloudPhoto.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        CommonUtil.setFirstCloudPhoto(ConvertUtil.coverAlbumToCloud(cloudPhoto));
        CommonUtil.setTempCloudPhoto(ConvertUtil.coverAlbumToCloud(cloudPhoto));
        AlbumListEvent event = new AlbumListEvent();
        event.type = 1;
        EventBus.getDefault().post(event);
        SharedPrefManager.putBoolean("hasFamily", true);
        SharedPrefManager.putBoolean("hasAlbum", true);
        toUploadPage();
    }

    @Override
    public void createPhotoAlbumFailure(String errorMessage, boolean shouldShowUploadDialog) {
        DialogUtil.createSingleDialog(this,
                getString(R.string.album_create_fail), R.string.fail_tips,
                R.string.ok_knowk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void createFamilyCloudSuccess(CreateFamilyCloudRsp createFamilyCloudRsp) {
        // Order matters: saveNewFamilyCloud sets the selected family before the catalog queries
        // and the album creation read its cloud ID.
        saveNewFamilyCloud(createFamilyCloudRsp);
        queryFileCatalog();
        queryMusicPath();
        mainPresenter.createPhotoAlbum(getResources().getString(R.string.photo_name_default), CommonUtil.getFamilyCloud().getCloudID(), true);
    }

    private void saveNewFamilyCloud(CreateFamilyCloudRsp createFamilyCloudRsp) {
        FamilyCloud cloud = new FamilyCloud();
        cloud.setCloudID(createFamilyCloudRsp.getCloudID());
        cloud.setCloudName("我的家庭");
        cloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        cloud.setCloudNickName("我的家庭");
        CommonUtil.setFamilyCloud(cloud);

        // A list is created only when none is stored; an existing list is left unchanged.
        if (CommonUtil.getfamilyCloudList() == null) {
            QueryFamilyCloudRsp resp = new QueryFamilyCloudRsp();
            List<FamilyCloud> list = new ArrayList<>(1);
            list.add(cloud);
            resp.setFamilyCloudList(list);
            CommonUtil.setfamilyCloudList(resp);
        }
    }

    @Override
    public void createFamilyCloudFail() {
        DialogUtil.createSingleDialog(this,
                getString(R.string.family_create_fail), R.string.fail_tips,
                R.string.ok_knowk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void netWorkException(boolean shouldShowUploadDialog) {
        DialogUtil.createSingleDialog(this,
                null, R.string.networl_error_miss,
                R.string.ok_knowk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void showLoadView() {
        loadingView.showLoading(this.getString(R.string.tip_wait_loading));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    private void selectPhotoForUpload() {
        // Needs album info from SelectAlbumUtil; then, if checkCameraStoragePermission did not
        // start a request, logs and opens the picker for all media under PICK_PICTURE.
        if (SelectAlbumUtil.getIns().getCloudPhoto() == null) {
            MessageHelper.showInfo(this, "还没有相册信息哦~", Toast.LENGTH_LONG);
            return;
        }
        if (!checkCameraStoragePermission(PICK_PICTURE)) {
            LogUploadUtils.recordHomePageUploadPhotoLog(getApplicationContext());
            dismissUploadPopup();
            CommonUtil.openLocalPicture(MainActivity.this, PictureMimeType.ofAll(), PICK_PICTURE);
        }
    }

    /**
     * Clears the upload description, then: with the family and album flags both set, opens the
     * menu or the picker depending on isClickUploadBtn; with no family, creates one, whose success
     * chain creates an album and returns here; with a family but no album, creates only the album.
     */
    public void toUploadPage() {
        CommonUtil.uploadDesc = "";
        if (fragments == null || fragments.get(TAB_ALBUM) == null) {
            showCreateAlbumGuide();
        } else {
            boolean hasAlum = SharedPrefManager.getBoolean("hasAlbum", false);
            boolean hasFamily = SharedPrefManager.getBoolean("hasFamily", false);
            if (hasFamily && hasAlum) {
                if (isClickUploadBtn) {
                    showUploadPopWindow();
                } else {
                    CommonUtil.openLocalPicture(MainActivity.this, PictureMimeType.ofAll(), PICK_PICTURE);
                }
            } else {
                HomeLocalModel model = new HomeLocalModel();
                if (!hasFamily) {
                    createFamilyCloud();
                } else {
                    createPhotoAlbum();
                }
            }
        }


    }


    /**
     * A family counts as owned when its account string equals the current user's; a null family is
     * not owned.
     */
    private boolean isOwnerCloud(FamilyCloud familyCloud) {
        if (familyCloud != null) {
            CommonAccountInfo owner = familyCloud.getCommonAccountInfo();
            CommonAccountInfo myAccontInfo = CommonUtil.getCommonAccountInfo();
            if (owner.getAccount().equals(myAccontInfo.getAccount()))
                return true;
        }

        return false;
    }

    private void inviteFamilyMember() {
        LogUploadUtils.recordFamilyManageInviteMemberLog(getApplicationContext());
        //邀请加入家庭

        //1 校验cloudID

        String cloudID = "";
        // An empty cloud ID shows the invite-failure toast; otherwise the current member list, the
        // family and the user's nickname in that family go to the invite screen. The cast requires
        // the adapter's member list to be Serializable.
        if (CommonUtil.getFamilyCloud() != null) {
            cloudID = CommonUtil.getFamilyCloud().getCloudID();
        }
        if (StringUtil.isEmpty(cloudID)) {
            MessageHelper.showInfo(MainActivity.this, R.string.modify_photo_album_invite_failure, Toast.LENGTH_LONG);
        } else {
            List<CloudMember> members = headAdapter.getMember();
            String currentNickName = resolveNickName(members);


            Intent intent = new Intent(this, InviteFamilyActivity.class);
            intent.putExtra("album_photo_member", (Serializable) members);
            intent.putExtra("cloud_info", CommonUtil.getFamilyCloud());

            intent.putExtra("nick_name", currentNickName);
            startActivity(intent);
            closeLeftDrawerDelayed();
        }


    }

    /**
     * Starts from the family's nickname and replaces it with the nickname on the member entry
     * whose account matches the logged-in user, stopping at the first match.
     */
    private String resolveNickName(List<CloudMember> members) {
        String currentNickName = CommonUtil.getFamilyCloud().getCloudNickName();
        for (CloudMember cloudMember : members) {
            if (cloudMember.getCommonAccountInfo().getAccount().equals(CommonUtil.getUserInfo().getCommonAccountInfo().getAccount())) {
                currentNickName = cloudMember.getCloudNickName();
                break;
            }
        }
        return currentNickName;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only while the drawer is open. A press inside the horizontal member list locks the
        // drawer open for that gesture, so drags along the list are not taken by the drawer; the
        // release unlocks it.
        if (drawerLayout.isDrawerOpen(leftMenuLayout)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // keep the drawer open while the member list is being touched
                if (isTouchInView(headMemberList, (int) event.getX(), (int) event.getY())) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hit test against the view's on-screen rectangle with inclusive edges. Example: a view at
     * left 0, top 300, measured 500 by 120 accepts y from 300 to 420 and x from 0 to 500. A null
     * view is never hit.
     */
    private boolean isTouchInView(View view, int x, int y) {
        boolean isInside = false;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = view.getMeasuredWidth() + left;
            int bottom = view.getMeasuredHeight() + top;
            if (y >= top && y <= bottom && x >= left && x <= right) {
                isInside = true;
            }
        }
        return isInside;
    }


    /**
     * Receives MainLeftMenuPresenter's results and drives the drawer views; as an inner class it
     * reaches the activity's fields directly.
     */
    public class MyMainLeftMenuView implements MainLeftMenuView {

        @Override
        public void showLoadView(String msg) {
            leftMenuLoadingView.showLoading(msg);

        }

        @Override
        public void hideLoadingView() {
            TvLogger.i("MyMainLeftMenuView", "hideLoadingView");

            leftMenuLoadingView.hideLoading();
        }

        @Override
        public void showNotNetView() {
            MessageHelper.showInfo(MainActivity.this, R.string.tip_not_network, Toast.LENGTH_LONG);

            networkErrorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp queryFamilyCloudRsp) {
            familyEmptyError.setVisibility(View.GONE);

            if (familyCloudList == null) {
                familyCloudList = new ArrayList<FamilyCloud>();
            }

            // Page 1 clears the accumulated list, and an empty first page shows the empty-family
            // view. Otherwise pages are appended until the reported total is reached; then the
            // full list is sorted, stored and shown. Example with 99 per page and 120 families:
            // page 1 adds 99, 99 < 120, so page 2 is requested and adds 21, reaching 120 and
            // finishing.
            if (pageInfo.getPageNum() == 1) {
                familyCloudList.clear();
            }
            if (pageInfo.getPageNum() == 1 && queryFamilyCloudRsp.getFamilyCloudList() != null && queryFamilyCloudRsp.getFamilyCloudList().size() == 0) {
                familyEmptyError.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                hideLoadingView();
            } else {
                familyEmptyError.setVisibility(View.GONE);
                familyCloudList.addAll(queryFamilyCloudRsp.getFamilyCloudList());

                if (queryFamilyCloudRsp.getTotalCount() <= familyCloudList.size()) {

                    // The response's own list is refilled with the accumulated items, so
                    // sortFamilyCloud works on the whole set.
                    queryFamilyCloudRsp.getFamilyCloudList().clear();
                    queryFamilyCloudRsp.getFamilyCloudList().addAll(familyCloudList);
                    QueryFamilyCloudRsp familyCloudRsp = leftMenuPresenter.sortFamilyCloud(queryFamilyCloudRsp);
                    CommonUtil.setfamilyCloudList(familyCloudRsp);
                    leftMenuAdapter.setCollection(familyCloudRsp.getFamilyCloudList());
                    networkErrorLayout.setVisibility(View.GONE);

                    // Swapping in the matching fresh object updates the selected family's name and
                    // details; if the selected family is not in the list, the old object stays.
                    for (FamilyCloud cloud : familyCloudRsp.getFamilyCloudList()) {
                        if (TextUtils.equals(CommonUtil.getFamilyCloud().getCloudID(), cloud.getCloudID())) {
                            CommonUtil.setFamilyCloud(cloud);
                            break;
                        }
                    }
                    if (familyNameText != null) {
                        familyNameText.setText(CommonUtil.getFamilyCloud().getCloudName());
                    }
                    if (titleFamilyName != null) {
                        titleFamilyName.setText(CommonUtil.getFamilyCloud().getCloudName());
                    }

                    hideLoadingView();
                } else {
                    pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                    leftMenuPresenter.queryFamilyCloud(CommonUtil.getFamilyCloud().getCloudID(), pageInfo);
                }


            }


        }


        @Override
        public void queryFamilyCloudListFail() {

            networkErrorLayout.setVisibility(View.VISIBLE);

        }

        @Override
        public void queryCloudMember(QueryCloudMemberRsp queryCloudMemberRsp) {
            headAdapter.setCollection(queryCloudMemberRsp.getCloudMemberList());
            // The count shows the server total when it is positive and falls back to the list
            // length, so a total of 0 with 3 members shows 3.
            if (queryCloudMemberRsp.getTotalCount() > 0) {
                memberCountText.setText(queryCloudMemberRsp.getTotalCount() + "人");
            } else {
                memberCountText.setText(queryCloudMemberRsp.getCloudMemberList().size() + "人");
            }
            networkErrorLayout.setVisibility(View.GONE);

            List<CloudMember> memberList = queryCloudMemberRsp.getCloudMemberList();

            CommonUtil.saveNicKName(memberList);


        }

        @Override
        public void queryPhotoMemberCntLimit(int cntLimit) {
            // Continues the invite only while the member count is below cntLimit: with a limit of
            // 10, 9 members open the invite screen and 10 open the limit screen. The limit
            // screen's texts depend on whether the family is the user's own.
            if (headAdapter.getMember() != null && headAdapter.getMember().size() < cntLimit) {
                inviteFamilyMember();
            } else {
                Intent intent = new Intent(MainActivity.this, CreateFanilyCloudLimitDialog.class);
                intent.putExtra("title", getString(R.string.authority_tips_text4));
                FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
                if (familyCloud != null) {
                    if (familyCloud.getMyCloud()) {
                        intent.putExtra("toOpenVip", getString(R.string.create_family_limit_text5));
                        intent.putExtra("content1", getString(R.string.authority_tips_text17));
                    } else {
                        intent.putExtra("toOpenVip", getString(R.string.authority_tips_album_count_limit_user_btn_text));
                        intent.putExtra("content1", getString(R.string.authority_tips_text18));
                    }
                }
                startActivity(intent);
            }
        }

        @Override
        public void changeMainLeftButtonStatus(final FamilyCloud item) {
            // Family network clouds (cloudType 1): non-owners get no button, owners get an
            // update-members action that queries the member difference and shows the dialog only
            // when something was added or deleted. Other clouds get an invite action that checks
            // the member limit first and continues in queryPhotoMemberCntLimit.
            if (isFamilyNetCloud(item)) {
                if (!isOwnerCloud(item)) {
                    inviteContainer.setVisibility(View.GONE);
                } else {
                    inviteContainer.setVisibility(View.VISIBLE);
                    inviteButton.setImageDrawable(getResources().getDrawable(R.drawable.update_member_ic_qinqingwang));
                    inviteText.setText(getResources().getString(R.string.update_family_net_member));
                    inviteMemberView.setOnClickListener(new AvoidDoubleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (!CommonUtil.isNetWorkConnected(MainActivity.this)) {
                                MessageHelper.showInfo(MainActivity.this, R.string.tip_not_network, Toast.LENGTH_LONG);
                            } else {
                                FamilyNetModel model = new FamilyNetModel();
                                QueryDiffRelationReq req = new QueryDiffRelationReq();
                                req.commonAccountInfo = item.getCommonAccountInfo();
                                req.cloudID = item.getCloudID();
                                model.queryDiffRelation(req, new RxSubscribe() {
                                    @Override
                                    protected void _onNext(Object o) {
                                        handleDiffRelationRsp(((QueryDiffRelationRsp) o));
                                    }

                                    protected void handleDiffRelationRsp(QueryDiffRelationRsp queryDiffRelationRsp) {
                                        if (queryDiffRelationRsp != null && queryDiffRelationRsp.getResult() != null
                                                && TextUtils.equals(queryDiffRelationRsp.getResult().getResultCode(), "0")) {
                                            if ((queryDiffRelationRsp.addedList != null && queryDiffRelationRsp.addedList.size() > 0) || (queryDiffRelationRsp.deletedList != null && queryDiffRelationRsp.deletedList.size() > 0)) {
                                                showUpdateFamilyMemberDialog(queryDiffRelationRsp.addedList, queryDiffRelationRsp.deletedList, item.getCloudID());
                                            } else {
                                                MessageHelper.showInfo(MainActivity.this, "亲情网没有新成员喔~", Toast.LENGTH_LONG);
                                            }
                                        } else {
                                            MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.update_fail_tip), Toast.LENGTH_LONG);
                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                        MessageHelper.showInfo(MainActivity.this, getResources().getString(R.string.update_fail_tip), Toast.LENGTH_LONG);
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                inviteContainer.setVisibility(View.VISIBLE);
                inviteButton.setImageDrawable(getResources().getDrawable(R.drawable.switch_family_ic_invited_members));
                inviteText.setText(getResources().getString(R.string.album_settings_add_family_member));
                inviteMemberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leftMenuPresenter.queryPhotoMemberCntLimit(CommonUtil.getFamilyCloud().getCommonAccountInfo());
                    }
                });
            }
        }


        @Override
        public void showNoFamilyCloudInfo() {


            // Stores an empty FamilyCloud rather than null, so later reads get an object with no
            // cloud ID assigned, which refreshFamilyData's isEmpty check treats as no family.
            familyEmptyError.setVisibility(View.VISIBLE);
            CommonUtil.setFamilyCloud(new FamilyCloud());
            TvLogger.i(TAG, "showNoFamilyCloudInfo");
            if (needRefreshFamilyCloud) {
                CommonUtil.sendAlbumEvent();
            }
        }
    }

    /**
     * cloudType is a boxed value, so the null check comes before the comparison with 1.
     */
    private boolean isFamilyNetCloud(FamilyCloud item) {
        return item != null && (item.getCloudType() != null && item.getCloudType() == 1);
    }

    /** Starts the push service for the logged-in user; it binds its client id to the account. */
    private void prepareStartup() {
        // Checks by class name whether the push service is running, so initialization and
        // intent-service registration happen only when it is not.
        if (!CommonUtil.isServiceRunning(getApplicationContext(), "com.chinamobile.mcloudtv.service.GTPushService")) {
            PushManager.getInstance().initialize(getApplicationContext(), GTPushService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GTPushIntentService.class);
        }
    }

    /**
     * Runs on mExecutor: waits 1500 ms, then, if read access is granted and OkBackUp is idle,
     * loads the album for backup on the main thread. On Android O and later it also starts
     * BackUpNotificationService as a foreground service, whether or not the backup load started.
     */
    private void startBackupTask() {
        this.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (EasyPermissions.hasPermissions(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    boolean isRunning = OkBackUp.getInstance().isRunning();
                    LogUtilsFile.e(TAG, "backupFile--isRunning->" + isRunning);
                    if (!isRunning) {
                        Log.e("backuptrace", "首页加载");
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BackUpUtils.getInstance().loadAlbumPhoto(MainActivity.this, localAlbumLoader, MainActivity.this);
                            }
                        });
                    }
                }
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(MainActivity.this, BackUpNotificationService.class));
                        }
                    }
                });
            }
        });

    }

    public void downLoadFile() {
    }

    public void setRightRedPointNumber(int count) {
        // 0 hides the badge, 1 to 99 show the number, and above 99 shows 99+, so 150 shows 99+. A
        // negative count leaves the badge as it was.
        if (count == 0) {
            transRedPoint.setVisibility(View.GONE);
        } else if (count > 0 && count <= 99) {
            transRedPoint.setVisibility(View.VISIBLE);
            transRedPoint.setText(count + "");
        } else if (count > 99) {
            transRedPoint.setVisibility(View.VISIBLE);
            transRedPoint.setText("99+");
        }
    }

    /**
     * Sticky, so the last UpdateNotifyEvent posted before registration is delivered when this
     * subscriber registers. Types 0, 1 and 2 all trigger a recount; other types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTransferingCountEvent(UpdateNotifyEvent event) {
        if (event.msgType == 0) {
            refreshTransferCount();
        } else if (event.msgType == 1) {
            refreshTransferCount();
        } else if (event.msgType == 2) {
            refreshTransferCount();
        }

    }

    /**
     * Receives the same events. Type 3 with that result code finds the family whose cloud ID
     * matches the progress, shows the owner or member dialog depending on whether the user owns
     * it, and pauses all uploads off the main thread. Finished type 1 and type 0 transfers record
     * a content-ID to file-path mapping, and type 1 also has the file scanned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferChangedEvent(UpdateNotifyEvent event) {


        if (event.msgType == 3) {
            Progress progress = event.progress;
            if (progress != null && progress.resultCode.equals("1809010017")) {
                List<FamilyCloud> familyCloudList = CommonUtil.getfamilyCloudList();
                // getfamilyCloudList() may be null, in which case there is nothing to match.
                for (FamilyCloud cloud : familyCloudList != null ? familyCloudList : new ArrayList<FamilyCloud>()) {
                    if (progress.cloudID.equals(cloud.getCloudID())) {
                        CommonAccountInfo commonAccountInfo = cloud.getCommonAccountInfo();
                        if (commonAccountInfo.account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                            DialogUtil.ownerNoSpaceDialog(this);
                        } else {
                            DialogUtil.userNoSpaceDialog(this);
                        }
                        mUploadFixedExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                OkUpload.getInstance().pauseAll();
                            }
                        });
                        break;
                    }
                }
            }

        } else if (event.msgType == 1) {
            if (event.progress != null && event.progress.status == Progress.FINISH) {
                scanMediaFile(event.progress);
                Progress progress = event.progress;
                FileUtils.getSuffixName(progress.filePath);
                ServerFileMappingModel.getIns().saveFileMapping(progress.contentId, progress.filePath);
            }

        } else if (event.msgType == 0) {
            if (event.progress != null && event.progress.status == Progress.FINISH) {
                Progress progress = event.progress;
                ServerFileMappingModel.getIns().saveFileMapping(progress.contentId, progress.filePath);
            }
        }
    }

    private void scanMediaFile(Progress progress) {
        if (progress != null) {
            FileUtils.getSuffixName(progress.filePath);

            // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the system media
            // scanner to add that file to the media store.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + progress.filePath)));
        }
    }

    private void refreshTransferCount() {
        // Counts pending uploads and downloads for the user on a background pool, then sets the
        // badge on the main thread with their sum: 3 uploads and 4 downloads show 7. Without a
        // stored user nothing happens.
        mFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.getUserInfo() != null) {
                    String userID = CommonUtil.getUserInfo().getUserID();
                    final int needingUploadCountCount = UploadManager.getInstance().getCount(userID);
                    final int needingDownloadCountCount = DownloadManager.getInstance().getCount(userID);
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int count = needingDownloadCountCount + needingUploadCountCount;
                            setRightRedPointNumber(count);
                        }
                    });
                }
            }
        });
    }

    /**
     * Static so any Context can call it; sends a type 5 log event carrying event ID 2 and the
     * channel and source values.
     */
    public static void recordScanLog(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("eventId", "2");
        params.put("x-huawei-channelSrc", CommonUtil.getChannel());
        params.put("x-MM-Source", CommonUtil.getXmmSource(context));
        LogContentUploader.newBuilder()
                .setEventType("5")
                .setDefault(context)
                .setExtInfo(params)
                .build()
                .send();
    }

    private void hideGuideView() {
        // Marks the three guide steps as done for this account; skipped when the account is
        // unknown.
        if (!TextUtils.isEmpty(userAccount)) {
            SharedPrefManager.putBoolean("guide_current_family_name" + userAccount, true);
            SharedPrefManager.putBoolean("guide_create_album" + userAccount, true);
            SharedPrefManager.putBoolean("guide_upload_content" + userAccount, true);
        }
    }

    /**
     * Only the invite callback acts: it starts the member-limit check that leads to
     * inviteFamilyMember.
     */
    private FamilyCloudGuideView.OnGuideViewListener guideViewListener = new FamilyCloudGuideView.OnGuideViewListener() {
        @Override
        public void onHideViewClick() {

        }

        @Override
        public void onCreateAlbumClick() {

        }

        @Override
        public void onUploadClick() {

        }

        @Override
        public void onTVScreenClick() {

        }

        @Override
        public void onPlaySlideClick() {

        }

        @Override
        public void onShowAdvertAfterGuide() {

        }

        @Override
        public void onInviteClick() {
            leftMenuPresenter.queryPhotoMemberCntLimit(CommonUtil.getFamilyCloud().getCommonAccountInfo());
        }

        @Override
        public void onFamilyNameClick() {

        }

    };

    /**
     * The result comes back to createFamilyCloudSuccess or createFamilyCloudFail.
     */
    public void createFamilyCloud() {
        mainPresenter.createFamilyCloud(getResources().getString(R.string.family_name_default), true);
    }

    /**
     * Requires a selected family; the result arrives in createPhotoAlbumSuccess or
     * createPhotoAlbumFailure.
     */
    public void createPhotoAlbum() {
        mainPresenter.createPhotoAlbum(getResources().getString(R.string.photo_name_default), CommonUtil.getFamilyCloud().getCloudID(), false);
    }

    /**
     * Each entry checks its own precondition and permission before acting, and closes the menu
     * when it proceeds.
     */
    private class UploadMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_albun://传图片
                    selectPhotoForUpload();
                    break;
                case R.id.ll_video://传视频
                    // Video needs album info, then camera and storage access; permission results
                    // continue under PICK_VIDEO.
                    if (SelectAlbumUtil.getIns().getCloudPhoto() == null) {
                        MessageHelper.showInfo(MainActivity.this, "还没有相册信息哦~", Toast.LENGTH_LONG);
                        return;
                    }
                    if (!checkCameraStoragePermission(PICK_VIDEO)) {
                        LogUploadUtils.recordHomePageUploadVideoLog(getApplicationContext());
                        dismissUploadPopup();
                        CommonUtil.openLocalPicture(MainActivity.this, PictureMimeType.ofVideo(), PICK_VIDEO);
                    }
                    break;
                case R.id.ll_hecaiyun://传入彩云
                    if (SelectAlbumUtil.getIns().getCloudPhoto() == null) {
                        MessageHelper.showInfo(MainActivity.this, "还没有相册信息哦~", Toast.LENGTH_LONG);
                        return;
                    }
                    LogUploadUtils.recordHomePageUploadMcloudLog(getApplicationContext());
                    dismissUploadPopup();
                    // Uploads go to the first cloud album; the selector is started with
                    // ColorfulCloudPicSelector.REQ_CODE.
                    String albumId = CommonUtil.getFirstCloudPhoto().getPhotoID();
                    Intent intent = new Intent(MainActivity.this, ColorfulCloudPicSelector.class);
                    intent.putExtra("album_id", albumId);
                    intent.putExtra("frome_home", true);
                    startActivityForResult(intent, ColorfulCloudPicSelector.REQ_CODE);
                    break;
                case R.id.ll_music://传音乐
                    // Music needs storage access only and opens the audio picker in selection mode
                    // 2; the picked files return under PICK_MUSIC.
                    if (!checkStoragePermission(PICK_MUSIC)) {
                        LogUploadUtils.recordHomePageUploadMusicLog(getApplicationContext());
                        dismissUploadPopup();
                        PictureSelector.create(MainActivity.this).openGallery(PictureMimeType.ofAudio())
                                .selectionMode(2)
                                .forResultTwo(PICK_MUSIC, 0);
                    }
                    break;
                case R.id.ll_file://传文件
                    // Files need the catalog path from queryFileCatalog; an empty path stops with
                    // a retry toast.
                    if (TextUtils.isEmpty(getFileCatalogId())) {
                        MessageHelper.showInfo(MainActivity.this, "未查询到文件目录信息，请刷新文件界面后重试~", Toast.LENGTH_LONG);
                        return;
                    }
                    if (!checkStoragePermission(PICK_FILE)) {
                        LogUploadUtils.recordHomePageUploadFileLog(getApplicationContext());
                        dismissUploadPopup();
                        openFileSelector();

                    }
                default:
                    break;
            }
        }
    }

}
