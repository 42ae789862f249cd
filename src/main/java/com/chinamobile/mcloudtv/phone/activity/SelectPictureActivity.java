/*
 * Lets the user pick photos and videos from one cloud album, shown as date groups in a sectioned
 * four-column grid, and then delete, copy to another album or a device, download, or share the
 * picked items. Startup fills the grouped list (mPhotoImages) and a flat ContentInfo list
 * (contentInfoList) from AlbumDetaiCache. The delete, copy, download and share actions all read
 * the picked content IDs from selectedIds, and resetSelection empties it. The presenters answer
 * through the view callbacks: loadSuccess/loadFail for paging, photoDeleteSuccess/photoDeleteFal
 * for deletes and shareContentSuccess/shareContentFailure for sharing. A sticky date header is
 * moved and relabelled by the scroll listener, and its select-all label acts on the group index
 * that the listener stores in the label's tag.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.Downloader;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.BaseHandler;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.CountSectionAdapter;
import com.chinamobile.mcloudtv.phone.adapter.SelectCoverAdapter;
import com.chinamobile.mcloudtv.phone.adapter.viewholders.SectionedSpanSizeLookup;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.ContentShareContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.DelectConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.PhoneAlbumDeleteCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView.Status;
import com.chinamobile.mcloudtv.phone.customview.UniversalRefreshHeadView;
import com.chinamobile.mcloudtv.phone.presenter.AlbumDetailPresenter;
import com.chinamobile.mcloudtv.phone.presenter.ContentSharePresenter;
import com.chinamobile.mcloudtv.phone.presenter.SelectPicturePresenter;
import com.chinamobile.mcloudtv.phone.util.AlbumCoverLoader;
import com.chinamobile.mcloudtv.phone.util.BitmapUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.phone.util.WxShareUtil;
import com.chinamobile.mcloudtv.phone.view.SelectPictureView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.DateUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the listener for IRecyclerView pull-to-refresh and load-more and for the
 * CountSectionAdapter callbacks. It is also the view for SelectPicturePresenter and
 * ContentSharePresenter, so their results come back through the overridden view methods further
 * down.
 */
