/*
 * Shows the photos and videos of one album in a full-screen pager and lets the user star, comment
 * on, describe, share, download, view in original size, delete or cast the item on screen.
 * beforeInitView reads the album items from the shared caches and flattens them into contentList.
 * initView builds the views and popups, and afterInitView attaches the adapter and loads the
 * starting item. bindListener makes every page change repeat that per-item refresh. Server work
 * goes through three presenters whose results return through the view callbacks in this class, and
 * currentIndex, contentList and the static casting flags are the state nearly every handler reads.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.download.DownLoadConfig;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quavirix.library.KeyboardListener;
import com.quavirix.library.KeyboardManager;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.PreviewFragmentAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumDetailDataBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommentSummary;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import com.chinamobile.mcloudtv.bean.net.common.VoteSummary;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CommentPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.ContentShareContract;
import com.chinamobile.mcloudtv.phone.customview.AIScreenPopWindows;
import com.chinamobile.mcloudtv.phone.customview.CommentsPictureWindow;
import com.chinamobile.mcloudtv.phone.customview.CustomConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.DelectConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.DescEditDialog;
import com.chinamobile.mcloudtv.phone.customview.FamilyCloudGuideView;
import com.chinamobile.mcloudtv.phone.customview.PhoneAlbumDeleteCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.PreviewPictureMenuWindow;
import com.chinamobile.mcloudtv.phone.customview.PreviewPictureWindow;
import com.chinamobile.mcloudtv.phone.customview.ShareDialog;
import com.chinamobile.mcloudtv.phone.customview.progressBarView.CircleProgressBar;
import com.chinamobile.mcloudtv.phone.emoji.DisplayRules;
import com.chinamobile.mcloudtv.phone.emoji.Emojicon;
import com.chinamobile.mcloudtv.phone.emoji.Faceicon;
import com.chinamobile.mcloudtv.phone.emoji.OnOperationListener;
import com.chinamobile.mcloudtv.phone.presenter.CheckPicturePresenter;
import com.chinamobile.mcloudtv.phone.presenter.ContentSharePresenter;
import com.chinamobile.mcloudtv.phone.presenter.SelectAlbumApplyPresenter;
import com.chinamobile.mcloudtv.phone.umeng.model.Defaultcontent;
import com.chinamobile.mcloudtv.phone.util.BitmapUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FestivalUtils;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.phone.util.LeCast;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.phone.util.WxShareUtil;
import com.chinamobile.mcloudtv.phone.view.CheckPictureView;
import com.chinamobile.mcloudtv.phone.view.PreviewViewPager;
import com.chinamobile.mcloudtv.phone.view.SelectAlbumApplyView;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.service.GuideViewMessageEvent;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.EditTextUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StorageUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.download.ProgressListener;
import com.chinamobile.mcloudtv.view.VoteDetailBottomDialog;
import com.chinamobile.mcloudtv.view.zoomable.ZoomableDraweeView;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for CheckPicturePresenter, ContentSharePresenter and SelectAlbumApplyPresenter,
 * as the pager adapter's item-click listener and as the menu popup's dismiss listener. Most user
 * events and network results therefore land in methods of this one class and change its fields.
 * Almost every handler reads the item at currentIndex, so that index must always be a valid
 * position in contentList and pagerAdapter.images.
 */
