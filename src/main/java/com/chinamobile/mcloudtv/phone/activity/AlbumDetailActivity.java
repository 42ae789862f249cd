/*
 * Shows one family album as a scrolling list of date groups under a header with the cover, name,
 * photo count and age. From that list the user can page, filter by timeline date, edit each day's
 * description, upload from pickers or the camera, and share, download, copy or delete single
 * items. beforeInitView reads the album from the intent, builds the presenters and the adapter,
 * and starts an auto-refresh. The refresh listener asks for the timeline, and only
 * onTimeLineSuccess calls refreshList to load content; loadItemSuccess then rebuilds
 * perentingItems and sets canLoadMore and pageState. Other screens share state through the
 * AlbumDetaiCache singleton, the AlbumDetailDataBean singleton and EventBus string and
 * UpdateNotifyEvent messages. onActivityResult with code 910 sends returns from several editor
 * screens back into the same reload path.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.weldabex.updownloadlib.download.DownLoadConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.PerentingItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumDetailDataBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TimelineInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemParentingAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.ContentShareContract;
import com.chinamobile.mcloudtv.phone.contract.ParentingContract;
import com.chinamobile.mcloudtv.phone.customview.BottomPopUpWindow;
import com.chinamobile.mcloudtv.phone.customview.CustomAttachPopup;
import com.chinamobile.mcloudtv.phone.customview.CustomLoadMoreView;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.DelectConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.EditCommentDialog;
import com.chinamobile.mcloudtv.phone.customview.ListDrawerPopupView;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.event.TimeInfoEvent;
import com.chinamobile.mcloudtv.phone.model.AlbumDetailModel;
import com.chinamobile.mcloudtv.phone.presenter.AlbumDetailParentingPresenter;
import com.chinamobile.mcloudtv.phone.presenter.ContentSharePresenter;
import com.chinamobile.mcloudtv.phone.presenter.SelectPicturePresenter;
import com.chinamobile.mcloudtv.phone.util.BitmapUtil;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.PictureFileUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.phone.util.WxShareUtil;
import com.chinamobile.mcloudtv.phone.view.AlbumDetailView;
import com.chinamobile.mcloudtv.phone.view.CustomizeStateLayout;
import com.chinamobile.mcloudtv.phone.view.SelectPictureView;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.bottombar.IcloudBottomBar;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.liushiyu.sofia.msofia.Sofia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.utils.DateUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter callbacks from the ContentShare, Parenting, AlbumDetail and SelectPicture view
 * interfaces all land here. Several of them are empty because this screen only gets its rows
 * through loadItemSuccess and queryPhotoTagSuccess.
 */
