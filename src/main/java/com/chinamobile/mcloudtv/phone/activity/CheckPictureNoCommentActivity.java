/*
 * Shows a swipeable, full-screen preview of one album's photos and videos, which it reads from
 * AlbumDetaiCache. Around the preview it offers starring, comments, description editing, sharing,
 * downloading, deleting, copying, original-file viewing and casting to a TV. beforeInitView
 * flattens the cached items into contentList, initView wires the views and popups, and
 * afterInitView installs the pager adapter and loads the detail of the starting item. After that,
 * every page change reloads the counts, the description and the cached image path. Network calls
 * go through CheckPicturePresenter, whose results come back through the CheckPictureView
 * callbacks. Casting state is held in three static flags that LeCast callbacks, screenHandler and
 * the search popup all read and reset.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import cn.weldabex.updownloadlib.download.DownloadListener;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.quavirix.library.KeyboardListener;
import com.quavirix.library.KeyboardManager;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.PreviewFragmentAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommentSummary;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import com.chinamobile.mcloudtv.bean.net.common.VoteSummary;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CommentPhotoRsp;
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
import com.chinamobile.mcloudtv.phone.customview.AIScreenPopWindows;
import com.chinamobile.mcloudtv.phone.customview.CommentsPictureWindow;
import com.chinamobile.mcloudtv.phone.customview.CustomConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.DescEditDialog;
import com.chinamobile.mcloudtv.phone.customview.FamilyCloudGuideView;
import com.chinamobile.mcloudtv.phone.customview.PhoneAlbumDeleteCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.PreviewPictureMenuWindow;
import com.chinamobile.mcloudtv.phone.customview.PreviewPictureWindow;
import com.chinamobile.mcloudtv.phone.customview.ShareDialog;
import com.chinamobile.mcloudtv.phone.customview.progressBarView.CircleProgressBar;
import com.chinamobile.mcloudtv.phone.emoji.DisplayRules;
import com.chinamobile.mcloudtv.phone.emoji.Emojicon;
import com.chinamobile.mcloudtv.phone.emoji.Faceicon;
import com.chinamobile.mcloudtv.phone.emoji.OnOperationListener;
import com.chinamobile.mcloudtv.phone.model.ServerFileMappingModel;
import com.chinamobile.mcloudtv.phone.presenter.CheckPicturePresenter;
import com.chinamobile.mcloudtv.phone.presenter.SelectAlbumApplyPresenter;
import com.chinamobile.mcloudtv.phone.umeng.model.Defaultcontent;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FestivalUtils;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.phone.util.LeCast;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.phone.view.CheckPictureView;
import com.chinamobile.mcloudtv.phone.view.PreviewViewPager;
import com.chinamobile.mcloudtv.phone.view.SelectAlbumApplyView;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StorageUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.download.ProgressListener;
import com.chinamobile.mcloudtv.view.zoomable.ZoomableDraweeView;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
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
 * The three interfaces supply, in order, the dismiss hook for the more-menu window (which restores
 * window alpha), the single-tap hook from the pager adapter (which toggles the bars), and the
 * result callbacks that CheckPicturePresenter invokes after each request.
 */
