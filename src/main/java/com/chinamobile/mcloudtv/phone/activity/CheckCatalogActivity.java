/*
 * Shows the files of one cloud catalog as a paged, pull-to-refresh list and drives per-file
 * download, copy, delete and preview, plus progress and retry for uploads into the folder. The
 * presenter returns pages to onQueryContentsSuccess, which replaces or appends adapter data and
 * decides whether load-more stays enabled; on a first page a background pass marks each item as
 * downloaded, downloading or not downloaded from local files. Upload progress arrives through
 * EventBus subscriber methods that act only on events whose group id equals file_catalog_id + TAG,
 * and they switch the header between its progress, success and failed layouts. Child activities
 * report back through onActivityResult, and a screen and home-key receiver sets a flag that makes
 * the next onStart rebuild the upload state.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.DownloadManager;
import cn.weldabex.updownloadlib.upload.UploadEvent;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.UploadTotalEvent;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.OnOptionBtnClickListener;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.adapter.CheckCatalogAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.CheckCatalogContract;
import com.chinamobile.mcloudtv.phone.customview.CustomDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.RoundProgressBar;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.TopTitlePopupWindow;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.model.ServerFileMappingModel;
import com.chinamobile.mcloudtv.phone.presenter.CheckCatalogPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FileType;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.LogUtilsFile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckCatalogActivity extends BasePhoneActivity implements CheckCatalogContract.view {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * CODE_BATCH_DELETE is compared with the result code there rather than the request code.
     */
    public static final int GO_SELECT_CATALOG = 1;
    public static final int GO_MODIFY_CATALOG = 2;
    public static final int GO_SELECT_FILE_UPLOAD = 3;
    public static final int CODE_BATCH_DELETE = 6;
    /**
     * Ties the storage permission request in requestStoragePermission to its branch in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 4;
    /**
     * Only used when launching batch management; its outcome is recognised in onActivityResult by
     * the CODE_BATCH_DELETE result code.
     */
    private static final int BATCH_MANAGE_REQUEST_CODE = 5;

    /**
     * Besides logging, TAG is appended to file_catalog_id to form the upload group key and is
     * passed to the file selector as "upload_tag".
     */
    public static String TAG = "CheckCatalogActivity";

    private Button uploadButton;
    private TopTitleBar titleBar;
    private IRecyclerView recyclerView;
    private CheckCatalogAdapter adapter;
    private View headerView;
    private RelativeLayout uploadStateLayout;
    private RelativeLayout uploadSuccessLayout;
    private RelativeLayout uploadFailedLayout;
    private Button uploadFailedCancelButton;
    private Button uploadFailedConfirmButton;
    private RoundProgressBar roundProgressBar;
    private CircleImageView singlePicProgress;
    private PopupWindow selectPopupWindow;
    private TextView uploadingText;
    private TextView uploadFailedText;
    private TextView uploadStateText;

    private TextView fileCountText;
    private CheckCatalogPresenter presenter;
    private LinearLayout catalogLayout;
    private Button cancelTaskButton;
    private TextView tvCatalogName;

    /**
     * Item chosen through the copy option; addToAlbum and addToDevice read it after the popup
     * choice, so it must be set before the popup is shown.
     */
    private CloudContent copyContent;

    private String catalogName;
    private String catalogId;
    private RelativeLayout contentLayout;
    private View noNetWorkView;
    private RelativeLayout refreshButton;
    private String rootCatalogId;
    /**
     * Page cursor for queryContentList: refreshContentList resets it to 1, load-more increments
     * it, and its page size decides whether another page is requested.
     */
    private PageInfo pageInfo;
    private DownloadManager downloadManager;
    /**
     * Ids to copy, filled by addToAlbum and read back in onActivityResult when the catalog picker
     * returns; the same list instance is kept and refilled.
     */
    private List<String> selectedContentIds;
    private FamilyAlbumUploader familyAlbumUploader;
    /**
     * Distance in pixels over which the title bar text fades in while the header catalog name
     * scrolls away.
     */
    private int scrollThreshold;
    /**
     * Full "root/catalog" path used for downloads, copies and add-to-device; with TAG appended it
     * becomes the group key for every upload lookup and event match.
     */
    private String file_catalog_id;
    private AlbumDialogView uploadDialog;
    /**
     * File paths of uploads counted as failed (or still pending when no task runs), rebuilt each
     * time the failed header is computed.
     */
    private List<String> uploadingPaths = new ArrayList<>();
    private AlbumDialogView albumDialogView;
    /**
     * Set by onStop while the progress header is visible and by the screen receiver; onStart
     * consumes it once to rebuild the upload header.
     */
    private boolean resumeRefresh = false;
    /**
     * Upload counters mirrored from the last progress update and reset to 0 on success, cancel or
     * clearing failures.
     */
    private int uploadedCount = 0;
    private int totalUploadCount = 0;
    private boolean uploadingActive = false;
    private CloudContent lastContent;
    /**
     * Callbacks from the adapter's per-item option buttons and taps; each receives the
     * CloudContent of the tapped row.
     */
    OnOptionBtnClickListener optionBtnListener = new OnOptionBtnClickListener() {
        @Override
        public void onDownloadClick(CloudContent content) {
            LogUtilsFile.d("CheckCatalogActivity", "start invoke get download url method");
            CustomToast.show(CheckCatalogActivity.this, R.string.modify_photo_album_start_download, R.drawable.filemusic_ic_downloading);
            if (content != null) {
                startDownload(content);
                adapter.notifyDataSetChanged();//提前刷新原来当前的UI界面，产生 加载中
            }
        }

        @Override
        public void onCopytoClick(CloudContent content) {
            // Remembers the item before the popup opens, since the popup's choices act on
            // copyContent rather than on a parameter.
            copyContent = content;
            selectPopupWindow = showSelectPopupWindow();
        }

        @Override
        public void onNewFolderClick(CloudContent content) {

        }

        @Override
        public void onDeleteClick(CloudContent content) {
            // Asks for confirmation first; only the OK button sends the delete request for this
            // single id under the "root/catalog" path, and onDeleteContentsSuccess removes the row
            // afterwards.
            DialogUtil.createOkAndCancelDialog(CheckCatalogActivity.this,
                    R.string.delete_file_title, R.string.delete_file_msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            List<String> ids = new ArrayList<>();
                            ids.add(content.getContentID());
                            presenter.deleteContents(ids, rootCatalogId + "/" + catalogId);
                        }
                    }).show();
        }

        @Override
        public void onFolderClick(CloudContent content) {

        }

        @Override
        public void onFileClick(CloudContent content) {
            // 状态 1：已下载到本地，3：下载中
            if (CommonUtil.getFileTypeBySuffix(content.getContentSuffix())
                    == FileType.IMG || content.getState() == 1) {
                previewContent(content);
            } else {
                if (content.getState() != 3) {
                    showConfirmDownloadDialog(content);
                }

            }

        }
    };

    /**
     * Maps download outcomes, keyed by content id, onto adapter row states: 2 on a missing file or
     * error, 1 together with the saved path on completion.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String id) {
        }

        @Override
        public void onProgress(String id, int progress) {
            Log.i("CheckCatalogActivity", "onProgress" + id + " : " + id + " progress: " + progress);
        }

        @Override
        public void onFileNotFound(String id) {
            MessageHelper.showInfo(CheckCatalogActivity.this, "文件下载失败，请重新下载", Toast.LENGTH_LONG);
            adapter.setState(id, 2);
        }

        @Override
        public void onError(String id, Throwable e) {
            MessageHelper.showInfo(CheckCatalogActivity.this, "文件下载失败，请重新下载", Toast.LENGTH_LONG);
            adapter.setState(id, 2);
        }

        @Override
        public void onCompleted(String contentId, String filePath) {
            // Records which local path holds this content id so the downloaded copy can be found
            // later, before the row is switched to the downloaded state.
            ServerFileMappingModel.getIns().saveFileMapping(contentId, filePath);
            MessageHelper.showInfo(CheckCatalogActivity.this,
                    getString(R.string.modify_photo_album_download__file_suc), Toast.LENGTH_SHORT);
            adapter.setState(contentId, 1, filePath);
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_check_catalog_activity;
    }

    @Override
    public void beforeInitView() {
        // Catalog identity comes only from the launching intent; these extras feed file_catalog_id
        // below and every presenter call, so they must be present when the activity starts.
        catalogName = getIntent().getStringExtra("catalog_name");
        catalogId = getIntent().getStringExtra("catalog_id");
        rootCatalogId = getIntent().getStringExtra("root_catalog_id");
        pageInfo = new PageInfo();

        adapter = new CheckCatalogAdapter(this);
        presenter = new CheckCatalogPresenter(this, this);
        selectedContentIds = new ArrayList<>();
        downloadManager = DownloadManager.getInstance();
        familyAlbumUploader = FamilyAlbumUploader.getInstance();
        // The dialog built here is what onMessageEvent shows when an upload stops with either of
        // its two special error codes.
        uploadDialog = CommonUtil.createLoginDialogFormTokenFailure(this);
        // Converts 28dp to pixels for the title fade in afterInitView.
        scrollThreshold = CommonUtil.dip2px(28);
        file_catalog_id = rootCatalogId + "/" + catalogId;
        // The receiver registered here is unregistered in onDestroy.
        registerReceiver();
    }

    @Override
    public void initView() {
        // The header is inflated detached from the activity, so its child views are found through
        // headerView until addHeaderView attaches it to the list at the end of this method.
        headerView = View.inflate(this, R.layout.check_catalog_header, null);
        catalogLayout = (LinearLayout)findViewById(R.id.ll_catalog);
        titleBar = (TopTitleBar)findViewById(R.id.top_title_bar);

        recyclerView = (IRecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setIAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnOptionBtnClickListener(optionBtnListener);
        uploadButton = (Button)findViewById(R.id.btn_upload);

        contentLayout = (RelativeLayout)findViewById(R.id.rl_content);
        noNetWorkView = findViewById(R.id.ll_no_net_work);
        refreshButton = (RelativeLayout)noNetWorkView.findViewById(R.id.refresh_data_button);

        uploadStateLayout = (RelativeLayout)headerView.findViewById(R.id.upload_state_layout);
        uploadSuccessLayout = (RelativeLayout)headerView.findViewById(R.id.upload_success_layout);
        uploadFailedLayout = (RelativeLayout)headerView.findViewById(R.id.upload_failed_layout);
        roundProgressBar = (RoundProgressBar)headerView.findViewById(R.id.roundProgressBar);
        singlePicProgress = (CircleImageView)headerView.findViewById(R.id.single_pic_progress);
        cancelTaskButton = (Button)headerView.findViewById(R.id.cancel_task);
        uploadFailedCancelButton = (Button)headerView.findViewById(R.id.upload_failed_cancel_btn);
        uploadFailedConfirmButton = (Button)headerView.findViewById(R.id.upload_failed_confirm_btn);
        uploadingText = (TextView)headerView.findViewById(R.id.uploading_text);
        uploadFailedText = (TextView)headerView.findViewById(R.id.upload_failed_tv);
        uploadStateText = (TextView)headerView.findViewById(R.id.upload_state_tv);

        tvCatalogName = (TextView)headerView.findViewById(R.id.tv_catalogName);
        fileCountText = (TextView)headerView.findViewById(R.id.tv_file_count);

        recyclerView.addHeaderView(headerView);
    }

    @Override
    public void afterInitView() {
        tvCatalogName.setText(catalogName);
        titleBar.setCenterTitle(catalogName);
        // The centre title starts fully transparent, because the same name is visible in the
        // header until the list scrolls.
        titleBar.setCenterTitleAlpha(0f);
        // Shows the refresh indicator for the first load; hideLoading turns it off when the query
        // succeeds or fails.
        recyclerView.setRefreshing(true);
        adapter.setHost(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] location = new int[2];
                tvCatalogName.getLocationOnScreen(location);
                // Measures how far the bottom of the header name sits below the title bar's height
                // on screen. With a threshold of 84 px, an offset of 79 or more gives alpha 0, an
                // offset of 42 gives 1 - 42/84 = 0.5, and an offset of 0 or less leaves alpha at
                // 1.
                int offest = location[1] - titleBar.getHeight() + tvCatalogName.getHeight();
                Log.e(TAG, "offest  :  " + offest);
                float alpha = 1f;
                if (offest >= scrollThreshold - 5) {
                    alpha = 0f;
                } else if (offest > 0) {
                    alpha = 1f - (float)offest / scrollThreshold;

                }
                Log.e(TAG, "alpha : " + alpha);
                titleBar.setCenterTitleAlpha(alpha);
            }
        });
    }

    @Override
    public void bindListener() {
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Popup item 0 opens the folder editor and item 1 opens batch management, in the order of
        // the icons and labels passed here.
        titleBar.setUseRightIconPopupWindow(new TopTitlePopupWindow.OnClickEvent() {
            @Override
            public void onClick(View v, int position) {
                switch (position) {
                    case 0:
                        openModifyCatalog();
                        break;
                    case 1:
                        openBatchManage();
                        break;
                }
            }
        }, new int[] {
                R.drawable.pop_ic_edit, R.drawable.pop_ic_manage}, "编辑文件夹", "批量管理");


        // Batch management stays disabled until a first page arrives with at least one item, where
        // onQueryContentsSuccess enables it.
        titleBar.setRightIconPopupWindowItemEnalble(new int[] {
                1}, new boolean[] {
                false});
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContentList();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Shows the loading footer and disables load-more until the response arrives, so
                // repeated scroll events cannot request the same next page twice;
                // onQueryContentsSuccess re-enables it only when the page came back full.
                recyclerView.getLoadMoreFooterView().setVisibility(View.VISIBLE);
                setLoadMoreStatus(UniversalLoadMoreFooterView.Status.LOADING);
                recyclerView.setLoadMoreEnabled(false);
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                presenter.queryContentList(catalogId, pageInfo);
            }
        });

        uploadButton.setOnClickListener(this);
        cancelTaskButton.setOnClickListener(this);
        uploadFailedCancelButton.setOnClickListener(this);
        uploadFailedConfirmButton.setOnClickListener(this);
        FamilyCloud cloudInfo = CommonUtil.getFamilyCloud();
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        //仅限创建者有权限编辑文件夹
        if (cloudInfo.getCommonAccountInfo().getAccount().equals(commonAccountInfo.getAccount())) {
            titleBar.setRightIconPopupWindowItemEnalble(new int[] {
                    0}, new boolean[] {
                    true});
        } else {
            titleBar.setRightIconPopupWindowItemEnalble(new int[] {
                    0}, new boolean[] {
                    false});
        }


        refreshButton.setOnClickListener(this);
    }

    /**
     * Resetting to page 1 makes onQueryContentsSuccess replace the list, re-run the upload state
     * check and recompute download states.
     */
    private void refreshContentList() {
        pageInfo.setPageNum(1);
        presenter.queryContentList(catalogId, pageInfo);
    }

    @Override
    public void onClickEvent(View v) {
        // The list's upload button and the empty view's upload area share this path; the selector
        // opens here only if storage permission is already granted, otherwise
        // onRequestPermissionsResult opens it after both grants.
        switch (v.getId()) {
            case R.id.btn_upload:
            case R.id.ll_upload:
                if (!requestStoragePermission()) {
                    openFileSelect();
                }

                break;
            case R.id.refresh_data_button:
                refreshContentList();
                break;
            case R.id.cancel_task:
                showCancelTaskDialog();
                break;
            case R.id.upload_failed_confirm_btn:
                retryUpload();
                break;
            case R.id.upload_failed_cancel_btn:
                clearUploadFailed();
                break;
        }
    }

    private void showContentView() {
        noNetWorkView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showNoNetView() {
        noNetWorkView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Passes the catalog path and TAG to the selector; the upload handlers in this class match
     * events by file_catalog_id + TAG.
     */
    private void openFileSelect() {
        Intent intent = new Intent(this, SelectFileActivity.class);
        intent.putExtra("catalogId", rootCatalogId + "/" + catalogId);
                                                intent.putExtra("upload_tag", TAG);
        startActivityForResult(intent, GO_SELECT_FILE_UPLOAD);
    }

    /**
     * Returns true when a permission request was started because either read or write storage is
     * not granted, which tells the caller not to open the selector yet; the cancel callback only
     * shows a toast.
     */
    private boolean requestStoragePermission() {
        boolean hasPermissionDismiss = false;
        if (ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil
                    .getWriteAndReadPermission(this, PERMISSION_REQUEST_CODE, new PermissionUtil.LaunchCacel() {

                        @Override
                        public void cancel() {
                            MessageHelper.showInfo(CheckCatalogActivity.this,
                                    CheckCatalogActivity.this.getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                        }
                    });
            hasPermissionDismiss = true;
        }
        return hasPermissionDismiss;
    }

    /**
     * Replaces the contents of the existing list instead of swapping references, so the list read
     * in onActivityResult is always this same instance.
     */
    private void setSelectedIds(List<String> selectedIds) {
        selectedContentIds.clear();
        selectedContentIds.addAll(selectedIds);
    }

    /**
     * Shows the copy-to choices at the bottom of the root layout and dims the window to half
     * alpha; the dismiss listener restores full alpha whichever way the popup closes, and the
     * background drawable with focus lets it close on outside touch or back.
     */
    public PopupWindow showSelectPopupWindow() {
        View layout = LayoutInflater.from(this).inflate(R.layout.select_addto_catalog_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.findViewById(R.id.tv_add_to_album).setOnClickListener(new SelectAddToListener());
        layout.findViewById(R.id.tv_add_to_device).setOnClickListener(new SelectAddToListener());
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new SelectAddToListener());

        ((TextView)layout.findViewById(R.id.tv_title)).setText("复制到");
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return popupWindow;
    }

    /**
     * Routes the three popup entries; each choice except cancel runs its action first and then
     * closes the popup.
     */
    public class SelectAddToListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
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

    void dismissSelectPopup() {
        // Also resets the window alpha directly, alongside the popup's own dismiss listener.
        selectPopupWindow.dismiss();
        setBackgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the whole activity window, which is how the popup's dimmed backdrop is
     * produced.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Hands the chosen item to AddToDeviceActivity through the shared AlbumDetaiCache selection,
     * cleared first so it holds exactly this one item; when cloudConnOpened is false nothing is
     * launched and the cache is left empty.
     */
    void addToDevice() {
        ContentInfo contentInfo = ConvertUtil.convertCloudToContent(copyContent);
        AlbumDetaiCache.getInstance().clearSelectedContentInfoList();

        if (CommonUtil.cloudConnOpened(this)) {
            Intent intent = new Intent();
            intent.setClass(this, AddToDeviceActivity.class);
            intent.putExtra("CLOUD_PATH", file_catalog_id);
            intent.putExtra("CLOUD_ID", CommonUtil.getFamilyCloud().getCloudID());
            intent.putExtra("FILE_TYPE", 3);
            AlbumDetaiCache.getInstance().addSelectedContentInfoList(contentInfo);
            startActivity(intent);
        }
    }

    /**
     * First step of the copy flow: stores the single id and opens the catalog picker with the
     * current catalog id; the copy request is sent from onActivityResult once a target folder
     * returns.
     */
    private void addToAlbum() {
        List<String> contentIds = new ArrayList<>();
        contentIds.add(copyContent.getContentID());
        setSelectedIds(contentIds);
        Intent intent = new Intent(this, SelectCatalogActivity.class);
        intent.putExtra("catalog_id", catalogId);
        startActivityForResult(intent, GO_SELECT_CATALOG);
    }

    /**
     * Passes name and ids so the editor can act on this catalog; a returned name is applied in
     * onActivityResult under GO_MODIFY_CATALOG.
     */
    private void openModifyCatalog() {

        Intent intent = new Intent();
        intent.setClass(this, ModifyCatalogActivity.class);
        intent.putExtra("catalog_name", catalogName);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("root_catalog_id", rootCatalogId);
        startActivityForResult(intent, GO_MODIFY_CATALOG);
    }

    /**
     * Launches batch management for this catalog; a CODE_BATCH_DELETE result reloads page 1.
     */
    void openBatchManage() {

        Intent intent = new Intent();
        intent.setClass(this, BatchManagementActivity.class);
        intent.putExtra("catalog_name", catalogName);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("root_catalog_id", rootCatalogId);
        startActivityForResult(intent, BATCH_MANAGE_REQUEST_CODE);

    }

    /**
     * Ends both the pull-to-refresh indicator and the load-more footer, whichever one started the
     * query.
     */
    private void hideLoading() {
        recyclerView.setRefreshing(false);
        setLoadMoreStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    private void setLoadMoreStatus(UniversalLoadMoreFooterView.Status loading) {
        UniversalLoadMoreFooterView foot = ((UniversalLoadMoreFooterView)recyclerView.getLoadMoreFooterView());
        foot.setStatus(loading);
    }


    /**
     * Runs on a background executor before the first page reaches the adapter. A file named after
     * the content in DownLoadUtils.FILE_PATH marks it 1 with its local path, for example "a.jpg"
     * found there gives state 1 and path FILE_PATH + "/a.jpg"; otherwise a running download for
     * the content id gives 3, and anything else 0. An empty name skips the file check.
     */
    void updateContentStates(List<CloudContent> datas) {
        if (datas != null) {

            // 状态 1：已下载到本地，3：下载中，0：未下载
            for (CloudContent content : datas) {
                String localId = content.getContentName();
                File file = null;
                if (!StringUtil.isEmpty(localId))
                    file = new File(DownLoadUtils.FILE_PATH, localId);
                if (file != null && file.exists() && file.isFile()) {
                    content.setState(1);
                    content.setLocalPath(DownLoadUtils.FILE_PATH + "/" + localId);
                    continue;
                }

                if (DownLoadUtils.getInstance().isRunning(content.getContentID())) {
                    content.setState(3);
                    continue;
                }
                content.setState(0);

            }
        }
    }


    @Override
    public void onQueryContentsSuccess(final List<CloudContent> datas, QueryContentListRsp queryContentListRst) {
        showContentView();
        hideLoading();
        //更新相片数并显示，
        fileCountText.setText(presenter.getFileCount() + "个文件");
        if (pageInfo.getPageNum() == 1) {//如果是第一页
            titleBar.setRightIconPopupWindowItemEnalble(new int[] {
                    1}, new boolean[] {
                    false});
            if (datas.size() == 0 && pageInfo.getPageNum() == 1) {
                showEmptyView();
            } else {
                titleBar.setRightIconPopupWindowItemEnalble(new int[] {
                        1}, new boolean[] {
                        true});
                hideEmptyView();
            }
            //相册详情上传状态的判断代码部分
            initUploadState();
            // File checks run on the shared executor, and only the adapter update is posted back
            // to the UI thread.
            MainActivity.mExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    updateContentStates(datas);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.upDateData(datas);
                        }
                    });
                }
            });
        } else {
            adapter.appendData(datas);
        }

        // A short page means no more data: if the page size were 20, a page of 13 items hides the
        // footer and disables load-more, while 20 items keeps it enabled for the next page.
        if (datas.size() < pageInfo.getPageSize()) {
            setLoadMoreStatus(UniversalLoadMoreFooterView.Status.GONE);
            recyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onQuerContentsFail(final String errorCode) {
        hideLoading();
        // Only the "no_net_work" code swaps in the no-network view with its refresh button; other
        // failures keep the list and make the upload button visible.
        if ("no_net_work".equals(errorCode)) {
            showNoNetView();
        } else {
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteContentsSuccess(List<String> ids) {
        MessageHelper.showInfo(this, "删除文件成功", Toast.LENGTH_SHORT);
        adapter.deleteItem(ids.get(0));
        fileCountText.setText(adapter.getItemCount() + "个文件");
        if (adapter.getmData().size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void onDeleteContentsFail() {
        MessageHelper.showInfo(this, "删除文件失败", Toast.LENGTH_LONG);
    }

    @Override
    public void onGetDownloadUrlSuccess(String downloadUrl, String contentId, String contentName, String thumbnailURL) {
        LogUtilsFile.d("CheckCatalogActivity", "get download url success and start invoke download method");

        DownLoadUtils.getInstance().addDownTask(downloadUrl, DownLoadUtils.FILE_PATH, contentId, contentName,
                thumbnailURL);
    }

    @Override
    public void onGetDownloadUrlFailed(String contentId, String contentName, String thumbnailURL) {
        onGetDownloadUrlSuccess(null, contentId, contentName, thumbnailURL);
    }

    @Override
    public void onCopytoSuccess() {
        MessageHelper.showInfo(this, "复制文件成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onCopytoFailed(String errorCode) {
        if ("1809010017".equals(errorCode)) { // 权限不足
            Intent createLimitIntent = new Intent(this, CreateFanilyCloudLimitDialog.class);
            createLimitIntent.putExtra("title", getString(R.string.authority_tips_text2));
            createLimitIntent.putExtra("content1", getString(R.string.authority_tips_text3));
            startActivity(createLimitIntent);
        } else {
            MessageHelper.showInfo(CheckCatalogActivity.this, "复制文件失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("catalog_name", catalogName);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == GO_SELECT_CATALOG) {
                CloudCatalogInfo selectedCatalog = (CloudCatalogInfo)data.getSerializableExtra("selected_catalog");
                presenter.copyContents(rootCatalogId + "/" + catalogId, rootCatalogId + "/"
                        + selectedCatalog.getCatalogID(), selectedContentIds);
            } else if (requestCode == GO_MODIFY_CATALOG) {
                catalogName = data.getStringExtra("catalog_name");
                tvCatalogName.setText(catalogName);
            } else if (requestCode == GO_SELECT_FILE_UPLOAD) {
                hideEmptyView();
                fileCountText.setText(presenter.getFileCount() + "个文件");
            }
        } else if (resultCode == 111) {
            setResult(111);
            this.finish();

        } else if (resultCode == CODE_BATCH_DELETE) {
            pageInfo.setPageNum(1);
            presenter.queryContentList(catalogId, pageInfo);
        }


    }

    /**
     * Shows the same limit dialog used in onCopytoFailed, here after an upload stops with that
     * code.
     */
    private void openVipLimitDialog() {
        Intent createLimitIntent = new Intent(this, CreateFanilyCloudLimitDialog.class);
        createLimitIntent.putExtra("title", getString(R.string.authority_tips_text2));
        createLimitIntent.putExtra("content1", getString(R.string.authority_tips_text3));
        startActivity(createLimitIntent);
    }

    private void previewContent(CloudContent content) {
        CommonUtil.toFilePreview(this, content);
    }

    /**
     * 第一次进入页面触发
     * @param uploadTotalEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateUploadingState(UploadTotalEvent uploadTotalEvent) {
        String groupId = file_catalog_id + TAG;
        String file_group = uploadTotalEvent.getCurrentUploadInfo().getGroupId();
        if (file_group.equals(groupId)) {
            setUploadingState(uploadTotalEvent.getSuccessed(), uploadTotalEvent.getTotal(),true);
            EventBus.getDefault().removeStickyEvent(uploadTotalEvent);
        }
    }

    /**
     * 更新上传进度
     * @param uploadInfoBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUploadingState(UploadInfoBean uploadInfoBean) {
        String groupId = file_catalog_id + TAG;
        if (uploadInfoBean.getGroupId().equals(groupId)) {
            uploadInfoBean.getFilePath();
            updateUploadProgress(uploadInfoBean.getProgress());
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadEvent event) {
        Log.e("ccc", "onMessageEvent2");
        List<UploadInfoBean> beans = event.getUploadInfoBeans();
        String file_group = beans.get(0).getGroupId();
        if (file_group.equals(file_catalog_id + TAG)) {

            UploadInfoBean uploadInfoBean = event.getCurrentUploadInfo();
            String returnCode = uploadInfoBean.getErrorCode();
            if (!TextUtils.isEmpty(returnCode)) {
                if ("4006".equals(returnCode) || "1809111401".equals(returnCode)) {
                    familyAlbumUploader.stop(file_catalog_id + TAG, true);
                    uploadDialog.showDialog();
                    return;
                } else if ("1809010017".equals(returnCode)) {
                    stopUpload();
                    openVipLimitDialog();
                    return;
                }
            }
            int successed = event.getSuccessed();
            int failed = event.getFailed();
            int total = event.getTotal();
            Log.e(TAG, "file_catalog_id" + file_catalog_id + " total :" + total + " successed: " + successed);
            // Example: total 5 with 3 successes and 2 failures collects the 2 finished but
            // unsuccessful paths, shows "2" failed with a toast, and then pushes a message for the
            // 3 successes.
            if (successed + failed >= total) {
                if (failed == 0) {
                    showUploadSuccess(total);
                    uploadedCount = 0;
                    totalUploadCount = 0;
                } else {
                    if (uploadingPaths == null) {
                        uploadingPaths = new ArrayList<>();
                    }

                    uploadingPaths.clear();
                    for (UploadInfoBean bean : beans) {
                        if (bean.getFinished() && bean.getState() == false) {
                            uploadingPaths.add(bean.getFilePath());
                        }
                    }
                    showUploadFailed(failed, false);
                }

                // Announces the successful uploads with the full success count but at most 20
                // content ids, taken in the order of the beans.
                if (successed > 0) {
                    List<String> contentIds = new ArrayList<>();
                    for (UploadInfoBean bean : beans) {
                        if (bean.getState() && bean.getFinished()) {
                            if (contentIds.size() < 20)
                                contentIds.add(bean.getContentId());
                            else
                                break;
                        }
                    }
                    presenter.pushMessage(catalogId, successed, contentIds);
                }

            } else {
                // isUpdeteTotal decides whether updateUploadingCount also reloads the list on this
                // step.
                updateUploadingCount(successed, total, event.isUpdeteTotal());
            }
        }
    }

    /**
     * 相册详情的单个图片上传进度显示
     * @param progress
     */
    private void updateUploadProgress(int progress) {
        // Makes the progress header visible even when no count update has shown it yet.
        if (uploadStateLayout.getVisibility() == View.GONE) {
            uploadStateLayout.setVisibility(View.VISIBLE);
        }
        roundProgressBar.setProgress(progress);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (resumeRefresh) {
            resumeUploadState();

            resumeRefresh = false;
        }
    }

    @Override
    public void onStop() {
        // Flags a rebuild only if an upload was visibly in progress when the activity left the
        // screen.
        super.onStop();
        if (uploadStateLayout.getVisibility() == View.VISIBLE) {
            resumeRefresh = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in beforeInitView.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Reconciles the header after returning to the screen. When the group has fully finished the
     * headers are hidden and page 1 reloads; otherwise, if every unfinished record is itself
     * marked finished and no tasks are still waiting to start, any records finished without
     * success are shown as failed, with the toast.
     */
    private void resumeUploadState() {
        uploadingPaths.clear();
        if (familyAlbumUploader.getUploadManager().allFinished(file_catalog_id + TAG)) {
            uploadStateLayout.setVisibility(View.GONE);
            uploadFailedLayout.setVisibility(View.GONE);
            refreshContentList();


        } else {
            List<UploadInfoBean> infoBeans = new ArrayList<>();
            infoBeans.addAll(familyAlbumUploader.getUploadManager().findAllUploadInfoUnFinish(file_catalog_id + TAG));
            boolean hasunfinished = false;
            for (UploadInfoBean bean : infoBeans) {
                if (bean.getFinished()) {
                    continue;
                } else {
                    hasunfinished = true;
                }
            }
            if (!hasunfinished) {
                for (UploadInfoBean bean : infoBeans) {
                    if (bean.getFinished() && bean.getState() == false) {
                        uploadingPaths.add(bean.getFilePath());
                    }
                }
                int unfinished = FamilyAlbumUploader.getInstance().getUploadManager().getNoatStartYetTasks(file_catalog_id + TAG).size(); //没有完成，而且没进入队列的。
                if (unfinished <= 0) {
                    if (uploadingPaths.size() > 0) {
                        showUploadFailed(uploadingPaths.size(), false);
                    }
                }

            }


        }
    }

    /**
     * Called on each first-page load. With no task running, every unfinished record is shown as
     * failed without a toast; with a task running and the group not all finished, all records are
     * tallied into failed, uploading and success and then shown as failed or in progress.
     */
    private void initUploadState() {
        Log.e(TAG, "initUploadState");
        if (!familyAlbumUploader.hasTaskRunning(file_catalog_id + TAG)) {//如果没有运行中的上传任务
            if (familyAlbumUploader.getUploadManager().findAllUploadInfoUnFinish(file_catalog_id + TAG) != null) {
                List<UploadInfoBean> infoBeans = new ArrayList<>();

                infoBeans.addAll(familyAlbumUploader.getUploadManager().findAllUploadInfoUnFinish(file_catalog_id + TAG));
                uploadingPaths.clear();
                for (UploadInfoBean bean : infoBeans) {
                    uploadingPaths.add(bean.getFilePath());
                }

                if (uploadingPaths.size() > 0) {
                    showUploadFailed(uploadingPaths.size(), true);
                }
            }  //上传失败
        } else {
            if (!familyAlbumUploader.getUploadManager().allFinished(file_catalog_id + TAG)) {  //当前图片上传-成功 - --失败分别计数
                List<UploadInfoBean> uploadBeans = new ArrayList<>();
                if (familyAlbumUploader.getUploadManager().findAllUploadInfo(file_catalog_id + TAG) != null) {
                    uploadBeans.addAll(familyAlbumUploader.getUploadManager().findAllUploadInfo(file_catalog_id + TAG));
                    int total = uploadBeans.size();
                    // Returning on zero records leaves the header as it was.
                    if (total == 0) {
                        return;
                    }
                    int failed = 0;
                    int uploading = 0;
                    int success = 0;
                    uploadingPaths.clear();
                    for (UploadInfoBean bean : uploadBeans) {
                        if (bean.getFinished() && bean.getState() == false) {
                            uploadingPaths.add(bean.getFilePath());
                            failed++;
                        } else if (!bean.getFinished() && bean.getState() == false) {
                            uploading++;
                        } else if (bean.getFinished() && bean.getState()) {
                            success++;
                        }
                    }
                    // Example: 10 records with 4 successes, 1 failure and 5 in progress give state
                    // 3, so the failed paths are dropped and the header reads "5/10"; 0 in
                    // progress with 1 failure gives state 2 and a failed count of 1.
                    int uploadState = getUploadState(success, failed, uploading);
                    switch (uploadState) {
                        case 2: {
                            showUploadFailed(uploadingPaths.size(), true);
                            break;
                        }
                        case 3: {
                            uploadingPaths.clear();
                            setUploadingState(success, total, false);
                            break;
                        }
                        default:
                            break;
                    }
                }

            }
        }

    }

    /**
     * Offline, a generic upload failure message is shown; online, the count message is shown
     * unless checkOnlyIllegal returns true, and its "X" is replaced by the count, so 2 failures
     * turn "X" into "2".
     */
    private void showUploadError(int failed) {
        if (!CommonUtil.isNetWorkConnected(this)) {
            MessageHelper.showInfo(this, getResources().getString(R.string.upload_fail), Toast.LENGTH_LONG);
        } else {
            if (!checkOnlyIllegal(file_catalog_id + TAG, R.string.file_upload_illegal)) {
                MessageHelper.showInfo(this, getResources().getString(R.string.file_upload_fail).replace("X", "" + failed));
            }

        }
    }

    /**
     * onlyShow true shows the failed header without the toast, which is how restored states from
     * initUploadState appear quietly.
     */
    private void showUploadFailed(int failed, boolean onlyShow) {
        if (!onlyShow)
            showUploadError(failed);
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.VISIBLE);
        uploadFailedText.setText(failed + this.getResources().getString(R.string.number_upload_fail_file));
    }

    private void resetUploadProgress() {
        roundProgressBar.setProgress(0);
    }

    /**
     * 更新上传计数，非刷新模式下同时刷新列表
     * @param uploaded 已上传数量
     * @param total
     */
    private void updateUploadingCount(int uploaded, int total, boolean isRefresh) {
        uploadedCount = uploaded;
        totalUploadCount = total;
        uploaded++;
        if (uploaded > total) {
            uploaded = total;
        }
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.VISIBLE);
        uploadFailedLayout.setVisibility(View.GONE);
        uploadingText.setText(uploaded + "/" + total + getResources().getString(R.string.now_is_upload_file));
        if (uploaded != 0 && !isRefresh) {
            refreshContentList();
        }
    }

    /**
     * 进入相册 统计当前总进度
     * @param uploaded
     * @param total
     * @param isRefresh
     */
    private void setUploadingState(int uploaded, int total, boolean isRefresh) {
        uploadedCount = uploaded;
        totalUploadCount = total;
        uploaded++;
        if (uploaded > total) {
            uploaded = total;
        }
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.VISIBLE);
        uploadFailedLayout.setVisibility(View.GONE);
        uploadingText.setText(uploaded + "/" + total + getResources().getString(R.string.now_is_upload_file));
    }

    /**
     * Shows the success header with a toast, then one second later hides it and reloads page 1 so
     * the new files appear.
     */
    private void showUploadSuccess(int totalSize) {
        uploadingActive = false;
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.VISIBLE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
        MessageHelper.showInfo(this, getString(R.string.file_upload_suc).replace("X", "" + totalSize), Toast.LENGTH_SHORT);
        uploadStateText.setText(totalSize + this.getResources().getString(R.string.number_upload_file_success));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadSuccessLayout.setVisibility(View.GONE);
                refreshContentList();
            }
        }, 1000);

    }

    /**
     * Posted to the list's queue so the status reset and refresh indicator run after any pending
     * layout work.
     */
    private void restartRefresh() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setStatus(0);
                recyclerView.setRefreshing(true);
            }
        });
    }

    // 1：全部完成，2：存在失败，3：上传中
    private int getUploadState(int success, int failed, int uploading) {
        if (uploading == 0) {
            return failed == 0 ? 1 : 2;
        } else {
            return 3;
        }
    }

    /**
     * Confirming stops every upload in this group and resets the counters; the other button only
     * closes the dialog.
     */
    public void showCancelTaskDialog() {

        final CustomDialog dialog = new CustomDialog(this, R.style.CustomDialog);
        dialog.setTitle(getResources().getString(R.string.cancel_upload));
        dialog.setButtonMsg(getResources().getString(R.string.stop), getResources().getString(R.string.picture_cancel));
        dialog.setButtonColor(getResources().getColor(R.color.dialog_red_true), getResources()
                .getColor(R.color.dialog_cancle));
        dialog.setMsg(getResources().getString(R.string.cancel_will_upload_task));
        dialog.setOnNegateListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopUpload();
                dialog.dismiss();
                uploadingActive = false;
                totalUploadCount = 0;
                uploadedCount = 0;
            }
        });

        dialog.show();
    }

    /**
     * Stops the group through familyAlbumUploader and hides all three header states, leaving the
     * list as it is.
     */
    private void stopUpload() {
        familyAlbumUploader.stop(file_catalog_id + TAG, true);
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
    }

    /**
     * Deletes every stored upload record for the group, so later calls to initUploadState and
     * resumeUploadState find nothing to show as failed.
     */
    private void clearUploadFailed() {
        totalUploadCount = 0;
        uploadedCount = 0;
        uploadingActive = false;
        familyAlbumUploader.getUploadManager().deleteUploadInfoAllByUID(file_catalog_id + TAG);
        uploadingPaths.clear();
        uploadFailedLayout.setVisibility(View.GONE);

    }

    /**
     * Without network only a toast is shown. If the upload-over-network setting was never accepted
     * and getNetWorkState reports 0, a confirm dialog appears whose accept stores the flag and
     * retries, while its cancel discards the failed records; otherwise the retry starts at once.
     */
    private void retryUpload() {
        if (NetworkUtil.checkNetwork(this)) {
            if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(this) == 0) {
                    DialogUtil.createPhoneCustomDialog(this, getResources()
                            .getString(R.string.cozy_note), getResources()
                            .getString(R.string.cozy_note_content_upload), R.string.allow_upload, reUploadListener,
                            R.string.picture_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clearUploadFailed();
                                }
                            }).show();
                } else {
                    reUpload();
                }
            } else {
                reUpload();
            }
        } else {
            MessageHelper.showInfo(this, getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }

    }

    // 移动网络下首次下载需确认流量提示
    private void startDownloadWithConfirm(CloudContent content) {
        // Same gate as retryUpload but for downloads with its own stored flag; accepting stores
        // the flag so later downloads skip the dialog.
        if (NetworkUtil.checkNetwork(this)) {
            if (!SharedPrefManager.getBoolean("download_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(this) == 0) {
                    DialogUtil.createPhoneCustomDialog(this, getString(R.string.cozy_note), getString(R.string.cozy_note_download_content),
                            R.string.allow_download, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPrefManager.putBoolean("download_setting_flag", true);
                                    startDownload(content);
                                }
                            }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    startDownload(content);
                }

            } else {
                startDownload(content);
            }
        } else {
            MessageHelper.showInfo(this, getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }

    }

    /**
     * The header starts at "1/N" where N is the number of unfinished records, for example 3
     * records show "1/3"; isRefresh true keeps that call from reloading the list, and the failed
     * header is hidden before the retry starts.
     */
    public void reUpload() {
        updateUploadingCount(0, familyAlbumUploader.getUploadManager().findAllUploadInfoUnFinish(file_catalog_id + TAG)
                .size(), true);
        uploadFailedLayout.setVisibility(View.GONE);
        familyAlbumUploader.reUpload(file_catalog_id, TAG);
    }

    /**
     * Accepting the notice stores the flag so later retries go straight to reUpload.
     */
    private DialogInterface.OnClickListener reUploadListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPrefManager.putBoolean("uoload_setting_flag", true);
            reUpload();
        }
    };


    /**
     * Listens for the system-dialog close broadcast and for screen on, screen off and unlock, so
     * leaving the app or locking the screen can flag an upload refresh.
     */
    private void registerReceiver() {
        // 广播接收者要接收的内容
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        registerReceiver(screenReceiver, intentFilter);
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Home key, screen on, screen off and unlock each flag resumeRefresh so the next
            // onStart reconciles the upload header; the recent-apps reason is left alone.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");//reason有recentapps和homekey两种
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        resumeRefresh = true;
                    } else if (reason.equals("recentapps")) {
                    }

                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {      //代表开屏幕
                resumeRefresh = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {//代表关屏幕
                resumeRefresh = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {    //表示完全解锁
                resumeRefresh = true;
            }

        }
    };

    /**
     * Replaces any footer with the empty layout, whose upload area routes through onClickEvent,
     * hides the floating upload button and clears the adapter data so no stale rows remain.
     */
    void showEmptyView() {

        recyclerView.removeFootView();

        final View footView = LayoutInflater.from(this).inflate(R.layout.check_catalog_empty, null);
        ((LinearLayout)footView.findViewById(R.id.ll_upload)).setOnClickListener(this);
        uploadButton.setVisibility(View.GONE);
        recyclerView.addFooterView(footView);
        recyclerView.getFooterContainer().setVisibility(View.VISIBLE);
        adapter.getmData().clear();
        adapter.notifyDataSetChanged();
    }

    void hideEmptyView() {
        // The footer is removed only when the adapter reports more than 2 items; in every case the
        // footer container is hidden and the upload button shown again.
        if (adapter.getItemCount() > 2) {
            recyclerView.removeFootView();
        }

        uploadButton.setVisibility(View.VISIBLE);
        recyclerView.getFooterContainer().setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openFileSelect();
                } else {
                    MessageHelper.showInfo(CheckCatalogActivity.this,
                            CheckCatalogActivity.this.getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }

                break;
            default:
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments == null) {
                    return;
                }
                for (Fragment f : fragments) {
                    if (f != null) {
                        f.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
        }
    }

    public void showConfirmDownloadDialog(final CloudContent content) {
        // Touching outside cannot dismiss it; only the two buttons close it, and the positive one
        // starts the download first.
        final CustomDialog dialog = new CustomDialog(this, R.style.CustomDialog);
        dialog.setTitle("查看文件");
        dialog.setMsg("云端文件下载后即可使用其他软件查看哦");
        dialog.setButtonMsg("立即下载", "取消");
        dialog.setButtonColor(Color.parseColor("#3B85EA"), Color.parseColor("#9B9DB1"));
        dialog.setOnNegateListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtilsFile.d("CheckCatalogActivity", "start invoke get download url method");
                startDownload(content);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds the download request from the item, the catalog path and the current account and
     * family cloud, parsing the size only when one is present, queues it into FILE_PATH, and marks
     * the row as downloading at once so onFileClick ignores further taps.
     */
    private void startDownload(CloudContent content) {
        CustomToast.show(CheckCatalogActivity.this, R.string.modify_photo_album_start_download, R.drawable.filemusic_ic_downloading);
        if (content != null) {
            GetDownloadFileURLReq req = new GetDownloadFileURLReq();
            req.setContentID(content.getContentID());
            req.setPath(file_catalog_id);
            req.setContentName(content.getContentName());
            req.setThumbUrl(content.getThumbnailURL());
            CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
            req.setCommonAccountInfo(commonAccountInfo);
            req.setCloudType(1);
            req.setCatalogType(3);
            req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
            if (!TextUtils.isEmpty(content.getContentSize()))
                req.contentSize = Long.parseLong(content.getContentSize());
            DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.FILE_PATH);

            // 标记为下载中
            adapter.setState(content.getContentID(), 3);
        }
    }


    /**
     * 传输状态变化：msgType 1 为下载，0 为上传；status 5 为完成，4 为失败
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferChangedEvent(UpdateNotifyEvent event) {
        // Download events move rows to downloaded with their path or to failed and redraw the
        // list; an upload event whose progress has status 5 and photoType "5" reloads page 1 when
        // the network is available.
        if (event.msgType == 1) {
            if (event.progress != null) {
                if (event.progress.status == 5) {
                    adapter.setState(event.progress.contentId, 1, event.progress.filePath);
                    adapter.notifyDataSetChanged();
                } else if (event.progress.status == 4) {
                    adapter.setState(event.progress.contentId, 2);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (event.msgType == 0) {
            Progress progressBean = event.progress;
            if (progressBean == null) {
                return;
            }
            if (progressBean.status == 5 && "5".equals(progressBean.photoType)) {
                if (NetworkUtil.checkNetwork(this)) {
                    refreshContentList();
                }
            }
        }
    }

}
