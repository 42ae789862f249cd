/*
 * Lets the user browse folders of a remote cloud store, page through either pictures or videos in
 * a four-column grid with section headers, pick items, and copy them into an album chosen on a
 * second screen. A pull-to-refresh or load-more asks the presenter for an index range of 50 items.
 * The presenter answers through the onQuery callbacks, which funnel into handleQueryResult on the
 * UI thread. Per-folder state is kept in infoMap, keyed by folder depth: path, shown tab, scroll
 * offsets and load-more flags per tab. The presenter caches fetched lists by path and type, so
 * switching tabs or going back can redraw without a request. Confirming hands the selection to
 * SelectAlbumApplyActivity through AlbumDetaiCache; an OK result starts copyContentsToCloud, whose
 * outcome arrives in the onCopyContent callbacks.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.HeCaiCloudCacheBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.HeCaiCloudInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.IdRspInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.ColorfulCloudGridAdapter;
import com.chinamobile.mcloudtv.phone.contract.HeCaiCloudContract;
import com.chinamobile.mcloudtv.phone.customview.MyInterceptTouchEventLayout;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.customview.UniversalRefreshHeadView;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.presenter.HeCaiCloudPresenter;
import com.chinamobile.mcloudtv.phone.util.ContentInfoCacheUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.SectionDecoration;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorfulCloudPicSelector extends PictureBaseActivity implements OnLoadMoreListener, OnRefreshListener,
        HeCaiCloudContract.view {
    private static final String TAG = "HeCaiCloudPicSelector";
    /**
     * Result code that, when returned for request 1102, makes onActivityResult only re-apply the
     * selection kept in AlbumDetaiCache, without starting a copy.
     */
    public static final int CODE_BACK = -22;

    /**
     * Size of the last reply passed to updateLoadMoreState; the next reply is compared with it to
     * decide whether load-more stays on. It is reset to 0 on refresh, on entering a folder and on
     * going back, so any non-empty first reply counts as a change.
     */
    private static int lastItemCount = 0;
    /**
     * Tab values stored as the type in HeCaiCloudInfoBean; they choose between queryPicture and
     * queryVideo.
     */
    public static final Integer CONTENT_TYPE_IMG = 0;
    public static final Integer CONTENT_TYPE_VIDEO = 1;
    // 记录当前加载的类型，默认为图片
    private static Integer currentContentType = CONTENT_TYPE_IMG;
    /**
     * Depth of the folder being shown, 0 at the root; it is the key into infoMap. toNextFolder
     * raises it and goBack lowers it. Being static, it outlives one activity instance, which is
     * why afterInitView sets it back to 0.
     */
    public static Integer content_level = 0;
    /**
     * Tab that was shown before the last switch; switchContentType only reloads the grid when the
     * new tab differs from it.
     */
    private static int previousContentType = 0;
    public static final String ALBUM = "album";
    public static final String ALBUM_ID = "album_id";
    public static final String HAS_UPLOADED = "HAS_UPLOADED";
    /**
     * Set in beforeInitView to the most recently created instance of this screen.
     */
    public static Activity instance = null;
    /**
     * Paging uses a 1-based inclusive range: the first page asks for 1..50, and updateReqNum moves
     * it to 51..100, then 101..150.
     */
    private static int pageSize = 50;
    private static int startIndex = 1;
    private static int endIndex = pageSize;

    private static final int NORMAL = 0;// 刷新状态
    private static final int LOAD_MORE = 1;// 加载更多 状态

    /**
     * Tells handleQueryResult and handleQueryFailure whether the pending reply belongs to a full
     * refresh (NORMAL) or to a load-more.
     */
    private static int loadType = NORMAL;

    public static final int REQ_CODE = 11100;

    /**
     * Draws section headers over the grid; it is given the same list as the adapter after each
     * load, and it is shared with sectionTouchLayout.
     */
    private SectionDecoration sectionDecoration;

    /**
     * Blocks a second load-more request while one is pending; it is cleared when that reply or its
     * failure arrives.
     */
    private boolean isLoadingMore;

    private Button btnSwitchToPic, btnSwitchToVideo;
    private TextView selectImgText, selectVideoText;
    private View selectedIndicator1, selectedIndicator2;
    private TextView previewSelectedText;
    private Button confirmButton;

    private ImageView closeButton, backButton;

    private LinearLayout imgEmptyLayout, videoEmptyLayout, errorLayout, retryLayout;

    private AlbumLoadingView loadingView;

    private MyInterceptTouchEventLayout interceptLayout;

    private IRecyclerView recyclerView;

    private UniversalLoadMoreFooterView loadMoreFooter;
    private UniversalRefreshHeadView refreshHeader;

    private ColorfulCloudGridAdapter gridAdapter;

    private HeCaiCloudPresenter presenter;

    private HeCaiCloudInfoBean currentInfo;

    private HeCaiCloudCacheBean cacheBean;

    /**
     * One bean per folder depth. Entering a folder overwrites the entry at the new depth, and
     * going back leaves the deeper entry in place until it is overwritten.
     */
    private Map<Integer, HeCaiCloudInfoBean> infoMap = new HashMap<>();

    private Map<Integer, List<ContentInfo>> selectedMap = new HashMap<>();

    /**
     * Read from the "frome_home" extra and forwarded unchanged to SelectAlbumApplyActivity.
     */
    private boolean fromHome;
    private AlbumInfo albumInfo;

    /**
     * Target album for the copy; onActivityResult replaces it with the photo ID returned by the
     * album chooser before copying.
     */
    private String albumId;
    private MyInterceptTouchEventLayout sectionTouchLayout;

    private float downX, downY;
    /**
     * Set to true as soon as a copy is started, and returned to the caller as the HAS_UPLOADED
     * extra.
     */
    private boolean uploaded = false;

    private ColorfulCloudGridAdapter.OnPhotoSelectChangedListener photoSelectListener = new ColorfulCloudGridAdapter.OnPhotoSelectChangedListener() {
        // A tap on a thumbnail opens the preview in single-item mode at the tapped adapter
        // position.
        @Override
        public void onPictureClick(ContentInfo media, int position) {
            // 预览图片
            openPreview(true, position);
        }

        @Override
        public void onChange(int size) {
            // The size passed here is the selection count, so the confirm label and the enabled
            // state follow every toggle.
            updateConfirmButton(size);
        }

        @Override
        public void onSelectVedio(List<ContentInfo> images) {
        }

        @Override
        public void onSectionChange(List<ContentInfo> images) {
        }

        // Pushes a new folder level: it bumps the depth, stores a fresh bean for folderName with
        // the current tab and zeroed scroll state, and clears the grid. The bean must be in
        // infoMap before the refresh runs, because onRefresh reads the path from
        // infoMap.get(content_level).
        @Override
        public void toNextFolder(String folderName) {
            content_level++;
            backButton.setVisibility(View.VISIBLE);
            currentInfo = new HeCaiCloudInfoBean(content_level, currentContentType, 0, 0, 0, 0, folderName);
            infoMap.put(content_level, currentInfo);
            previousContentType = currentContentType;
            lastItemCount = 0;
            recyclerView.setLoadMoreEnabled(true);
            gridAdapter.resetData();
            gridAdapter.notifyDataSetChanged();
            // Posted to the view's message queue, so the refresh starts only after this callback
            // has returned.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setStatus(0);
                    recyclerView.setRefreshing(true);
                }
            });
        }

        @Override
        public void onConformSelect() {
            goToSelectAlbum();
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_colorful_cloud_pic_selector;
    }

    @Override
    public void beforeInitView() {
        // The presenter must exist before initRecyclerView runs, because that method hands it to
        // the grid adapter.
        presenter = new HeCaiCloudPresenter(this, this);
        presenter.cleanCache();

        instance = this;
        albumId = getIntent().getStringExtra(ALBUM_ID);
        albumInfo = (AlbumInfo) getIntent().getSerializableExtra(ALBUM);
        fromHome = getIntent().getBooleanExtra("frome_home", false);
        // Starts with an empty list; the real list is set with setmList after each load.
        sectionDecoration = new SectionDecoration(this, new ArrayList<ContentInfo>());
        isLoadingMore = false;

    }

    @Override
    public void initView() {
        // Called before the views are built; the adapter later reads the inherited config field
        // and goToSelectAlbum reads mimeType.
        getPictureSelectionConfig();
        selectImgText = (TextView) findViewById(R.id.select_img);
        selectVideoText = (TextView) findViewById(R.id.select_video);
        selectedIndicator1 = (View) findViewById(R.id.selected_1);
        selectedIndicator2 = (View) findViewById(R.id.selected_2);

        closeButton = (ImageView) findViewById(R.id.close_hecaiyun);
        backButton = (ImageView) findViewById(R.id.hecaiyun_back_btn);
        previewSelectedText = (TextView) findViewById(R.id.btn_preview_selected);
        confirmButton = (Button) findViewById(R.id.btn_confirm_upload_hecaiyun);

        imgEmptyLayout = (LinearLayout) findViewById(R.id.img_empty_hecaiyun);
        videoEmptyLayout = (LinearLayout) findViewById(R.id.video_empty_hecaiyun);
        errorLayout = (LinearLayout) findViewById(R.id.err_data_hecaiyun);
        // The retry button sits inside the error layout, so it is looked up from there.
        retryLayout = (LinearLayout) errorLayout.findViewById(R.id.btn_refresh_hecaiyun);
        interceptLayout = (MyInterceptTouchEventLayout) findViewById(R.id.rl_intercepter);
        recyclerView = (IRecyclerView) findViewById(R.id.hecaiyun_picture_recycler);

        // Each empty view offers a jump to the other tab: the video-empty layout holds the
        // switch-to-pictures button, and the image-empty layout holds the switch-to-video button.
        btnSwitchToPic = (Button) videoEmptyLayout.findViewById(R.id.btn_2_pic);
        btnSwitchToVideo = (Button) imgEmptyLayout.findViewById(R.id.btn_2_video);

        // IRecyclerView supplies its own header and footer views; they are cast to the custom
        // types set up in the layout.
        loadMoreFooter = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        refreshHeader = (UniversalRefreshHeadView) recyclerView.getRefreshHeaderView();

        // Dividers in both directions with the same drawable give grid lines between cells.
        DividerItemDecoration horizontalDecoration = new DividerItemDecoration(ColorfulCloudPicSelector.this,
                DividerItemDecoration.HORIZONTAL);
        DividerItemDecoration verticalDecoration = new DividerItemDecoration(ColorfulCloudPicSelector.this,
                DividerItemDecoration.VERTICAL);
        horizontalDecoration.setDrawable(ContextCompat.getDrawable(ColorfulCloudPicSelector.this,
                R.drawable.custom_divider));
        verticalDecoration.setDrawable(ContextCompat.getDrawable(ColorfulCloudPicSelector.this,
                R.drawable.custom_divider));
        recyclerView.addItemDecoration(horizontalDecoration);
        recyclerView.addItemDecoration(verticalDecoration);
        recyclerView.addItemDecoration(sectionDecoration);

        loadingView = new AlbumLoadingView(this);
        // This is the same view as interceptLayout (same id); it gets the decoration here and the
        // adapter once initRecyclerView has created it.
        sectionTouchLayout = (MyInterceptTouchEventLayout) findViewById(R.id.rl_intercepter);
        sectionTouchLayout.setSectionDecoration(sectionDecoration);

        initRecyclerView();
        sectionTouchLayout.setAdapter(gridAdapter);
        adjustSystemBarHeight();
    }

    /**
     * On KitKat and later, shows the placeholder bar and sets its height to the system bar height,
     * so the content starts below the system bar; on older versions the layout's own setting is
     * kept.
     */
    private void adjustSystemBarHeight() {
        LinearLayout viewById = (LinearLayout) findViewById(R.id.layout_system_bar).findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            viewById.setVisibility(View.VISIBLE);
            int systemBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewById.getLayoutParams();
            params.height = systemBarHeight;
            viewById.setLayoutParams(params);
        }
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // Four columns. An item whose type is 1101 takes one cell; any other item spans the whole
        // row of four.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ((ContentInfo) gridAdapter.getImages().get(position)).getItemType() == 1101 ? 1 : 4;
            }
        });
        recyclerView.setLayoutManager(manager);
        gridAdapter = new ColorfulCloudGridAdapter(this, config, new ArrayList<ContentInfo>(), presenter);
        gridAdapter.setOnPhotoSelectChangedListener(photoSelectListener);
        recyclerView.setIAdapter(gridAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Saves the scroll position on every scroll state change, so each folder and tab can be
        // restored later.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    saveScrollPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Top offset in pixels and adapter position of the first visible child, as last saved.
     */
    private int offset, position;

    /**
     * Stores the first visible child's position and its top edge in the current level's image slot
     * or video slot. Example: position 8 scrolled 120px out of view gives offset -120 and position
     * 8, which scrollToPositionWithOffset(8, -120) later puts back exactly.
     */
    private void saveScrollPosition() {
        final GridLayoutManager layoutManager1 = (GridLayoutManager) recyclerView.getLayoutManager();
        View mTopView = layoutManager1.getChildAt(0);
        if (mTopView != null) {
            offset = mTopView.getTop();
            HeCaiCloudInfoBean bean = infoMap.get(content_level);
            position = layoutManager1.getPosition(mTopView);
            if (null != bean) {
                if (currentContentType == CONTENT_TYPE_IMG) {
                    infoMap.get(content_level).setImgOffset(offset);
                    infoMap.get(content_level).setImgPosition(position);
                } else if (currentContentType == CONTENT_TYPE_VIDEO) {
                    infoMap.get(content_level).setVideoOffset(offset);
                    infoMap.get(content_level).setVideoPosition(position);
                }
            }
        }
    }

    /**
     * Picks the slot by the bean's own type, not by currentContentType, and falls back to position
     * 0, offset 0 when the level has no bean. It only scrolls when the adapter holds at least pos
     * items.
     */
    private void restoreScrollPosition() {
        int offset = 0;
        int pos = 0;
        HeCaiCloudInfoBean bean = infoMap.get(content_level);
        if (null != bean) {
            int type = bean.getType();

            if (CONTENT_TYPE_IMG == type) {
                offset = bean.getImgOffset();
                pos = bean.getImgPosition();
            } else if (CONTENT_TYPE_VIDEO == type) {
                offset = bean.getVideoOffset();
                pos = bean.getVideoPosition();
            }
        }

        if (gridAdapter.getItemCount() >= pos) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, offset);
        }
    }

    @Override
    public void afterInitView() {
        // These fields are static and would otherwise carry the last folder depth and tab over
        // from an earlier instance.
        content_level = 0;
        currentInfo = new HeCaiCloudInfoBean(content_level, CONTENT_TYPE_IMG, 0, 0, 0, 0, "");
        currentContentType = CONTENT_TYPE_IMG;
        previousContentType = CONTENT_TYPE_IMG;
        infoMap.put(content_level, currentInfo);
        // 进来默认刷新一次
        if (!NetworkUtil.checkNetwork(this)) {
            showErrorView(true);
        } else {
            recyclerView.setStatus(0);
            recyclerView.setRefreshing(true);
            loadMoreFooter.setVisibility(View.GONE);
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }
        sectionDecoration.setAdapter(gridAdapter);
        // Returning false leaves every touch unconsumed, so the RecyclerView still scrolls and
        // handles taps itself.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void bindListener() {
        // The activity itself is the listener for every button; onClickEvent routes the clicks by
        // view id.
        selectImgText.setOnClickListener(this);
        selectVideoText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        previewSelectedText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        retryLayout.setOnClickListener(this);

        btnSwitchToVideo.setOnClickListener(this);
        btnSwitchToPic.setOnClickListener(this);
    }

    /**
     * The type is written to the level's bean before switchContentType, because
     * restoreScrollPosition and the stale-reply check in handleQueryResult read the bean's type
     * rather than the static field.
     */
    private void switchToImage() {
        try {
            selectImgText.setTextColor(getResources().getColor(R.color.text_color_selected));
            selectedIndicator1.setVisibility(View.VISIBLE);
            selectVideoText.setTextColor(getResources().getColor(R.color.text_color_no_selected));
            selectedIndicator2.setVisibility(View.GONE);
            currentContentType = CONTENT_TYPE_IMG;
            infoMap.get(content_level).setType(CONTENT_TYPE_IMG);
            switchContentType(currentContentType);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void switchToVideo() {
        try {
            selectVideoText.setTextColor(getResources().getColor(R.color.text_color_selected));
            selectedIndicator2.setVisibility(View.VISIBLE);
            selectImgText.setTextColor(getResources().getColor(R.color.text_color_no_selected));
            selectedIndicator1.setVisibility(View.GONE);
            currentContentType = CONTENT_TYPE_VIDEO;
            infoMap.get(content_level).setType(CONTENT_TYPE_VIDEO);
            switchContentType(currentContentType);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // The tab labels and the empty-view buttons share the same two switch methods.
            case R.id.select_img:
                // 图片
                switchToImage();
                break;
            case R.id.select_video:
                // 视频
                switchToVideo();
                break;
            case R.id.btn_2_pic:
                switchToImage();
                break;
            case R.id.btn_2_video:
                switchToVideo();
                break;
            case R.id.close_hecaiyun:
                confirmCloseDialog();
                break;
            case R.id.hecaiyun_back_btn:
                goBack();
                break;
            case R.id.btn_preview_selected:
                // 预览选中
                openPreview(false, 0);
                break;
            case R.id.btn_confirm_upload_hecaiyun:
                goToSelectAlbum();
                break;
            // Hides the error view before refreshing, so a failure inside onRefresh can show it
            // again.
            case R.id.btn_refresh_hecaiyun:
                showErrorView(false);
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps each selected item in a LocalMedia that carries the thumbnail URL as its path and the
     * original ContentInfo. Items with content type 3 are marked "video" and take their duration
     * from the "duration" ext entry when present; all others are marked "picture". The list goes
     * into the AlbumDetaiCache singleton, and handleSelectedFromCache reads it back when the
     * chooser returns on request 1102.
     */
    private void goToSelectAlbum() {
        List<ContentInfo> images = gridAdapter.getAllSelectedContents();
        List<LocalMedia> selectedMediaList = new ArrayList<>();
        for (ContentInfo media : images) {
            LocalMedia localMedia = new LocalMedia("", 0, 0, 0, "", 0, 0);
            localMedia.setPath(media.getThumbnailURL());
            if (media.getContentType().intValue() == 3) {
                localMedia.setPictureType("video");
                localMedia.setContentInfo(media);
                if (media.getExtInfo() != null && !StringUtil.isEmpty(media.getExtInfo().get("duration"))) {
                    localMedia.setDuration(Long.parseLong(media.getExtInfo().get("duration")));
                }
            } else {
                localMedia.setContentInfo(media);
                localMedia.setPictureType("picture");
            }
            selectedMediaList.add(localMedia);
        }

        AlbumDetaiCache.getInstance().setMediaList(selectedMediaList);

        Intent intent = new Intent();
        intent.setClass(this, SelectAlbumApplyActivity.class);
        intent.putExtra("mimeType", mimeType);
        intent.putExtra("frome_home", fromHome);
        intent.putExtra("frome_invite", false);
        intent.putExtra("frome_hecai_cloud", true);
        startActivityForResult(intent, 1102);
    }

    /**
     * Number of selected items whose suffix is outside the supported list, counted before the copy
     * request; onCopyContentMCSSuccess uses it to report a partial result.
     */
    private int failedCount = 0;

    /**
     * Sends every selected item, including unsupported ones, which only raise failedCount. The
     * target is the album path prefix plus albumId, and each source is the copy prefix plus
     * parentCatalogId, "/" and contentID. Example: 10 selected, 2 with an unsupported suffix gives
     * failedCount 2, and the success dialog reports 8 copied and 2 failed.
     */
    private void copyContentsToCloud() {
        loadingView.showLoading("正在复制数据...");
        failedCount = 0;
        uploaded = true;
        List<ContentInfo> contentInfos = gridAdapter.getAllSelectedContents();
        if (contentInfos == null || contentInfos.size() < 1) {
            return;
        }
        String targetId = Constant.ALBUM_PATH_DESTCATALOGID.concat(albumId);

        ArrayList<String> sourceId = new ArrayList<String>();
        for (int i = 0; i < contentInfos.size(); i++) {
            // 后缀不在支持列表中的文件计为复制失败
            if (! "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC".
                    toLowerCase().contains(contentInfos.get(i).getContentSuffix().toLowerCase())){
                failedCount ++;
            }
            String sPath = contentInfos.get(i).getParentCatalogId();
            String sId = contentInfos.get(i).getContentID();
            sourceId.add(Constant.COPY_CONT_TO_PHOTO_DIR.concat(sPath).concat("/").concat(sId));
        }

        presenter.copyContentsMCS(targetId, sourceId, albumInfo);
    }

    /**
     * With anything selected, asks before leaving: confirm finishes, and cancel just closes the
     * dialog. With nothing selected, it clears the presenter cache and finishes straight away. The
     * dialog is not cancelable, so one of the two buttons must be pressed.
     */
    private void confirmCloseDialog() {
        if (gridAdapter.getAllSelectedContents().size() > 0) {
            PhoneCustomDialog dialog = DialogUtil.createPhoneCustomDialog(this, "", getResources().getString(R.string.cancel_content_upload), R.string.comform_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finishWithResult();
                        }
                    }, R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            dialog.setCancelable(false);
            dialog.show();
        } else {
            presenter.cleanCache();
            finishWithResult();
        }

    }

    /**
     * Always reports RESULT_OK; the HAS_UPLOADED flag tells the caller whether a copy was started.
     */
    void finishWithResult() {
        setResult(RESULT_OK, new Intent().putExtra(HAS_UPLOADED, uploaded));
        finish();
    }

    /**
     * Does nothing when the tab did not change. Otherwise it clears the state views, sets
     * load-more from the level's flag for the new tab and empties the grid. It then shows the
     * presenter's cached list for this path and tab and restores its scroll position, or, with no
     * cache, starts a refresh. Example: on the image tab, tapping video reloads; tapping video
     * again finds 1 == 1 and does nothing.
     */
    private void switchContentType(Integer currentType) {
        if (previousContentType != currentType) {
            resetStateViews();

            // lastItemCount is reset only when this tab may still page further.
            if (canLoadMore()) {
                lastItemCount = 0;
                recyclerView.setLoadMoreEnabled(true);
            } else {
                recyclerView.setLoadMoreEnabled(false);
            }

            gridAdapter.resetData();
            gridAdapter.notifyDataSetChanged();

            // 优先从缓存读取
            String path = infoMap.get(content_level).getPath();
            List<ContentInfo> contentInfo = presenter.getCachedContentInfo(path, currentType);
            if (contentInfo != null && contentInfo.size() > 0) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(false);
                    }
                });
                gridAdapter.setData(contentInfo);
                restoreScrollPosition();
            } else {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setStatus(0);
                        recyclerView.setRefreshing(true);
                    }
                });
            }
        }
        // Updated in every case, so the next call compares against the tab now on screen.
        previousContentType = currentType;
    }

    private void cacheCurrentContent(int currentType) {
        String path = infoMap.get(content_level).getPath();
        HeCaiCloudCacheBean cacheBean = presenter.getCacheInfoByPath(path, currentType);
        presenter.cacheContentInfo(path, currentType, cacheBean.getStartIndex(), cacheBean.getEndIndex(), gridAdapter.getImages());
    }

    // 将所有状态视图置为不可见，重新显示
    private void resetStateViews() {
        // showErrorView(false) also makes the grid container visible again, which the empty views
        // hide.
        showErrorView(false);
        showImgEmptyView(false);
        showVideoEmptyView(false);
    }

    /**
     * Opens only when the presenter holds a cached list for the current path and tab. The
     * selection travels through the static ContentInfoCacheUtil.contentInfoList rather than the
     * intent, and the preview's result comes back through the same field.
     */
    private void openPreview(boolean clickSingleImg, int clickPosition) {
        String path = infoMap.get(content_level).getPath();
        int currentType = currentContentType;
        List<ContentInfo> cache = presenter.getCachedContentInfo(path, currentType);
        if (null != cache) {
            ArrayList<ContentInfo> selected = (ArrayList<ContentInfo>) gridAdapter.getAllSelectedContents();
            Intent intent = new Intent(ColorfulCloudPicSelector.this, HeCaiCloudPrevActivity.class);
            ContentInfoCacheUtil.contentInfoList = selected;
            intent.putExtra("photo_position", clickPosition);
            intent.putExtra("content_path", path);
            intent.putExtra("content_type", currentType);
            intent.putExtra("click_single_img", clickSingleImg);
            startActivityForResult(intent, HeCaiCloudPrevActivity.REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both preview result codes re-apply the list returned by the preview; the upload code
        // then goes straight on to the album chooser. Any other result code is ignored.
        if (requestCode == HeCaiCloudPrevActivity.REQUEST_CODE) {
            ArrayList<ContentInfo> result = (ArrayList<ContentInfo>) ContentInfoCacheUtil.contentInfoList;
            switch (resultCode) {
                case HeCaiCloudPrevActivity.RESULT_CODE_SELECT:
                    // 预览选中
                    applySelection(result);
                    break;
                case HeCaiCloudPrevActivity.RESULT_CODE_UPLOAD:
                    // 直接上传
                    applySelection(result);
                    goToSelectAlbum();
                    break;
            }
        } else if (requestCode == 1102) {
            switch (resultCode) {
                // copyContentsToCloud reads the selection from the adapter, so the adapter is
                // first rebuilt from the list left in AlbumDetaiCache, and albumId is switched to
                // the chosen album.
                case RESULT_OK:
                    // 处理返回信息
                    CloudPhoto cloudPhoto = (CloudPhoto) data.getSerializableExtra("cloud_album_info");
                    albumId = cloudPhoto.getPhotoID();
                    handleSelectedFromCache();
                    copyContentsToCloud();
                    break;
                case CODE_BACK:
                    // 恢复之前的选中信息
                    handleSelectedFromCache();
                    break;
            }
        }
    }

    /**
     * Turns the LocalMedia list back into ContentInfo items and re-marks them in the grid; an
     * empty cache list unmarks everything instead.
     */
    private void handleSelectedFromCache() {
        List<LocalMedia> cacheList = AlbumDetaiCache.getInstance().getMediaList();
        ArrayList<ContentInfo> selected = new ArrayList<>();
        if (!cacheList.isEmpty()) {
            for (LocalMedia media : cacheList) {
                selected.add(media.getContentInfo());
            }
            applySelection(selected);
        } else {
            // 清空选中图片
            selected.clear();
            applyEmptySelection(selected);
        }
    }

    /**
     * Walks the selectable items, those of type 1101, and marks each one selected only when its
     * contentID matches an entry in the list. The inner loop stops at the first match, after
     * calling selectItem with false for each non-matching entry it passed, so the last call for an
     * item is true exactly when its ID is in the list.
     */
    private void applySelection(ArrayList<ContentInfo> selected) {
        for (int i = 0; i < gridAdapter.getImages().size(); i++) {
            if (1101 == ((ContentInfo) gridAdapter.getImages().get(i)).getItemType()) {
                if (selected.size() != 0) {
                    for (int j = 0; j < selected.size(); j++) {
                        if (selected.get(j).getContentID().equals(((ContentInfo) gridAdapter.getImages().get(i)).getContentID())) {

                            presenter.selectItem(gridAdapter.getImages(), i, true, infoMap.get(content_level).getPath());
                            break;
                        } else {
                            presenter.selectItem(gridAdapter.getImages(), i, false, infoMap.get(content_level).getPath());
                        }
                    }
                } else {
                    presenter.selectItem(gridAdapter.getImages(), i, false, infoMap.get(content_level).getPath());
                }
            }
        }
        gridAdapter.notifyDataSetChanged();

        if (selected.size() > 0) {
            confirmButton.setEnabled(true);
            previewSelectedText.setEnabled(true);
            previewSelectedText.setTextColor(getResources().getColor(R.color.text_color_click));
        } else {
            confirmButton.setEnabled(false);
            previewSelectedText.setEnabled(false);
            previewSelectedText.setTextColor(getResources().getColor(R.color.text_color_no_click));
        }
        // The count shown is the size of the list passed in, not the number of items matched in
        // the grid. Example: 3 items in the list with 2 of them in this folder still gives a label
        // ending in "(3)".
        confirmButton.setText(getResources().getString(R.string.confirm_hecaiyun) + "(" + selected.size() + ")");
    }

    /**
     * Unmarks every selectable item. The only caller passes an empty list, so the buttons end up
     * disabled with a label ending in "(0)".
     */
    private void applyEmptySelection(ArrayList<ContentInfo> selected) {
        for (int i = 0; i < gridAdapter.getImages().size(); i++) {
            if (1101 == ((ContentInfo) gridAdapter.getImages().get(i)).getItemType()) {
                presenter.selectItem(gridAdapter.getImages(), i, false, infoMap.get(content_level).getPath());
            }
        }
        gridAdapter.notifyDataSetChanged();

        if (selected.size() > 0) {
            confirmButton.setEnabled(true);
            previewSelectedText.setEnabled(true);
            previewSelectedText.setTextColor(getResources().getColor(R.color.text_color_click));
        } else {
            confirmButton.setEnabled(false);
            previewSelectedText.setEnabled(false);
            previewSelectedText.setTextColor(getResources().getColor(R.color.text_color_no_click));
        }
        confirmButton.setText(getResources().getString(R.string.confirm_hecaiyun) + "(" + selected.size() + ")");
    }


    /**
     * A count of 0 or less disables confirm and preview and shows "(0)"; any positive count
     * enables both and shows that count.
     */
    private void updateConfirmButton(int size) {
        if (size > 0) {
            confirmButton.setEnabled(true);
            previewSelectedText.setEnabled(true);
            previewSelectedText.setTextColor(getResources().getColor(R.color.text_color_click));
            confirmButton.setText(getResources().getString(R.string.confirm_hecaiyun) + "(" + size + ")");
        } else {
            confirmButton.setEnabled(false);
            previewSelectedText.setEnabled(false);
            previewSelectedText.setTextColor(getResources().getColor(R.color.text_color_no_click));
            confirmButton.setText(getResources().getString(R.string.confirm_hecaiyun) + "(0)");
        }
    }

    public Integer getCurrentType() {
        return currentContentType;
    }

    public Integer getCurrentLevel() {
        return content_level;
    }

    /**
     * Reloads the first page of the current folder and tab. Without a network it shows a toast,
     * stops the spinner, shows the error view and returns. Otherwise it resets the range to 1..50
     * and drops the cached list for this path and tab so the reply starts it anew. It then
     * refreshes the confirm label from the presenter's selection count.
     */
    @Override
    public void onRefresh() {
        lastItemCount = 0;
        loadMoreFooter.setVisibility(View.GONE);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        if (!NetworkUtil.checkNetwork(this)) {
            MessageHelper.showInfo(this, getResources().getString(R.string.music_network_erro), Toast.LENGTH_LONG);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(false);
                }
            });
            showErrorView(true);
            return;
        } else {
            loadType = NORMAL;
            // 重置缓存的数据查询索引
            resetPageRange();
            // 加载之前先清除当前目录该类型的缓存
            int cacheType = currentContentType;
            String path = infoMap.get(content_level).getPath();
            presenter.deleteCacheByPathAndType(path, cacheType);
            gridAdapter.setCatalogPath(path);
            if (!infoMap.containsKey(content_level)) {
                presenter.clearCurrentSelect(path);
            }
            int selectedCount = presenter.getSelectedItemCount();
            updateConfirmButton(selectedCount);
            if (CONTENT_TYPE_IMG.intValue() == cacheType) {
                presenter.queryPicture(path, startIndex, endIndex);
            } else {
                presenter.queryVideo(path, startIndex, endIndex);
            }
        }
    }

    /**
     * Ignored while an earlier load-more is pending. The cached bean holds the range of the last
     * fetched page, and updateReqNum advances it by one page. Example: cache range 1..50 becomes a
     * request for 51..100. With no cache entry no request is sent.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.checkNetwork(this)) {
            MessageHelper.showInfo(this, getResources().getString(R.string.music_network_erro), Toast.LENGTH_LONG);
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else if (!isLoadingMore) {
            isLoadingMore = true;
            loadType = LOAD_MORE;
            String path = infoMap.get(content_level).getPath();
            int cacheType = currentContentType;
            Log.i(TAG, "TYPE :  " + cacheType);

            cacheBean = presenter.getCacheInfoByPath(path, cacheType);
            if (null != cacheBean) {
                startIndex = cacheBean.getStartIndex();
                endIndex = cacheBean.getEndIndex();
                updateReqNum();
                if (CONTENT_TYPE_IMG == currentContentType) {
                    presenter.queryPicture(path, startIndex, endIndex);
                } else {
                    presenter.queryVideo(path, startIndex, endIndex);
                }
                loadMoreFooter.setVisibility(View.VISIBLE);
                loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            }
        }
    }

    /**
     * 当前级别是否允许加载更多
     */
    private boolean canLoadMore() {
        // No bean for this depth means no paging.
        if (null == infoMap.get(content_level)) {
            return false;
        }

        if (CONTENT_TYPE_IMG == currentContentType) {
            return infoMap.get(content_level).canLoadMorePic();
        } else {
            return infoMap.get(content_level).canLoadMoreVideo();
        }
    }

    // 每次拉取列表图片数据重置查询范围
    private void resetPageRange() {
        // The first page is always 1..pageSize.
        startIndex = 1;
        endIndex = pageSize;
    }

    // 更新查询参数
    public void updateReqNum() {
        // Example with pageSize 50: 51..100 becomes 101..150.
        startIndex = endIndex + 1;
        endIndex += pageSize;
    }

    @Override
    public void onQueryPictureSuccess(String catalogPath, List<ContentInfo> result) {
        // The type is passed along so that handleQueryResult can drop replies that belong to the
        // other tab.
        handleQueryResult(CONTENT_TYPE_IMG, catalogPath, result);
    }

    @Override
    public void onQueryPictureFail(String errMsg) {
        // A "networkFail" reply always shows the full error view and clears the loading state.
        // Other failures go to handleQueryFailure, which treats refresh and load-more differently.
        if ("networkFail".equals(errMsg)) {
            showErrorView(true);
            isLoadingMore = false;
            recyclerView.setRefreshing(false);
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            handleQueryFailure();
        }
    }

    @Override
    public void onQueryVideoSuccess(String catalogPath, List<ContentInfo> result) {
        handleQueryResult(CONTENT_TYPE_VIDEO, catalogPath, result);
    }

    @Override
    public void onQueryVideoFail(String errMsg) {
        if ("networkFail".equals(errMsg)) {
            showErrorView(true);
            isLoadingMore = false;
            recyclerView.setRefreshing(false);
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            handleQueryFailure();
        }
    }

    /**
     * Runs on the UI thread because the presenter callbacks may arrive on another thread. A reply
     * whose path differs from the current level's path, or whose type differs from the level's
     * tab, is dropped and only stops the spinner. Example: a picture reply arriving after the user
     * switched to video finds type 0 against 1 and is discarded. An empty path skips this check.
     */
    private synchronized void handleQueryResult(final int type, final String path, final List<ContentInfo> contents) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String currentPath = infoMap.get(content_level).getPath();
                int currentLevelType = infoMap.get(content_level).getType();
                if (!TextUtils.isEmpty(path) && (!path.equals(currentPath) || currentLevelType != type)) {
                    // 请求结果返回时，已切换目录，丢弃震结果
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setRefreshing(false);
                        }
                    });

                    return;
                }
                // A refresh shows the tab's empty view only when both the grid and the reply are
                // empty; otherwise the reply replaces the grid and the saved scroll position is
                // applied.
                if (loadType == NORMAL) {
                    if (0 == gridAdapter.getImages().size() && (contents.size() == 0 || contents == null)) {
                        int currentType = ColorfulCloudPicSelector.currentContentType;
                        if (currentType == CONTENT_TYPE_IMG.intValue()) {
                            showImgEmptyView(true);
                        } else if (currentType == CONTENT_TYPE_VIDEO.intValue()) {
                            showVideoEmptyView(true);
                        }
                    } else {
                        resetStateViews();
                        interceptLayout.setVisibility(View.VISIBLE);
                        gridAdapter.setData(contents);
                        gridAdapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setRefreshing(false);
                        }
                    });

                    // 50 equals pageSize: a shorter first page means there is nothing more to
                    // fetch for this tab, so the level's flag and load-more are turned off.
                    if (contents.size() < 50) {
                        if (currentContentType == CONTENT_TYPE_IMG) {
                            infoMap.get(content_level).setLoadMorePic(false);
                        } else {
                            infoMap.get(content_level).setLoadMoreVideo(false);
                        }
                        loadMoreFooter.setVisibility(View.GONE);
                        recyclerView.setLoadMoreEnabled(false);
                    }
                } else if (LOAD_MORE == loadType) {
                    isLoadingMore = false;
                    loadMoreFooter.setVisibility(View.GONE);
                    gridAdapter.setData(contents);
                }
                updateLoadMoreState(contents);
                // The decoration gets the same list as the adapter so that its headers line up
                // with the grid rows.
                sectionDecoration.setmList(contents);
            }
        });
    }

    /**
     * 更新是否可加载更多状态
     */
    private void updateLoadMoreState(List<ContentInfo> contents) {
        if (null != contents && contents.size() != lastItemCount) {
            recyclerView.setLoadMoreEnabled(true);
            if (currentContentType == CONTENT_TYPE_IMG) {
                infoMap.get(content_level).setLoadMorePic(true);
            } else {
                infoMap.get(content_level).setLoadMoreVideo(true);
            }
        } else {
            if (currentContentType == CONTENT_TYPE_IMG) {
                infoMap.get(content_level).setLoadMorePic(false);
            } else {
                infoMap.get(content_level).setLoadMoreVideo(false);
            }
            recyclerView.setLoadMoreEnabled(false);
        }
        lastItemCount = contents.size();
    }

    /**
     * On a failed refresh, an empty grid gets the error view, while a filled grid keeps its items
     * and only shows a toast. A failed load-more clears the pending flag, shows a toast and hides
     * the footer.
     */
    private void handleQueryFailure() {
        if (loadType == NORMAL) {
            if (0 == gridAdapter.getImages().size() || null == gridAdapter.getImages()) {
                showErrorView(true);
            } else if (gridAdapter.getImages().size() > 0) {
                MessageHelper.showInfo(this,
                        getResources().getString(R.string.create_photo_album_network_please_check_setting), Toast.LENGTH_LONG);
            }
            recyclerView.setRefreshing(false);
        } else if (LOAD_MORE == loadType) {
            isLoadingMore = false;
            MessageHelper.showInfo(this, R.string.fail_and_retry, Toast.LENGTH_LONG);
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no unsupported items, one button clears the selection and stays, and the other also
     * clears the cache and finishes. Otherwise the title puts the copied count in place of M and
     * the failed count in place of X. Example: 10 selected with 3 failed gives 7 and 3.
     * String.replace swaps every M and X character in the resource text.
     */
    @Override
    public void onCopyContentMCSSuccess() {
        loadingView.hideLoading();
        Dialog dialog;
        if (failedCount == 0) {
            dialog = DialogUtil.createCaiYunCopyOkDialog(this, null,
                    getResources().getString(R.string.hecaiyun_dialog_upload_suc),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            gridAdapter.clearSelect();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            gridAdapter.clearSelect();
                            presenter.cleanCache();
                            finishWithResult();
                        }
                    });
        } else {
            dialog = DialogUtil.createCaiYunCopySomeFailDialog(this,
                    getResources().getString(R.string.hecaiyun_copy_not_support_title)
                            .replace("M", (gridAdapter.getAllSelectedContents().size() - failedCount) + "")
                            .replace("X", failedCount + ""),
                    getResources().getString(R.string.hecaiyun_copy_fail_des).replace("X", failedCount + ""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            gridAdapter.clearSelect();
                        }
                    });

            dialog.show();
        }

        // Not cancelable, so the user has to press one of the dialog's buttons.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Opens CreateFanilyCloudLimitDialog as an activity, passing its title and text as extras.
     */
    private void showLimitDialog() {
        Intent intent = new Intent(this, CreateFanilyCloudLimitDialog.class);
        intent.putExtra("title", getString(R.string.authority_tips_text2));
        intent.putExtra("content1", getString(R.string.authority_tips_text3));
        startActivity(intent);
    }

    @Override
    public void onCopyContentSomeFail(List<IdRspInfo> idRspInfos, String code) {
        loadingView.hideLoading();
        TvLogger.e(TAG, idRspInfos.size()+"");
        // The specific server code checked here gets the limit screen instead of the generic
        // partial-failure dialog.
        if ("1809010017".equals(code)) {
            showLimitDialog();
        } else {
            Dialog dialog = DialogUtil.createCaiYunCopySomeFailDialog(this, getResources().getString(R.string.hecaiyun_copy_fail),
                    getResources().getString(R.string.hecaiyun_copy_fail_des),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            gridAdapter.clearSelect();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void onCopyContentAllFail(String message, String specialCode) {
        loadingView.hideLoading();
        if ("1809010017".equals(specialCode)) {
            showLimitDialog();
        } else if ("networkfail".equals(message)) {
            Dialog dialog = DialogUtil.createCaiYunNetworkFailDialog(this,
                    getResources().getString(R.string.hecaiyun_dialog_some_upload_err)
                            .replace("X", gridAdapter.getAllSelectedContents().size() + ""),
                    getResources().getString(R.string.hecaiyun_dialog_no_net),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            copyContentsToCloud();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            gridAdapter.clearSelect();
                        }
                    });
            dialog.show();
        } else {
            MessageHelper.showInfo(this, message, Toast.LENGTH_LONG);
        }
    }

    public Map<Integer, List<ContentInfo>> getSelectedMap() {
        // Recreated lazily when setSelectedMap was given null, so callers never get null back.
        if (selectedMap == null) {
            selectedMap = new HashMap<>();
        }
        return selectedMap;
    }

    public void setSelectedMap(Map<Integer, List<ContentInfo>> selectedMap) {
        this.selectedMap = selectedMap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key climbs one folder level instead of finishing at once; returning true
        // consumes the key.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * At the root it behaves like the close button. Deeper, it drops the cache for the folder
     * being left, moves up one level, points the adapter at the parent path and redraws the parent
     * from cache. Example: from level 2, it deletes that folder's cache, shows level 1, and hides
     * the back button only on reaching 0.
     */
    private void goBack() {
        if (infoMap.get(content_level) != null) {
            if (content_level == 0) {
                confirmCloseDialog();
            } else {
                if (infoMap.get(content_level) != null) {
                    presenter.deleteCacheByPath(infoMap.get(content_level).getPath());
                }
                previousContentType = currentContentType;
                content_level--;
                HeCaiCloudInfoBean bean = infoMap.get(content_level);
                if (null != bean) {
                    String path = bean.getPath();
                    gridAdapter.setCatalogPath(path);
                }
                lastItemCount = 0;
                reloadFromCache();
                if (content_level == 0) {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Shares the reload steps of switchContentType but also updates the section list. With no
     * cached list it starts a refresh instead; exceptions are only printed.
     */
    private void reloadFromCache() {
        resetStateViews();

        if (canLoadMore()) {
            recyclerView.setLoadMoreEnabled(true);
        } else {
            recyclerView.setLoadMoreEnabled(false);
        }

        gridAdapter.resetData();
        gridAdapter.notifyDataSetChanged();

        String path = null;
        try {
            if (null != infoMap.get(content_level)) {
                path = infoMap.get(content_level).getPath();
            }
            // 优先从缓存读取
            List<ContentInfo> contentInfo = presenter.getCachedContentInfo(path, currentContentType);
            if (contentInfo == null || contentInfo.size() < 1) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setStatus(0);
                        recyclerView.setRefreshing(true);
                    }
                });
            } else {
                gridAdapter.setData(contentInfo);
                sectionDecoration.setmList(contentInfo);
                restoreScrollPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the grid container's layout space while the error view covers it; showing
     * the error also hides both empty views.
     */
    private void showErrorView(boolean show) {
        if (show) {
            errorLayout.setVisibility(View.VISIBLE);
            interceptLayout.setVisibility(View.INVISIBLE);

            imgEmptyLayout.setVisibility(View.GONE);
            videoEmptyLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            interceptLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Notifies the adapter first so the emptied grid is redrawn, then shows only the image-empty
     * view. Hiding it touches no other view.
     */
    private void showImgEmptyView(boolean show) {
        if (show) {
            gridAdapter.notifyDataSetChanged();
            imgEmptyLayout.setVisibility(View.VISIBLE);
            videoEmptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);

            interceptLayout.setVisibility(View.INVISIBLE);
        } else {
            imgEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showImgEmptyView with the roles of the two empty views swapped.
     */
    private void showVideoEmptyView(boolean show) {
        if (show) {
            gridAdapter.notifyDataSetChanged();
            videoEmptyLayout.setVisibility(View.VISIBLE);
            imgEmptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);

            interceptLayout.setVisibility(View.INVISIBLE);
        } else {
            videoEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only receives touches that no child view consumed. On release, a move that is wider than it
     * is tall is consumed. Example: down at (100,200) and up at (180,220) gives |80| > |20|, so
     * the method returns true. Taps and vertical moves go to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                float detX = x - downX;
                float detY = y - downY;

                if (Math.abs(detX) > Math.abs(detY)) {

                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