public class SelectPictureActivity extends BasePhoneActivity implements OnLoadMoreListener, OnRefreshListener,
        CountSectionAdapter.OnAllSelectClickListener, CountSectionAdapter.OnItemCheckboxListener,
        CountSectionAdapter.OnItemClickListener, SelectCoverAdapter.OnItemClickListener,ContentShareContract.View, SelectPictureView {
    private static final String TAG = "SelectPictureActivity";

    /**
     * CHECK_PICTURE and READ_EXTERNAL_STORAG_CODE share the value 100 but do not clash. One is an
     * activity-result request code checked in onActivityResult, and the other is a permission
     * request code checked in onRequestPermissionsResult.
     */
    public static final int CHECK_PICTURE = 100;
    public static final int READ_EXTERNAL_STORAG_CODE = 100;
    /**
     * Both addToAlbum and addToDevice use this request code. onActivityResult resets the selection
     * when either screen returns, whatever its result code.
     */
    public static final int START_ADD_CODE = 101;
    /**
     * The sticky date header. Later code reads child 0 as the date text and child 1 as the
     * select-all label, so the child order in the layout must stay as it is.
     */
    RelativeLayout headerLayout;
    // 手机版相册管理删除底部按钮布局
    private LinearLayout deleteLayout;
    private LinearLayout copyLayout;
    private LinearLayout downloadLayout;
    // 手机版相册管理分享底部按钮布局
    private LinearLayout shareLayout;
    private ImageView addIcon;
    private ImageView deleteIcon;
    private ImageView downloadIcon;
    private ImageView shareIcon;
    private TextView deleteTextView;
    private TextView selectAllTextView;
    private TextView copyTextView;
    private TextView downloadTextView;
    private TextView shareTextView;
    /**
     * Stays null until loadFail first gets that album-gone status, so the exit dialog is built at
     * most once even if the status repeats.
     */
    private PhoneAlbumDeleteCustomDialog albumDeleteDialog = null;
    private IRecyclerView recyclerView;
    private CountSectionAdapter photoAdapter;
    private TopTitleBar titleBar;
    private GridLayoutManager gridLayoutManager;
    private UniversalRefreshHeadView refreshHeadView;
    private UniversalLoadMoreFooterView loadMoreFooter;
    /**
     * Rebuilt on each delete. It holds only the selected IDs that the current account may delete.
     */
    private ArrayList<String> selectedDeleteIds;
    private AlbumInfo albumInfo;
    private String catalogId;
    private String albumName;
    /**
     * Date-grouped content taken from AlbumDetaiCache.getSelectItems() in beforeInitView and
     * handed to the adapter. Delete callbacks and resetSelection change it in place.
     */
    private ArrayList<AlbumDetailItem> mPhotoImages = null;
    /**
     * The item the screen was opened from. beforeInitView marks it selected and afterInitView may
     * seed selectedIds with its ID.
     */
    private ContentInfo currentContentInfo;
    /**
     * The content IDs currently picked, taken from AlbumDetaiCache in afterInitView. The 200-item
     * limit checks and the title count in updateActionState all read its size.
     */
    private ArrayList<String> selectedIds ;
    private int unusedPosition;
    private int spareIndex;
    private ArrayList<String> unusedIdList;
    private ArrayList<String> spareIdList;
    private GridLayoutManager spareGridLayoutManager;
    /**
     * Number of delete batches still waiting for a presenter answer. deleteSelectedContents adds
     * one per batch sent, and each photoDeleteSuccess or photoDeleteFal removes one, so the final
     * UI update runs only when it is back at 0.
     */
    private int count;
    /**
     * Download bookkeeping for one startDownload run. The pending, total, remaining and start
     * counters all begin at the number of requested files, while failedDownloadCount counts down
     * from 0, so its negation is the number of failures.
     */
    private int pendingDownloadCount = 0;
    private int totalDownloadCount = 0;
    private int remainingDownloads = 0;
    private int failedDownloadCount = 0;
    private int pendingStartCount = 0;
    private Downloader downloader;
    private int currentTagPosition;
    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * Paging state: startNodeCount is the 1-based start of the next page and nextPageCount is sent
     * as the count argument of the next load-more. Both grow through advancePaging and go back to
     * 1 and pageSize on refresh.
     */
    private int startNodeCount = 1;
    private int pageSize = 50;
    private int nextPageCount = pageSize;
    /**
     * A flat view of every ContentInfo in mPhotoImages. Delete permission checks, share thumbnails
     * and select-flag syncing search it by content ID.
     */
    private ArrayList<ContentInfo> contentInfoList;
    private SelectPicturePresenter selectPicturePresenter;
    private Handler mHandler;
    private DelectConfirmDialog deleteConfirmDialog;
    /**
     * Sort order read for this account and album. It is passed to AlbumDetaiCache.setSelectItems
     * each time the grouped list is rebuilt.
     */
    private int sort;
    private View shareView;
    private AlbumLoadingView loadingView;
    private ContentSharePresenter sharePresenter;
    /**
     * Set to 1 for the mini-program share or 2 for the QR poster just before contentShare is
     * called. shareContentSuccess switches on it, so it must be set before the request goes out.
     */
    private int shareType;
    private int titleBarHeight;
    /**
     * The date group that the sticky header currently shows. It is set from the first visible
     * holder while scrolling and read by updateHeaderGroup.
     */
    private AlbumDetailItem currentGroupItem;
    private com.chinamobile.mcloudtv.phone.presenter.AlbumDetailPresenter albumDetailPresenter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_select_picture;
    }

    /**
     * Prepares the handler, presenters, catalog path and list data. No view is touched here.
     * initView builds its adapter from mPhotoImages, which is set here, so this has to run first.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void beforeInitView() {
        // Created only once. BaseHandler hands back the activity, and message 101 stops the
        // pull-to-refresh spinner. loadFail posts it on its error paths.
        if (mHandler == null) {
            mHandler = new BaseHandler(this) {
                @Override
                protected void handleMessage(Object activity, Message msg) {
                    handleRefreshMessage((SelectPictureActivity) activity, msg);
                }

                protected void handleRefreshMessage(SelectPictureActivity activity, Message msg) {
                    switch (msg.what) {
                        case 101:
                            recyclerView.setRefreshing(false);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        Intent intent = getIntent();
        albumInfo = (AlbumInfo) intent.getSerializableExtra("album_info");
        selectPicturePresenter = new SelectPicturePresenter(this, this);
        sharePresenter = new ContentSharePresenter(this, this);
        // The catalog path is a fixed two-level prefix plus the album's photo ID. It is stored
        // locally and in AlbumDetaiCache so that delete requests and the cache use the same path.
        catalogId = "00019700101000000001/00019700101000000085/" + albumInfo.getPhotoID();
        AlbumDetaiCache.setCatalogID("00019700101000000001/00019700101000000085/" + albumInfo.getPhotoID());
        loadingView = new AlbumLoadingView(this);
        currentContentInfo = (ContentInfo) intent.getSerializableExtra("content_info");
        // Every content item of every cached group goes into this list, not only the selected one.
        // The item whose ID matches currentContentInfo is flagged selected first, so the grouped
        // list built from it starts with that item checked.
        ArrayList<ContentInfo> selectedContentInfoList = new ArrayList<ContentInfo>();
        if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() != null) {
            for (AlbumDetailItem albumDetailItem : AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList()) {
                for (ContentInfo contentInfo : albumDetailItem.getContents()) {
                    if (currentContentInfo != null && contentInfo.getContentID().equals(
                            currentContentInfo.getContentID())) {
                        contentInfo.setSelect(true);
                    }
                    selectedContentInfoList.add(contentInfo);
                }
            }
        }
        // Sort order comes from the album cover loader for this account, cloud and photo ID. It
        // decides how setSelectItems orders the groups it builds.
        sort = AlbumCoverLoader.queryOrderBy(CommonUtil.getCommonAccountInfo().getAccount(),
                albumInfo.getCloudID(), albumInfo.getPhotoID());
        AlbumDetaiCache.getInstance().setSelectItems(selectedContentInfoList,sort);
        mPhotoImages = AlbumDetaiCache.getInstance().getSelectItems();
        contentInfoList = AlbumDetaiCache.getInstance().getContentInfoArrayList();
        // Flattens the groups into contentInfoList and advances paging past what is already
        // loaded. For example, with 30 cached items, startNodeCount goes from 1 to 31 and
        // nextPageCount from 50 to 80.
        if (mPhotoImages != null) {
            for (AlbumDetailItem albumDetailItem : mPhotoImages) {
                for (ContentInfo contentInfo : albumDetailItem.contents) {
                    contentInfoList.add(contentInfo);
                }
            }
            advancePaging(contentInfoList.size());
        }
    }

    @Override
    public void initView() {
        // Wires the sectioned grid. CountSectionAdapter renders date headers and items from
        // mPhotoImages, and load-more and refresh both report back to this activity.
        recyclerView = (IRecyclerView) findViewById(R.id.act_selete_picture_recycleview);
        headerLayout = (RelativeLayout) findViewById(R.id.header_one);
        titleBar = (TopTitleBar) findViewById(R.id.album_detail_title_bar);
        deleteLayout = (LinearLayout) findViewById(R.id.act_selete_picture_delete_ll);
        copyLayout = (LinearLayout) findViewById(R.id.act_selete_picture_copy_ll);
        downloadLayout = (LinearLayout) findViewById(R.id.act_selete_picture_download_ll);
        shareLayout = (LinearLayout) findViewById(R.id.act_selete_picture_share_ll);
        deleteTextView = (TextView) findViewById(R.id.act_selete_picture_delete_text);
        selectAllTextView =(TextView) findViewById(R.id.item_select_all);
        headerLayout.setOnClickListener(this);
        copyTextView = (TextView)findViewById(R.id.act_selete_picture_copy_text);
        downloadTextView = (TextView)findViewById(R.id.act_selete_picture_download_text);
        shareTextView = (TextView)findViewById(R.id.act_selete_picture_share_text);
        addIcon = (ImageView) findViewById(R.id.iv_add);
        deleteIcon = (ImageView)findViewById(R.id.iv_delete);
        downloadIcon = (ImageView)findViewById(R.id.iv_download);
        shareIcon = (ImageView)findViewById(R.id.iv_share);
        loadMoreFooter = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        refreshHeadView = (UniversalRefreshHeadView) recyclerView.getRefreshHeaderView();
        photoAdapter = new CountSectionAdapter(this, mPhotoImages);
        // The same divider drawable is added in both directions, so the cells of the grid get
        // lines between columns and between rows.
        DividerItemDecoration dividerItemDecorationHor = new DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL);
        DividerItemDecoration dividerItemDecorationVer = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecorationHor.setDrawable(ContextCompat.getDrawable(this,R.drawable.custom_divider));
        dividerItemDecorationVer.setDrawable(ContextCompat.getDrawable(this,R.drawable.custom_divider));
        recyclerView.addItemDecoration(dividerItemDecorationHor);
        recyclerView.addItemDecoration(dividerItemDecorationVer);
        new LinearLayoutManager(this);
        // Four columns. SectionedSpanSizeLookup asks the adapter which positions are section
        // headers so that those can take a different span from the photo cells.
        gridLayoutManager = new GridLayoutManager(this,4);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(photoAdapter, gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setIAdapter(photoAdapter);
        recyclerView.setHasFixedSize(true);
        // onScrollListener keeps the sticky header's position, date and select-all tag in step
        // with the first visible row.
        recyclerView.addOnScrollListener(onScrollListener);
        photoAdapter.notifyDataSetChanged();
        loadMoreFooter.setStatus(Status.GONE);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void afterInitView() {
		// Seeds selectedIds with the opening item when the cached selection is empty, so the
		// action bar starts enabled with a count of 1 in that case.
		selectedIds = AlbumDetaiCache.getInstance().getSelectPicture();
		if(selectedIds == null || (selectedIds.size()==0&&currentContentInfo!=null)){
			selectedIds.add(currentContentInfo.getContentID());
		    updateActionState(selectedIds.size());
		}else{
			updateActionState(0);
		}
        loadMoreFooter.setStatus(Status.GONE);
        isLoading = false;
        // A first batch smaller than one page means nothing is left to load. hasMore is cleared
        // and the footer is hidden 500 ms later, after the list has settled.
        if (contentInfoList != null && contentInfoList.size() != 0 && contentInfoList.size() < pageSize) {
            hasMore = false;
            loadMoreFooter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreFooter.setStatus(Status.THE_END);
                    loadMoreFooter.setVisibility(View.GONE);
                }
            }, 500);
        }
        // 计算标题栏高度
        titleBarHeight = ScreenUtils.dip2px(this,48);
        // On Lollipop and later the status bar height is added, so titleBarHeight is 48dp plus the
        // system bar height.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleBarHeight += CommonUtil.getSystemBarHeight();
        }
    }

    @Override
    public void bindListener() {
        // The adapter's item, checkbox and group select-all callbacks, plus the four bottom action
        // layouts, all go to this activity.
        photoAdapter.setOnItemClickLisener(this);
        photoAdapter.setOnItemCheckboxClickLisener(this);
        photoAdapter.setAllSelectClickListener(this);
        deleteLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // Reads the header label before toggling. When 200 or more items are selected and the
        // label does not yet offer to cancel, a select-all would go over the limit, so a toast is
        // shown and nothing changes. Cancelling is still allowed.
        selectAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textv =(TextView) headerLayout.getChildAt(1);
                if (selectedIds.size()>=200 && !textv.getText().toString().equals("取消全选")){
                    CustomToast.show(SelectPictureActivity.this,R.string.modify_photo_album_can_only_choose_more,R.drawable.filemusic_ic_downloadfailed);
                    return;
                }
                toggleSelectAll(v);
            }
        });
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the QR-code poster popup for sharing to the friend feed. It dims the window to half
     * alpha until dismissed, loads the QR image from the share response, and uses the first
     * selected item's large thumbnail as the picture.
     */
    private PopupWindow createSharePopup(ContentShareRsp contentShareRsp) {
        final View parent = LayoutInflater.from(this).inflate(R.layout.phone_share_to_friend_group_dialog, null);

        // Kept in a field because ShareDialogClickListener draws this view into a bitmap when the
        // poster's share button is tapped.
        shareView = parent.findViewById(R.id.ll_share_picture);

        TextView textView = parent.findViewById(R.id.share_tesxt_tips);
        textView.setText("给你分享了精彩照片");

        FrameLayout frameLayout = parent.findViewById(R.id.fl_album_picture);
        frameLayout.setBackground(getDrawable(R.drawable.shape_bg_share_to_friend_group_image_single));

        final ImageView qrCodeIv = parent.findViewById(R.id.iv_qrcode);

        TextView tvName = parent.findViewById(R.id.tv_name);

        RoundedImageView tvAlbumPicture = parent.findViewById(R.id.tv_album_picture);

        TextView tvAlbumName = parent.findViewById(R.id.tv_album_name);

        final PopupWindow popWindow = new PopupWindow(parent, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        parent.findViewById(R.id.bt_share_to_friend_group).setOnClickListener(new ShareDialogClickListener());
        setBackgroundAlpha(0.5F);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                setBackgroundAlpha(1F);
            }
        });
        // A background drawable together with focusable lets the popup take focus and be dismissed
        // by touches outside it. Dismissal then runs the listener that restores full window alpha.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.showAtLocation((View) findViewById(R.id.ll_root),Gravity.CENTER,0,0);

        Glide.with(parent).load(WxShareUtil.createH5QrCode(contentShareRsp)).into(qrCodeIv);
        tvName.setText(CommonUtil.getNicKName());
        tvAlbumName.setText(albumInfo.getPhotoName());
        tvAlbumName.setVisibility(View.GONE);
        // findContentById returns an empty ContentInfo rather than null when the ID is missing, so
        // this line depends on selectedIds holding at least one entry.
        String albumUrl = findContentById(selectedIds.get(0)).getBigthumbnailURL();
        RequestOptions requestOptions = new RequestOptions();
        // The cover is forced to 210×210 and centre-cropped. A load error shows the default album
        // cover instead.
        requestOptions.override(210, 210);
        requestOptions.centerCrop().error(R.drawable.ic_share_album_cover_default);
        Glide.with(parent)
                .load(albumUrl)
                .apply(requestOptions)
                .into(tvAlbumPicture);

        hideLoadingView();

        return  popWindow;

    }


    /**
     * A bottom sheet offering chat share, friend-feed share and cancel. All three buttons share
     * one ShareDialogClickListener, which tells them apart by view ID.
     */
    private PopupWindow createWechatSharePopup() {
        final View parent = LayoutInflater.from(this).inflate(R.layout.phone_share_dialog_only_wechat, null);
        PopupWindow popWindow = new PopupWindow(parent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        parent.findViewById(R.id.we_chat_ll).setOnClickListener(new ShareDialogClickListener());
        parent.findViewById(R.id.friend_group_ll).setOnClickListener(new ShareDialogClickListener());
        parent.findViewById(R.id.tv_cancel).setOnClickListener(new ShareDialogClickListener());
        setBackgroundAlpha(0.5F);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                setBackgroundAlpha(1F);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setAnimationStyle(R.style.take_photo_anim);
        View rootView = findViewById(R.id.ll_root);
        popWindow.showAtLocation(rootView,Gravity.BOTTOM|Gravity.LEFT,0,0);
        return  popWindow;
    }
    /**
     * Bottom bar actions. updateActionState disables these layouts when nothing is selected, so
     * they only fire with a non-empty selection.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.act_selete_picture_copy_ll:
            	// The returned popup is kept in popupWindow so that dismissSelectPopup can close
            	// it later.
            	popupWindow = showSelectPopupWindow();

                break;
            case R.id.act_selete_picture_delete_ll:
                // Counts how many selected items the current account may delete. That is all of
                // them when the account owns the album, otherwise only items whose modifier is
                // this account. The inner break stops after the first matching entry of an ID.
                if (selectedIds.size() != 0) {
                    int num = 0;
                    for (int i = 0; i < selectedIds.size(); i++) {
                        for (int j = 0; j < contentInfoList.size(); j++) {
                            if (selectedIds.get(i).equals(contentInfoList.get(j).getContentID())) {
                                ContentInfo contentInfo = contentInfoList.get(j);
                                if(CommonUtil.getCommonAccountInfo().getAccount().equals
                                        (albumInfo.getCommonAccountInfo().getAccount()) ||
                                        CommonUtil.getCommonAccountInfo().getAccount().equals(contentInfo.modifier)){
                                    num ++;break;
                                }
                            }
                        }
                    }
                    String delectTipUp = null;
                    String delectTipDown = null;
                    boolean isOntherUpload = false;
                    // Picks the dialog text from the count. For example, 5 selected with 3 of them
                    // the user's own gives "delete 3" plus a note that only one's own uploads can
                    // be removed. A count of 0 gives a cannot-delete dialog flagged as other
                    // users' uploads.
                    if(num == selectedIds.size()){
                        delectTipUp = "确定删除" + num + "张照片";
                        delectTipDown = "";
                    }else if(num == 0){
                        delectTipUp = "无法删除";
                        delectTipDown = "您只能删除自己上传的相片,家庭创建者才能删除其他成员的分享哦";
                        isOntherUpload = true;
                    }else{
                        delectTipUp = "确定删除" + num + "张照片";
                        delectTipDown = "您只能删除自己上传的"+ num + "张相片,家庭创建者才能删除其他成员的分享哦";
                    }
                    // The confirm button recomputes the same ownership filter in
                    // deleteSelectedContents rather than reusing num, then closes the dialog.
                    deleteConfirmDialog = new DelectConfirmDialog(this, R.style.CustomDialog);
                    deleteConfirmDialog.setOnPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteSelectedContents();
                            deleteConfirmDialog.dismiss();
                        }
                    });
                    deleteConfirmDialog.setCanceledOnTouchOutside(false);
                    deleteConfirmDialog.setTitle(delectTipUp);
                    deleteConfirmDialog.setMsg(delectTipDown);
                    deleteConfirmDialog.setIsOntherUpload(isOntherUpload);
                    deleteConfirmDialog.show();
                }
                break;
            case R.id.act_selete_picture_download_ll:
                // Download may first ask about mobile-data use and for storage permission before
                // any request is sent.
                checkAndDownload();
                break;
            case R.id.act_selete_picture_share_ll:
                popupWindow = createWechatSharePopup();
                break;
            default:
                break;
        }
    }

    /**
     * The view's tag holds the date-group index set by the scroll listener, and a negative tag
     * falls back to group 0. The label is flipped before onAllSelectClick runs, which then selects
     * or clears the group based on the group's own all-select flag.
     */
    private void toggleSelectAll(View v) {
        int position;
        int t = (int) v.getTag();
        TextView textv =(TextView) headerLayout.getChildAt(1);
        String text = textv.getText().toString();
        if ("全选".equals(text)){
            textv.setText("取消全选");
        } else {
            textv.setText("全选");
        }
        if (t < 0) {
            position = 0;
        }else {
            position = t;
        }
        onAllSelectClick(position);
    }

    /**
     * The copy menu. It offers adding to another album or to a device as a dimmed bottom sheet
     * with a slide animation, and the caller stores the result in popupWindow.
     */
    public PopupWindow showSelectPopupWindow() {
        final View parent = LayoutInflater.from(this).inflate(R.layout.select_addto_dialog, null);
        PopupWindow popWindow = new PopupWindow(parent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        parent.findViewById(R.id.tv_add_to_album).setOnClickListener(new SelectAddToListener());
        parent.findViewById(R.id.tv_add_to_device).setOnClickListener(new SelectAddToListener());
        parent.findViewById(R.id.tv_cancel).setOnClickListener(new SelectAddToListener());
            setBackgroundAlpha(0.5F);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1F);
                }
            });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setAnimationStyle(R.style.take_photo_anim);
        View rootView = findViewById(R.id.ll_root);
        popWindow.showAtLocation(rootView,Gravity.BOTTOM|Gravity.LEFT,0,0);
        return popWindow;
    }
    /**
     * Holds whichever popup was opened last, whether the copy menu, the share menu or the QR
     * poster. ShareDialogClickListener and dismissSelectPopup dismiss whatever it holds, so
     * opening another popup replaces the reference.
     */
    PopupWindow popupWindow;

    /**
     * Each menu choice closes the popup after starting its action. Cancel only closes it.
     */
    public class SelectAddToListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_add_to_album:
                    addToAlbum();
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

     /**
      * Handles both the share menu and the poster's share button. The current popup is dismissed
      * first, so a menu choice closes the sheet before the loading view and share request start.
      */
     private class ShareDialogClickListener implements View.OnClickListener
     {

         @Override
         public void onClick(View v)
         {

             popupWindow.dismiss();
             switch (v.getId())
             {
                 case R.id.we_chat_ll:
                 {
                     if (WxShareUtil.judgeCanGo(SelectPictureActivity.this))
                     {
                         // Mini-program share: shareType 1 tells shareContentSuccess to build the
                         // mini-program message. judgeCanGo decides whether sharing may go ahead
                         // at all.
                         loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                         shareType = 1;
                         // 小程序分享
                         sharePresenter.contentShare(albumInfo, albumInfo.getCloudID(),
                                 albumInfo.getPhotoID(),
                                 selectedIds, 2, shareType);
                     }
                     break;
                 }
                 case R.id.friend_group_ll:
                 {
                     if (WxShareUtil.judgeCanGo(SelectPictureActivity.this))
                     {
                         loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                         // Poster share: shareType 2 tells shareContentSuccess to open the QR-code
                         // popup instead.
                         shareType = 2;
                         // 生成分享二维码
                         sharePresenter.contentShare(albumInfo, albumInfo.getCloudID(),
                                 albumInfo.getPhotoID(),
                                 selectedIds, 2, shareType);
                     }
                     break;
                 }
                 case R.id.bt_share_to_friend_group:
                 {
                     // Draws the poster view saved in shareView into a bitmap and posts it to the
                     // friend feed.
                     Bitmap temp = BitmapUtil.loadBitmapFromView(shareView);
                     // 分享
                     WxShareUtil.WxMiniProgramShareToTimeLine(SelectPictureActivity.this, temp);
                     break;
                 }
                 default:
                     break;
             }
         }
     }

    /**
     * Does nothing unless the cloud connection check passes. The target screen receives the
     * album's cloud path, cloud ID and file type 1 as extras, and the chosen items through the
     * AlbumDetaiCache list cleared just above.
     */
    void addToDevice() {
        if (CommonUtil.cloudConnOpened(this)) {
            // 清空上一次点击缓存的数据
            AlbumDetaiCache.getInstance().clearSelectedContentInfoList();
            Intent intent = new Intent();
            intent.setClass(this, AddToDeviceActivity.class);
            String cloudPath = Constant.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID();
            intent.putExtra("CLOUD_PATH", cloudPath);
            intent.putExtra("CLOUD_ID", albumInfo.getCloudID());
            intent.putExtra("FILE_TYPE", 1);
            // Matches each selected ID against the flat list so that the full ContentInfo objects
            // are put in the cache, not just their IDs.
            for(String id : selectedIds){
                for(ContentInfo info : contentInfoList){
                    if(id.equals(info.getContentID())){
                        AlbumDetaiCache.getInstance().addSelectedContentInfoList(info);
                    }
                }
            }
            startActivityForResult(intent, START_ADD_CODE);
        }
    }

    /**
     * Besides dismissing, alpha is set back to 1 here as well, so the window is no longer dimmed
     * even if the dismiss listener did not run.
     */
    void dismissSelectPopup() {
        popupWindow.dismiss();
        setBackgroundAlpha(1F);
    }

    /**
     * Changes the whole activity window's alpha: 0.5 while a popup is open and 1 when it closes.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Agreeing stores download_setting_flag, so checkAndDownload skips this prompt on later
     * downloads.
     */
    private DialogInterface.OnClickListener allowDownloadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPrefManager.putBoolean("download_setting_flag", true);
            startDownload();
        }
    };

    /**
     * Cancel needs no action; the dialog closes and no download starts.
     */
    private DialogInterface.OnClickListener cancelDownloadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * When the network state reported is 0 and the user has not agreed before, a confirmation
     * dialog is shown first. Every other state goes straight to startDownload.
     */
    private void checkAndDownload() {
        if (NetworkUtils.getNetWorkState(this) == 0) {
            boolean flag = SharedPrefManager.getBoolean("download_setting_flag", false);
            if (!flag) {
                                DialogUtil.createPhoneCustomDialog(
                                this, getResources().getString(R.string.cozy_note),
                                getResources().getString(R.string.cozy_note_download_content),
                                R.string.allow_download, allowDownloadListener, R.string.picture_cancel,
                                cancelDownloadListener).show();
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    /**
     * The target album screen gets only the source album and catalog ID. The selection is not put
     * in the intent.
     */
    private void addToAlbum() {
        if (selectedIds.size() != 0) {
            Intent intent = new Intent(this, AddToOtherAlbumAcivity.class);
            intent.putExtra("album_info", albumInfo);
            intent.putExtra("catalog_id", catalogId);
            startActivityForResult(intent, START_ADD_CODE);
        }
    }

    /**
     * checkStoragePermission returns true when it had to request permission, so this run stops
     * there and onRequestPermissionsResult calls startDownload again once both grants arrive.
     */
    private void startDownload() {
        if (checkStoragePermission(READ_EXTERNAL_STORAG_CODE)) {
            return;
        } else {
            if (!NetworkUtil.checkNetwork(this)) {
                showNotNetView();
                return;
            } else {
                CustomToast.show(this,getResources().getString(R.string.modify_photo_album_start_download),
                        R.drawable.filemusic_ic_downloading);
                LogUtilsFile.i("wxp", "downloadPicture");
                initDownloadConfig();
                // All counters are zeroed before being counted up once per selected item, so
                // callbacks left over from a previous run start from a clean tally.
                pendingDownloadCount = 0;
                totalDownloadCount = 0;
                remainingDownloads = 0;
                pendingStartCount = 0;
                failedDownloadCount = 0;
                List<GetDownloadFileURLReq> downloadFileURLReqList;
                if (CommonUtil.isNetWorkConnected(getApplicationContext()) && selectedIds != null) {
                    if (selectedIds.size() > 0) {
                        downloadFileURLReqList = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            pendingDownloadCount++;
                            remainingDownloads++;
                            pendingStartCount++;
                            totalDownloadCount++;
                            // findContentById is searched per ID. A missing ID yields an empty
                            // ContentInfo, so its request carries null fields rather than
                            // throwing.
                            ContentInfo info = findContentById(selectedIds.get(i));
                            GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
                            getDownloadFileURLReq.setContentID(info.getContentID());
                            getDownloadFileURLReq.setCloudID(albumInfo.getCloudID());
                            getDownloadFileURLReq.setPath(Constant.ALBUM_PATH_DESTCATALOGID
                                    + albumInfo.getPhotoID());
                            getDownloadFileURLReq.setContentName(info.getContentName());
                            getDownloadFileURLReq.setThumbUrl(info.getThumbnailURL());
                            getDownloadFileURLReq.setCloudType(1);
                            getDownloadFileURLReq.setCatalogType(1);
                            getDownloadFileURLReq.contentSize = info.getContentSize();
                            downloadFileURLReqList.add(getDownloadFileURLReq);
                            LogUtilsFile.i(TAG,
                                    "start invoke get download url method" + info.getContentName());
                        }
                        // The whole batch is handed to DownLoadUtils in one call with the picture
                        // save path.
                        if (downloadFileURLReqList.size() > 0) {
                            DownLoadUtils.getInstance().addDownTask(downloadFileURLReqList,
                                    DownLoadUtils.PICTURE_PATH);
                        }
                    }
                }
                // Selection is cleared as soon as the requests are queued, without waiting for any
                // download result.
                resetSelection();
            }
        }
    }

    /**
     * Searches the adapter's grouped data, locking on the adapter per group. When no item matches,
     * or the search throws, it returns a new empty ContentInfo, so callers get an object, not
     * null.
     */
    private ContentInfo findContentById(String id) {
        ContentInfo contentInfo = new ContentInfo();
        try {
            for (AlbumDetailItem albumDetailItem : photoAdapter.mPhotoImages) {
                synchronized (photoAdapter) {
                    for (ContentInfo photo : albumDetailItem.getContents()) {
                        if (photo.getContentID().equals(id)) {
                            return photo;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentInfo;
    }

    /**
     * Needs both read and write external storage. If either is missing, a request for both is
     * started and true is returned, which tells startDownload to stop for now.
     */
    private boolean checkStoragePermission(final int code) {
        int hasPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasPermissionSecond =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if ((hasPermission != PackageManager.PERMISSION_GRANTED)
                || (hasPermissionSecond != PackageManager.PERMISSION_GRANTED)) {
            PermissionUtil.getWriteAndReadPermission(this, code, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                }
            });
            initDownloadConfig();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_STORAG_CODE:
                // Both the read and write results must be granted before the download restarts.
                // startDownload then passes the permission check and continues.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initDownloadConfig();
                    startDownload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Download settings: three threads, with files saved under a Picture folder below external
     * storage. The trailing slash on the save path is added here.
     */
    private void initDownloadConfig() {
        String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/HeJiaXiangCe" + "/Picture";
        new DownLoadConfig.Builder()
                .setThreadCount(3)
                .setSaveFilePath(downloadPath + "/")
                .build();
    }

    /**
     * Rebuilds the deletable ID list with the same ownership rule as the confirm dialog, then
     * sends it as up to four presenter calls.
     */
    private void deleteSelectedContents() {
        selectedDeleteIds = new ArrayList<String>();
        if (null != photoAdapter) {
            for (int i = 0; i < selectedIds.size(); i++) {
                for (int j = 0; j < contentInfoList.size(); j++) {
                    if (selectedIds.get(i).equals(contentInfoList.get(j).getContentID())) {
                        ContentInfo contentInfo = contentInfoList.get(j);
                        if (CommonUtil.getCommonAccountInfo().getAccount().equals(albumInfo
                                .getCommonAccountInfo().getAccount()) || CommonUtil.getCommonAccountInfo()
                                .getAccount().equals(contentInfo.modifier)) {
                            selectedDeleteIds.add(contentInfo.getContentID());
                            break;
                        }
                    }
                }
            }
        }
        if (selectedDeleteIds != null && selectedDeleteIds.size() != 0) {
            // 按每50条分批删除
            ArrayList<String> selectedDeleteIds1 = new ArrayList<>();
            ArrayList<String> selectedDeleteIds2 = new ArrayList<>();
            ArrayList<String> selectedDeleteIds3 = new ArrayList<>();
            ArrayList<String> selectedDeleteIds4 = new ArrayList<>();
            selectedDeleteIds1.clear();
            selectedDeleteIds2.clear();
            selectedDeleteIds3.clear();
            selectedDeleteIds4.clear();
            // Splits the IDs by index: 0–49 into batch 1, 50–99 into batch 2, 100–149 into batch
            // 3, and everything from 150 on into batch 4. For example, 120 IDs give 50, 50 and 20,
            // three calls, and count goes up by 3.
            for (int i = 0; i < selectedDeleteIds.size(); i++) {
                if(i < 50) {
                    selectedDeleteIds1.add(selectedDeleteIds.get(i));
                }else if(i >= 0 +50 && i < 50 +50) {
                    selectedDeleteIds2.add(selectedDeleteIds.get(i));
                }else if(i >= 50 +50 && i < 100 +50) {
                    selectedDeleteIds3.add(selectedDeleteIds.get(i));
                }else{
                    selectedDeleteIds4.add(selectedDeleteIds.get(i));
                }
            }
            // count is only raised for batches that are sent, so its value matches the number of
            // answers that photoDeleteSuccess or photoDeleteFal will receive.
            if(selectedDeleteIds1.size()!=0) {
                selectPicturePresenter.deleteContents(selectedDeleteIds1, catalogId, albumInfo.getCloudID(), true);
                count++;
            }
            if(selectedDeleteIds2.size()!=0) {
                selectPicturePresenter.deleteContents(selectedDeleteIds2, catalogId, albumInfo.getCloudID(), true);
                count++;
            }
            if(selectedDeleteIds3.size()!=0) {
                selectPicturePresenter.deleteContents(selectedDeleteIds3, catalogId, albumInfo.getCloudID(), true);
                count++;
            }
            if(selectedDeleteIds4.size()!=0) {
                selectPicturePresenter.deleteContents(selectedDeleteIds4, catalogId, albumInfo.getCloudID(), true);
                count++;
            }
        }
    }

    /**
     * Called once per finished delete batch. The batch's IDs are removed from the flat list and
     * the groups before checking whether this was the last outstanding batch.
     */
    @Override
    public void photoDeleteSuccess(DeleteContentInfoRsp rsp,List<String> ids) {
        count--;
        for (int i = 0; i < ids.size(); i++) {
            for(int j = 0; j < contentInfoList.size(); j++){
                if(ids.get(i).equals(contentInfoList.get(j).getContentID())){
                    contentInfoList.remove(j);
                }
            }
        }
		
		// Uses iterators so that items and groups can be removed while walking the groups. A group
		// left with no contents is dropped so that no empty date header stays behind.
		for (String contentId : ids) {
            Iterator<AlbumDetailItem> iterator = mPhotoImages.iterator();
            while (iterator.hasNext()) {

                AlbumDetailItem item = iterator.next();
                ArrayList<ContentInfo> contentInfos = item.getContents();
                Iterator<ContentInfo> iterator1 = item.getContents().iterator();
                while (iterator1.hasNext()) {
                    ContentInfo contentInfo = iterator1.next();
                    if (contentInfo.getContentID().equals(contentId)) {
                        iterator1.remove();
                    }
                }
                if (contentInfos == null || contentInfos.size() == 0) {
                    iterator.remove();
                }
            }
        }
        // Only the last answer clears the selection, toasts, refreshes the grid and sets RESULT_OK
        // with album_info. The screen closes when the groups or the flat list end up empty.
        if (count == 0) {
            hideLoadingView();
            selectedIds.clear();
            resetSelection();
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_images_delete_succese,
                    Toast.LENGTH_SHORT);
            photoAdapter.notifyDataSetChanged();
            Intent intent1 = new Intent();
            intent1.putExtra("album_info", albumInfo);
            setResult(RESULT_OK, intent1);
            if (mPhotoImages != null && contentInfoList != null && (mPhotoImages.size() == 0 || contentInfoList.size() == 0)) {
                finish();
            }
        }
    }

    /**
     * A failed batch also lowers count. Whichever answer brings count to 0 decides the final
     * message and clears the selection.
     */
    @Override
    public void photoDeleteFal() {
        count--;
        if (count == 0) {
            hideLoadingView();
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_images_delete_fail,
                    Toast.LENGTH_LONG);
            selectedIds.clear();
            resetSelection();
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view) {
    }

    // 单个条目被点击
    @Override
    public void onItemCheckboxClick(AlbumDetailItem mGroupItem, ContentInfo mItem) {
        // The adapter has already flipped the item's select flag, so this call copies the flag
        // into selectedIds.
        boolean isChecked = mItem.getSelect();
        if (isChecked) {
            selectedIds.add(mItem.getContentID());
        } else {
            selectedIds.remove(mItem.getContentID());
        }
        // Recomputes the group's all-select flag. Any unselected item clears it, and it is set
        // once every item in the group is selected or once 200 items are selected overall. For
        // example, a group of 4 with all 4 checked ends with the flag set.
        int selectedItemCount = 0;
        for (ContentInfo item : mGroupItem.getContents()) {
            if (item.getSelect()) {
                selectedItemCount++;
            } else {
                mGroupItem.setAllSelect(false);
            }
            if (selectedItemCount == mGroupItem.getContents().size() || selectedIds.size() >= 200) {
                mGroupItem.setAllSelect(true);
                break;
            }
        }
        updateActionState(selectedIds.size());

        // The sticky header is refreshed from the child at the smallest value stored in
        // firstPositionArray, so its select-all label reflects the new group state.
        int minPosition = getMinVisablePosition(firstPositionArray);
        View view = recyclerView.getChildAt(minPosition);
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        updateHeaderForItem(viewHolder, mGroupItem);
    }

    // 单个条目click
    @Override
    public void onItemClick(AlbumDetailItem mGroupItem, ContentInfo mContentInfo) {
        // Content type 1 opens a still-picture preview of the large thumbnail titled with the
        // group's date. Any other type goes to the video player.
        if (mContentInfo.getContentType().intValue() == 1) {
            PictureOnlyPreviewActivity.startActivityWithUrl(this, mContentInfo.getBigthumbnailURL(), mGroupItem.getGroupDate());
        } else {
            PictureVideoPlayActivity.startActivity(this,
                    mContentInfo,
                    "type_play_normal_video");
        }

    }

    /**
     * Adjusts the all-select flag of the last date group using the first new item's update time.
     * The time is parsed with the pattern yyyyMMddHHmmss and compared to the group's date in the
     * day format. If parsing throws, the flag keeps its value.
     */
    public void initSelect(List<ContentInfo> contentInfos) {
        //设置时间轴全选按钮的状态
        ArrayList<AlbumDetailItem> albumDetailItems = photoAdapter.getDataSource();
        if (null != albumDetailItems && albumDetailItems.size() > 0) {
            // Only the last group is checked, since that is where newly loaded items may join an
            // existing date.
            AlbumDetailItem dateItem = albumDetailItems.get(albumDetailItems.size() - 1);
            if (null != contentInfos && contentInfos.size() > 0) {
                // 获取第一项时间戳
                String updateTime = contentInfos.get(0).getUpdateTime();
                if (!TextUtils.isEmpty(updateTime)) {
                    try {
                        SimpleDateFormat dayformat = new SimpleDateFormat("yyyy年MM月dd日");
                        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = myFmt.parse(updateTime);
                        // 和最后一个时间轴的时间进行匹配
                        if (dateItem.getGroupDate().equals(dayformat.format(date))) {
                            //和最后一个时间轴相同，则全选取消被选择
                            dateItem.setAllSelect(false);
                        } else {
                            //不同，则全选取消被选择
                            dateItem.setAllSelect(false);
                        }
                    } catch (Exception e) {
                        dateItem.setAllSelect(dateItem.getAllSelect());
                    }
                }
            }
        }
    }

    /**
     * Applies select-all or clear-all to one date group by index. Indices at or beyond the group
     * count are ignored.
     */
    @Override
    public void onAllSelectClick(int position) {
        int selectNumber;
        if (photoAdapter.mPhotoImages.size() > position) {
            AlbumDetailItem groupItem = photoAdapter.mPhotoImages.get(position);
            // Clearing removes every item of the group from selectedIds and unchecks it, with no
            // limit check needed.
            if (groupItem.getAllSelect()) {
                for (ContentInfo item : groupItem.getContents()) {
                    item.setSelect(false);
                    selectedIds.remove(item.getContentID());
                }
                groupItem.setAllSelect(false);
            } else {
                // Adding stops once selectedIds reaches 200. For example, with 190 selected and a
                // group of 20 unselected items, 10 are added before the toast and the break.
                // Already-selected items are not added twice.
                if (selectedIds.size()<200) {
                    for (ContentInfo item : groupItem.getContents()) {
                        if (selectedIds.size()>=200) {
                            CustomToast.show(SelectPictureActivity.this, R.string.modify_photo_album_can_only_choose_more, R.drawable.filemusic_ic_downloadfailed);
                            break;
                        }
                        if (!item.getSelect()) {
                            selectedIds.add(item.getContentID());
                        }
                        item.setSelect(true);
                    }
                    groupItem.setAllSelect(true);
                }else {
                    CustomToast.show(SelectPictureActivity.this, R.string.modify_photo_album_can_only_choose_more, R.drawable.filemusic_ic_downloadfailed);
                }
            }
            // The action bar and title count are refreshed, then the whole adapter is redrawn so
            // every changed checkbox shows.
            selectNumber = selectedIds.size();
            updateActionState(selectNumber);

            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLongClick(View view) {
    }

    /**
     * Shows the loading view with the downloading text.
     */
    @Override
    public void showLoadView() {
        loadingView.showLoading(getString(R.string.modify_photo_album_pictrue_downloading));
    }

    /**
     * Null-checked because presenters may call this before or after the loading view exists.
     */
    @Override
    public void hideLoadingView(){
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    /**
     * shareType, set by the menu click, chooses between sending a mini-program message and showing
     * the QR poster popup.
     */
    @Override
    public void shareContentSuccess(ContentShareRsp contentShareRs) {
        hideLoadingView();
        switch (shareType) {
            case 1:
                shareMiniProgram(contentShareRs);
                break;

            case 2:
                //生成分享图
                popupWindow = createSharePopup(contentShareRs);
                break;

            default:
                break;

        }
    }

    private void shareMiniProgram(ContentShareRsp contentShareRsp) {

        String url = contentShareRsp.getShareURL();
        if (url.startsWith("http://")) {
            url = url.concat("?shareID=");

        }
        else {
            url = "http://share.example:2391/home/photoshare?shareID=";

        }
        url = url.concat(contentShareRsp.getShareID()).concat("&source=androidApp");
        // albumName falls back to the default album name string when empty, because it is placed
        // into the share description text.
        if (StringUtil.isEmpty(albumName)) {
            albumName = getResources().getString(R.string.default_album_name);
        }
        String title = getResources()
                .getString(R.string.share_picture_title1)
                .concat(CommonUtil.getNicKName())
                .concat(getResources().getString(R.string.share_picture_title2));

        String description = getResources()
                .getString(R.string.modify_photo_album_invitation_wx_description1)
                .concat(albumName)
                .concat(getResources()
                        .getString(R.string.modify_photo_album_invitation_wx_description2));

        // The mini-program page path carries the same share ID and source tag as the web link.
        String path = "/pages/show_share/show_share?shareID=".concat(contentShareRsp.getShareID()).concat("&source=androidApp");

        sendMiniProgramShare(url, path, title, description);
    }
    /**
     * Loads the first selected item's large thumbnail as a bitmap and sends the share only once
     * Glide delivers it, since the message needs that image. Any throwable from starting the load
     * is logged, not rethrown.
     */
    private void sendMiniProgramShare(String url, String path, String title, String description)
    {
        try {
            // SimpleTarget keeps the callback until the bitmap is ready, and the loading view is
            // hidden only in that callback.
            Glide.with(this).asBitmap().load(getFirstThumbUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        hideLoadingView();
                        WxShareUtil.WxMiniProgramShare(SelectPictureActivity.this, url, path, title, description, resource);
                        Log.i(TAG, "onResourceReady: "+resource.getByteCount());
                    }
                }
            });
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            TvLogger.i("getFirstImgBitmap", e.getMessage());
        }

    }

    /**
     * Returns the large thumbnail URL of the first selected ID found in the flat list. The whole
     * list is scanned and the last match wins. Without a selection the result is null.
     */
    private String getFirstThumbUrl() {
        String firstUrl = null;
        if (selectedIds != null && selectedIds.size() > 0) {
            String id = selectedIds.get(0);
            for (int j = 0; j < contentInfoList.size(); j++) {
                if (id.equals(contentInfoList.get(j).getContentID())) {
                    firstUrl = contentInfoList.get(j).getBigthumbnailURL();
                }
            }
        }
        return firstUrl;
    }


    /**
     * Hides the loading view and reports the failure code.
     */
    @Override
    public void shareContentFailure(String code) {
        hideLoadingView();
        // This one status code shows a dialog whose button posts the same code on EventBus and
        // closes the screen. Any other code is shown as a toast.
        if ("1809012303".equals(code)) {
            DialogUtil.createSingleDialog(this, null,
                    R.string.family_cloud, R.string.i_know, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            EventBus.getDefault().post("1809012303");
                            finish();
                        }
                    }).show();
        }
        else {
            MessageHelper.showInfo(BootApplication.getAppContext(), code, Toast.LENGTH_LONG);
        }
    }

    /**
     * Used when no network is found. It hides the loading view and shows a check-network toast.
     */
    @Override
    public void showNotNetView() {
        hideLoadingView();
        CustomToast.show(BootApplication.getInstance(),
                R.string.create_photo_album_network_please_check_setting,
                R.drawable.filemusic_ic_downloadfailed
        );
    }

    /**
     * Shows the loading view with the deleting text while the delete requests run.
     */
    @Override
    public void ShowPhotoDeleteing() {
        loadingView.showLoading(getString(R.string.modify_photo_album_images_deleteing));
    }

    @Override
    public void downloading() {
    }

    /**
     * Maps a page-load error status to a reaction. Most paths first post message 101 so the
     * refresh spinner stops. The four codes that return early skip the footer handling at the end.
     */
    @Override
    public void loadFail(String statusCode) {
        // "400" and "404" show an exit dialog (no internet, album not found) whose button closes
        // the screen, then fall through to the footer handling.
        if ("400".equals(statusCode)) {
            mHandler.sendEmptyMessage(101);
            DialogUtil.showIKnowDialog(this, "退出通知",
                    getResources().getString(R.string.no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
        } else if ("404".equals(statusCode)) {
            mHandler.sendEmptyMessage(101);
            DialogUtil.showIKnowDialog(this, "退出通知",
                    getResources().getString(R.string.album_not_exist),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
        } else if ("1809010021".equals(statusCode)) {
            // Posts 101 to stop the spinner, then shows the album-dismissed dialog once through
            // albumDeleteDialog and returns.
            mHandler.sendEmptyMessage(101);
            // The dialog is shown on the UI thread, whichever thread this callback came on.
            runOnUiThread(() -> {
            if (null == albumDeleteDialog) {
                albumDeleteDialog = DialogUtil.showIKnowDialogTwo(this, "退出通知", getResources().getString(R.string.album_dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
            });
            return;
        } else if ("1809111400".equals(statusCode)) {
            // Shows its exit dialog on the UI thread and returns without touching the footer.
            mHandler.sendEmptyMessage(101);
            runOnUiThread(() -> {
            DialogUtil.showIKnowDialog(this, "退出通知", getResources().getString(R.string.delete_two), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            });
            return;
        } else if ("4006".equals(statusCode) || "1809111401".equals(statusCode)) {
            // These two codes open the login dialog for a token failure on the UI thread and
            // return.
            runOnUiThread(() -> {
            LogUtilsFile.d("showLoginDialogFormTokenFailure", "SelectPictureActivity--loadFail");
            CommonUtil.showLoginDialogFormTokenFailure(this);
            });
            return;
        } else if ("1809099999".equals(statusCode)) {
            MessageHelper.showInfo(this, R.string.fail_and_retry);
        } else {
            MessageHelper.showInfo(this, R.string.fail_and_retry);
        }
        // The footer is made visible again. A failed first page (startNodeCount 1) stops the
        // refresh spinner, and a failed later page puts the footer into ERROR so the user can
        // retry.
        showHeaderAndFooter();
        if (startNodeCount == 1) {
            recyclerView.setRefreshing(false);
        } else {
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
        }
    }

    /**
     * Makes the load-more footer visible again after a failed load hid it.
     */
    public void showHeaderAndFooter() {
        View footView = recyclerView.getLoadMoreFooterView();
        if (footView.getVisibility() != View.VISIBLE) {
            footView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears every select flag in both the flat and grouped lists, empties selectedIds, disables
     * the action bar, restores the title and sets the header label back to select-all.
     */
    private void resetSelection() {
        for (int i = 0; i < contentInfoList.size(); i++) {
            contentInfoList.get(i).setSelect(false);
        }
        // The all-select flag is cleared inside the item loop, so only groups with at least one
        // item are reset.
        for (int i = 0; i < mPhotoImages.size(); i++) {
            for (int j = 0; j < mPhotoImages.get(i).getContents().size(); j++) {
                mPhotoImages.get(i).setAllSelect(false);
                mPhotoImages.get(i).getContents().get(j).setSelect(false);
            }
        }
        selectedIds.clear();
        updateActionState(0);
        titleBar.setCenterTitle(getString(R.string.batch_management));
        photoAdapter.notifyDataSetChanged();
        // Guarded because the header's second child may be missing. That child is the select-all
        // label.
        if (headerLayout!=null && headerLayout.getChildAt(1) != null) {
            TextView allSelect = (TextView) headerLayout.getChildAt(1);
            allSelect.setText("全选");
        }
    }

    /**
     * The selection is cleared only when the response carries a download URL.
     */
    @Override
    public void getDonwLoadFileUrlSuccess(GetDownloadFileURLRsp rsp) {
        LogUtilsFile.d(TAG, "get download url success and start invoke download method");
        if (rsp != null && rsp.getDownloadURL() != null) {
            resetSelection();
        }
    }

    @Override
    public void loadDbSuccess(List<ContentInfo> contentInfos) {

    }

    /**
     * Replaces the cached data with the page just loaded, rebuilds contentInfoList from
     * mPhotoImages, and decides from the returned page size whether more pages remain. The
     * pageSize parameter hides the field of the same name.
     */
    @Override
    public void loadSuccess(List<ContentInfo> contentInfos, int pageSize, int startNode, String catalogID) {
        this.catalogId = catalogID;
        initSelect(contentInfos);
        // Both the flat cache list and the grouped items are rebuilt from this page with the
        // stored sort order before the adapter is told to redraw.
        AlbumDetaiCache.getInstance().setContentInfoArrayList(contentInfos);
        AlbumDetaiCache.getInstance().setSelectItems(contentInfos,sort);
        photoAdapter.notifyDataSetChanged();
        loadMoreFooter.setStatus(Status.GONE);
        refreshHeadView.onComplete();
        recyclerView.setRefreshing(false);
        // contentInfoList is emptied and rebuilt from mPhotoImages below, so it mirrors the
        // grouped data after each load.
        contentInfoList.clear();
        LogUtilsFile.i(TAG, "loadSuccess:mStartNodeCount:" + startNodeCount);
        // A first-page load, from refresh or the first load, drops any selection, because the
        // items may have changed.
        if (startNodeCount == 1) {
            resetSelection();
        }
        if (mPhotoImages!=null) {
            for (AlbumDetailItem albumDetailItem : mPhotoImages) {
                for (ContentInfo contentInfo : albumDetailItem.contents) {
                    contentInfoList.add(contentInfo);
                }
            }
        }
        // A full page of 50 or more means more may follow. For example, a returned size of 50
        // moves startNodeCount from 1 to 51 and nextPageCount from 50 to 100. A shorter page
        // clears hasMore and hides the footer after 500 ms.
        if (hasMorePages(pageSize,startNode)) {
            hasMore = true;
            advancePaging(pageSize);
            loadMoreFooter.setVisibility(View.VISIBLE);
        } else {
            hasMore = false;
            loadMoreFooter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreFooter.setStatus(Status.GONE);
                    loadMoreFooter.setVisibility(View.GONE);
                }
            }, 500);
        }
        isLoading = false;
    }

    /**
     * Moves both paging cursors forward by the same amount.
     */
    private void advancePaging(int pageSize) {
        startNodeCount += pageSize;
        nextPageCount += pageSize;
    }

    /**
     * Only the returned size is checked. startNode is ignored, and any size under 50 ends paging.
     */
    private boolean hasMorePages(int pageSize, int startNode) {
        // 当不足50条时返回false
        return pageSize >= 50;
    }

    /**
     * Pull-to-refresh resets the cursors to the first page, 1 and pageSize, and reloads through
     * the presenter with isLoading false.
     */
    @Override
    public void onRefresh() {
        loadMoreFooter.setVisibility(View.VISIBLE);
        loadMoreFooter.setStatus(Status.GONE);
        // 校准增量参数
        startNodeCount = 1;
        nextPageCount = pageSize;
        // 刷新请求
        selectPicturePresenter.loadContentInfo(albumInfo, startNodeCount, pageSize, false);
    }

    @Override
    public void onLoadMore() {
        // Load-more runs only while pages remain and the footer is in a state that accepts
        // loading. The footer switches to LOADING before the request.
        if (hasMore) // 当不足50条时返回false
        {
            if (loadMoreFooter.canLoadMore()) {
                loadMoreFooter.setStatus(Status.LOADING);
                loadContent(startNodeCount, nextPageCount, isLoading);
            }
        }
    }

    /**
     * Creates the presenter again if it is missing, then requests the next page with the current
     * cursors.
     */
    private void loadContent(int startNodeCount, int nextCount, boolean isLoading) {
        if (selectPicturePresenter == null) {
            selectPicturePresenter = new SelectPicturePresenter(this, this);
        }
        selectPicturePresenter.loadContentInfo(albumInfo, startNodeCount, nextCount, isLoading);
    }
    /**
     * Clears the cached contents, selection and grouped items, and unsets the select flag on every
     * cached album item. beforeInitView set those flags on the shared cached objects.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlbumDetaiCache.getInstance().clearContentInfos();
        AlbumDetaiCache.getInstance().clearSelectPicture();
        AlbumDetaiCache.getInstance().clearSelectItem();
        if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList()!=null) {
            for (AlbumDetailItem albumDetailItem : AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList()) {
                if (albumDetailItem.getContents()!=null) {
                    for (ContentInfo contentInfo : albumDetailItem.getContents()) {
                        contentInfo.setSelect(false);
                    }
                }
            }
        }
    }

    /**
     * CHECK_PICTURE with RESULT_OK copies select flags from the flat list onto the matching
     * grouped items by content ID, then refreshes the count and grid. START_ADD_CODE clears the
     * selection after either add screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHECK_PICTURE:  // 照片预览回调
                LogUtilsFile.i(TAG, "onActivityResult:CHECK_PICTURE");
                if (data != null && resultCode==RESULT_OK) {
                    // Compares every flat item with every grouped item. For n flat items and m
                    // grouped items that is n×m comparisons, which is fine at a few hundred items.
                    for (int i = 0; i < contentInfoList.size(); i++) {
                        for (int j = 0; j < mPhotoImages.size(); j++) {
                            for (int k = 0; k <mPhotoImages.get(j).getContents().size(); k++) {
                                if (contentInfoList.get(i).getContentID().equals(mPhotoImages.get(j).
                                        getContents().get(k).getContentID())) {
                                    mPhotoImages.get(j).getContents().get(k)
                                            .setSelect(contentInfoList.get(i).getSelect());
                                }
                            }
                        }
                    }
                    int selectNumber = selectedIds.size();
                    updateActionState(selectNumber);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case START_ADD_CODE:
                resetSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Zero disables the four actions and dims their icons and texts to half alpha. Any other value
     * enables them at full alpha.
     */
    @SuppressLint("ResourceAsColor")
    private void updateActionState(int selectNumber) {
        if (selectNumber == 0) {
            deleteLayout.setEnabled(false);
            copyLayout.setEnabled(false);
            downloadLayout.setEnabled(false);
            shareLayout.setEnabled(false);
            deleteIcon.setAlpha(0.5f);
            addIcon.setAlpha(0.5f);
            downloadIcon.setAlpha(0.5f);
            shareIcon.setAlpha(0.5f);
            deleteTextView.setAlpha(0.5f);
            copyTextView.setAlpha(0.5f);
            downloadTextView.setAlpha(0.5f);
            shareTextView.setAlpha(0.5f);
            titleBar.setCenterTitle(getString(R.string.batch_management));
        } else {
            deleteLayout.setEnabled(true);
            copyLayout.setEnabled(true);
            downloadLayout.setEnabled(true);
            shareLayout.setEnabled(true);
            deleteTextView.setAlpha(1.0f);
            copyTextView.setAlpha(1.0f);
            downloadTextView.setAlpha(1.0f);
            shareTextView.setAlpha(1.0f);
            deleteIcon.setAlpha(1.0f);
            addIcon.setAlpha(1.0f);
            downloadIcon.setAlpha(1.0f);
            shareIcon.setAlpha(1.0f);
            // The title count is read from selectedIds.size(), not from the argument. The argument
            // only decides the enabled or disabled branch.
            titleBar.setCenterTitle(getString(R.string.modify_photo_album_select_count, "" + selectedIds.size()));
        }
    }

    /**
     * Returns the view at a given adapter position from the grid layout manager.
     */
    public View findView(int position) {
        return gridLayoutManager.findViewByPosition(position);
    }

    /**
     * Returns Integer.MAX_VALUE for a null or empty array, so callers get an out-of-range position
     * rather than an error.
     */
    public int getMinVisablePosition(int[] positions) {
        int minValue = Integer.MAX_VALUE;
        if (positions != null) {
            for (int i = 0; i < positions.length; i++) {
                if (positions[i] < minValue) {
                    // 取最小值
                    minValue = positions[i];
                }
            }
        }
        return minValue;
    }
    /**
     * Three-slot position buffers. getMinVisablePosition reads firstPositionArray when refreshing
     * the header after a checkbox tap.
     */
    int positionArrayLength = 3;
    int[] firstPositionArray = new int[positionArrayLength];
    int[] lastPositionArray = new int[positionArrayLength];
    /**
     * 滚动监听
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        private int scrollOffset = 0;
        private String lastTag;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);
        }

        // Runs on every scroll step. It reads the first visible row's tag as its date-group index
        // (0 when absent), repositions the sticky header, stores the index on the select-all label
        // and updates the header's date. Any exception, such as a missing view, is printed and
        // that step is skipped.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                // 当前第一个显示的item位置
                int currentFirstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                View currentFirstView = gridLayoutManager.findViewByPosition(currentFirstVisibleItem);
                RecyclerView.ViewHolder currentFirstViewHolder = SelectPictureActivity.this.recyclerView.getChildViewHolder(currentFirstView);
                int currentTag = 0;

                if (currentFirstViewHolder.itemView.getTag() != null) {
                    currentTag = (int) currentFirstViewHolder.itemView.getTag();
                }
                // currentTagPosition decides in updateHeaderPosition whether the header is
                // repositioned at all; a negative tag skips it.
                currentTagPosition = currentTag;
                updateHeaderPosition(currentFirstViewHolder, dy);
                selectAllTextView.setTag(currentTag);

                if (dy == 0) {
                    if (currentTag >= 0) {
                        // A zero-distance scroll on the first page, as after a layout pass, points
                        // the header at group 0 but keeps it hidden, since the list's own first
                        // header is showing.
                        if (startNodeCount == 1) {
                            if (null != photoAdapter.getDataSource() && photoAdapter.getDataSource().size() > 0) {
                                currentGroupItem = photoAdapter.getDataSource().get(0);
                            }
                            updateHeaderGroup();
                            headerLayout.setVisibility(View.INVISIBLE);
                        } else {
                            updateHeaderFromHolder(currentFirstViewHolder);
                        }
                    }
                } else if (dy < 0) {
                    // 向下滚动
                    if (currentFirstViewHolder instanceof CountSectionAdapter.CountHeaderViewHolder) {
                        // Both section headers and photo cells carry a group tag, so either kind
                        // updates the sticky header to that group. Other holders, such as the
                        // refresh header, hide it.
                        updateHeaderFromHolder(currentFirstViewHolder);
                    } else if (currentFirstViewHolder instanceof CountSectionAdapter.CountItemViewHolder) {
                        updateHeaderFromHolder(currentFirstViewHolder);
                    } else {
                        headerLayout.setVisibility(View.INVISIBLE);
                        SelectPictureActivity.this.recyclerView.scrollBy(0, 0);
                    }
                } else {
                    // 向上滚动
                    if (currentFirstViewHolder instanceof CountSectionAdapter.CountHeaderViewHolder) {
                        updateHeaderFromHolder(currentFirstViewHolder);
                    } else if (currentFirstViewHolder instanceof CountSectionAdapter.CountItemViewHolder) {
                        updateHeaderFromHolder(currentFirstViewHolder);
                    } else {
                        headerLayout.setVisibility(View.INVISIBLE);
                        SelectPictureActivity.this.recyclerView.scrollBy(0, 0);
                    }
                    // 更新时间轴全选按钮状态
                    if (null!=currentGroupItem && photoAdapter.getDataSource()!=null) {
                        // When scrolling up, the select-all tag is reset to the index of the group
                        // whose date matches currentGroupItem, so the label acts on the group
                        // whose date the header displays.
                        for (int i = 0; i < photoAdapter.getDataSource().size(); i++) {
                            if (currentGroupItem.groupDate.equals(photoAdapter.getDataSource().get(i).getGroupDate())) {
                                selectAllTextView.setTag(i);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                //捕获异常
                e.printStackTrace();
            }
        }

        // Returns a new empty list on each call.
        public ArrayList<View> emptyViews(int start, int end) {
            return new ArrayList<>();
        }

        /**
         * 取最大值
         *
         * @param positions
         * @return
         */
        public int findMaxPosition(int[] positions) {
            // Returns Integer.MIN_VALUE when the array is null or empty.
            int maxValue = Integer.MIN_VALUE;
            if (positions != null) {
                for (int i = 0; i < positions.length; i++) {
                    if (positions[i] > maxValue) {
                        // 取最大值
                        maxValue = positions[i];
                    }
                }
            }
            return maxValue;
        }
    };

    /**
     * Skips repositioning when the first row's group tag is negative.
     */
    private void updateHeaderPosition(RecyclerView.ViewHolder firstItemVH, int dy) {
        if(currentTagPosition >= 0) {
            updateStickyHeader(gridLayoutManager, firstItemVH, dy);
        }
    }

    /**
     * Pushes the sticky header up as the next section header scrolls into it. For example, with a
     * 40 px header and the next section header's top at 25 px, Y becomes −15. Otherwise Y is reset
     * to 0.
     */
    private void updateStickyHeader(GridLayoutManager layoutManager, RecyclerView.ViewHolder firstItemVH, int dy) {
        View stickyHeaderView = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
        RecyclerView.ViewHolder stickyHeaderViewVH = recyclerView.getChildViewHolder(stickyHeaderView);
        TvLogger.d("topTitleLayoutHeight   = " + (stickyHeaderViewVH instanceof CountSectionAdapter.CountHeaderViewHolder) + " view.getTop() = " + stickyHeaderView.getTop());
        if(stickyHeaderViewVH instanceof CountSectionAdapter.CountHeaderViewHolder) {
            // Only a top strictly inside 0 to the header's height moves it. At 0 or beyond the
            // header's height it sits flush at the top.
            if (stickyHeaderView != null && stickyHeaderView.getTop() > 0 &&stickyHeaderView.getTop() <= headerLayout.getHeight()) {
                headerLayout.setY(stickyHeaderView.getTop() - headerLayout.getHeight());
            } else {
                headerLayout.setY(0);
            }
        } else {
            headerLayout.setY(0);
        }
    }
    /**
     * 更新获取HeaderView
     * @param currentFirstViewHolder
     */
    private void updateHeaderFromHolder(RecyclerView.ViewHolder currentFirstViewHolder) {
        // The holder's tag indexes the adapter's groups. A missing tag means group 0.
        int currentTag = 0;
        if (currentFirstViewHolder.itemView.getTag() != null) {
            currentTag = (int) currentFirstViewHolder.itemView.getTag();
        }
        currentGroupItem = photoAdapter.mPhotoImages.get(currentTag);
        updateHeaderGroup();
    }

    /**
     * 更新时间轴信息
     */
    private void updateHeaderGroup() {
        // Writes the formatted group date into child 0 and picks the select-all or cancel text for
        // child 1. A null group hides the header.
        if (null != currentGroupItem) {
            ((TextView)headerLayout.getChildAt(0))
                    .setText(DateUtils.formatDate6(currentGroupItem.getGroupDate()));
            // Once 200 items are selected, every group header shows the cancel text and the group
            // is marked all-selected, so the next tap clears that group rather than adding to it.
            if (selectedIds.size()<200 && currentGroupItem.getAllSelect() == false) {
                ((TextView)headerLayout.getChildAt(1)).setText("全选");
            } else {
                ((TextView)headerLayout.getChildAt(1)).setText("取消全选");
                currentGroupItem.setAllSelect(true);
            }
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refreshes the header only when the holder's group is the same object as the changed group.
     * Otherwise the whole adapter is redrawn.
     */
    private void updateHeaderForItem(RecyclerView.ViewHolder viewHolder, AlbumDetailItem item) {
        int currentTag = 0;
        if (viewHolder.itemView.getTag() != null) {
            currentTag = (int) viewHolder.itemView.getTag();
        }
        AlbumDetailItem groupItem = photoAdapter.mPhotoImages.get(currentTag);
        if (groupItem != null && groupItem == item) {
            if (item != null) {
                ((TextView)headerLayout.getChildAt(0)).
                        setText(DateUtils.formatDate6(item.getGroupDate()));
                if (selectedIds.size()<200 && item.getAllSelect() == false) {
                    ((TextView)headerLayout.getChildAt(1)).setText("全选");
                } else {
                    ((TextView)headerLayout.getChildAt(1)).setText("取消全选");
                }
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows an album-not-found, no-share dialog whose button posts a status string on EventBus and
     * closes the screen.
     */
    @Override
    public void showFail() {
        hideLoadingView();
        DialogUtil.showIKnowDialogTwo(this, "退出通知", getResources().getString(R.string.album_not_exist_no_share), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EventBus.getDefault().post("1809010116");
                finish();
            }
        });
    }
    /**
     * Download callbacks that keep the counters set up in startDownload up to date and choose the
     * summary toast.
     */
    public class MyDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String fileLocalPath) {
            TvLogger.d("开始下载" + Environment.getExternalStorageDirectory().getPath() + "/");
            // Each start lowers pendingStartCount by one. Nothing else happens when it reaches
            // zero.
            pendingStartCount--;
            if (pendingStartCount == 0) {
            }
        }

        @Override
        public void onProgress(String fileLocalPath, int progress) {
        }

        /**
         * A missing file counts as a failure and toasts an error at once. No summary message is
         * produced from this path.
         */
        @Override
        public void onFileNotFound(String url) {
            remainingDownloads--;
            failedDownloadCount--;
            CustomToast.show(SelectPictureActivity.this, R.string.modify_photo_album_download_err,
                    R.drawable.filemusic_ic_downloadfailed);
            TvLogger.d("文件没有找到");
            hideLoadingView();
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onError(String fileLocalPath, Throwable throwable) {
            // failedDownloadCount goes more negative with each failure. For example, 5 files with
            // 2 errors and 3 completions end with remaining 0 and failed −2, giving "2 failed, 3
            // succeeded".
            remainingDownloads--;
            failedDownloadCount--;
            if (!isFinishing()) {
                // When every file failed (−failed equals total) a single error toast is shown.
                // When files are finished with mixed results, the split message is shown and the
                // counters are zeroed.
                if ((remainingDownloads == 0) && (-failedDownloadCount == totalDownloadCount)) {
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_download_err,
                            Toast.LENGTH_LONG);
                    failedDownloadCount = 0;
                } else if (remainingDownloads == 0) {
                    MessageHelper.showInfo(BootApplication.getInstance(),
                            String.format(getString(R.string.modify_photo_album_download_fail),
                                    "" + -failedDownloadCount)
                                    + "," + String.format(getString(R.string.modify_photo_album_download_successful),
                                    "" + (totalDownloadCount + failedDownloadCount))
                                    + ",放至本地HeJiaXiangCe/Picture",
                            Toast.LENGTH_SHORT);
                    failedDownloadCount = 0;
                    totalDownloadCount = 0;
                }
            }
            TvLogger.d("下载失败" + throwable);
            hideLoadingView();
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onCompleted(String fileLocalPath, String photoFilePath) {
            // The finished file is added to the system image gallery through MediaStore. Errors
            // from that are ignored so the counters still update.
            remainingDownloads--;
            try {
                android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), photoFilePath, "title", "description");
            } catch (Exception e) {
            }
            TvLogger.d("图片保持路径" + photoFilePath);
            if (!isFinishing()) {
                pendingDownloadCount--;
                // pendingDownloadCount only drops on completions, so it reaches 0 only when every
                // requested file succeeded, and then the all-succeeded toast is shown.
                if (pendingDownloadCount == 0) {
                    MessageHelper.showInfo(BootApplication.getInstance(),
                            String.format(getString(R.string.modify_photo_album_download_successful_all), "" + totalDownloadCount),
                            Toast.LENGTH_SHORT);
                }
                // If this completion is the last one and some files failed earlier, the
                // failed/succeeded split message is shown and the failure counter is reset.
                if ((remainingDownloads == 0) && (failedDownloadCount < 0)) {
                    MessageHelper.showInfo(BootApplication.getInstance(),
                            String.format(getString(R.string.modify_photo_album_download_fail),
                                    "" + -failedDownloadCount)
                                    + "," + String.format(getString(R.string.modify_photo_album_download_successful),
                                    "" + (totalDownloadCount + failedDownloadCount))
                                    +",放至本地HeJiaXiangCe/Picture",
                            Toast.LENGTH_SHORT);
                    failedDownloadCount = 0;
                }
            }
            // Broadcasts a media-scan request for the saved file so gallery apps can find it.
            SelectPictureActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.parse("file://" + photoFilePath)));

            // Logs the current success and failure counts after each completion, then hides the
            // loading view.
            TvLogger.d(String.format(getString(R.string.modify_photo_album_download_successful),
                    ""+(totalDownloadCount+failedDownloadCount)) + "," +
                    String.format(getString(R.string.modify_photo_album_download_fail),
                            ""+-failedDownloadCount));
            hideLoadingView();
        }
    }
}