public class AlbumDetailActivity extends BasePhoneActivity implements BaseQuickAdapter.OnItemChildClickListener, ContentShareContract.View, ParentingContract.View, AlbumDetailView, SelectPictureView {
    /**
     * Values kept in shareType before a share request so that shareContentSuccess knows which step
     * comes next; only WECHAT and FRIEND_GROUP have a branch there.
     */
    private static final int SHARE_TYPE_NONE = 0;
    private static final int SHARE_TYPE_WECHAT = 1;
    private static final int SHARE_TYPE_FRIEND_GROUP = 2;
    private static final int SHARE_TYPE_OTHER = 3;
    private static final String TAG = "AlbumDetailActivity";
    private static final int TAKE_PICTURE = 1;
    private static final int PICK_PICTURE = 2;
    /**
     * Request codes used elsewhere in this class: 188 for the picker, 909 for the camera and 910
     * for the editor screens. PICK_CAMERA and PICK_READ are the request codes for
     * single-permission requests made by checkPermissions.
     */
    public static final int PICK_VIDEO = 3;
    public static final int PICK_CAMERA = 200;
    public static final int PICK_READ = 300;
    private PopupWindow sharePopupWindow;
    private AlbumLoadingView loadingView;
    private CustomizeStateLayout mCustomizeStateLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private AlbumDetailItemParentingAdapter itemAdapter;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshBtn;
    @BindView(R.id.ll_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.ib_back)
    ImageButton mBackIb;
    @BindView(R.id.time_line)
    View mTimeLine;
    @BindView(R.id.time_line_btn)
    ImageButton mTimeLineBtn;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.album_opration)
    Button mUploadBtn;
    @BindView(R.id.retry)
    RelativeLayout mRetryBtn;
    @BindView(R.id.no_internet_layout)
    View mNoNetWorkLayout;
    @BindView(R.id.icloud_bottom_bar)
    IcloudBottomBar mBottomBar;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mTitleBar;
    /**
     * Rows backing the adapter. splitAndAddItems may turn one date group into several rows, and
     * only the first of them carries the date, the timeline entry and the description.
     */
    private List<PerentingItem> perentingItems = new ArrayList<>();
    /**
     * Album id taken from the "albumId" extra or from albumInfo; uploadFiles stamps it on every
     * upload bean.
     */
    private String photoId = "";

    /**
     * Sort mode sent to the presenter: 4 is the normal order set on refresh, 6 is set while a
     * timeline date range filters the list.
     */
    private int orderType = 4;
    /**
     * Set only from hasMorePages in loadItemSuccess; the load-more listener checks it before
     * asking for another page.
     */
    private boolean canLoadMore;
    /**
     * 1-based page number. It starts at 1 on every refresh, goes up by one per load-more request,
     * and loadFail and updateListData use it to tell a first load from a paging load.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    private int lastPageSize = this.pageSize;
    private int nodeCount;
    /**
     * Content IDs of every item in the latest loaded groups, rebuilt on each loadItemSuccess and
     * sent whole to contentShare when the album is shared.
     */
    private ArrayList<String> contentIds = new ArrayList<>();
    private int shareType;
    /**
     * Passed through unchanged to the presenter on every content request.
     */
    private boolean reverseOrder;
    private boolean bottomPopupShowing = false;
    private AlbumInfo albumInfo;
    private ContentSharePresenter contentSharePresenter;
    private SelectPicturePresenter selectPicturePresenter;
    private View shareCardView;
    private LinearLayoutManager layoutManager;
    private WindowManager.LayoutParams lp = null;
    private View headerView;
    private CommonAccountInfo commonAccountInfo;
    private ImageView headerBgImage;
    private TextView albumNameText;
    private TextView photoCountText;
    private LinearLayout todayAgeLayout;
    private TextView ageText;
    private String albumName;
    private String photoCount;
    /**
     * Output file and path for the camera capture started by startOpenCamera with request code
     * 909.
     */
    private File cameraFile;
    private String cameraPath;
    /**
     * Set when the long-press menu asks for a download. A later permission grant for PICK_CAMERA
     * or PICK_READ then resumes the download instead of opening the album picker, and the flag is
     * cleared after either grant.
     */
    private boolean pendingDownload;
    /**
     * Media returned by the picker (request 188), which uploadFiles turns into upload beans.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Item last long-pressed. The add-to, download and delete actions all act on it, so it has to
     * be set before those popups or dialogs are shown.
     */
    private ContentInfo selectedContent = null;

    public static final int READ_EXTERNAL_STORAG_CODE = 100;
    public static final int START_ADD_CODE = 101;

    private LayoutInflater layoutInflater;
    private BottomPopUpWindow bottomPopUpWindow;
    private View view;
    private boolean bottomPopupDismissed;
    private AlbumDetailParentingPresenter albumDetailPresenter;
    /**
     * Date range taken from a TimeInfoEvent; resetQueryParams clears it back to empty strings.
     */
    private String endDate;
    private String beginDate;//查询日期条件
    /**
     * True while a timeline filter is applied. With it set, showPageState keeps the current rows
     * instead of swapping in the empty-album view; showNotNetView clears it.
     */
    private boolean timeFilterActive = false;
    /**
     * 1 = no network, 2 = no photos, 3 = normal. The retry click handler branches on it.
     */
    private int pageState;

    /**
     * When the "is_Invitate" extra is 1, afterInitView opens the album picker at once, but only if
     * storage and camera permissions are already held.
     */
    private int inviteFlag;
    /**
     * True while the description dialog is open and until its send button is pressed.
     * onTransferingCountEvent skips its auto-reload while it is set, so the list is not rebuilt
     * under the dialog.
     */
    private boolean descEditing = false;
    /**
     * Unsorted copy of the latest timeline response; the timeline drawer shows this copy, while
     * the sorted one goes to AlbumDetaiCache.
     */
    private QueryTimelineRsp timelineRsp;
    private boolean unusedFlag = false;

    @Override
    public int getContentLayout() {
        return R.layout.activity_album_detail;
    }

    @Override
    public void beforeInitView() {
        // Status bar and scroll alpha are set up first. This uses mRecyclerview, so the bound
        // views must already exist when beforeInitView runs.
        initStatusBarAndScroll();
        // Also forces the shared static sort field on PhoneAlbumDetailActivity back to 4, the same
        // value this screen starts with.
        PhoneAlbumDetailActivity.orderByType = 4;
        orderType = 4;
        Bundle bundle = getIntent().getExtras();
        albumInfo = (AlbumInfo) bundle.getSerializable("Album");
        photoId = bundle.getString("albumId");
        inviteFlag = bundle.getInt("is_Invitate");
        // An "albumId" extra takes precedence. The album name and counts are filled from
        // albumInfo only when that extra is empty.
        if (TextUtils.isEmpty(photoId) && albumInfo != null) {
            photoId = albumInfo.getPhotoID();
            albumName = albumInfo.getPhotoName();
            nodeCount = albumInfo.getNodeCount();
            photoCount = albumInfo.getPhotoNumberCount();
        }
        // Built after photoId is resolved, so the presenter gets the final album id.
        albumDetailPresenter = new AlbumDetailParentingPresenter(this, photoId, this, this);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(layoutManager);
        itemAdapter = new AlbumDetailItemParentingAdapter(perentingItems, albumInfo.getCloudID(), albumInfo.getPhotoID());
        mRecyclerview.setAdapter(itemAdapter);
        // The adapter draws the load-more footer with CustomLoadMoreView.
        itemAdapter.setLoadMoreView(new CustomLoadMoreView());
        contentSharePresenter = new ContentSharePresenter(this, this);
        selectPicturePresenter = new SelectPicturePresenter(this, this);
        commonAccountInfo = CommonUtil.getCommonAccountInfo();

        // Stores sort type 4 against the current account, cloud and album, matching the orderType
        // just reset.
        albumDetailPresenter.saveOrderByType(CommonUtil.getCommonAccountInfo().getAccount(), albumInfo.getCloudID(), albumInfo.getPhotoID(), orderType);
        // Fires the refresh listener registered in bindListener, which starts the timeline query;
        // the first page of content is only requested once the timeline arrives.
        mRefreshBtn.autoRefresh();
    }

    @Override
    public void initView() {
        // The drawable id of each bottom-bar item doubles as its id. onClickEvent switches on
        // these drawable ids, and setBottomBarEnabled looks items up by them.
        initBottomBarItems();
        initHeaderView();
        layoutInflater = LayoutInflater.from(this);
        // Inflated once and reused by every showPopFromBottom call, which rebinds its three click
        // targets each time.
        view = layoutInflater.inflate(R.layout.phone_activity_picture_produce_way, null);
        mCustomizeStateLayout = new CustomizeStateLayout(this);
        loadingView = new AlbumLoadingView(this);
        // Grows the timeline button's touch area by 20 px on each side.
        expandTouchArea(mTimeLineBtn, 20);
    }

    private void initBottomBarItems() {
        mBottomBar.addBottomItem(R.drawable.pop_ic_edit, "编辑相册", R.drawable.pop_ic_edit, this);
        mBottomBar.addBottomItem(R.drawable.pop_ic_manage, "批量管理", R.drawable.pop_ic_manage, this);
        mBottomBar.addBottomItem(R.drawable.nav_ic_play, "播放", R.drawable.nav_ic_play, this);
        mBottomBar.addBottomItem(R.drawable.ic_album_share, "分享", R.drawable.ic_album_share, this);
    }

    /**
     * Grows a child's tap area by handing its parent a TouchDelegate. The work is posted to the
     * parent so the hit rectangle is read after layout. A view holds one delegate, so a second
     * call on the same parent replaces the first.
     */
    public void expandTouchArea(final View childView, final int extraPadding) {
        final View parentView = (View) childView.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                childView.getHitRect(rect);
                // Example: a hit rect of (100, 40, 148, 88) with extraPadding 20 becomes (80, 20,
                // 168, 108).
                rect.top -= extraPadding;
                rect.bottom += extraPadding;
                rect.left -= extraPadding;
                rect.right += extraPadding;
                parentView.setTouchDelegate(new TouchDelegate(rect, childView));
            }
        });
    }


    @Override
    public void afterInitView() {
        // Manage, share and play stay disabled until loadItemSuccess sees at least one photo.
        setBottomBarEnabled(false);
        mCustomizeStateLayout.gone();
        // Fills the header from albumInfo and needs headerView, which initView creates.
        refreshHeaderInfo();
        if (1 == inviteFlag) {
            if (hasAllPermissions()) {
                openAlbumPicker();
            }
        }
    }

    @Override
    public void bindListener() {
        mRefreshBtn.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh clears any date filter and goes back to page 1 with sort 4, and
                // clears the highlighted timeline entry.
                resetQueryParams();
                clearTimelineSelection();
                // The content request itself is made later by onTimeLineSuccess through
                // refreshList.
                albumDetailPresenter.queryTimeLine(albumInfo.getCloudID(), albumInfo.getPhotoID());
                queryAlbumCloud();
            }
        });

        itemAdapter.setEnableLoadMore(true);
        itemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                TvLogger.i("onLoadMoreRequested", "canLoadMore:" + canLoadMore);
                // pageIndex goes up before the request, so if it fails, loadFail sees pageIndex
                // above 1 and calls loadMoreFail instead of ending a refresh.
                if (canLoadMore) {
                    pageIndex = pageIndex + 1;
                    loadAlbumContent(pageIndex, pageSize, reverseOrder);
                } else {
                    itemAdapter.loadMoreEnd(true);
                }
            }
        }, mRecyclerview);

        itemAdapter.setOnItemClickListener(new AlbumDetailItemParentingAdapter.OnItemClickListener() {
            @Override
            public void onclick(ContentInfo contentInfo) {
                openPhotoPreview(contentInfo.getRealIndex());
            }

            @Override
            public void onLongClick(final ContentInfo contentInfo, XPopup.Builder builder) {
                // Stored in a field because the popup's handlers and the later delete, download
                // and add-to flows all read selectedContent rather than this argument.
                selectedContent = contentInfo;
                boolean isOwner = false;
                // The user counts as owner when their account matches the album creator's account
                // or the item's modifier field.
                if (CommonUtil.getCommonAccountInfo().getAccount().equals(albumInfo.getCommonAccountInfo().getAccount()) ||
                        CommonUtil.getCommonAccountInfo().getAccount().equals(selectedContent.modifier)) {
                    isOwner = true;
                }
                // 删除项仅对相册创建者或上传者可用
                Map<Integer, Boolean> enableMap = new HashMap<>();
                // Key 3 is the fourth menu entry, the delete item, which is enabled only for
                // owners.
                enableMap.put(3, isOwner);
                XPopup.setShadowBgColor(Color.parseColor("#33000000"));
                final boolean finalIsOwner = isOwner;
                builder.asCustom(new CustomAttachPopup(AlbumDetailActivity.this)
                        .setChecked(-1)
                        .setEnableMap(enableMap)
                        .setEnable(true)
                        .setOffsetXAndY(0, 10)
                        .setStringData(new String[]{"批量管理", "添加到", "下载", "删除"}, new int[]{R.drawable.ic_public_album_management,
                                R.drawable.ic_public_add, R.drawable.ic_public_download, R.drawable.ic_public_delete})
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Positions follow the string array order: 0 manage, 1 add to, 2
                                // download, 3 delete.
                                switch (position) {
                                    case 0:
                                        openSelectPicture(selectedContent);
                                        break;
                                    case 1:
                                        sharePopupWindow = showSelectPopupWindow();
                                        break;
                                    case 2:
                                        // The flag is set before the download flow starts, so if a
                                        // permission prompt interrupts it,
                                        // onRequestPermissionsResult resumes the download.
                                        pendingDownload = true;
                                        startDownloadFlow();
                                        break;
                                    case 3:
                                        // Delete is checked against ownership again here, not just
                                        // greyed out in the menu.
                                        if (finalIsOwner) {
                                            showDeleteConfirm();
                                        }
                                        break;
                                }
                            }
                        }))
                        .show();
            }
        });
        //返回界面
        mBackIb.setOnClickListener(this);
        //时间线
        mTimeLineBtn.setOnClickListener(this);
        // The upload button, the retry area, the title bar and the empty-state refresh button all
        // go through onClickEvent.
        mUploadBtn.setOnClickListener(this);
        //重试加载
        mRetryBtn.setOnClickListener(this);

        mTitleBar.setOnClickListener(this);

        //重新加载相册数据
        mCustomizeStateLayout.setOnRefreshButtonListener(this);

        // Child clicks on the description area and the no-image area arrive in onItemChildClick.
        itemAdapter.setOnItemChildClickListener(this);


    }

    /**
     * Puts the query back to its unfiltered state: an empty date range, page 1 and sort type 4.
     * timeFilterActive is left as it is.
     */
    private void resetQueryParams() {
        endDate = "";
        beginDate = "";
        pageIndex = 1;
        orderType = 4;//复原算法排序
    }

    @Override
    public void onBackPressed() {
        // Empties the shared AlbumDetaiCache singleton on the way out, so screens that read it
        // afterwards start empty.
        AlbumDetaiCache.getInstance().clear();
        super.onBackPressed();
    }


    //跳转播放页面
    private void startSlideShow() {
        // The slide show starts only when hasVideoContent finds a cached item with content type 1;
        // otherwise the tap does nothing.
        if (hasVideoContent()) {
            stopMusicPlaying();
            Bundle bundle = new Bundle();
            bundle.putSerializable("AlbumInfo", albumInfo);
            bundle.putInt("currentPosition", 0);
            goNext(AlbumPlaySlideActivity.class, bundle, null);
        }
    }

    private void stopMusicPlaying() {
        //暂停音乐播放
        EventBus.getDefault().post("stop_music_playing");
    }

    @Override
    public void onClickEvent(View view) {
        // One switch serves the views on this screen, the bottom-bar items (keyed by drawable id)
        // and the views inside the upload and add-to popups.
        switch (view.getId()) {
            case R.id.ib_back://返回按钮
                onBackPressed();
                break;
            case R.drawable.nav_ic_play:
                LogUploadUtils.recordAlbumPlaySlideShowLog(getApplicationContext());
                startSlideShow();
                break;
            case R.drawable.pop_ic_edit://修改相册
            case R.id.header_rl:
                openModifyAlbum();
                break;
            case R.drawable.pop_ic_manage://批量管理
                openSelectPicture(null);
                break;
            case R.drawable.ic_album_share://相册分享
                sharePopupWindow = showSharePopup();
                break;
            // The drawer opens only with a network connection and after a timeline has been
            // received; it shows the unsorted copy kept in timelineRsp.
            case R.id.time_line_btn://时间线
                if (!NetworkUtil.checkNetwork(this)) {
                    MessageHelper.showInfo(this, getString(R.string.net_error), Toast.LENGTH_LONG);
                    return;
                }
                if (timelineRsp == null) {
                    return;
                }
                XPopup.Builder builder = new XPopup.Builder(this).popupPosition(PopupPosition.Right);
                builder.asCustom(new ListDrawerPopupView(this).setData(timelineRsp.timeline)).show();
                break;
            case R.id.refresh_data_button://重新加载相册数据.
            case R.id.retry:
                // Offline retry shows an error, and when the page showed "no photos" it switches
                // to the no-network state.
                if (!NetworkUtil.checkNetwork(this)) {
                    MessageHelper.showInfo(this, getString(R.string.net_error), Toast.LENGTH_LONG);
                    if (pageState == 2) {
                        showPageState(1);
                    }
                    return;
                }
                mRefreshBtn.setEnableRefresh(true);
                // Online retry from the no-network state restores the normal layout and refreshes;
                // from the no-photos state it opens the upload choices.
                if (pageState == 1) {
                    showNormalState();
                    mRefreshBtn.autoRefresh();
                } else if (pageState == 2) {
                    showPopFromBottom();
                }
                break;
            case R.id.album_opration:
                showPopFromBottom();
                break;
            case R.id.ll_albun:
                // checkPermissions returns true when it had to request permissions. The picker
                // then opens from onRequestPermissionsResult, where request code 2 maps to
                // openAlbumPicker.
                if (checkPermissions(2)) {
                    return;
                }
                dismissBottomPopup();
                openAlbumPicker();
                break;
            case R.id.ll_camera:
                // If permissions are missing, a grant under request code 3 opens
                // CommonUtil.openLocalPicture for video. When they are already held,
                // openGallery2(2) runs right away.
                if (checkPermissions(3)) {
                    return;
                }
                dismissBottomPopup();
                openGallery2(2);
                break;
            case R.id.ll_hecaiyun:
                String albumId = albumInfo.getPhotoID();
                Intent intent = new Intent(AlbumDetailActivity.this, ColorfulCloudPicSelector.class);
                intent.putExtra("album_id", albumId);
                intent.putExtra("album", albumInfo);
                // The cloud picker receives both the album id and the whole AlbumInfo.
                startActivityForResult(intent, ColorfulCloudPicSelector.REQ_CODE);
                dismissBottomPopup();
                break;
            // These three ids belong to the add-to popup from showSelectPopupWindow, which is
            // stored in sharePopupWindow so that dismissSharePopup can close it.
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

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.describle_ll:
                // Cleared only when send is pressed; it holds back upload-triggered reloads
                // meanwhile.
                descEditing = true;
                final PerentingItem item = (PerentingItem) adapter.getItem(position);
                final EditCommentDialog editDialog = new EditCommentDialog(this, R.style.dialog_soft_input);
                editDialog.setListener(new EditCommentDialog.OnButtonListener() {
                    @Override
                    public void onSend(final String content) {
                        descEditing = false;
                        editDialog.dismiss();
                        if (!NetworkUtil.checkNetwork(AlbumDetailActivity.this)) {
                            MessageHelper.showInfo(AlbumDetailActivity.this, R.string.net_error, Toast.LENGTH_LONG);
                            return;
                        }
                        // Blank input becomes null, so an empty field and a missing description
                        // compare as equal below and no request is sent.
                        String newValue = null;
                        if (!editDialog.getEditText().getText().toString().equals("")) {
                            newValue = editDialog.getEditText().getText().toString();
                        }
                        // Example: the old description "a" and the input "a" only shows the
                        // success toast. The old "a" with an empty input goes to the delete
                        // branch.
                        if (TextUtils.equals(newValue, item.photoDescrible)) {
                            MessageHelper.showInfo(AlbumDetailActivity.this, "修改成功", Toast.LENGTH_SHORT);
                        } else {
                            // The group date is parsed with the pattern yyyy年MM月dd日 and then
                            // reformatted with formatDate4 to build the key the tag calls take.
                            String captureDate = DateUtils.formatDate4(DateUtils.toLong(item.groupDate, "yyyy年MM月dd日"));
                            // With no existing description the call adds a tag. With one, an empty
                            // input deletes the tag and any other input modifies it.
                            if (TextUtils.isEmpty(item.photoDescrible)) {
                                new AlbumDetailModel().addPhotoTag(albumInfo.getCloudID(), albumInfo.getPhotoID(), captureDate, content, new RxSubscribeWithCommonHandler(AlbumDetailActivity.this) {
                                    @Override
                                    protected void _onNext(Object o) {
                                        handleResult((BaseRsp) o);
                                    }

                                    protected void handleResult(final BaseRsp baseRsp) {
                                        TvLogger.i(TAG, "addPhotoTag:_onNext:" + baseRsp);
                                        // The result code "0" means success and updates the row in
                                        // place. Any other code goes through _onError into
                                        // showModifyError.
                                        if ("0".equals(baseRsp.getResult().getResultCode())) {
                                            MessageHelper.showInfo(AlbumDetailActivity.this, "修改成功", Toast.LENGTH_SHORT);
                                            item.photoDescrible = content;
                                            itemAdapter.notifyDataSetChanged();
                                        } else {
                                            _onError(baseRsp.getResult().getResultCode());
                                        }
                                    }

                                    @Override
                                    protected void _onError(final String message) {
                                        TvLogger.i(TAG, "addPhotoTag:_onError:" + message);
                                        showModifyError(message);
                                    }
                                });

                            } else {
                                if (TextUtils.isEmpty(newValue)) {
                                    new AlbumDetailModel().deletePhotoTag(albumInfo.getCloudID(), albumInfo.getPhotoID(), captureDate, new RxSubscribeWithCommonHandler(AlbumDetailActivity.this) {
                                        @Override
                                        protected void _onNext(Object o) {
                                            handleResult((BaseRsp) o);
                                        }

                                        protected void handleResult(final BaseRsp baseRsp) {
                                            TvLogger.i(TAG, "modifyPhotoTag:_onNext:" + baseRsp);
                                            if ("0".equals(baseRsp.getResult().getResultCode())) {
                                                MessageHelper.showInfo(AlbumDetailActivity.this, "修改成功", Toast.LENGTH_SHORT);
                                                item.photoDescrible = null;
                                                itemAdapter.notifyDataSetChanged();
                                            } else {
                                                _onError(baseRsp.getResult().getResultCode());
                                            }
                                        }

                                        @Override
                                        protected void _onError(final String message) {
                                            TvLogger.i(TAG, "modifyPhotoTag:_onError:" + message);
                                            showModifyError(message);
                                        }
                                    });
                                } else {
                                    new AlbumDetailModel().modifyPhotoTag(albumInfo.getCloudID(), albumInfo.getPhotoID(), captureDate, content, new RxSubscribeWithCommonHandler(AlbumDetailActivity.this) {
                                        @Override
                                        protected void _onNext(Object o) {
                                            handleResult((BaseRsp) o);
                                        }

                                        protected void handleResult(final BaseRsp baseRsp) {
                                            TvLogger.i(TAG, "modifyPhotoTag:_onNext:" + baseRsp);
                                            if ("0".equals(baseRsp.getResult().getResultCode())) {
                                                MessageHelper.showInfo(AlbumDetailActivity.this, "修改成功", Toast.LENGTH_SHORT);
                                                item.photoDescrible = content;
                                                itemAdapter.notifyDataSetChanged();
                                            } else {
                                                _onError(baseRsp.getResult().getResultCode());
                                            }
                                        }

                                        @Override
                                        protected void _onError(final String message) {
                                            TvLogger.i(TAG, "modifyPhotoTag:_onError:" + message);
                                            showModifyError(message);
                                        }
                                    });

                                }
                            }
                        }
                    }

                });
                editDialog.show();
                // The dialog is prefilled after show(). Newlines become spaces and the cursor goes
                // to the end, so the text sent back is single-line unless the user types breaks.
                if (editDialog.getEditText() != null && !TextUtils.isEmpty(item.photoDescrible)) {
                    String temp = item.photoDescrible.replace("\n", " ");
                    editDialog.getEditText().setText(temp);
                    editDialog.getEditText().setSelection(temp.length());
                }
                break;
            // The empty-group placeholder opens the same upload choices as the upload button.
            case R.id.no_image_ll:
                showPopFromBottom();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty: this screen builds its rows in loadItemSuccess, not through these
     * AlbumDetailView callbacks.
     */
    @Override
    public void startLoad(boolean flag) {

    }

    @Override
    public void loadDbSuccess(ArrayList<AlbumDetailItem> items) {

    }

    @Override
    public void loadSuccess(ArrayList<AlbumDetailItem> infos, int photoCount, int totalCnt) {

    }

    /**
     * Runs on the UI thread. It ends whichever load was in progress (refresh on page 1, load-more
     * otherwise) and maps the error code to a reaction.
     */
    @Override
    public void loadFail(final String msg) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                    if (pageIndex == 1) {
                        if (mRefreshBtn != null) {
                            mRefreshBtn.finishRefresh();
                        }
                    } else {
                        itemAdapter.loadMoreFail();
                    }
                    // Each listed code shows an exit-notice dialog with text from the named
                    // resource, and confirming it finishes the activity.
                    if ("400".equals(msg)) {
                        String content = getResources().getString(R.string.no_internet);
                        DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "退出通知", content, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else if ("404".equals(msg)) {
                        String content1 = getResources().getString(R.string.album_not_exist);
                        DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "退出通知", content1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else if ("1809010021".equals(msg)) {
                        DialogUtil.showIKnowDialogTwo(AlbumDetailActivity.this, "退出通知", getResources().getString(R.string.album_dismiss), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else if ("1809099999".equals(msg)) {

                        DialogUtil.showIKnowDialogTwo(AlbumDetailActivity.this, "退出通知", getResources().getString(R.string.album_dismiss), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else if ("1809010116".equals(msg)) {
                        TvLogger.i(TAG, "相册被删除");

                        DialogUtil.showIKnowDialogTwo(AlbumDetailActivity.this, "退出通知", getResources().getString(R.string.album_dismiss), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else if ("1809012303".equals(msg)) {
                        DialogUtil.showIKnowDialogTwo(AlbumDetailActivity.this, "退出通知", getResources().getString(R.string.family_cloud_dismiss), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else if ("1809111400".equals(msg)) {
                        String content1 = getResources().getString(R.string.delete_two);
                        DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "退出通知", content1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else if ("1809010041".equals(msg)) {
                        String content = "哎呀，来晚一步，这个家庭删除啦，所有的回忆已随风飘去~";
                        DialogUtil.showIKnowDialogOnly(AlbumDetailActivity.this, "退出通知", content, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else if ("4006".equals(msg) || "1809111401".equals(msg)
                            || "1809010032".equals(msg) || "1809010036".equals(msg)) {
                        LogUtilsFile.d("showLoginDialogFormTokenFailure", "AlbumDetailActivity--loadFail");
                        CommonUtil.showLoginDialogFormTokenFailure(AlbumDetailActivity.this);
                    } else if ("1809099999".equals(msg)) {
                        MessageHelper.showInfo(AlbumDetailActivity.this, R.string.fail_and_retry);
                    } else {
                        MessageHelper.showInfo(AlbumDetailActivity.this, R.string.fail_and_retry);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDonwLoadFileUrlSuccess(GetDownloadFileURLRsp getDownloadFileRsp) {

    }

    @Override
    public void photoDeleteFal() {
        // Called after a failed delete request; it hides the spinner shown by ShowPhotoDeleteing.
        hideLoadingView();
        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_images_delete_fail, Toast.LENGTH_LONG);
    }

    @Override
    public void downloading() {

    }

    @Override
    public void shareContentSuccess(ContentShareRsp contentShareRsp) {
        hideLoadingView();
        switch (shareType) {
            case SHARE_TYPE_WECHAT:
                shareToWechat(contentShareRsp);
                break;
            case SHARE_TYPE_FRIEND_GROUP:
                sharePopupWindow = showFriendGroupShare(contentShareRsp);
                break;
            default:
                break;
        }
    }

    @Override
    public void shareContentFailure(String message) {
        hideLoadingView();
        // This code shows a one-button dialog that closes the screen; other failures show the
        // message text as a long toast.
        if ("1809012303".equals(message)) {
            DialogUtil.createSingleDialog(this, null, R.string.family_cloud,
                    R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        } else {
            MessageHelper.showInfo(BootApplication.getAppContext(), message, Toast.LENGTH_LONG);
        }

    }

    @Override
    public void addPhotoMemberSucess(AddCloudMemberRsp rsp) {

    }

    @Override
    public void hasAlbum(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
        refreshHeaderInfo();
    }

    @Override
    public void queryPhotoMemberCntLimit(int count) {

    }

    @Override
    public void preloadFirstPicture(String coverLoc) {

    }

    @Override
    public void showLoadView() {
    }

    @Override
    public void hideLoadingView() {
        // loadingView is created in initView, so this must not run before that.
        loadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {//没网络的时候
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        if (mRefreshBtn != null) {
            mRefreshBtn.finishRefresh();
        }
        timeFilterActive = false;
        showPageState(1);
    }

    @Override
    public void showFail() {
        // Closes the screen after the user confirms the exit dialog.
        hideLoadingView();
        DialogUtil.showIKnowDialogTwo(this, "退出通知",
                getResources().getString(R.string.album_not_exist_no_share), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @Override
    public void queryAlbumInfoSuc(AlbumInfo albumInfo) {
    }

    @Override
    public void refreshNodeCountSuccess(int msg) {
    }

    @Override
    public void ShowPhotoDeleteing() {
        loadingView.showLoading(getString(R.string.modify_photo_album_images_deleteing));
    }

    @Override
    public void photoDeleteSuccess(DeleteContentInfoRsp deleteContentInfoRsp, List<String> contentList) {

        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_images_delete_succese, Toast.LENGTH_SHORT);
        hideLoadingView();
        clearTimelineSelection();
        refreshList();
        queryAlbumCloud();
    }

    @Override
    public void loadDbSuccess(List<ContentInfo> infos) {

    }

    @Override
    public void loadSuccess(List<ContentInfo> infos, int photoCount, int totalCnt, String plus) {

    }

    @Override
    public void onTimeLineSuccess(QueryTimelineRsp queryTimelineRsp) {
        // The clone is taken before sorting because sortTimeline rewrites the timeline field of
        // the object it is given.
        timelineRsp = (QueryTimelineRsp) queryTimelineRsp.clone();
        queryTimelineRsp = sortTimeline(queryTimelineRsp);
        AlbumDetaiCache.getInstance().getTimelineInfos().clear();
        // The sorted list goes to the shared cache, and refreshList then starts the page-1 content
        // request for this refresh.
        AlbumDetaiCache.getInstance().setTimelineInfos(queryTimelineRsp.timeline);
        refreshList();
        //当前日期为最新：减去生日显示到今天的年龄
        if (queryTimelineRsp.timeline == null || queryTimelineRsp.timeline.size() <= 0) {
            return;
        }

        // After the descending sort, element 0 holds the largest date key, and the age is computed
        // from that entry.
        String age = StringUtil.getAge(queryTimelineRsp.timeline.get(0));
        todayAgeLayout.setVisibility(View.VISIBLE);
        ageText.setText(age);

    }

    @Override
    public void onTimeLineFail(String code) {
        if ("1809010116".equals(code)) {

            DialogUtil.showIKnowDialogTwo(this, "退出通知", getResources().getString(R.string.album_not_exist_no_share), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

        } else if ("1809012303".equals(code)) {
            DialogUtil.showIKnowDialogTwo(this, "退出通知", getResources().getString(R.string.family_cloud_dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            showNotNetView();
        }


    }

    @Override
    public void loadItemSuccess(ArrayList<PerentingItem> contentInfos, int photoCount, int totalCount) {

        TvLogger.i(TAG, "nodeCount:" + photoCount + " addedNodeCount:" + totalCount + " contentInfos:" + contentInfos.size());
        try {
            // Clearing first means each response replaces the rows instead of being added to the
            // earlier ones.
            perentingItems.clear();
            splitAndAddItems(contentInfos);
            if (loadingView != null) {
                loadingView.hideLoading();
            }
            if (mRefreshBtn != null) {
                mRefreshBtn.finishRefresh();
            }
            updateListData();
            // photoCount is the album total and totalCount the number of items this response
            // covered; see hasMorePages.
            if (hasMorePages(photoCount, totalCount)) {
                canLoadMore = true;
            } else {
                canLoadMore = false;
            }

            // IDs come from the unsplit groups, so every item in the response is included once.
            contentIds.clear();
            if (contentInfos.size() > 0) {
                for (PerentingItem item : contentInfos) {
                    if (item.contentInfos != null && item.contentInfos.size() > 0) {
                        for (ContentInfo contentInfo : item.contentInfos) {
                            contentIds.add(contentInfo.getContentID());
                        }
                    }
                }
            }

            CommonUtil.setFirstCloudPhoto(ConvertUtil.coverAlbumToCloud(albumInfo));
            this.photoCount = photoCount + "";
            photoCountText.setText(this.photoCount + "张照片");
            // A positive count enables the bottom bar and shows the normal layout (state 3). Zero
            // shows state 2, which also happens offline when nothing was loaded.
            if (photoCount > 0) {
                setBottomBarEnabled(true);
                showNormalState();
                pageState = 3;
            } else {
                //没网络的时候也走这里但是没有数据不会打开菜单
                showPageState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each group's content list is split by StringUtil.splitList_1 with size 4, and every sublist
     * becomes its own row. Only the first row keeps the date, timeline entry and description, so
     * the adapter draws one date header per group. Example: if the split returns three sublists,
     * three rows are added, and the second and third carry only contents. A group with null
     * contents is added unchanged.
     */
    private void splitAndAddItems(ArrayList<PerentingItem> contentInfos) {
        if (contentInfos != null) {
            for (PerentingItem parentItem : contentInfos) {
                if (parentItem.contentInfos != null) {
                    List<List<ContentInfo>> copyContentInfos = StringUtil.splitList_1(parentItem.contentInfos, 4);
                    for (int i = 0; i < copyContentInfos.size(); i++) {
                        PerentingItem item = new PerentingItem();
                        if (i == 0) {
                            item.timelineInfo = parentItem.timelineInfo;
                            item.groupDate = parentItem.groupDate;
                            item.photoDescrible = parentItem.photoDescrible;
                        }
                        item.contentInfos = new ArrayList<>();
                        item.contentInfos.addAll(copyContentInfos.get(i));
                        perentingItems.add(item);
                    }
                } else {
                    perentingItems.add(parentItem);
                }
            }
        }
    }

    @Override
    public void queryPhotoTagSuccess(QueryPhotoTagRsp tag) {
        ArrayList<PerentingItem> old = AlbumDetaiCache.getInstance().getItems();
        if (old == null) {
            return;
        }

        for (int i = 0; i < old.size(); i++) {
            PerentingItem temp = old.get(i);
            if (temp.groupDate == null) {
                continue;
            }
            Long timeMillis = DateUtils.toLong(temp.groupDate, "yyyy年MM月dd日");
            String s = DateUtils.formatDate4(timeMillis.longValue());
            PerentingItem tempFromCache = (PerentingItem) AlbumDetaiCache.getInstance().getPerentingItemMap().get(timeMillis);
            String tagContent = tag.tagContInfos.get(s);
            // A date with no entry in tagContInfos sets the description to null, which clears it.
            tempFromCache.photoDescrible = tagContent;
            TvLogger.i(TAG, "tagContent:" + tagContent);
            old.set(i, tempFromCache);
        }
        perentingItems.clear();
        // Split again with the same rule as loadItemSuccess, so row layout stays the same after
        // the tags are applied.
        splitAndAddItems(old);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 188:
                LogUtilsFile.d(TAG, "select picture or video and start invoke upload method");

                //获取选中图片
                if (selectedMedia == null) {
                    selectedMedia = new ArrayList<>();
                } else if (selectedMedia.size() > 0) {
                    selectedMedia.clear();
                }
                // The list cleared just above is replaced by the picker's result; an empty or
                // missing result uploads nothing.
                selectedMedia = PictureSelector.obtainDescribeMultipleResul(data);
                if (selectedMedia == null || selectedMedia.size() == 0) {
                    return;
                }
                //上传
                uploadSelectedMedia();
                break;
            // 910 comes back from the album editor, batch selection and photo preview. The editor
            // can ask to leave this album; otherwise the list and album info reload when online.
            case 910:
                if (data.getBooleanExtra("is_exit_album", false)) {
                    finish();
                    return;
                }
                if (!NetworkUtil.checkNetwork(this)) {
                    showNotNetView();
                    return;
                }
                clearTimelineSelection();
                refreshList();
                queryAlbumCloud();
                break;
        }
    }

    private void initStatusBarAndScroll() {
        Sofia.with(this).invasionStatusBar().statusBarBackground(ContextCompat.getColor(this, R.color.white));
        updateTitleBarAlpha(0);
        // Fades the title bar in as the header scrolls out. Example: a 600 px header scrolled 300
        // px gives alpha 127, and 480 px gives 204, past the 200 at which icons turn dark.
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int headerHeight = itemAdapter.getHeaderLayout().getHeight();
                // The scroll distance is capped at the header height, so alpha never goes above
                // 255.
                int actualHeight = Math.min(ScreenUtils.getScrollHeight(layoutManager), headerHeight);
                int alpha = (int) (actualHeight / (float) headerHeight * 255f);
                updateTitleBarAlpha(alpha);
            }
        });
    }

    /**
     * Dims or restores the whole window. Each popup in this class sets 0.5 when shown and 1 on
     * dismiss.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds the bottom sheet with the two share targets and cancel, all handled by
     * ShareClickListener.
     */
    private PopupWindow showSharePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.phone_share_dialog_only_wechat, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置分享到微信
        contentView.findViewById(R.id.we_chat_ll).setOnClickListener(new ShareClickListener());
        contentView.findViewById(R.id.friend_group_ll).setOnClickListener(new ShareClickListener());
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new ShareClickListener());
        //100张照片以上显示分享限制小贴士
        if (Integer.parseInt(photoCount) > 100) {
            contentView.findViewById(R.id.tv_limit).setVisibility(View.VISIBLE);
        }
        // 设置背景透明度
        setBackgroundAlpha(0.5f);
        // 取消回调
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // 设置popupview 背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // popupview 获取焦点
        popupWindow.setFocusable(true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        // 显示在左下角
        popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return popupWindow;
    }

    // 微信分享的点击事件监听
    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            sharePopupWindow.dismiss();
            switch (view.getId()) {
                case R.id.we_chat_ll:
                    // Both share targets go ahead only when WxShareUtil.judgeCanGo allows it. The
                    // share request then sends every loaded content ID with type 3, and the result
                    // comes back in shareContentSuccess.
                    if (WxShareUtil.judgeCanGo(AlbumDetailActivity.this)) {
                        loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                        shareType = SHARE_TYPE_WECHAT;
                        contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(),
                                albumInfo.getPhotoID(), contentIds, 3, shareType);
                    }
                    break;
                case R.id.friend_group_ll:
                    if (WxShareUtil.judgeCanGo(AlbumDetailActivity.this)) {
                        loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                        shareType = SHARE_TYPE_FRIEND_GROUP;
                        contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(),
                                albumInfo.getPhotoID(), contentIds, 3, shareType);
                    }
                    break;
                case R.id.bt_share_to_friend_group:
                    // Renders the card view saved by showFriendGroupShare to a bitmap and posts it
                    // as an image.
                    WxShareUtil.WxMiniProgramShareToTimeLine(AlbumDetailActivity.this, BitmapUtil.loadBitmapFromView(shareCardView));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the link, the mini-program path, the title and the description for a mini-program
     * share.
     */
    private void shareToWechat(ContentShareRsp contentShareRsp) {
        String webUrl = contentShareRsp.getShareURL().startsWith("http://") ? contentShareRsp.getShareURL() + "?shareID=" : "http://photoshare.example:2391/home/photoshare?shareID=";
        webUrl = webUrl.concat(contentShareRsp.getShareID()).concat("&source=androidApp");
        String miniProgramPath = "/pages/show_share/show_share?shareID=".concat(contentShareRsp.getShareID()).concat("&source=androidApp");
        String title;
        // albumName is replaced by the default name resource when empty, and the field itself
        // keeps that value.
        if (StringUtil.isEmpty(albumName)) {
            albumName = getResources().getString(R.string.default_album_name);
        }
        title = CommonUtil.getNicKName() + "给你分享了《".concat(albumName) + "》相册";//分享信息标题
        String content;
        content = (getResources().getString(R.string.modify_photo_album_invitation_wx_description1))
                .concat(albumName).concat(getResources().getString(R.string.modify_photo_album_invitation_wx_description2));
        shareMiniProgram(webUrl, miniProgramPath, title, content);
    }

    /**
     * Shows a centred card with a QR code built from the share response, the user's nickname, the
     * album name and the cover cropped to 210 by 210. The card view is kept in shareCardView for
     * ShareClickListener to render.
     */
    private PopupWindow showFriendGroupShare(ContentShareRsp contentShareRsp) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.phone_share_to_friend_group_dialog, null);
        shareCardView = contentView.findViewById(R.id.ll_share_picture);
        ImageView ivQR = contentView.findViewById(R.id.iv_qrcode);
        TextView sharePerson = contentView.findViewById(R.id.tv_name);
        RoundedImageView ivAlbumPic = contentView.findViewById(R.id.tv_album_picture);
        TextView tvAlbumName = contentView.findViewById(R.id.tv_album_name);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置分享到朋友圈

        contentView.findViewById(R.id.bt_share_to_friend_group).setOnClickListener(new ShareClickListener());
        // 设置背景透明度
        setBackgroundAlpha(0.5f);
        // 取消回调
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // 设置popupview 背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // popupview 获取焦点
        popupWindow.setFocusable(true);
        // 居中显示
        popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);
        Glide.with(contentView).load(WxShareUtil.createH5QrCode(contentShareRsp)).into(ivQR);
        sharePerson.setText(CommonUtil.getNicKName());
        tvAlbumName.setText(albumInfo.getPhotoName());
        Glide.with(contentView).load(getCoverUrl()).apply(new RequestOptions().override(210, 210).centerCrop()).into(ivAlbumPic);
        // Hides the spinner that ShareClickListener showed while the share request was pending.
        hideLoadingView();
        return popupWindow;
    }

    /**
     * Uses the large thumbnail of the first content of the first row whose content list and first
     * element are present. Otherwise it falls back to a fixed drawable resource URI.
     */
    private String getCoverUrl() {
        String coverUrl;
        coverUrl = "";
        for (PerentingItem albumDetailItem : perentingItems) {
            if (albumDetailItem.contentInfos != null && albumDetailItem.contentInfos.get(0) != null) {
                coverUrl = albumDetailItem.contentInfos.get(0).getBigthumbnailURL();
                break;
            }
        }
        if ("".equals(coverUrl)) {
            coverUrl = "android.resource://com.chinamobile.mcloudtv/drawable/2131232311";
        }
        return coverUrl;
    }

    /**
     * Each request carries the current sort type and date range, so the timeline filter and paging
     * stay consistent.
     */
    private void loadAlbumContent(final int pageIndex, final int pageSize, boolean reverseOrder) {
        TvLogger.i(TAG, "loadAlbumDetailContent:startNodeCount:" + pageIndex);
        this.albumDetailPresenter.getContentInfo(albumInfo, pageIndex, pageSize, orderType, reverseOrder, endDate, beginDate);
    }

    /**
     * Starts over at page 1; lastPageSize is reset to the page size here.
     */
    private void refreshList() {
        pageIndex = 1;
        lastPageSize = pageSize;
        loadAlbumContent(pageIndex, pageSize, reverseOrder);
    }

    /**
     * Page 1 hands the row list to the adapter. Later pages only notify the adapter, or end
     * load-more when no rows arrived.
     */
    private void updateListData() {
        if (pageIndex == 1) {
            itemAdapter.setNewData(perentingItems);
        } else {

            if (perentingItems.size() > 0) {
                TvLogger.i(TAG, perentingItems.size() + "");
                itemAdapter.notifyDataSetChanged();
                itemAdapter.loadMoreComplete();
            } else {
                itemAdapter.loadMoreEnd();
            }
        }
    }

    //微信小程序分享
    private void shareMiniProgram(final String userName, final String miniProgramPath,
                                  final String title, final String description) {
        // The share waits for the cover bitmap, and the loading view is hidden only when a
        // non-null bitmap arrives. The first parameter receives the web link built by
        // shareToWechat.
        Glide.with(this)
                .asBitmap()
                .load(getCoverUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            WxShareUtil.WxMiniProgramShare(BootApplication.getAppContext(), userName, miniProgramPath, title, description, resource);
                            Log.i(TAG, "onResourceReady: " + resource.getByteCount());
                            hideLoadingView();
                        }
                    }
                });
    }

    /**
     * Example: pageIndex 2, pageSize 50, addedNodeCount 30 and photoCount 100 gives 50 + 30 = 80 <
     * 100, so more pages exist. With addedNodeCount 50 the sum equals 100 and paging stops.
     */
    private boolean hasMorePages(int photoCount, int addedNodeCount) {
        return (pageIndex - 1) * pageSize + addedNodeCount < photoCount;
    }

    private void openModifyAlbum() {
        // Only a user whose account matches both the family cloud's and the album creator's may
        // edit. If any of the three accounts is null, the check is skipped and the editor opens.
        CommonAccountInfo current = CommonUtil.getCommonAccountInfo();
        CommonAccountInfo family = CommonUtil.getFamilyCloud().getCommonAccountInfo();

        CommonAccountInfo album = albumInfo.getCommonAccountInfo();
        if (current != null && family != null && album != null) {
            if (!current.account.equals(family.getAccount()) ||
                    !current.account.equals(album.getAccount())) {
                MessageHelper.showInfo(this, getResources().getString(R.string.to_modifyalbum_tips), Toast.LENGTH_LONG);
                return;
            }
        }

        Intent intent = new Intent(this, ModifyAlbumPhotoActivity.class);
        intent.putExtra("album_info", albumInfo);
        // The editor returns with code 910, which onActivityResult handles.
        startActivityForResult(intent, 910);
    }

    private void initHeaderView() {
        // The header is added to the adapter, so it needs itemAdapter from beforeInitView. Its
        // clickable area goes to openModifyAlbum through onClickEvent.
        headerView = LayoutInflater.from(this).inflate(R.layout.album_detail_header_item, null);
        mHeadRl = headerView.findViewById(R.id.header_rl);
        mHeadRl.setOnClickListener(this);
        headerBgImage = headerView.findViewById(R.id.header_bg_iv);
        albumNameText = headerView.findViewById(R.id.album_name_tv);
        photoCountText = headerView.findViewById(R.id.album_count_tv);
        todayAgeLayout = headerView.findViewById(R.id.today_age_ll);
        ageText = headerView.findViewById(R.id.age_tv);
        itemAdapter.addHeaderView(headerView);
    }

    private RelativeLayout mHeadRl;
    /**
     * mutate() gives the title bar its own drawable state, so the alpha change does not reach
     * other views using the same drawable. Above 200 the dark icons and the title are shown;
     * otherwise the white icons are shown and the title is hidden.
     */
    private void updateTitleBarAlpha(int alpha) {
        mTitleBar.getBackground().mutate().setAlpha(alpha);
        Sofia.with(this).statusBarBackgroundAlpha(alpha);
        if (alpha > 200) {
            mBackIb.setImageResource(R.drawable.phone_icon_back);
            mTimeLineBtn.setImageResource(R.drawable.ic_nav_time);
            mTitleTv.setVisibility(View.VISIBLE);
        } else {
            mBackIb.setImageResource(R.drawable.phone_icon_back_white);
            mTimeLineBtn.setImageResource(R.drawable.ic_nav_time_white);
            mTitleTv.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClickForTimeInfo(TimeInfoEvent eventInfo) {
        TvLogger.i(TAG, "onItemClickForTimeInfo:" + eventInfo.toString());
        if (!NetworkUtil.checkNetwork(this)) {
            MessageHelper.showInfo(this, R.string.net_error, Toast.LENGTH_LONG);
            return;
        }
        timeFilterActive = true;
        loadingView.showLoading(getResources().getString(R.string.loading_tips));
        clearTimelineSelection();
        beginDate = eventInfo.beginDate;
        endDate = eventInfo.endDate;
        orderType = 6;
        refreshList();
    }

    /**
     * Clears isTag on every cached timeline entry, so no entry stays highlighted after a reload.
     */
    private void clearTimelineSelection() {
        List<TimelineInfo> timelineInfos = AlbumDetaiCache.getInstance().getTimelineInfos();
        if (timelineInfos != null) {
            for (TimelineInfo timelineInfo : timelineInfos) {
                timelineInfo.isTag = false;
            }
        }
    }

    /**
     * Each call makes a new BottomPopUpWindow around the shared view and rebinds its three
     * options, and it keeps the window alpha at 1.
     */
    public void showPopFromBottom() {
        bottomPopupShowing = true;
        bottomPopupDismissed = false;
        view.findViewById(R.id.ll_albun).setOnClickListener(this);
        view.findViewById(R.id.ll_camera).setOnClickListener(this);
        view.findViewById(R.id.ll_hecaiyun).setOnClickListener(this);
        bottomPopUpWindow = new BottomPopUpWindow(this, view);
        try {
            bottomPopUpWindow.setOnDismissListener(popwindowCancelListener);
            lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            bottomPopUpWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records that the upload popup closed and puts the window alpha back to 1.
     */
    public PopupWindow.OnDismissListener popwindowCancelListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            bottomPopupDismissed = true;
            lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            bottomPopupShowing = false;
        }

    };

    private void dismissBottomPopup() {
        if (bottomPopUpWindow != null && bottomPopUpWindow.isShowing()) {
            bottomPopUpWindow.dismiss();
        }
    }

    /**
     * Type 0 is passed to openGallery2.
     */
    private void openAlbumPicker() {
        openGallery2(0);
    }

    private void openGallery2(int type) {
        // Opens a multi-select picker for up to 500 items with cropping and compression off, tied
        // to this cloud album. The type is sent both to openGallery and to forResult, and the
        // selection returns under request code 188.
        PictureSelector.create(AlbumDetailActivity.this)
                .openGallery(type)//全部.PictureMimeType.ofAll()、图片。ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(500)// 最大图片选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .openCloudPhoto(ConvertUtil.coverAlbumToCloud(albumInfo))
                .forResult(188, type);//结果回调onActivityResult code
    }

    /**
     * Returns true when a permission request was launched, and the caller must then stop. If both
     * storage and camera are missing, one combined request is made with the caller's type as its
     * code. If only one is missing, it is requested under PICK_READ or PICK_CAMERA. It returns
     * false only when both are granted.
     */
    private boolean checkPermissions(int type) {
        boolean wait = true;
        int sdCard = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (sdCard != PackageManager.PERMISSION_GRANTED && camera != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraAndSavePermission(this, type, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(AlbumDetailActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
            });
        } else {
            if (sdCard != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.getWriteAndReadPermission(this, PICK_READ, new PermissionUtil.LaunchCacel() {
                    @Override
                    public void cancel() {//抽象方法
                        MessageHelper.showInfo(AlbumDetailActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                    }
                });
            } else if (camera != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.getCameraPermission(this, PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                    @Override
                    public void cancel() {//抽象方法
                        MessageHelper.showInfo(AlbumDetailActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                    }
                });
            } else {
                wait = false;
            }
        }
        return wait;
    }

    private void queryAlbumCloud() {
        // Asks the presenter for the album's cloud info using page 1.
        albumDetailPresenter.queryAlbumCloud(albumInfo.getCloudID(), albumInfo.getPhotoID(), 1);
    }

    /**
     * The cover comes from the album's cover URL, then from the "baby_photo_cover" preference,
     * then from the bundled drawable. An empty name becomes the default title, and an empty count
     * becomes "0", which showSharePopup relies on when it parses the count.
     */
    private void refreshHeaderInfo() {
        headerView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(albumInfo.getPhotoCoverURL())) {
            GlideUtils.loadImage(this, headerBgImage, albumInfo.getPhotoCoverURL(), R.drawable.img_babyalbum_cover, true);
        } else if (!TextUtils.isEmpty(SharedPrefManager.getString("baby_photo_cover", ""))) {
            String cover = SharedPrefManager.getString("baby_photo_cover", "");
            GlideUtils.loadImage(this, headerBgImage, cover, R.drawable.img_babyalbum_cover, true);
        } else {
            headerBgImage.setImageResource(R.drawable.img_babyalbum_cover);
        }
        albumName = albumInfo.getPhotoName();
        if (StringUtil.isEmpty(albumName)) {
            albumName = getResources().getString(R.string.album_default_title);
        }
        if (StringUtil.isEmpty(photoCount)) {
            photoCount = "0";
        }

        mTitleTv.setText(albumName);
        albumNameText.setText(albumName);
        photoCountText.setText(photoCount + "张照片");
    }

    /**
     * Requires read storage, write storage and camera together; afterInitView uses it for the
     * invitation shortcut.
     */
    private boolean hasAllPermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 上传选择的图片
     */
    private void uploadSelectedMedia() {

        // Offline, a toast is shown and nothing is queued.
        if (!NetworkUtil.checkNetwork(this)) {
            String netError = getResources().getString(R.string.upload_not_net);
            MessageHelper.showInfo(this, netError, Toast.LENGTH_LONG);
            return;
        }
        // When the "uoload_setting_flag" preference is false, upload happens only while
        // getNetWorkState returns non-zero, and a zero state drops the selection silently. With
        // the flag true it always uploads.
        if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
            if (NetworkUtils.getNetWorkState(this) != 0) {
                uploadFiles();
            } else {
                return;
            }
        } else {
            uploadFiles();
        }
    }

    private void uploadFiles() {
        List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadBeans = new ArrayList<FamilyAlbumUploader.AlbumUploadInfoBean>();
        // One bean per picked item, all aimed at this album with photo type "1".
        // onTransferingCountEvent later matches that photo type to refresh the list.
        for (int i = 0; i < selectedMedia.size(); i++) {
            FamilyAlbumUploader.AlbumUploadInfoBean bean = new FamilyAlbumUploader.AlbumUploadInfoBean();
            bean.setFilePath(selectedMedia.get(i).getPath());
            bean.setPhotoId(photoId);
            bean.setCategoryId(TAG);
            bean.setPhotoType("1");
            bean.setCatalogType(1);
            bean.setCloudID(albumInfo.getCloudID());
            bean.setContentDesc(selectedMedia.get(i).getContentDesc());
            bean.setTargetName(albumInfo.getPhotoName());
            bean.setFileTime(com.lzy.okgo.utils.DateUtils.dateToLong(selectedMedia.get(i).getCreateDate()));
            uploadBeans.add(bean);
        }
        // The upload starts on MainActivity's shared executor, off the UI thread; the toast shows
        // straight away and does not wait for the result.
        MainActivity.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUploadUtils.getInstance().startUpload(uploadBeans);
            }
        });
        CustomToast.show(getApplicationContext(), getString(R.string.start_upload_text), R.drawable.file_ic_uploading);
    }

    /**
     * Opens batch selection only once the cache holds album detail items. The content may be null
     * when opened from the bottom bar, or the long-pressed item when opened from its menu. It
     * returns with code 910.
     */
    private void openSelectPicture(ContentInfo videoInfo) {
        if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() == null) {
            return;
        }
        Intent intent = new Intent(this, SelectPictureActivity.class);
        intent.putExtra("album_info", albumInfo);
        intent.putExtra("content_info", videoInfo);
        startActivityForResult(intent, 910);
    }

    private void startDownloadFlow() {
        // Returns early only when both the item and the album are null.
        if (selectedContent == null && albumInfo == null) {
            return;
        }
        // When checkPermissions had to ask, the download resumes from onRequestPermissionsResult
        // because pendingDownload is set.
        if (!checkPermissions(100)) {
            if (!NetworkUtil.checkNetwork(this)) {
                showNotNetView();
                return;
            }
            // A non-zero getNetWorkState downloads at once. Zero asks for consent first unless
            // "download_setting_flag" is already true, and accepting stores true so later
            // downloads skip the prompt.
            if (NetworkUtils.getNetWorkState(this) != 0) {
                startDownloadTask();
            } else {
                if (!SharedPrefManager
                        .getBoolean("download_setting_flag", false)) {
                    DialogUtil.createPhoneCustomDialog(this,
                            getResources().getString(R.string.cozy_note),
                            getResources()
                                    .getString(R.string.cozy_note_download_content),
                            R.string.allow_download, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    SharedPrefManager.putBoolean(
                                            "download_setting_flag",
                                            true);
                                    startDownloadTask();
                                }
                            }, R.string.picture_cancel, cancelListener).show();
                } else {
                    startDownloadTask();
                }
            }
        }
    }

    /**
     * Queues one download for selectedContent into the album's cloud path, after the download
     * library is configured. If CommonUtil reports no connection, nothing is queued, but the start
     * toast has already been shown.
     */
    private void startDownloadTask() {
        CustomToast.show(this, getResources().getString(R.string.modify_photo_album_start_download), R.drawable.filemusic_ic_downloading);
        configDownloadSettings();
        if (CommonUtil.isNetWorkConnected(getApplicationContext())) {
            List<GetDownloadFileURLReq> contentInfoList = new ArrayList<>();
            GetDownloadFileURLReq contentInfo = new GetDownloadFileURLReq();
            contentInfo.setContentID(selectedContent.getContentID());
            contentInfo.setCloudID(albumInfo.getCloudID());
            contentInfo.setPath(Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID());
            contentInfo.setContentName(selectedContent.getContentName());
            contentInfo.setThumbUrl(selectedContent.getThumbnailURL());
            contentInfo.setCloudType(1);
            contentInfo.setCatalogType(1);
            contentInfo.contentSize = selectedContent.getContentSize();
            contentInfoList.add(contentInfo);
            if (contentInfoList.size() > 0) {
                DownLoadUtils.getInstance().addDownTask(contentInfoList, DownLoadUtils.PICTURE_PATH);
            }
        }
    }

    /**
     * Sets up the download library with three threads and a Picture folder under external storage;
     * DownLoadUtils then gets PICTURE_PATH as its target.
     */
    private void configDownloadSettings() {
        String rootPath = Environment.getExternalStorageDirectory().getPath() + "/HeJiaXiangCe";
        final String folder = rootPath + "/Picture";

        new DownLoadConfig.Builder()
                .setThreadCount(3)    // 设置最大线程
                .setSaveFilePath(folder + "/")//设置文件保存的路径
                .build();//初始化
    }

    /**
     * Declining the download prompt clears the picked media list.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedMedia.clear();
        }
    };

    /**
     * The add-to sheet's three clicks go through onClickEvent, and the caller stores the returned
     * popup in sharePopupWindow.
     */
    public PopupWindow showSelectPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_addto_dialog, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.tv_add_to_album).setOnClickListener(this);
        contentView.findViewById(R.id.tv_add_to_device).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // 设置背景透明度
        setBackgroundAlpha(0.5f);
        // 取消回调
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // 设置popupview 背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // popupview 获取焦点
        popupWindow.setFocusable(true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        // 显示在左下角
        popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return popupWindow;
    }

    /**
     * Closes whichever popup sharePopupWindow holds and restores full window alpha directly as
     * well.
     */
    private void dismissSharePopup() {
        sharePopupWindow.dismiss();
        setBackgroundAlpha(1f);
    }

    private void showDeleteConfirm() {
        // self is 0 or 1 because only one item is ever checked. Example: an owner sees "确定删除1张照片"
        // with a normal confirm; a non-owner sees the cannot-delete text, and onlyOwnerDelete is
        // set true.
        int self = 0;

        String title;
        String content;
        boolean onlyOwnerDelete;

        if (null == selectedContent) {
            return;
        }
        if (CommonUtil.getCommonAccountInfo().getAccount().equals(albumInfo.getCommonAccountInfo().getAccount()) ||
                CommonUtil.getCommonAccountInfo().getAccount().equals(selectedContent.modifier)) {
            self += 1;
        }

        if (self == 0) {
            title = "无法删除";
            content = "您只能删除自己上传的相片,家庭创建者才能删除其他成员的分享哦";
            onlyOwnerDelete = true;
        } else {
            title = "确定删除" + self + "张照片";
            content = "您只能删除自己上传的" + self + "张相片,家庭创建者才能删除其他成员的分享哦";
            onlyOwnerDelete = false;
        }

        final DelectConfirmDialog confirmDialog;
        confirmDialog = new DelectConfirmDialog(this, R.style.CustomDialog);
        confirmDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog is dismissed.
                deleteSelectedContent();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setTitle(title);
        confirmDialog.setMsg(content);
        confirmDialog.setIsOntherUpload(onlyOwnerDelete);
        confirmDialog.show();
    }

    /**
     * Deletes the single selected item from this album's catalog path through
     * SelectPicturePresenter. The presenter was built with this activity as its view, so
     * ShowPhotoDeleteing and the delete callbacks here show the outcome.
     */
    private void deleteSelectedContent() {
        if (selectedContent != null) {
            List<String> list = new ArrayList<String>();
            list.add(selectedContent.getContentID());
            String catalogID = "00019700101000000001/00019700101000000085/" + albumInfo.getPhotoID();
            String cloudId = albumInfo.getCloudID();
            selectPicturePresenter.deleteContents(list, catalogID, cloudId, true);
        }
    }

    /**
     * Sends the single selected content ID and this album's catalog path to the add-to-album
     * screen under START_ADD_CODE.
     */
    private void addToOtherAlbum() {
        if (selectedContent == null && albumInfo == null) {
            return;
        }

        ArrayList<String> list = new ArrayList<String>();
        list.add(selectedContent.getContentID());

        String albumId = albumInfo.getPhotoID();
        String catalogID = "00019700101000000001/00019700101000000085/" + albumId;
        Intent intent = new Intent(this, AddToOtherAlbumAcivity.class);
        intent.putExtra("album_info", albumInfo);
        intent.putExtra("catalog_id", catalogID);
        intent.putStringArrayListExtra("content_list", list);
        startActivityForResult(intent, START_ADD_CODE);
    }

    /**
     * Needs CommonUtil.cloudConnOpened to pass. The shared selection list is emptied first, so the
     * device screen receives only this one item through AlbumDetaiCache.
     */
    private void addToDevice() {
        if (selectedContent == null && albumInfo == null) {
            return;
        }
        if (!CommonUtil.cloudConnOpened(this)) {
            return;
        }

        AlbumDetaiCache.getInstance().clearSelectedContentInfoList();

        Intent intent = new Intent();
        intent.setClass(this, AddToDeviceActivity.class);
        intent.putExtra("CLOUD_PATH",
                Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID());
        intent.putExtra("CLOUD_ID", albumInfo.getCloudID());
        intent.putExtra("FILE_TYPE", 1);

        AlbumDetaiCache.getInstance().addSelectedContentInfoList(selectedContent);
        startActivityForResult(intent, START_ADD_CODE);

    }

    /**
     * The position is the item's real index across the whole album. The cached items are copied
     * and handed over through the AlbumDetailDataBean singleton instead of the intent, and nothing
     * opens while the cache is empty.
     */
    private void openPhotoPreview(int position) {
        ArrayList<AlbumDetailItem> items = new ArrayList<>();
        if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() == null ||
                AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().size() <= 0) {
            return;

        }
        items.addAll(AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList());
        LogUploadUtils.recordAlbumViewPhotoLog(getApplicationContext());
        Intent intent = new Intent(this, CheckPictureActivity.class);
        intent.putExtra("album_info", albumInfo);
        intent.putExtra("photo_position", position);
        AlbumDetailDataBean.getInstance().setData(items);
        startActivityForResult(intent, 910);
    }

    /**
     * Manage and share follow the flag. Play is enabled only when the flag is on and a video is
     * cached. Disabled items are drawn at half alpha.
     */
    private void setBottomBarEnabled(boolean enabled) {
        if (enabled) {
            mBottomBar.findBottomItemView(R.drawable.pop_ic_manage).setEnabled(true);
            mBottomBar.findBottomItemView(R.drawable.pop_ic_manage).setAlpha(1.0f);
            mBottomBar.findBottomItemView(R.drawable.ic_album_share).setEnabled(true);
            mBottomBar.findBottomItemView(R.drawable.ic_album_share).setAlpha(1.0f);
        } else {
            mBottomBar.findBottomItemView(R.drawable.pop_ic_manage).setEnabled(false);
            mBottomBar.findBottomItemView(R.drawable.pop_ic_manage).setAlpha(0.5f);
            mBottomBar.findBottomItemView(R.drawable.ic_album_share).setEnabled(false);
            mBottomBar.findBottomItemView(R.drawable.ic_album_share).setAlpha(0.5f);
        }
        if (enabled && hasVideoContent()) {
            mBottomBar.findBottomItemView(R.drawable.nav_ic_play).setEnabled(true);
            mBottomBar.findBottomItemView(R.drawable.nav_ic_play).setAlpha(1.0f);
        } else {
            mBottomBar.findBottomItemView(R.drawable.nav_ic_play).setEnabled(false);
            mBottomBar.findBottomItemView(R.drawable.nav_ic_play).setAlpha(0.5f);
        }
    }

    /**
     * 1->无网络
     * 2->无照片
     * 3->普通相册
     *
     * @param state
     */
    private void showPageState(int state) {
        try {
            mNoNetWorkLayout.setVisibility(View.GONE);
            mBackIb.setImageResource(R.drawable.phone_icon_back_white);
            mBottomBar.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.VISIBLE);
            pageState = state;
            // No network hides the list, the bottom bar, the upload button and the age row, and
            // shows the dark back icon.
            if (state == 1) {
                todayAgeLayout.setVisibility(View.GONE);
                mNoNetWorkLayout.setVisibility(View.VISIBLE);
                mUploadBtn.setVisibility(View.GONE);
                mBackIb.setImageResource(R.drawable.phone_icon_back);
                mTitleTv.setVisibility(View.GONE);
                mBottomBar.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.GONE);
            } else {
                mUploadBtn.setVisibility(View.GONE);
                mTimeLine.setVisibility(View.GONE);
                setBottomBarEnabled(false);
                // With a time filter active, the current rows and the timeline button stay, so an
                // empty filtered result does not look like an empty album.
                if (!timeFilterActive) {
                    perentingItems.clear();
                    itemAdapter.setNewData(perentingItems);
                    mTimeLineBtn.setVisibility(View.GONE);
                    mCustomizeStateLayout.showThemeAlbumNoData(CustomizeStateLayout.THEME_QINZI);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.topMargin = ScreenUtils.dip2px(this, 65);
                    mCustomizeStateLayout.setLayoutParams(lp);
                    // The empty-state view is removed before it is added, so repeated calls never
                    // leave two copies in the header.
                    itemAdapter.removeHeaderView(mCustomizeStateLayout);
                    itemAdapter.addHeaderView(mCustomizeStateLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示正常状态
     */
    private void showNormalState() {
        mCustomizeStateLayout.gone();
        mNoNetWorkLayout.setVisibility(View.GONE);
        todayAgeLayout.setVisibility(View.VISIBLE);
        mUploadBtn.setVisibility(View.VISIBLE);
        photoCountText.setVisibility(View.VISIBLE);
        mBackIb.setImageResource(R.drawable.phone_icon_back_white);
        mTitleTv.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.VISIBLE);
        mRecyclerview.setVisibility(View.VISIBLE);
        mTimeLine.setVisibility(View.VISIBLE);
    }

    /**
     * Any cached content with type 1 makes this true. The break leaves only the inner loop, so the
     * outer loop still visits every group.
     */
    private boolean hasVideoContent() {
        boolean hasVideo = false;
        ArrayList<AlbumDetailItem> list = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        if (list != null) {
            for (AlbumDetailItem item : list) {
                for (ContentInfo info : item.getContents()) {
                    if (info.getContentType() == 1) {
                        hasVideo = true;
                        break;
                    }
                }
            }
        }
        return hasVideo;
    }

    /**
     * Orders timeline entries by date key, largest first, using a reversed String comparison.
     * Example: keys "a" and "b" come out as "b", "a". Entries with the same date key collapse to
     * the last one seen. The argument is changed in place and also returned.
     */
    private QueryTimelineRsp sortTimeline(QueryTimelineRsp queryTimeInfoRsp) {
        TreeMap<String, TimelineInfo> treeMap = new TreeMap<String, TimelineInfo>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        });
        if (queryTimeInfoRsp != null && queryTimeInfoRsp.timeline != null) {
            for (int i = 0; i < queryTimeInfoRsp.timeline.size(); i++) {
                TimelineInfo info = queryTimeInfoRsp.timeline.get(i);
                treeMap.put(info.date, info);
            }
        }
        Collection<TimelineInfo> values = treeMap.values();
        List<TimelineInfo> list = new ArrayList<>();
        list.addAll(values);
        queryTimeInfoRsp.timeline = list;
        return queryTimeInfoRsp;
    }

    /**
     * Code 1809012000 gets a dedicated toast; every other code shows the generic modify failure.
     */
    private void showModifyError(String message) {
        switch (message) {
            case "1809012000":
                MessageHelper.showInfo(BootApplication.getAppContext(), "你的输入带有敏感信息，请重新输入", Toast.LENGTH_LONG);
                break;
            default:
                MessageHelper.showInfo(BootApplication.getAppContext(), "修改失败", Toast.LENGTH_LONG);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(String message) {
        if ("1809010116".equals(message) || "1809012303".equals(message)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTransferingCountEvent(UpdateNotifyEvent msg) {
        TvLogger.d("PhoneAlbumDetailActivity", "onTransferingCountEvent");
        if (pageIndex == 1 && !descEditing && (msg.msgType == 0) && msg.progress != null &&
                (msg.progress.status == 5) && "1".equals(msg.progress.photoType)) {
            if (NetworkUtil.checkNetwork(this)) {
                clearTimelineSelection();
                refreshList();
                queryAlbumCloud();
            }
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshData(String message) {
        if ("birthDayChange".equals(message)) {
            mRefreshBtn.autoRefresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 1, 2 and 3 check three results, matching the combined camera-and-storage request.
        // PICK_CAMERA and PICK_READ check one result and go back to the pending action.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // 拍照权限
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED && grantResults[2]
                        == PackageManager.PERMISSION_GRANTED) {
                    dismissBottomPopup();
                    startOpenCamera();
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            case 2:
                // 存储权限
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED && grantResults[2]
                        == PackageManager.PERMISSION_GRANTED) {
                    dismissBottomPopup();
                    openAlbumPicker();
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            case 3:
                // 存储权限
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED && grantResults[2]
                        == PackageManager.PERMISSION_GRANTED) {
                    dismissBottomPopup();
                    CommonUtil.openLocalPicture(this, PictureMimeType.ofVideo(), 3);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            case PICK_CAMERA:
                // 拍照权限
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    dismissBottomPopup();
                    // pendingDownload decides whether this grant resumes the download or opens the
                    // picker, and it is cleared afterwards either way.
                    if (!pendingDownload) {
                        openAlbumPicker();
                    } else {
                        startDownloadTask();
                    }
                    pendingDownload = false;
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_READ:
                // 存储权限
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    dismissBottomPopup();
                    if (!pendingDownload) {
                        openAlbumPicker();
                    } else {
                        startDownloadTask();
                    }
                    pendingDownload = false;
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);

                }
                break;
        }
    }

    /**
     * Starts the camera only when some app can handle the capture intent. The photo is written to
     * a new file through createCameraUri, and the result returns under code 909.
     */
    private void startOpenCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            cameraFile = PictureFileUtils.createCameraFile(this, 1, null);
            cameraPath = cameraFile.getAbsolutePath();
            TvLogger.e(TAG, "cameraPath = " + cameraPath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri(cameraFile));
            startActivityForResult(intent, 909);
        }
    }

    /**
     * On M and later the file is shared through FileProvider with the authority packageName +
     * ".provider", which the manifest has to declare. Earlier versions use a plain file URI.
     */
    private Uri createCameraUri(File out) {
        String authority = this.getPackageName() + ".provider";
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TvLogger.e(TAG, "authority = " + authority);
            TvLogger.e(TAG, "cameraFile = " + out.toString());
            imageUri = FileProvider.getUriForFile(this, authority, out);
        } else {
            imageUri = Uri.fromFile(out);
        }
        return imageUri;
    }


}