public class CheckPictureNoCommentActivity extends BasePhoneActivity
    implements PopupWindow.OnDismissListener, PreviewFragmentAdapter.OnItemClickListener,
    CheckPictureView {

  private static final String TAG = "CheckPictureNoCommentActivity";

  /**
   * 查看原图
   */
  public static final String VIEW_ORIGINAL_PHOTO = "view_original_photo";

  /**
   * Intent extra keys. PHOTO_POSITION picks the starting page, and SELECT_COVER switches
   * loadContentList into cover-selection filtering.
   */
  public static final String PHOTO_IMAGES = "photo_images";
  public static final String PHOTO_POSITION = "photo_position";
  public static final String SELECT_COVER = "select_cover";
  /**
   * Holds the window returned by showSelectPopupWindow so that dismissSelectPopupWindow can close
   * it; it stays null until the copy menu entry is chosen.
   */
  private PopupWindow selectPopupWindow;
  /**
   * ai相关变量
   */

  //投屏/退出投屏 消息
  public static final int AI_CANCEL_SCREEN_FAILURE = -1;
  /**
   * Message.what codes handled by screenHandler: -1 and 1 report the result of stopping a cast,
   * AI_SCREEN_PORT casts the current image, and DISSMISS_POP_WIN closes the device popup.
   */
  public static final int AI_CANCEL_SCREEN_SUCCESS = 1;
  public static final int AI_SCREEN_PORT = 888;
  public static final int DISSMISS_POP_WIN = 2;

  /**
   * These flags are static, so they outlive a single instance; casting counts as active only when
   * all three are true at once, and onDestroy, stopAIScreen and the search popup's dismiss
   * listener clear them.
   */
  public static boolean IS_AI_MODE = false;//是否AI状态
  public static boolean IS_CONNECTED = false; //是否有设备连接
  public static boolean IS_PLAY = false;//是否播放
  /**
   * Assigned in initLeCastListeners from the LeCast singleton; it is used for playback, device
   * connection and release in onDestroy.
   */
  public LeCast leCast;

  public static final String ALBUM_DETAIL_CACHE = "album_detail_cache";
  public static final String DELETE_PHOTO = "delete_photo";
  /**
   * Read in beforeInitView: NEED_TV_SCREEN decides whether the cast icon and its first-run guide
   * appear, and FROM_MEMORY hides the bottom bar and the original-photo button.
   */
  public static final String NEED_TV_SCREEN = "need_yv_screen";
  public static final String FROM_MEMORY = "FROM_MEMORY";
  public static final String TV_DRAINAGE = "drainage";

  /**
   * onActivityResult compares the returned request code with this value to choose between the
   * casting and idle cast icons.
   */
  public static final int TO_VIDEO_REQUESTCODE = 0x007b;
  /**
   * 分享平台
   */
  public ArrayList<SnsPlatform> platforms = new ArrayList<>();
  private PreviewViewPager previewPager;
  private PreviewFragmentAdapter previewAdapter;
  private EditText commentsEditText;
  private View commentsRootView;
  private EditText commentsWindowEditText;
  private EditText popupEditText;
  private Button popupSendButton;
  private Button commentsSendButton;
  private TextView titleText;
  private TextView commentsCountText;
  private ImageView starImage;
  private ImageView commentsEmojiImage;
  private ImageView iconImage;
  private View overlayView;
  private TextView starCountText;
  private RelativeLayout mTitleBar;
  private RelativeLayout starLayout, commentsLayout, moreLayout;
  private PreviewPictureWindow previewPictureWindow;
  private CommentsPictureWindow commentsWindow;
  private PreviewPictureMenuWindow previewMenuWindow;
  private View bottomLayout;
  private ShareDialog shareDialog;
  private Rect displayRect;
  /**
   * Index of the visible page, used for both contentList and previewAdapter.images; it starts from
   * the PHOTO_POSITION extra and is updated in onPageSelected.
   */
  private int currentPosition;
  /**
   * True when the signed-in account owns the album or last modified the current item. It is
   * recomputed in afterInitView, loadCurrentContentDetail and showMoreMenu before it is handed to
   * the menu.
   */
  private boolean canEdit = false;
  private CheckPicturePresenter presenter;
  private List<ContentInfo> contentList = new ArrayList<>();
  private AlbumLoadingView loadingView;
  private PhoneAlbumDeleteCustomDialog deleteDialog;
  /**
   * Turns a successful share into a reportShare channel number: WEIXIN is 1, WEIXIN_CIRCLE is 2,
   * QQ is 3 and QZONE is 4; any other platform is not reported.
   */
  private UMShareListener shareListener = new UMShareListener() {
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
      // For example, a finished WEIXIN_CIRCLE share takes the second case and sends
      // reportShare(2).
      switch (share_media) {
        case WEIXIN:
          reportShare(1);
          break;
        case WEIXIN_CIRCLE:
          reportShare(2);
          break;
        case QQ:
          reportShare(3);
          break;
        case QZONE:
          reportShare(4);
          break;
        default:
          break;
      }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      // The platform is matched by its enum name as a string. Both WEIXIN variants add the same
      // suffix to the error text, and any unmatched platform falls back to the generic message.
      if (platform.toString().equals("WEIXIN")) {
        MessageHelper.showInfo(BootApplication.getInstance(),
            getResources().getString(R.string.share_error) + "微信", Toast.LENGTH_LONG);
      } else if (platform.toString().equals("WEIXIN_CIRCLE")) {
        MessageHelper.showInfo(BootApplication.getInstance(),
            getResources().getString(R.string.share_error) + "微信", Toast.LENGTH_LONG);
      } else if (platform.toString().equals("QQ")) {
        MessageHelper
            .showInfo(BootApplication.getInstance(),
                getResources().getString(R.string.share_error) + "QQ", Toast.LENGTH_LONG);
      } else if (platform.toString().equals("QZONE")) {
        MessageHelper.showInfo(BootApplication.getInstance(),
            getResources().getString(R.string.share_error) + "QQ空间", Toast.LENGTH_LONG);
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
   * Local copies of the server's comment and star counts. loadCurrentContentDetail resets them to
   * 0, the count callbacks overwrite them, and StarSuccess, commentSuccess and
   * deleteCommentSuccess adjust them by one.
   */
  private int mCommentCount = 0;
  private int starCount = 0;
  private AlbumInfo albumInfo;
  private UMWeb webShareContent;
  private ArrayList<AlbumDetailItem> albumDetailItems;
  private String catalogId;
  /**
   * isInputShowing records that the keyboard is expected on screen and lets the popup's dismiss
   * listener bring it back. keyboardShown lets onHideKeyboard dismiss the comment popup only after
   * the keyboard has actually appeared once.
   */
  private boolean isInputShowing;
  private boolean keyboardShown;
  private KeyboardManager keyboardManager;
  private TextView drainageHowToText;
  private TextView drainageHideText;
  private View drainageCoverView;
  /**
   * The activity's WindowManager, kept so that the drainage cover can be added and later removed
   * as a separate window view.
   */
  private WindowManager windowManager;
  /**
   * Built by prepareShareContent from the cached image bytes. Each share handler checks it for
   * null and shows a failure toast instead of sharing.
   */
  private UMImage shareImage;
  private RelativeLayout placeholderLayout;
  private EditText descInputEdit;
  private DescEditDialog descDialog;
  private EditText descEditText;
  private TextView descSendText;
  private ImageView descIconImage;
  /**
   * The description text sent by modifyDescription, kept so that modifyDescSuc can write exactly
   * that text back into the current ContentInfo.
   */
  private String desc;//描述
  /**
   * 是否是自己上传的照片
   */
  private boolean isOwnContent;
  private static InputMethodManager inputMethodManager;
  private boolean isNameEmpty;
  private ImageView rightIconImage;
  /**
   * Read by loadContentList, so it must be set from the intent before that method runs.
   */
  private boolean isSelectingCover = false;//选择封面
  /**
   * Current star state of the visible item. A click flips it before the request, Starfailed flips
   * it back, and getStarDetailSuccess sets it from the server.
   */
  private boolean isStarred = false;
  private int pendingValue;
  private boolean pendingFlag;
  /**
   * True when the item's content type is 3; showMoreMenu then skips share preparation and passes
   * the flag to the menu.
   */
  private boolean isVideoContent;
  /**
   * Starts true because the title and bottom bars are visible at launch; itemClickListener inverts
   * it on each tap.
   */
  private boolean isBarVisible = true;
  /**
   * Shows download progress for the original file; getOriginalSizeText hides it and resets it to 0
   * whenever the button label is refreshed.
   */
  private CircleProgressBar originalProgressBar;
  private boolean isFromMemory;

  /**
   * Saves the download_setting_flag preference before downloading, so that onDownloadClicked skips
   * this confirmation on later downloads.
   */
  private DialogInterface.OnClickListener downloadConfirmListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      SharedPrefManager.putBoolean("download_setting_flag", true);
      startDownload();
    }
  };
  private DialogInterface.OnClickListener cancelDownloadListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // 取消下载不处理逻辑
    }
  };
  public static final int READ_EXTERNAL_STORAG_CODE = 100;
  public static final int SHARE_READ_EXTERNAL_STORAG_CODE = 110;
  public static final int QQ_FRIEND_PERMISSION_CODE = 130;
  public static final int QQ_ZONE_PERMISSION_CODE = 120;


  /**
   * Created on the thread that builds the activity, so its messages run on the UI thread.
   * startAIScreen relies on its message queue to cancel and delay repeated play requests.
   */
  private Handler screenHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case AI_CANCEL_SCREEN_FAILURE: //失败
          MessageHelper.showInfo(CheckPictureNoCommentActivity.this, "停止投屏失败", Toast.LENGTH_LONG);
          break;
        case AI_CANCEL_SCREEN_SUCCESS: //成功
          Log.v("fwling", "stop_screen");
          MessageHelper.showInfo(CheckPictureNoCommentActivity.this, "停止投屏成功", Toast.LENGTH_SHORT);
          break;
        case AI_SCREEN_PORT: //开启投屏
          Log.v("fwling", "start_screen");
          rightIconImage.setImageResource(R.drawable.phone_ai_screening_tv);
          // An empty big-thumbnail URL leaves nothing to cast, so the user is told to retry
          // instead of leCast receiving an empty address.
          if (StringUtil.isEmpty(getContentInfo().getBigthumbnailURL())) {
            MessageHelper
                .showInfo(CheckPictureNoCommentActivity.this, "视频正在转码，请稍后重试", Toast.LENGTH_LONG);
          } else {
            leCast.playImage(getContentInfo().getBigthumbnailURL());
          }
          break;
        case DISSMISS_POP_WIN:  //消失倒计时
          // Sent when the cast starts playing, so the device search popup closes once playback is
          // under way.
          if (screenPopWindows.isShowing()) {
            screenPopWindows.dismiss();
          }
          break;
      }
    }
  };

  private boolean isStarDetailRequested = false;
  private boolean showOriginalPhoto;
  private LinearLayout originalPhotoLayout;
  private TextView viewOriginalText;
  /**
   * The item captured by the last menu, download, delete or original-photo action. Sharing,
   * reportShare, setCoverSuccess and showOriginalImage read this snapshot rather than the live
   * page.
   */
  private ContentInfo currentContent;
  /**
   * Written on a background thread by fetchCachedImagePath and read by showMoreMenu to build share
   * bytes; it stays null until the first cache fetch completes.
   */
  private String cachedPicturePath;
  private boolean showDrainageFlag = false;


  /**
   * Keeps the comments window's field in step with the popup editor. It also refreshes both send
   * buttons, because popupEditText is the only text that gets submitted.
   */
  private TextWatcher popupTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      updateSendButtonState();
      if (commentsWindowEditText != null) {
        commentsWindowEditText.setText(s);
      }
    }
  };
  private TextWatcher commentTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      updateSendButtonState();
      commentsEditText.setText(s);
      if (commentsWindowEditText != null) {
        commentsWindowEditText.setText(s);
      }
    }
  };
  private AIScreenPopWindows screenPopWindows;
  /**
   * hintText is picked at random in beforeInitView; initView wraps it as hintSpanned so that all
   * comment fields show the same sized hint.
   */
  private String hintText;
  private SpannedString hintSpanned;
  private boolean needTvScreen = true;
  private SelectAlbumApplyPresenter albumApplyPresenter;
  /**
   * Receives the content-review verdict. isComment sends approved text to submitComment when true
   * and to modifyDescription when false, which is why the comment paths call contentReView with
   * true and the description path with false.
   */
  SelectAlbumApplyView albumApplyView = new SelectAlbumApplyView() {
    @Override
    public void contentReViewSuc(boolean isComment) {
      if (isComment) {
        submitComment();
      } else {
        modifyDescription();
      }
    }

    @Override
    public void contentReviewFail(boolean isComment) {
      // On rejection only the loading view is hidden; the typed text stays in the field so the
      // user can edit it.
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
  /**
   * Only the TV-screen callback does anything, which starts or stops casting just as the title-bar
   * icon does.
   */
  private FamilyCloudGuideView.OnGuideViewListener guideViewListener = new FamilyCloudGuideView.OnGuideViewListener() {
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
      toggleTvScreen();
    }

    @Override
    public void onPlaySlideClick() {

    }

    @Override
    public void onInviteClick() {

    }

    @Override
    public void onHideViewClick() {

    }

    @Override
    public void onShowAdvertAfterGuide() {

    }
  };

  /**
   * On API 21 and above, content is laid out under a transparent status bar. On API 19–20, the
   * translucent-status flag is set on the attributes object. On API 23 and above, the second
   * setSystemUiVisibility call replaces the earlier flags, leaving LIGHT_STATUS_BAR plus
   * LAYOUT_FULLSCREEN.
   */
  public static void resetSystemBar(Activity activity, boolean isDisplayTranslucentBar) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      View decorView = activity.getWindow().getDecorView();
      decorView.setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      if (isDisplayTranslucentBar) {
        activity.getWindow().setStatusBarColor(activity.getResources()
            .getColor(R.color.transparent));
      } else {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
      }

    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      View decor = activity.getWindow().getDecorView();
      decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  /**
   * Reads a whole file into an array sized to its length, throwing when the file is larger than
   * Integer.MAX_VALUE. read may return fewer bytes than asked, so it loops until the array is full
   * or read returns -1. For example, a 10,000-byte file read in chunks of 4096, 4096 and 1808 ends
   * with offset 10,000.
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
    while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
      offset += numRead;
    }
    // A short file (end of stream before the array is full) is reported as an IOException rather
    // than returning partly filled bytes.
    if (offset < bytes.length) {
      throw new IOException("Could not completely read file " + f.getName());
    }
    is.close();
    return bytes;
  }


  @Override
  public int getContentLayout() {
    return R.layout.phone_preview_picture;
  }

  /**
   * Connecting to a device sets IS_CONNECTED, tells the popup and immediately calls startAIScreen
   * to play the current item. The player's start, stop and error callbacks maintain IS_PLAY, and a
   * start also schedules the popup's dismissal.
   */
  private void initLeCastListeners() {
    leCast = LeCast.getInstance(getApplication());
    leCast.setConnectListener(
        new LeCast.ConnectListener() {
          @Override
          public void onConnect(LelinkServiceInfo info) {
            IS_CONNECTED = true;
            if (screenPopWindows != null) {
              screenPopWindows.handler.sendMessage(CommonUtil.buildMessage(AIScreenPopWindows.MSG_WHAT_SHOW_CONNECT_SUCCESS, info));
            }
            MessageHelper.showInfo(CheckPictureNoCommentActivity.this, "开始投屏", Toast.LENGTH_SHORT);
            startAIScreen();
          }

          @Override
          public void onDisconnect(LelinkServiceInfo info) {
            Log.v("fwling", "IConnectListener-onDisconnect");
            IS_CONNECTED = false;
            MessageHelper
                .showInfo(CheckPictureNoCommentActivity.this, "连接失败，请重新选择需要连接的设备。",
                    Toast.LENGTH_LONG);
          }
        });

    leCast.setCastScreenListener(
        new LeCast.CastScreenListener() {
          @Override
          public void onStart() {
            Log.v("fwling", "checkPicture-mLelinkPlayerListener-onStart");
            screenHandler.sendEmptyMessage(DISSMISS_POP_WIN);
            IS_PLAY = true;
          }

          @Override
          public void onStop() {
            IS_PLAY = false;
          }

          @Override
          public void onError(int what, int extra) {
            Log.v("fwling", "mLelinkPlayerListener-onError-what" + what + ",extra-" + extra);
            // Only this exact what/extra pair shows a message to the user; every error clears
            // IS_PLAY.
            if (what == 210010 && extra == 210012) {
              MessageHelper
                  .showInfo(CheckPictureNoCommentActivity.this, "播放无响应，请重新选择设备。",
                      Toast.LENGTH_LONG);
            }
            IS_PLAY = false;
          }
        });
  }

  /**
   * Appends the contents of every AlbumDetailItem, in order, to contentList without clearing it
   * first. It iterates over a copy of the list rather than the cached list itself. For example,
   * items holding 3 and 2 contents give 5 pages; in cover mode, an item with types [1, 3] adds
   * only the first.
   */
  private void loadContentList(ArrayList<AlbumDetailItem> albumDetailItems) {
    if (albumDetailItems == null) {
      return;
    }
    //汇总所有item中的内容
    ArrayList copyItems = new ArrayList();
    copyItems.addAll(albumDetailItems);
    for (AlbumDetailItem albumDetailItem : (ArrayList<AlbumDetailItem>) copyItems) {
      if (isSelectingCover == true) {//选择封面模式时候，清除掉视频
        for (ContentInfo contentInfo : albumDetailItem.contents) {
          if (contentInfo.getContentType() != 3) {
            contentList.add(contentInfo);
          }
        }
      } else {
        contentList.addAll(albumDetailItem.contents);
      }
    }
    copyItems.clear();
  }

  /**
   * Registration is guarded because EventBus rejects registering the same subscriber twice. When
   * the cache holds no items, a dialog offers to finish, but setup continues and contentList stays
   * empty.
   */
  @Override
  public void beforeInitView() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initLeCastListeners();
    windowManager = getWindowManager();
    keyboardManager = new KeyboardManager();
    presenter = new CheckPicturePresenter(CheckPictureNoCommentActivity.this,
        CheckPictureNoCommentActivity.this);
    loadingView = new AlbumLoadingView(this);
    currentPosition = getIntent().getIntExtra(PHOTO_POSITION, 0);
    needTvScreen = getIntent().getBooleanExtra(NEED_TV_SCREEN, true);
    showOriginalPhoto = getIntent().getBooleanExtra(VIEW_ORIGINAL_PHOTO, true);
    albumDetailItems = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();

    if (albumDetailItems == null) {
      DialogUtil.showIKnowDialog(this, "退出通知", "该相片已删除,无法查看啦",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          });
    }

    catalogId = AlbumDetaiCache.getInstance().getCatalogID();
    albumInfo = (AlbumInfo) getIntent().getSerializableExtra("album_info");
    // SELECT_COVER is read before loadContentList runs, because the filtering inside it depends on
    // isSelectingCover.
    isSelectingCover = getIntent().getBooleanExtra(SELECT_COVER, false);
    loadContentList(albumDetailItems);

    // nextInt(5) returns 0 to 4, so the string array needs at least five entries.
    hintText = getResources().getStringArray(R.array.prepicture_detail_hide)[new Random().nextInt(5)];
    albumApplyPresenter = new SelectAlbumApplyPresenter(this, albumApplyView);
    isFromMemory = getIntent().getBooleanExtra(FROM_MEMORY, false);
  }

  /**
   * Looks up the views and builds the popup editor, the description dialog and the menu window.
   * canEdit is passed to the menu here with its initial false value; showMoreMenu later supplies
   * the real value through initData.
   */
  @Override
  public void initView() {
    mTitleBar = (RelativeLayout) findViewById(R.id.act_preview_picture_title_bar);
    View leftImage = findViewById(R.id.left_icon_iv);
    leftImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    titleText = (TextView) findViewById(R.id.center_title_tv);
    rightIconImage = (ImageView) findViewById(R.id.right_icon_iv);

    //投屏
    if (needTvScreen) {
      rightIconImage.setVisibility(View.VISIBLE);
    } else {
      rightIconImage.setVisibility(View.GONE);
    }

    previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
    commentsEditText = (EditText) findViewById(R.id.act_preveiew_comments_edittext);
    descEditText = (EditText) findViewById(R.id.act_preveiew_desc);
    descIconImage = (ImageView) findViewById(R.id.act_preveiew_desc_iv);
    commentsRootView = findViewById(R.id.act_preveiew_comments_root);
    // Both fields are made non-focusable, so a tap reaches the click listener, which opens the
    // popup editor or description dialog instead of typing inline.
    commentsEditText.setFocusable(false);
    descEditText.setFocusable(false);
    starImage = (ImageView) findViewById(R.id.act_preview_picture_star_img);
    starLayout = (RelativeLayout) findViewById(R.id.act_preveiew_star_rl);
    commentsLayout = (RelativeLayout) findViewById(R.id.act_preveiew_comments_rl);
    moreLayout = (RelativeLayout) findViewById(R.id.act_preveiew_more_rl);
    starLayout.setOnClickListener(this);
    commentsLayout.setOnClickListener(this);
    moreLayout.setOnClickListener(this);

    //给评论设置hint
    SpannableString ss = new SpannableString(hintText);//定义hint的值
    // The hint text is set to 14sp regardless of the field's own text size.
    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是sp
    ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    hintSpanned = new SpannedString(ss);
    commentsEditText.setHint(hintSpanned);

    descDialog = new DescEditDialog(CheckPictureNoCommentActivity.this,
        R.style.BottomDialogStyle);
    descSendText = (TextView) descDialog.findViewById(R.id.send_dec_tv);
    descInputEdit = (EditText) descDialog.findViewById(R.id.input_dec_edit);
    // Descriptions are limited to 80 characters, while the popup comment field below allows 140.
    descInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
    descInputEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Send is enabled for any non-empty text, including whitespace only.
        if (s != null && s.length() > 0) {
          descSendText.setEnabled(true);
        } else {
          descSendText.setEnabled(false);
        }
      }
    });
    starCountText = (TextView) findViewById(R.id.act_preveiew_star_count);
    bottomLayout = findViewById(R.id.act_preview_picture_bottom_ll);
    originalPhotoLayout = (LinearLayout) findViewById(R.id.ly_view_original_photo);
    viewOriginalText = (TextView) findViewById(R.id.view_original_photo);
    originalProgressBar = (CircleProgressBar) findViewById(R.id.circular_progress_bar);
    commentsCountText = (TextView) findViewById(R.id.act_preview_picture_comments_conut_tv);
    previewMenuWindow = new PreviewPictureMenuWindow(CheckPictureNoCommentActivity.this,
        new MenuPopupWindowListener(), canEdit);
    previewPictureWindow = new PreviewPictureWindow(CheckPictureNoCommentActivity.this,
        CheckPictureNoCommentActivity.this);
    previewPictureWindow.setOnOperationListener(new OnOperationListener() {
      @Override
      public void send(String content) {

      }

      @Override
      public void selectedFace(Faceicon face) {

      }

      @Override
      public void selectedEmoji(Emojicon emoji) {
        // Emoji taps append to popupEditText, and backspace goes through DisplayRules so that a
        // multi-character emoji is removed as a whole.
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
    popupEditText = (EditText) previewPictureWindow.getContentView()
        .findViewById(R.id.act_preveiew_popup_edit);
    popupSendButton = (Button) previewPictureWindow.getContentView()
        .findViewById(R.id.act_preveiew_popup_send);
    popupSendButton.setOnClickListener(this);
    descSendText.setOnClickListener(this);
    popupEditText.addTextChangedListener(popupTextWatcher);
    popupEditText.setOnClickListener(this);
    //设置输入限制

    popupEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
    popupEditText.setHint(hintSpanned);
    // Enter submits through content review instead of adding a newline; returning true consumes
    // the key event.
    popupEditText.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          String commentStr = popupEditText.getText().toString();
          if (!TextUtils.isEmpty(commentStr)) {
            // 提交内容审查
            albumApplyPresenter.contentReView(commentStr, true);
          } else {
            MessageHelper.showInfo(CheckPictureNoCommentActivity.this,
                R.string.modify_photo_album_comment_not_empty, Toast.LENGTH_LONG);
          }
          return true;
        }
        return false;
      }
    });
    previewPictureWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        //判断键盘是否显示
        TvLogger.d(isInputShowing + "onDismiss");
        // When the popup closes while the keyboard was flagged as showing, the keyboard is
        // requested again, but only with the unspecified soft-input mode and not on the one
        // excluded brand.
        if (getWindow().getAttributes().softInputMode
            == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
          if (isInputShowing && !("Meizu".equals(Build.BRAND))) {
            //键盘没显示,强制显示一下
            showKeyboard();
          }
        }
      }
    });
    if (showOriginalPhoto) {
      originalPhotoLayout.setVisibility(View.VISIBLE);
    } else {
      originalPhotoLayout.setVisibility(View.GONE);
    }

    if (isFromMemory) {
      bottomLayout.setVisibility(View.GONE);
    }

  }

  /**
   * 显示软键盘
   */
  private void showKeyboard() {
    // toggleSoftInput flips the keyboard's state rather than forcing it open, so calling this
    // while the keyboard is already up can hide it.
    isInputShowing = true;
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
        InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Returns true when either storage permission is missing and a request was issued; the caller
   * must then wait for onRequestPermissionsResult, using requestCode to find the pending action.
   * Returns false when both permissions are already granted.
   */
  private boolean requestStoragePermission(int requestCode) {
    if (ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      // do not have permission
      PermissionUtil.getWriteAndReadPermission(this, requestCode,
          new PermissionUtil.LaunchCacel() {
            @Override
            public void cancel() {
              MessageHelper.showInfo(CheckPictureNoCommentActivity.this,
                  getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
            }
          });
      return true;
    } else {
      return false;
    }
  }

  /**
   * For theme-1 albums the title is a festival name from the create time. Otherwise the time is
   * reformatted, so "20190305143000" becomes "2019年3月5日". On a parse failure the title is left as
   * it was; an out-of-range position gives an empty title.
   */
  @Override
  public void afterInitView() {
    updateSendButtonState();
    previewAdapter = new PreviewFragmentAdapter(contentList, CheckPictureNoCommentActivity.this);
    // 更新图片---加载大图
    previewPager.setAdapter(previewAdapter);
    if (albumInfo != null && albumInfo.getTheme() == 1) {
      if (previewAdapter.getCount() > currentPosition) {
        titleText.setText(
            FestivalUtils.getFestivalNameByDate(
                previewAdapter.images.get(currentPosition).getCreateTime()));
      }
    } else {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
      SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");

      try {
        String str = null;
        if (previewAdapter.getCount() > currentPosition) {
          Date date = sdf1.parse(previewAdapter.images.get(currentPosition).getCreateTime());
          str = sdf.format(date);
        }
        titleText.setText(str);
      } catch (ParseException e) {
      }
    }
    previewPager.setCurrentItem(currentPosition);
    // Starts the counts, star, file and description requests for the starting page, then begins
    // caching its big thumbnail for sharing.
    loadCurrentContentDetail();
    if (contentList != null) {
      if (contentList.size() != 0) {
        // This check does not test that currentPosition is inside contentList.
        if (contentList.get(currentPosition).getBigthumbnailURL() != null) {
          getFileLoad(contentList.get(currentPosition).getBigthumbnailURL());
        }
      }
    }

    // 判断当前用户是否可编辑
    if (previewAdapter.images != null) {
      if (previewAdapter.images.size() != 0) {
        ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
        if (contentInfo != null) {
          if (albumInfo != null) {
            // Edit rights and ownership are computed only when albumInfo is present; otherwise
            // canEdit and isOwnContent keep their previous values.
            if (CommonUtil.getCommonAccountInfo().getAccount()
                .equals(albumInfo.getCommonAccountInfo().getAccount())
                || CommonUtil.getCommonAccountInfo().getAccount()
                .equals(contentInfo.modifier)) {
              canEdit = true;
            } else {
              canEdit = false;
            }
            if (CommonUtil.getCommonAccountInfo().getAccount()
                .equals(contentInfo.modifier)) {
              isOwnContent = true;
            } else {
              isOwnContent = false;
            }
          }
        }
      }
    }

    resetSystemBar(this, false);
    CommonUtil.setAndroidNativeLightStatusBar(this, false);
    adjustSystemBarHeight();
    //家庭云首次点击投屏导览页
    if (needTvScreen) {
      // The key includes the account when one exists, so each account sees the cast guide once;
      // the flag is saved before the guide is shown.
      String guideViewName = "guide_tv_screen";
      if (CommonUtil.getCommonAccountInfo() != null && CommonUtil.getCommonAccountInfo().getAccount() != null) {
        guideViewName = guideViewName + CommonUtil.getCommonAccountInfo().getAccount();
      }
      if (!SharedPrefManager.getBoolean(guideViewName, false)) {
        SharedPrefManager.putBoolean(guideViewName, true);
        FamilyCloudGuideView familyCloudGuideView = new FamilyCloudGuideView(
            CheckPictureNoCommentActivity.this, "from_tv_screen", false);
        familyCloudGuideView.setOnGuideViewListener(guideViewListener);
        familyCloudGuideView.showGuideView();
      }
    }
  }

  /**
   * Sizes a placeholder view to the status-bar height so that the title bar starts below the
   * transparent status bar. This cast requires the placeholder's parent to be a LinearLayout.
   */
  private void adjustSystemBarHeight() {
    View systemBarLayout = findViewById(R.id.layout_system_bar);
    LinearLayout statusBarLayout = (LinearLayout) systemBarLayout
        .findViewById(R.id.ll_system_bar);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      statusBarLayout.setVisibility(View.VISIBLE);
      int systemBarHeight = CommonUtil.getSystemBarHeight();
      ViewGroup.LayoutParams layoutParams = statusBarLayout.getLayoutParams();
      ((LinearLayout.LayoutParams) layoutParams).height = systemBarHeight;
      statusBarLayout.setLayoutParams(layoutParams);
    }
  }

  /**
   * Trims before checking, so whitespace-only text disables sending. Both the popup button and the
   * comments-window button follow popupEditText, which is the single source of comment text.
   */
  private void updateSendButtonState() {
    if (TextUtils.isEmpty(popupEditText.getText().toString().trim())) {
      popupSendButton.setEnabled(false);
      if (commentsSendButton != null) {
        commentsSendButton.setEnabled(false);
      }
    } else {
      popupSendButton.setEnabled(true);
      if (commentsSendButton != null) {
        commentsSendButton.setEnabled(true);
      }
    }
  }

  /**
   * Resets the star icon and both counts to 0 before sending four requests, so values from the
   * previous page never show while replies are pending. Any exception, such as one caused by a
   * null albumInfo, is logged, and the requests after it are not sent.
   */
  private void loadCurrentContentDetail() {
    try {
      ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
      if (CommonUtil.getCommonAccountInfo().getAccount()
          .equals(albumInfo.getCommonAccountInfo().getAccount())
          || CommonUtil.getCommonAccountInfo().getAccount()
          .equals(contentInfo.modifier)) {
        canEdit = true;
      } else {
        canEdit = false;
      }
      String contentId = contentInfo.getContentID();
      // Copies the content's photo name and ID into albumInfo; later requests and download paths
      // read them back through albumInfo.getPhotoID().
      albumInfo.setPhotoName(contentInfo.getPhotoName());
      albumInfo.setPhotoID(contentInfo.getPhotoID());
      starImage.setSelected(false);
      commentsCountText.setText("0");
      starCountText.setText("0");
      mCommentCount = 0;
      starCount = 0;
      presenter.getCommentsCount(contentId);
      presenter.getStarCount(contentId);
      isStarDetailRequested = true;
      // getStarDetailSuccess uses this reply to set isStarred from whether any vote detail comes
      // back.
      presenter.getStarDetail(contentId, null, 1000, "0");
      // The path is a fixed prefix plus the photo ID. The reply arrives in getFileWatchUrlSuc,
      // which merges fresh cloud fields and refreshes the description.
      presenter
          .getFileWatchURL(contentId, "00019700101000000001/00019700101000000085/" + albumInfo
              .getPhotoID(), albumInfo.getCloudID());
      refreshDescription(contentInfo);
    } catch (Exception e) {
      TvLogger.d(e.toString());
    }

  }

  /**
   * The description is shown when the item is the user's own or already has text, and it is
   * editable only when it is the user's own. Otherwise it becomes INVISIBLE rather than GONE, so
   * the layout keeps its space.
   */
  private void refreshDescription(ContentInfo contentInfo) {
    if (CommonUtil.getCommonAccountInfo().getAccount()
        .equals(contentInfo.modifier)) {
      isOwnContent = true;
    } else {
      isOwnContent = false;
    }
    if (isOwnContent || !TextUtils.isEmpty(contentInfo.getContentDesc())) {
      descEditText.setVisibility(View.VISIBLE);
      if (isOwnContent) {
        descIconImage.setVisibility(View.VISIBLE);
        descEditText.setEnabled(true);
      } else {
        descIconImage.setVisibility(View.GONE);
        descEditText.setEnabled(false);
      }

      descEditText.setText(contentInfo.getContentDesc());
    } else {
      descEditText.setVisibility(View.INVISIBLE);
      descIconImage.setVisibility(View.INVISIBLE);
    }
    updateOriginalButton();
  }


  /**
   * The listener is added here and removed in onPause. Showing the keyboard hides the emoji panel,
   * and hiding it closes the comment popup once the keyboard has been seen.
   */
  @Override
  protected void onResume() {
    super.onResume();
    keyboardManager.addKeyboardHeightListener(this, new KeyboardListener() {
      @Override
      public void onShowKeyboard() {
        previewPictureWindow.isShowEmoji(false);
        keyboardShown = true;
      }

      @Override
      public void onHideKeyboard() {
        isInputShowing = false;
        if (keyboardShown) {
          previewPictureWindow.dismiss();
        }
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    keyboardManager.removeKeyboardHeightListener();
  }

  /**
   * Uses previewAdapter, so the adapter created in afterInitView must already exist when this
   * runs.
   */
  @Override
  public void bindListener() {
    rightIconImage.setOnClickListener(this);
    previewAdapter.setOnItemClickListener(this);
    commentsEditText.setOnClickListener(this);
    previewMenuWindow.setOnDismissListener(this);
    descEditText.setOnClickListener(this);
    descIconImage.setOnClickListener(this);
    previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        currentPosition = position;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = null;
        try {
          // On a parse failure str stays null, and setText(null) clears the title.
          str = sdf.format(sdf1.parse(previewAdapter.images.get(currentPosition).getCreateTime()));
        } catch (ParseException e) {
          e.printStackTrace();
        }
        titleText.setText(str);
        loadCurrentContentDetail();
        if (contentList.get(currentPosition).getBigthumbnailURL() != null) {
          getFileLoad(contentList.get(currentPosition).getBigthumbnailURL());
        }
        // While casting, each page turn sends the new item to the TV through the delayed play
        // message.
        if (IS_AI_MODE) startAIScreen();
        updateOriginalButton();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    viewOriginalText.setOnClickListener(this);
  }


  /**
   * Handles clicks from this activity's views and from the popups and dialog that were given this
   * activity as their listener, dispatching on view ID.
   */
  @Override
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  public void onClickEvent(View v) {

    switch (v.getId()) {
      case R.id.act_comments_edit:
        previewPictureWindow.showAsDropDown(mTitleBar, false);
        // The keyboard toggle is delayed 300 ms so that it runs after the popup has been shown.
        commentsCountText.postDelayed(new Runnable() {
          @Override
          public void run() {
            showKeyboard();
          }
        }, 300);
        keyboardShown = true;
        isInputShowing = true;
        break;
      case R.id.act_preveiew_popup_edit:
        previewPictureWindow.isShowEmoji(false);
        isInputShowing = true;
        keyboardShown = true;
        break;
      case R.id.right_icon_iv: // 投屏
        toggleTvScreen();
        break;
      case R.id.act_comment_send_btn:
      case R.id.act_preveiew_popup_send:
        // isFastClick drops rapid repeat taps so that one comment is not reviewed and posted
        // twice. Both send buttons read popupEditText.
        if (!CommonUtil.isFastClick()) {
          String comment = popupEditText.getText().toString();
          //校验内容
          albumApplyPresenter.contentReView(comment, true);
        }
        break;
      case R.id.act_preveiew_comments_edittext:
        previewPictureWindow.showAsDropDown(mTitleBar, false);
        previewPictureWindow.setBackgroundAlpha(0.5f);
        isInputShowing = true;
        commentsCountText.postDelayed(new Runnable() {
          @Override
          public void run() {
            showKeyboard();
          }
        }, 300);
        break;
      case R.id.act_preveiew_more_rl:
        showMoreMenu();
        break;
      case R.id.act_preveiew_star_rl:
        // Star clicks are disabled until StarSuccess or Starfailed re-enables them. The icon
        // changes before the request ("1" stars, "2" unstars), and Starfailed reverts it.
        starLayout.setClickable(false);
        isStarred = !isStarred;
        ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
        if (isStarred) {
          starImage.setSelected(true);
          presenter.starPicture(contentInfo.getContentID(), albumInfo.getPhotoID(), "1");
        } else {
          starImage.setSelected(false);
          presenter.starPicture(contentInfo.getContentID(), albumInfo.getPhotoID(), "2");
        }
        break;
      case R.id.act_preveiew_comments_rl:
        contentInfo = previewAdapter.images.get(currentPosition);
        // A new comments window is built on each click. It receives any draft from the popup, and
        // the first 20 comments are requested for it.
        commentsWindow = new CommentsPictureWindow(CheckPictureNoCommentActivity.this, this,
            albumInfo);
        commentsWindowEditText = (EditText) commentsWindow.getContentView()
            .findViewById(R.id.act_comments_edit);
        commentsSendButton = (Button) commentsWindow.getContentView()
            .findViewById(R.id.act_comment_send_btn);
        commentsWindowEditText.setFocusable(false);
        commentsWindowEditText.setOnClickListener(CheckPictureNoCommentActivity.this);
        if (popupEditText.getText().toString().length() != 0) {
          commentsWindowEditText.setText(popupEditText.getText());
          commentsSendButton.setEnabled(true);
        } else {
          commentsSendButton.setEnabled(false);
        }
        commentsSendButton.setOnClickListener(this);
        commentsWindowEditText.setHint(hintSpanned);
        commentsEmojiImage = (ImageView) commentsWindow.getContentView()
            .findViewById(R.id.act_check_comments_emoji);
        commentsEmojiImage.setOnClickListener(CheckPictureNoCommentActivity.this);
        commentsWindow.showAsDropDown(mTitleBar);
        commentsWindow.setBackgroundAlpha(0.5f);
        presenter.getCommentDetail(contentInfo.getContentID(), null, 0L, 20, "1");
        break;
      case R.id.act_preveiew_desc_iv:
      case R.id.act_preveiew_desc:
        descDialog.show();
        // An existing description is preloaded, with the cursor placed at its end, before the
        // keyboard is toggled.
        ContentInfo currentContentInfo = previewAdapter.images.get(currentPosition);
        if (!TextUtils.isEmpty(currentContentInfo.getContentDesc())) {
          descInputEdit.setText(currentContentInfo.getContentDesc());
          //设置光标
          descInputEdit.setSelection(currentContentInfo.getContentDesc().length());
        }
        //弹出键盘
        showSoftInput(this);
        break;
      case R.id.send_dec_tv: // 发送描述
        Editable text = descInputEdit.getText();
        if (text != null) {
          // The description goes through content review with isComment false, so approval leads to
          // modifyDescription.
          albumApplyPresenter.contentReView(text.toString(), false);
        }
        break;
      case R.id.view_original_photo://查看原图
        viewOriginalPhoto();
        break;
    }
  }

  /**
   * 提交评论
   */
  private void submitComment() {
    // Runs after content review approves the text. The emptiness check is repeated because the
    // review reply arrives later.
    previewPictureWindow.dismiss();
    String comment = popupEditText.getText().toString();
    if (!TextUtils.isEmpty(comment)) {
      ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
      presenter
          .commentPicture(contentInfo.getContentID(), albumInfo.getPhotoID(), null, comment,
              null);
    } else {
      MessageHelper.showInfo(CheckPictureNoCommentActivity.this,
          R.string.modify_photo_album_comment_not_empty, Toast.LENGTH_LONG);
    }
  }


  /**
   * 切换投屏模式
   */
  private void toggleTvScreen() {
    TvLogger.d("right_added_icon_iv--IS_AI_MODE-->" + IS_AI_MODE);
    // When a cast is active, the popup is shown with the stop confirmation. Otherwise AI mode is
    // turned on and startAIScreen either casts to the connected device or opens device search.
    if (IS_AI_MODE && IS_CONNECTED && IS_PLAY) {
      if (!screenPopWindows.isShowing()) {
        screenPopWindows.showAsDropDown(mTitleBar);
      }
      screenPopWindows.handler.sendEmptyMessage(AIScreenPopWindows.MSG_WHAT_SHOW_CONFIRM_DISMISS);
    } else {
      IS_AI_MODE = true;
      startAIScreen();
    }
  }

  /**
   * 弹出键盘
   *
   * @param act 管理虚拟键盘界面
   */
  public static void showSoftInput(Activity act) {
    // toggleSoftInput flips the keyboard state, so this shows the keyboard only when it is
    // currently hidden.
    InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
    //切换键盘显示状态
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * 关闭键盘
   *
   * @param act 管理虚拟键盘界面
   */
  public static void hideSoftInput(Activity act) {
    InputMethodManager imm = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
  }

  /**
   * 修改描述
   */

  private void modifyDescription() {
    // The text is saved in desc before the dialog closes, so that modifyDescSuc writes back
    // exactly what was sent.
    desc = descInputEdit.getText().toString();

    ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
    String contentId = contentInfo.getContentID();
    String contentName = contentInfo.getContentName();
    descDialog.dismiss();
    presenter.modifyContentInfo(contentId, contentName, desc, albumInfo.getPhotoID());
  }

  /**
   * For non-video items, share content is built from the cached file when fetchCachedImagePath has
   * finished. The menu label becomes, for example, "<sign> 上传于2019.03.05", or "上传时间: 2019.03.05"
   * when there is no sign. An unparsable upload time leaves the label empty.
   */
  private void showMoreMenu() {
    ContentInfo content = previewAdapter.images.get(currentPosition);
    isVideoContent = content.getContentType() == 3;
    if (!isVideoContent) {
      currentContent = contentList.get(currentPosition);
      Log.e("woyaokk", "cachePath:" + cachedPicturePath);
      if (cachedPicturePath != null) {
        File file = new File(cachedPicturePath);
        try {
          byte[] bytes = getBytesFromFile(file);
          prepareShareContent(bytes);
        } catch (IOException e) {
          e.printStackTrace();
        }

      }
    }
    previewMenuWindow.showAsDropDown(mTitleBar);
    ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
    isNameEmpty = TextUtils.isEmpty(contentInfo.getContentName());
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    String str = "";
    try {
      Date date = sdf1.parse(contentInfo.getUploadTime());
      if (previewAdapter.images.get(currentPosition).getSign() != null) {
        str = contentInfo.getSign() + " 上传于" + sdf.format(date);
      } else {
        str = "上传时间: " + sdf.format(date);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    isVideoContent = previewAdapter.images.get(currentPosition).getContentType() == 3;
    if (CommonUtil.getCommonAccountInfo().getAccount()
        .equals(albumInfo.getCommonAccountInfo().getAccount())
        || CommonUtil.getCommonAccountInfo().getAccount()
        .equals(contentInfo.modifier)) {
      canEdit = true;
    } else {
      canEdit = false;
    }

    // The menu also receives whether a cast is active and whether an original-photo entry is
    // needed, and the window is dimmed to half alpha until onDismiss restores it.
    boolean needOriginalPhoto = isOriginalPhotoNeeded();
    previewMenuWindow.initData(isVideoContent, isNameEmpty, canEdit, str,
        IS_AI_MODE && IS_CONNECTED && IS_PLAY, needOriginalPhoto);
    setBackgroundAlpha(0.5f);
  }


  /**
   * 开启AI投屏-处理投屏通讯
   */
  private void startAIScreen() {
    Log.v("fwling", "startAIScreen");
    if (IS_CONNECTED) {   //投屏连接成功
      Log.v("fwling", "直接投屏");
      // Any pending play request is dropped and a new one is posted 500 ms later, so several quick
      // page turns cast only the last page.
      if (screenHandler.hasMessages(AI_SCREEN_PORT)) {
        screenHandler.removeMessages(AI_SCREEN_PORT);
      }
      screenHandler.sendEmptyMessageDelayed(AI_SCREEN_PORT, 500);
    } else {
      Log.v("fwling", "搜索设备");
      rightIconImage.setImageResource(R.drawable.phone_ai_screen_tv);
      // The search popup is built lazily the first time no device is connected, and then reused.
      if (screenPopWindows == null) {
        initAIScreenWindow();
      }

      if (!screenPopWindows.isShowing()) {
        screenPopWindows.showAsDropDown(mTitleBar);
        screenPopWindows.handler.sendEmptyMessage(AIScreenPopWindows.MSG_WHAT_SHOW_SEARCH_VIEW);
      }
    }
  }

  private void initAIScreenWindow() {
    // Confirming stop ends the cast and resets the icon; choosing a device asks leCast to connect,
    // and the connect callback then starts casting.
    screenPopWindows = new AIScreenPopWindows(this, leCast, new AIScreenPopWindows.OnComfirmCallback() {
      @Override
      public void onComfirmStopScreen() {
        stopAIScreen();
        rightIconImage.setImageResource(R.drawable.phone_ai_screen_tv);
        screenPopWindows.dismiss();
      }

      @Override
      public void onConnected(LelinkServiceInfo mSelectInfo) {  //需要连接的设备
        Log.v("fwling", "连接设备");
        leCast.connectDevice(mSelectInfo);
      }
    });
    screenPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Unless a cast is fully active, closing the popup clears all three flags and resets the
        // icon; device browsing is always stopped.
        screenPopWindows.showCancelAllConnect();
        if (!(IS_AI_MODE && IS_CONNECTED && IS_PLAY)) {
          rightIconImage.setImageResource(R.drawable.phone_ai_screen_tv);
          IS_AI_MODE = false;
          IS_CONNECTED = false;
          IS_PLAY = false;
        }

        leCast.stopBrowse(); //停止搜索设备
      }
    });
  }

  /**
   * 退出AI投屏模式
   */
  private void stopAIScreen() {
    // The flags are cleared before stopPlay, and a success message is then queued to screenHandler
    // so the toast is shown through the handler.
    IS_AI_MODE = false;
    IS_CONNECTED = false;
    IS_PLAY = false;
    leCast.stopPlay();
    screenHandler.sendEmptyMessage(AI_CANCEL_SCREEN_SUCCESS);
  }

  @Override
  public void onDismiss() {
    // The more-menu window closing restores full window alpha after showMoreMenu dimmed it to 0.5.
    setBackgroundAlpha(1.0f);
  }

  @Override
  public void showLoadView(String msg) {
    loadingView.showLoading(msg);
  }

  @Override
  public void hideLoadingView() {
    loadingView.hideLoading();
  }

  @Override
  public void showNotNetView() {
    MessageHelper.showInfo(this, R.string.create_photo_album_network_please_check_setting, Toast.LENGTH_LONG);
  }

  @Override
  public void getDonwLoadFileUrlSuccess(final GetDownloadFileURLRsp rsp) {
    LogUtilsFile.d("CheckPictureNoCommentActivity",
        "get download url success and start invoke download method");
    // The download is posted to a new Handler with 0 delay. Pager scrolling is locked only when a
    // download URL is present, and MyDownLoadListener is what re-enables it.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        DownLoadConfig.getDownLoadConfig().getLocalFilePath();
        if (rsp != null && rsp.getDownloadURL() != null) {
          previewPager.setScrollable(false);
        }
        DownLoadUtils.getInstance()
            .addDownTask(rsp.getDownloadURL(), DownLoadUtils.PICTURE_PATH, rsp.getContentId(),
                rsp.getContentName(), rsp.getThumbUrl());
        CustomToast.show(CheckPictureNoCommentActivity.this,
                getResources().getString(R.string.modify_photo_album_start_download),
                R.drawable.filemusic_ic_downloading);
      }
    }, 0);
  }

  @Override
  public void shareSuccess() {
  }

  @Override
  public void setCoverSuccess(ModifyCloudPhotoRsp rsp) {
    // Records the current item as the album cover and sets the activity result so the caller gets
    // the updated albumInfo; the activity stays open.
    String contentID = previewAdapter.images.get(currentPosition).getContentID();
    albumInfo.setPhotoCoverID(contentID);
    if (currentContent != null) {
      albumInfo.setPhotoCoverURL(currentContent.getThumbnailURL());
    }
    Intent intent = new Intent();
    intent.putExtra("album_info", albumInfo);
    setResult(Activity.RESULT_OK, intent);
  }

  @Override
  public void deletePictureSuccess(DeleteContentInfoRsp getContentInfoListRsp) {
    // The item is removed from the adapter's list at the same index, so the next item moves into
    // currentPosition. For example, deleting index 2 of 5 leaves the former index 3 showing at
    // index 2. An empty list finishes with the updated album.
    previewAdapter.images.remove(currentPosition);
    previewAdapter.notifyDataSetChanged();

    if (previewAdapter.images.size() == 0) {
      Intent intent = new Intent();
      intent.putExtra("album_info", albumInfo);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {
      if (albumInfo.getTheme() == 1) {
        titleText.setText(
            FestivalUtils.getFestivalNameByDate(
                previewAdapter.images.get(currentPosition).getCreateTime()));
      } else {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = null;
        try {
          str = sdf.format(sdf1.parse(previewAdapter.images.get(currentPosition).getCreateTime()));
        } catch (ParseException e) {
          e.printStackTrace();
        }
        titleText.setText(str);
      }
      loadCurrentContentDetail();
      Intent intent = new Intent();
      intent.putExtra("album_info", albumInfo);
      setResult(Activity.RESULT_OK, intent);
    }
  }

  @Override
  public void deletePictureFailed() {
  }

  @Override
  public void StarSuccess(VotePhotoRsp votePhotoRsp) {
    starLayout.setClickable(true);
    if (isStarred) {
      // Adjusts the count by one in the direction of isStarred and clamps it at 0, so an unstar at
      // 0 stays 0.
      starCount = starCount + 1;
      starCountText.setText(starCount + "");
    } else {
      starCount = starCount - 1;
      starCount = starCount < 0 ? 0 : starCount;
      starCountText.setText(starCount + "");
    }
  }

  public ContentInfo getContentInfo() {

    return previewAdapter.images.get(currentPosition);
  }

  public void setCommentCount() {
    loadCurrentContentDetail();
  }

  @Override
  public void Starfailed() {
    starLayout.setClickable(true);
    // The click handler already flipped isStarred, so flipping it back here restores the state
    // from before the failed request.
    isStarred = !isStarred;
    if (isStarred) {
      starImage.setSelected(true);
    } else {
      starImage.setSelected(false);
    }
  }

  @Override
  public void commentSuccess(CommentPhotoRsp commentPhotoRsp) {
    // Both draft fields are cleared whatever the result. On "0" the comment list is reloaded and
    // the badge is raised by one; other codes only clear the drafts.
    popupEditText.setText("");
    if (commentsWindowEditText != null) {
      commentsWindowEditText.setText("");
    }
    String result = commentPhotoRsp.getResult().getResultCode();
    if ("0".equals(result)) {
      ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
      presenter.getCommentDetail(contentInfo.getContentID(), null, 0L, 20, "1");
      mCommentCount++;
      commentsCountText.setText("" + mCommentCount);
    } else if ("4006".equals(result)) {   //鉴权失败，需要重新登录

      LogUtilsFile.d("showLoginDialogFormTokenFailure",
          "CheckPictureNoCommentActivity--commentSuccess");
      CommonUtil.showLoginDialogFormTokenFailure(this);
    }
  }

  @Override
  public void getStarCountSuccess(QueryVoteSummaryRsp queryVoteSummaryRsp) {
    String resultCode = queryVoteSummaryRsp.getResult().getResultCode();
    if ("0".equals(resultCode)) {
      // Takes the first vote summary, so a "0" reply must contain at least one summary.
      starCount = ((VoteSummary) queryVoteSummaryRsp.getVoteSummaries().get(0)).getVoteCount();
      starCountText.setText(starCount + "");
    } else if ("4006".equals(resultCode)) {   //鉴权失败，需要重新登录

      LogUtilsFile.d("showLoginDialogFormTokenFailure",
          "CheckPictureNoCommentActivity--getStarCountSuccess");
      CommonUtil.showLoginDialogFormTokenFailure(this);
    }
  }

  @Override
  public void getCommentsCountSuccess(QueryCommentSummaryRsp queryCommentSummaryRsp) {
    String resultCode = queryCommentSummaryRsp.getResult().getResultCode();

    if ("0".equals(resultCode)) {
      // Takes the first comment summary, so a "0" reply must contain at least one entry.
      mCommentCount = ((CommentSummary) queryCommentSummaryRsp.getCommentSummaries().get(0)).getCommentCount();
      commentsCountText.setText(mCommentCount + "");
    } else if ("4006".equals(resultCode)) {   //鉴权失败，需要重新登录

      LogUtilsFile.d("showLoginDialogFormTokenFailure",
          "CheckPictureNoCommentActivity--getCommentsCountSuccess");
      CommonUtil.showLoginDialogFormTokenFailure(this);
    }

  }


  @Override
  public void getCommentDetailSuccess(QueryCommentDetailRsp queryCommentDetailRsp) {

    if (queryCommentDetailRsp != null) {
      String resultCode = queryCommentDetailRsp.getResult().getResultCode();
      if ("0".equals(resultCode)) {
        // Results are used only while a comments window exists. The count is re-queried afterwards
        // so the badge matches the server after posts or deletions.
        if (commentsWindow != null) {
          List commentDetails = queryCommentDetailRsp.getCommentDetails();
          commentsWindow.initComment(Integer.parseInt(starCount + ""), commentDetails, true);
          ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
          presenter.getCommentsCount(contentInfo.getContentID());
        }
      } else if ("4006".equals(resultCode)) {   //鉴权失败，需要重新登录

        LogUtilsFile.d("showLoginDialogFormTokenFailure",
            "CheckPictureNoCommentActivity--getCommentDetailSuccess");
        CommonUtil.showLoginDialogFormTokenFailure(this);
      }
    }
  }

  @Override
  public void deleteCommentSuccess(CommentPhotoRsp commentPhotoRsp) {
    String result = commentPhotoRsp.getResult().getResultCode();
    if ("0".equals(result)) {
      // The count is lowered by one with no lower bound.
      mCommentCount = mCommentCount - 1;
      commentsCountText.setText(mCommentCount + "");
    } else if ("4006".equals(result)) {   //鉴权失败，需要重新登录

      LogUtilsFile.d("showLoginDialogFormTokenFailure",
          "CheckPictureNoCommentActivity--deleteCommentSuccess");
      CommonUtil.showLoginDialogFormTokenFailure(this);
    }

  }

  @Override
  public void loadMoreError() {
  }

  @Override
  public void getCommentDetailFail() {
    // The comments window is still initialised, with a null list, so it shows no comments instead
    // of staying in its loading state.
    if (commentsWindow != null) {
      commentsWindow.initComment(Integer.parseInt(starCount + ""), null, true);
    }
  }

  private void deleteCurrentPicture() {
    // Uses the same owner-or-modifier rule as canEdit. Only a permitted user triggers
    // deleteContents; others get a message.
    currentContent = contentList.get(currentPosition);

    if (CommonUtil.getCommonAccountInfo().getAccount()
        .equals(albumInfo.getCommonAccountInfo().getAccount())
        || CommonUtil.getCommonAccountInfo().getAccount()
        .equals(currentContent.modifier)) {
      ArrayList<String> contentIds = new ArrayList<>();
      contentIds.add(currentContent.getContentID());
      presenter.deleteContents(contentIds, Constant.ALBUM_PATH_DESTCATALOGID, false);
    } else {
      MessageHelper
          .showInfo(BootApplication.getInstance(),
              R.string.modify_photo_album_you_can_only_delete_images_that_you_upload, Toast.LENGTH_LONG);
    }

  }

  @Override
  public void exitAlbum() {
    DialogUtil.showIKnowDialog(this, "退出通知",
        getResources().getString(R.string.delete_two),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            // is_exit_album tells the caller the album is no longer available, once the user
            // acknowledges the dialog.
            intent.putExtra("is_exit_album", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
          }
        });
  }

  @Override
  public void modifyDescSuc(ModifyContentInfoRsp modifyContentInfoRsp) {
    loadingView.hideLoading();
    CustomToast.show(this, R.string.modify_photo_album_modify_album_succese,
        R.drawable.filemusic_ic_downloaded);
    ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
    // Writes the saved desc into the in-memory item and clears the dialog field for the next edit.
    contentInfo.setContentDesc(desc);
    descInputEdit.setText("");
    descEditText.setText(contentInfo.getContentDesc());
  }

  @Override
  public void modifyDescFail(String msg) {
    loadingView.hideLoading();
    CustomToast.show(this, R.string.modify_photo_album_modify_album_fail,
        R.drawable.filemusic_ic_downloadfailed);
  }

  @Override
  public void getFileWatchUrlSuc(GetFileWatchURLRsp getFileWatchURLRsp, String contentId) {
    // Replies for an item the user has already paged away from are ignored, so a late response
    // cannot overwrite another page's description.
    if (contentId != null && contentId.equals(previewAdapter.images.get(currentPosition).getContentID())) {
      CloudContent cloudContent = getFileWatchURLRsp.getCloudContent();
      refreshDescription(mergeCloudContent(previewAdapter.images.get(currentPosition), cloudContent));
    }
  }

  @Override
  public void getFileWatchUrlFail() {
  }

  /**
   * 用云端内容更新本地照片信息
   */
  private ContentInfo mergeCloudContent(ContentInfo contentInfo, CloudContent cloudContent) {
    contentInfo.setContentID(cloudContent.getContentID());
    contentInfo.setContentName(cloudContent.getContentName());
    contentInfo.setContentType(Integer.parseInt(cloudContent.getContentType()));
    contentInfo.setContentSuffix(cloudContent.getContentSuffix());
    contentInfo.setContentSize(Long.parseLong(cloudContent.getContentSize()));
    contentInfo.setCreateTime(cloudContent.getCreateTime());
    contentInfo.setUpdateTime(cloudContent.getLastUpdateTime());
    contentInfo.setUploadTime(cloudContent.getLastUpdateTime());
    contentInfo.setThumbnailURL(cloudContent.getThumbnailURL());
    contentInfo.setBigthumbnailURL(cloudContent.getBigthumbnailURL());
    contentInfo.setParentCatalogId(cloudContent.getParentCatalogID());
    contentInfo.setPresentLURL(cloudContent.getPresentLURL());
    contentInfo.setPresentHURL(cloudContent.getPresentHURL());
    contentInfo.setPresentURL(cloudContent.getPresentURL());
    contentInfo.setSign(cloudContent.getNickname());
    contentInfo.setContentDesc(cloudContent.getContentDesc());
    contentInfo.setModifier(cloudContent.getModifier());
    return contentInfo;
  }

  @Override
  public void getStarDetailSuccess(QueryVoteDetailRsp queryVoteDetailRsp) {
    String resultCode = queryVoteDetailRsp.getResult().getResultCode();
    if ("0".equals(resultCode)) {
      List<VoteDetail> voteDetails = queryVoteDetailRsp.getVoteDetails();
      // A non-empty vote-detail list marks the item as starred; an empty or missing list clears
      // the star.
      if (voteDetails != null && voteDetails.size() != 0) {
        isStarred = true;
        starImage.setSelected(true);
      } else {
        isStarred = false;
        starImage.setSelected(false);
      }
    } else if ("4006".equals(resultCode)) {   //鉴权失败，需要重新登录

      LogUtilsFile.d("showLoginDialogFormTokenFailure",
          "CheckPictureNoCommentActivity--getStarDetailSuccess");
      CommonUtil.showLoginDialogFormTokenFailure(this);
    }
  }

  @Override
  public void itemClickListener() {
    // Each tap on the image flips the bars. Showing them leaves full screen and hides the
    // original-photo layout; hiding them enters full screen and, unless opened from memory, shows
    // the original-photo button.
    isBarVisible = !isBarVisible;
    if (isBarVisible) {
      Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.phone_check_bottom_in);
      Animation titleAnimation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_in);
      mTitleBar.startAnimation(titleAnimation);
      if (!isFromMemory) {
        bottomLayout.startAnimation(bottomAnimation);
        bottomLayout.setVisibility(View.VISIBLE);
      }
      mTitleBar.setVisibility(View.VISIBLE);
      commentsRootView.setBackgroundColor(Color.BLACK);
      setFullScreen(false);
      originalPhotoLayout.setVisibility(View.GONE);
    } else {
      Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.phone_check_bottom_out);
      Animation titleAnimation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_out);
      mTitleBar.startAnimation(titleAnimation);
      commentsRootView.setBackgroundColor(Color.BLACK);
      if (!isFromMemory) {
        bottomLayout.startAnimation(bottomAnimation);
        bottomLayout.setVisibility(View.GONE);
      }
      mTitleBar.setVisibility(View.GONE);
      setFullScreen(true);
      if (!isFromMemory) {
        originalPhotoLayout.setVisibility(View.VISIBLE);
        updateOriginalButton();
      }
    }
  }

  private void adjustOriginalPhotoLayout() {
    int navigationBarHeight = CommonUtil.getNavigationBarHeight(this);
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) originalPhotoLayout.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    // The bottom margin adds 60 pixels to the navigation-bar height; for example, a 126-pixel bar
    // gives a 186-pixel margin.
    layoutParams.setMargins(0, 0, 0, navigationBarHeight + 60);
    originalPhotoLayout.setLayoutParams(layoutParams);
    originalPhotoLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
  }

  @TargetApi(11)
  private void setFullScreen(boolean fullScreen) {
    // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend past
    // the screen decorations; both are cleared together to leave full screen.
    if (fullScreen) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(lp);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    } else {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(lp);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
  }

  private void showAttributes() {
  }

  private void prepareShareContent(byte[] shareimages) {
    // Rebuilds the platform list each time so that share handlers can index it. shareImage is
    // built from the raw bytes, and the web content takes its title from albumInfo and its
    // description from currentContent.
    initSharePlatforms();
    UMImageMark umImageMark = new UMImageMark();
    umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
    Bitmap markBitmap = BitmapFactoryInstrumentation
        .decodeResource(getResources(), R.drawable.umsocial_defaultwatermark);
    umImageMark.setMarkBitmap(markBitmap);
    String shareUrl = "";
    webShareContent = new UMWeb(shareUrl);
    shareImage = new UMImage(this, shareimages);
    webShareContent.setTitle(albumInfo.getPhotoName());//标题
    UMImage umImage = new UMImage(this, R.drawable.thumb);
    webShareContent.setThumb(umImage);  //缩略图
    webShareContent.setDescription(currentContent.getContentDesc());//描述
  }

  private void reportShare(int channel) {
    // The online duration is seconds since LogContentUploader's recorded time; for example, 90,500
    // ms gives 90. The setOnlineDuration(0) call below is later replaced by this value.
    long time = (System.currentTimeMillis() - LogContentUploader.getTime()) / 1000;
    LogContentUploader.Builder builder = LogContentUploader.newBuilder()
        .setEventType("3")
        .setDefault(this);
    builder.setOwnerAccountName(albumInfo.getCommonAccountInfo().getAccount());
    builder.setOwnerAccountType("1");
    builder.setOnlineDuration(0);
    builder.setPhotoID(albumInfo.getPhotoID());
    builder.setContID(currentContent.getContentID());
    builder.setContName(currentContent.getContentName());
    builder.setContSize(currentContent.getContentSize());
    builder.setShareType(channel);
    builder.setOnlineDuration(time);

    builder.build().send();
  }

  private void initSharePlatforms() {
    // Cleared first so that repeated calls keep exactly four entries at indexes 0 to 3.
    platforms.clear();
    platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform()); //微信好友
    platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());  //微信朋友圈
    platforms.add(SHARE_MEDIA.QQ.toSnsPlatform()); //QQ好友
    platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());  //QQ空间

  }

  private void startDownload() {
    LogUtilsFile.d("CheckPictureNoCommentActivity",
        "start invoke get download url method");
    // When a permission request is issued, the download resumes from onRequestPermissionsResult
    // under READ_EXTERNAL_STORAG_CODE instead of here.
    boolean showPermission = requestStoragePermission(READ_EXTERNAL_STORAG_CODE);
    if (!showPermission) {
      currentContent = contentList.get(currentPosition);
      requestDownloadUrl();
    }
  }

  private void releaseResources() {
  }

  /**
   * 0.5 dims the window while a popup is open, and 1.0 restores it.
   */
  private void setBackgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getWindow().setAttributes(lp);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The share SDK needs the activity result to finish its share flow; the icon shows casting
    // only when returning from TO_VIDEO_REQUESTCODE with a device connected.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    if (requestCode == TO_VIDEO_REQUESTCODE && IS_AI_MODE && IS_CONNECTED) {
      rightIconImage.setImageResource(R.drawable.phone_ai_screening_tv);
    } else {
      rightIconImage.setImageResource(R.drawable.phone_ai_screen_tv);
    }
  }


  /**
   * 组织下载内容
   */
  private void requestDownloadUrl() {
    // Builds the download request from currentContent, so callers set currentContent first. The
    // cloud path is ALBUM_PATH_DESTCATALOGID plus the photo ID, and the start toast is posted to
    // the UI thread.
    if (!CommonUtil.isNetWorkConnected(this)) {
      showNotNetView();
    } else {
      GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
      getDownloadFileURLReq.setContentID(currentContent.getContentID());
      getDownloadFileURLReq
          .setPath(Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID());
      getDownloadFileURLReq.setContentName(currentContent.getContentName());
      getDownloadFileURLReq.setThumbUrl(currentContent.getThumbnailURL());
      getDownloadFileURLReq.setCloudType(1);
      getDownloadFileURLReq.setCatalogType(1);
      getDownloadFileURLReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
      getDownloadFileURLReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
      getDownloadFileURLReq.contentSize = currentContent.getContentSize();
      DownLoadUtils.getInstance().addDownTask(getDownloadFileURLReq, DownLoadUtils.PICTURE_PATH);
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          CustomToast.show(CheckPictureNoCommentActivity.this,
              getResources().getString(R.string.modify_photo_album_start_download),
              R.drawable.filemusic_ic_downloading);
        }
      });

    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Denial of the first permission shows the storage message. Each request code then also checks
    // the second result (both read and write are requested) and resumes the action that asked:
    // download, menu, QQ or QZONE share.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      //完成权限申请之后需要的操作

      switch (requestCode) {
        case READ_EXTERNAL_STORAG_CODE:
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
              && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            LogUtilsFile.d("CheckPictureNoCommentActivity",
                "start invoke get download url method");
            currentContent = contentList.get(currentPosition);
            requestDownloadUrl();
          }
          break;
        case SHARE_READ_EXTERNAL_STORAG_CODE:
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
              && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            showMoreMenu();
          }
          break;
        case QQ_ZONE_PERMISSION_CODE:
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
              && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            shareToQzone();
          }
          break;
        case QQ_FRIEND_PERMISSION_CODE:
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
              && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            shareToQq();
          }
          break;
        default:
          break;
      }

    } else {
      MessageHelper
          .showInfo(this, getResources().getString(R.string.open_file),
              Toast.LENGTH_LONG);
    }
  }

  private void initDownloadConfig() {
    // Builds a download config with three threads and a fixed folder under external storage; the
    // path ends with "/" so file names append directly.
    String savePath =
        Environment.getExternalStorageDirectory().getPath() + "/HeJiaXiangCe/Picture"; //图片下载路径
    new DownLoadConfig.Builder()
        .setThreadCount(3)//设置下载线程，不宜过多，3-5个比较合理
        .setSaveFilePath(savePath + "/")//文件下载后的保存目录
        .build();
  }


  /**
   * Dispatches more-menu taps; the shared dismiss after the switch closes the menu whatever was
   * chosen. WEIXIN and WEIXIN_CIRCLE use platform indexes 0 and 1, while the QQ entries first
   * check storage permission.
   */
  public class MenuPopupWindowListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.tv_show:
          toggleTvScreen();
          previewMenuWindow.dismiss();
          break;
        case R.id.we_chat_ll:
          if (shareImage != null) {
            new ShareAction(CheckPictureNoCommentActivity.this)
                .withText(Defaultcontent.text)
                .withMedia(shareImage)
                .setPlatform(platforms.get(0).mPlatform)
                .setCallback(shareListener)
                .share();
          } else {
            MessageHelper.showInfo(CheckPictureNoCommentActivity.this, "分享失败,请稍后重试", Toast.LENGTH_LONG);
          }
          previewMenuWindow.dismiss();
          break;
        case R.id.friend_group_ll:
          if (shareImage != null) {
            new ShareAction(CheckPictureNoCommentActivity.this)
                .withText(Defaultcontent.text)
                .withMedia(shareImage)
                .setPlatform(platforms.get(1).mPlatform)
                .setCallback(shareListener)
                .share();
          } else {
            MessageHelper.showInfo(CheckPictureNoCommentActivity.this, "分享失败,请稍后重试", Toast.LENGTH_LONG);
          }
          previewMenuWindow.dismiss();
          break;
        case R.id.qq_ll:
          // When a permission request is issued, sharing resumes from onRequestPermissionsResult
          // through QQ_FRIEND_PERMISSION_CODE or QQ_ZONE_PERMISSION_CODE.
          if (!requestStoragePermission(QQ_FRIEND_PERMISSION_CODE)) {
            shareToQq();
          }
          break;
        case R.id.qq_zone_ll:
          if (!requestStoragePermission(QQ_ZONE_PERMISSION_CODE)) {
            shareToQzone();
          }
          break;
        case R.id.more_download:
          onDownloadClicked();
          break;
        case R.id.more_delete:
          // Deletion runs only after the user confirms; tapping outside the dialog does not close
          // it.
          final CustomConfirmDialog confirmDialog = new CustomConfirmDialog(CheckPictureNoCommentActivity.this,
              R.style.CustomDialog);
          confirmDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              deleteCurrentPicture();
              confirmDialog.dismiss();
            }
          });
          confirmDialog.setTitle("删除1张照片");
          confirmDialog.setCanceledOnTouchOutside(false);
          confirmDialog.show();
          break;
        case R.id.more_copy:
          previewMenuWindow.dismiss();
          selectPopupWindow = showSelectPopupWindow();
          break;
        case R.id.act_preveiew_menu_popup_attribute:
          showAttributes();
          break;
        case R.id.more_check_photo:
          viewOriginalPhoto();
          break;
      }
      previewMenuWindow.dismiss();
    }
  }

  private void onDownloadClicked() {
    int networkState = NetworkUtils.getNetWorkState(CheckPictureNoCommentActivity.this);
    // When getNetWorkState returns 0 and the user has not allowed such downloads before, a
    // confirmation dialog asks first; any other state downloads immediately.
    if (networkState == 0) {
      boolean downloadSettingFlag = SharedPrefManager.getBoolean("download_setting_flag", false);
      if (!downloadSettingFlag) {
        DialogUtil
            .createPhoneCustomDialog(CheckPictureNoCommentActivity.this,
                getResources().getString(R.string.cozy_note),
                getResources().getString(R.string.cozy_note_download_content),
                R.string.allow_download, downloadConfirmListener,
                R.string.picture_cancel, cancelDownloadListener)
            .show();
      } else {
        startDownload();
      }
    } else {
      startDownload();
    }
  }

  /**
   * Runs on a new thread because FutureTarget.get blocks until Glide finishes; the result is
   * stored only in cachedPicturePath.
   */
  public void getFileLoad(final String downloadURL) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        Log.e("woyaokk", "run");
        fetchCachedImagePath(downloadURL);
      }
    }).start();
  }

  private String fetchCachedImagePath(String downloadURL) {
    // downloadOnly fetches the source file into Glide's cache and returns that file. On
    // interruption or failure, null is returned and cachedPicturePath keeps its previous value.
    FutureTarget<File> future = Glide
        .with(this)
        .load(downloadURL)
        .downloadOnly(100, 100);

    try {
      File cacheFile = future.get();
      cachedPicturePath = cacheFile.getAbsolutePath();
      return cachedPicturePath;
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected void onDestroy() {
    TvLogger.d("CheckPictureNoCommentActivity-ondestroy");
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    // The static casting flags are cleared so that the next instance starts idle, then playback is
    // stopped and LeCast's resources are released.
    IS_AI_MODE = false;
    IS_CONNECTED = false;
    IS_PLAY = false;
    leCast.stopPlay();
    leCast.release();
  }


  /**
   * 电视引流提示相关
   */
  private void showDrainageCoverIfNeeded() {
    // Shows the cover once per user and album pair. For example, user "u1" and album "a9" use the
    // key "u1a9", which is marked true after the first showing; a missing user, album or ID shows
    // nothing.
    UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
    if (userInfo == null || albumInfo == null) {
      return;
    }
    String userId = userInfo.getUserID();
    String albumId = albumInfo.getPhotoID();
    if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(albumId)) {
      return;
    }
    String dataKey = userId.concat(albumId);
    boolean haveShowed = SharedPrefManager.getBoolean(dataKey, false);
    if (!haveShowed) {
      showDrainageCover();
      SharedPrefManager.putBoolean(dataKey, true);
    }
  }

  private void showDrainageCover() {
    // The cover is added directly to the WindowManager at full screen size, so it sits above the
    // activity's views until one of its buttons removes it.
    drainageCoverView = getLayoutInflater()
        .inflate(R.layout.phone_tv_drainage_cover_layout, null);
    drainageHideText = (TextView) drainageCoverView.findViewById(R.id.tv_drainage_btn_hide);
    drainageHowToText = (TextView) drainageCoverView.findViewById(R.id.tv_drainage_how_to_use);
    drainageHowToText.setOnClickListener(this);
    drainageHideText.setOnClickListener(this);
    // This listener replaces the one set just above, so both buttons remove the overlay, and the
    // how-to button also opens DrainageTVActivity.
    drainageHideText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        windowManager.removeView(drainageCoverView);
      }
    });
    drainageHowToText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(CheckPictureNoCommentActivity.this, DrainageTVActivity.class));
        windowManager.removeView(drainageCoverView);
      }
    });
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    lp.format = 1;
    lp.gravity = Gravity.TOP | Gravity.LEFT;
    lp.width = ScreenUtils.getScreenWidth(this);
    lp.height = ScreenUtils.getScreenHeight(this);
    windowManager.addView(drainageCoverView, lp);
  }

  /**
   * 移动/复制到其他相册
   */
  private void addToOtherAlbum() {
    Intent intent = new Intent(this, AddToOtherAlbumAcivity.class);
    // The shared selection list in AlbumDetaiCache is cleared and given only the current item's ID
    // before AddToOtherAlbumAcivity starts.
    currentContent = contentList.get(currentPosition);
    ArrayList<String> selectPictures = AlbumDetaiCache
        .getInstance().getSelectPicture();
    selectPictures.clear();
    selectPictures.add(currentContent.getContentID());
    intent.putExtra("album_info", albumInfo);
    startActivity(intent);
  }

  /**
   * Handles the copy sheet: add to another album, add to a device, or cancel. Each choice closes
   * the sheet through dismissSelectPopupWindow.
   */
  public class SelectAddToListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

      switch (v.getId()) {

        case R.id.tv_add_to_album:
          addToOtherAlbum();
          dismissSelectPopupWindow();
          break;
        case R.id.tv_add_to_device:
          addToDevice();
          dismissSelectPopupWindow();
          break;
        case R.id.tv_cancel:
          dismissSelectPopupWindow();
          break;

      }
    }
  }

  public PopupWindow showSelectPopupWindow() {
    View contentView = LayoutInflater.from(this).inflate(R.layout.select_addto_dialog, null);

    // The sheet is anchored to the bottom of the root view. The background drawable and
    // setFocusable let outside taps and the back key close it, and the dismiss listener restores
    // alpha.
    final PopupWindow window = new PopupWindow(contentView,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    contentView.findViewById(R.id.tv_add_to_album).setOnClickListener(new SelectAddToListener());
    contentView.findViewById(R.id.tv_add_to_device).setOnClickListener(new SelectAddToListener());
    contentView.findViewById(R.id.tv_cancel).setOnClickListener(new SelectAddToListener());

    setBackgroundAlpha(0.5f);

    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        setBackgroundAlpha(1.0f);
      }
    });
    window.setBackgroundDrawable(new BitmapDrawable());
    window.setFocusable(true);
    window.setAnimationStyle(R.style.take_photo_anim);
    window.showAtLocation(
        (View) findViewById(R.id.act_preveiew_comments_root), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    return window;
  }

  void dismissSelectPopupWindow() {
    // Expects selectPopupWindow to have been set by showSelectPopupWindow before any sheet button
    // can be tapped.
    selectPopupWindow.dismiss();
    setBackgroundAlpha(1.0f);
  }

  void addToDevice() {
    // The previous device selection is cleared first; the intent is started only when a cloud
    // connection is open, and the chosen item is passed through AlbumDetaiCache.
    AlbumDetaiCache.getInstance().clearSelectedContentInfoList();
    boolean linked = CommonUtil.cloudConnOpened(this);
    if (linked) {
      Intent i = new Intent();
      i.setClass(this, AddToDeviceActivity.class);
      i.putExtra("CLOUD_PATH", Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID());
      i.putExtra("CLOUD_ID", albumInfo.getCloudID());
      i.putExtra("FILE_TYPE", 1);
      ContentInfo contentInfo = previewAdapter.images.get(currentPosition);
      AlbumDetaiCache.getInstance().setSelectedContentInfoList(contentInfo);
      startActivity(i);
    }
  }

  private void shareToQq() {
    if (shareImage != null) {
      // Uses index 2 of platforms, so initSharePlatforms must have run, which prepareShareContent
      // ensures.
      new ShareAction(CheckPictureNoCommentActivity.this)
          .withText(Defaultcontent.text)
          .withMedia(shareImage)
          .setPlatform(platforms.get(2).mPlatform)
          .setCallback(shareListener)
          .share();
    } else {
      MessageHelper.showInfo(CheckPictureNoCommentActivity.this, "分享失败,请稍后重试", Toast.LENGTH_LONG);
    }
    previewMenuWindow.dismiss();
  }

  private void shareToQzone() {
    if (shareImage != null) {
      // Uses index 3 of platforms, matching QZONE in initSharePlatforms.
      new ShareAction(CheckPictureNoCommentActivity.this)
          .withText(Defaultcontent.text)
          .withMedia(shareImage)
          .setPlatform(platforms.get(3).mPlatform)
          .setCallback(shareListener)
          .share();
    } else {
      MessageHelper.showInfo(CheckPictureNoCommentActivity.this, "分享失败,请稍后重试", Toast.LENGTH_LONG);
    }
    previewMenuWindow.dismiss();
  }

  /**
   * Items of type 3 never need the original. Otherwise the saved view_Original_Photo map is looked
   * up by content ID, and if the stored path still exists on disk the original is not needed. Any
   * miss along the way leaves the default true.
   */
  private boolean isOriginalPhotoNeeded() {
    boolean needOriginalPhoto = true;
    if (contentList != null && !contentList.isEmpty()) {
      ContentInfo contentInfo = contentList.get(currentPosition);
      if (contentInfo != null) {
        if (contentInfo.getContentType() == 3) {
          return false;
        }

        Map<String, String> filesMap = SharedPrefManager
            .getObject("view_Original_Photo", Map.class);
        if (filesMap != null && !filesMap.isEmpty() && !StringUtil
            .isEmpty(filesMap.get(contentInfo.getContentID()))) {
          needOriginalPhoto = !FilesUtil
              .isHasFile(filesMap.get(contentInfo.getContentID()));
        }
      }
    }
    return needOriginalPhoto;
  }

  private void updateOriginalButton() {
    // The label is "查看原图" followed by the size in parentheses; the button is INVISIBLE rather than
    // GONE when the original is already stored, so the layout keeps its place.
    viewOriginalText.setText(
        "查看原图" + getOriginalSizeText());
    if (isOriginalPhotoNeeded()) {
      viewOriginalText.setVisibility(View.VISIBLE);
    } else {
      viewOriginalText.setVisibility(View.INVISIBLE);
    }
  }

  private boolean hasCurrentContent() {
    // True only when currentPosition is a valid index into contentList.
    return contentList != null && contentList.size() > currentPosition;
  }

  @NonNull
  private String getOriginalSizeText() {
    // Refreshing the label also hides and zeroes the progress bar, so any partly shown progress is
    // cleared when the page changes.
    originalProgressBar.setVisibility(View.GONE);
    originalProgressBar.setProgress(0);
    return hasCurrentContent() ? ("(" + StringUtil
        .unitConversionByByte(contentList.get(currentPosition).getContentSize().longValue())
        + ")") : "";
  }

  private void viewOriginalPhoto() {
    if (!hasCurrentContent()) {
      return;
    }

    // Scrolling is locked so the download target stays on screen. Either viewOriginalPhotoByUrl's
    // callbacks or viewOriginalPhotoFail unlocks it.
    previewPager.setScrollable(false);
    currentContent = contentList.get(currentPosition);
    originalProgressBar.setProgress(0);
    if (currentContent != null) {
      presenter.startOriginalPhoto(currentContent.getContentID(),
          albumInfo.getCloudID(),
          Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID(),
          currentContent.getContentName());
    }
  }

  @Override
  public void viewOriginalPhotoByUrl(final GetDownloadFileURLRsp rsp) {
    if (previewAdapter != null) {
      // The file is downloaded into the original-photo storage folder under the content's name.
      // The ZoomableDraweeView is taken from the adapter at request time and receives the image
      // when the download finishes.
      final ZoomableDraweeView zoomableView = previewAdapter.getZoomableDraweeView();
      if (zoomableView != null) {
        String localPath = StorageUtil.getOriginalStoragePath(this);
        TvLogger.i("CheckPictureNoCommentActivity", "rsp=" + rsp.getDownloadURL() + "localPath:" + localPath);
        OkGo.<File>get(rsp.getDownloadURL())
            .tag(this)
            .execute(new FileCallback(localPath, rsp.getContentName()) {
              @Override
              public void onStart(Request<File, ? extends Request> request) {
                LogUtilsFile.i("CheckPictureNoCommentActivity", "onDownloadStart:" + "onStart:");
                if (originalProgressBar != null) {
                  originalProgressBar.setVisibility(View.VISIBLE);
                  originalProgressBar.setProgress(0);
                  viewOriginalText.setVisibility(View.INVISIBLE);
                }
              }

              @Override
              public void onSuccess(Response<File> response) {
                String filePath = response.body().getPath();
                LogUtilsFile.i("CheckPictureNoCommentActivity", "onSuccess:" + "path" + filePath);
                // The image is not loaded into a destroyed activity, but the pager is unlocked
                // either way.
                if (!isDestroyed()) {
                  showOriginalImage(rsp.getContentId(), filePath, zoomableView);
                }
                previewPager.setScrollable(true);
              }

              @Override
              public void onError(Response<File> response) {
                LogUtilsFile.e("CheckPictureNoCommentActivity",
                    "onError:" + response.getException().getMessage());
                MessageHelper.showInfo(CheckPictureNoCommentActivity.this, "查看原图失败", Toast.LENGTH_LONG);
                viewOriginalText.setVisibility(View.VISIBLE);
                previewPager.setScrollable(true);
                if (originalProgressBar != null) {
                  originalProgressBar.setVisibility(View.GONE);
                }
              }

              @Override
              public void downloadProgress(Progress progress) {
                TvLogger.i("tag", "progress=" + progress.fraction);
                // OkGo reports progress as a fraction; multiplying by 100 gives a percentage, so
                // 0.42 shows 42.
                originalProgressBar.setProgress((int) (progress.fraction * 100.0));
              }
            });
      }
    }
  }

  private void showOriginalImage(final String contentId, final String localPath,
      final ZoomableDraweeView view) {
    // Loads the downloaded file into the view, using the big thumbnail as well. On completion it
    // records the content ID against the local path, hides progress, unlocks the pager and asks
    // the media scanner to index the file.
    ImageLoadController
        .downLoadImageRequest2(this, view, localPath, currentContent.getBigthumbnailURL(),
            new ProgressListener() {
              @Override
              public void onStart() {
              }

              @Override
              public void onProgress(int progress) {
              }

              @Override
              public void complete() {
                CommonUtil.savePictureForCache(contentId, localPath);
                originalProgressBar.setVisibility(View.GONE);
                previewPager.setScrollable(true);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + localPath)));
              }
            });
  }


  @Override
  public void viewOriginalPhotoFail() {
    previewPager.setScrollable(true);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onTransferChangedEvent(UpdateNotifyEvent event) {
    LogUtilsFile.i("xp","CheckPictureNoComment onTransferChangedEvent");
    try {
      if (event.msgType == 1) {
        Progress progress = event.progress;
        if (progress != null && progress.status == 5) {
          if (contentList != null && contentList.size() > 0 && contentList.get(currentPosition) != null
              && TextUtils.equals(progress.contentId, contentList.get(currentPosition).getContentID())) {
            String suffix = FileUtils.getSuffixName(progress.filePath);
            if (FileUtils.isPicture(suffix)) {
              viewOriginalText.setVisibility(View.INVISIBLE);
            }
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }


  /**
   * When a download completes, it maps the key to the local file, inserts the file into MediaStore
   * and then either shows the original in the current view or only records the cache mapping.
   * Errors and missing files show a message; every outcome except start and progress re-enables
   * pager scrolling.
   */
  public class MyDownLoadListener implements DownloadListener {

    @Override
    public void onProgress(String filePath, int progress) {

    }

    @Override
    public void onDownloadStart(String url) {
      MessageHelper.showInfo(CheckPictureNoCommentActivity.this,
          getResources().getString(R.string.modify_photo_album_start_download),
          R.drawable.filemusic_ic_downloading);
      TvLogger.d("开始下载" + Environment.getExternalStorageDirectory()
          .getPath() + "/");
    }

    @Override
    public void onFileNotFound(String url) {
      MessageHelper
          .showInfo(CheckPictureNoCommentActivity.this, R.string.modify_photo_album_download_err,
              R.drawable.filemusic_ic_downloadfailed);
      TvLogger.d("文件没有找到");
      previewPager.setScrollable(true);
    }

    @Override
    public void onError(String url, Throwable e) {
      if (!isFinishing()) {
        MessageHelper
            .showInfo(CheckPictureNoCommentActivity.this, R.string.modify_photo_album_download_err,
                R.drawable.filemusic_ic_downloadfailed);
      }
      TvLogger.d("下载失败" + e);
      previewPager.setScrollable(true);
    }

    @Override
    public void onCompleted(String key, String url) {
      previewPager.setScrollable(true);
      ServerFileMappingModel.getIns().saveFileMapping(key, url);

      try {
        // Failures while inserting into MediaStore are ignored, so the file stays downloaded even
        // if it never reaches the gallery.
        MediaStore.Images.Media.insertImage(getContentResolver(), url, "title", "description");
      } catch (Exception e) {

      }

      TvLogger.d("图片保持路径" + url);

      if (previewAdapter != null) {
        ZoomableDraweeView zoomableDraweeView = previewAdapter.getZoomableDraweeView();
        if (zoomableDraweeView != null) {
          viewOriginalText.setVisibility(View.INVISIBLE);
          if (!isDestroyed()) {
            showOriginalImage(key, url, zoomableDraweeView);
          }
        } else {
          CommonUtil.savePictureForCache(key, url);
        }
      }
      // The toasts are skipped while the activity is finishing, but the mapping and media-scan
      // broadcast still happen.
      if (!isFinishing()) {
        MessageHelper.showInfo(CheckPictureNoCommentActivity.this,
            CheckPictureNoCommentActivity.this
                .getString(R.string.modify_photo_album_download_suc),
            R.drawable.filemusic_ic_downloaded);
      }

      sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
          Uri.parse("file://" + url)));
    }
  }

}
