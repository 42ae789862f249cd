/*
 * Lets the user pick photos from recent uploads for a chosen movie template, up to the template's
 * image limit, then downloads the picked pictures and opens CreateMovieActivity. The presenter
 * fetches pages of recent content. getRecentUploadSuccess stores each page in AlbumDetaiCache, and
 * the adapter shows it as date groups in a four-column sectioned grid. Checkbox, select-all and
 * refresh callbacks all update the shared selectedContentIds list, and updateSelectCount turns
 * that count into the confirm button's label and enabled state. The call order matters:
 * beforeInitView sets mMaxSize and the cached lists, initView builds the adapter from them, and
 * afterInitView fetches selectedContentIds, which every selection handler then uses.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.BaseHandler;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.CountSectionAdapter;
import com.chinamobile.mcloudtv.phone.adapter.SelectCoverAdapter;
import com.chinamobile.mcloudtv.phone.adapter.TemplateCountSectionAdapter;
import com.chinamobile.mcloudtv.phone.adapter.viewholders.SectionedSpanSizeLookup;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.PhoneAlbumDeleteCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.customview.UniversalRefreshHeadView;
import com.chinamobile.mcloudtv.phone.presenter.SelectTemplatePicturePresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.view.CustomizeStateLayout;
import com.chinamobile.mcloudtv.phone.view.SelectTemplatePictureView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.DownloadPicListener;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as every adapter listener, so all selection changes, from
 * single checkboxes, group select-all or the floating header, pass through this activity's state.
 */
