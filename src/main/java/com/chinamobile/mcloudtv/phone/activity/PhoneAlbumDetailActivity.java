package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.upload.UploadEvent;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.BackUpUtils;
import com.chinamobile.mcloudtv.base.BaseHandler;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.SeverFileMapping;
import com.chinamobile.mcloudtv.bean.net.common.AlbumDetailDataBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.SeverFileMappingDao;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.phone.adapter.MemberManagerAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.ContentShareContract;
import com.chinamobile.mcloudtv.phone.contract.FestivalContract;
import com.chinamobile.mcloudtv.phone.customview.AddMemberPopwindows;
import com.chinamobile.mcloudtv.phone.customview.BottomPopUpWindow;
import com.chinamobile.mcloudtv.phone.customview.CustomAddFriendDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomAttachPopup;
import com.chinamobile.mcloudtv.phone.customview.CustomDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomFloatView;
import com.chinamobile.mcloudtv.phone.customview.CustomPermissionDeniedDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.DelectConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.FamilyCloudGuideView;
import com.chinamobile.mcloudtv.phone.customview.PhoneAlbumDeleteCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.RoundProgressBar;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.model.AlbumDetailModel;
import com.chinamobile.mcloudtv.phone.model.MemberManagerModel;
import com.chinamobile.mcloudtv.phone.presenter.AlbumDetailPresenter;
import com.chinamobile.mcloudtv.phone.presenter.ContentSharePresenter;
import com.chinamobile.mcloudtv.phone.presenter.FestivalPresenter;
import com.chinamobile.mcloudtv.phone.presenter.MemberManagerPresenter;
import com.chinamobile.mcloudtv.phone.presenter.SelectPicturePresenter;
import com.chinamobile.mcloudtv.phone.presenter.UploadFilePresenter;
import com.chinamobile.mcloudtv.phone.util.BitmapUtil;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FestivalUtils;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.ModifyPhotosDialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.PictureFileUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.phone.util.WxShareUtil;
import com.chinamobile.mcloudtv.phone.view.AlbumDetailView;
import com.chinamobile.mcloudtv.phone.view.MemberManagerView;
import com.chinamobile.mcloudtv.phone.view.PersonalInfomationView;
import com.chinamobile.mcloudtv.phone.view.SelectPictureView;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.service.GuideViewMessageEvent;
import com.chinamobile.mcloudtv.service.MessageEvent;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.utils.DateUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneAlbumDetailActivity extends BasePhoneActivity implements OnLoadMoreListener, OnRefreshListener,
                                                                           ContentShareContract.View, FestivalContract.view, AlbumDetailView, MemberManagerView, SelectPictureView {

    /**
     * Request code passed when starting AddToOtherAlbumAcivity and AddToDeviceActivity for the
     * long-pressed item.
     */
    public static final int START_ADD_CODE = 101;
    /**
     * Request code for InviteFamilyActivity; a RESULT_OK answer under this code reloads page 1
     * through refreshList.
     */
    private static final int INVITE_REQUEST_CODE = 11;

    /**
     * Extra key read in beforeInitView into invitateFlag; the value 1 makes afterInitView open the
     * gallery picker at once when all three media permissions are already granted.
     */
    public static final String IS_INVITATE = "is_Invitate";
    /**
     * Preference key: set to false when the screen starts and whenever a load fails, and set to
     * true only when page 1 returns at least one item.
     */
    public static final String DETAIL_HAS_DATA = "detail_has_data";
    /**
     * Extra key for the private-space flag; when true the title bar shows a transfer-list icon
     * that opens TransferManagerActivity.
     */
    public static final String IS_PRIVACY_SPACE_TYPE = "is_privacy_space_type";

    /**
     * Besides logging, TAG is the upload category: every FamilyAlbumUploader lookup and every
     * event filter uses photoId + TAG as the group id. The field is public and non-final, so
     * changing it would cut this screen off from the upload records it already stored.
     */
    public static String TAG = "PhoneAlbumDetailAct";

    /**
     * Value that invitateFlag starts with and falls back to once openInviteFamily has used an
     * invite flag of 1.
     */
    private static final int DEFAULT_FLAG = 0;
    /**
     * Sort order for content queries. Per the comment in showSortPopup, 5 sorts by upload time and
     * 4 by shooting time. The field is static, so the last album opened or re-sorted sets the
     * value seen by every instance until beforeInitView reads the stored order again.
     */
    public static int orderByType = 5;

    /**
     * Permission request code; onRequestPermissionsResult opens the camera only if all three of
     * its grant results are granted.
     */
    private static final int TAKE_PICTURE = 1;

    /**
     * Permission request code that reaches onRequestPermissionsResult when the album tile calls
     * checkPermissionsFor(2) and both read and camera permissions are missing; a full grant opens
     * the gallery picker.
     */
    private static final int PICK_PICTURE = 2;

    /**
     * Permission request code whose full grant opens the system picker filtered to video.
     */
    public static final int PICK_VIDEO = 3;

    /**
     * Request code used by startDownload; it is handled in the same case as PICK_READ, so a grant
     * either opens the gallery or runs doDownload, depending on pendingDownload.
     */
    public static final int READ_EXTERNAL_STORAG_CODE = 100;

    /**
     * Request code that checkPermissionsFor uses when only the camera permission is missing.
     */
    public static final int PICK_CAMERA = 200;

    /**
     * Request code that checkPermissionsFor uses when only the read-storage permission is missing.
     */
    public static final int PICK_READ = 300;

    /**
     * Single-thread pool recreated in every beforeInitView; saveUploadMapping submits its database
     * writes here, so those writes run one after another in submission order.
     */
    private static ExecutorService mExecutor;

    private TextView photoAndMemberText;

    /**
     * Static reference to the most recently created instance, assigned in beforeInitView.
     */
    public  static PhoneAlbumDetailActivity finishActivity;
    @BindView(R.id.bottom_view_select)
    LinearLayout bottomView;
    private SeverFileMappingDao mappingDao;
    private AlbumDetailItemAdapter adapter;
    private View emptyPageView;
    private LinearLayout festivalHeader;
    private RelativeLayout albumDetailLayout;
    private TextView detailTitleText;
    private Button refreshButton;
    private RelativeLayout uploadSuccessLayout;
    private ImageView uploadSuccessIcon;
    private TextView uploadStateText;
    private RelativeLayout uploadFailedLayout;
    private TextView uploadFailedText;
    private RelativeLayout uploadStateLayout;
    private Button cancelTaskButton;
    private RoundProgressBar progressBar;
    private CircleImageView singlePicProgress;
    private TextView festivalMessageText;
    private Button drainageButton;
    private FrameLayout uploadToastLayout;
    private View spareView;
    /**
     * Shared pool of 15 threads, created once when the class is first loaded.
     */
    public static ExecutorService mFixedExecutor = Executors.newFixedThreadPool(15);
    private CustomAddFriendDialog addFriendDialog;
    private AddMemberPopwindows addMemberPopup;
    private MemberManagerAdapter memberAdapter;
    private IRecyclerView mIRecyclerView;
    private View retryView;
    /**
     * Page size sent with each content query; hasMorePages hard-codes the same 50, so the two
     * numbers must change together.
     */
    private int pageSize = 50;
    /**
     * 1-based page index: refreshList resets it to 1, onLoadMore increments it before querying,
     * and loadSuccess and loadFail read it to tell a first-page result from a load-more result.
     */
    private int pageNum = 1;
    private int loadedPageSize = pageSize;
    /**
     * Records whether the header is in its loaded, non-empty form: setEmptyState(false) and
     * hideEmptyView set it, while bindListener and showEmptyView clear it.
     */
    private boolean headerLoaded;
    private Animation mAnimation;
    private MemberManagerPresenter memberManagerPresenter;
    private ArrayList<PhotoMember> memberList;
    /**
     * Set by loadSuccess from hasMorePages; while it is false, onLoadMore returns without
     * requesting another page.
     */
    private boolean hasMore;
    private TopTitleBar mTopTitleBar;
    @BindView(R.id.act_edit_album_ll)
    LinearLayout actEditAlbumLl;
    @BindView(R.id.act_batch_manager_ll)
    LinearLayout actBatchManagerLl;
    @BindView(R.id.act_video_play_ll)
    LinearLayout actVideoPlayLl;
    @BindView(R.id.act_album_share_ll)
    LinearLayout actAlbumShareLl;
    @BindView(R.id.act_more_ll)
    LinearLayout actMoreLl;
    @BindView(R.id.iv_edit_album)
    ImageView ivEditAlbum;
    @BindView(R.id.act_edit_album_text)
    TextView actEditAlbumText;
    @BindView(R.id.iv_batch_manager)
    ImageView ivBatchManager;
    @BindView(R.id.act_batch_manager_text)
    TextView actBatchManagerText;
    @BindView(R.id.iv_video_play)
    ImageView ivVideoPlay;
    @BindView(R.id.act_video_play_text)
    TextView actVideoPlayText;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.act_album_share_text)
    TextView actAlbumShareText;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.act_more_text)
    TextView actMoreText;

    private Button uploadFailedConfirmButton;
    private Button uploadFailedCancelButton;
    private TextView uploadingText;
    private View albumHeaderView;
    private AlbumLoadingView loadingView;
    private LayoutInflater layoutInflater;
    private UploadFilePresenter uploadFilePresenter;
    private BottomPopUpWindow bottomPopup;
    private View view;
    /**
     * Window attributes last written by showPopFromBottom or by the popup's dismiss listener; both
     * reset the alpha to 1.
     */
    private WindowManager.LayoutParams windowParams = null;
    /**
     * Local files chosen from the picker or taken with the camera. startUploadFiles builds one
     * upload bean per entry, and recordUploadResult compares its running count against this size
     * to spot the end of a batch.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private AlbumInfo albumInfo;
    private String albumName;
    /**
     * Album id: taken from the "albumId" extra, or from albumInfo when that extra is empty.
     * Combined with TAG it forms the key of every upload record this screen reads or deletes.
     */
    private String photoId="";
    private String photoCount;
    private String cloudName;
    /**
     * Node count copied from albumInfo and from refreshAlbumTitle and queryAlbumInfoSuc; the
     * photo-count text uses photoCount instead.
     */
    private int nodeCount;
    /**
     * Login-expired dialog built in initView; onMessageEvent shows it for the token error codes
     * after stopping the album's uploads.
     */
    private AlbumDialogView loginDialog;
    private AlbumDetailPresenter albumDetailPresenter;
    private AlbumDialogView noticeDialog;
    private FamilyAlbumUploader familyAlbumUploader;
    private File cameraFile;
    private String cameraPath;
    /**
     * Flush flag recorded by loadAlbum and passed as the flush argument of every later
     * loadContentPage call; loadSuccess sets it back to false.
     */
    private boolean refreshing;
    /**
     * Two-element array that receives the title bar's on-screen position in afterInitView.
     */
    private int[] titleLocation;
    /**
     * Scroll distance of 28dp, converted to pixels, over which the title fade is computed in the
     * scroll listener added by afterInitView.
     */
    private int defaultOffset;
    private WindowManager windowManager;
    private CommonAccountInfo commonAccountInfo;
    private UniversalLoadMoreFooterView loadMoreFooter;
    /**
     * Set when the long-press menu chooses download. If a permission request interrupts
     * startDownload, the permission result then runs doDownload instead of opening the gallery,
     * and clears this flag.
     */
    private boolean pendingDownload;

    /**
     * Path of the file whose thumbnail singlePicProgress shows. onUpdateUploadingState reloads the
     * thumbnail only when the reported path differs, and resetUploadProgress empties this field so
     * the next file loads again.
     */
    private String filePath="";

    /**
     * Upload results collected per batch by recordUploadResult and cleared as soon as the batch
     * count is reached.
     */
    private ArrayList<UploadInfoBean> uploadInfoList = new ArrayList<>();
    /**
     * Number of upload callbacks seen in the current batch; recordUploadResult resets it to 0 when
     * it equals selectedMedia.size().
     */
    private int uploadedCount = 0;
    /**
     * Set by the system receiver and by onStop; onStart checks the upload state once through
     * resumeUploadTasks and then clears it.
     */
    private boolean needRefreshOnStartFlag=false;
    /**
     * Keeps the first connectivity broadcast after registration silent: that delivery only records
     * the state, and later changes between mobile and Wi-Fi show a toast.
     */
    private boolean networkStateKnown=false;
    private String creatorSign = "";
    /**
     * True from startUploadNow until showUploadSuccess or a cancel. While true, showLoadError
     * leaves the header and bottom bar visible so the upload progress is not covered by the error
     * layout.
     */
    private boolean uploadInProgress = false;
    /**
     * Total shown in the "n/total" upload text; showUploadProgress stores it, and success, cancel
     * and the failed-cancel button reset it to 0.
     */
    private int totalUploadCount = 0;
    /**
     * Finished count from the last progress update; showUploadProgress compares it with the new
     * count so each file's mapping is saved only once.
     */
    private int finishedUploadCount = 0;
    /**
     * Push messages received while this screen is open; created in afterInitView and handed to
     * updateReadState by loadAlbum and refreshList.
     */
    private List<Msg> msgList = null;
    private ContentSharePresenter contentSharePresenter;
    /**
     * Handler for two message codes: 101 stops the refresh spinner and 102 shows the offline
     * state. loadFail and showNotNetView post to it.
     */
    private BaseHandler<PhoneAlbumDetailActivity> uiHandler;
    /**
     * Set by ShareClickListener before the share request; shareContentSuccess sends 1 to the link
     * share and 2 to the friend-group picture popup.
     */
    private int shareType;
    /**
     * Created only the first time one of the album-gone error codes arrives, so repeated upload or
     * load errors do not stack several exit dialogs.
     */
    private PhoneAlbumDeleteCustomDialog deleteDialog=null;


    private CustomFloatView floatView;

    /**
     * Resting translation of the float view, captured in initRecyclerAndViews before any
     * animation; both the slide-in and slide-out animations use it as their reference.
     */
    private float floatViewY;
    private int defaultPageLimit = 40;

    private SelectPicturePresenter selectPicturePresenter;
    /**
     * Member list from the last queryMembersSuccess; getCreater searches it, and a null response
     * sets it to null.
     */
    private ArrayList<PhotoMember> photoMembers = new ArrayList<>();
    /**
     * Item last long-pressed in the list; the later download, delete, add-to-album and
     * add-to-device actions all work on this one item.
     */
    private ContentInfo selectedContent = null;

    /**
     * Each of the home-key close, screen-on, screen-off and user-present broadcasts sets
     * needRefreshOnStartFlag, so the next onStart checks the upload records. Connectivity changes
     * show a toast naming the new network.
     */
    private BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the "homekey" reason sets the flag; a "recentapps" close or a missing reason
            // leaves it unchanged.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        needRefreshOnStartFlag = true;
                    } else if (reason.equals("recentapps")) {

                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                needRefreshOnStartFlag = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                needRefreshOnStartFlag = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                needRefreshOnStartFlag = true;
            }else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Only the values 0 and 1 are acted on; any other network state leaves
                // networkStateKnown as it was and shows nothing.
                int netState=NetworkUtils.getNetWorkState(context);
                // 0：移动网络
                if(netState== 0){
                    if(networkStateKnown){
                        MessageHelper.showInfo(context, context.getResources().getString(R.string.mobile_network));
                    }
                    networkStateKnown=true;
                }
                // 1：WiFi
                if(netState== 1){
                    if(networkStateKnown){
                       MessageHelper.showInfo(context,context.getResources().getString(R.string.wifi_network));
                    }
                    networkStateKnown=true;
                }

            }
        }
    };

    /**
     * Callback handed to UploadFilePresenter. Only the two upload callbacks do any work; the
     * user-info callbacks are required by the interface and left empty.
     */
    private PersonalInfomationView uploadViewCallback = new PersonalInfomationView() {
        @Override
        public void getUploadFileSuccess(UploadResult uploadResult, String path) {
            // A successful upload records its path together with the redirection URL and task id
            // returned by the server.
            recordUploadResult(path, uploadResult.getRedirectionUrl(), uploadResult.getUploadTaskID());
        }

        @Override
        public void getUploadFileFail(String s,String path) {
            // This callback is treated as running off the main thread, so the dialog is posted to
            // the main thread.
            if(s.equals("1809010021")){
                runOnUiThread(() -> {
                DialogUtil.showIKnowDialog(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.delete_two), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                });
            }else{
                // Any other failure still records the path, with an empty URL and task id, so the
                // batch count advances and the batch can complete.
                recordUploadResult(path,"","");
            }

        }

        @Override
        public void setUserInfoSuccess(String s) {

        }

        @Override
        public void setUserInfoFail(String s) {

        }

        @Override
        public void getUserInfoSuccess(UserInfo userInfo) {

        }

        @Override
        public void getUserInfoFail(String s) {

        }

        @Override
        public void setUserNameInfoSuccess(String s) {

        }
    };

    /**
     * Shared by the add-member popup and the add-friend dialog, so one switch serves both: the
     * cancel and pick buttons close the popup first, and the dialog's positive button sends the
     * typed number to inviteByPhone.
     */
    private View.OnClickListener addMemberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    addMemberPopup.dismiss();
                    break;
                case R.id.btn_pick_photo:
                    addMemberPopup.dismiss();
                    checkContactsPermissionAndPick();
                    break;
                case R.id.btn_take_photo:
                    addMemberPopup.dismiss();
                    // The dialog gets this same listener, which is why its confirm button arrives
                    // back in the callback_dialog_tv_positive case below; dismissing the dialog
                    // restores full window opacity.
                    addFriendDialog = new ModifyPhotosDialogUtil().showCustomAddFriendDialog(PhoneAlbumDetailActivity.this, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setBackgroundAlpha(1f);
                        }
                    }, PhoneAlbumDetailActivity.this.addMemberClickListener);
                    break;
                case R.id.callback_dialog_tv_positive:
                    inviteByPhone(addFriendDialog.getEditPhoneNumber());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered once from initRecyclerAndViews and unregistered in onDestroy; the one filter
     * covers every action the receiver handles.
     */
    private void registerSystemReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(systemReceiver, filter);
    }

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_album_list;
    }

    @Override
    public void beforeInitView() {
        // The isRegistered check keeps a second call from registering twice, because EventBus
        // throws when a subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SharedPrefManager.putBoolean(DETAIL_HAS_DATA, false);
        // A new single-thread pool is made for every instance and assigned to the static field, so
        // saveUploadMapping uses the pool of the newest instance.
        mExecutor = Executors.newFixedThreadPool(1);
        titleLocation = new int[2];
        defaultOffset = CommonUtil.dip2px(28);
        finishActivity = this;
        if (uiHandler == null) {
            uiHandler = new BaseHandler<PhoneAlbumDetailActivity>(this) {
                @Override
                protected void handleMessage(PhoneAlbumDetailActivity activity, Message msg) {
                    switch (msg.what) {
                        // Sent by loadFail before it shows an exit dialog, so the pull-to-refresh
                        // spinner stops.
                        case 101:
                            mIRecyclerView.setRefreshing(false);
                            break;
                        case 102:
                            MessageHelper.showInfo(PhoneAlbumDetailActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
                            // When cached items exist the list stays on screen: a page-1 refresh
                            // simply stops and a later page shows the footer error. With no cache
                            // the full error layout is shown instead.
                            if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() != null && !AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().isEmpty()) {
                                showHeaderAndFooter();
                                if (pageNum == 1) {
                                    mIRecyclerView.setRefreshing(false);
                                } else {
                                    loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
                                }
                            } else {
                                mIRecyclerView.setRefreshing(false);
                                showLoadError();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        loadingView = new AlbumLoadingView(this);
        loadingView.setListener(loadingKeyListener);
        memberList = new ArrayList<>();
        // The launching intent must carry an "Album" AlbumInfo extra, because its contentType is
        // written on the next lines before any null check.
        Bundle extras = getIntent().getExtras();
        albumInfo = (AlbumInfo) extras.getSerializable("Album");

        // Content type 1 is used when the screen is opened to pick a cover, and 0 otherwise;
        // loadContentPage applies the same rule again before each query.
        if(isModifyMode()){
            albumInfo.contentType = 1;
        }else{
            albumInfo.contentType = 0;
        }
        invitateFlag=extras.getInt(IS_INVITATE);
        photoId = extras.getString("albumId");
        from = extras.getString("FROM");
        privacySpace = extras.getBoolean(IS_PRIVACY_SPACE_TYPE, false);
        // Only when no "albumId" extra is given do the name and counts come from albumInfo and the
        // stored sort order get read. With an explicit id, orderByType keeps whatever static value
        // it already had.
        if (TextUtils.isEmpty(photoId) && albumInfo != null) {
            photoId = albumInfo.getPhotoID();
            albumName = albumInfo.getPhotoName();
            nodeCount = albumInfo.getNodeCount();
            photoCount = albumInfo.getPhotoNumberCount();
            albumDetailPresenter = new AlbumDetailPresenter(this,photoId, this);
            orderByType = albumDetailPresenter.queryOrderBy(CommonUtil.getCommonAccountInfo().getAccount(), CommonUtil.getFamilyCloud().getCloudID(), albumInfo.getPhotoID());
        }

        // Covers the branch above being skipped, so that a presenter exists for photoId whichever
        // way the id was supplied.
        if (albumDetailPresenter == null) {
            albumDetailPresenter = new AlbumDetailPresenter(this,photoId, this);
        }
        windowManager = getWindowManager();
        selectPicturePresenter = new SelectPicturePresenter(this, this);
        contentSharePresenter = new ContentSharePresenter(this, this);
    }

    @Override
    public void initView() {
        findViewById(R.id.album_opration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared upload description before the upload source popup opens.
                CommonUtil.uploadDesc = "";
                //弹窗显示中不再重复弹出
                if(!popupShowing){
                    LogUploadUtils.recordAlbumUploadLog(getApplicationContext());
                    showPopFromBottom();
                }
            }
        });
        initRecyclerAndViews();
        // Both dialogs are built once here and shown later: the login dialog on token errors
        // during upload, the notice dialog for a full space.
        loginDialog = CommonUtil.createLoginDialogFormTokenFailure(PhoneAlbumDetailActivity.this);
        noticeDialog = CommonUtil.createCommonNoticeDialog(PhoneAlbumDetailActivity.this,getString(R.string.upload_no_space));
    }



    private void initHeaderViews() {
        // All header lookups go through albumHeaderView, which initRecyclerAndViews must have
        // inflated before this runs.
        albumDetailLayout = (RelativeLayout) albumHeaderView.findViewById(R.id.album_detail_layout);
        detailTitleText = (TextView) albumDetailLayout.findViewById(R.id.detail_title);
        photoAndMemberText = (TextView) albumDetailLayout.findViewById(R.id.photo_and_member);
        // Fallbacks keep the header filled: an empty name shows the default album title and an
        // empty count becomes "0", so the subtitle reads "0" plus the count suffix.
        if(StringUtil.isEmpty(albumName)){
            albumName = getResources().getString(R.string.album_default_title);
        }
        if(StringUtil.isEmpty(photoCount)){
            photoCount = "0";
        }
        detailTitleText.setText(albumName);
        photoAndMemberText.setText(photoCount+ getResources().getString(R.string.album_detail_count1));
    }

    private void openInviteFamily() {
        // Passes the current member list, the family cloud and the album to the invite screen; the
        // result comes back under INVITE_REQUEST_CODE.
        Bundle bundle = new Bundle();
        bundle.putSerializable("album_photo_member", memberAdapter.getAlbumMembers());
        bundle.putSerializable("cloud_info", CommonUtil.getFamilyCloud());
        bundle.putSerializable("album_info", albumInfo);
        // An invite flag of 1 is used once: it sends from_where 2 and resets the flag, so the next
        // opening sends 1.
        if (invitateFlag==1){
            invitateFlag=DEFAULT_FLAG;
            bundle.putInt("from_where", 2);
        }else{
            bundle.putInt("from_where", 1);
        }
        Intent intent = new Intent(this, InviteFamilyActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, INVITE_REQUEST_CODE);
    }
    /**
     * Holds whichever popup opened last (the share choice, the friend-group card or the add-to
     * selection); ShareClickListener and dismissSharePopup dismiss it.
     */
    private PopupWindow sharePopup;
    /**
     * 展示只能微信分享的邀请窗
     */
    private PopupWindow showShareWechatPopup() {
        // Bottom sheet offering the two share targets. The returned popup must be stored in
        // sharePopup, because ShareClickListener dismisses that field first.
        View view = LayoutInflater.from(PhoneAlbumDetailActivity.this).inflate(R.layout.phone_share_dialog_only_wechat, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.we_chat_ll).setOnClickListener(new ShareClickListener());
        view.findViewById(R.id.friend_group_ll).setOnClickListener(new ShareClickListener());
        view.findViewById(R.id.tv_cancel).setOnClickListener(new ShareClickListener());
        // photoCount must be a number string; initHeaderViews and refreshNodeCountSuccess keep it
        // that way. A count above 100 shows the limit notice, for example "101" does and "100"
        // does not.
        if(Integer.parseInt(photoCount)>100){
            view.findViewById(R.id.tv_limit).setVisibility(View.VISIBLE);
        }
        // Dims the window behind the sheet; the dismiss listener sets the alpha back to 1, however
        // the sheet is closed.
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.setOnDismissListener(() -> {
            setBackgroundAlpha(1f); //恢复屏幕透明度
        });
        // A background drawable together with focusable lets a tap outside or the back key close
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return popupWindow;
    }

    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The popup is dismissed before the switch, so even the cancel button, which has no
            // case of its own, closes it.
            sharePopup.dismiss();
            switch (view.getId()) {
                case R.id.we_chat_ll:
                    // Both share targets send the same request with the ids of the last loaded
                    // page (contentIds) and type 3; only shareType differs, and it picks the
                    // follow-up in shareContentSuccess.
                    if (WxShareUtil.judgeCanGo(PhoneAlbumDetailActivity.this)) {
                        loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                        shareType = 1;
                        contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), contentIds, 3, shareType);
                    }
                    break;
                case R.id.friend_group_ll:
                    if (WxShareUtil.judgeCanGo(PhoneAlbumDetailActivity.this)) {
                        loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                        shareType = 2;
                        contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), contentIds, 3, shareType);
                    }
                    break;
                case R.id.bt_share_to_friend_group:
                    // Renders the card laid out by showShareFriendPopup into a bitmap and passes
                    // it to WxShareUtil.
                    WxShareUtil.WxMiniProgramShareToTimeLine(PhoneAlbumDetailActivity.this, BitmapUtil.loadBitmapFromView(sharePictureView));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享到朋友圈的图片布局
     */
    private View sharePictureView;

    /**
     * 显示分享到朋友圈的PopupWindow
     */
    private PopupWindow showShareFriendPopup(ContentShareRsp contentShareRsp) {
        // Builds the share card: a QR code made from the share response, the user's nickname, the
        // album name and a cover taken from the first content of the first list group.
        View view = LayoutInflater.from(PhoneAlbumDetailActivity.this).inflate(R.layout.phone_share_to_friend_group_dialog, null);
        sharePictureView = view.findViewById(R.id.ll_share_picture);
        ImageView mImageQRCode = (ImageView) view.findViewById(R.id.iv_qrcode);
        TextView mFolderName = (TextView) view.findViewById(R.id.tv_name);
        RoundedImageView mAlbumPicture = (RoundedImageView) view.findViewById(R.id.tv_album_picture);
        TextView mShareName = (TextView) view.findViewById(R.id.tv_album_name);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.bt_share_to_friend_group).setOnClickListener(new ShareClickListener());
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.setOnDismissListener(() -> {
            setBackgroundAlpha(1f); //恢复屏幕透明度
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);
        Glide.with(view).load(WxShareUtil.createH5QrCode(contentShareRsp)).into(mImageQRCode);
        mFolderName.setText(CommonUtil.getNicKName());
        mShareName.setText(albumInfo.getPhotoName());
        // The cover is cropped to 210x210 and falls back to the default cover image on error; the
        // adapter must hold at least one group with one content, or get(0) throws.
        Glide.with(view).load(adapter.getContents().get(0).getContents().get(0).getBigthumbnailURL()).apply(new RequestOptions().override(210, 210).centerCrop().error(R.drawable.ic_share_album_cover_default)).into(mAlbumPicture);
        // The loading view shown before the share request closes only once the card is on screen.
        hideLoadingView();
        return popupWindow;
    }


    private void initRecyclerAndViews() {
        // Inflated with a throwaway LinearLayout parent and attachToRoot false, so the header gets
        // proper layout params without being attached to that parent.
        albumHeaderView = LayoutInflater.from(this).inflate(R.layout.phone_album_header, new LinearLayout(this),false);
        albumHeaderView.findViewById(R.id.iv_title_bg).setVisibility(View.VISIBLE);
        // 主题：1 亲子，2 旅行
        if (albumInfo.getTheme() == 1) {
            ((ImageView) albumHeaderView.findViewById(R.id.iv_title_bg)).setImageResource(R.drawable.familyalbum_bg_parenting);
        } else if (albumInfo.getTheme() == 2) {
            ((ImageView) albumHeaderView.findViewById(R.id.iv_title_bg)).setImageResource(R.drawable.familyalbum_bg_travel);
        } else {
            ((ImageView) albumHeaderView.findViewById(R.id.iv_title_bg)).setVisibility(View.GONE);
        }
        drainageLayout = (RelativeLayout) albumHeaderView.findViewById(R.id.tv_drainage_layout);
        drainageButton = (Button) drainageLayout.findViewById(R.id.tv_drainage_btn);
        drainageButton.setOnClickListener(this);
        // When the source constant equals "214" the drainage button is hidden; the layout itself
        // is still shown later by showDrainageTip.
        if("214".equals(Constant.xmmSource)){
            drainageButton.setVisibility(View.GONE);
        }
        festivalPresenter = new FestivalPresenter(this, this);
        mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        layoutInflater = LayoutInflater.from(PhoneAlbumDetailActivity.this);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.phone_load_animation);
        // The upload-source sheet's content view is inflated once here; showPopFromBottom wraps
        // this same view in a new popup each time.
        view = layoutInflater.inflate(R.layout.phone_activity_picture_produce_way, null);
        uploadFilePresenter = new UploadFilePresenter(this, uploadViewCallback);
        commonAccountInfo = CommonUtil.getCommonAccountInfo();
        mIRecyclerView = (IRecyclerView)findViewById(R.id.album_detail_rlv);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshButton = (Button) findViewById(R.id.refresh_data_button);
        adapter = new AlbumDetailItemAdapter();
        festivalHeader = (LinearLayout) albumHeaderView.findViewById(R.id.album_festival_header);
        emptyPageView = albumHeaderView.findViewById(R.id.phone_album_empty_page);
        uploadButton = (TextView) albumHeaderView.findViewById(R.id.btn_upload);
        // The header must be added before setIAdapter, and the load-more footer stays hidden until
        // showHeaderAndFooter or refreshList makes it visible.
        mIRecyclerView.addHeaderView(albumHeaderView);
        mIRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
        mIRecyclerView.setIAdapter(adapter);
        festivalMessageText = (TextView) festivalHeader.findViewById(R.id.tv_festival_msg);
        // Starts in the non-empty form, which also sets headerLoaded to true.
        setEmptyState(false);
        uploadButton.setOnClickListener(this);
        mIRecyclerView.setOnRefreshListener(this);
        mIRecyclerView.setOnLoadMoreListener(this);
        mIRecyclerView. addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        loadMoreFooter = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        uploadToastLayout = (FrameLayout) albumHeaderView.findViewById(R.id.upload_toast_layout);
        uploadSuccessLayout = (RelativeLayout) uploadToastLayout.findViewById(R.id.upload_success_layout);
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadSuccessIcon = (ImageView) uploadSuccessLayout.findViewById(R.id.upload_success_iv);
        uploadStateText = (TextView) uploadSuccessLayout.findViewById(R.id.upload_state_tv);
        singlePicProgress = (CircleImageView) uploadToastLayout.findViewById(R.id.single_pic_progress);
        progressBar = (RoundProgressBar) uploadToastLayout.findViewById(R.id.roundProgressBar);
        uploadStateLayout = (RelativeLayout) uploadToastLayout.findViewById(R.id.upload_state_layout);
        cancelTaskButton = (Button) uploadStateLayout.findViewById(R.id.cancel_task);
        uploadingText = (TextView) uploadStateLayout.findViewById(R.id.uploading_text);
        uploadFailedLayout = (RelativeLayout) uploadToastLayout.findViewById(R.id.upload_failed_layout);
        uploadFailedText = (TextView) uploadFailedLayout.findViewById(R.id.upload_failed_tv);
        uploadFailedConfirmButton = (Button) uploadFailedLayout.findViewById(R.id.upload_failed_confirm_btn);
        uploadFailedCancelButton = (Button) uploadFailedLayout.findViewById(R.id.upload_failed_cancel_btn);
        noInternetLayout = (View) findViewById(R.id.no_internet_layout);
        retryView = noInternetLayout.findViewById(R.id.retry);
        memberManagerPresenter = new MemberManagerPresenter(this, this);
        memberAdapter = new MemberManagerAdapter(this, memberList);
        // Tapping the member overflow opens album editing instead of a member list.
        memberAdapter.setOnMoreMemberClick(v -> {
            openEditAlbum();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        familyAlbumUploader = FamilyAlbumUploader.getInstance();
        // Registered here, not in a resume hook, so the receiver lives until onDestroy.
        registerSystemReceiver();

        floatView = (CustomFloatView) findViewById(R.id.custom_view);

        // Read before any animation so the slide-in and slide-out animations share one reference
        // point.
        floatViewY = floatView.getTranslationY();
        // Tapping the new-content banner slides it away, jumps to the top and reloads without
        // flushing while showing the spinner.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatView.translationYOut(floatView, floatViewY);
                mIRecyclerView.scrollToPosition(0);
                loadAlbum(false,true);
            }
        });
        initHeaderViews();
        // A fixed footer view, separate from the load-more footer, which stays visible under the
        // list.
        mIRecyclerView.addFooterView(View.inflate(this, R.layout.footer_album_detail, null));
        mIRecyclerView.setFooterVisiable(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(MessageEvent messageEvent) {
        // Every push message is kept for updateReadState, but the banner appears only for messages
        // about this album. The count shown is the one the event carries.
        Msg msg = messageEvent.getMsg();
        msgList.add(msg);
        String photoId = messageEvent.getPhotoID();
        int tvCount = messageEvent.getPhotoCount();
        TvLogger.d("AlbumDetailActivity:currentPhotoID: " + albumInfo.getPhotoID() + " getPhotoID: " + photoId + " tvCount: " + tvCount);
        if (albumInfo.getPhotoID().equals(photoId)) {
            floatView.getTextView().setText(String.format(getString(R.string.msg_receive_txt), tvCount + ""));
            floatView.translationYIn(floatView, floatViewY);
        }
    }

    private void setEmptyState(boolean isEmpty) {
        // When empty, the header container fills the list so the empty page covers the screen;
        // otherwise it wraps its content and marks the header as loaded.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mIRecyclerView.getHeaderContainer().getLayoutParams();
        if (isEmpty) {
            layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            headerLoaded = true;
            showFestivalHeader();
        }
        mIRecyclerView.getHeaderContainer().setLayoutParams(layoutParams);
        emptyPageView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void hideFestivalBanner() {
        festivalHeader.setVisibility(View.GONE);
    }

    private boolean uploadCancelled = false;

    private void recordUploadResult(String filePath,String uploadURL,String taskID){
        // Counts upload callbacks per batch. When the count reaches the number of selected files,
        // both the count and the collected list are reset; for example, with 3 files the third
        // callback clears the list it has just added to.
        UploadInfoBean uploadInfoBean;
        if(uploadInfoList == null){
            uploadInfoList =new ArrayList<>();
        }
        uploadedCount++;
        uploadInfoBean = new UploadInfoBean();
        uploadInfoBean.setFilePath(filePath);
        uploadInfoBean.setUrl(uploadURL);
        uploadInfoBean.setGroupId(photoId);
        uploadInfoBean.setTaskId(taskID);
        uploadInfoList.add(uploadInfoBean);

        if(uploadedCount == selectedMedia.size()){
            uploadedCount = 0;
            uploadInfoList.clear();
        }
    }

    void showFestivalBanner() {
        // The header's first two children must be TextViews; the second becomes a link that opens
        // album editing so the creator can set the theme date.
        festivalHeader.setVisibility(View.VISIBLE);
        festivalHeader.setBackgroundResource(R.drawable.albumdetails_festival_daily);
        TextView festivalMessageTv1 = (TextView) festivalHeader.getChildAt(0);
        TextView festivalMessageTv2 = (TextView) festivalHeader.getChildAt(1);
        festivalMessageTv1.setText(R.string.album_detail_set_theme_date1);
        festivalMessageTv2.setVisibility(View.VISIBLE);
        festivalMessageTv2.setText(R.string.album_detail_set_theme_date2);
        festivalMessageTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditAlbum();
            }
        });
    }

    void loadThemeFestival() {
        // The answer arrives in onQueryThemeFestivalSuccess, or in onQueryThemeFestivalFailed,
        // which does nothing.
        festivalPresenter.getThemeFestival(this, albumInfo.getPhotoID());
    }

    @Override
    public void afterInitView() {
        // The title bar's screen position is stored only once, after the views are laid out.
        mTopTitleBar.getLocationOnScreen(titleLocation);
        msgList = new ArrayList<>();
        msgList.clear();
        // First load with flush set to true and the refresh spinner shown; the member query below
        // runs at the same time.
        loadAlbum(true,true);
        loadCloudMembers();
        // An invite opened with flag 1 goes straight to the gallery picker when all three
        // permissions are already granted; otherwise nothing extra happens.
        if (invitateFlag==1) {
            if(hasAllPermissions()){
                dismissPopups();
                openGalleryPicker();
            }
        }
        if(!isModifyMode()){
            // The title fade is added only outside cover-picking mode, where the title stays fully
            // visible.
            mIRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int[] titleStrLocation = new int[2];
                    detailTitleText.getLocationOnScreen(titleStrLocation);
                    // Distance from the header title's bottom edge to the title bar's bottom edge:
                    // positive while the header title is still below the bar, zero or less once it
                    // has scrolled under the bar.
                    int offest = titleStrLocation[1] - mTopTitleBar.getHeight() + detailTitleText.getHeight();
                    Log.e(TAG, "offest  :  " + offest);
                    Log.e(TAG, "defaultOffest  :  " + defaultOffset);
                    float alpha = 0f;
                    // Example with defaultOffset of 84 px: an offset of 80 or more gives 0, an
                    // offset of 0 or less gives 1, and an offset of 42 gives 0.5. Only an exact 1
                    // is applied below, so the bar title appears at once instead of fading.
                    if (offest >= defaultOffset - 5) {
                        alpha = 0f;
                    } else if (offest <= 0) {
                        alpha = 1f;
                    } else {
                        alpha = (float)1 - (((float) offest) / defaultOffset);
                    }
                    Log.e(TAG, "alpha : " + alpha);
                    LogUtilsFile.i(TAG, "alpha--:---" + alpha);
                    if (alpha == 1) {
                        mTopTitleBar.setCenterTitleAlpha(alpha);
                    } else {
                        mTopTitleBar.setCenterTitleAlpha(0f);
                    }
                }
            });
        }

        LogUtilsFile.i(TAG,"mPhotoName-----" + albumName);
        if(isModifyMode()){
            mTopTitleBar.setCenterTitle("选择封面");
        }else{
            mTopTitleBar.setCenterTitle(albumName);
        }
        // The transfer-list icon appears only for private-space albums; refreshTransferBadge runs
        // either way.
        if(privacySpace){
            mTopTitleBar.setRightIconVisible(ImageView.VISIBLE);
            mTopTitleBar.setRightIconSrc(R.drawable.ic_public_transferlist, false);
            mTopTitleBar.setRightClickEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PhoneAlbumDetailActivity.this, TransferManagerActivity.class));
                }
            });
        }else{
            mTopTitleBar.setRightIconVisible(ImageView.GONE);
        }
        refreshTransferBadge();
        // Cover-picking mode hides the header, the bottom actions and the upload entry, and shows
        // the fixed title at full opacity.
        if(isModifyMode()){
            bottomView.setVisibility(View.GONE);
            albumHeaderView.setVisibility(View.GONE);
            this.findViewById(R.id.album_opration).setVisibility(View.GONE);
            mTopTitleBar.setCenterTitleAlpha(1f);
        }
    }

    private boolean isModifyMode(){
        // Cover-picking mode is recognised only by the "FROM" extra matching
        // ModifyAlbumPhotoActivity's constant.
        return TextUtils.equals(from, ModifyAlbumPhotoActivity.FROM_MODIFY_ACTIVITY);
    }
    
    private boolean hasAllPermissions() {
        // All three must be granted: read storage, write storage and camera.
        return ContextCompat.checkSelfPermission(PhoneAlbumDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(PhoneAlbumDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(PhoneAlbumDetailActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private int invitateFlag=DEFAULT_FLAG;

    private void loadAlbum(boolean flush,boolean needLoadingState) {
        // The flush choice is saved for later page queries, because refreshList and onLoadMore
        // read this field rather than taking a parameter.
        refreshing = flush;
        if(needLoadingState){
            // Posted to the list so it runs after the view is ready. The method itself sends no
            // content query; with needLoadingState false only the read state of msgList is
            // updated.
            mIRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mIRecyclerView.setStatus(0);
                    mIRecyclerView.setRefreshing(true);
                }
            });
        }
        albumDetailPresenter.updateReadState(msgList);
    }

    @Override
    public void bindListener() {
        adapter.setOnItemClick(new AlbumDetailItemAdapter.OnItemClick() {
            @Override
            public void onclick(int position, ContentInfo contentInfo) {
                // In cover-picking mode a tap returns the tapped ContentInfo as the result and
                // closes the screen; otherwise the viewer opens at the item's real index across
                // all groups.
                if (TextUtils.equals(from, ModifyAlbumPhotoActivity.FROM_MODIFY_ACTIVITY)) {
                    Intent intent = new Intent();
                    intent.putExtra("modify_photo_cover_key", contentInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    openPhotoDetail(contentInfo.getRealIndex());
                }
            }

            @Override
            public void onLongClick(int position, ContentInfo contentInfo, XPopup.Builder builder) {
                selectedContent = contentInfo;
                // Owner means the album creator or the user recorded as this content's modifier.
                // Only this flag decides whether the menu's delete entry (key 3 in the map) is
                // enabled.
                boolean owner = CommonUtil.getCommonAccountInfo().getAccount().equals(albumInfo.getCommonAccountInfo().getAccount())||
                        CommonUtil.getCommonAccountInfo().getAccount().equals(selectedContent.modifier);
                Map<Integer,Boolean> map= new HashMap<>();
                map.put(3,owner);
                XPopup.setShadowBgColor(Color.parseColor("#33000000"));
                boolean finalOwner = owner;
                // Menu positions follow the string array: 0 batch manage, 1 add to, 2 download, 3
                // delete; onSelect switches on those positions.
                builder.asCustom(new CustomAttachPopup(PhoneAlbumDetailActivity.this)
                        .setChecked(-1)
                        .setEnableMap(map)
                        .setEnable(true)
                        .setOffsetXAndY(0,10)
                        .setStringData(new String[]{"批量管理","添加到", "下载","删除"}, new int[]{R.drawable.ic_public_album_management,R.drawable.ic_public_add, R.drawable.ic_public_download,R.drawable.ic_public_delete})
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                switch (position) {
                                    case 1:
                                        // The add-to choice is kept in sharePopup so that
                                        // dismissSharePopup can close it.
                                        sharePopup = showSelectPopupWindow();
                                        break;
                                    case 2:
                                        // Setting the flag before startDownload lets a permission
                                        // grant that interrupts the download finish it later.
                                        pendingDownload = true;
                                        startDownload();
                                        break;
                                    case 3:
                                        // Delete is checked against ownership again here, so a tap
                                        // on a disabled entry does nothing.
                                        if (finalOwner){
                                            confirmDeleteContent();
                                        }
                                        break;
                                    case 0:
                                        openBatchSelect(contentInfo);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }))
                        .show();

            }

        });
        // Reset before the first results arrive; setEmptyState and hideEmptyView set it again.
        headerLoaded=false;
        uploadFailedConfirmButton.setOnClickListener(this);
        cancelTaskButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        uploadFailedCancelButton.setOnClickListener(this);
        retryView.setOnClickListener(this);
        actEditAlbumLl.setOnClickListener(this);
        actBatchManagerLl.setOnClickListener(this);
        actVideoPlayLl.setOnClickListener(this);
        actAlbumShareLl.setOnClickListener(this);
        actMoreLl.setOnClickListener(this);
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void playSlideShow() {
        // Despite the slide-show entry, this starts only when the loaded list has at least one
        // content of type 1; otherwise the tap does nothing.
        if(hasVideoContent()){
            stopMusicPlaying();
            Bundle bundle = new Bundle();
            bundle.putSerializable("AlbumInfo", albumInfo);
            bundle.putInt("currentPosition", 0);
            goNext(AlbumPlaySlideActivity.class, bundle, null);
        }
    }

    private void stopMusicPlaying() {
        // A plain String posted on EventBus; any subscriber taking String events receives it, and
        // in this class finishActivity and onWxInviteSuccess ignore it.
        EventBus.getDefault().post("stop_music_playing");
    }

    private boolean hasVideoContent() {
        // Scans every loaded group; the break ends only the inner loop, but once the flag is true
        // it stays true.
        boolean hasVideo = false;
        ArrayList<AlbumDetailItem> albumDetailItemArrayList = adapter.getContents();
        if(albumDetailItemArrayList!=null){
            for(AlbumDetailItem albumDetailItem:albumDetailItemArrayList){
                for (ContentInfo contentInfo : albumDetailItem.getContents()) {
                    if(contentInfo.getContentType()==1){
                        hasVideo = true;
                        break;
                    }
                }
            }
        }
        return hasVideo;
    }

    private void openBatchSelect(ContentInfo cotent) {
        // Batch selection reads its items from the shared cache, so nothing opens before a load
        // has filled it. A null content starts with nothing preselected.
        if(AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList()==null){
            return;
        }
        Intent intentBatchSelect = new Intent(this, SelectPictureActivity.class);
        intentBatchSelect.putExtra("album_info", albumInfo);
        intentBatchSelect.putExtra("content_info", cotent);
        startActivityForResult(intentBatchSelect, 910);

    }

    @Override
    public void onBackPressed() {
        // Clears the shared album cache before leaving, so the next album does not see this one's
        // items.
        AlbumDetaiCache.getInstance().clear();
        drainageLayout.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.cancel_task:
                showCancelTaskDialog();
                break;
            case R.id.ll_camera:
                // checkPermissionsFor returns true when it had to request something; the picker
                // opens here only when nothing was requested. The camera tile opens picker mode 2,
                // the album tile mode 0.
                if(!checkPermissionsFor(3)){
                    dismissPopups();
                    openPictureSelector(2);
                }
                break;
            case R.id.ll_albun:
                //检索本地照片，选择后直接上传
                if(!checkPermissionsFor(2)){
                    dismissPopups();
                    openGalleryPicker();
                }
                break;
            case R.id.ll_hecaiyun:
                // Picks from the cloud drive; its result, flagged HAS_UPLOADED, comes back under
                // ColorfulCloudPicSelector.REQ_CODE.
                String photoId1 = albumInfo.getPhotoID();
                Intent colorfulCloudIntent = new Intent(PhoneAlbumDetailActivity.this, ColorfulCloudPicSelector.class);
                colorfulCloudIntent.putExtra("album_id", photoId1);
                colorfulCloudIntent.putExtra("album", albumInfo);
                startActivityForResult(colorfulCloudIntent, ColorfulCloudPicSelector.REQ_CODE);
                dismissPopups();
                break;
            case R.id.cancel:
                dismissPopups();
                break;
            case R.id.upload_failed_cancel_btn:
                // Dropping a failed batch clears the counters and deletes every stored record for
                // this album's group, so resumeUploadTasks and restoreUploadState no longer report
                // it.
                totalUploadCount = 0;
                finishedUploadCount=0;
                uploadInProgress=false;
                FamilyAlbumUploader.getInstance().getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                uploadFailedLayout.setVisibility(View.GONE);
                break;
            case R.id.upload_failed_confirm_btn:
                reUpload();
                break;
            case R.id.retry:
                // Hides the offline layout and shows the list's refresh state again.
                noInternetLayout.setVisibility(View.GONE);
                mIRecyclerView.setStatus(0);
                mIRecyclerView.setRefreshing(true);
                break;
            case R.id.tv_drainage_btn:
                startActivity(new Intent(this, DrainageTVActivity.class));
                drainageLayout.setVisibility(View.GONE);
                break;
            case R.id.refresh_data_button:
                // Scrolls to the top first so the reload is visible, then reloads without
                // flushing.
                mIRecyclerView.scrollToPosition(0);
                loadAlbum(false,true);
                break;
            case R.id.btn_upload:
                showPopFromBottom();
                break;
            case R.id.act_album_share_ll:
                sharePopup = showShareWechatPopup();
                break;
            case R.id.act_video_play_ll:
                LogUploadUtils.recordAlbumPlaySlideShowLog(getApplicationContext());
                playSlideShow();
                break;
            case R.id.act_edit_album_ll:
                openEditAlbum();
                break;
            case R.id.act_batch_manager_ll:
                openBatchSelect(null);
                break;
            case R.id.act_more_ll:
                showSortPopup(v);
                break;
            default:
                break;
        }
    }

    public void showCancelTaskDialog() {
        // Confirmation before stopping the album's upload; the negative button only closes the
        // dialog.
        CustomDialog cancelDialog = new CustomDialog(this, R.style.CustomDialog);
        cancelDialog.setTitle(getResources().getString(R.string.cancel_upload));
        cancelDialog.setButtonMsg(getResources().getString(R.string.stop), getResources().getString(R.string.picture_cancel));
        cancelDialog.setButtonColor(getResources().getColor(R.color.dialog_red_true), getResources().getColor(R.color.dialog_cancle));
        cancelDialog.setMsg(getResources().getString(R.string.cancel_will_upload_task));
        cancelDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is raised before cancelling, so progress events already on their way no
                // longer reopen the progress layout in showUploadProgress.
                uploadCancelled = true;
                cancelUploadTask();
                cancelDialog.dismiss();
                uploadInProgress = false;
                totalUploadCount = 0;
                finishedUploadCount = 0;
            }
        });
        cancelDialog.show();
    }

    private void cancelUploadTask() {
        // Counts the successful records of this album's group and collects their content ids for
        // the activity message. Because the counter increments before the 20-id check, 25
        // successful records give a count of 21 and 20 ids.
        List<UploadInfoBean> uploadInfoBeanList = FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfo(photoId + TAG);
        List<String> contentIds = new ArrayList<>();
        int successUploadCount = 0;
        if (null != uploadInfoBeanList && uploadInfoBeanList.size() > 0) {
            for (UploadInfoBean bean : uploadInfoBeanList) {
                //只计算上传成功的
                if (bean.getFinished() && bean.getState()) {
                    successUploadCount++;
                    if (contentIds.size() >= 20) {
                        break;
                    }
                    contentIds.add(bean.getContentId());
                }
            }
        }

        if (successUploadCount > 0) {
            String sign = null;
            if (memberAdapter.getAlbumMembers() != null) {
                for (PhotoMember com : memberAdapter.getAlbumMembers()) {
                    // The loop does not stop at a match, so the sign of the last member with the
                    // current account wins; with no match, or an empty sign, the user's nickname
                    // is used.
                    sign = com.getCommonAccountInfo().getAccount().equals(CommonUtil.getCommonAccountInfo().getAccount()) ?
                            com.getSign() : sign;
                }
            }

            if (TextUtils.isEmpty(sign)) {
                sign = CommonUtil.getUserInfo().getNickname();
            }

            albumDetailPresenter.pushMessage(albumInfo, successUploadCount, contentIds, sign);
        }
        // The uploader is stopped after the message is sent, and the progress, success and failure
        // layouts are then cleared.
        FamilyAlbumUploader.getInstance().stop(photoId + TAG,true);

        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        Log.i(TAG,"cancelUploadTask");
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
    }

    private String from;
    private TextView uploadButton;
    private View noInternetLayout;

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Used by every custom popup to dim the screen; each popup's dismiss listener calls it
        // again with 1 to undo the dimming.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private boolean isOwnAlbum() {
        CommonAccountInfo commonAccountInfoAlum = albumInfo.getCommonAccountInfo();
        CommonAccountInfo commonAccountInfoOwn = CommonUtil.getCommonAccountInfo();
        // Compares the album creator's account with the signed-in account; both account infos must
        // be non-null.
        return commonAccountInfoAlum.getAccount().equals(commonAccountInfoOwn.getAccount());
    }

    private void checkContactsPermissionAndPick() {
        // From API 23 on the contacts permission is checked at runtime. When it is missing only
        // the request is made, and the picker does not open in this call.
        if(Build.VERSION.SDK_INT >= 23){
            if(ContextCompat.checkSelfPermission(PhoneAlbumDetailActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                PermissionUtil.getContactsPermission(this, 0, new PermissionUtil.LaunchCacel(){
                    @Override
                    public void cancel() {

                    }
                });
            }else{
                pickContact();
            }
        }else{
            pickContact();
        }
    }

    private void pickContact() {
        // Opens the system contact picker; the chosen contact comes back under request code 0 and
        // goes to handleContactResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        startActivityForResult(intent, 0);
    }

    private void handleContactResult(Intent data) {
            try{
                // Any failure in this block, including a denied contacts read, ends in the
                // permission-denied dialog.
                Cursor cursors = managedQuery(data.getData(),
                        null, null, null, null);
                if (cursors.moveToFirst()) {
                    String name = cursors.getString(cursors
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String flag = cursors
                            .getString(cursors
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String id = cursors.getString(
                            cursors.getColumnIndex(ContactsContract.Contacts._ID));
                    // HAS_PHONE_NUMBER is read as the string "1" for true; any other value, or a
                    // missing column, counts as no phone.
                    boolean has_phone = Boolean.parseBoolean(flag
                            .equalsIgnoreCase("1") ? "true" : "false");
                    if (has_phone) {
                        ContentResolver cr = getContentResolver();
                        Cursor phones = cr
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + " = " + id, null, null);
                        String callBackNumber = null;
                        // Stops at the first number that passes the mobile check once spaces are
                        // removed. If none passes, the last number read is still used below.
                        while (phones.moveToNext()) {
                            callBackNumber = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (CommonUtil.checkMobileNumber(callBackNumber
                                    .replaceAll(" ", ""))) {
                                break;
                            }
                        }
                        phones.close();
                        if (!TextUtils.isEmpty(callBackNumber)) {
                            // Spaces and dashes are removed, so "138-0000 0000" becomes
                            // "13800000000" before the invite.
                            String phoneNumb = callBackNumber.replaceAll(" ", "").
                                    replace("-", "");
                            inviteByPhone(phoneNumb);
                        }
                    } else {
                        TvLogger.d("该联系人没有手机号码");
                        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_modify_contant_not_phoneNumber);
                    }
                }
            }catch (Exception e){
                showContactPermissionDenied();
            }
    }


    private void showContactPermissionDenied() {
        new CustomPermissionDeniedDialog(PhoneAlbumDetailActivity.this, R.style.CustomDialog).show();
    }

    private void inviteByPhone(String phoneNumber) {
    }

    @Override
    public void addPhotoMemberSucess(AddCloudMemberRsp addPhotoMemberRsp) {
        // On a successful member add, the add-friend dialog is closed if it is still showing.
        if (addFriendDialog != null && addFriendDialog.isShowing()) {
            addFriendDialog.dismiss();
        }
    }

    @Override
    public void hasAlbum(AlbumInfo albumInfo) {
        // Replaces the album with the server copy. albumEmpty comes from the last loadSuccess, so
        // the result depends on a page having loaded first.
        this.albumInfo = albumInfo;
        if(albumEmpty){
            this.findViewById(R.id.album_opration).setVisibility(View.GONE);
            // An empty album in cover-picking mode leaves nothing to choose from, so a one-button
            // dialog closes the screen.
            if(isModifyMode()){
                bottomView.setVisibility(View.GONE);
                DialogUtil.createSingleDialog(this,null,R.string.photo_delete,R.string.ok_knowk,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        }else{
            if(isModifyMode()){
                this.findViewById(R.id.album_opration).setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }else {
                this.findViewById(R.id.album_opration).setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            }
        }
        // The album is stored as the app's current cloud photo before the festival lookup and the
        // title refresh.
        CommonUtil.setFirstCloudPhoto(ConvertUtil.coverAlbumToCloud(this.albumInfo));
        if(null!=this.albumInfo){
            loadThemeFestival();
            Log.v("countdev","hasAlbum-setTitle-NodeCount:"+albumInfo.getNodeCount());
            refreshAlbumTitle();
        }
    }

    @Override
    public void queryPhotoMemberCntLimit(int limit) {
        // The invite screen opens only while the known member list is below the server limit; a
        // null member list also shows the limit message.
        if(memberAdapter.getAlbumMembers()!=null && memberAdapter.getAlbumMembers().size() < limit){
            openInviteFamily();
        }else{
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_friend_number_reached_upper_limit);
        }
    }


    @Override
    public void preloadFirstPicture(String url) {
        TvLogger.e("preloadFirstPicture",url);
        // Warms Glide's cache for the first picture at immediate priority, giving up after
        // preloadTimeout milliseconds.
        preloadStartTime = System.currentTimeMillis();
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.priorityOf(Priority.IMMEDIATE))
                .apply(RequestOptions.timeoutOf(preloadTimeout))
                .preload();

	}

    @Override
    public void queryAlbumInfoSuc(AlbumInfo albumInfo) {
        if(albumInfo!=null){
            // Unlike initHeaderViews and refreshAlbumTitle, this subtitle is built from the node
            // count rather than photoCount.
            detailTitleText.setText(albumInfo.getPhotoName());
            nodeCount = albumInfo.getNodeCount();
            photoCount = albumInfo.getPhotoNumberCount();
            photoAndMemberText.setText(albumInfo.getNodeCount() + getResources().getString(R.string.album_detail_count1));
        }

    }

    private long preloadStartTime;
    /**
     * Glide timeout in milliseconds for the first-picture preload.
     */
    private int preloadTimeout = 15000;

    private void openGalleryPicker() {
        // Mode 0 is the gallery mode; the camera tile uses mode 2 with the same selector.
        openPictureSelector(0);
    }

    private void openPictureSelector(int mode){
        // Up to 500 files, 3 per row, multiple selection, no crop and no compression; the result
        // returns under request code 188 and is uploaded to the album passed to openCloudPhoto.
        PictureSelector.create(PhoneAlbumDetailActivity.this)
                .openGallery(mode)
                .maxSelectNum(500)
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .openCloudPhoto(ConvertUtil.coverAlbumToCloud(albumInfo))
                .forResult(188, mode);
    }

    /**
     * True while the upload-source popup is open; set by showPopFromBottom and cleared by
     * popwindowCancelListener.
     */
    private boolean popupShowing = false;
    private void startOpenCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture starts only when some app can handle it; the output path is stored in
        // cameraPath so that result 909 can upload it.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            cameraFile = PictureFileUtils.createCameraFile(PhoneAlbumDetailActivity.this, 1, null);
            cameraPath = cameraFile.getAbsolutePath();
            TvLogger.e(TAG,"cameraPath = " + cameraPath);
            Uri imageUri = getCameraUri(cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, 909);
        }
    }

    private Uri getCameraUri(File cameraFile){
        Uri imageUri;
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app. From API 23 on a content Uri is used, before that a file Uri.
        String authority = getPackageName()+".provider";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TvLogger.e(TAG,"authority = "+authority);
            TvLogger.e(TAG,"cameraFile = "+cameraFile.toString());
            imageUri = FileProvider.getUriForFile(this, authority, cameraFile);//通过FileProvider创建一个content类型的Uri
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        return imageUri;
    }
    private void dismissPopups() {
        // Closes the upload-source sheet only if it is still showing.
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
        }
        if (!SharedPrefManager.getBoolean("album_detail_guide_view_status_v1.4", false)) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtilsFile.i(TAG, "onActivityResult:requestCode:" + requestCode + " resultCode:" + resultCode);
        // Every branch below needs RESULT_OK; a cancelled picker, camera or child screen changes
        // nothing.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 909:
                LogUtilsFile.d("PhoneAlbumDetailActivity", "select picture or video and start invoke upload method");
                // The camera result replaces any earlier selection with the single new file.
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(cameraPath);
                if (selectedMedia == null) {
                    selectedMedia = new ArrayList<>();
                } else if (selectedMedia.size() > 0) {
                    selectedMedia.clear();
                }
                selectedMedia.add(localMedia);
                // A failed batch still on screen is dropped, with its stored records, so the new
                // upload's counts do not mix with the old ones.
                if (uploadFailedLayout.getVisibility() == View.VISIBLE) {
                    uploadFailedLayout.setVisibility(View.GONE);
                    familyAlbumUploader.getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                }
                startUploadWithNetworkCheck();
                break;
            case 188:
                LogUtilsFile.d("PhoneAlbumDetailActivity", "select picture or video and start invoke upload method");
                if (selectedMedia == null) {
                    selectedMedia = new ArrayList<>();
                } else if (selectedMedia.size() > 0) {
                    selectedMedia.clear();
                }
                // The picker's list replaces the selection; a null or empty result starts no
                // upload.
                selectedMedia = PictureSelector.obtainDescribeMultipleResul(intent);
                //照片集回调结果
                if (selectedMedia != null && selectedMedia.size() != 0) {
                    if(uploadFailedLayout.getVisibility()==View.VISIBLE){
                        uploadFailedLayout.setVisibility(View.GONE);
                        familyAlbumUploader.getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                    }
                    startUploadWithNetworkCheck();
                    if(invitateFlag==1) {
                    }
                }
                break;
            case 0:
                handleContactResult(intent);
                break;
            case INVITE_REQUEST_CODE:
                refreshList();
                break;
            case ColorfulCloudPicSelector.REQ_CODE:
                // A cloud pick that uploaded something shows the list's refresh state so the new
                // items appear.
                boolean hasUpload = intent.getBooleanExtra("HAS_UPLOADED", false);
                if(hasUpload){
                    mIRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = refreshing;
                            mIRecyclerView.setStatus(0);
                            mIRecyclerView.setRefreshing(true);
                        }
                    });
                }
                break;
            case 910:
                // Child screens started with 910 (edit album, batch select, viewer) can ask this
                // screen to close by returning is_exit_album.
                if (resultCode == Activity.RESULT_OK && intent.getBooleanExtra("is_exit_album", false)) {
                    finish();
                    return;
                }
                // When offline, only the no-network state is shown; otherwise the album info, page
                // 1 and the festival banner are all loaded again.
                if (!new AlbumDetailModel().isNetWorkConnected(this)) {
                    showNotNetView();
                    return;
                }
                albumDetailPresenter.queryAlbumCloud(albumInfo.getCloudID(), albumInfo.getPhotoID(), 1);
                refreshList();
                festivalPresenter.getThemeFestival(this, albumInfo.getPhotoID());
                break;
            default:
                break;
        }
    }

	private void reUpload() {
        // With the mobile-data permission not yet stored and the phone on mobile data, the user is
        // asked first; on any other network, or once the permission is stored, everything
        // unfinished is uploaded again at once.
        if (NetworkUtil.checkNetwork(PhoneAlbumDetailActivity.this)) {
            if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                if(NetworkUtils.getNetWorkState(this)==0){
                    DialogUtil.createPhoneCustomDialog(PhoneAlbumDetailActivity.this,getResources().getString(R.string.cozy_note), getResources().getString(R.string.cozy_note_content_upload),R.string.allow_upload,reUploadAllowListener,R.string.picture_cancel,cancelListener).show();
                    return;
                }else{
                    reUploadAll();
                    return;
                }
            }
            reUploadAll();
        } else {
            MessageHelper.showInfo(PhoneAlbumDetailActivity.this, getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }
    }

	
	 private void reUploadAll() {
		// Progress restarts at 0 of the unfinished count. Passing updateTotal as true keeps
		// showUploadProgress from reloading the list for this first update.
		List<UploadInfoBean> allUnfinishedInfos = FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(photoId + TAG);
        uploadCancelled = false;
		updateUploadProgress(0, allUnfinishedInfos.size(), true);
        uploadFailedLayout.setVisibility(View.GONE);
        familyAlbumUploader.reUpload(photoId, TAG);
    }


    private void startUploadWithNetworkCheck() {
        // Without any network only the no-network toast is shown, and the selection is kept for a
        // later attempt.
        LogUtilsFile.d("PhoneAlbumDetailActivity","invoke upload method before check network");

        if(NetworkUtil.checkNetwork(PhoneAlbumDetailActivity.this)){
            // Uploads start at once on a non-mobile network, or on mobile data once the user has
            // allowed it. On mobile data without that setting, the user is asked first.
            if(SharedPrefManager.getBoolean("uoload_setting_flag", false) || NetworkUtils.getNetWorkState(this)!=0){
                startUploadNow();
            }else{
                DialogUtil.createPhoneCustomDialog(PhoneAlbumDetailActivity.this,getResources().getString(R.string.cozy_note), getResources().getString(R.string.cozy_note_content_upload),R.string.allow_upload,uploadSettingAllowListener,R.string.picture_cancel,cancelListener).show();
            }
        }else{
            MessageHelper.showInfo(PhoneAlbumDetailActivity.this, getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }

    }

    /**
     * Used as the cancel action of the mobile-data download dialog; it empties the local
     * selection.
     */
    private DialogInterface.OnClickListener clearMediaListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedMedia.clear();
        }
    };

    /**
     * Cancel action shared by the mobile-data upload dialogs; it only lets the dialog close.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    private DialogInterface.OnKeyListener loadingKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back closes the loading view, and returning false lets the key event continue to the
            // dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && loadingView.isShowing()) {
                loadingView.hideLoading();
            }
            return false;
        }
    };
    private DialogInterface.OnClickListener uploadSettingAllowListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Storing the flag means later mobile-data uploads and re-uploads skip this question.
            SharedPrefManager.putBoolean("uoload_setting_flag", true);
            startUploadNow();
        }
    };

    private DialogInterface.OnClickListener reUploadAllowListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPrefManager.putBoolean("uoload_setting_flag", true);
            reUploadAll();
        }
    };

    private void startUploadNow() {
        // Marks the upload as running before the files are queued, so a load error during the
        // upload keeps the header visible.
        uploadInProgress=true;
        startUploadFiles();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The flag is consumed once per start, so repeated system broadcasts cause at most one
        // check.
        if(needRefreshOnStartFlag){
            resumeUploadTasks();
            needRefreshOnStartFlag=false;
        }
    }

    private void resumeUploadTasks() {
        int failCount;
        List<UploadInfoBean> allUnfinishedInfos;
        //如果上传已经部分完成（不管成功或失败），则不允许刷新，只提示失败个数
        if(!FamilyAlbumUploader.getInstance().getUploadManager().allFinished(photoId + TAG)){
            allUnfinishedInfos = new ArrayList<>();
            allUnfinishedInfos.addAll(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(photoId + TAG));
            for (UploadInfoBean info : allUnfinishedInfos) {
                if (!info.getFinished()) {
                    //仍有未结束的任务
                    return;
                }
            }
            failCount = 0;
            // Counts records that finished unsuccessfully; the failure notice appears only when no
            // task is still waiting to start and at least one failed.
            for (UploadInfoBean info : allUnfinishedInfos) {
                if (info.getFinished() && !info.getState()) {
                    failCount++;
                }
            }
            if(FamilyAlbumUploader.getInstance().getUploadManager().getNoatStartYetTasks(photoId + TAG).size()<=0 && failCount>0){
                //提示上传失败
                showUploadFailure(failCount);
            }
            return;
        }
        // When all records are finished the progress layout is hidden and the content reloads
        // quietly, without the refresh spinner.
        if(uploadStateLayout.getVisibility()==View.VISIBLE){
            uploadStateLayout.setVisibility(View.GONE);
        }
        loadAlbum(false,false);
    }

    private boolean activityVisible;
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving while an upload is on screen makes the next onStart check the upload records
        // again.
        if(uploadStateLayout.getVisibility()==View.VISIBLE){
            needRefreshOnStartFlag = true;
        }

    }

    private void openFamilyCloudLimitDialog() {
        // Shown as its own activity with a fixed title and message.
        Intent intent = new Intent(PhoneAlbumDetailActivity.this, CreateFanilyCloudLimitDialog.class);
        intent.putExtra("title", getString(R.string.authority_tips_text2));
        intent.putExtra("content1", getString(R.string.authority_tips_text3));
        startActivity(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWxInviteSuccess(String account) {
        Log.e("WXEntryActivity", "onWxInviteSuccess : " + account);
        // Receives every String event, sticky or not, but acts only on "wxinvite": it reloads,
        // then removes the sticky copy so the next registration does not replay it.
        if("wxinvite".equals(account)){
            refreshList();
            //刷新之后移除邀请成功的粘性消息
            EventBus.getDefault().removeStickyEvent(account);
        }
    }

    private boolean showIllegalPhotoTip(){
        // Returns true only when every unfinished record carries error code 1809012000, and then
        // shows the rejected-file message with that count. With no unfinished records the result
        // stays true and the message shows 0.
        List<UploadInfoBean> uploadInfoBeanList = FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(photoId + TAG);
        boolean result = true;
        for(UploadInfoBean uploadInfoBean : uploadInfoBeanList){
            result = !"1809012000".equals(uploadInfoBean.getErrorCode()) ? false : result;
        }
        if(result){
            MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.photo_upload_illegal).replace("X",uploadInfoBeanList.size()+""), Toast.LENGTH_LONG);
        }
        return result;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void onMessageEvent(UploadEvent event) {
        // Events from every upload group arrive here; the group id of the first bean decides
        // whether they belong to this album.
        List<UploadInfoBean> uploadInfoBeans = event.getUploadInfoBeans();
        String uploadGroupId = uploadInfoBeans.get(0).getGroupId();
        if (uploadGroupId.equals(photoId + TAG)) {
            boolean hasErrorCode=false;
            String error=event.getCurrentUploadInfo().getErrorCode();
            if(!TextUtils.isEmpty(error)){
                hasErrorCode=true;
                // Token errors stop this album's uploads and show the login dialog, then the
                // counts below are still processed.
                if("4006".equals(error)||"1809111401".equals(error)){
                    familyAlbumUploader.stop(photoId + TAG,true);
                    loginDialog.showDialog();
                }else if ("1809010017".equals(error)) {
                    cancelUploadTask();
                    openFamilyCloudLimitDialog();
                    return;
                }else if("1809010021".equals(error)){
                    if(deleteDialog==null){
                        deleteDialog = DialogUtil.showIKnowDialogTwo(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.album_dismiss), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                    familyAlbumUploader.stop(photoId + TAG,true);
                    return;
                }else if("1809011201".equals(error)){
                    Log.e(TAG,"单个文件大小超过限制");
                }
            }
            int successed = event.getSuccessed();
            int failed = event.getFailed();
            int total = event.getTotal();

            TvLogger.e(TAG, "(successed + fail) >= total : " + successed + "  total : " + total + "  fail   :" + failed);
            // The batch is complete once successes plus failures reach the total; for example,
            // with a total of 5, 4 successes and 1 failure end in the failure branch below.
            if ((successed + failed) >= total) {
                //成功且完成的任务
                UploadInfoBean uploadInfoBean = event.getCurrentUploadInfo();
                // The file that just finished is mapped to its local path only when it succeeded.
                if(uploadInfoBean.getState()){
                    saveUploadMapping(uploadInfoBean.getContentId(),uploadInfoBean.getFilePath());
                }
                List<String> contentIds = new ArrayList<>();
                for(UploadInfoBean uploadInfoBeanSuccess : uploadInfoBeans){
                    if(uploadInfoBeanSuccess.getState() && uploadInfoBeanSuccess.getFinished()){
                        // At most 20 content ids go into the activity message, although the
                        // success count sent with them can be larger.
                        if(contentIds.size() >= 20){
                            break;
                        }
                        contentIds.add(uploadInfoBeanSuccess.getContentId());
                    }
                }

                if (failed == 0) {
                    //全部成功
                    showUploadSuccess(successed);
                    finishedUploadCount=0;
                    totalUploadCount=0;
                } else {
                    // When the finishing file carried an error code the failure notice waits one
                    // second before it is shown.
                    if (hasErrorCode) {
                        //部分失败
                        mIRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showUploadFailure(failed);
                            }
                        },1000);
                    } else {
                        showUploadFailure(failed);
                    }
                }
                TvLogger.e(TAG, "pushMessage successed : " + successed + "  contentIds : " + contentIds);
                //只有成功了才发消息
                if (successed > 0) {
                    //发布动态
                    albumDetailPresenter.pushMessage(albumInfo, successed, contentIds, "");
                }
            } else {
                //非成功状态，上传前或上传中
                showUploadProgress(event,successed, total, event.isUpdeteTotal());
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUploadingState(UploadInfoBean uploadInfoBean){
        // Per-file progress arrives here; beans from other albums' groups are ignored.
        String uploadGroupId = uploadInfoBean.getGroupId();
        if (uploadGroupId.equals(photoId + TAG)) {
            String currentPath=uploadInfoBean.getFilePath();
            int progress=uploadInfoBean.getProgress();
            // The 40x40 thumbnail is built only when the uploading file changes, not on every
            // progress tick.
            if(!filePath.equals(currentPath)){
                filePath=currentPath;
                if(FileSizeUtil.isPic(filePath)){
                    singlePicProgress.setImageBitmap(CommonUtil.getImageThumbnail(filePath,40,40));
                }else{
                    singlePicProgress.setImageBitmap(CommonUtil.getVideoThumbnail(filePath,40,40, 3));
                }
            }
            updateProgressBar(progress);

        }
    }

    private void startUploadFiles() {
        // Each selected file becomes one upload bean for this album. Events for the batch come
        // back with group id photoId + TAG, which the event handlers filter on.
        String accountName = commonAccountInfo.getAccount();
        List<FamilyAlbumUploader.AlbumUploadInfoBean> list = new ArrayList<>();
        for (int i = 0; i < selectedMedia.size(); i++) {
            FamilyAlbumUploader.AlbumUploadInfoBean uploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
            uploadInfoBean.setFilePath(selectedMedia.get(i).getPath());
            uploadInfoBean.setPhotoId(photoId);
            uploadInfoBean.setCategoryId(TAG);
            uploadInfoBean.setPhotoType("1");
            uploadInfoBean.setCatalogType(1);
            uploadInfoBean.setCloudID(albumInfo.getCloudID());
            uploadInfoBean.setContentDesc(selectedMedia.get(i).getContentDesc());
            uploadInfoBean.setTargetName(albumInfo.getPhotoName());
            // The media's creation date is converted to a millisecond time and sent as the file
            // time.
            long datatakenLong = DateUtils.dateToLong(selectedMedia.get(i).getCreateDate());
            uploadInfoBean.setFileTime(datatakenLong);

            list.add(uploadInfoBean);
        }
        // A new batch clears the cancelled state, so progress events show the progress layout
        // again.
        uploadCancelled = false;
        final List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfos = list;
        // The upload runs on MainActivity's executor, so this method returns right away and the
        // toast appears before any file is sent.
        MainActivity.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUploadUtils.getInstance().startUpload(uploadInfos);
            }
        });
        CustomToast.show(getApplicationContext(), getString(R.string.start_upload_text), R.drawable.file_ic_uploading);
    }

    private boolean checkPermissionsFor(int requestCode){
        // Returns true when a request was made, and the caller then waits for
        // onRequestPermissionsResult. With both read and camera missing one combined request uses
        // the caller's code; with one missing its own code, PICK_READ or PICK_CAMERA, is used.
        boolean requested = false;
        int pickPermission = ActivityCompat.checkSelfPermission(PhoneAlbumDetailActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int takePhotoPermission = ActivityCompat.checkSelfPermission(PhoneAlbumDetailActivity.this,
                Manifest.permission.CAMERA);
        if(pickPermission != PackageManager.PERMISSION_GRANTED && takePhotoPermission!=PackageManager.PERMISSION_GRANTED){
            PermissionUtil.getCameraAndSavePermission(this, requestCode, new PermissionUtil.LaunchCacel() {
                    @Override
                    public void cancel() {
                        onPermissionFinished();
                        MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.open_camera),Toast.LENGTH_LONG);
                        }
            });
            requested = true;
        }else if(pickPermission != PackageManager.PERMISSION_GRANTED){
            PermissionUtil.getWriteAndReadPermission(this, PICK_READ,new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    onPermissionFinished();
                    MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.open_file),Toast.LENGTH_LONG);
                }
            });
            requested = true;
        }else if(takePhotoPermission != PackageManager.PERMISSION_GRANTED){
            PermissionUtil.getCameraPermission(this, PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    onPermissionFinished();
                    MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.open_camera_fail),Toast.LENGTH_LONG);
                }
            });
            requested = true;
        }

        return requested;
    }

    private void onPermissionFinished(){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case returns after it is handled; an unknown code falls through to default.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TAKE_PICTURE: {
                // The combined camera request opens the camera only if all three of its results
                // are granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    //相机存储权限已获取成功，打开相机
                    dismissPopups();
                    startOpenCamera();
                } else {
                    MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.open_camera),Toast.LENGTH_LONG);
                }
                return;
            }
            case PICK_PICTURE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    //读取权限已获取到
                    dismissPopups();
                    openGalleryPicker();
                } else {
                    MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.open_camera),Toast.LENGTH_LONG);
                }
                return;
            }
            case PICK_VIDEO: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    //读取权限已获取到
                    dismissPopups();
                    CommonUtil.openLocalPicture(PhoneAlbumDetailActivity.this, PictureMimeType.ofVideo(), PICK_VIDEO);
                } else {
                    MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.open_camera),Toast.LENGTH_LONG);
                }
                return;
            }
            case PICK_CAMERA: {
                // A camera-only grant either opens the gallery or, when a download was waiting,
                // runs it; the flag is cleared either way.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //相机权限已获取成功
                    dismissPopups();
                    if(!pendingDownload){
                        openGalleryPicker();
                    }else{
                        doDownload();
                    }
                    pendingDownload = false;
                    onPermissionFinished();
                } else {
                    onPermissionFinished();
                    MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                return;
            }
            case READ_EXTERNAL_STORAG_CODE:
            case PICK_READ: {
                // A read grant resumes whichever action was waiting, the gallery or the download,
                // and clears pendingDownload.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //读取权限已获取到
                    dismissPopups();
                    if(!pendingDownload){
                        openGalleryPicker();
                    }else{
                        doDownload();
                    }
                    pendingDownload = false;
                    onPermissionFinished();
                } else {
                    onPermissionFinished();
                    MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                return;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        // Every return to the foreground checks the stored upload records so the progress or
        // failure layout matches them.
        restoreUploadState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible=false;
    }

    /**
     * @param currentCount  已完成数
     * @param totalCount    总数
     * @param updateTotal   是否重置总数
     */
    private void updateUploadProgress(int currentCount, int totalCount, boolean updateTotal) {
        // Shortcut with no event, so no upload mapping is saved for this update.
        showUploadProgress(null,currentCount, totalCount, updateTotal);
    }

    /**
     * 每成功一个文件，就更新缓存
     * @param contentId
     * @param photoPath
     */
    private void saveUploadMapping(String contentId, String photoPath) {
        // Runs on the single-thread executor so the database write stays off the main thread.
        // insertOrReplace means a second upload with the same content id overwrites the earlier
        // local path.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                mappingDao = DbManager.getInstance().getServerFileMappingDao();
                SeverFileMapping mapping = new SeverFileMapping();
                mapping.setContentId(contentId);
                mapping.setLocalPath(photoPath);
                CommonUtil.savePictureForCache(contentId, photoPath);
                mappingDao.insertOrReplace(mapping);
            }
        });
    }

    private void showUploadProgress(UploadEvent event,int currentCount, int totalCount, boolean updateTotal) {
        // The mapping is saved when the finished count has changed, or while it is still zero, so
        // a repeated event at the same count does not save it twice.
        if(currentCount!=finishedUploadCount||finishedUploadCount==0){
            if(null!=event){
                UploadInfoBean uploadInfoBean = event.getCurrentUploadInfo();
                if(uploadInfoBean.getState()){
                    saveUploadMapping(uploadInfoBean.getContentId(),uploadInfoBean.getFilePath());
                }
            }

        }
        finishedUploadCount = currentCount;
        totalUploadCount = totalCount;
        // Shows the number of the file in progress rather than the finished count, capped at the
        // total: 2 of 5 finished reads "3/5", and 5 of 5 reads "5/5".
        currentCount++;
		if (currentCount > totalCount) {
			currentCount = totalCount;
		}
        uploadSuccessLayout.setVisibility(View.GONE);
        Log.i(TAG,"showUploading");
        // After a cancel, late progress events update the counters but keep the progress layout
        // hidden.
        if(!uploadCancelled){
            uploadStateLayout.setVisibility(View.VISIBLE);
        }
        uploadFailedLayout.setVisibility(View.GONE);
        uploadingText.setText(getResources().getString(R.string.now_is_upload) + (currentCount) + "/" + totalCount);

        // Each progress step reloads page 1 so newly uploaded items appear. A first update with
        // updateTotal set, or a total of 0 (which caps the shown count at 0), skips the reload.
        if (currentCount != 0 && !updateTotal) {
            refreshList();
        }
    }

    private void updateProgressBar(int progress){
        if (uploadStateLayout.getVisibility() == View.GONE) {
            // The progress layout comes back only if the uploader has not been stopped, checked
            // here with the bare photo id.
            if(!FamilyAlbumUploader.getInstance().isStopped(albumInfo.getPhotoID())){
                uploadStateLayout.setVisibility(View.VISIBLE);
            }
        }
        progressBar.setProgress(progress);
    }

    private void showUploadSuccess(int count) {
        // Clears the running state and progress before the success toast; the list reloads one
        // second later on the main thread.
        uploadInProgress=false;
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);

        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
        uploadStateText.setText(count + getResources().getString(R.string.number_upload_success));
        CustomToast.showTips(this,getString(R.string.photo_upload_suc).replace("X",""+count), Toast.LENGTH_SHORT);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed step also shows the drainage tip and leaves the empty state, so an
                // album that was empty before the upload shows its new items.
                uploadSuccessLayout.setVisibility(View.GONE);
                showDrainageTip();
                hideEmptyView();
                refreshList();
            }
        }, 1000);
    }


    /**
     * 上传成功以后展示导流信息
     */
    private void showDrainageTip() {
        // The tip shows at most once per family cloud and album: the key is the cloud id followed
        // by the photo id, stored in preferences the first time.
        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        if (familyCloud == null || albumInfo == null) {
            return;
        }
        String cloudId = familyCloud.getCloudID();
        String photoId = albumInfo.getPhotoID();

        if (StringUtil.isEmpty(cloudId) || StringUtil.isEmpty(photoId)) {
            return;
        }

        String key = cloudId.concat(photoId);
        if (StringUtil.isEmpty(SharedPrefManager.getString(key, ""))) {
            // On first display the drainage layout is hidden again after 10 seconds.
            drainageLayout.setVisibility(View.VISIBLE);
            SharedPrefManager.putString(key, key);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drainageLayout.setVisibility(View.GONE);
                }
            }, 10000);
        } else {
            drainageLayout.setVisibility(View.GONE);
        }
    }

    private void showUploadFailure(int count){
        // The total counts every stored record of this album's group, finished or not.
        int totalCount=FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfo(photoId + TAG).size();
        if(CommonUtil.isNetWorkConnected(PhoneAlbumDetailActivity.this)){
            if(!showIllegalPhotoTip()){
                // When everything failed the all-failed message is used; otherwise the partial
                // message fills in successes and failures, so 5 records with 2 failures give 3 and
                // 2.
                if(count>=totalCount){
                    MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.photo_upload_fail).replace("X",""+count), Toast.LENGTH_LONG);
                }else{
                    MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.photo_upload_some_fail).replace("X",""+(totalCount-count)).replace("Y",""+count), Toast.LENGTH_LONG);
                }
            }

        }else{
            // Offline, the weak-network message replaces the other messages, including the
            // rejected-file message.
            MessageHelper.showInfo(PhoneAlbumDetailActivity.this,getResources().getString(R.string.photo_upload_net_weak).replace("X",""+count), Toast.LENGTH_LONG);
        }
        //清空进度
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.VISIBLE);
        uploadFailedText.setText(count + getResources().getString(R.string.number_upload_fail));
    }

    private void resetUploadProgress(){
        // Emptying filePath makes the next progress event load its thumbnail again.
        filePath="";
        progressBar.setProgress(0);
    }

    public void showPopFromBottom() {
        // The popup is rebuilt on each call around the one content view inflated in
        // initRecyclerAndViews; the click listeners are set again first.
        popupShowing = true;
        activityVisible=false;
        view.findViewById(R.id.ll_albun).setOnClickListener(this);
        view.findViewById(R.id.ll_camera).setOnClickListener(this);
        view.findViewById(R.id.ll_hecaiyun).setOnClickListener(this);
        bottomPopup = new BottomPopUpWindow(this, view);
        try{
            // Any exception while showing the popup is printed, and the popup simply does not
            // appear.
            bottomPopup.setOnDismissListener(popwindowCancelListener);
            windowParams = getWindow().getAttributes();
            windowParams.alpha = 1f;
            getWindow().setAttributes(windowParams);
            bottomPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Clears popupShowing, so the upload entry works again after the sheet closes, and restores
     * full window opacity.
     */
    public PopupWindow.OnDismissListener popwindowCancelListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            activityVisible=true;
            windowParams = getWindow().getAttributes();
            windowParams.alpha = 1f;
            getWindow().setAttributes(windowParams);
            popupShowing = false;
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver is unregistered, the presenter subscriptions dropped, pending handler
        // messages removed and the shared cache cleared before the base class tears down; EventBus
        // is unregistered last.
        if(systemReceiver!=null){
            unregisterReceiver(systemReceiver);
        }
        albumDetailPresenter.unsubscribe();
        uiHandler.removeCallbacksAndMessages(null);
        AlbumDetaiCache.getInstance().clear();
        super.onDestroy();
        Log.e("albumdev", "注销广播2316");
        EventBus.getDefault().unregister(this);
    }

    private void openEditAlbum() {
        // Editing is refused only when all three accounts are known and the current user is
        // neither the cloud owner nor the album creator; a missing account info lets the edit
        // screen open.
        CommonAccountInfo currentAccount = CommonUtil.getCommonAccountInfo();
        CommonAccountInfo commonAccountInfoCloud = CommonUtil.getFamilyCloud().getCommonAccountInfo();
        CommonAccountInfo commonAccountInfoAlum = albumInfo.getCommonAccountInfo();
        if (currentAccount != null && commonAccountInfoCloud != null && commonAccountInfoAlum != null
            && !currentAccount.account.equals(commonAccountInfoCloud.getAccount()) &&
            !currentAccount.account.equals(commonAccountInfoAlum.getAccount())) {
            MessageHelper.showInfo(this, getResources().getString(R.string.to_modifyalbum_tips), Toast.LENGTH_LONG);
        } else {
            Intent intentEditAlbum = new Intent(this, ModifyAlbumPhotoActivity.class);
            intentEditAlbum.putExtra("album_info", albumInfo);
            startActivityForResult(intentEditAlbum, 910);
        }
    }

    private void openPhotoDetail(int index) {
        ArrayList<AlbumDetailItem> contents = adapter.getContents();
        // With nothing loaded the adapter is only refreshed and no viewer opens.
        if(contents ==null|| contents.size()==0){
            adapter.updateData();
            adapter.notifyDataSetChanged();
            return;
        }
        LogUploadUtils.recordAlbumViewPhotoLog(getApplicationContext());

        Intent intent = new Intent(this, CheckPictureActivity.class);
        intent.putExtra("album_info", albumInfo);
        intent.putExtra("photo_position", index);
        // The viewer's items are handed over through the AlbumDetailDataBean singleton instead of
        // the intent, and the viewer's result comes back under 910.
        AlbumDetailDataBean.getInstance().setData(adapter.getContents());
        startActivityForResult(intent, 910);
    }

    private void refreshAlbumTitle() {
        // Updates the title only when the album has a name; the subtitle keeps its old text while
        // photoCount is empty.
        if(albumInfo !=null && albumInfo.getPhotoName()!=null){
            albumName = albumInfo.getPhotoName();
            nodeCount = albumInfo.getNodeCount();
            if(!StringUtil.isEmpty(albumName)){
                detailTitleText.setText(albumInfo.getPhotoName());
                if(isModifyMode()){
                    mTopTitleBar.setCenterTitle("选择封面");
                }else{
                    mTopTitleBar.setCenterTitle(albumName);
                }
            }
            if(!StringUtil.isEmpty(photoCount)){
                photoAndMemberText.setText(photoCount + getResources().getString(R.string.album_detail_count1));
            }
        }

    }

    //加载内容
    private void loadContentPage(int pageNum, int pageSize,boolean flush) {
        // The content type is set again before each page so that cover-picking mode always queries
        // type 1.
        albumInfo.contentType = 0;
        if(isModifyMode()){
            albumInfo.contentType = 1;
        }
        // The current static sort order goes with every page query, so a sort change takes effect
        // from the next load.
        albumDetailPresenter.loadContentInfo(albumInfo, pageNum, pageSize,orderByType,flush);
    }

    @Override
    public void startLoad(boolean flush) {
        // A load starting removes the empty and offline layouts and shows the footer.
        hideEmptyView();
    }

    @Override
    public void loadDbSuccess(List<ContentInfo> contentInfos) {
    }

    @Override
    public void loadSuccess(List<ContentInfo> contentInfos, int offset, int pageNum, String nextPageContent) {

    }

    private boolean hasUnfinishedUpload(){
        // True only when a stored record of this album is unfinished; with everything finished, or
        // no records, it is false.
        if(!FamilyAlbumUploader.getInstance().getUploadManager().allFinished(photoId + TAG)){
            List<UploadInfoBean> infoList = new ArrayList<>();
            infoList.addAll(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(photoId + TAG));
            for(UploadInfoBean info : infoList){
                if(!info.getFinished()){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }

    }



	private void restoreUploadState() {
        List<UploadInfoBean> uploadInfoBeanList;
        // With no task running, any unfinished records left over, for example after the app was
        // killed, are shown as failures of that count.
        if(!FamilyAlbumUploader.getInstance().hasTaskRunning(photoId + TAG)){
            if(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(photoId + TAG)!=null){
                uploadInfoBeanList = new ArrayList<>();
                uploadInfoBeanList.addAll(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(photoId + TAG));
                if(uploadInfoBeanList.size()>0){
                    showUploadFailure(uploadInfoBeanList.size());
                }
            }
        }else{
            //如果正在上传中，首先判断是否还有正在上传的任务
            if(!FamilyAlbumUploader.getInstance().getUploadManager().allFinished(photoId + TAG)){
                // While a task runs, the records are sorted into failed (finished, unsuccessful),
                // in progress (unfinished, unsuccessful) and complete (finished, successful); an
                // unfinished but successful record is counted in none of them.
                uploadInfoBeanList = new ArrayList<>();
                if(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfo(photoId + TAG)!=null){
                    uploadInfoBeanList.addAll(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfo(photoId + TAG));
                    if(uploadInfoBeanList.size()==0){
                        return;
                    }
                    int total = uploadInfoBeanList.size();
                    int complete = 0;
                    int failed = 0;
                    int changing = 0;
                    //计算上传情况
                    for(UploadInfoBean uploadInfoBean : uploadInfoBeanList){
                        if(uploadInfoBean.getFinished() && !uploadInfoBean.getState()){
                            failed++;
                        }else if(!uploadInfoBean.getFinished() && !uploadInfoBean.getState()){
                            changing++;
                        }else if(uploadInfoBean.getFinished() && uploadInfoBean.getState()){
                            complete++;
                        }
                    }
                    switch(computeUploadState(complete, failed, changing)){

                        case 1:
                            //全部上传成功
                            break;

                        case 2:
                            //上传结束但有失败
                            showUploadFailure(failed);
                            break;

                        case 3:
                            //还没上传完
                            uploadCancelled = false;
                            // A batch still running resumes its progress display from the
                            // completed count, without reloading the list.
                            updateUploadProgress(complete,total,false);
                            break;

                        default:
                            break;

                    }
                }
            }
        }

    }

    /**
     * @return 1 全部成功，2 已结束但有失败，3 仍在上传
     */
    private int computeUploadState(int complete, int failed, int changing) {
		// Returns 3 while anything is in progress; otherwise 1 without failures and 2 with them.
		// For example, 0 in progress and 2 failed give 2.
		if (changing == 0) {
            if (failed == 0) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 3;
        }
    }


    @Override
    public void loadDbSuccess(ArrayList<AlbumDetailItem> albumDetailItemArrayList) {
        // The cached list is shown first, posted to the list view, before the server page arrives;
        // a null or empty cache switches to the empty layout.
        mIRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                boolean isempty = albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0?false:true;
                setEmptyState(isempty);
                adapter.updateData();
                adapter.notifyDataSetChanged();
                setHeader(true);
            }
        });
    }

    private boolean albumEmpty;


    @Override
    public void loadSuccess(ArrayList<AlbumDetailItem> albumArrayListDto, int offset, int pageNum) {
        // The adapter reloads its data from the shared cache; the album info and node count are
        // then queried again for every page.
        adapter.updateData();
        albumDetailPresenter.queryAlbumCloud(albumInfo.getCloudID(), albumInfo.getPhotoID(), 1);
        albumDetailPresenter.refreshNodeCount();
        if(albumArrayListDto!=null && albumArrayListDto.size() > 0){
            setEmptyState(false);
            albumEmpty = false;
            // Only a first page decides the enabled state of the bottom actions and the stored
            // has-data flag; later pages leave them unchanged.
            if(this.pageNum == 1){
                SharedPrefManager.putBoolean(DETAIL_HAS_DATA,true);
                setOperationEnabled(true);
            }
        }else{
            setEmptyState(true);
            albumEmpty = true;
            if(this.pageNum == 1){
                setOperationEnabled(false);
            }
        }
        if(hasVideoContent()){
            setVideoPlayEnabled(true);
        }else{
            setVideoPlayEnabled(false);
        }
        // A first page stops the refresh spinner and rebuilds the header; a later page only hides
        // the load-more footer.
        if(this.pageNum == 1) {
            mIRecyclerView.setRefreshing(false);
            adapter.notifyDataSetChanged();
            setHeader(false);
            if(!isModifyMode()){
                mTopTitleBar.setCenterTitleAlpha(0f);
            }
        } else {
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            adapter.notifyDataSetChanged();
        }

        if(hasMorePages(offset, pageNum)) {
            hasMore = true;
        } else {
            hasMore = false;
            // With no further pages and an empty shared cache, the empty page is shown even if
            // this response contained items.
            if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() == null || AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().isEmpty()) {
                setEmptyState(true);
                showEmptyView();
                adapter.updateData();
                adapter.notifyDataSetChanged();
            }else {
                loadMoreFooter.setVisibility(View.GONE);

            }
        }
        refreshing=false;
        // contentIds is rebuilt from this response alone, so after a load-more only the last
        // page's ids are sent when the album is shared.
        contentIds.clear();
        if(albumArrayListDto != null){
            for(AlbumDetailItem albumDetailItem: albumArrayListDto){
                for(ContentInfo content:albumDetailItem.contents){
                    contentIds.add(content.getContentID());
                }
            }
        }
    }

    private ArrayList<String> contentIds = new ArrayList<>();

    @Override
    public void loadFail(String msg) {
        // Any failure marks the album as having no data, then stops the spinner or sets the footer
        // error, depending on the page.
        SharedPrefManager.putBoolean(DETAIL_HAS_DATA,false);
        if (pageNum == 1) {
            mIRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mIRecyclerView.setRefreshing(false);
                }
            });

        } else {
            mIRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
                }
            });
        }
        // For "400" and "404" a dialog deletes the stored upload records and closes the screen;
        // these two branches do not return, so the footer is also shown below.
        if ("400".equals(msg)) {
            uiHandler.sendEmptyMessage(101);
            DialogUtil.showIKnowDialog(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FamilyAlbumUploader.getInstance().getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                    finish();
                }
            });
        } else if ("404".equals(msg)) {
            uiHandler.sendEmptyMessage(101);
            DialogUtil.showIKnowDialog(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.album_not_exist), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FamilyAlbumUploader.getInstance().getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                    finish();
                }
            });
        } else if ("1809010021".equals(msg)) {
            uiHandler.sendEmptyMessage(101);
            // Several album-gone codes share deleteDialog, so however many failures arrive only
            // one exit dialog appears.
            runOnUiThread(() -> {
            if(deleteDialog==null){
                deleteDialog = DialogUtil.showIKnowDialogTwo(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.album_dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
            });
            return;
        } else if ("1809099999".equals(msg)) {
            uiHandler.sendEmptyMessage(101);
            runOnUiThread(() -> {
            if(deleteDialog==null) {
                deleteDialog = DialogUtil.showIKnowDialogTwo(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.album_dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
            });
            return;
        } else if ("1809010116".equals(msg)) {
            uiHandler.sendEmptyMessage(101);
            runOnUiThread(() -> {
            if(deleteDialog==null) {
                deleteDialog = DialogUtil.showIKnowDialogTwo(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.album_dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posting this code lets every instance subscribed to finishActivity close
                        // as well.
                        EventBus.getDefault().post("1809010116");
                        finish();
                    }
                });
            }
            });
            return;
        } else if ("1809012303".equals(msg)) {
            uiHandler.sendEmptyMessage(101);
            runOnUiThread(() -> {
            if(deleteDialog==null) {
                deleteDialog = DialogUtil.showIKnowDialogTwo(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.family_cloud_dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
            });
            return;
        }  else if ("1809111400".equals(msg)) {
            uiHandler.sendEmptyMessage(101);
            runOnUiThread(() -> {
            DialogUtil.showIKnowDialog(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.delete_two), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FamilyAlbumUploader.getInstance().getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                    finish();
                }
            });
            });
            return;
        } else if ("1809010041".equals(msg)) {
            uiHandler.sendEmptyMessage(101);
            runOnUiThread(() -> {
            // This dialog deletes the stored upload records of this album before closing the
            // screen.
            DialogUtil.showIKnowDialogOnly(PhoneAlbumDetailActivity.this, "退出通知", "哎呀，来晚一步，这个家庭删除啦，所有的回忆已随风飘去~", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FamilyAlbumUploader.getInstance().getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                    finish();
                }
            });
            });
            return;
        } else if("4006".equals(msg)
                || "1809111401".equals(msg)
                || "1809010032".equals(msg)
                || "1809010036".equals(msg)){
            // Token-related codes only show the login dialog and return, without showing the
            // footer.
            runOnUiThread(() -> {
            LogUtilsFile.d("showLoginDialogFormTokenFailure", "PhoneAlbumDetailActivity--loadFail");
            CommonUtil.showLoginDialogFormTokenFailure(this);
            });
            return;
        }else if("1809099999".equals(msg)){
            MessageHelper.showInfo(this, R.string.fail_and_retry);
        }else{
            MessageHelper.showInfo(this, R.string.fail_and_retry);
        }
        // Reached by "400", "404" and unmatched codes; the load-more footer becomes visible so a
        // later page can be retried.
        showHeaderAndFooter();
    }

    @Override
    public void getDonwLoadFileUrlSuccess(GetDownloadFileURLRsp rsp) {

    }


    @Override
    public void photoDeleteFal() {
        // A failed delete shows a toast and closes the deleting indicator.
        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_images_delete_fail, Toast.LENGTH_LONG);
        hideLoadingView();
    }


    @Override
    public void showLoadView() {
        loadingView.showLoading(getString(R.string.modify_photo_album_pictrue_downloading));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void shareContentSuccess(ContentShareRsp contentShareRsp) {
        // shareType, set before the request, picks the follow-up; any other value only closes the
        // loading view.
        hideLoadingView();
        switch (shareType) {
            case 1:
                // 微信邀请
                shareWechatLink(contentShareRsp);
                break;
            case 2:
                //预览二维码与名片
                sharePopup = showShareFriendPopup(contentShareRsp);
                break;
            default:
                break;
        }
    }

    private void shareWechatLink(ContentShareRsp contentShareRsp) {
        String linkUrl = contentShareRsp.getShareURL();
        if(!linkUrl.startsWith("http://")){
            linkUrl = "http://albumshare.example:2391/home/photoshare?shareID=";
        }else{
            linkUrl = linkUrl+"?shareID=";
        }
        linkUrl = linkUrl + contentShareRsp.getShareID() + "&source=androidApp";
        if (StringUtil.isEmpty(albumName)) {
            albumName = getResources().getString(R.string.default_album_name);
        }
        // The title combines the user's nickname and the album name, which falls back to the
        // default album name when empty.
        String title = CommonUtil.getNicKName() + "给你分享了《" + albumName + "》相册";
        String description = getResources().getString(R.string.modify_photo_album_invitation_wx_description1) + albumName + getResources().getString(R.string.modify_photo_album_invitation_wx_description2);
        String miniProgramPath = "/pages/show_share/show_share?shareID=" + contentShareRsp.getShareID() + "&source=androidApp";
        shareMiniProgram(linkUrl,miniProgramPath ,title, description);
    }


    private void shareMiniProgram(String linkUrl, String miniProgramPath, String title, String description){
        // The share waits for the first item's large thumbnail as a bitmap; if it never arrives,
        // no share happens and the loading view stays open.
        Glide.with(this)
                .asBitmap()
                .load(adapter.getContents().get(0).getContents().get(0).getBigthumbnailURL())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            hideLoadingView();
                            WxShareUtil.WxMiniProgramShare(BootApplication.getAppContext(),linkUrl, miniProgramPath ,title, description, bitmap);
                            Log.i(TAG,"onResourceReady: "+bitmap.getByteCount());
                        }
                    }
                });

    }

    @Override
    public void shareContentFailure(String errorMsg) {
        hideLoadingView();
        // This code means the family cloud is gone: the dialog closes the screen. Any other error
        // text is shown as a toast.
        if("1809012303".equals(errorMsg)){
            DialogUtil.createSingleDialog(PhoneAlbumDetailActivity.this,null,R.string.family_cloud,R.string.i_know,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }else{
            MessageHelper.showInfo(BootApplication.getAppContext(), errorMsg, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void showNotNetView() {
        // Handled in uiHandler case 102, which keeps or replaces the list depending on the cache.
        uiHandler.sendEmptyMessage(102);
    }



    @Override
    public void ShowPhotoDeleteing() {
        // Shown while a delete request runs; photoDeleteSuccess and photoDeleteFal close it.
        loadingView.showLoading(getString(R.string.modify_photo_album_images_deleteing));
    }

    @Override
    public void photoDeleteSuccess(DeleteContentInfoRsp rsp, List<String> contentIDs) {
        // A successful delete reloads page 1 so the removed item disappears.
        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_images_delete_succese, Toast.LENGTH_SHORT);
        hideLoadingView();
        refreshList();
    }

    @Override
    public void downloading() {

    }

    private FamilyCloudGuideView.OnGuideViewListener guideListener = new FamilyCloudGuideView.OnGuideViewListener() {
        @Override
        public void onFamilyNameClick() {

        }

        @Override
        public void onCreateAlbumClick() {

        }

        @Override
        public void onUploadClick() {

        }

        @Override
        public void onPlaySlideClick() {
            // The guide's slide-show action runs the same video check as the bottom button, then
            // reports the guide as closed.
            playSlideShow();
            EventBus.getDefault().post(new GuideViewMessageEvent("guide_view_closed"));
        }

        @Override
        public void onTVScreenClick() {

        }

        @Override
        public void onInviteClick() {
        }

        @Override
        public void onHideViewClick() {
            EventBus.getDefault().post(new GuideViewMessageEvent("guide_view_closed"));
        }

        @Override
        public void onShowAdvertAfterGuide() {

        }
    };

    @Override
    public void onLoadMore() {
        // Load-more runs only when more pages exist, the footer allows it and the list has items;
        // the page number grows before the query.
        if(!hasMore || !loadMoreFooter.canLoadMore() || adapter.getItemCount()<=0){
            return;
        }
        loadMoreFooter.setVisibility(View.VISIBLE);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
        pageNum++;
        // Later pages reuse the flush choice made by the last loadAlbum.
        loadContentPage(pageNum, pageSize,refreshing);
    }

    public void showEmptyView() {
        // The empty state keeps the bottom bar but hides the load-more footer and marks the header
        // as not loaded.
        noInternetLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.VISIBLE);
        hideHeaderAndFooter();
        headerLoaded = false;
        showFestivalHeader();
    }

    private void showFestivalHeader() {
        if(!hasVideoContent()) {
        }
    }

    private void showLoadError() {
        // During an upload the offline layout is not shown so the progress stays in view; the
        // actions are disabled either way.
        if(!uploadInProgress){
            albumHeaderView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        }
        hideHeaderAndFooter();
        setOperationEnabled(false);
        setVideoPlayEnabled(false);
    }

    private void showFestivalLayout() {
        festivalHeader.setVisibility(View.VISIBLE);
    }

    private void setHeader(boolean isHeaderLoader) {
        // Called after content arrives: it restores the header and bottom bar outside
        // cover-picking mode.
        noInternetLayout.setVisibility(View.GONE);
        if(!isModifyMode()){
            bottomView.setVisibility(View.VISIBLE);
            albumHeaderView.setVisibility(View.VISIBLE);
        }else{
            bottomView.setVisibility(View.GONE);
        }
        if(albumInfo!=null){
            // Only theme 1 albums mark the adapter and load the global festival list, and that
            // list is fetched only while its map is empty.
            boolean themeAlbum = albumInfo.getTheme() == 1;
            adapter.setThemeAlbum(themeAlbum);
            if (albumInfo.getTheme() == 1) {
                if (FestivalUtils.isNormalFestivalMapEmpty()) {
                    festivalPresenter.getGloblaFestival(this, "");
                }
            } else {
                festivalHeader.setVisibility(View.GONE);
            }
            // A banner already shown by the festival response is shown again after the header is
            // rebuilt.
            if(festivalBannerShown){
                showFestivalLayout();
            }
        }
    }

    /**
     * Set when a festival message is placed in the banner, so setHeader shows it again later.
     */
    private boolean festivalBannerShown=false;

    public void hideEmptyView() {
        // Leaves the empty state: the footer shows and the header counts as loaded; the bottom bar
        // stays hidden in cover-picking mode.
        noInternetLayout.setVisibility(View.GONE);
        if(isModifyMode()){
            bottomView.setVisibility(View.GONE);
        }else{
            bottomView.setVisibility(View.VISIBLE);
        }
        showHeaderAndFooter();
        headerLoaded=true;
        showFestivalHeader();
    }

    public void showHeaderAndFooter() {
        // Only the load-more footer is touched, and only when its visibility actually changes.
        View footer = mIRecyclerView.getLoadMoreFooterView();
        if (footer.getVisibility() != View.VISIBLE) {
            footer.setVisibility(View.VISIBLE);
        }
    }

    public void hideHeaderAndFooter() {
        View footer = mIRecyclerView.getLoadMoreFooterView();
        if (footer.getVisibility() != View.GONE) {
            footer.setVisibility(View.GONE);
        }
    }

    private boolean hasMorePages(int offset, int pageNum) {
        // The 50 must match pageSize. With the field pageNum 2, a presenter value of 30 and an
        // offset of 81, 50 + 30 = 80 is less than 81, so more pages exist; with an offset of 80
        // they do not.
        return (this.pageNum - 1) * 50 + pageNum < offset;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh also asks for the album's festival info again before page 1 reloads.
        festivalPresenter.getThemeFestival(PhoneAlbumDetailActivity.this, albumInfo.getPhotoID());
        if(albumInfo!=null){
            refreshList();
        }else{
            albumDetailPresenter.queryAlbumCloud(albumInfo.getCloudID(), albumInfo.getPhotoID(), 1);
        }
    }



    private void refreshList() {
        // A reload consumes the new-content banner: it is hidden and the stored messages are
        // marked read.
        if(floatView!=null && floatView.getVisibility()==View.VISIBLE) {
            floatView.setVisibility(View.GONE);
            albumDetailPresenter.updateReadState(msgList);
        }
        loadMoreFooter.setVisibility(View.VISIBLE);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        // Every reload starts again from page 1 with the saved flush choice.
        pageNum=1;
        loadedPageSize=pageSize;
        loadContentPage(pageNum, pageSize,refreshing);
    }

    public CommonAccountInfo getCreater() {
        // Returns the account of the first member flagged as creator, or null when the list is
        // missing, empty or has no creator.
        if (photoMembers == null || photoMembers.size() == 0) {
            return null;
        }
        for (PhotoMember photoMember : photoMembers) {
            if (photoMember.isCreater()) {
                return photoMember.getCommonAccountInfo();
            }
        }
        return null;
    }



    @Override
    public void queryMembersSuccess(ArrayList<PhotoMember> photoMembers) {
        // A null response clears the field to null; otherwise the existing list is refilled, so
        // references to it stay valid.
        if(photoMembers == null) {
            this.photoMembers = null;
        } else {
            this.photoMembers.clear();
            this.photoMembers.addAll(photoMembers);
        }
        // The creator sign, the album's count and the owner's avatar and sign are all updated from
        // this same list before the adapter shows it.
        updateCreatorSign(photoMembers);
        updatePhotoCount(photoMembers);
        updateOwnerInfo(photoMembers);
        memberAdapter.setAlbumMembers(photoMembers);
        memberAdapter.notifyDataSetChanged();
    }

    private void showGuideView() {
        // The preference is set before the view is added, so the guide is marked as seen even if
        // adding it fails.
        SharedPrefManager.putBoolean("album_detail_guide_view_status_v1.4", true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = getLayoutInflater().inflate(R.layout.phone_album_detail_guide_view, null);
                TextView saveTV = (TextView) view.findViewById(R.id.tv_hide_guide);
                saveTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hide button removes the full-screen guide from the window manager.
                        windowManager.removeView(view);
                    }
                });

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = 2;
                params.format = 1;
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.width = ScreenUtils.getScreenWidth(PhoneAlbumDetailActivity.this);
                params.height = ScreenUtils.getScreenHeight(PhoneAlbumDetailActivity.this);
                windowManager.addView(view, params);
            }
        });
    }

    private void updateCreatorSign(ArrayList<PhotoMember> photoMembers) {
        // Cleared first, so a list without a creator leaves an empty sign.
        creatorSign = "";
        if (photoMembers == null || photoMembers.size() == 0) {
            return;
        }
        for (PhotoMember photoMember : photoMembers) {
            if (photoMember.isCreater()) {
                creatorSign = photoMember.getSign();
                return;
            }
        }
    }

    @Override
    public void queryMembersFail(String msg) {
        TvLogger.d("queryMembersFail=" +msg);
        // A token error shows the login dialog; any other error shows a generic retry toast.
        if ("4006".equals(msg)) {
            LogUtilsFile.d("showLoginDialogFormTokenFailure", "PhoneAlbumDetailActivity--queryMembersFail");
            CommonUtil.showLoginDialogFormTokenFailure(this);
        } else {
            MessageHelper.showInfo(BootApplication.getInstance(), "查询失败，请稍后再试!", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void queryCloudMember(QueryCloudMemberRsp queryCloudMemberRsp) {
    }

    private void updatePhotoCount(ArrayList<PhotoMember> photoMembers) {
        if (albumInfo == null || photoMembers == null) {
            return;
        }
        // The stored count must be a number string; when it differs from the member list size, the
        // member count replaces it, so "12" with 3 members becomes "3".
        String count = albumInfo.getPhotoNumberCount();
        if (StringUtil.isEmpty(count)) {
            return;
        }
        int albumCount = Integer.parseInt(count);
        int memberPhotoCount = photoMembers.size();
        if (albumCount != memberPhotoCount) {
            albumInfo.setPhotoNumberCount("" + memberPhotoCount);
        }
    }

    private void updateOwnerInfo(ArrayList<PhotoMember> photoMembers) {
        if(albumInfo == null || photoMembers == null) {
            return;
        }
        // 用成员列表中相册创建者的信息更新头像和签名
        String account = albumInfo.getCommonAccountInfo().getAccount();
        for (PhotoMember photoMember : photoMembers) {
            String member = photoMember.getCommonAccountInfo().getAccount();
            if(account.equals(member)) {
                albumInfo.setUserImageURL(photoMember.getUserImageURL());
                albumInfo.setSign(photoMember.getSign());
                break;
            }
        }
    }


    private FestivalPresenter festivalPresenter;
    private RelativeLayout drainageLayout;

    @Override
    public void onQueryThemeFestivalSuccess(QueryThemeFestivalInfoRsp themeFestivalInfoRsp) {
        if (themeFestivalInfoRsp == null) {
            return;
        }
        // Without a theme date only theme 1 albums react: the creator sees the set-date prompt,
        // other members see the stored banner message if there is one, and the banner is hidden
        // otherwise.
        if (TextUtils.isEmpty(themeFestivalInfoRsp.getThemeDate())) {
            if (albumInfo == null) {
                return;
            }
            String festivalBannerMessage = FestivalUtils.getThemeAlbumBannerMessage(albumInfo.getPhotoID());
            if (albumInfo.getTheme() == 1) {
                if (albumInfo.getCommonAccountInfo().getAccount().equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                    showFestivalBanner();
                } else if (!TextUtils.isEmpty(festivalBannerMessage)) {
                    festivalBannerShown=true;
                    festivalMessageText.setText(festivalBannerMessage);
                    int rdId = 0;
                    if (themeFestivalInfoRsp != null) {
                        String resultCode = themeFestivalInfoRsp.getResult().getResultCode();
                        // Result code "0" picks the background from the returned festival type;
                        // any other code uses the drawable for type -1.
                        if( "0".equals(resultCode)){
                            int festivalType = themeFestivalInfoRsp.getFestivalType();
                            rdId =  FestivalUtils.getFestivalDrawableIdByFestivalType(festivalType);
                            festivalHeader.setBackgroundResource(rdId);
                        }else{
                            festivalHeader.setBackgroundResource(FestivalUtils.getFestivalDrawableIdByFestivalType(-1));
                        }
                    }
                } else {
                    hideFestivalBanner();
                }
            }
        } else if (albumInfo != null && albumInfo.getTheme() == 1) {
            String festivalBannerMessage = FestivalUtils.getThemeAlbumBannerMessage(albumInfo.getPhotoID());
            if (TextUtils.isEmpty(festivalBannerMessage)) {
                hideFestivalBanner();
            } else {
                adapter.notifyDataSetChanged();
                festivalBannerShown=true;
                if (festivalHeader.getChildAt(1) != null) {
                    festivalHeader.getChildAt(1).setVisibility(View.GONE);
                }
                festivalMessageText.setText(festivalBannerMessage);
                int rdId = 0;
                if (themeFestivalInfoRsp != null) {
                    String resultCode = themeFestivalInfoRsp.getResult().getResultCode();
                    if( "0".equals(resultCode)){
                        int festivalType = themeFestivalInfoRsp.getFestivalType();
                        rdId =  FestivalUtils.getFestivalDrawableIdByFestivalType(festivalType);
                        festivalHeader.setBackgroundResource(rdId);
                    }else{
                        festivalHeader.setBackgroundResource(FestivalUtils.getFestivalDrawableIdByFestivalType(-1));
                    }
                }
            }
        }
    }

    @Override
    public void onQueryThemeFestivalFailed() {
    }

    @Override
    public void onQueryNormalFestivalSuccess() {
        // Stores today's date as yyyyMMdd when the global festival list arrives, then loads this
        // album's festival banner.
        SharedPrefManager.putString("NORMAL_FESTIVAL_DATE", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        loadThemeFestival();
    }

    @Override
    public void refreshNodeCountSuccess(int nodeCount) {
        // The new count becomes the header's photo count string. For a photo type of 1 it also
        // updates BackUpUtils.mAlreadyBackup.
        photoCount =String.valueOf(nodeCount);
        if(albumInfo.getPhotoType().intValue()==1){
            BackUpUtils.mAlreadyBackup = nodeCount;
        }
        Log.v("countdev","hasAlbum-setTitle-tvCount："+nodeCount);
        refreshAlbumTitle();

    }

    private boolean privacySpace;

    private void loadCloudMembers(){
        // Reads the first 100 members of the current family cloud and stores the signed-in user's
        // cloud nickname; failures are only logged.
        memberManagerModel = new MemberManagerModel();
        String familyCloudID = CommonUtil.getFamilyCloud().getCloudID();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(100);
        memberManagerModel.queryCloudMember(familyCloudID, 0, pageInfo, new RxSubscribeWithCommonHandler(PhoneAlbumDetailActivity.this) {
            @Override
            protected void _onNext(Object object) {
                handleMemberRsp((QueryCloudMemberRsp)object);
            }

            @Override
            protected void _onError(String message) {
                TvLogger.d(message);
            }

            protected void handleMemberRsp(QueryCloudMemberRsp queryPhotoMemberRsp) {
                if (queryPhotoMemberRsp != null) {
                    Result result = queryPhotoMemberRsp.getResult();
                    // A result code other than "0", or a null response, is passed to _onError,
                    // which only logs it.
                    if (result != null && result.getResultCode().equals("0")) {
                        List<CloudMember> cloudMembers = queryPhotoMemberRsp.getCloudMemberList();
                        for(CloudMember cloudMember : cloudMembers){
                            if (cloudMember.getCommonAccountInfo().account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                                Log.i("获取到的nickName为",cloudMember.getCloudNickName());
                                SharedPrefManager.putString("user_family_name", cloudMember.getCloudNickName());
                            }
                        }
                    }else{
                        _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                    }
                } else {
                    _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTransferingCountEvent(UpdateNotifyEvent event){
        TvLogger.d("PhoneAlbumDetailActivity","onTransferingCountEvent");
        // Message types 0, 1 and 2 refresh the transfer badge. Type 0 with status 5, photo type
        // "1" and a network connection also reloads the list.
        if(event.msgType == 0
                || event.msgType == 1
                || event.msgType == 2) {
            refreshTransferBadge();
        }
        if(event.msgType == 0
                && event.progress!=null
                && event.progress.status == 5
                && "1".equals(event.progress.photoType)
                && NetworkUtil.checkNetwork(this)){
            refreshList();
        }
    }

    private MemberManagerModel memberManagerModel;

    private void refreshTransferBadge(){
    }

    private void confirmDeleteContent(){
        // Works only on the long-pressed item. Delete rights are the same as in the menu: album
        // creator or the item's modifier.
        if(selectedContent==null){
            return;
        }
        String message ;
        boolean canDelete = false;
        if(CommonUtil.getCommonAccountInfo().getAccount().equals(albumInfo.getCommonAccountInfo().getAccount())
        || CommonUtil.getCommonAccountInfo().getAccount().equals(selectedContent.modifier)){
        	canDelete = true;
        }else{
        	canDelete = false;
        }
        // Both texts speak of one photo because a single item is handled; without rights the
        // dialog explains the rule instead of confirming.
        String title=canDelete ? "确定删除" + 1 + "张照片":"无法删除";
        message=canDelete?"您只能删除自己上传的"+1+"张相片,家庭创建者才能删除其他成员的分享哦":"您只能删除自己上传的相片,家庭创建者才能删除其他成员的分享哦";
        DelectConfirmDialog deleteContentDialog = new DelectConfirmDialog(this,R.style.CustomDialog);
        deleteContentDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelectedContent();
                deleteContentDialog.dismiss();
            }
        });
        deleteContentDialog.setCanceledOnTouchOutside(false);
        deleteContentDialog.setTitle(title);
        deleteContentDialog.setMsg(message);
        deleteContentDialog.setIsOntherUpload(!canDelete);
        deleteContentDialog.show();
    }

    private void deleteSelectedContent() {
        if(selectedContent!=null){
            List<String> idList = new ArrayList<>();
            idList.add(selectedContent.getContentID());
            // The catalog path is a fixed prefix followed by the album's photo id.
            String currentCatalogID = "00019700101000000001/00019700101000000085/" + albumInfo.getPhotoID();
            String cloudID = albumInfo.getCloudID();
            selectPicturePresenter.deleteContents(idList,currentCatalogID,cloudID,true);
        }
    }

    /**
     * 单张下载
     * */
    private void startDownload() {
        // Runs only when the storage permission is present; otherwise the request made here
        // resumes the download on grant through pendingDownload.
        if ((selectedContent != null ||albumInfo!=null) && !checkPermissionsFor(READ_EXTERNAL_STORAG_CODE)) {
            if (!NetworkUtil.checkNetwork(PhoneAlbumDetailActivity.this)) {
                showNotNetView();
                return;
            }
            int newntWorkStatus=NetworkUtils.getNetWorkState(this);
            // On mobile data the first download asks for permission and stores the answer; later
            // downloads, or any other network, go straight to doDownload.
            if(newntWorkStatus==0){
                if (!SharedPrefManager.getBoolean("download_setting_flag", false)) {
                    DialogUtil.createPhoneCustomDialog(PhoneAlbumDetailActivity.this,getResources().getString(R.string.cozy_note),getResources().getString(R.string.cozy_note_download_content),R.string.allow_download,new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPrefManager.putBoolean("download_setting_flag", true);
                            doDownload();
                        }
                    },R.string.picture_cancel,clearMediaListener).show();
                    return;
                }else{
                    doDownload();
                }
            }else{
                doDownload();
            }
        }
    }

    private void doDownload() {
        // Builds one download request for the long-pressed item with its id, album path, name,
        // thumbnail and size, and queues it in the picture folder.
        CustomToast.show(this, getResources().getString(R.string.modify_photo_album_start_download), R.drawable.filemusic_ic_downloading);
        configDownloadPath();//配置下载路径
        if (CommonUtil.isNetWorkConnected(getApplicationContext())) {
            List<GetDownloadFileURLReq> getDownloadFileURLReqs = new ArrayList<GetDownloadFileURLReq>();
            GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
            getDownloadFileURLReq.setContentID(selectedContent.getContentID());
            getDownloadFileURLReq.setCloudID(albumInfo.getCloudID());
            getDownloadFileURLReq.setPath(Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID());
            getDownloadFileURLReq.setContentName(selectedContent.getContentName());
            getDownloadFileURLReq.setThumbUrl(selectedContent.getThumbnailURL());
            getDownloadFileURLReq.setCloudType(1);
            getDownloadFileURLReq.setCatalogType(1);
            getDownloadFileURLReq.contentSize = selectedContent.getContentSize();
            getDownloadFileURLReqs.add(getDownloadFileURLReq);
            if (getDownloadFileURLReqs.size() > 0) {
                DownLoadUtils.getInstance().addDownTask(getDownloadFileURLReqs, DownLoadUtils.PICTURE_PATH);  //  开启下载
            }
        }
    }

    private void configDownloadPath(){
        // Downloads go to a folder under external storage using 3 threads; build() is called for
        // its effect and the result is not kept here.
        String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/HeJiaXiangCe/Picture"; //本地文件路径
        new DownLoadConfig.Builder()
                .setThreadCount(3)//配置线程数
                .setSaveFilePath(downloadPath + "/")
                .build();
    }

    public PopupWindow showSelectPopupWindow() {
        // Offers adding the long-pressed item to another album or to a device; the popup returned
        // must be stored in sharePopup so dismissSharePopup can close it.
        View view = LayoutInflater.from(PhoneAlbumDetailActivity.this).inflate(R.layout.select_addto_dialog, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_add_to_album).setOnClickListener(new SelectAddToListener());
        view.findViewById(R.id.tv_add_to_device).setOnClickListener(new SelectAddToListener());
        view.findViewById(R.id.tv_cancel).setOnClickListener(new SelectAddToListener());
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.setOnDismissListener(() -> {
            setBackgroundAlpha(1f); //恢复屏幕透明度
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return popupWindow;
    }

    public class SelectAddToListener implements View.OnClickListener{
        /**
         * Each choice starts its screen first and then closes the popup.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_add_to_album:
                    addToOtherAlbum();
                    dismissSharePopup();
                    break;
                case R.id.tv_add_to_device:
                    addToDevice();
                    dismissSharePopup();
                    break;
                case R.id.tv_cancel:
                    dismissSharePopup();
                    break;
                default:
                    break;
            }
        }
    }

    private void dismissSharePopup() {
        // Closes the popup stored in sharePopup and also restores the window opacity directly.
        sharePopup.dismiss();
        setBackgroundAlpha(1f);
    }

    /**
     * 添加到其它相册
     */
    private void addToOtherAlbum() {
        // Sends the single item's id and the album's catalog path; the target screen's result
        // comes back under START_ADD_CODE.
        if(selectedContent!=null||albumInfo!=null){
            ArrayList<String> idList = new ArrayList<>();
            idList.add(selectedContent.getContentID());
            String currentCatalogID = "00019700101000000001/00019700101000000085/" + albumInfo.getPhotoID();
            Intent data = new Intent(PhoneAlbumDetailActivity.this, AddToOtherAlbumAcivity.class);
            data.putExtra("album_info", albumInfo);
            data.putExtra("catalog_id", currentCatalogID);
            data.putStringArrayListExtra("content_list", idList);
            startActivityForResult(data, START_ADD_CODE);
        }

    }

    /**
     * 添加到设备
     */
    private void addToDevice() {
        // Requires an open cloud connection; the selection is passed through the shared cache,
        // which is emptied and then given just this item.
        if((selectedContent!=null||albumInfo!=null) && CommonUtil.cloudConnOpened(this)){
            AlbumDetaiCache.getInstance().clearSelectedContentInfoList();
            Intent data = new Intent();
            data.setClass(PhoneAlbumDetailActivity.this, AddToDeviceActivity.class);
            data.putExtra("CLOUD_PATH", Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID());
            data.putExtra("CLOUD_ID", albumInfo.getCloudID());
            data.putExtra("FILE_TYPE", 1);
            AlbumDetaiCache.getInstance().addSelectedContentInfoList(selectedContent);
            startActivityForResult(data, START_ADD_CODE);
        }
    }

    private void showSortPopup(View view) {
        // The sort menu is disabled while the album has no content, following setOperationEnabled.
        XPopup.setShadowBgColor(Color.parseColor("#33000000"));
        new XPopup.Builder(this).atView(view).asCustom(
                new CustomAttachPopup(this)
                .setOffsetXAndY(0,10)
                .setTitle("排序方式")
                .setChecked(orderByType)
                .setEnable(enable)
                .setStringData(new String[]{"按上传时间","按拍摄时间"}, new int[]{R.drawable.pop_ic_upload_time,R.drawable.pop_ic_take_picture_time})
                .setOnSelectListener( new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // orderByType：5 按上传时间，4 按拍摄时间
                switch (position){
                    case 0:
                        // Choosing the order already active does nothing; a switch is logged,
                        // saved for this account, cloud and album, and the list reloads with the
                        // spinner.
                        if(orderByType==4){
                            LogUploadUtils.recordAlbumSwitchSortLog(getApplicationContext());
                            orderByType=5;
                            albumDetailPresenter.saveOrderByType(CommonUtil.getCommonAccountInfo().getAccount(), albumInfo.getCloudID(), albumInfo.getPhotoID(), orderByType);
                            loadAlbum(false,true);
                        }
                        break;
                    case 1:
                        if(orderByType==5){
                            LogUploadUtils.recordAlbumSwitchSortLog(getApplicationContext());
                            orderByType=4;
                            albumDetailPresenter.saveOrderByType(CommonUtil.getCommonAccountInfo().getAccount(), albumInfo.getCloudID(), albumInfo.getPhotoID(), orderByType);
                            loadAlbum(false,true);
                        }
                        break;
                    default:
                        break;
                }
            }
        })).show();
    }

    /**
     * Last value passed to setOperationEnabled; the sort popup reads it to enable or disable its
     * entries.
     */
    private boolean enable;
    private void setOperationEnabled(boolean enable){
        // Batch manage, share and more are enabled together and drawn at half opacity when
        // disabled.
        this.enable = enable;
        actBatchManagerLl.setEnabled(enable);
        actAlbumShareLl.setEnabled(enable);
        actMoreLl.setEnabled(enable);
        if(enable){
            ivBatchManager.setAlpha(1f);
            actBatchManagerText.setAlpha(1f);
            ivShare.setAlpha(1f);
            actAlbumShareText.setAlpha(1f);
            ivMore.setAlpha(1f);
            actMoreText.setAlpha(1f);
        }else{
            ivBatchManager.setAlpha(0.5f);
            actBatchManagerText.setAlpha(0.5f);
            ivShare.setAlpha(0.5f);
            actAlbumShareText.setAlpha(0.5f);
            ivMore.setAlpha(0.5f);
            actMoreText.setAlpha(0.5f);
        }
    }

    private void setVideoPlayEnabled(boolean enable){
        // The slide-show action has its own switch, driven by whether the loaded list contains a
        // video.
        actVideoPlayLl.setEnabled(enable);
        actVideoPlayText.setEnabled(enable);
        if(enable){
            ivVideoPlay.setAlpha(1f);
            actVideoPlayText.setAlpha(1f);
        }else{
            ivVideoPlay.setAlpha(0.5f);
            actVideoPlayText.setAlpha(0.5f);
        }
    }

    @Override
    public void showFail() {
        // A failure to share or open the album content shows a dialog that closes the screen.
        hideLoadingView();
        DialogUtil.showIKnowDialogTwo(PhoneAlbumDetailActivity.this, "退出通知", getResources().getString(R.string.album_not_exist_no_share), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(String msg){
        // Receives every String posted on EventBus and closes only on these two codes, one of
        // which loadFail posts itself.
        if("1809010116".equals(msg)||
                "1809012303".equals(msg)){
            finish();
        }
    }

}