public class CheckPictureActivity extends BasePhoneActivity implements PopupWindow.OnDismissListener,
        PreviewFragmentAdapter.OnItemClickListener, ContentShareContract.View, CheckPictureView {
    /**
     * Intent extra keys. PHOTO_POSITION gives the starting page, defaulting to 0. SELECT_COVER
     * makes fillContentList skip videos. FROM_MOVIE_ALBUM takes the items from the movie cache and
     * hides comments, stars, add and more. When FROM_MOVIE_ALBUM is set, delete and download use
     * the cloud movie path, and download uses catalog type 5.
     */
    public static final String DELETE_PHOTO = "delete_photo";
    public static final String PHOTO_IMAGES = "photo_images";
    public static final String PHOTO_POSITION = "photo_position";
    public static final String SELECT_COVER = "select_cover";
    public static final String ALBUM_DETAIL_CACHE = "album_detail_cache";
    // 来自电影的跳转
    public static final String FROM_MOVIE_ALBUM = "from_movie_album";
    public static final String TV_DRAINAGE = "drainage";
    /**
     * The request codes below are passed to PermissionUtil and matched again in
     * onRequestPermissionsResult. Each one resumes the action that was waiting for storage access:
     * download, the share menu, QQ Zone or QQ.
     */
    public static final int TO_VIDEO_REQUESTCODE = 123;
    public static final int SHARE_READ_EXTERNAL_STORAG_CODE = 110;
    public static final int QQ_ZONE_PERMISSION_CODE = 120;
    public static final int QQ_FRIEND_PERMISSION_CODE = 130;
    public static final int READ_EXTERNAL_STORAG_CODE = 100;
    /**
     * Message codes for aiHandler. AI_SCREEN_PORT is posted with a 500 ms delay by startAiScreen
     * and casts the current item. The other three only show a toast or close the cast popup.
     */
    public static final int DISSMISS_POP_WIN = 2;
    public static final int AI_SCREEN_PORT = 888;
    public static final int AI_CANCEL_SCREEN_SUCCESS = 1;
    public static final int AI_CANCEL_SCREEN_FAILURE = -1;
    /**
     * Static casting flags shared by every instance of this activity. Casting counts as live only
     * when all three are true. The LeCast listeners set IS_CONNECTED and IS_PLAY, and onDestroy
     * and stopAiScreen clear all three.
     */
    public static boolean IS_AI_MODE = false;
    public static boolean IS_CONNECTED = false;
    public static boolean IS_PLAY = false;
    private static final String TAG = "CheckPictureActivity";
    /**
     * Static, and reassigned each time openSoftKeyboard runs.
     */
    private static InputMethodManager inputMethodManager;
    public LeCast leCast;
    /**
     * Refilled by initSharePlatforms in the fixed order WeChat, Moments, QQ, QQ Zone. The share
     * handlers read it by position 0 to 3, so that order and those indexes must change together.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
    /**
     * Receives the result of applyPresenter.contentReView. The boolean is true for a comment and
     * false for a description, so a passed review goes on to sendComment or submitDescription.
     * Nothing is sent to the server until this callback fires.
     */
    SelectAlbumApplyView applyView = new SelectAlbumApplyView() {
        @Override
        public void contentReViewSuc(boolean getData) {
            if (getData) {
                sendComment();
            } else {
                submitDescription();
            }

        }

        @Override
        public void contentReviewFail(boolean getData) {
            // When a description review fails, descEdit is rolled back to the text saved in
            // content. This only happens if the user is still on the page that was edited, as
            // recorded in descIndex. On another page the saved text is left untouched.
            if (!getData) {
                if (currentIndex == descIndex) {
                    descEdit.setText(content);
                    content = "";
                }
            }
            MessageHelper.showInfo(CheckPictureActivity.this, R.string.video_net_error, Toast.LENGTH_LONG);
            loadingView.hideLoading();
        }

        @Override
        public void showLoadingView() {

        }

        @Override
        public void hideLoadingView() {
            loadingView.hideLoading();
        }
    };
    private AlbumInfo albumInfo;
    private AlbumLoadingView loadingView;
    private RelativeLayout mTitleBar;
    private PreviewViewPager previewPager;
    private int currentIndex;
    private PreviewFragmentAdapter pagerAdapter;
    private View commentsRoot;
    private EditText commentsEdit;
    private ImageView starImage;
    private TextView starCountText;
    private TextView commentCountText;
    private PreviewPictureWindow previewWindow;
    private PreviewPictureMenuWindow menuWindow;
    private CheckPicturePresenter presenter;
    private ContentInfo currentContent;
    private ContentSharePresenter sharePresenter;
    private View bottomBar;
    private ShareDialog shareDialog;

    private UMWeb webShareMedia;
    private List<ContentInfo> contentList = new ArrayList<>();
    private EditText popupEditText;
    private KeyboardManager keyboardManager;
    private EditText commentEditText;
    private boolean inputRequested;
    private boolean keyboardVisible;
    private RelativeLayout moreRl;
    private String hintText;
    private SpannedString hintSpanned;
    private Button commentSendButton;
    private RelativeLayout unusedLayout;
    private TextView drainageHowToUse;
    private TextView drainageHideButton;
    private ArrayList<AlbumDetailItem> albumItems;
    private WindowManager windowManager;
    private View drainageOverlay;
    private UMImage shareImage;
    private String catalogId;
    private EditText descEdit;
    private DescEditDialog descDialog;
    private TextView sendDescButton;
    private EditText descDialogEdit;
    private TextView titleText;
    private PopupWindow currentPopup;
    private ImageView shareIcon;
    private ImageView descIcon;
    private Rect hitRect;
    private int spareCount;
    private boolean canManage = false;
    private boolean isStarred = false;
    private boolean barsVisible = true;
    private boolean selectCoverMode = false;
    private int shareType;// 1微信好友分享2朋友圈分享
    private PhoneAlbumDeleteCustomDialog albumDeleteDialog;
    private boolean isOwner;
    private RelativeLayout deleteRl;
    private ImageView deleteIcon;
    private RelativeLayout shareRl;
    private String cachePath;
    private LinearLayout shareLayout;
    private CommentsPictureWindow commentsWindow;
    private SelectAlbumApplyPresenter applyPresenter;
    /**
     * Umeng share callback. Each successful platform logs a share event with channel 1 for WeChat,
     * 2 for Moments, 3 for QQ or 4 for QQ Zone. logShareEvent reads currentContent and albumInfo,
     * so both must still describe the shared item when the callback returns.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtilsFile.e("debug_user", "回调" + platform);
            switch (platform) {
                case WEIXIN:
                    logShareEvent(1);
                    LogUtilsFile.e("debug_user", "微信回调");
                    MessageHelper.showInfo(CheckPictureActivity.this,
                            getResources().getString(R.string.picture_share_success),
                            Toast.LENGTH_SHORT);
                    break;

                case WEIXIN_CIRCLE:
                    logShareEvent(2);
                    MessageHelper.showInfo(CheckPictureActivity.this,
                            getResources().getString(R.string.picture_share_success),
                            Toast.LENGTH_SHORT);
                    break;

                case QQ:
                    logShareEvent(3);
                    MessageHelper.showInfo(CheckPictureActivity.this,
                            getResources().getString(R.string.picture_share_success),
                            Toast.LENGTH_SHORT);
                    break;

                case QZONE:
                    logShareEvent(4);
                    MessageHelper.showInfo(CheckPictureActivity.this,
                            getResources().getString(R.string.picture_share_success),
                            Toast.LENGTH_SHORT);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Matches on the enum's name string. Both WeChat targets append the same platform word
            // to the error text, and any other platform gets the generic message.
            if (platform.toString().equals("WEIXIN")) {
                MessageHelper.showInfo(BootApplication.getInstance(),
                        getResources().getString(R.string.share_error) + "微信", Toast.LENGTH_LONG);
            } else if (platform.toString().equals("WEIXIN_CIRCLE")) {
                MessageHelper.showInfo(BootApplication.getInstance(),
                        getResources().getString(R.string.share_error) + "微信", Toast.LENGTH_LONG);
            } else if (platform.toString().equals("QQ")) {
                MessageHelper.showInfo(BootApplication.getInstance(),
                        getResources().getString(R.string.share_error) + "QQ", Toast.LENGTH_LONG);
            } else if (platform.toString().equals("QZONE")) {
                MessageHelper.showInfo(BootApplication.getInstance(),
                        getResources().getString(R.string.share_error) + "QQ空间",
                        Toast.LENGTH_LONG);
            } else {
                MessageHelper.showInfo(BootApplication.getInstance(),
                        getResources().getString(R.string.share_error_other), Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * Counts shown on the bottom bar. refreshCurrentContent resets them to 0 for each item. Server
     * replies then overwrite them, and star or comment actions change them locally by one.
     */
    private int mCommentCount = 0;
    private int starCount = 0;
    private PhoneCustomDialog disclaimerDialog;
    /**
     * Does nothing, so the cancel button of the mobile-data dialog only closes the dialog and no
     * download starts.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface
            .OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    /**
     * Main-thread handler that orders casting actions. AI_SCREEN_PORT casts the big thumbnail of
     * whichever page is selected when the delayed message runs, not the page that posted it. An
     * item without a big thumbnail shows a transcoding notice instead.
     */
    private Handler aiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AI_SCREEN_PORT == msg.what) {
                TvLogger.v("cast_debug", "start_screen");
                if (!StringUtil.isEmpty(getContentInfo().getBigthumbnailURL())) {
                    leCast.playImage(getContentInfo().getBigthumbnailURL());
                } else {
                    MessageHelper.showInfo(CheckPictureActivity.this, "视频正在转码，请稍后重试",
                            Toast.LENGTH_LONG);
                }
            } else if (AI_CANCEL_SCREEN_SUCCESS == msg.what) {
                TvLogger.v("cast_debug", "stop_screen");
                MessageHelper
                        .showInfo(CheckPictureActivity.this, "停止投屏成功", Toast.LENGTH_SHORT);
            } else if (AI_CANCEL_SCREEN_FAILURE == msg.what) {
                MessageHelper
                        .showInfo(CheckPictureActivity.this, "停止投屏失败", Toast.LENGTH_LONG);
            } else if (DISSMISS_POP_WIN == msg.what) {
                if (aiScreenWindow.isShowing()) {
                    aiScreenWindow.dismiss();
                }
            }
        }
    };
    private AIScreenPopWindows aiScreenWindow;
    private VoteDetailBottomDialog voteDialog;
    /**
     * Stores consent to download over the current network, so onDownloadClick skips the dialog
     * next time, then starts the download.
     */
    private DialogInterface.OnClickListener downloadConfirmListener = new DialogInterface
            .OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPrefManager.putBoolean("download_setting_flag", true);
            startDownload();

        }
    };
    private boolean detailRequested = false;
    /**
     * Attached to popupEditText. After each change it updates both send buttons and copies the
     * text into the comments window field when that window exists. The two drafts therefore stay
     * the same.
     */
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSendButtonState();
            if (commentEditText != null) {
                commentEditText.setText(editable);
            }
        }
    };
    /**
     * Only the TV-screen and hide actions do anything. Both post a guide_view_closed event on the
     * EventBus, and the TV-screen action first goes through the one-time disclaimer.
     */
    private FamilyCloudGuideView.OnGuideViewListener guideListener = new FamilyCloudGuideView
            .OnGuideViewListener() {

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
        public void onTVScreenClick() {
            // The disclaimer appears only until the user accepts it once. After that the
            // preference flag sends later taps straight to toggleAiScreenMode.
            if (SharedPrefManager.getBoolean("is_agree_zhinengtouping_disclaimer",
                    false)) {
                toggleAiScreenMode();
            } else {
                disclaimerDialog = DialogUtil.createDisclaimerDialog(CheckPictureActivity.this,
                        getResources().getString(R.string.disclaimer_title),
                        getResources().getString(R.string.disclaimer_content),
                        R.string.i_know_icon, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                disclaimerDialog.dismiss();
                                SharedPrefManager.putBoolean(
                                        "is_agree_zhinengtouping_disclaimer", true);
                                toggleAiScreenMode();
                            }
                        });
                // Not cancelable, so the dialog can only close through its button, which records
                // agreement before casting starts.
                disclaimerDialog.setCancelable(false);
                disclaimerDialog.show();
            }
            EventBus.getDefault().post(new GuideViewMessageEvent("guide_view_closed"));
        }

        @Override
        public void onPlaySlideClick() {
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

    /**
     * Reads a whole file into one array. It loops because read can return fewer bytes than
     * requested. For example, a 3000-byte file read as 1024, 1024 and 952 ends with offset 3000. A
     * file longer than Integer.MAX_VALUE bytes, or a stream that ends early, throws IOException.
     */
    public static byte[] getBytesFromFile(File f) throws IOException {
        InputStream is = new FileInputStream(f);
        long length = f.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is to large " + f.getName());
        }
        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;

        // read returns -1 at end of stream. That ends the loop before offset reaches the length,
        // and the check below then reports the short read.
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset))
                >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + f.getName());
        }

        is.close();
        return bytes;
    }

    /**
     * Layout inflated by the base activity before initView looks up the views by id.
     */
    @Override
    public int getContentLayout() {
        return R.layout.phone_preview_picture;
    }

    /**
     * Registers connection and playback callbacks on the LeCast singleton. A successful connection
     * casts the current item through startAiScreen at once. Playback start closes the cast popup
     * through DISSMISS_POP_WIN, and stop or error clears IS_PLAY.
     */
    private void initCastListeners() {
        leCast = LeCast.getInstance(getApplication());
        leCast.setConnectListener(new LeCast.ConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo lelinkServiceInfo) {
                IS_CONNECTED = true;
                if (aiScreenWindow != null) {
                    // The popup has its own handler. The connected device is passed to it in the
                    // message so the popup can show the success state.
                    aiScreenWindow.handler.sendMessage(CommonUtil
                            .buildMessage(AIScreenPopWindows.MSG_WHAT_SHOW_CONNECT_SUCCESS, lelinkServiceInfo));
                }
                MessageHelper
                        .showInfo(CheckPictureActivity.this, "开始投屏", Toast.LENGTH_SHORT);
                startAiScreen();
            }

            @Override
            public void onDisconnect(LelinkServiceInfo lelinkServiceInfo) {
                Log.v("cast_debug", "IConnectListener-onDisconnect");
                IS_CONNECTED = false;
                MessageHelper.showInfo(CheckPictureActivity.this, "连接失败，请重新选择需要连接的设备。",
                        Toast.LENGTH_LONG);

            }
        });
        leCast.setCastScreenListener(new LeCast.CastScreenListener() {
            @Override
            public void onStart() {
                Log.v("cast_debug", "checkPicture-mLelinkPlayerListener-onStart");
                aiHandler.sendEmptyMessage(DISSMISS_POP_WIN);
                IS_PLAY = true;
            }

            @Override
            public void onStop() {
                IS_PLAY = false;
            }

            @Override
            public void onError(int i, int i1) {
                Log.v("cast_debug", "mLelinkPlayerListener-onError-what" + i + ",extra-" + i1);

                // Only this one pair of codes shows a toast. Every error still clears IS_PLAY, so
                // the next toggle starts casting again instead of offering to stop.
                if (210010 == i && 210012 == i1) {
                    MessageHelper.showInfo(CheckPictureActivity.this, "播放无响应，请重新选择设备。",
                            Toast.LENGTH_LONG);
                }
                IS_PLAY = false;
            }
        });
    }


    /**
     * Runs before the layout exists, so it only prepares data and helpers. It configures
     * downloads, sets up casting, creates the presenters, picks the item source and flattens it
     * into contentList. The random hint is also chosen here because initView needs it for every
     * comment field.
     */
    @Override
    public void beforeInitView() {

        // Guarded because EventBus throws when the same subscriber registers twice, and sticky
        // UpdateNotifyEvents are delivered as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        String path = StorageUtil.getOriginalStoragePath(this);
        try {
            // This first config saves into the original-storage path. setDownloadPath replaces it
            // with a fixed external folder before every real download.
            new DownLoadConfig.Builder().setThreadCount(3).setSaveFilePath(path + "/").build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initCastListeners();
        windowManager = getWindowManager();
        keyboardManager = new KeyboardManager();
        presenter = new CheckPicturePresenter(CheckPictureActivity.this, this);
        loadingView = new AlbumLoadingView(this);
        currentIndex = getIntent().getIntExtra(PHOTO_POSITION, 0);
        // Movie entries come from their own cache. Otherwise the in-memory AlbumDetailDataBean is
        // preferred and AlbumDetaiCache is the fallback when it returns null.
        if (getIntent().getBooleanExtra(FROM_MOVIE_ALBUM, false)) {
            albumItems = AlbumDetaiCache.getInstance().getMovieItemArrayList();
        } else {
            albumItems = AlbumDetailDataBean.getInstance().getData();
            if (albumItems == null) {
                albumItems = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
            }

        }
        // With no items the dialog finishes the activity on confirm, but setup continues until
        // then. Later code therefore meets an empty contentList and relies on its size checks or
        // try blocks.
        if (albumItems == null || albumItems.size() == 0) {
            DialogUtil.showIKnowDialog(this, "退出通知", "该相片已删除,无法查看啦", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        catalogId = AlbumDetaiCache.getCatalogID();
        albumInfo = (AlbumInfo) getIntent().getSerializableExtra("album_info");
        selectCoverMode = getIntent().getBooleanExtra(SELECT_COVER, false);
        fillContentList(albumItems);

        // nextInt(5) yields 0 to 4, so one of the first five hint strings is chosen and the array
        // must hold at least five entries.
        hintText = getResources().getStringArray(R.array.prepicture_detail_hide)[new Random()
                .nextInt(5)];
        applyPresenter = new SelectAlbumApplyPresenter(this, applyView);
        sharePresenter = new ContentSharePresenter(this, this);
    }

    /**
     * Finds the views and builds the three input surfaces: the description dialog, the emoji
     * comment popup and the bottom buttons. Most clicks are routed to onClickEvent by view id.
     * Movie items then hide every control except delete and share.
     */
    @Override
    public void initView() {
        mTitleBar = (RelativeLayout) findViewById(R.id.act_preview_picture_title_bar);
        findViewById(R.id.left_icon_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.center_title_tv);
        shareIcon = (ImageView) findViewById(R.id.right_icon_iv);
        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        commentsEdit = (EditText) findViewById(R.id.act_preveiew_comments_edittext);
        descEdit = (EditText) findViewById(R.id.act_preveiew_desc);
        descIcon = (ImageView) findViewById(R.id.act_preveiew_desc_iv);
        commentsRoot = findViewById(R.id.act_preveiew_comments_root);
        // Neither inline field can take focus, so a tap only fires its click listener. That
        // listener opens the popup or dialog where typing actually happens.
        commentsEdit.setFocusable(false);
        descEdit.setFocusable(false);
        starImage = (ImageView) findViewById(R.id.act_preview_picture_star_img);
        starRl = (RelativeLayout) findViewById(R.id.act_preveiew_star_rl);
        commentsRl = (RelativeLayout) findViewById(R.id.act_preveiew_comments_rl);
        moreRl = (RelativeLayout) findViewById(R.id.act_preveiew_more_rl);
        starRl.setOnClickListener(this);
        commentsRl.setOnClickListener(this);
        moreRl.setOnClickListener(this);

        // The hint is wrapped in a 14-dip AbsoluteSizeSpan so it renders at a fixed size. The same
        // SpannedString is reused as the hint of all three comment fields.
        SpannableString ss = new SpannableString(hintText);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintSpanned = new SpannedString(ss);
        commentsEdit.setHint(hintSpanned);
        descDialog = new DescEditDialog(this, R.style.BottomDialogStyle);
        sendDescButton = (TextView) descDialog.findViewById(R.id.send_dec_tv);
        descDialogEdit = (EditText) descDialog.findViewById(R.id.input_dec_edit);
        EditTextUtil.setEditTextInhibitInputSpace(descDialogEdit);
        // Descriptions are capped at 80 characters. EditTextUtil is applied to the same field
        // before the filter is set.
        descDialogEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        descDialogEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The send button is enabled only when the trimmed text is not empty and, if the item
            // already had a description, differs from it after trimming. For example, an existing
            // "Beach" with " Beach " typed leaves the button disabled.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(descDialogEdit.getText().toString().trim())) {
                    if (TextUtils.isEmpty(contentDesc)) {
                        sendDescButton.setEnabled(true);
                    } else {
                        if (!contentDesc.trim().equals(s.toString().trim())) {
                            sendDescButton.setEnabled(true);
                        } else {
                            sendDescButton.setEnabled(false);

                        }

                    }


                } else {
                    sendDescButton.setEnabled(false);
                }

            }
        });

        starCountText = (TextView) findViewById(R.id.act_preveiew_star_count);
        bottomBar = findViewById(R.id.act_preview_picture_bottom_ll);
        originalLayout = (LinearLayout) findViewById(R.id.ly_view_original_photo);
        viewOriginalText = (TextView) findViewById(R.id.view_original_photo);
        progressBar = (CircleProgressBar) findViewById(R.id.circular_progress_bar);

        commentCountText = (TextView) findViewById(R.id.act_preview_picture_comments_conut_tv);
        // canManage is still false here. showSharePopup and showMoreMenu compute it again and pass
        // it to the menu through initData.
        menuWindow = new PreviewPictureMenuWindow(this, new MenuPopupWindowListener(), canManage);
        previewWindow = new PreviewPictureWindow(this, this);
        previewWindow.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content) {
            }

            @Override
            public void selectedFace(Faceicon emoji) {
            }

            // Emoji picks and the emoji backspace act on popupEditText, the only text field inside
            // the popup.
            @Override
            public void selectedEmoji(Emojicon emoji) {
                popupEditText.append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(popupEditText);
            }

            @Override
            public void selectedFunction(int index) {
            }
        });
        popupEditText = (EditText) previewWindow.getContentView().findViewById(
                R.id.act_preveiew_popup_edit);
        popupSendButton = (Button) previewWindow.getContentView().findViewById(R.id.act_preveiew_popup_send);
        popupSendButton.setOnClickListener(this);
        sendDescButton.setOnClickListener(this);

        popupEditText.addTextChangedListener(commentWatcher);
        popupEditText.setOnClickListener(this);
        // Comments are capped at 140 characters.
        popupEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        popupEditText.setHint(hintSpanned);
        popupEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Action 1 is KeyEvent.ACTION_UP, so Enter submits once per key press. The text
                // first goes to content review, and only applyView.contentReViewSuc actually sends
                // it.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == 1)) {
                    String comment = popupEditText.getText().toString();
                    if (!TextUtils.isEmpty(comment)) {
                        applyPresenter.contentReView(comment, true);
                    } else {
                        MessageHelper.showInfo(CheckPictureActivity.this,
                                R.string.modify_photo_album_comment_not_empty, Toast.LENGTH_LONG);
                    }
                    return true;
                }
                return false;
            }
        });
        previewWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TvLogger.d(inputRequested + "onDismiss");
                // If the popup closes while input is still wanted and the window's soft-input mode
                // is unspecified, the keyboard is opened again. This is skipped for one device
                // brand.
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_UNSPECIFIED) {
                    if (inputRequested && !"Meizu".equals(Build.BRAND)) {
                        openSoftKeyboard();
                    }

                }
            }
        });
        addRl = (RelativeLayout) findViewById(R.id.act_preveiew_add_rl);
        downloadRl = (RelativeLayout) findViewById(R.id.act_preveiew_download_rl);
        deleteRl = (RelativeLayout) findViewById(R.id.act_preveiew_delete_rl);
        deleteIcon = (ImageView) findViewById(R.id.act_preview_picture_delete_img);
        shareRl = (RelativeLayout) findViewById(R.id.act_preveiew_share_rl);
        shareRl.setOnClickListener(this);
        deleteRl.setOnClickListener(this);
        addRl.setOnClickListener(this);
        downloadRl.setOnClickListener(this);
        // Movie items keep only the delete and share buttons; comments, stars, add and more are
        // hidden.
        if (getIntent().getBooleanExtra(FROM_MOVIE_ALBUM, false)) {
            findViewById(R.id.ll_comment).setVisibility(View.GONE);
            starRl.setVisibility(View.GONE);
            commentsRl.setVisibility(View.GONE);
            addRl.setVisibility(View.GONE);
            moreRl.setVisibility(View.GONE);
            deleteRl.setVisibility(View.VISIBLE);
            shareRl.setVisibility(View.VISIBLE);
        }

    }

    private LinearLayout originalLayout;
    private TextView viewOriginalText;
    private CircleProgressBar progressBar;
    private Button popupSendButton;

    /**
     * Sets inputRequested so the keyboard listener and the popup dismiss handler know input is
     * wanted. It then toggles the IME, and a toggle hides the keyboard if it is already showing.
     */
    private void openSoftKeyboard() {

        inputRequested = true;

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Returns true when read or write permission is missing and a request has been launched.
     * Callers must then stop and let onRequestPermissionsResult resume with the same requestCode.
     * Returns false when both permissions are already granted.
     */
    private boolean checkStoragePermission(int requestCode) {
        if ((ContextCompat.checkSelfPermission(CheckPictureActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(CheckPictureActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            PermissionUtil.getWriteAndReadPermission(CheckPictureActivity.this, requestCode,
                    new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {
                            MessageHelper.showInfo(CheckPictureActivity.this,
                                    getResources().getString(R.string.open_file),
                                    Toast.LENGTH_LONG);
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Attaches the adapter and brings the screen to the starting item: title, counts, description,
     * original-photo button and the cached thumbnail path. bindListener uses pagerAdapter and
     * attaches the page listener only afterwards, so this method has to do the first item's
     * refresh itself.
     */
    @Override
    public void afterInitView() {
        updateSendButtonState();
        pagerAdapter = new PreviewFragmentAdapter(contentList, CheckPictureActivity.this);
        previewPager.setAdapter(pagerAdapter);
        updateShareVisibility();
        // Albums with theme 1 title each page with a festival name derived from the creation time.
        // Other albums show the creation date.
        if (albumInfo != null && albumInfo.getTheme() == 1) {
            if (pagerAdapter.getCount() > currentIndex) {
                String sectionName = FestivalUtils.getFestivalNameByDate(pagerAdapter.images.get(currentIndex).getCreateTime());
                titleText.setText(sectionName);
            }
        } else {
            // createTime is parsed as yyyyMMddHHmmss and reformatted, so 20190105123000 becomes
            // 2019年1月5日. A parse failure is ignored before setText runs, which leaves the title
            // unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyyMMddHHmmss");
            String photoName;
            try {
                photoName = null;
                if (pagerAdapter.getCount() > currentIndex) {
                    photoName = sdf.format(myFmt2
                            .parse(pagerAdapter.images.get(currentIndex).getCreateTime()));
                }
                titleText.setText(photoName);
            } catch (ParseException e) {
                //ignore
            }
        }
        previewPager.setCurrentItem(currentIndex);
        refreshCurrentContent();
        updateOriginalViewText();
        // Starts a background fetch of the big thumbnail so cachePath is ready by the time the
        // user opens the share or more menu.
        if (contentList != null && contentList.size() != 0 && contentList.get(currentIndex).getBigthumbnailURL() != null) {
            getFileLoad(contentList.get(currentIndex).getBigthumbnailURL());
        }
        ContentInfo content;
        if (pagerAdapter.images == null || pagerAdapter.images.size() == 0) {
            // no action
        } else {
            content = pagerAdapter.images.get(currentIndex);
            if (content != null) {
                // canManage is true when the user owns the album or last modified the item.
                // isOwner is true only in the second case. refreshCurrentContent computes both
                // again and also applies them to the delete button.
                if (albumInfo != null) {
                    if (CommonUtil.getCommonAccountInfo().getAccount()
                            .equals(albumInfo.getCommonAccountInfo().getAccount())
                            || CommonUtil.getCommonAccountInfo().getAccount()
                            .equals(content.modifier)) {
                        canManage = true;
                    } else {
                        canManage = false;
                    }
                    if (CommonUtil.getCommonAccountInfo().getAccount()
                            .equals(content.modifier)) {
                        isOwner = true;

                    } else {
                        isOwner = false;
                    }
                }
            }
        }

        // Draws the content under a transparent status bar. adjustSystemBarHeight then sizes the
        // placeholder bar to the status-bar height so the title bar sits below it.
        resetSystemBar(this, false);
        CommonUtil.setAndroidNativeLightStatusBar(this, false);
        adjustSystemBarHeight();
    }

    /**
     * Hides the title-bar share icon for videos, which are content type 3. If the lookup throws,
     * isVideo keeps the value from the previous item.
     */
    private void updateShareVisibility() {
        try {
            isVideo = pagerAdapter.images.get(currentIndex).getContentType() == 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isVideo) {
            shareIcon.setVisibility(View.GONE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On API 21 and later the layout becomes fullscreen and stable, and the status bar
     * transparent. On 19 and 20 the translucent-status flag is added instead. On API 23 and later
     * the visibility flags are then set again to fullscreen plus light status bar, which replaces
     * the earlier combination.
     */
    public static void resetSystemBar(Activity activity, boolean isLightColorBar) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (isLightColorBar) {
                activity.getWindow().setStatusBarColor(
                        activity.getResources().getColor(R.color.transparent));
            } else {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * Needs layout_system_bar with an ll_system_bar LinearLayout inside it. Below API 19 the
     * placeholder is left as laid out.
     */
    private void adjustSystemBarHeight() {
        View frameLayoutSystemBar = findViewById(R.id.layout_system_bar);
        LinearLayout llSystemBar = (LinearLayout) frameLayoutSystemBar
                .findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= 19) {
            llSystemBar.setVisibility(View.VISIBLE);

            int statusBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSystemBar
                    .getLayoutParams();
            params.height = statusBarHeight;
            llSystemBar.setLayoutParams(params);
        }
    }

    /**
     * Both send buttons follow popupEditText only. commentSendButton stays null until the comments
     * window has been opened once.
     */
    private void updateSendButtonState() {
        if (TextUtils.isEmpty(popupEditText.getText().toString().trim())) {
            popupSendButton.setEnabled(false);
            if (commentSendButton != null) {
                commentSendButton.setEnabled(false);
            }
        } else {
            popupSendButton.setEnabled(true);
            if (commentSendButton != null) {
                commentSendButton.setEnabled(true);
            }
        }
    }

    /**
     * Resets the per-item state for currentIndex and sends three requests: the comment count, the
     * star detail for up to 1000 voters, and the file details. Their replies fill the counts, the
     * star state and the description. Any exception, such as a null albumInfo, is logged and skips
     * the rest of the refresh.
     */
    private void refreshCurrentContent() {
        try {
            ContentInfo content = pagerAdapter.images.get(currentIndex);
            if (CommonUtil.getCommonAccountInfo().getAccount()
                    .equals(albumInfo.getCommonAccountInfo().getAccount())
                    || CommonUtil.getCommonAccountInfo().getAccount().equals(content.modifier)) {
                canManage = true;
                deleteRl.setEnabled(true);
                deleteIcon.setAlpha(1.0f);
            } else {
                canManage = false;
                deleteRl.setEnabled(false);
                deleteIcon.setAlpha(0.5f);
            }
            if (CommonUtil.getCommonAccountInfo().getAccount().equals(content.modifier)) {
                isOwner = true;
            } else {
                isOwner = false;
            }

            String id = content.getContentID();
            // Takes the album id from the item when the AlbumInfo from the intent lacked one.
            // Stars, comments, downloads and deletes all use this id.
            if (albumInfo.getPhotoID() == null) {
                albumInfo.setPhotoID(content.getPhotoID());
            }
            // The counts show 0 until the replies arrive, so the previous item's numbers are never
            // shown against the new item.
            starImage.setSelected(false);
            commentCountText.setText("0");
            starCountText.setText("0");
            mCommentCount = 0;
            starCount = 0;
            presenter.getCommentsCount(id);
            detailRequested = true;
            presenter.getStarDetail(id, null, 1000, "1");
            presenter.getFileWatchURL(id, "00019700101000000001/00019700101000000085/"
                    + albumInfo.getPhotoID(), albumInfo.getCloudID());

            // The description row appears when the user uploaded the item or it already has text.
            // Only the uploader gets the edit icon and an enabled field. With neither, the row
            // stays in the layout but is invisible.
            if (isOwner || !TextUtils.isEmpty(content.getContentDesc())) {
                descEdit.setVisibility(View.VISIBLE);
                if (isOwner) {
                    descIcon.setVisibility(View.VISIBLE);
                    descEdit.setEnabled(true);
                } else {
                    descIcon.setVisibility(View.GONE);
                    descEdit.setEnabled(false);
                }
                descEdit.setText(content.getContentDesc());
            } else {
                descEdit.setVisibility(View.INVISIBLE);
                descIcon.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            TvLogger.d(e.toString());
        }
    }

    /**
     * Listens for keyboard height changes while the activity is in front. Showing the keyboard
     * switches the popup off the emoji panel. Hiding it after a show dismisses the comment popup,
     * so closing the keyboard also closes input.
     */
    @Override
    protected void onResume() {
        super.onResume();
        keyboardManager.addKeyboardHeightListener(this, new KeyboardListener() {

            @Override
            public void onShowKeyboard() {
                previewWindow.isShowEmoji(false);
                keyboardVisible = true;
            }

            @Override
            public void onHideKeyboard() {
                inputRequested = false;
                if (keyboardVisible) {
                    previewWindow.dismiss();
                }
            }
        });
    }

    /**
     * Removes the listener added in onResume, so each resume registers exactly one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        keyboardManager.removeKeyboardHeightListener();

    }


    /**
     * Must run after afterInitView because it uses pagerAdapter. Besides wiring clicks, it
     * installs the page listener that repeats the per-item refresh on every swipe.
     */
    @Override
    public void bindListener() {
        shareIcon.setOnClickListener(this);
        pagerAdapter.setOnItemClickListener(this);
        commentsEdit.setOnClickListener(this);
        menuWindow.setOnDismissListener(this);
        descEdit.setOnClickListener(this);
        descIcon.setOnClickListener(this);
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            // Runs the full refresh for a new page: title, counts, description, thumbnail cache, a
            // new cast when casting is on, and the bars. Photos restore both bars and leave
            // fullscreen, while videos only hide the original-photo button.
            @Override
            public void onPageSelected(int position) {
                // The star state is cleared at once. getStarDetailSuccess sets it again for the
                // new item once the reply arrives.
                isStarred = false;
                currentIndex = position;
                if (albumInfo.getTheme() == 1) {
                    String sectionName = FestivalUtils.getFestivalNameByDate(pagerAdapter.images.get(currentIndex).getCreateTime());
                    titleText.setText(sectionName);
                } else {
                    // Same date title rule as afterInitView, except that a parse failure here sets
                    // a null title.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
                    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyyMMddHHmmss");
                    String photoName = null;
                    try {
                        photoName = sdf.format(myFmt2
                                .parse(pagerAdapter.images.get(currentIndex).getCreateTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    titleText.setText(photoName);
                }
                refreshCurrentContent();
                if (contentList.get(currentIndex).getBigthumbnailURL() != null) {
                    getFileLoad(contentList.get(currentIndex).getBigthumbnailURL());
                }
                // While casting, a page change casts the new item after the 500 ms delay in
                // startAiScreen.
                if (IS_AI_MODE) {
                    startAiScreen();
                }
                isVideo = pagerAdapter.images.get(currentIndex).getContentType() == 3;
                if (!isVideo) {
                    updateOriginalViewText();
                    bottomBar.setVisibility(View.VISIBLE);
                    mTitleBar.setVisibility(View.VISIBLE);
                    commentsRoot.setBackgroundColor(Color.BLACK);
                    setFullscreen(false);
                } else {
                    viewOriginalText.setVisibility(View.GONE);
                }
                updateShareVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewOriginalText.setOnClickListener(this);
    }

    private RelativeLayout addRl;
    private RelativeLayout downloadRl;
    /**
     * Emoji icon of the comments window, looked up again each time that window is built.
     */
    private ImageView commentEmojiIcon;
    private RelativeLayout starRl;
    private RelativeLayout commentsRl;
    /**
     * Set whenever the current item's content type is checked. It decides the share icon, the menu
     * layout and the original-photo button.
     */
    private boolean isVideo;
    /**
     * Description text as it was before the last edit. A failed review or save restores descEdit
     * from it and then clears it.
     */
    private String content;
    /**
     * Description of the item when the dialog opened. The dialog's text watcher compares the typed
     * text against it.
     */
    private String contentDesc;
    /**
     * Whether the current item is the album cover, recomputed each time a menu opens.
     */
    private boolean isCover;
    /**
     * Trimmed text sent by submitDescription. modifyDescSuc writes it into the item.
     */
    private String desc;
    /**
     * Page index of the last description edit. contentReviewFail compares it with currentIndex
     * before rolling back.
     */
    private int descIndex = 0;

    /**
     * Central click handler for every view registered with this activity. Cases are keyed by view
     * id, and both comment send buttons share one case.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClickEvent(View v) {
        TvLogger.i(TAG, "onClickEvent:" + v.getId());
        switch (v.getId()) {
            // Shows the new description at once and keeps the old one in content. The review
            // result then either submits it or restores the old text.
            case R.id.send_dec_tv:
                Editable descDialogText = descDialogEdit.getText();
                if (descDialogText != null) {
                    // Review and save run asynchronously, so descEdit shows the new text before
                    // the server has accepted it.
                    applyPresenter.contentReView(descDialogText.toString().trim(), false);
                    descDialog.dismiss();
                    loadingView.hideLoading();
                    content = descEdit.getText().toString().trim();
                    descEdit.setText(descDialogEdit.getText().toString().trim());
                    descIndex = currentIndex;
                }
                break;


            case R.id.act_comment_send_btn:
            case R.id.act_preveiew_popup_send:
                // Taps rejected by CommonUtil.isFastClick are ignored. Empty text shows a toast
                // instead of starting a review.
                if (!CommonUtil.isFastClick()) {
                    String comment = popupEditText.getText().toString();
                    if (!TextUtils.isEmpty(comment)) {
                        applyPresenter.contentReView(comment, true);
                    } else {
                        MessageHelper.showInfo(CheckPictureActivity.this, R.string.modify_photo_album_comment_not_empty, Toast
                                .LENGTH_LONG);
                    }
                }

                break;


            case R.id.act_preveiew_more_rl:
                showMoreMenu();

                break;
            // Tapping the popup field switches from the emoji panel to the keyboard and marks
            // input as wanted, so the keyboard listener behaves correctly.
            case R.id.act_preveiew_popup_edit:
                previewWindow.isShowEmoji(false);
                inputRequested = true;
                keyboardVisible = true;
                break;


            // isStarred is flipped before the request so StarSuccess knows which way to change the
            // count. "1" stars and "2" unstars the item. The button is re-enabled in StarSuccess,
            // or at once when there is no network, where the flip stays.
            case R.id.act_preveiew_star_rl:
                if (pagerAdapter.images.size() > 0) {
                    if (currentIndex <= pagerAdapter.images.size()) {
                        starRl.setClickable(false);
                        isStarred = !isStarred;
                        ContentInfo content = pagerAdapter.images.get(currentIndex);
                        if (CommonUtil.isNetWorkConnected(this)) {
                            if (isStarred) {
                                presenter.starPicture(content.getContentID(),
                                        albumInfo.getPhotoID(), "1");
                            } else {
                                starImage.setSelected(false);
                                presenter.starPicture(content.getContentID(),
                                        albumInfo.getPhotoID(), "2");
                            }
                        } else {
                            starRl.setClickable(true);
                            showNotNetView();
                        }
                    }
                }

                break;

            // Builds a new comments window on every tap and copies any draft from popupEditText
            // into it. It then asks for the first 20 comments of the item, and the reply fills the
            // window in getCommentDetailSuccess.
            case R.id.act_preveiew_comments_rl:
                final String contentId = pagerAdapter.images.get(currentIndex).getContentID();
                commentsWindow = new CommentsPictureWindow(this, this, albumInfo);
                commentEditText = (EditText) commentsWindow.getContentView().findViewById(R
                        .id.act_comments_edit);
                commentSendButton = (Button) commentsWindow.getContentView().findViewById(R.id
                        .act_comment_send_btn);
                commentEditText.setFocusable(false);
                commentEditText.setOnClickListener(this);
                if (popupEditText.getText().toString().length() != 0) {
                    commentEditText.setText(popupEditText.getText());
                    commentSendButton.setEnabled(true);


                } else {
                    commentSendButton.setEnabled(false);
                }
                commentSendButton.setOnClickListener(this);
                commentEditText.setHint(hintSpanned);
                commentEmojiIcon = (ImageView) commentsWindow.getContentView().findViewById(R.id
                        .act_check_comments_emoji);
                commentEmojiIcon.setOnClickListener(this);
                commentsWindow.showAsDropDown(mTitleBar);
                commentsWindow.setBackgroundAlpha(0.5f);
                presenter.getCommentDetail(contentId, null, 0L, 20, "1");
                break;
            // The comment field inside the comments window opens the input popup. The keyboard
            // follows 300 ms later, once the popup is on screen.
            case R.id.act_comments_edit:
                previewWindow.showAsDropDown(mTitleBar, false);
                commentCountText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openSoftKeyboard();
                    }
                }, 300);
                keyboardVisible = true;

                inputRequested = true;
                break;
            // contentDesc keeps the current text for the change check. If the text is over 80
            // characters, the cursor goes to 79, because the length filter cuts setText to 80 and
            // a longer length would be past the end.
            case R.id.act_preveiew_desc:
            case R.id.act_preveiew_desc_iv:
                descDialog.show();
                contentDesc = pagerAdapter.images.get(currentIndex).getContentDesc();
                if (!TextUtils.isEmpty(contentDesc)) {
                    descDialogEdit.setText(contentDesc);
                    if (contentDesc.length() > 80) {
                        descDialogEdit.setSelection(79);
                    } else {
                        descDialogEdit.setSelection(contentDesc.length());
                    }
                }
                showSoftInput(this);


                break;
            // Opens the input popup over a dimmed window. The 300 ms delay lets the popup attach
            // before the keyboard is toggled.
            case R.id.act_preveiew_comments_edittext:
                previewWindow.showAsDropDown(mTitleBar, false);
                previewWindow.setBackgroundAlpha(0.5f);
                inputRequested = true;

                commentCountText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openSoftKeyboard();
                    }
                }, 300);

                break;
            case R.id.right_icon_iv:

                TvLogger.d("right_added_icon_iv--IS_AI_MODE-->" + IS_AI_MODE);
                showSharePopup();
                break;

            case R.id.view_original_photo:
                viewOriginalPhoto();
                break;
            case R.id.act_preveiew_add_rl:
                // currentPopup keeps the open sheet so dismissSelectPopup and ShareOptionListener
                // can close it later.
                currentPopup = showSelectPopupWindow();

                break;
            case R.id.act_preveiew_share_rl:
                currentPopup = showWechatSharePopup();
                break;
            case R.id.act_preveiew_download_rl:
                onDownloadClick();
                break;

            case R.id.act_preveiew_delete_rl:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * If casting is not fully live, with mode, connection and playback all true, this turns the
     * mode on and starts casting. Otherwise it shows the cast popup and asks it to offer stopping.
     */
    private void toggleAiScreenMode() {
        if (!(IS_AI_MODE && IS_CONNECTED && IS_PLAY)) {
            IS_AI_MODE = true;
            startAiScreen();
        } else {
            if (!aiScreenWindow.isShowing()) {
                aiScreenWindow.showAsDropDown(mTitleBar);
            }
            aiScreenWindow.handler.sendEmptyMessage(AIScreenPopWindows.MSG_WHAT_SHOW_CONFIRM_DISMISS);
        }
    }

    /**
     * Toggles the IME instead of forcing it open, so calling this while the keyboard is already up
     * hides it.
     */
    public static void showSoftInput(Activity ctx) {
        InputMethodManager inputMgr = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard using the decor view's window token.
     */
    public static void hideSoftInput(Activity ctx) {
        InputMethodManager inputMgr = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(ctx.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Called only after the review passes. It sends the trimmed dialog text with the id and name
     * of the item at currentIndex at that moment.
     */
    private void submitDescription() {

        desc = descDialogEdit.getText().toString().trim();

        String attachID = pagerAdapter.images.get(currentIndex).getContentID();
        String name = pagerAdapter.images.get(currentIndex).getContentName();
        presenter.modifyContentInfo(attachID, name, desc, albumInfo.getPhotoID());

    }

    /**
     * Bottom sheet with add-to-album, add-to-device and cancel. It dims the window to 0.5 and
     * restores 1 on dismiss. Being focusable with a background drawable lets outside taps and Back
     * close it.
     */
    public PopupWindow showSelectPopupWindow() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.select_addto_dialog, null);
        PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.tv_add_to_album).setOnClickListener(new SelectAddToListener());

        view.findViewById(R.id.tv_add_to_device).setOnClickListener(new SelectAddToListener());

        view.findViewById(R.id.tv_cancel).setOnClickListener(new SelectAddToListener());

        setBackgroundAlpha(0.5f);


        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }


        });

        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setAnimationStyle(R.style.take_photo_anim);
        popupwindow.showAtLocation((View) findViewById(R.id.act_preveiew_comments_root), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        return popupwindow;
    }

    /**
     * Same bottom-sheet pattern for WeChat friends and Moments. The choices go to
     * ShareOptionListener, which first asks the server for a share link.
     */
    private PopupWindow showWechatSharePopup() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.phone_share_dialog_only_wechat, null);
        PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.we_chat_ll).setOnClickListener(new ShareOptionListener());

        view.findViewById(R.id.friend_group_ll).setOnClickListener(new ShareOptionListener());

        view.findViewById(R.id.tv_cancel).setOnClickListener(new ShareOptionListener());

        setBackgroundAlpha(0.5f);


        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }


        });

        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setAnimationStyle(R.style.take_photo_anim);
        popupwindow.showAtLocation((View) findViewById(R.id.act_preveiew_comments_root), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        return popupwindow;
    }

    /**
     * For photos, builds share media from the cached thumbnail file and then opens the menu in its
     * share layout. If cachePath is still null, no new share media is built, and a share button
     * with no shareImage shows a failure toast.
     */
    private void showSharePopup() {
        isVideo = pagerAdapter.images.get(currentIndex).getContentType() == 3;
        if (!isVideo) {
            currentContent = contentList.get(currentIndex);
            Log.e("woyaokk", "cachePath:" + cachePath);
            if (cachePath != null) {
                File f = new File(cachePath);
                try {
                    prepareShareMedia(getBytesFromFile(f));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        menuWindow.showAsDropDown(mTitleBar);
        ContentInfo info = pagerAdapter.images.get(currentIndex);
        // isCover compares the item id with the album cover id so the menu can mark the current
        // cover.
        isCover = (info.getContentID().equals(albumInfo.getPhotoCoverID()));
        SimpleDateFormat inSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat outSdf = new SimpleDateFormat("yyyy.MM.dd");
        String time = "";
        // uploadTime is read as yyyyMMddHHmmss. With a sign, 20200301080000 reads "<sign>
        // 上传于2020.03.01"; without one it reads "上传时间: 2020.03.01". A parse error leaves time
        // empty.
        try {

            Date date = inSdf.parse(info.getUploadTime());
            if (pagerAdapter.images.get(currentIndex).getSign()!=null){
                time = info.getSign()+" 上传于"+outSdf.format(date);
                TvLogger.i(TAG,"sign-----"+info.getSign());
            }else {
                time = "上传时间: "+outSdf.format(date);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        isVideo = pagerAdapter.images.get(currentIndex).getContentType() == 3;
        if (CommonUtil.getCommonAccountInfo().getAccount()
                .equals(albumInfo.getCommonAccountInfo().getAccount())
                || CommonUtil.getCommonAccountInfo().getAccount().equals(info.modifier)) {
            canManage = true;
        } else {
            canManage = false;
        }
        // The original-photo entry is offered unless the item is a video or its original file is
        // already stored. The last flag tells the menu whether casting is live.
        boolean isShowOriginalView = shouldShowOriginalView();
        menuWindow.initData(isVideo, isCover, canManage, time,
                IS_AI_MODE && IS_CONNECTED && IS_PLAY, isShowOriginalView);
        menuWindow.setShareView();
        setBackgroundAlpha(0.5f);
    }

    /**
     * Prepares everything exactly as showSharePopup does. Only the last call picks the
     * more-actions layout instead of the share layout.
     */
    private void showMoreMenu() {
        isVideo = pagerAdapter.images.get(currentIndex).getContentType() == 3;
        if (!isVideo) {
            currentContent = contentList.get(currentIndex);
            Log.e("woyaokk", "cachePath:" + cachePath);
            if (cachePath != null) {
                File f = new File(cachePath);
                try {
                    prepareShareMedia(getBytesFromFile(f));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        menuWindow.showAsDropDown(mTitleBar);
        ContentInfo info = pagerAdapter.images.get(currentIndex);
        isCover = (info.getContentID().equals(albumInfo.getPhotoCoverID()));
        SimpleDateFormat inSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat outSdf = new SimpleDateFormat("yyyy.MM.dd");
        String time = "";
        try {

            Date date = inSdf.parse(info.getUploadTime());
            if (pagerAdapter.images.get(currentIndex).getSign()!=null){
                time = info.getSign()+" 上传于"+outSdf.format(date);
                TvLogger.i(TAG,"sign-----"+info.getSign()+"nick_name--");
            }else {
                time = "上传时间: "+outSdf.format(date);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        isVideo = pagerAdapter.images.get(currentIndex).getContentType() == 3;
        if (CommonUtil.getCommonAccountInfo().getAccount()
                .equals(albumInfo.getCommonAccountInfo().getAccount())
                || CommonUtil.getCommonAccountInfo().getAccount().equals(info.modifier)) {
            canManage = true;
        } else {
            canManage = false;
        }
        boolean isShowOriginalView = shouldShowOriginalView();
        menuWindow.initData(isVideo, isCover, canManage, time,
                IS_AI_MODE && IS_CONNECTED && IS_PLAY, isShowOriginalView);
        menuWindow.setMoreView();
        setBackgroundAlpha(0.5f);
    }

    /**
     * Without a connection, this creates the cast popup if needed and shows device search. With a
     * connection, it replaces any pending cast message with one 500 ms away, so quick page changes
     * cast only the last page.
     */
    private void startAiScreen() {
        TvLogger.v("cast_debug", "startAIScreen");
        if (!IS_CONNECTED) {
            TvLogger.v("cast_debug", "搜索设备");
            if (aiScreenWindow == null) {
                initAiScreenWindow();
            }
            if (!aiScreenWindow.isShowing()) {
                aiScreenWindow.showAsDropDown(mTitleBar);
                aiScreenWindow.handler.sendEmptyMessage(AIScreenPopWindows.MSG_WHAT_SHOW_SEARCH_VIEW);
            }

        } else {
            TvLogger.v("cast_debug", "直接投屏");
            if (aiHandler.hasMessages(AI_SCREEN_PORT)) {
                aiHandler.removeMessages(AI_SCREEN_PORT);
            }
            aiHandler.sendEmptyMessageDelayed(AI_SCREEN_PORT, 500);
        }
    }

    /**
     * Builds the cast popup once. Confirming stop calls stopAiScreen. Picking a device connects
     * through LeCast, whose onConnect then starts casting.
     */
    private void initAiScreenWindow() {
        aiScreenWindow = new AIScreenPopWindows(this, leCast,
                new AIScreenPopWindows.OnComfirmCallback() {
                    @Override
                    public void onComfirmStopScreen() {
                        stopAiScreen();
                        TvLogger.v("cast_debug", "onComfirmStopScreen");
                        aiScreenWindow.dismiss();
                    }

                    @Override
                    public void onConnected(final LelinkServiceInfo lelinkServiceInfo) {
                        TvLogger.v("cast_debug", "连接设备");
                        leCast.connectDevice(lelinkServiceInfo);
                    }

                });
        aiScreenWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Closing the popup without live casting clears all three flags and stops device
                // browsing. Live casting keeps its flags, so a later toggle offers to stop it.
                aiScreenWindow.showCancelAllConnect();
                if (!(IS_AI_MODE && IS_CONNECTED && IS_PLAY)) {
                    IS_AI_MODE = false;
                    IS_CONNECTED = false;
                    IS_PLAY = false;
                }
                leCast.stopBrowse();
            }

        });
    }

    /**
     * Clears the flags before stopping playback, then reports success through aiHandler.
     */
    private void stopAiScreen() {
        IS_AI_MODE = false;
        IS_CONNECTED = false;
        IS_PLAY = false;
        leCast.stopPlay();
        aiHandler.sendEmptyMessage(AI_CANCEL_SCREEN_SUCCESS);
    }

    /**
     * Restores the window alpha when menuWindow closes. The menu dims the window to 0.5 when it
     * opens.
     */
    @Override
    public void onDismiss() {

        setBackgroundAlpha(1f);

    }

    @Override
    public void showLoadView(String message) {
        loadingView.showLoading(message);
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    /**
     * The loading view is hidden as well, in case it is still visible.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    /**
     * shareType, set by ShareOptionListener, decides what happens next: 1 sends a WeChat
     * mini-program card and 2 shows a QR poster for Moments.
     */
    @Override
    public void shareContentSuccess(ContentShareRsp rsp) {
        switch (shareType) {
            case 1:
                shareMiniProgram(rsp);
                break;
            case 2:
                currentPopup = showFriendGroupQrPopup(rsp);
                break;

            default:
                break;
        }
    }

    /**
     * Shows a centred poster with a QR code built from the share response, the user's nickname and
     * a 210 by 210 centre-cropped thumbnail. Its button captures shareLayout as a bitmap and
     * shares it to the timeline.
     */
    private PopupWindow showFriendGroupQrPopup(ContentShareRsp rsp) {

        View view = LayoutInflater.from(this)
                .inflate(R.layout.phone_share_to_friend_group_dialog, null);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_share_picture);
        ImageView qrCode = (ImageView) view.findViewById(R.id.iv_qrcode);
        TextView nickName = (TextView) view.findViewById(R.id.tv_name);
        RoundedImageView tvImage = (RoundedImageView) view
                .findViewById(R.id.tv_album_picture);
        TextView nickText = (TextView) view.findViewById(R.id.tv_album_name);
        nickText.setVisibility(View.GONE);
        TextView tv_share_text_tips = (TextView) view.findViewById(R.id.share_tesxt_tips);
        tv_share_text_tips.setText(getString(R.string.share_you_some_movie));
        final PopupWindow popupwindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.bt_share_to_friend_group).setOnClickListener(
                new ShareOptionListener());
        setBackgroundAlpha(0.5f);

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }

        });

        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        popupwindow.showAtLocation((View) findViewById(R.id.act_preveiew_comments_root),
                Gravity.CENTER, 0, 0);
        Glide.with(view)
                .load(WxShareUtil.createH5QrCode(rsp))
                .into(qrCode);
        nickName.setText(CommonUtil.getNicKName());
        nickText.setText(albumInfo.getPhotoName());
        Glide.with(view).load(getCurrentThumbnailUrl())
                .apply(new RequestOptions().override(210, 210).centerCrop())
                .into(tvImage);

        hideLoadingView();
        return popupwindow;
    }

    /**
     * -----------------微信分享小程序------------------
     */

    private void shareMiniProgram(ContentShareRsp rsp) {
        String url;
        String shareUrl = rsp.getShareURL();
        String url1 = "http://photo-share.example:2391/home/photoshare?shareID=";

        if (shareUrl.startsWith("http://")) {
            url = shareUrl + "?shareID=";
        } else {
            url = url1;
        }
        url = url + rsp.getShareID() + "&source=" + "androidApp";
        String title = getResources().getString(R.string.share_picture_title1) + CommonUtil.getNicKName() + getResources().getString(R.string.share_picture_title2);
        String text = getResources().getString(R.string.modify_photo_album_invitation_wx_description1)
                + albumInfo.getPhotoName() + getResources().getString(R.string.modify_photo_album_invitation_wx_description2);
        String path = "/pages/show_share/show_share?shareID=";
        path += rsp.getShareID() + "&source=" + "androidApp";
        hideLoadingView();
        shareMiniProgramBitmap(url, path, title, text);
    }

    private String getCurrentThumbnailUrl() {
        return contentList.get(currentIndex).getBigthumbnailURL();
    }

    /**
     * The card is sent only after Glide delivers the thumbnail bitmap. If the load fails, nothing
     * is shared.
     */
    private void shareMiniProgramBitmap(final String url, final String path,
                                        final String title, final String text) {
        Glide.with(this).asBitmap().load(getCurrentThumbnailUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        Transition<? super Bitmap> transition) {
                if (resource != null) {
                    WxShareUtil.WxMiniProgramShare(BootApplication.getAppContext(), url, path, title, text, resource);
                    Log.i(TAG, "onResourceReady: " + resource.getByteCount());
                    hideLoadingView();
                }
            }
        });
    }

    @Override
    public void shareContentFailure(String error) {
        hideLoadingView();
        MessageHelper.showInfo(this, error, Toast.LENGTH_LONG);
    }

    @Override
    public void showNotNetView() {
        hideLoadingView();
        MessageHelper.showInfo(this, R.string.create_photo_album_network_please_check_setting,
                Toast.LENGTH_LONG);
    }

    @Override
    public void showFail() {
        hideLoadingView();
        MessageHelper.showInfo(this, R.string.share_error_other, Toast.LENGTH_LONG);
    }

    /**
     * Posts with zero delay on a new Handler, so the work runs after the current message on this
     * thread's looper. Paging is turned off when a download url exists, then the task is queued
     * and a toast shown.
     */
    @Override
    public void getDonwLoadFileUrlSuccess(final GetDownloadFileURLRsp rsp) {

        LogUtilsFile.d(TAG, "get download url success and start invoke download method");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rsp != null && rsp.getDownloadURL() != null) {
                    previewPager.setScrollable(false);
                }
                DownLoadUtils.getInstance().addDownTask(rsp.getDownloadURL(),
                        DownLoadUtils.PICTURE_PATH, rsp.getContentId(), rsp.getContentName(), rsp.getThumbUrl());

                CustomToast.show(CheckPictureActivity.this,
                        getResources().getString(R.string.modify_photo_album_start_download),
                        R.drawable.filemusic_ic_downloading);
            }
        }, 0);

    }

    /**
     * Blocks on Glide's download-only future, so it has to run off the main thread, as getFileLoad
     * arranges. cachePath is set on the UI thread only if the url still belongs to the current
     * page, so a slow load for a page already left cannot overwrite it. Returns null on
     * interruption or failure.
     */
    private String loadCachedPath(final String url) {
        FutureTarget<File> futureTarget = Glide.with(CheckPictureActivity.this).load(url).downloadOnly(100, 100);
        try {
            File file;
            file = futureTarget.get();
            final String path = file.getAbsolutePath();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasCurrentContent() && url.equals(getCurrentThumbnailUrl())) {
                        cachePath = path;
                    }
                }
            });
            return path;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void shareSuccess() {

    }

    /**
     * Marks the current item as the album cover in memory and returns the album as the activity
     * result. The cover url comes from currentContent, which the last menu or share action set.
     */
    @Override
    public void setCoverSuccess(ModifyCloudPhotoRsp rsp) {
        String id = pagerAdapter.images.get(currentIndex).getContentID();
        albumInfo.setPhotoCoverID(id);
        if (currentContent != null) {
            albumInfo.setPhotoCoverURL(currentContent.getThumbnailURL());
        }
        Intent intent = new Intent();
        intent.putExtra("album_info", albumInfo);
        setResult(RESULT_OK, intent);

    }

    /**
     * Removes the item at currentIndex from the adapter's list. With none left, the album goes
     * back as the result and the activity finishes. Otherwise the same index now holds the
     * following item, which is titled and refreshed, and the album is still returned as the
     * result.
     */
    @Override
    public void deletePictureSuccess(DeleteContentInfoRsp detail) {
        pagerAdapter.images.remove(currentIndex);
        pagerAdapter.notifyDataSetChanged();
        if (pagerAdapter.images.size() == 0) {
            Intent intent = new Intent();
            intent.putExtra("album_info", albumInfo);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (albumInfo.getTheme() == 1) {
                String sectionName = FestivalUtils.getFestivalNameByDate(pagerAdapter.images.get(currentIndex).getCreateTime());
                titleText.setText(sectionName);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
                SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyyMMddHHmmss");
                String photoName = null;
                try {
                    photoName = sdf.format(myFmt2
                            .parse(pagerAdapter.images.get(currentIndex).getCreateTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                titleText.setText(photoName);
            }
            refreshCurrentContent();
            Intent intent = new Intent();
            intent.putExtra("album_info", albumInfo);
            setResult(RESULT_OK, intent);
        }

    }

    @Override
    public void deletePictureFailed() {
        MessageHelper.showInfo(this, getResources().getString(R.string.file_has_been_deleted),
                Toast.LENGTH_LONG);
    }

    /**
     * Applies the result of the toggle locally. Starring adds one, selects the icon and shows the
     * voter sheet, built with only the user if none exists yet. Unstarring subtracts one with a
     * floor of 0, so 3 becomes 4 when starring and 0 stays 0 when unstarring.
     */
    @Override
    public void StarSuccess(VotePhotoRsp rsp) {
        starRl.setClickable(true);
        try {

            if (isStarred) {
                starCount++;
                starCountText.setText(starCount + "");
                starImage.setSelected(true);
                if (voteDialog != null) {
                    voteDialog.show(getSupportFragmentManager());
                } else {

                    List<VoteDetail> list = new ArrayList<>();
                    VoteDetail voteDetail = new VoteDetail();
                    voteDetail.setNickName(SharedPrefManager
                            .getString("user_family_name", SharedPrefManager.getString("user_name", "")));
                    voteDetail.setUserImageURL(SharedPrefManager
                            .getString("user_image", ""));
                    list.add(0, voteDetail);
                    voteDialog = new VoteDetailBottomDialog(CheckPictureActivity.this, "", "", list);
                    voteDialog.show(getSupportFragmentManager());
                }
            } else {
                starCount--;
                starCount = starCount >= 0 ? starCount : 0;
                starCountText.setText(starCount + "");
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Also used by aiHandler to pick the url to cast.
     */
    public ContentInfo getContentInfo() {
        return pagerAdapter.images.get(currentIndex);
    }

    /**
     * Re-runs the full refresh, which requests the counts again instead of setting one directly.
     */
    public void setCommentCount() {
        refreshCurrentContent();
    }

    /**
     * The star button is not re-enabled here.
     */
    @Override
    public void Starfailed() {
        MessageHelper.showInfo(this, R.string.create_photo_album_network_please_check_setting,
                Toast.LENGTH_LONG);
    }

    /**
     * Clears both drafts whatever the result code is. Code 0 reloads the first 20 comments and
     * adds one to the count. Code 4006 opens the login dialog for a token failure.
     */
    @Override
    public void commentSuccess(CommentPhotoRsp detail) {
        // 清空输入框
        popupEditText.setText("");

        if (commentEditText != null) {
            commentEditText.setText("");
        }

        String returnCode = detail.getResult().getResultCode();
        if ("0".equals(returnCode)) {
            String id = pagerAdapter.images.get(currentIndex).getContentID();
            presenter.getCommentDetail(id, null, 0L, 20, "1");
            mCommentCount++;
            commentCountText.setText(mCommentCount + "");
        } else if ("4006".equals(returnCode)) {
            LogUtilsFile
                    .d("showLoginDialogFormTokenFailure",
                            "CheckPictureActivity--commentSuccess");
            CommonUtil.showLoginDialogFormTokenFailure(CheckPictureActivity.this);
        }

    }

    /**
     * Takes the vote count from the first summary only. An empty list leaves the shown count
     * unchanged.
     */
    @Override
    public void getStarCountSuccess(QueryVoteSummaryRsp detail) {
        String returnCode = detail.getResult().getResultCode();
        if ("0".equals(returnCode)) {
            if (detail.getVoteSummaries().size() > 0) {
                starCount = ((VoteSummary) detail.getVoteSummaries().get(0)).getVoteCount();
                starCountText.setText(starCount + "");
            }
            Log.e("debug_user1", "getStarCountSuccess000000000000000");
        } else if ("4006".equals(returnCode)) {
            LogUtilsFile
                    .d("showLoginDialogFormTokenFailure",
                            "CheckPictureActivity--getStarCountSuccess");
            CommonUtil.showLoginDialogFormTokenFailure(CheckPictureActivity.this);
        }

    }

    /**
     * Takes the comment count from the first summary only. An empty list leaves the count
     * unchanged.
     */
    @Override
    public void getCommentsCountSuccess(QueryCommentSummaryRsp detail) {
        String returnCode = detail.getResult().getResultCode();
        if ("0".equals(returnCode)) {
            List<CommentSummary> list = detail.getCommentSummaries();
            CommentSummary s;
            if (list.size() > 0) {
                s = list.get(0);
                mCommentCount = s.getCommentCount();
                commentCountText.setText(mCommentCount + "");
            }
            Log.e("debug_user1", "getCommentsCountSuccess000000000000000000");
        } else if ("4006".equals(returnCode)) {
            LogUtilsFile
                    .d("showLoginDialogFormTokenFailure",
                            "CheckPictureActivity--getCommentsCountSuccess");
            CommonUtil.showLoginDialogFormTokenFailure(CheckPictureActivity.this);
        }
    }

    /**
     * Fills the open comments window with the star count and the comment list. It then requests
     * the count again so the bar matches the list. Nothing happens when the window was never
     * opened.
     */
    @Override
    public void getCommentDetailSuccess(QueryCommentDetailRsp detail) {
        if (detail == null) {
            return;
        }
        String returnCode = detail.getResult().getResultCode();
        if ("0".equals(returnCode)) {
            if (commentsWindow != null) {
                if (pagerAdapter.images.size() > currentIndex) {
                    List descendCommentDetailList = detail
                            .getCommentDetails();
                    String starCounts = starCount + "";
                    commentsWindow.initComment(Integer.parseInt(starCounts),
                            descendCommentDetailList, true);
                    ContentInfo content = pagerAdapter.images
                            .get(currentIndex);
                    String id = content.getContentID();
                    presenter.getCommentsCount(id);
                }

            }
        } else if ("4006".equals(returnCode)) {
            LogUtilsFile
                    .d("showLoginDialogFormTokenFailure",
                            "CheckPictureActivity--getCommentDetailSuccess");
            CommonUtil.showLoginDialogFormTokenFailure(CheckPictureActivity.this);
        }
    }

    /**
     * On code 0 the shown count drops by one. Code 4006 opens the login dialog.
     */
    @Override
    public void deleteCommentSuccess(CommentPhotoRsp detail) {
        String returnCode = detail.getResult().getResultCode();
        if ("0".equals(returnCode)) {
            mCommentCount--;
            commentCountText.setText(mCommentCount + "");
        } else if ("4006".equals(returnCode)) {
            LogUtilsFile
                    .d("showLoginDialogFormTokenFailure",
                            "CheckPictureActivity--deleteCommentSuccess");
            CommonUtil.showLoginDialogFormTokenFailure(CheckPictureActivity.this);
        }
    }

    @Override
    public void loadMoreError() {
    }

    /**
     * The window is still set up, with the current star count and no comment list.
     */
    @Override
    public void getCommentDetailFail() {
        if (commentsWindow != null) {
            commentsWindow.initComment(Integer.parseInt(starCount + ""), null, true);
        }
    }

    /**
     * On confirm, returns is_exit_album=true as the result and finishes.
     */
    @Override
    public void exitAlbum() {

        DialogUtil.showIKnowDialog(this, "退出通知",
                getResources().getString(R.string.delete_two), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("is_exit_album", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Writes desc into the item so the next dialog opening compares against the saved text, then
     * empties the dialog field.
     */
    @Override
    public void modifyDescSuc(ModifyContentInfoRsp rsp) {
        CustomToast.show(this, R.string.modify_photo_album_modify_album_succese, R.drawable
                .filemusic_ic_downloaded);
        pagerAdapter.images.get(currentIndex).setContentDesc(desc);
        descDialogEdit.setText("");
    }

    /**
     * Restores the pre-edit text that onClickEvent stored in content and shows the server's error.
     */
    @Override
    public void modifyDescFail(String error) {

        loadingView.hideLoading();
        descEdit.setText(content);
        content = "";
        CustomToast.show(CheckPictureActivity.this, error, R.drawable
                .filemusic_ic_downloadfailed);
    }

    private void restoreDescription() {
        descEdit.setText(content);
        content = "";
    }

    /**
     * Ignores replies without an id or for an item that is no longer on screen. Otherwise the
     * server's file record is merged into the current item in place, and its description is shown,
     * or an empty string when it is null.
     */
    @Override
    public void getFileWatchUrlSuc(GetFileWatchURLRsp rsp, String contentId) {

        // 界面结点已切换了，网络结果不处理

        if (contentId == null) {
            return;
        }

        if (!contentId.equals(pagerAdapter.images.get(currentIndex).getContentID())) {
            return;
        }

        CloudContent file = rsp.getCloudContent();
        ContentInfo contentInfo = pagerAdapter.images.get(currentIndex);
        ContentInfo updateContent = mergeCloudContent(contentInfo, file);
        if (updateContent != null) {
            descEdit.setText((updateContent.getContentDesc() == null ? "" : updateContent.getContentDesc()));
        }
    }

    /**
     * Overwrites the item's fields with the server copy and returns the same object. Content type
     * and size are parsed from strings, so a non-numeric value throws NumberFormatException. Both
     * update time and upload time take the last-update time.
     */
    private ContentInfo mergeCloudContent(final ContentInfo content, final CloudContent rsp) {
        content.setContentID(rsp.getContentID());
        content.setContentName(rsp.getContentName());

        content.setContentType(Integer.parseInt(rsp.getContentType()));
        content.setContentSuffix(rsp.getContentSuffix());
        content.setContentSize(Long.parseLong(rsp.getContentSize()));
        content.setUpdateTime(rsp.getLastUpdateTime());
        content.setUploadTime(rsp.getLastUpdateTime());
        content.setThumbnailURL(rsp.getThumbnailURL());
        content.setBigthumbnailURL(rsp.getBigthumbnailURL());
        content.setParentCatalogId(rsp.getParentCatalogID());

        content.setPresentLURL(rsp.getPresentLURL());
        content.setPresentHURL(rsp.getPresentHURL());
        content.setPresentURL(rsp.getPresentURL());

        content.setContentDesc(rsp.getContentDesc());
        content.setModifier(rsp.getModifier());

        return content;
    }

    @Override
    public void getFileWatchUrlFail() {

    }

    /**
     * Selects the star when any voter id contains the user's id, renames that voter to the local
     * nickname and sets the count to the list size. When the user is not found, a local entry is
     * put first for the sheet. The sheet itself is built only once and then reused.
     */
    @Override
    public void getStarDetailSuccess(QueryVoteDetailRsp detail) {

        String returnCode = detail.getResult().getResultCode();

        String userName = SharedPrefManager.getString("user_family_name", SharedPrefManager.getString("user_name", ""));

        int hit = 0;

        List<VoteDetail> list = new ArrayList<>();
        UserInfo uInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        String userId = null;
        // userId is read only when both the stored user info and albumInfo exist; otherwise it
        // stays null.
        if (uInfo != null) {
            if (albumInfo != null) {
                userId = uInfo.getUserID();
            }
        }

        if ("0".equals(returnCode)) {

            list = detail.getVoteDetails();
            // hit stays 1 once any voter matches, and every matching entry is renamed.
            for (VoteDetail v : list) {
                if (v.getUserID().contains(userId)) {
                    v.setNickName(userName);
                    hit = 1;
                }
            }

            if (hit == 1) {
                isStarred = true;
                starImage.setSelected(true);

            } else {
                isStarred = false;
                starImage.setSelected(false);
            }

            starCount = list.size();
            starCountText.setText(starCount + "");

        } else if ("4006".equals(returnCode)) {
            LogUtilsFile
                    .d("showLoginDialogFormTokenFailure",
                            "CheckPictureActivity--getStarDetailSuccess");
            CommonUtil.showLoginDialogFormTokenFailure(CheckPictureActivity.this);
        }

        // Also runs for non-zero codes. In that case list is the empty local list, so the sheet
        // holds only the user.
        if (hit == 0) {
            VoteDetail voteDetail = new VoteDetail();
            voteDetail.setNickName(userName);
            voteDetail.setUserImageURL(SharedPrefManager
                    .getString("user_image", ""));
            list.add(0, voteDetail);
        }

        try {

            if (voteDialog == null) {
                voteDialog = new VoteDetailBottomDialog(CheckPictureActivity.this, "", "", list);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * A tap on the picture toggles the title and bottom bars with slide animations and enters or
     * leaves fullscreen. It is ignored while the original-photo progress bar is visible, so a
     * download in progress is not hidden.
     */
    @Override
    public void itemClickListener() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {

        } else {
            barsVisible = !barsVisible;
            if (barsVisible) {
                Animation localAnimation = AnimationUtils.loadAnimation(CheckPictureActivity.this,
                        R.anim.phone_check_bottom_in);
                Animation animationTitle = AnimationUtils.loadAnimation(CheckPictureActivity.this,
                        R.anim.phone_check_title_in);
                mTitleBar.startAnimation(animationTitle);
                bottomBar.startAnimation(localAnimation);
                bottomBar.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.VISIBLE);
                commentsRoot.setBackgroundColor(Color.BLACK);
                setFullscreen(false);
                updateOriginalViewText();
            } else {
                Animation localAnimation = AnimationUtils.loadAnimation(CheckPictureActivity.this,
                        R.anim.phone_check_bottom_out);
                Animation animationTitle = AnimationUtils.loadAnimation(CheckPictureActivity.this,
                        R.anim.phone_check_title_out);
                mTitleBar.startAnimation(animationTitle);
                bottomBar.startAnimation(localAnimation);
                commentsRoot.setBackgroundColor(Color.BLACK);
                bottomBar.setVisibility(View.GONE);
                viewOriginalText.setVisibility(View.GONE);
                mTitleBar.setVisibility(View.GONE);
                setFullscreen(true);
            }
        }
    }

    /**
     * Fills the height and sets a bottom margin of the navigation-bar height plus 60 px, placing
     * the row just above that bar.
     */
    private void layoutOriginalButton() {
        int height = CommonUtil.getNavigationBarHeight(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) originalLayout.getLayoutParams();
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, 0, height + 60);
        originalLayout.setLayoutParams(params);
        originalLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * Fullscreen sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and leaving fullscreen clears
     * both.
     */
    @TargetApi(11)
    private void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void showAttributes() {
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Alpha applies to this whole window: 0.5 dims it behind a popup and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Movie items are deleted from the cloud movie path without an ownership check. Album items
     * are deleted from ALBUM_PATH_DESTCATALOGID/<album id> only when the user owns the album or
     * uploaded the item; otherwise a toast explains why not.
     */
    private void deleteCurrentContent() {
        currentContent = contentList.get(currentIndex);
        if (getIntent().getBooleanExtra(FROM_MOVIE_ALBUM, false)) {
            ArrayList<String> tempList = new ArrayList<String>();
            tempList.add(currentContent.getContentID());
            presenter.deleteContents(tempList, CommonUtil.getCloudMoviePath(), false);
        } else {
            if (!CommonUtil.getCommonAccountInfo().getAccount()
                    .equals(albumInfo.getCommonAccountInfo().getAccount())
                    && !CommonUtil.getCommonAccountInfo().getAccount()
                    .equals(currentContent.modifier)) {
                MessageHelper.showInfo(
                        BootApplication.getInstance(),
                        R.string.modify_photo_album_you_can_only_delete_images_that_you_upload,
                        Toast.LENGTH_LONG);
            } else {
                ArrayList<String> tempList = new ArrayList<String>();
                tempList.add(currentContent.getContentID());
                presenter.deleteContents(tempList, Constant.ALBUM_PATH_DESTCATALOGID + "/" + albumInfo.getPhotoID(), false);
            }
        }
    }

    /**
     * Refills platforms so the share handlers can index it. It builds shareImage from the cached
     * thumbnail bytes and a web media item with the album name, a fixed thumb and the item's
     * description.
     */
    private void prepareShareMedia(byte[] byt) {

        initSharePlatforms();
        UMImageMark mark = new UMImageMark();
        mark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mark.setMarkBitmap(BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.umsocial_defaultwatermark));
        webShareMedia = new UMWeb("");
        shareImage = new UMImage(CheckPictureActivity.this, byt);
        webShareMedia.setTitle(albumInfo.getPhotoName());//标题
        webShareMedia.setThumb(new UMImage(this, R.drawable.thumb));  //缩略图
        webShareMedia.setDescription(currentContent.getContentDesc());//描述

    }

    /**
     * Sends a type-3 event with the album owner, the item and the channel. Duration is the whole
     * seconds since LogContentUploader.getTime, so 90500 ms gives 90.
     */
    private void logShareEvent(int shareChannel) {
        long duration = (System.currentTimeMillis() - LogContentUploader.getTime()) / 1000;
        LogContentUploader.Builder builder = LogContentUploader.newBuilder().setEventType("3").setDefault(this);
        //照片所属人（相册创建者）
        builder.setOwnerAccountName(albumInfo.getCommonAccountInfo().getAccount());
        builder.setOwnerAccountType("1");
        builder.setOnlineDuration(0L);

        builder.setPhotoID(albumInfo.getPhotoID());
        builder.setContID(currentContent.getContentID());
        builder.setContName(currentContent.getContentName());
        builder.setContSize(currentContent.getContentSize());
        builder.setShareType(shareChannel);
        builder.setOnlineDuration(duration);
        builder.build().send();
    }

    /**
     * Clears the list first so repeated calls always leave exactly four entries in this order.
     */
    private void initSharePlatforms() {
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
    }

    /**
     * Stops early when a permission request was launched; onRequestPermissionsResult repeats these
     * same three steps after the grant.
     */
    private void startDownload() {
        LogUtilsFile.d(TAG, "start invoke get download url method");
        if (checkStoragePermission(READ_EXTERNAL_STORAG_CODE)) {
            return;
        }
        setDownloadPath();
        currentContent = contentList.get(currentIndex);
        downloadCurrentPicture();
    }

    /**
     * Queues a download for currentContent, using the movie path with catalog type 5 or the album
     * path with catalog type 1. The start toast goes through runOnUiThread.
     */
    private void downloadCurrentPicture() {
        if (!NetworkUtil.checkNetwork(this)) {
            showNotNetView();
            return;
        }
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(currentContent.getContentID());
        if (getIntent().getBooleanExtra(FROM_MOVIE_ALBUM, false)) {
            req.setPath(CommonUtil.getCloudMoviePath());
            req.setCatalogType(5);
        } else {
            req.setPath(Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID());
            req.setCatalogType(1);
        }
        req.setContentName(currentContent.getContentName());
        req.setThumbUrl(currentContent.getThumbnailURL());
        req.setCloudType(1);
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setCloudID(albumInfo.getCloudID());
        req.contentSize = currentContent.getContentSize();
        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.PICTURE_PATH);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.show(CheckPictureActivity.this,
                        getResources().getString(R.string.modify_photo_album_start_download),
                        R.drawable.filemusic_ic_downloading);
            }
        });
    }

    /**
     * Downloads the original file with OkGo into the original-storage folder, tagged with this
     * activity, and shows progress on the bar. On success the file goes to showOriginalImage
     * unless the activity is destroyed. Paging is enabled again on success and on error.
     */
    @Override
    public void viewOriginalPhotoByUrl(GetDownloadFileURLRsp rsp) {

        if (pagerAdapter == null) {
            return;
        }
        final ZoomableDraweeView zoomableDraweeView = pagerAdapter.getZoomableDraweeView();
        LogUtilsFile.i(TAG, "viewOriginalPhotoByUrl:" + zoomableDraweeView);
        if (zoomableDraweeView == null) {
            return;
        }

        final GetDownloadFileURLRsp downloadRsp = rsp;
        String defaultLocalPath = StorageUtil.getOriginalStoragePath(CheckPictureActivity.this);
        TvLogger.i(TAG, "rsp=" + rsp.getDownloadURL() + "localPath:" + defaultLocalPath);
        OkGo.<File>get(rsp.getDownloadURL())
                .tag(this)
                .execute(new FileCallback(defaultLocalPath, rsp.getContentName()) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        LogUtilsFile.i(TAG, "onDownloadStart:onStart:");
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(0);
                            viewOriginalText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        String realPath = response.body().getPath();
                        LogUtilsFile.i(TAG, "onSuccess:path" + realPath);
                        if (!isDestroyed()) {
                            showOriginalImage(downloadRsp.getContentId(), realPath, zoomableDraweeView);
                        }
                        previewPager.setScrollable(true);

                    }

                    @Override
                    public void onError(Response<File> response) {
                        LogUtilsFile.e(TAG, "onError:" + response.getException().getMessage());
                        MessageHelper.showInfo(CheckPictureActivity.this, "查看原图失败", Toast.LENGTH_LONG);
                        viewOriginalText.setVisibility(View.VISIBLE);
                        previewPager.setScrollable(true);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        LogUtilsFile.i(TAG, "progress=" + progress.fraction);
                        // fraction runs from 0 to 1, so 0.37 shows as 37.
                        progressBar.setProgress((int) (progress.fraction * 100));
                    }
                });

    }

    /**
     * Acts only if the current page is still the downloaded item. Otherwise the file stays where
     * it was saved and nothing is shown. Once the image is set, the path is saved by content id,
     * the progress bar is hidden and the media scanner is told about the file.
     */
    private void showOriginalImage(final String contentId, final String realPath, final ZoomableDraweeView zoomableDraweeView) {

        if (contentList.get(currentIndex).getContentID().equals(contentId)) {
            viewOriginalText.setVisibility(View.GONE);
            ImageLoadController.downLoadImageRequest2(CheckPictureActivity.this, zoomableDraweeView, realPath, currentContent.getBigthumbnailURL(), new ProgressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void complete() {
                    LogUtilsFile.i(TAG, "downLoadImageRequest2:onFinalImageSet" + currentContent.getBigthumbnailURL());
                    CommonUtil.savePictureForCache(contentId, realPath);
                    progressBar.setVisibility(View.GONE);
                    LogUtilsFile.i(TAG, "downLoadImageRequest2:onFinalImageSet" + currentContent.getBigthumbnailURL());
                    previewPager.setScrollable(true);
                    // 通知系统图库扫描新保存的图片
                    CheckPictureActivity.this.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + realPath)));
                    LogUtilsFile.i(TAG, "downLoadImageRequest2:complete:end");
                }
            });
        }

    }


    /**
     * Only turns paging back on.
     */
    @Override
    public void viewOriginalPhotoFail() {
        previewPager.setScrollable(true);
    }

    /**
     * Shows the sheet built by getStarDetailSuccess or StarSuccess, if one exists; the arguments
     * are not read.
     */
    public void showVoteDetail(String contentID, String userInfoID) {
        if (voteDialog != null) {
            voteDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Confirming runs deleteCurrentContent. Outside taps do not close the dialog.
     */
    private void showDeleteDialog() {

        final DelectConfirmDialog deleteDialog;
        deleteDialog = new DelectConfirmDialog(CheckPictureActivity.this, R.style.CustomDialog);

        deleteDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrentContent();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setTitle("删除视频");
        deleteDialog.setMsg("确定删除当前视频吗？");
        deleteDialog.show();

    }

    /**
     * Handles every menu action, and each path ends by dismissing the menu. Share actions read
     * platforms by position, 0 for WeChat and 1 for Moments, and need the shareImage built by
     * prepareShareMedia.
     */
    public class MenuPopupWindowListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            TvLogger.i(TAG, "MenuPopupWindowListener:v.getid:" + view.getId());

            switch (view.getId()) {
                case R.id.act_preveiew_menu_popup_attribute:
                    // 查看属性
                    showAttributes();
                    break;
                case R.id.friend_group_ll:
                    // 分享到朋友圈
                    if (shareImage != null) {
                        new ShareAction(CheckPictureActivity.this).withText(Defaultcontent.text)
                                .withMedia(shareImage)
                                .setPlatform(platforms
                                        .get(1).mPlatform)
                                .setCallback(shareListener).share();
                    } else {
                        MessageHelper.showInfo(
                                CheckPictureActivity.this,
                                "分享失败,请稍后重试", Toast.LENGTH_LONG);
                    }
                    menuWindow.dismiss();
                    break;
                case R.id.we_chat_ll:
                    // 分享到微信
                    LogUtilsFile.e("debug_user", "微信分享");
                    if (shareImage != null) {
                        // The image is used as its own thumbnail for WeChat.
                        shareImage.setThumb(shareImage);
                        new ShareAction(CheckPictureActivity.this).withText(Defaultcontent.text)
                                .withMedia(shareImage)
                                .setPlatform(platforms
                                        .get(0).mPlatform)
                                .setCallback(shareListener).share();
                    } else {
                        MessageHelper.showInfo(
                                CheckPictureActivity.this,
                                "分享失败,请稍后重试", Toast.LENGTH_LONG);
                    }
                    menuWindow.dismiss();
                    break;
                case R.id.more_copy:
                    menuWindow.dismiss();
                    currentPopup = showSelectPopupWindow();
                    break;
                case R.id.more_delete:
                    final CustomConfirmDialog dialog = new CustomConfirmDialog(CheckPictureActivity.this,
                            R.style.CustomDialog);

                    dialog.setOnPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteCurrentContent();
                            dialog.dismiss();
                        }
                    });
                    dialog.setTitle("删除1张照片");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    break;
                case R.id.more_download:
                    onDownloadClick();
                    break;
                // QQ and QQ Zone first check storage permission. After a fresh request,
                // onRequestPermissionsResult calls the share method once permission is granted.
                case R.id.qq_ll:
                    if (!checkStoragePermission(QQ_FRIEND_PERMISSION_CODE)) {
                        shareToQq();
                    }
                    break;
                case R.id.qq_zone_ll:
                    if (!checkStoragePermission(QQ_ZONE_PERMISSION_CODE)) {
                        shareToQzone();
                    }
                    break;
                case R.id.tv_show:
                    TvLogger.d("right_added_icon_iv--IS_AI_MODE-->" + IS_AI_MODE);
                    toggleAiScreenMode();
                    menuWindow.dismiss();
                    break;

                case R.id.more_check_photo:
                    viewOriginalPhoto();
                    break;

                default:
                    break;
            }
            menuWindow.dismiss();

        }
    }

    /**
     * Runs loadCachedPath on a new thread because it blocks. Nothing is cancelled, so quick paging
     * can start several threads, and the url check in loadCachedPath keeps only the current page's
     * result.
     */
    public void getFileLoad(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("woyaokk", "run");
                loadCachedPath(url);
            }
        }).start();
    }

    private void shareToQzone() {

        if (shareImage != null) {
            new ShareAction(CheckPictureActivity.this).withText(Defaultcontent.text)
                    .withMedia(shareImage)
                    .setPlatform(platforms.get(3).mPlatform).setCallback(shareListener)
                    .share();
        } else {
            MessageHelper.showInfo(CheckPictureActivity.this, "分享失败,请稍后重试",
                    Toast.LENGTH_LONG);
        }
        menuWindow.dismiss();
    }

    private void shareToQq() {
        if (shareImage != null) {
            new ShareAction(CheckPictureActivity.this).withText(Defaultcontent.text)
                    .withMedia(shareImage)
                    .setPlatform(platforms.get(2).mPlatform).setCallback(shareListener)
                    .share();
        } else {
            MessageHelper.showInfo(CheckPictureActivity.this, "分享失败,请稍后重试",
                    Toast.LENGTH_LONG);
        }
        menuWindow.dismiss();
    }

    /**
     * Passes the selection through the shared AlbumDetaiCache list, cleared and then set to just
     * this item, and passes the album through the intent.
     */
    private void addToOtherAlbum() {
        Intent intent = new Intent(CheckPictureActivity.this, AddToOtherAlbumAcivity.class);
        currentContent = contentList.get(currentIndex);
        ArrayList<String> selectPics = AlbumDetaiCache.getInstance().getSelectPicture();
        selectPics.clear();
        selectPics.add(currentContent.getContentID());
        intent.putExtra("album_info", albumInfo);
        startActivity(intent);

    }

    /**
     * Each choice closes the sheet through dismissSelectPopup, which relies on currentPopup being
     * this sheet.
     */
    public class SelectAddToListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add_to_album:
                    addToOtherAlbum();
                    dismissSelectPopup();
                    break;
                case R.id.tv_add_to_device:
                    addToDevice();
                    dismissSelectPopup();
                    break;
                case R.id.tv_cancel:
                    dismissSelectPopup();
                    break;
                default:
                    break;
            }
        }
    }

    void dismissSelectPopup() {
        currentPopup.dismiss();
        setBackgroundAlpha(1f);
    }

    /**
     * Starts only when CommonUtil.cloudConnOpened passes. The item goes through AlbumDetaiCache,
     * and the cloud path, cloud id and file type 1 go through the intent.
     */
    void addToDevice() {
        AlbumDetaiCache.getInstance().clearSelectedContentInfoList();
        if (CommonUtil.cloudConnOpened(CheckPictureActivity.this)) {
            Intent intent = new Intent();
            intent.setClass(this, AddToDeviceActivity.class);
            intent.putExtra("CLOUD_PATH", Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID());
            intent.putExtra("CLOUD_ID", albumInfo.getCloudID());
            intent.putExtra("FILE_TYPE", 1);
            ContentInfo selectContent = pagerAdapter.images.get(currentIndex);
            AlbumDetaiCache.getInstance().setSelectedContentInfoList(selectContent);
            startActivity(intent);
        }
    }

    /**
     * Called after the review passes. Dismissing the popup closes input, then the text is sent and
     * the field cleared before the reply arrives.
     */
    private void sendComment() {
        // 隐藏键盘
        previewWindow.dismiss();

        String message = popupEditText.getText().toString();

        if (!TextUtils.isEmpty(message)) {
            ContentInfo content = pagerAdapter.images.get(currentIndex);
            presenter.commentPicture(content.getContentID(), albumInfo.getPhotoID(), null, message, null);
            popupEditText.setText("");
        } else {
            MessageHelper.showInfo(this, R.string.modify_photo_album_comment_not_empty, Toast
                    .LENGTH_LONG);
        }
    }

    /**
     * Umeng needs this forward to finish its share flows and reach shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resumes the action that asked for storage, chosen by request code, only when the first two
     * results are granted. A denied first result shows the open-file hint instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // 读取外置存储
                case READ_EXTERNAL_STORAG_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager
                            .PERMISSION_GRANTED && grantResults[1] == PackageManager
                            .PERMISSION_GRANTED) {
                        LogUtilsFile.d(TAG, "start invoke get download url method");
                        setDownloadPath();
                        currentContent = contentList.get(currentIndex);
                        downloadCurrentPicture();

                    }
                    break;
                //分享权限
                case SHARE_READ_EXTERNAL_STORAG_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager
                            .PERMISSION_GRANTED && grantResults[1] == PackageManager
                            .PERMISSION_GRANTED) {
                        showSharePopup();
                    }
                    break;
                //qq空间权限
                case QQ_ZONE_PERMISSION_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager
                            .PERMISSION_GRANTED && grantResults[1] == PackageManager
                            .PERMISSION_GRANTED) {
                        shareToQzone();
                    }
                    break;
                //qq好友权限
                case QQ_FRIEND_PERMISSION_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager
                            .PERMISSION_GRANTED && grantResults[1] == PackageManager
                            .PERMISSION_GRANTED) {
                        shareToQq();
                    }
                    break;
                default:
                    break;
            }
        } else {
            MessageHelper.showInfo(CheckPictureActivity.this,
                    getResources().getString(R.string.open_file), Toast.LENGTH_LONG);

        }
    }

    private void setDownloadPath() {
        // 设置下载目录
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/HeJiaXiangCe/Picture";
        // Replaces the download config with a fixed external folder and 3 threads before each
        // download.
        new DownLoadConfig.Builder().setThreadCount(3).setSaveFilePath(path + "/").build();
    }

    /**
     * Network state 0 shows the consent dialog unless download_setting_flag is already set. Every
     * other state downloads directly.
     */
    private void onDownloadClick() {
        if (NetworkUtils.getNetWorkState(CheckPictureActivity.this) == 0) {
            boolean downloadSettingFlag = SharedPrefManager.getBoolean("download_setting_flag", false);
            if (!downloadSettingFlag) {
                DialogUtil.createPhoneCustomDialog(CheckPictureActivity.this, getResources().getString(R.string.cozy_note),
                        getResources().getString(R.string.cozy_note_download_content), R.string.allow_download, downloadConfirmListener,
                        R.string.picture_cancel, cancelListener).show();
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    /**
     * Stops and releases the cast and resets the static flags, so the next instance starts with
     * casting off.
     */
    @Override
    protected void onDestroy() {
        TvLogger.d("checkpictureActivity-ondestroy");
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        IS_AI_MODE = false;
        IS_CONNECTED = false;
        IS_PLAY = false;
        leCast.stopPlay();
        leCast.release();

    }

    /**
     * Shows the overlay once per user and album. The preference key is the user id joined to the
     * album id, so user u1 and album a9 use the key u1a9.
     */
    private void showGuideIfNeeded() {
        UserInfo info = SharedPrefManager.getObject("user_info", UserInfo.class);
        if (info == null || albumInfo == null) {
            return;
        }
        String id = info.getUserID();
        String catalog = albumInfo.getPhotoID();

        if (StringUtil.isEmpty(id) || StringUtil.isEmpty(catalog)) {
            return;
        }

        String showKey = id.concat(catalog);
        boolean needShow = SharedPrefManager.getBoolean(showKey, false);

        if (!needShow) {
            showDrainageOverlay();
            SharedPrefManager.putBoolean(showKey, true);
        }
    }


    /**
     * Adds a full-screen view straight to the WindowManager, outside the activity layout, so only
     * its two buttons remove it. The listeners set to this activity are replaced at once by the
     * local ones.
     */
    private void showDrainageOverlay() {
        drainageOverlay = getLayoutInflater().inflate(
                R.layout.phone_tv_drainage_cover_layout, null);

        drainageHideButton = (TextView) drainageOverlay.findViewById(R.id.tv_drainage_btn_hide);
        drainageHowToUse = (TextView) drainageOverlay.findViewById(R.id.tv_drainage_how_to_use);
        drainageHowToUse.setOnClickListener(this);
        drainageHideButton.setOnClickListener(this);

        drainageHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                windowManager.removeView(drainageOverlay);
            }
        });

        drainageHowToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheckPictureActivity.this, DrainageTVActivity.class);
                startActivity(intent);
                windowManager.removeView(drainageOverlay);
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.format = PixelFormat.RGBA_8888;
        lp.gravity = Gravity.LEFT | Gravity.TOP;

        lp.width = ScreenUtils.getScreenWidth(this);
        lp.height = ScreenUtils.getScreenHeight(this);

        windowManager.addView(drainageOverlay, lp);

    }

    /**
     * Flattens the grouped items into contentList in order, iterating over a copied list. In
     * cover-selection mode videos are skipped, so page indexes then differ from positions in the
     * full album.
     */
    private void fillContentList(ArrayList<AlbumDetailItem> items) {
        if (items != null) {
            ArrayList<AlbumDetailItem> temp = new ArrayList<>();
            temp.addAll(items);
            for (AlbumDetailItem groupItem : temp) {

                if (selectCoverMode) {
                    for (ContentInfo c : groupItem.contents) {
                        // 选择封面时跳过视频
                        boolean isVideoContent = (c.getContentType() == 3);
                        if (!isVideoContent) {
                            contentList.add(c);
                        }
                    }
                } else {
                    contentList.addAll(groupItem.contents);
                }
            }
            temp.clear();
        }
    }

    /**
     * Returns true unless the item is a video or a saved original path for its content id points
     * to a file that exists. An empty list also returns true.
     */
    private boolean shouldShowOriginalView() {
        boolean isShow = true;
        if (contentList == null || contentList.isEmpty()) {
            return isShow;
        }

        ContentInfo contentInfo = contentList.get(currentIndex);
        if (contentInfo != null) {
            //视频
            if (contentInfo.getContentType() == 3) {
                isShow = false;
            } else {
                originalViewPaths = SharedPrefManager.getObject("view_Original_Photo", Map.class);
                LogUtilsFile.d(TAG, "isShowOriginalView maps:" + (originalViewPaths == null));
                if (originalViewPaths != null && !originalViewPaths.isEmpty()) {
                    if (!StringUtil.isEmpty(originalViewPaths.get(contentInfo.getContentID()))) {
                        String path = originalViewPaths.get(contentInfo.getContentID());
                        LogUtilsFile.d(TAG, "isShowOriginalView path:" + path);
                        if (FilesUtil.isHasFile(path)) {
                            isShow = false;
                        }
                    }
                }
            }

        }

        return isShow;
    }

    private Map<String, String> originalViewPaths;

    /**
     * The label is 查看原图 followed by the size in brackets from StringUtil.unitConversionByByte.
     * Building it also resets the progress bar.
     */
    private void updateOriginalViewText() {
        viewOriginalText.setText("查看原图" + buildOriginalSizeText());
        if (shouldShowOriginalView()) {
            viewOriginalText.setVisibility(View.VISIBLE);
        } else {
            viewOriginalText.setVisibility(View.GONE);
        }
    }

    private boolean hasCurrentContent() {
        return (contentList != null && contentList.size() > currentIndex);
    }

    /**
     * Side effect: hides the progress bar and resets it to 0 every time the label is rebuilt. The
     * brackets are left out when there is no current item.
     */
    private String buildOriginalSizeText() {
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        String sizeStr = "";
        if (hasCurrentContent()) {
            sizeStr = StringUtil.unitConversionByByte(contentList.get(currentIndex).getContentSize());
            sizeStr = "(" + sizeStr + ")";
        }
        return sizeStr;
    }

    /**
     * Locks paging so the download result lands on the same page. The presenter looks up the
     * original url and replies through viewOriginalPhotoByUrl or viewOriginalPhotoFail, and both
     * unlock paging.
     */
    private void viewOriginalPhoto() {
        if (hasCurrentContent()) {
            //滑动时需要增加禁用
            previewPager.setScrollable(false);
            currentContent = contentList.get(currentIndex);

            progressBar.setProgress(0);
            if (currentContent != null) {
                //请求原图地址并展示
                presenter.startOriginalPhoto(currentContent.getContentID(), albumInfo.getCloudID(), Constant.ALBUM_PATH_DESTCATALOGID + albumInfo
                        .getPhotoID(), currentContent
                        .getContentName());
            }
        }
    }

    /**
     * Sticky, so the last event is delivered again on register. Message type 1 with status 5 for
     * the current picture hides the original-photo button. Any other progress event only checks
     * one result code and shows the deleted-file toast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTransferChangedEvent(UpdateNotifyEvent event) {
        LogUtilsFile.i("transfer_debug", "CheckPicture onTransferChangedEvent");
        try {
            if (event.msgType == 1) {
                Progress p = event.progress;
                if (p != null && p.status == 5 && contentList != null && contentList.size() > 0 && contentList.get(currentIndex) != null && TextUtils.equals(p.contentId, contentList.get(currentIndex).getContentID())) {
                    String suffixName = FileUtils.getSuffixName(p.filePath);
                    if (FileUtils.isPicture(suffixName)) {
                        viewOriginalText.setVisibility(View.GONE);
                    }
                } else if (p != null) {
                    String result = p.resultCode;
                    if ("1809111402".equals(result)) {
                        MessageHelper.showInfo(CheckPictureActivity.this, "文件已被删除，无法下载", Toast
                                .LENGTH_LONG);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes currentPopup and shares only the current item. The two share choices call the share
     * presenter with type 1 or 2, and the reply goes to shareContentSuccess. The poster button
     * shares a bitmap of shareLayout.
     */
    private class ShareOptionListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            currentPopup.dismiss();
            ArrayList<String> contentIDs = new ArrayList<>();

            contentIDs.add(contentList.get(currentIndex).getContentID());
            switch (view.getId()) {
                case R.id.we_chat_ll:
                    shareType = 1;
                    loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                    sharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo
                                    .getPhotoID(),
                            contentIDs, 101, shareType);

                    break;
                case R.id.friend_group_ll:
                    shareType = 2;
                    loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                    sharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo
                                    .getPhotoID(),
                            contentIDs, 101, shareType);
                    break;

                case R.id.bt_share_to_friend_group:
                    WxShareUtil.WxMiniProgramShareToTimeLine(CheckPictureActivity.this, BitmapUtil.loadBitmapFromView(shareLayout));
                    break;
                default:
                    break;
            }
        }
    }

}