public class TemplateSelectPictureActivity extends BasePhoneActivity implements OnLoadMoreListener, OnRefreshListener,
        SelectCoverAdapter.OnItemClickListener, TemplateCountSectionAdapter.OnAllSelectClickListener,
        TemplateCountSectionAdapter.OnItemCheckboxListener, TemplateCountSectionAdapter.OnItemClickListener, SelectTemplatePictureView {

    private static final String TAG = "SelectPictureActivity";

    /**
     * Intent key for a serializable list of TemplateModel; the whole list is passed on to
     * CreateMovieActivity as "movie_list".
     */
    public static final String CHOOSE_TEMPLATE = "choose_template";

    /**
     * Intent key for the index of the chosen template in that list; it defaults to 0 and is also
     * forwarded as "movie_position".
     */
    public static final String CHOOSE_TEMPLATE_POSITION = "choose_template_position";

    private PhoneAlbumDeleteCustomDialog deleteDialog;
    private SelectTemplatePicturePresenter presenter;
    /**
     * Date-grouped items read from AlbumDetaiCache; the same list is handed to the adapter and
     * flattened into contentInfoList.
     */
    private ArrayList<AlbumDetailItem> mPhotoImages = null;
    private String selectTitle; // 选择的照片名称
    private ArrayList<String> pictureIdList;
    private boolean isLoading = false;
    private boolean canLoadMore = true;

    /**
     * A value of 1 marks the initial state; onScrolled then takes the first group as the header
     * group on a zero-distance scroll.
     */
    private int pageStatus = 1;
    private RelativeLayout templateSelectLayout;
    private IRecyclerView recyclerView;
    private UniversalLoadMoreFooterView loadMoreFooter;
    private UniversalRefreshHeadView refreshHeader;
    private TemplateCountSectionAdapter sectionAdapter;
    private GridLayoutManager gridLayoutManager;
    private TextView selectAllText;
    RelativeLayout headerLayout;
    private CustomizeStateLayout mCustomizeStateLayout;
    private TopTitleBar titleBar;
    /**
     * Object id of the last item on the latest page, used as the cursor for onLoadMore. onRefresh
     * resets it to -1.
     */
    private long lastObjectId;
    private RelativeLayout refreshButtonLayout;
    private TextView refreshButtonText;
    private AlbumInfo albumInfo;
    private Handler mHandler;
    /**
     * Request code for the picture preview screen, handled in onActivityResult.
     */
    public static final int CHECK_PICTURE = 100;
    /**
     * Used both as a Handler message that stops the refresh spinner and as an activity request
     * code that resets the selection.
     */
    public static final int START_ADD_CODE = 101;

    private int sort;
    private int count;

    private ArrayList<ContentInfo> contentInfoList; // 标识一组contents 如create模块中的本地或者远程contents
    private MovieBean.TemplateModel templateModel;
    /**
     * IDs of the picked contents in the order they were picked. Its size is checked against
     * mMaxSize everywhere, and its order sets the download order.
     */
    private ArrayList<String> selectedContentIds;
    private int defaultPageSize = 50;
    /**
     * Reset to defaultPageSize on every refresh; requests themselves are sized by pageSize.
     */
    private int currentPageSize = defaultPageSize;
    /**
     * Page counter: it is set to 1 on refresh and incremented on load more. It only decides
     * whether a response is treated as the first page, which clears the cache and resets
     * selection.
     */
    private int pageNo = 1;
    private AlbumLoadingView loadingView;


    @Override
    public int getContentLayout() {
        return R.layout.activity_template_select_picture;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void beforeInitView() {
        // Falls back to index 0 when no position extra was supplied.
        int position = getIntent().getIntExtra(CHOOSE_TEMPLATE_POSITION, 0);
        List<MovieBean.TemplateModel> _list = (List<MovieBean.TemplateModel>) getIntent().getSerializableExtra(CHOOSE_TEMPLATE);
        templateModel = _list.get(position);
        // The template's maximum image count becomes the selection cap; the adapter receives it in
        // initView, so it must be set first.
        mMaxSize = Integer.parseInt(templateModel.maxImagesNum);  //选中的最大数量

        // Only START_ADD_CODE is handled: it stops the pull-to-refresh spinner, which lets
        // getRecentUploadFailure end the spinner by sending a message.
        if (mHandler == null) {
            mHandler = new BaseHandler(this) {
                @Override
                protected void handleMessage(Object reference, Message msg) {
                    handleActivityMessage((TemplateSelectPictureActivity) reference, msg);
                }

                protected void handleActivityMessage(final TemplateSelectPictureActivity activity, Message msg) {
                    switch (msg.what) {
                        case START_ADD_CODE: {
                            recyclerView.setRefreshing(false);
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        }

        // Empties the cached selection before reading it back, so groups from an earlier visit are
        // not shown again.
        AlbumDetaiCache.getInstance().setSelectItems(new ArrayList<ContentInfo>(), sort);  //初始化清除缓存，以免多次进入多次显示
        presenter = new SelectTemplatePicturePresenter(this, this);
        sort = 5;
        mPhotoImages = AlbumDetaiCache.getInstance().getSelectItems();
        // 合并各分组的内容
        contentInfoList = AlbumDetaiCache.getInstance().getContentInfoArrayList();
        if (mPhotoImages != null && mPhotoImages.size() > 0) {
            for (AlbumDetailItem albumDetailItem : mPhotoImages) {
                for (ContentInfo content : albumDetailItem.getContents()) {
                    contentInfoList.add(content);
                }
            }
        }

    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            // The confirm button only starts the download path; network and permission checks
            // happen inside startDownloadIfAllowed.
            case R.id.refresh_data_button:
                //还要判断网络问题：
                startDownloadIfAllowed();
                break;
            default:
                break;
        }

    }

    @Override
    public void initView() {
        loadingView = new AlbumLoadingView(this);
        //模板页面的初始化
        refreshButtonLayout = (RelativeLayout) findViewById(R.id.refresh_data_button);
        refreshButtonText = (TextView) findViewById(R.id.tv_state_refresh_btn_text);
        templateSelectLayout = ((RelativeLayout) findViewById(R.id.template_rl_select_pic));
        recyclerView = ((IRecyclerView) findViewById(R.id.act_selete_picture_recycleview));
        headerLayout = ((RelativeLayout) findViewById(R.id.header_one));
        titleBar = ((TopTitleBar) findViewById(R.id.album_detail_title_bar));
        selectAllText = (TextView) findViewById(R.id.item_select_all);
        headerLayout.setOnClickListener(this);
        mCustomizeStateLayout = ((CustomizeStateLayout) findViewById(R.id.state_layout));
        mCustomizeStateLayout.gone();
        // The state layout's retry button reloads from page one through onRefresh.
        mCustomizeStateLayout.setOnRefreshButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        loadMoreFooter = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        refreshHeader = (UniversalRefreshHeadView) recyclerView.getRefreshHeaderView();
        // The adapter shares mPhotoImages and mMaxSize, so later changes to the cached groups show
        // up after notifyDataSetChanged.
        sectionAdapter = new TemplateCountSectionAdapter(this, mPhotoImages, mMaxSize);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        DividerItemDecoration divider1 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        divider1.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.addItemDecoration(divider1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Four columns, with SectionedSpanSizeLookup deciding span sizes so group headers can take
        // a row of their own.
        gridLayoutManager = new GridLayoutManager(this, 4);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(sectionAdapter, gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setIAdapter(sectionAdapter);
        recyclerView.setHasFixedSize(true);
        // The scroll listener keeps the floating header and the select-all tag in step with the
        // group at the top.
        recyclerView.addOnScrollListener(onScrollListener);
        sectionAdapter.notifyDataSetChanged();
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void afterInitView() {

        // Fetched from the cache here, before any handler can run; updateSelectCount and the
        // select-all logic read it.
        selectedContentIds = AlbumDetaiCache.getInstance().getSelectPicture();
        // Starts at zero, which disables the confirm button and shows "0" against the limit.
        updateSelectCount(0);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);

        refreshButtonLayout.setVisibility(View.VISIBLE);
        refreshButtonLayout.setOnClickListener(this);
        titleBar.setCenterTitle("选择照片");
        // Shows the refresh indicator when the screen opens.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void bindListener() {

        sectionAdapter.setOnItemClickLisener(this);
        sectionAdapter.setOnItemCheckboxClickLisener(this);
        sectionAdapter.setAllSelectClickListener(this);
        /*
         * 点击内容区全选按钮
         * */
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second child of headerLayout is the select-all label; its text tells whether
                // the next tap selects or deselects.
                TextView tv = (TextView) headerLayout.getChildAt(1);
                // Selecting is blocked once the limit is reached, but deselecting ("取消全选") is
                // always allowed. Example: with limit 9 and 9 picked, tapping "全选" does nothing.
                if (selectedContentIds.size() < mMaxSize || tv.getText().toString().equals("取消全选")) {
                    toggleSelectAll(v);
                }
            }
        });
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private int popupOffset;

    //切换全选状态
    private void toggleSelectAll(View v) {
        // The tag holds a group index written by onScrolled. A negative value is clamped to 0
        // before onAllSelectClick uses it.
        int tag = (int) v.getTag();// 来自 onScrolled 时更新
        TextView textView = (TextView) headerLayout.getChildAt(1);
        // Only the label flips here; the real selection change and count update happen in
        // onAllSelectClick.
        if ("全选".equals(textView.getText().toString())) {
            textView.setText("取消全选");
        } else {
            textView.setText("全选");
        }
        onAllSelectClick(tag < 0 ? 0 : tag);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 网络流量 下载确认
     */

    private DialogInterface.OnClickListener downloadConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Confirming stores a flag, so later downloads in the metered case skip this dialog.
            SharedPrefManager.putBoolean("download_setting_flag", true);
            // checkStoragePermission returns false only when both storage permissions are already
            // granted; otherwise it asks for them, and onRequestPermissionsResult resumes the
            // download.
            if (!checkStoragePermission(READ_EXTERNAL_STORAG_CODE)) {
                downloadAndCreateMovie();
            }

        }
    };

    private void startDownloadIfAllowed() {
        // State 0 is the mobile-data case noted below. There the user must confirm once, and any
        // other state goes straight to the permission check.
        if (NetworkUtils.getNetWorkState(this) == 0) {
            //流量情况下找到配置
            if (!SharedPrefManager.getBoolean("download_setting_flag", false)) {
                DialogUtil.createPhoneCustomDialog(this, getResources().getString(R.string.cozy_note),
                        getResources().getString(R.string.cozy_note_download_content), R.string.allow_download,
                        downloadConfirmListener, R.string.picture_cancel, cancelListener).show();
            } else {
                if (!checkStoragePermission(READ_EXTERNAL_STORAG_CODE)) {
                    downloadAndCreateMovie();
                }
            }
        } else {
            if (!checkStoragePermission(READ_EXTERNAL_STORAG_CODE)) {
                downloadAndCreateMovie();
            }
        }
    }


    private void downloadAndCreateMovie() {
        // The loading view stays up until one of the download callbacks hides it.
        loadingView.showLoading(getString(R.string.template_pic_downloading));
        final ArrayList<String> pictureUrls = new ArrayList<>();
        // Builds the URL list in selection order. An ID with no match resolves to an empty
        // ContentInfo through findContentById.
        for (int i = 0; i < selectedContentIds.size(); i++) {
            String bigthumbnailURL = findContentById(selectedContentIds.get(i)).getBigthumbnailURL();
            pictureUrls.add(bigthumbnailURL);
        }

        // Both callbacks hide the loading view. Success opens CreateMovieActivity with request
        // code 1001, which onActivityResult handles by passing RESULT_OK back and closing this
        // screen.
        FaMovieKit.downloadPic(pictureUrls, new DownloadPicListener() {
            @Override
            public void downloadComplete() {
                Log.i("和家相册", "图片下载完成");
                hideLoadingView();
                Intent intent = new Intent(TemplateSelectPictureActivity.this, CreateMovieActivity.class);
                intent.putStringArrayListExtra("picture_list", pictureUrls);
                intent.putExtra("template_model", templateModel);
                intent.putExtra("movie_list", getIntent().getSerializableExtra(CHOOSE_TEMPLATE));
                intent.putExtra("movie_position", getIntent().getIntExtra(CHOOSE_TEMPLATE_POSITION, 0));
                startActivityForResult(intent, 1001);
            }

            @Override
            public void downloadFail() {
                Log.i("和家相册", "图片下载失败");
                hideLoadingView();
                // The failure toast is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageHelper.showInfo(TemplateSelectPictureActivity.this, getResources().getString(R.string.modify_photo_album_download_simple), Toast.LENGTH_LONG);
                    }
                });

            }
        });

    }

    /**
     * Linear search over every group's contents by ID, using the adapter's own group list. Any
     * exception is caught, and a new empty ContentInfo is returned when nothing matches.
     */
    private ContentInfo findContentById(String contentId) {
        try {
            for (AlbumDetailItem albumDetailItem : sectionAdapter.mPhotoImages) {
                // The inner loop runs while holding the adapter's monitor.
                synchronized (sectionAdapter) {

                    for (ContentInfo content : albumDetailItem.getContents()) {
                        if (content.getContentID().equals(contentId)) {
                            return content;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ContentInfo();
    }

    PopupWindow popupWindow;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult checks it to
     * decide whether to resume the download.
     */
    public static final int READ_EXTERNAL_STORAG_CODE = 100;

    /**
     * 检查是否拥有存储卡权限
     */
    private boolean checkStoragePermission(int requestCode) {
        // Returns true when a permission was missing and a request was started; the name reads
        // opposite to that meaning.
        boolean isPermission = false;
        int readPermissionCheck = ContextCompat.checkSelfPermission(TemplateSelectPictureActivity.this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionCheck = ContextCompat.checkSelfPermission(TemplateSelectPictureActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both READ and WRITE external storage must be granted; if either one is missing, both are
        // requested.
        if (readPermissionCheck != PackageManager.PERMISSION_GRANTED || writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            isPermission = true;
            PermissionUtil.getWriteAndReadPermission(this, requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                }
            });
        }
        return isPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_STORAG_CODE:
                // The download resumes only when the first two results are both granted, matching
                // the read and write pair requested above.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    downloadAndCreateMovie();
                }
                break;
            default:
                break;
        }
    }

    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * Handles one page of recent content: it converts and caches the page, updates the load-more
     * cursor, and rebuilds contentInfoList.
     */
    @Override
    public void getRecentUploadSuccess(QueryRecommendRsp queryRecommend) {
        // A first-page response replaces cached groups instead of appending to them.
        if (pageNo == 1) {
            AlbumDetaiCache.getInstance().clearSelectItem();
        }
        if (null != queryRecommend && (null != queryRecommend.getAiAlbumList())
                && queryRecommend.getAiAlbumList().size() > 0) {

            // Videos are dropped during conversion, so only pictures can be picked.
            List<ContentInfo> mList = ConvertUtil.convertAIAlbumToContentInfoExceptVideo(queryRecommend.getAiAlbumList(), false);
            //初始化选择按钮状态
            initSelect(mList);
            if (mList != null && mList.size() > 0) {
                // The last item's "objectId" extra becomes the cursor for the next onLoadMore
                // request.
                ContentInfo contentInfo = mList.get(mList.size() - 1);
                lastObjectId = Long.parseLong((String) contentInfo.getExtInfo().get("objectId"));
            }
            AlbumDetaiCache.getInstance().setContentInfoArrayList(mList);

            // Groups the page into the cached date sections that the adapter shows, using the
            // current sort value.
            AlbumDetaiCache.getInstance().setSelectItems(mList, sort);
            sectionAdapter.notifyDataSetChanged();
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            refreshHeader.onComplete();
            recyclerView.setRefreshing(false);

            // Rebuilt from the grouped items so findContentById and the preview sync see exactly
            // what is on screen.
            contentInfoList.clear();   //向contentlist中加入资源，重新绘制界面
            // On a first page, any previous selection is cleared along with the count and header
            // text.
            if (pageNo == 1) {
                resetSelection();
            }
            if (mPhotoImages != null && mPhotoImages.size() > 0) {
                for (AlbumDetailItem albumDetailItem : mPhotoImages) {
                    for (ContentInfo content : albumDetailItem.getContents()) {
                        contentInfoList.add(content);

                    }
                }
            }


            mCustomizeStateLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // An empty page means there is nothing more to load, so the footer is hidden after 500
            // ms. Only an empty first page switches to the empty-state view.
            loadMoreFooter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 最后一页
                    loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                    loadMoreFooter.setVisibility(View.GONE);
                }

            }, 500);

            if (pageNo == 1) {
                mCustomizeStateLayout.showEmptyMoviePic();
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void getRecentUploadFailure(String errorCode) {
        //网络判判断后的处理
        if ("400".equals(errorCode)) {
            // Stops the spinner through the handler, then shows a dialog that closes the screen
            // when dismissed.
            mHandler.sendEmptyMessage(START_ADD_CODE);
            DialogUtil.showIKnowDialog(TemplateSelectPictureActivity.this, "退出通知", getResources().getString(R.string.no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else if ("1809111400".equals(errorCode)) {
            mHandler.sendEmptyMessage(START_ADD_CODE);
            // This callback can arrive on a thread without a Looper, so the dialog is shown on the
            // UI thread. The return skips the footer and refresh reset at the end.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showIKnowDialog(TemplateSelectPictureActivity.this, "退出通知", getResources().getString(R.string.delete_two), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            });
            return;
        } else if ("4006".equals(errorCode) || "1809111401".equals(errorCode)) {//cvid过期 账号在别处登录
            // Same UI-thread handling for the login-expired and logged-in-elsewhere codes. The login
            // dialog replaces any in-list error state.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtilsFile.d("showLoginDialogFormTokenFailure", "SelectPictureActivity--loadFail");
                    CommonUtil.showLoginDialogFormTokenFailure(TemplateSelectPictureActivity.this);
                }
            });
            return;
        } else if ("1809099999".equals(errorCode)) {
            // A generic retry toast; after this branch the footer and refresh state are reset
            // below, like the last branch.
            MessageHelper.showInfo(this, R.string.fail_and_retry);
        } else {
            // With nothing loaded yet, the empty view replaces the list. With data already shown,
            // only a toast appears, so the list stays visible.
            if (contentInfoList.size() == 0) {
                mCustomizeStateLayout.showEmptyMoviePic();
                recyclerView.setVisibility(View.GONE);
            } else {
                MessageHelper.showInfo(this, R.string.fail_and_retry); // 已有数据时加载失败给以提示
            }
        }
        // Shared cleanup for the branches that do not return early: it hides the footer and ends
        // both refresh indicators.
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        refreshHeader.onComplete();
        recyclerView.setRefreshing(false);
    }


    @Override
    public void onItemClick(View view) {

    }

    /**
     * Called after the adapter has changed the content's selected flag; the ID list follows that
     * flag.
     */
    @Override
    public void onItemCheckboxClick(AlbumDetailItem item, ContentInfo content) {
        int select = 0;
        if (content.getSelect()) {
            selectedContentIds.add(content.getContentID());
        } else {
            selectedContentIds.remove(content.getContentID());
        }
        // Recomputes the group's all-select flag. Any unselected item clears it. It is set again,
        // and the loop stops, once every item counted is selected or the limit is reached.
        // Example: a group of 3 with all 3 selected sets it on the third pass.
        for (ContentInfo c : item.getContents()) {
            if (c.getSelect()) {
                select++;
            } else {
                item.setAllSelect(false);
            }

            if (select == item.getContents().size() || selectedContentIds.size() >= mMaxSize) {
                item.setAllSelect(true);
                break;
            }
        }
        // Refreshes the button, then syncs the floating header with the holder at the smallest
        // tracked position.
        updateSelectCount(selectedContentIds.size());
        int firstVisableStickyHeaderPosition = getMinVisablePosition(topPositions);
        ViewHolder firstHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(firstVisableStickyHeaderPosition));
        updateStickyHeaderFor(firstHolder, item);
    }

    @Override
    public void onItemClick(AlbumDetailItem item, ContentInfo content) {
        // Type 1 opens a picture preview with the group date; any other type plays as a video.
        if (content.getContentType() == 1) {
            PictureOnlyPreviewActivity.startActivityWithUrl(this, content.getBigthumbnailURL(), item.getGroupDate());
        } else {
            PictureVideoPlayActivity.startActivity(TemplateSelectPictureActivity.this, content, "type_play_normal_video");
        }

    }

    /**
     * Clears the all-select flag of the last loaded group when the first new item's update time
     * parses, since a new page can add unselected items to it. If parsing fails, the flag is left
     * unchanged.
     */
    public void initSelect(List<ContentInfo> list) {
        ArrayList<AlbumDetailItem> dataList = sectionAdapter.getDataSource();
        if (dataList != null && dataList.size() > 0) {
            AlbumDetailItem groupItem = dataList.get(dataList.size() - 1);
            if (list != null && list.size() > 0) {
                String updateTime = list.get(0).getUpdateTime();
                if (!TextUtils.isEmpty(updateTime)) {
                    try {
                        // Update times arrive as "yyyyMMddHHmmss" and are compared in the
                        // group-date form, for example 20190305120000 becomes 2019年03月05日.
                        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                        String formatDate = format.format(parseFormat.parse(updateTime));
                        if (groupItem.getGroupDate().equals(formatDate)) {
                            groupItem.setAllSelect(false);
                        } else {
                            groupItem.setAllSelect(false);
                        }
                    } catch (Exception e) {
                        groupItem.setAllSelect(groupItem.getAllSelect());
                    }
                }
            }
        }
    }

    @Override
    public void onAllSelectClick(int position) {
        // Positions outside the group list are ignored.
        if (sectionAdapter.mPhotoImages.size() > position) {
            AlbumDetailItem item = sectionAdapter.mPhotoImages.get(position);
            // Deselecting clears every item in the group and removes their IDs.
            if (item.getAllSelect() == true) {
                for (ContentInfo content : item.getContents()) {
                    content.setSelect(false);
                    selectedContentIds.remove(content.getContentID());
                }
                item.setAllSelect(false);
            } else {
                // Selecting stops once the limit is reached. Example: with limit 10, 8 already
                // picked and a group of 5 unpicked, 2 are added, and the group is still flagged
                // all-selected.
                if (selectedContentIds.size() < mMaxSize) {
                    for (ContentInfo content : item.getContents()) {
                        if (selectedContentIds.size() >= mMaxSize) {
                            break;
                        }
                        // Only IDs not yet selected are added, so the list has no duplicates.
                        if (!content.getSelect()) {
                            selectedContentIds.add(content.getContentID());
                        }
                        content.setSelect(true);
                    }
                    item.setAllSelect(true);
                }
            }
            updateSelectCount(selectedContentIds.size());
            // A full refresh redraws every checkbox and group header.
            sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLongClick(View view) {

    }

    @Override
    public void showLoadView() {
        // Uses the template-downloading message, which differs from the picture-download message
        // in downloadAndCreateMovie.
        loadingView.showLoading(getString(R.string.template_downloading));

    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }


    @Override
    public void showNotNetView() {
        CustomToast.show(BootApplication.getInstance(),
                R.string.create_photo_album_network_please_check_setting,
                R.drawable.filemusic_ic_downloadfailed);
        // Shows the network error state and hides the selection area.
        mCustomizeStateLayout.showNetError();
        templateSelectLayout.setVisibility(View.GONE);
    }


    public void showHeaderAndFooter() {
        View footerView = recyclerView.getLoadMoreFooterView();
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
    }


    // 状态重置
    private void resetSelection() {
        for (int i = 0; i < contentInfoList.size(); i++) {
            contentInfoList.get(i).setSelect(false);
        }

        // The all-select flag is cleared only for groups that have at least one item, because it
        // is set inside the inner loop.
        for (int i = 0; i < mPhotoImages.size(); i++) {
            for (int j = 0; j < mPhotoImages.get(i).getContents().size(); j++) {
                mPhotoImages.get(i).setAllSelect(false);
                mPhotoImages.get(i).getContents().get(j).setSelect(false);
            }
        }

        selectedContentIds.clear();
        updateSelectCount(0);
        sectionAdapter.notifyDataSetChanged();

        if (headerLayout != null && headerLayout.getChildAt(1) != null) {
            ((TextView) headerLayout.getChildAt(1)).setText("全选");
        }
    }

    @Override
    public void onRefresh() {
        // The footer is made visible but kept in GONE status until a load more starts.
        loadMoreFooter.setVisibility(View.VISIBLE);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        pageStatus = 1;
        currentPageSize = defaultPageSize;
        //pageNo重置为1
        pageNo = 1;
        lastObjectId = -1;
        // A refresh asks for page 1 by number; later pages use the object-id cursor instead.
        presenter.queryRecentRecommend(presenter.getRecentAll(), new PageInfo(pageNo, pageSize));
    }

    @Override
    public void onLoadMore() {
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
        // This request has no page number, only the size and the cursor. pageNo is incremented
        // afterwards, so the next response is not treated as a first page.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(pageSize);
        pageInfo.setObjectID(lastObjectId);
        pageNo++;
        presenter.queryRecentRecommend(presenter.getRecentAll(), pageInfo);

    }

    private final int pageSize = 50;

    int visibleSlotCount = 3;
    /**
     * Position slots read by getMinVisablePosition; both arrays have visibleSlotCount entries.
     */
    int[] topPositions = new int[visibleSlotCount];
    int[] lastPositions = new int[visibleSlotCount];

    /**
     * Returns the smallest value, for example {3, 1, 2} gives 1. A null array gives
     * Integer.MAX_VALUE.
     */
    public int getMinVisablePosition(int[] positions) {
        int min = Integer.MAX_VALUE;
        if (positions != null) {
            for (int position : positions) {
                if (position < min) {
                    min = position;
                }
            }
        }
        return min;
    }

    // 被吸顶的位置
    private int firstVisiblePosition;

    /**
     * The header is only moved when the tracked position is non-negative.
     */
    private void updateStickyHeader(ViewHolder viewHolder, int dy) {
        if (firstVisiblePosition >= 0) {
            updateStickyHeaderOffset(gridLayoutManager, viewHolder, dy);
        }
    }

    /**
     * Pushes the floating header up as the next group header scrolls into its area. Example:
     * header height 40 and incoming header top 25 give Y = -15. In every other case Y returns to
     * 0.
     */
    private void updateStickyHeaderOffset(GridLayoutManager lm, ViewHolder viewHolder, int dy) {
        View stickyView = lm.findViewByPosition(lm.findFirstCompletelyVisibleItemPosition());
        ViewHolder stickyHolder = recyclerView.getChildViewHolder(stickyView);
        TvLogger.d("topTitleLayoutHeight   = " + (stickyHolder instanceof CountSectionAdapter.CountHeaderViewHolder) + " view.getTop() = " + stickyView.getTop());
        // 分组头部进入顶部区域时把悬浮header顶上去
        if ((stickyHolder instanceof CountSectionAdapter.CountHeaderViewHolder)) {
            if (stickyView != null && stickyView.getTop() > 0 && stickyView.getTop() <= headerLayout.getHeight()) {
                headerLayout.setY(stickyView.getTop() - headerLayout.getHeight());
            } else {
                headerLayout.setY(0);
            }
        } else {
            headerLayout.setY(0);
        }
    }

    private void syncHeaderWithHolder(ViewHolder stickyHolder) {
        // Each item view's tag holds its AlbumDetailItem group, so any header or item holder can
        // sync the floating header.
        currentGroupItem = (AlbumDetailItem) stickyHolder.itemView.getTag();
        updateHeaderView();
    }

    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The smallest tracked position is used both to locate the holder and as the tag read
            // later by toggleSelectAll.
            int firstVisableStickyHeaderPosition = getMinVisablePosition(topPositions);
            ViewHolder firstHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(firstVisableStickyHeaderPosition));
            firstVisiblePosition = firstVisableStickyHeaderPosition;
            updateStickyHeader(firstHolder, dy);
            selectAllText.setTag(firstVisableStickyHeaderPosition);
            // A zero-distance scroll callback occurs without user movement; in the initial state
            // it seeds currentGroupItem with the first group and keeps the header hidden.
            if (dy == 0) {
                if (firstVisableStickyHeaderPosition >= 0) {
                    if (pageStatus == 1) {
                        //初始化，一般第一次从本地加载的调用，保障currentGroupItem 不为空
                        if (sectionAdapter.getDataSource() != null && sectionAdapter.getDataSource().size() > 0) {
                            currentGroupItem = sectionAdapter.getDataSource().get(0);
                        }

                        updateHeaderView();
                        headerLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // holder to sync header title、
                        syncHeaderWithHolder(firstHolder);
                    }
                }
            } else if (dy < 0) {
                // Header and item holders both carry a group tag. Any other holder, such as the
                // refresh header, hides the floating header.
                if (firstHolder instanceof CountSectionAdapter.CountHeaderViewHolder) {
                    syncHeaderWithHolder(firstHolder);
                } else if (firstHolder instanceof CountSectionAdapter.CountItemViewHolder) {
                    syncHeaderWithHolder(firstHolder);
                } else {
                    headerLayout.setVisibility(View.INVISIBLE);
                    recyclerView.scrollBy(0, 0);
                }
            } else {
                if (firstHolder instanceof CountSectionAdapter.CountHeaderViewHolder) {
                    syncHeaderWithHolder(firstHolder);
                } else if (firstHolder instanceof CountSectionAdapter.CountItemViewHolder) {
                    syncHeaderWithHolder(firstHolder);
                } else {
                    headerLayout.setVisibility(View.INVISIBLE);
                    recyclerView.scrollBy(0, 0);
                }

                // When scrolling down, the tag becomes the index of the group whose date matches
                // the current header group, so select-all acts on the group shown on top.
                if (currentGroupItem != null && sectionAdapter.getDataSource() != null) {
                    for (int i = 0; i < sectionAdapter.getDataSource().size(); i++) {
                        if (currentGroupItem.groupDate.equals(sectionAdapter.getDataSource().get(i).getGroupDate())) {
                            selectAllText.setTag(i);
                        }
                    }
                }
            }

        }
    };

    /**
     * 移入移出屏幕的item需要进行全选checkbox的更新，需要联合滚动的item，有可能是headeritem，也可能是normalitem holder
     */
    private void updateHeaderView() {
        // Shows the group date and picks the label. At the limit or when the group is already
        // all-selected, the label reads "取消全选" and the group's flag is forced true.
        if (currentGroupItem != null) {
            ((TextView) headerLayout.getChildAt(0)).setText(DateUtils.formatDate6(currentGroupItem.getGroupDate()));
            //达到上限或已全选时显示取消全选
            if (selectedContentIds.size() >= mMaxSize || currentGroupItem.getAllSelect() == true) {
                ((TextView) headerLayout.getChildAt(1)).setText("取消全选");
                currentGroupItem.setAllSelect(true);
            } else {
                ((TextView) headerLayout.getChildAt(1)).setText("全选");
            }
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 移入移出屏幕的item需要进行全选checkbox的更新，需要联合滚动的item，有可能是headeritem，也可能是normalitem holder
     */
    private void updateStickyHeaderFor(ViewHolder stickyHolder, AlbumDetailItem item) {
        // If the holder does not belong to this group, the adapter is fully refreshed instead of
        // updating the header directly.
        if (stickyHolder.itemView.getTag() == null || (stickyHolder.itemView.getTag() != item)) {
            sectionAdapter.notifyDataSetChanged();
            return;
        }
        if (item != null) {
            ((TextView) headerLayout.getChildAt(0)).setText(DateUtils.formatDate6(item.getGroupDate()));
            //全选跟随item改变
            if (selectedContentIds.size() >= mMaxSize || item.getAllSelect() == true) {
                ((TextView) headerLayout.getChildAt(1)).setText("取消全选");
            } else {
                ((TextView) headerLayout.getChildAt(1)).setText("全选");
            }
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Set from scroll events; updateHeaderView reads it, and onScrolled uses its date to find the
     * select-all target.
     */
    private AlbumDetailItem currentGroupItem;// 当前吸顶的分组

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHECK_PICTURE:
                //选择图片预览界面来的操作
                LogUtilsFile.i(TAG, "onActivityResult:CHECK_PICTURE");
                // Copies selected flags from contentInfoList onto the grouped contents with the
                // same ID, in time proportional to the flat list size multiplied by the total
                // grouped items, then refreshes the count and grid.
                if (data != null && resultCode == RESULT_OK) {
                    //同步content的选中状态信息
                    for (int i = 0; i < contentInfoList.size(); i++) {
                        for (int j = 0; j < mPhotoImages.size(); j++) {
                            for (int k = 0; k < mPhotoImages.get(j).getContents().size(); k++) {
                                if (contentInfoList.get(i).getContentID().equals(mPhotoImages.get(j).getContents().get(k).getContentID())) {
                                    mPhotoImages.get(j).getContents().get(k).setSelect(contentInfoList.get(i).getSelect());
                                }
                            }
                        }
                    }
                    updateSelectCount(selectedContentIds.size());
                    sectionAdapter.notifyDataSetChanged();
                }
                break;
            // After the reset, execution continues into the 1001 case, so a RESULT_OK here also
            // closes this screen with RESULT_OK.
            case START_ADD_CODE:
                //添加资源退出标题栏选择功能状态复位
                resetSelection();
            // A finished movie (RESULT_OK) is reported to the caller, and this screen closes.
            case 1001:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void updateSelectCount(int selectCount) {
        // With none picked, the button is disabled with a grey background and shows 0 against the
        // limit. Otherwise it is enabled and shows the list size. Example: 3 picked with limit 9
        // fills the format with "3" and 9.
        if (selectCount == 0) {
            titleBar.setCenterTitle("选择照片");
            refreshButtonLayout.setEnabled(false);
            refreshButtonLayout.setBackground(getResources().getDrawable(R.drawable.statelayout_refresh_btn_grey_bg));
            refreshButtonText.setText(getString(R.string.template_selete_photo_count,"0",mMaxSize));
        } else {
            refreshButtonLayout.setEnabled(true);
            refreshButtonLayout.setBackground(getResources().getDrawable(R.drawable.statelayout_refresh_btn_bg));
            refreshButtonText.setText(getString(R.string.template_selete_photo_count,selectedContentIds.size()+"",mMaxSize));
        }
    }

    /**
     * Selection cap parsed from the template in beforeInitView; 0 until then.
     */
    private int mMaxSize = 0;


}
