/*
 * Shows the current family cloud's files in a two-column grid with pull-to-refresh and paged
 * load-more, and drives uploads, downloads, copies, deletes and folder creation for it. User
 * actions reach the fragment through the adapter's OnOptionBtnClickListener and click handlers;
 * they call FileFragmentPresenter or start child activities, and the results come back through the
 * FileFragmentContract.view callbacks and onActivityResult. Upload progress arrives as EventBus
 * events, and only those whose group id equals file_catalog_id + TAG are used. They drive three
 * banners (progress, success, failure), and at most one of them is made visible at a time. When
 * the screen comes back, restoreUploadState rebuilds those banners from the uploader's stored
 * records. file_catalog_id is re-read from shared preferences on each successful query, pull
 * refresh and upload click.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.DownloadManager;
import cn.weldabex.updownloadlib.upload.UploadEvent;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.DeleteFamilyCloudEvent;
import com.chinamobile.mcloudtv.bean.NoSpaceEvnet;
import com.chinamobile.mcloudtv.bean.UploadTotalEvent;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.interfaces.OnOptionBtnClickListener;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.activity.AddToDeviceActivity;
import com.chinamobile.mcloudtv.phone.activity.CheckCatalogActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyPhotoNameActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectCatalogActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectFileActivity;
import com.chinamobile.mcloudtv.phone.adapter.FileFragmentAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.contract.FileFragmentContract;
import com.chinamobile.mcloudtv.phone.customview.CustomDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.RoundProgressBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.home.event.AlbumListEvent;
import com.chinamobile.mcloudtv.phone.model.ServerFileMappingModel;
import com.chinamobile.mcloudtv.phone.presenter.FileFragmentPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FileType;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.LogUtilsFile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机端文件列表
 */
public class FileFragment extends BasePhoneFragemnt implements HomeRefresh, FileFragmentContract.view {
    /**
     * Intent extra keys shared with the child catalog activities; CATALOG_NAME is also read back
     * from the GO_CHECK_CATALOG result to pick up a renamed folder.
     */
    public static final String CATALOG_NAME = "catalog_name";
    public static final String CATALOGID = "catalog_id";
    public static final String ROOT_CATALOGID = "root_catalog_id";
    /**
     * Besides logging, TAG is appended to file_catalog_id to build the upload group id
     * ("<catalogId>FileFragment") that filters upload events and uploader queries, and it is
     * passed to SelectFileActivity as upload_tag.
     */
    public static String TAG = FileFragment.class.getSimpleName();
    /**
     * Request codes for startActivityForResult; onActivityResult tells the three child screens
     * apart by these values.
     */
    public static int GO_SELECT_CATALOG = 1;
    public static final int GO_CREATE_CATALOG = 2;
    public static int GO_CHECK_CATALOG = 3; //查看文件夹
    /**
     * Request code handed to PermissionUtil from the download path and matched in
     * onRequestPermissionsResult to resume the pending download.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 131;
    private static final int PICK_FILE = 1;
    private CircleImageView singlePicProgress;/**文件上传进度*/
    private RoundProgressBar roundProgressBar;
    private Button cancelTaskButton;
    private TextView uploadingText;/**正在上传文件*/
    private TextView uploadStateText;/**上传文件成功提示*/
    private Button uploadFailedCancelButton, uploadFailedConfirmButton;
    private RelativeLayout uploadStateLayout, uploadSuccessLayout, uploadFailedLayout;
    private TextView uploadFailedText;/**文件上传失败*/
    private LinearLayout btnUpload;
/**
 * Local paths of files whose upload finished unsuccessfully for this fragment's group. It is
 * rebuilt by restoreUploadState, initUploadState and onMessageEvent and emptied by
 * clearFailedUploads, and its size is the count shown in the failure banner.
 */
private List<String> failedUploadPaths = new ArrayList<>();
    private IRecyclerView recyclerView;
    private FileFragmentAdapter adapter;
    private TextView hintText;/**无网络异常*/
    private View noNetworkView;
    private RelativeLayout refreshDataButton;
    private RelativeLayout contentLayout;
    private DownloadManager downloadManager;
    /**
     * Content ids waiting to be copied; filled by copyToAlbum and read when SelectCatalogActivity
     * returns RESULT_OK.
     */
    private List<String> selectedContentIds;
    private AlbumDialogView tokenFailureDialog;
    private AlbumDialogView noSpaceDialog;/**存储空间不足*/
    /**
     * Guard against launching a child screen twice: it is cleared when CheckCatalogActivity or the
     * folder-name editor is started and set again in onResume, so a second tap before the new
     * screen appears does nothing.
     */
    boolean canNavigate = true;
    /**
     * Set by the screen-state receiver, or by onStop while the progress banner is visible; onStart
     * consumes it once to call restoreUploadState.
     */
    private boolean needRefresh = false;
    /**
     * Last success and total counts written by the progress methods; they are reset to 0 when an
     * upload batch completes, is cancelled or its failures are cleared.
     */
    private int uploadSuccessCount = 0;
    private int uploadTotalCount = 0;
    private boolean uploadingFlag = false;
    /**
     * Set when upload is tapped before a family cloud exists. The chain createFamilyCloudSuccess,
     * loadFileList, onQueryContentsSuccess then clears it and calls onUploadClick, so the upload
     * continues once the new cloud's list has loaded.
     */
    private boolean pendingUploadClick = false;

    private AlbumLoadingView loadingView; /**正在加载View*/
    private CloudContent selectedFolder; /**查看的文件夹item*/
    /**
     * Shared paging state for every query: refresh paths set it to page 1, load-more increments
     * it, and a failed later page decrements it again.
     */
    private PageInfo pageInfo; /**页码*/

    private PopupWindow selectPopupWindow; //弹窗
    /**
     * Marks the upload banner for a rebuild on the next onStart whenever the screen turns on or
     * off, the user unlocks, or system dialogs close with reason "homekey"; the "recentapps"
     * reason changes nothing.
     */
    private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {// 创建一个广播接收器, 实现android.intent.action.CLOSE_SYSTEM_DIALOGS功能
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {// android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        needRefresh = true;
                    } else if (reason.equals("recentapps")) {

                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 开屏
                needRefresh = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                needRefresh = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
                needRefresh = true;
            }
        }
    };

    /**
     * Maps download outcomes onto adapter item states: 2 for a missing file or an error, and 1
     * together with the local path on completion.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String contentId) {
        }

        @Override
        public void onProgress(String contentId, int progress) {
            Log.i(TAG, "onProgress" + contentId + " : " + contentId + " progress: " + progress);
        }

        @Override
        public void onFileNotFound(String contentId) {
            MessageHelper.showInfo(getActivity(), getString(R.string.home_text11_file_download_fail), Toast.LENGTH_LONG);
            adapter.setState(contentId, 2);
        }

        @Override
        public void onError(String contentId, Throwable e) {
            MessageHelper.showInfo(getActivity(), getString(R.string.home_text11_file_download_fail), Toast.LENGTH_LONG);
            adapter.setState(contentId, 2);
        }

        @Override
        public void onCompleted(String contentId, String filePath) {
            // The content-id-to-path mapping is saved before the item switches to state 1, so a
            // later lookup of the same content finds its local file.
            ServerFileMappingModel.getIns().saveFileMapping(contentId, filePath);
            MessageHelper.showInfo(getActivity(), getString(R.string.modify_photo_album_download__file_suc), Toast.LENGTH_SHORT);
            adapter.setState(contentId, 1, filePath);
        }
    };

    /**
     * 复制的文件
     */
    private CloudContent copyContent;

    /**
     * 下载的文件
     */
    private CloudContent downloadContent;


    private FileFragmentPresenter presenter;

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_main_file;
    }

    @Override
    public void beforeInitView() {
        // Creates the non-view state before initView runs; the presenter reports back to this
        // fragment through the contract callbacks.
        presenter = new FileFragmentPresenter(getActivity(), this);
        pageInfo = new PageInfo();
        downloadManager = DownloadManager.getInstance();
        selectedContentIds = new ArrayList<String>();
        Log.e(TAG,"file_catalog_id"+file_catalog_id);
        // queryCatalogId is assigned only here, so every list query in this fragment is sent with
        // an empty catalog id and pageInfo supplies the paging.
        queryCatalogId = "";
    }


    @Override
    public void initView() {
        // The adapter is built before the layout manager because the span lookup below reads its
        // data list.
        adapter = new FileFragmentAdapter(getActivity());
        recyclerView = (IRecyclerView) findViewById(R.id.recycler_view);
        ((DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setHostRecyclerView(recyclerView);

        noNetworkView = findViewById(R.id.ll_no_net_work);
        refreshDataButton = (RelativeLayout) noNetworkView.findViewById(R.id.refresh_data_button);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        refreshDataButton.setOnClickListener(this);

        // Two spans per row: each item takes one span or the whole row, depending on its type.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Items of type 2 or 4 take one span, so two of them share a row; every other type
            // fills the row. For example, types [1, 2, 4, 2] give rows [1], [2, 4], [2]. The
            // position indexes adapter.getmData() directly.
            @Override
            public int getSpanSize(int position) {
                int contentType = ((CloudContent) adapter.getmData().get(position)).getType();
                switch (contentType){
                    case 2:
                    case 4:
                        return 1;
                    default:
                        return 2;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setIAdapter(adapter);

        uploadStateLayout = (RelativeLayout) findViewById(R.id.upload_state_layout);
        uploadSuccessLayout = (RelativeLayout) findViewById(R.id.upload_success_layout);
        uploadFailedLayout = (RelativeLayout) findViewById(R.id.upload_failed_layout);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        singlePicProgress = (CircleImageView) findViewById(R.id.single_pic_progress);
        cancelTaskButton = (Button) findViewById(R.id.cancel_task);
        uploadFailedCancelButton = (Button) findViewById(R.id.upload_failed_cancel_btn);
        uploadFailedConfirmButton = (Button) findViewById(R.id.upload_failed_confirm_btn);
        uploadingText = (TextView) findViewById(R.id.uploading_text);
        uploadFailedText = (TextView) findViewById(R.id.upload_failed_tv);
        uploadStateText = (TextView) findViewById(R.id.upload_state_tv);
        // Both dialogs are built once here; tokenFailureDialog is shown by onMessageEvent when an
        // upload fails with one of its listed error codes.
        tokenFailureDialog = CommonUtil.createLoginDialogFormTokenFailure(getActivity());
        noSpaceDialog = CommonUtil.createCommonNoticeDialog(getActivity(), getString(R.string.upload_no_space));

        loadingView = new AlbumLoadingView(getActivity());
        // Registered here and unregistered in onDestroy, so it lives as long as the fragment's
        // view setup.
        registerReceiver();
    }


    @Override
    public void afterInitView() {
        // First load runs without pull-refresh, so if the page number is 1 the list shows its full
        // loading status.
        loadFileList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        canNavigate = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a double registration when onStart runs again; registering also
        // delivers any pending sticky NoSpaceEvnet and UploadTotalEvent to the sticky subscribers
        // below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Rebuilds the upload banners from the uploader's records after the app was backgrounded,
        // the screen was locked, or the fragment stopped with an upload running.
        if (needRefresh) {
            restoreUploadState();
            needRefresh = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // An upload still showing progress at stop time means the banner may be stale when the
        // fragment is shown again, so a rebuild is requested.
        if (uploadStateLayout.getVisibility() == View.VISIBLE) {
            needRefresh = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(screenStateReceiver != null){
            // Pairs with registerReceiver; the EventBus subscription is also dropped only here,
            // not in onStop, so events keep arriving while the fragment is stopped.
            getActivity().unregisterReceiver(screenStateReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            Log.e("xiaolong", "注销广播310");
            EventBus.getDefault().unregister(this);
        }

    }

    private void showNoNetworkView() {
        noNetworkView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    private void showContentView() {
        noNetworkView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One filter carries all four actions; registration is skipped when no activity is attached.
     */
    private void registerReceiver(){
        IntentFilter homeFilter = new IntentFilter();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);// 注册广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (getActivity() != null){
            getActivity().registerReceiver(screenStateReceiver, filter);
        }
    }

    /**
     * Opens a sub-folder, passing its id, its name and the root catalog id. The result comes back
     * as GO_CHECK_CATALOG with a possibly new name, or with result code 111, which removes
     * selectedFolder from the list.
     */
    public void toNextFolder(String folderID, String folderName) {
        if (canNavigate) {
            canNavigate = false;
            Intent intent = new Intent();
            intent.setClass(getActivity(), CheckCatalogActivity.class);
            intent.putExtra(CATALOGID, folderID);
            intent.putExtra(CATALOG_NAME, folderName);
            intent.putExtra(ROOT_CATALOGID, file_catalog_id);
            startActivityForResult(intent, GO_CHECK_CATALOG);
        }
    }

    @Override
    public void bindListener() {
        // Pull-to-refresh restarts at page 1 and passes true so the header spinner is used instead
        // of the full loading status.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageInfo.setPageNum(1);
                loadFileList(true);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG,"onLoadMore");
                recyclerView.getLoadMoreFooterView().setVisibility(View.VISIBLE);
                setFooterStatus(UniversalLoadMoreFooterView.Status.LOADING);
                // Load-more stays disabled while the request is in flight. onQueryContentsSuccess
                // enables it again only when the page came back full, and onQuerContentsFail
                // enables it after rolling the page number back.
                recyclerView.setLoadMoreEnabled(false);
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                loadFileList(false);
            }
        });

        adapter.setOnOptionBtnClickListener(optionClickListener);
        cancelTaskButton.setOnClickListener(this);
        uploadFailedCancelButton.setOnClickListener(this);
        uploadFailedConfirmButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            // btn_upload lives in the empty-state footer that showEmptyView inflates, so this case
            // is reachable only while the list is empty.
            case R.id.btn_upload://上传文件，创建家庭云

                // Without a cloud id there is nowhere to upload to, so the cloud is created first
                // and pendingUploadClick resumes the upload after its first list query succeeds.
                if (TextUtils.isEmpty(CommonUtil.getCloudId())) {
                    pendingUploadClick = true;
                    //创建家庭云
                    presenter.createFamilyCloud(getResources().getString(R.string.family_name_default));
                } else {
                    onUploadClick();
                }

                break;
            case R.id.cancel_task:
                showCancelTaskDialog();
                break;
            case R.id.refresh_data_button:
                // Retry from the no-network page only when a connection exists; otherwise the user
                // is told there is none.
                if (NetworkUtil.checkNetwork(getActivity()))
                    refresh();
                else
                    MessageHelper.showInfo(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
                break;
            // Cancel on the failure banner drops the failed records; confirm retries them.
            case R.id.upload_failed_cancel_btn:
                clearFailedUploads();
                break;
            case R.id.upload_failed_confirm_btn:
                retryFailedUploads();
                break;
        }
    }

    /**
     * 开始文件下载
     */
    private void startDownload() {
        // Precondition: downloadContent must already hold the item, because the request is filled
        // from it and from file_catalog_id and the current family cloud's id.
        LogUtilsFile.d(TAG, "start invoke get download url method");
        CustomToast.show(getActivity(), R.string.modify_photo_album_start_download, R.drawable.filemusic_ic_downloading);

        GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
        getDownloadFileURLReq.setContentID(downloadContent.getContentID());
        getDownloadFileURLReq.setPath(file_catalog_id);
        getDownloadFileURLReq.setContentName(downloadContent.getContentName());
        getDownloadFileURLReq.setThumbUrl(downloadContent.getThumbnailURL());
        getDownloadFileURLReq.setCloudType(1);
        getDownloadFileURLReq.setCatalogType(1);
        getDownloadFileURLReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        getDownloadFileURLReq.setCloudType(1);
        getDownloadFileURLReq.setCatalogType(3);
        getDownloadFileURLReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        // The size is sent only when the item has one; a non-numeric size string would throw
        // NumberFormatException here.
        if (!TextUtils.isEmpty(downloadContent.getContentSize())) {
            getDownloadFileURLReq.contentSize = Long.parseLong(downloadContent.getContentSize());
        }
        DownLoadUtils.getInstance().addDownTask(getDownloadFileURLReq, DownLoadUtils.FILE_PATH);
        // State 3 marks the item as downloading: onFileClick ignores taps on it, and
        // markLocalState gives the same state to items whose task is still running.
        adapter.setState(downloadContent.getContentID(), 3);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case STORAGE_PERMISSION_REQUEST:
                // The download starts only if the first two results are both grants; otherwise the
                // user is shown the open-permission message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    String FILEPATH = Environment.getExternalStorageDirectory().getPath() + "/HeJiaXiangCe" + "/File";
                    DownLoadConfig config = new DownLoadConfig.Builder()
                            .setThreadCount(1)
                            .setSaveFilePath(FILEPATH + "/")
                            .build();
                    // Resumes the download that onDownloadClick put on hold, using the
                    // downloadContent it saved.
                    startDownload();
                } else {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * Receives the per-item actions from FileFragmentAdapter; each stores the item it needs before
     * opening a dialog, popup or activity whose result comes back later.
     */
    OnOptionBtnClickListener optionClickListener = new OnOptionBtnClickListener() {
        @Override
        public void onCopytoClick(CloudContent cloudContent) {
            // Stored so that either popup choice, copy to album or add to device, can act on this
            // item after the popup closes.
            copyContent = cloudContent;
            selectPopupWindow = showSelectPopupWindow();
        }

        @Override
        public void onDownloadClick(CloudContent cloudContent) {
            // Stored before the permission check, because when checkStoragePermission returns true
            // the download resumes later in onRequestPermissionsResult using this field.
            downloadContent = cloudContent;
            if (!checkStoragePermission(STORAGE_PERMISSION_REQUEST))
                startDownload();
        }

        @Override
        public void onDeleteClick(final CloudContent cloudContent) {
            DialogUtil
                    .createOkAndCancelDialog(getActivity(), R.string.delete_file_title, R.string.delete_file_msg,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    List<String> idList = new ArrayList<String>();
                                    idList.add(cloudContent.getContentID());
                                    // Deletes a one-element list; onDeleteContentsSuccess removes
                                    // only the first returned id, which matches this single-item
                                    // request.
                                    presenter.deleteContents(idList, file_catalog_id);
                                }
                            })
                    .show();
        }

        @Override
        public void onNewFolderClick(CloudContent cloudcontent) {
            // Opens the name editor with a title, hint, error hint and a 10-character limit; the
            // entered name returns under "modify_photo_name_key" with GO_CREATE_CATALOG.
            if (canNavigate) {
                canNavigate = false;
                Intent in = new Intent();
                in.setClass(getActivity(), ModifyPhotoNameActivity.class);
                in.putExtra("modify_activity_title", getResources().getString(R.string.create_new_dir));
                in.putExtra("modify_activity_hint", "填写文件夹名称");
                in.putExtra("modify_error_hint", "文件夹名称不能使用特殊字符");
                in.putExtra("modify_activity_max_length", 10);
                startActivityForResult(in, GO_CREATE_CATALOG);
            }
        }

        @Override
        public void onFolderClick(CloudContent cloudContent) {
            // Kept so onActivityResult can rename this item or remove it when the sub-folder
            // screen returns.
            selectedFolder = cloudContent;
            toNextFolder(cloudContent.getContentID(), cloudContent.getContentName());
        }

        @Override
        public void onFileClick(CloudContent cloudContent) {
            // Images, and files already saved locally (state 1), open directly in the previewer. A
            // file that is downloading (state 3) ignores the tap. Any other state, such as 0 or 2,
            // asks to download; for example a non-image in state 2 shows the confirm dialog.
            FileType fileType = CommonUtil.getFileTypeBySuffix(cloudContent.getContentSuffix());
            if (fileType == FileType.IMG || cloudContent.getState() == 1) {
                previewContent(cloudContent);
            } else if (cloudContent.getState() != 3) {
                showConfirmDownloadDialog(cloudContent);
            }
        }
    };

    private void openFileSelector() {
        // Tells the selector whether the failure banner is showing, and passes the catalog id and
        // TAG, the same two parts this fragment joins into its upload group id.
        final boolean failedBefore = uploadFailedLayout.getVisibility() == View.VISIBLE;
        Intent fileChooseIntent = new Intent(getActivity(), SelectFileActivity.class);
        fileChooseIntent.putExtra("catalogId", file_catalog_id);
        fileChooseIntent.putExtra("upload_tag", TAG);
        fileChooseIntent.putExtra("IS_FAILED_BEFORE", failedBefore);
        startActivity(fileChooseIntent);
    }

    /**
     * Returns true when read or write storage permission is missing and a request has just been
     * launched, so the caller must wait. It returns false when both are granted, and the caller
     * can go ahead at once.
     */
    private boolean checkStoragePermission(int requestCode){
        boolean enabled = false;
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            enabled = true;
            PermissionUtil.getWriteAndReadPermission(getActivity(), requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
            });
        }
        return enabled;
    }

    private void loadFileList(boolean isPullrefresh) {
        // The full loading status is shown only for a first page that is not a pull refresh; later
        // pages use the footer and pull refresh uses the header spinner.
        if (pageInfo.getPageNum() == 1 && !isPullrefresh) {
            recyclerView.setStatus(1);//正在加载
        }
        // Sends the shared pageInfo, so its page number must be set before this call.
        presenter.queryContentList(queryCatalogId, pageInfo);
    }

    /**
     * Called at the start of every query callback so no spinner, status or footer stays visible
     * whatever the outcome.
     */
    private void finishLoading() {
        recyclerView.setRefreshing(false);
        recyclerView.setStatus(0);
        setFooterStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    private void setFooterStatus(UniversalLoadMoreFooterView.Status status) {
        ((UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView()).setStatus(status);
    }

    /**
     * Replaces the footer with the empty-state layout, which holds the upload button, empties the
     * adapter and turns load-more off so the empty list cannot request another page.
     */
    private void showEmptyView() {
        recyclerView.removeFootView();
        View footview = LayoutInflater.from(getActivity()).inflate(R.layout.file_empty, null);
        btnUpload = (LinearLayout) footview.findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(this);
        recyclerView.addFooterView(footview);
        recyclerView.getFooterContainer().setVisibility(View.VISIBLE);
        adapter.getmData().clear();
        adapter.notifyDataSetChanged();
        setFooterStatus(UniversalLoadMoreFooterView.Status.GONE);
        recyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
        recyclerView.setLoadMoreEnabled(false);
    }

    /**
     * Drops the empty-state footer before real items are shown.
     */
    private void hideEmptyView() {
        recyclerView.removeFootView();
        recyclerView.getFooterContainer().setVisibility(View.GONE);
    }

    //检查文件是否有下载过
    void markLocalState(List<CloudContent> data) {
        // Matching is by content name only: any regular file with that name in
        // DownLoadUtils.FILE_PATH makes the item state 1 with its local path. Otherwise the item
        // gets state 3 if a download for its content id is running, and 0 if not. Does disk
        // checks, so it is called off the main thread.
        if (data != null) {
            for (CloudContent content : data) {
                File f = null;
                String fileName = content.getContentName();
                if (!StringUtil.isEmpty(fileName)) {
                    f = new File(DownLoadUtils.FILE_PATH, fileName);
                }
                if (f != null && f.exists() && f.isFile()) {
                    content.setState(1);
                    content.setLocalPath(DownLoadUtils.FILE_PATH + "/" + fileName);
                } else {
                    if (DownLoadUtils.getInstance().isRunning(content.getContentID())) {
                        content.setState(3);
                    } else {
                        content.setState(0);
                    }
                }
            }
        }
    }

    @Override
    public void onQueryContentsSuccess(final List<CloudContent> cloudContentList) {
        showContentView();
        // The file catalog id is refreshed from preferences on each success so the upload group id
        // and request paths follow the current cloud.
        file_catalog_id=SharedPrefManager.getString("FAMILY_CLOUD_FILE_CATELOG_ID", "");

        finishLoading();
        // A first page with zero or one item is treated as empty. The same threshold (adapter size
        // <= 1) triggers the empty view after a delete or a folder removal.
        if (cloudContentList.size() <= 1 && pageInfo.getPageNum() == 1) {
            showEmptyView();
            restoreUploadState();
        } else {
            hideEmptyView();
            if (pageInfo.getPageNum() == 1) {
                restoreUploadState();
                // For the first page, local download states are marked on the background executor,
                // and the adapter data is then replaced on the UI thread. This step is skipped if
                // the fragment has been detached by then. Later pages are appended as received.
                MainActivity.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        markLocalState(cloudContentList);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.upDateData(cloudContentList);
                                }
                            });
                        }
                    }
                });

            } else {
                adapter.appendData(cloudContentList);
            }

            // A short page means there is nothing more to load: with a page size of 20, a reply of
            // 12 items ends paging, while 20 items re-enables load-more for page 2.
            if (cloudContentList.size() < pageInfo.getPageSize()) {
                setFooterStatus(UniversalLoadMoreFooterView.Status.GONE);
                recyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
                recyclerView.setLoadMoreEnabled(false);
            } else {
                recyclerView.setLoadMoreEnabled(true);
            }
        }

        // Finishes an upload tap that had to wait for the family cloud to be created.
        if (pendingUploadClick) {
            pendingUploadClick = false;
            onUploadClick();
        }
    }

    @Override
    public void onQuerContentsFail(String errorCode) {
        // This error code takes the deleted-cloud path instead of the normal failure handling, so
        // no loading state is reset here.
        if ("1809012303".equals(errorCode)){
            removeDeletedFamilyCloud();
        } else {
            finishLoading();

            restoreUploadState();
            // "no_net_work" switches to the no-network page. A failed later page rolls the page
            // number back so the next load-more asks for the same page again. A failed first page
            // shows the empty view.
            if ("no_net_work".equals(errorCode)) {
                showNoNetworkView();
            } else if (pageInfo.getPageNum() > 1) {
                pageInfo.setPageNum(pageInfo.getPageNum() - 1);
                recyclerView.setLoadMoreEnabled(true);
            } else {
                showContentView();
                showEmptyView();
            }
        }
    }
    /**
     * 处理被其他终端删除的家庭云
     */
    private void removeDeletedFamilyCloud() {
        /**
         * 从本地家庭云列表中找出当前家庭云并删除；如果列表为空则清空，否则重新保存并选中第一个
         * 最后通过eventbus发送删除家庭云事件
         * **/
        List<FamilyCloud> familyCloudList = CommonUtil.getfamilyCloudList();
        // If the stored list is null nothing is changed and no event is posted.
        if (familyCloudList !=null){
            for (FamilyCloud familyCloud :familyCloudList){
                if (familyCloud.getCloudID().equals(CommonUtil.getFamilyCloud().getCloudID())){
                    // Breaking right after the removal is required, because continuing the
                    // for-each over a list that was just modified would throw
                    // ConcurrentModificationException.
                    familyCloudList.remove(familyCloud);
                    break;
                }
            }
            // With no clouds left, both the current cloud and the list are cleared; otherwise the
            // remaining list is saved and its first entry becomes current.
            if (familyCloudList.size() == 0){
                CommonUtil.setFamilyCloud(null);
                CommonUtil.setfamilyCloudList(null);
            }else {
                QueryFamilyCloudRsp queryFamilyCloudRsp = new QueryFamilyCloudRsp();
                queryFamilyCloudRsp.setFamilyCloudList(familyCloudList);
                CommonUtil.setfamilyCloudList(queryFamilyCloudRsp);
                CommonUtil.setFamilyCloud(familyCloudList.get(0));
            }
            DeleteFamilyCloudEvent deleteFamilyCloudEvent = new DeleteFamilyCloudEvent();
            deleteFamilyCloudEvent.setDelete(true);
            // This fragment also receives the event through quitFamilyCloud, which reloads the
            // first page for the newly selected cloud.
            EventBus.getDefault().post(deleteFamilyCloudEvent);
        }
    }

    @Override
    public void onDeleteContentsSuccess(List<String> uuidList) {
        MessageHelper.showInfo(getActivity(), "删除文件成功", Toast.LENGTH_SHORT);
        // Only the first id is removed, matching the one-item list sent from onDeleteClick.
        adapter.deleteItem(uuidList.get(0));
        if (adapter.getmData().size() <= 1) {
            showEmptyView();
        }
    }

    @Override
    public void onDeleteContentsFail() {
        MessageHelper.showInfo(getActivity(), "删除文件失败", Toast.LENGTH_LONG);
    }

    @Override
    public void onCopytoSuccess() {
        MessageHelper.showInfo(getActivity(), "复制文件成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onCopytoFailed(String errorCode) {
        // This copy error code opens the limit dialog activity; any other failure shows a generic
        // toast.
        if ("1809010017".equals(errorCode)) {
            final Intent intent = new Intent(getActivity(), CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", getActivity().getString(R.string.authority_tips_text2));
            intent.putExtra("content1", getActivity().getString(R.string.authority_tips_text3));
            getActivity().startActivity(intent);
        } else {
            MessageHelper.showInfo(getActivity(), "复制文件失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onCreateFolderSuccess() {
        MessageHelper.showInfo(getActivity(), "创建文件夹成功", Toast.LENGTH_SHORT);
        // Reloads from page 1 so the new folder appears in the list.
        pageInfo.setPageNum(1);
        loadFileList(false);
    }

    @Override
    public void onCreateFolderFail(String errorCode) {

        // Specific server codes and the "networkFail" marker get dedicated toasts; anything else
        // falls back to a generic failure message.
        if ("1809012000".equals(errorCode)) {
            CustomToast.show(getActivity(), R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, R.drawable.filemusic_ic_downloadfailed);
        } else if ("networkFail".equals(errorCode) ) {
            CustomToast.show(getActivity(), R.string.net_error, R.drawable.filemusic_ic_downloadfailed);
        } else if ("1809111400".equals(errorCode)) {
            CustomToast.show(getActivity(), R.string.create_dir_special_characters_cannot_dir_names, R.drawable.filemusic_ic_downloadfailed);
        } else {
            MessageHelper.showInfo(getActivity(), "创建文件夹失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void createFamilyCloudSuccess(CreateFamilyCloudRsp rsp) {
        // Saves the new cloud as current and tells album-list subscribers (event type 1) before
        // reloading; the reload ends in onQueryContentsSuccess, which resumes a pending upload
        // tap.
        saveFamilyCloud(rsp);
        sendAlbumEvent();
        loadFileList(false);
    }

    @Override
    public void createFamilyCloudFail() {
        // Retry calls createFamilyCloud again; pendingUploadClick stays set, so a later success
        // still continues the upload.
        DialogUtil.createPhoneCustomDialog(getActivity(),
                getString(R.string.family_create_fail),
                getString(R.string.fail_tips),
                R.string.agins_tips, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.createFamilyCloud(getResources().getString(R.string.family_name_default));
                    }
                }, R.string.cancel_tips, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }

    @Override
    public void createFamilyCloudReachedLimit() {
        Intent intent = new Intent(getContext(),CreateFanilyCloudLimitDialog.class);
        intent.putExtra("title",getString(R.string.create_family_limit_text1));
        intent.putExtra("content1",getString(R.string.create_family_limit_text2));
        intent.putExtra("toOpenVip",getString(R.string.create_family_limit_text5));
        startActivity(intent);
    }

    @Override
    public void showLoadView() {
        loadingView.showLoading(getString(R.string.tip_wait_loading ));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void onGetDownloadUrlFailed(String contentID, String contentName, String CatalogId) {
        // Forwards with a null URL, so success and failure both queue the same download task
        // through DownLoadUtils.
        onGetDownloadUrlSuccess(null, contentID, contentName, CatalogId);
    }

    @Override
    public void onGetDownloadUrlSuccess(String downloadUrl, String contentID, String contentName, String CatalogId) {
        LogUtilsFile.d(TAG, "get download url success and start invoke download method");


        DownLoadUtils.getInstance().addDownTask(downloadUrl, DownLoadUtils.FILE_PATH, contentID, contentName, CatalogId);
    }

    private void setSelectedContentIds(List<String> photos) {
        // Replaces the contents in place so the list instance created in beforeInitView stays the
        // one in use.
        this.selectedContentIds.clear();

        this.selectedContentIds.addAll(photos);

    }

    /**
     * Catalog id of the cloud's file folder, taken from preferences; it is null until first read
     * and is used in request paths, intents and the upload group id.
     */
    private String file_catalog_id;
    private String queryCatalogId;

    public PopupWindow showSelectPopupWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.select_addto_catalog_dialog, null);
        // Full-width popup at the bottom of root_layout; all three rows share the same handler.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.findViewById(R.id.tv_add_to_album).setOnClickListener(new SelectAddToListener());
        contentView.findViewById(R.id.tv_add_to_device).setOnClickListener(new SelectAddToListener());
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new SelectAddToListener());
        ((TextView)contentView.findViewById(R.id.tv_title)).setText("复制到");
        // The window is dimmed to half opacity while the popup is open, and the dismiss listener
        // restores it however the popup closes.
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // A background drawable together with focusable lets a tap outside the popup, or the back
        // key, dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.showAtLocation(findViewById(R.id.root_layout), Gravity.BOTTOM
                | Gravity.LEFT, 0, 0);
        return popupWindow;
    }

    void dismissSelectPopup() {
        // Precondition: selectPopupWindow must hold the popup shown by onCopytoClick.
        selectPopupWindow.dismiss();
        setBackgroundAlpha(1f);
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
    /**
     * Runs the chosen action first and closes the popup after it, so the action still sees
     * copyContent and the dimmed window.
     */
    public class SelectAddToListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add_to_album: //添加到相册
                    copyToAlbum();
                    dismissSelectPopup();
                    break;
                case R.id.tv_add_to_device: //添加到电视
                    addToDevice();
                    dismissSelectPopup();
                    break;
                case R.id.tv_cancel: //取消
                    dismissSelectPopup();
                    break;
            }
        }
    }

    void addToDevice() {
        // The selection cache is cleared before the connection check, so when cloudConnOpened
        // returns false the cache stays empty and no screen opens.
        ContentInfo contentInfo = ConvertUtil.convertCloudToContent(copyContent);
        AlbumDetaiCache.getInstance().clearSelectedContentInfoList();
        if (CommonUtil.cloudConnOpened(getActivity())) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddToDeviceActivity.class);
            intent.putExtra("CLOUD_PATH", file_catalog_id);
            intent.putExtra("CLOUD_ID", CommonUtil.getFamilyCloud().getCloudID());
            intent.putExtra("FILE_TYPE", 3);
            // AddToDeviceActivity receives the item through the shared AlbumDetaiCache rather than
            // the intent, so it must be added before startActivity.
            AlbumDetaiCache.getInstance().addSelectedContentInfoList(contentInfo);
            startActivity(intent);
        }
    }

    private void copyToAlbum() {
        List<String> copyIds = new ArrayList<String>();
        copyIds.add(copyContent.getContentID());

        // The id is kept in selectedContentIds because the copy request is sent only when
        // SelectCatalogActivity returns.
        setSelectedContentIds(copyIds);
        Intent in = new Intent(getActivity(), SelectCatalogActivity.class);
        in.putExtra(CATALOGID, "");
        startActivityForResult(in, GO_SELECT_CATALOG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK carries data; result code 111 removes selectedFolder, which onFolderClick
        // must have set, and -2 from the catalog picker just reloads the list.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == GO_SELECT_CATALOG) {
                boolean createdNewFolder = data.getBooleanExtra("created_catalog", false);
                // If the user created a folder in the picker, the first page is reloaded so the
                // folder shows up here as well.
                if (createdNewFolder) {
                    pageInfo.setPageNum(1);
                    loadFileList(false);
                }
                CloudCatalogInfo selectedCatalog = (CloudCatalogInfo) data.getSerializableExtra("selected_catalog");
              // The target path is the file catalog id joined with the chosen catalog id, e.g. "A"
              // and "B" give "A/B"; selectedCatalog must be present in the result.
              presenter.copyContents(file_catalog_id, file_catalog_id + "/" + selectedCatalog.getCatalogID(), selectedContentIds);

            } else if (requestCode == GO_CREATE_CATALOG) {
                String folderName = data.getStringExtra("modify_photo_name_key");

                // The presenter reports the result through onCreateFolderSuccess or
                // onCreateFolderFail.
                presenter.createCloudDoc(folderName);
            } else if (requestCode == GO_CHECK_CATALOG) {
                String newTitle = data.getStringExtra(CATALOG_NAME);
                // The list is redrawn only when the sub-folder screen returned a different name;
                // newTitle must not be null.
                if (selectedFolder != null && !newTitle.equals(selectedFolder.getContentName())) {
                    selectedFolder.setContentName(newTitle);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == 111) {
            adapter.deleteItem(selectedFolder.getContentID());
            if (adapter.getmData().size() <= 1) {
                showEmptyView();
            }

        }else if (resultCode == -2) {
            if (requestCode == GO_SELECT_CATALOG) {
                pageInfo.setPageNum(1);
                loadFileList(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quitFamilyCloud(DeleteFamilyCloudEvent deleteFamilyCloudEvent){
        // Fires for deletions posted by removeDeletedFamilyCloud as well as by other senders.
        if (deleteFamilyCloudEvent.isDelete()){
            refresh();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClearUploadState(NoSpaceEvnet nse) {//无空间
        // The group id is built from the preference value rather than the field; on a match the
        // upload is cancelled and the sticky event is removed so it is not delivered again at the
        // next registration.
        if (nse.getGroupId().equals(SharedPrefManager.getString("FAMILY_CLOUD_FILE_CATELOG_ID", null)+TAG)) {
            cancelUpload();
            EventBus.getDefault().removeStickyEvent(nse);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateUploadingState(UploadTotalEvent totalEvent) {
        // A sticky total event updates the progress banner with updeteTotal true, so the list is
        // not reloaded, and is then removed so it is applied only once.
        if (totalEvent.getCurrentUploadInfo().getGroupId().equals(file_catalog_id+TAG)){
            updateUploadProgress(totalEvent.getSuccessed(), totalEvent.getTotal(), true);
            EventBus.getDefault().removeStickyEvent(totalEvent);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUploadingState(UploadInfoBean uploadInfo) {
        // Per-file progress only moves the ring and brings the progress banner back if it was
        // hidden.
        if (uploadInfo.getGroupId().equals(file_catalog_id+TAG)){
            String filePath=uploadInfo.getFilePath();
            updateSingleProgress(uploadInfo.getProgress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadEvent uploadEvent) {
        List<UploadInfoBean> errFileUploadInfoBeans = uploadEvent.getUploadInfoBeans();
        // The group test reads the first entry, so the event must carry at least one
        // UploadInfoBean.
        if (errFileUploadInfoBeans.get(0).getGroupId().equals(file_catalog_id+TAG)){
            String errorCode = uploadEvent.getCurrentUploadInfo().getErrorCode();
            // These error codes stop every task in the group and show the re-login dialog instead
            // of updating counts.
            if (!TextUtils.isEmpty(errorCode) && ("4006".equals(errorCode) || "1809111401".equals(errorCode))) {
                FamilyAlbumUploader.getInstance().stop(file_catalog_id+TAG, true);
                tokenFailureDialog.showDialog();
            } else {
                int successCount = uploadEvent.getSuccessed();
                int failCount = uploadEvent.getFailed();
                int totalCount = uploadEvent.getTotal();

                Log.e(TAG,"file_catalog_id"+file_catalog_id+" total :"+totalCount+" successed: "+successCount);
                // The batch is over once successes plus failures reach the total. For example
                // total 5: success 5, fail 0 completes; success 3, fail 2 shows a failure banner
                // for 2; success 2, fail 0 still shows progress.
                if (successCount + failCount >= totalCount) {
                    if (failCount == 0) { // all success
                        onUploadComplete(totalCount);
                        uploadSuccessCount = 0;
                        uploadTotalCount = 0;
                    } else {
                        if (failedUploadPaths == null) {
                            failedUploadPaths = new ArrayList<>();
                        }
                        failedUploadPaths.clear();
                        for (UploadInfoBean uploadInfoBean : errFileUploadInfoBeans) {
                            // A finished record with a false state is a failed upload; its path is
                            // kept so retry and the banner count can use it.
                            if (uploadInfoBean.getFinished() && !uploadInfoBean.getState()) {
                                failedUploadPaths.add(uploadInfoBean.getFilePath());
                            }
                        }
                        showUploadFailed(failCount);
                    }
                } else {
                    updateUploadProgress(successCount, totalCount, uploadEvent.isUpdeteTotal());
                }
            }
        }
    }
    private void updateSingleProgress(int progress) {
        if (uploadStateLayout.getVisibility() == View.GONE) {
            uploadStateLayout.setVisibility(View.VISIBLE);
        }
        roundProgressBar.setProgress(progress);
    }


    private void restoreUploadState() {
        // Without a catalog id there is no group to look up, so the progress banner is hidden.
        if (TextUtils.isEmpty(file_catalog_id)) {
            uploadStateLayout.setVisibility(View.GONE);
            return;
        }
        failedUploadPaths.clear();
        // With every task in the group finished, neither the progress nor the failure banner
        // should remain.
        if (FamilyAlbumUploader.getInstance().getUploadManager().allFinished(file_catalog_id+TAG)) {
            uploadStateLayout.setVisibility(View.GONE);
            uploadFailedLayout.setVisibility(View.GONE);
            return;

        } else {
            // initUploadState sets the banner first; the loops below then keep failed paths only
            // when every returned record is finished.
            initUploadState();
            List<UploadInfoBean> uploadInfos = new ArrayList<>();
            uploadInfos.addAll(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(file_catalog_id+TAG));
            // 仍有未完成的任务时不收集失败文件
            for (UploadInfoBean uploadInfoBean : uploadInfos) {
                if (!uploadInfoBean.getFinished()) {
                    return;
                }
            }
            for (UploadInfoBean uploadInfoBean : uploadInfos) {
                if (uploadInfoBean.getFinished() && !uploadInfoBean.getState()) {
                    failedUploadPaths.add(uploadInfoBean.getFilePath());
                }
            }
        }

    }

    private void initUploadState() {
        Log.e(TAG,"initUploadState");
        // If no task is running, every record returned as unfinished is treated as failed, and the
        // failure banner appears when there is at least one.
        if (!FamilyAlbumUploader.getInstance().hasTaskRunning(file_catalog_id+TAG)) {
            if (FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(file_catalog_id+TAG) != null) {
                List<UploadInfoBean> uploadInfos = new ArrayList<>();
                uploadInfos.addAll(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(file_catalog_id+TAG));
                for (UploadInfoBean uploadInfoBean : uploadInfos) {
                    failedUploadPaths.add(uploadInfoBean.getFilePath());
                }
                if (failedUploadPaths.size() > 0) {
                    showUploadFailed(failedUploadPaths.size());
                }
            }

        } else {
            if (!FamilyAlbumUploader.getInstance().getUploadManager().allFinished(file_catalog_id+TAG)) {
                List<UploadInfoBean> uploadInfos = new ArrayList<>();
                if (FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfo(file_catalog_id+TAG) != null) {
                    uploadInfos.addAll(FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfo(file_catalog_id+TAG));

                    if (uploadInfos == null || uploadInfos.size() == 0) {
                        return;
                    }
                    int total = uploadInfos.size();
                    int successCount = 0;
                    int failedCount = 0;
                    int uploadingCount = 0;

                    // Records are sorted by finished and state flags: finished but not successful
                    // is failed, unfinished and not successful is uploading, finished and
                    // successful is success. A record that is unfinished yet successful is not
                    // counted.
                    for (UploadInfoBean uploadInfoBean : uploadInfos) {
                        if (uploadInfoBean.getFinished() && !uploadInfoBean.getState()) { // 完成了，失败了
                            failedUploadPaths.add(uploadInfoBean.getFilePath());
                            failedCount += 1;
                        } else if (!uploadInfoBean.getFinished() && !uploadInfoBean.getState()) { // 未完成，正在上传
                            uploadingCount += 1;
                        } else if (uploadInfoBean.getFinished() && uploadInfoBean.getState()) { // 完成了，成功了
                            successCount += 1;
                        }
                    }
                    // For example 3 success, 0 failed and 2 uploading give state 3, and the banner
                    // resumes at "4/5"; 3 success and 2 failed give state 2 and a failure banner
                    // for 2.
                    int state = computeUploadState(successCount, failedCount, uploadingCount);
                    switch (state) {
                        case 2:// 所有上传结束且有失败
                            showUploadFailed(failedUploadPaths.size());
                            break;
                        case 3:// 仍有文件正在上传
                            failedUploadPaths.clear();
                            resumeUploadProgress(successCount, total, false);
                            break;
                        case 1:
                        case 0:
                        default:
                            break;
                    }

                }
            }
        }
    }

    private void showUploadFailed(int failCount) {
        // Resets the ring and leaves only the failure layout visible, with the count put before
        // the localized suffix.
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.VISIBLE);
        uploadFailedText.setText(failCount + getResources().getString(R.string.number_upload_fail_file));
    }

    private void resetUploadProgress() {
        roundProgressBar.setProgress(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void updateUploadProgress(int successCount, int totalCount, boolean updeteTotal) {
        // The raw counts are stored before the shown number is moved to the file now uploading: 2
        // of 5 done shows "3/5", and 5 of 5 is capped at "5/5".
        uploadSuccessCount = successCount;
        uploadTotalCount = totalCount;
        successCount = successCount + 1;
        successCount = successCount > totalCount ? totalCount : successCount;
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.VISIBLE);
        uploadFailedLayout.setVisibility(View.GONE);
        uploadingText.setText(successCount + "/" + totalCount + getResources().getString(R.string.now_is_upload_file));
        // After the +1 and the cap the value is zero only when totalCount is zero, so any progress
        // update with updeteTotal false and a nonzero total reloads the first page to show newly
        // uploaded files.
        if (successCount != 0 && !updeteTotal) {
            refresh();
        }
    }

    /**
     * Same banner text as updateUploadProgress but never reloads the list, for use while
     * rebuilding the state from stored records.
     */
    private void resumeUploadProgress(int successCount, int totalCount, boolean updeteTotal) {
        uploadSuccessCount = successCount;
        uploadTotalCount = totalCount;
        successCount = successCount + 1;
        successCount = successCount > totalCount ? totalCount : successCount;
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.VISIBLE);
        uploadFailedLayout.setVisibility(View.GONE);
        uploadingText.setText(successCount + "/" + totalCount + getResources().getString(R.string.now_is_upload_file));
    }

    private void onUploadComplete(int total) {
        uploadingFlag = false;
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.VISIBLE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
        uploadStateText.setText(total + getResources().getString(R.string.number_upload_file_success));
        // The success banner stays for 1000 ms, then hides and the first page reloads; the Handler
        // is created on the main thread because the caller is a MAIN-thread subscriber.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadSuccessLayout.setVisibility(View.GONE);
                refresh();
            }
        }, 1000);

    }

    private void refresh() {
        // Every full reload starts from page 1 with the full loading status.
        pageInfo.setPageNum(1);
        loadFileList(false);
    }

    /**
     * compute upload state
     *
     * @param successCount success count
     * @param failedCount  failed count
     * @param uploadingCount  uploading count
     * @return 1: all finished without failure; 2: all finished with failures; 3: still uploading
     */
    private int computeUploadState(int successCount, int failedCount, int uploadingCount) {
        // Uploading items take priority over failures, so (4, 1, 1) gives 3; only with nothing
        // uploading does a failure count decide between 1 and 2.
        if (uploadingCount != 0) {
            return 3;
        } else {
            if (failedCount == 0) {
                return 1;
            } else {
                return 2;
            }
        }

    }

    public void showCancelTaskDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        dialog.setTitle(getResources().getString(R.string.cancel_upload));
        dialog.setButtonMsg(getResources().getString(R.string.stop), getResources().getString(R.string.picture_cancel));
        dialog.setButtonColor(getResources().getColor(R.color.dialog_red_true), getResources().getColor(R.color.dialog_cancle));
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
                // Stopping the group also hides all banners; the counters are reset after that so
                // the next batch starts from zero.
                cancelUpload();
                dialog.dismiss();
                uploadingFlag = false;
                uploadTotalCount = 0;
                uploadSuccessCount = 0;
            }
        });
        dialog.show();
    }

    private void cancelUpload() {
        // Stops the tasks for this fragment's group and hides all three banners, leaving no upload
        // UI visible.
        FamilyAlbumUploader.getInstance().stop(file_catalog_id+TAG, true);
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
    }

    private void clearFailedUploads() {

        uploadTotalCount = 0;
        uploadSuccessCount = 0;
        uploadingFlag = false;
        // The stored records for the group are deleted, so restoreUploadState will not bring these
        // failures back.
        FamilyAlbumUploader.getInstance().getUploadManager().deleteUploadInfoAllByUID(file_catalog_id+TAG);
        failedUploadPaths.clear();
        uploadFailedLayout.setVisibility(View.GONE);

    }

    private void retryFailedUploads() {
        if (NetworkUtil.checkNetwork(getActivity())) {
            // Once the user has allowed it, "uoload_setting_flag" is stored and the prompt is
            // skipped from then on. Otherwise, when NetworkUtils reports state 0, the user must
            // confirm first, and cancelling discards the failed uploads.
            if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(getActivity()) == 0) {
                    DialogUtil
                            .createPhoneCustomDialog(getActivity(), getResources().getString(R.string.cozy_note),
                                    getResources().getString(R.string.cozy_note_content_upload), R.string.allow_upload,
                                    allowUploadListener, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            clearFailedUploads();
                                        }
                                    }).show();
                } else {
                    reUpload();
                }
            } else {
                reUpload();
            }
        } else {
            MessageHelper.showInfo(getActivity(), getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }
    }

    private void checkDownloadPermission(final CloudContent cloudContent) {
        if (NetworkUtil.checkNetwork(getActivity())) {
            // Same consent pattern as upload retry, with its own "download_setting_flag"; every
            // accepted path stores the item in downloadContent before startDownload reads it.
            if (!SharedPrefManager.getBoolean("download_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(getActivity()) == 0) {
                    DialogUtil
                            .createPhoneCustomDialog(getActivity(), getString(R.string.cozy_note),
                                    getString(R.string.cozy_note_download_content), R.string.allow_download,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPrefManager.putBoolean("download_setting_flag", true);
                                            downloadContent = cloudContent;
                                            startDownload();
                                        }
                                    }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                } else {
                    downloadContent = cloudContent;
                    startDownload();
                }
            } else {
                downloadContent = cloudContent;
                startDownload();
            }
        } else {
            MessageHelper.showInfo(getActivity(), getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }
    }

    private DialogInterface.OnClickListener allowUploadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Consent is saved before retrying so later retries go straight to reUpload.
            SharedPrefManager.putBoolean("uoload_setting_flag", true);
            reUpload();
        }
    };

    public void reUpload() {
        // Shows "1/N" with N as the number of unfinished records, without reloading the list, and
        // hides the failure banner before the uploader restarts the group from the catalog id and
        // TAG.
        updateUploadProgress(0, FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(file_catalog_id+TAG).size(), true);
        uploadFailedLayout.setVisibility(View.GONE);
        FamilyAlbumUploader.getInstance().reUpload(file_catalog_id, TAG);
    }

    private void previewContent(CloudContent cloudContent) {
        CommonUtil.toFilePreview(getActivity(), cloudContent);
    }

    @Override
    public void onRefresh() {
        // Runs only after initView has created the list; it reloads the catalog id, makes sure
        // pageInfo exists and refreshes page 1 in pull-refresh style.
        if (recyclerView != null) {
            file_catalog_id = SharedPrefManager.getString("FAMILY_CLOUD_FILE_CATELOG_ID", null);
            if (pageInfo == null) {
                pageInfo = new PageInfo();
            }
            pageInfo.setPageNum(1);
            loadFileList(true);
        }
    }

    public void showConfirmDownloadDialog(final CloudContent cloudContent) {
        LogUtilsFile.d(TAG, "start invoke get download url method");
        final CustomDialog dialog = new CustomDialog(getContext(), R.style.CustomDialog);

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
                // The network and consent checks run before the dialog closes, and they may open a
                // second dialog of their own.
                checkDownloadPermission(cloudContent);
                dialog.dismiss();
            }
        });
        // An outside tap cannot dismiss the dialog; only its two buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferChangedEvent(UpdateNotifyEvent updateNotifyEvent) {
        try {
            // msgType 1 carries a download result: status 5 sets the item to state 1 with its file
            // path, and status 4 sets it to state 2.
            if (updateNotifyEvent.msgType == 1) {

                if (updateNotifyEvent.progress != null) {
                    if (updateNotifyEvent.progress.status == 5) {
                        adapter.setState(updateNotifyEvent.progress.contentId, 1, updateNotifyEvent.progress.filePath);
                    } else if (updateNotifyEvent.progress.status == 4) {
                        adapter.setState(updateNotifyEvent.progress.contentId, 2);

                    }
                }
            } else if (updateNotifyEvent.msgType == 0) {
                Progress progress = updateNotifyEvent.progress;
                if (progress != null)
                    if (progress.status == 5 && "5".equals(progress.photoType)) {
                        if (NetworkUtil.checkNetwork(getActivity()))
                            refresh();
                    }
            }
        } catch (Throwable throwable) {
            // Any error from a malformed event is only printed, so a bad event cannot break the
            // subscriber.
            throwable.printStackTrace();
        }



    }

    private void onUploadClick() {
        // The catalog id is re-read here, because the upload targets whatever id preferences hold
        // now.
        file_catalog_id = SharedPrefManager.getString("FAMILY_CLOUD_FILE_CATELOG_ID", null);
        if (TextUtils.isEmpty(file_catalog_id)) {
            MessageHelper.showInfo(getActivity(), "未查询到文件目录信息，请刷新后重试试~", Toast.LENGTH_LONG);
        } else if (!checkStoragePermission(5)) {
            openFileSelector();
        }
    }

    private void saveFamilyCloud(CreateFamilyCloudRsp rsp) {
        // A minimal cloud record built from the create response with a fixed name and nickname;
        // setFamilyCloud makes it the current cloud.
        FamilyCloud familyCloud = new FamilyCloud();
        familyCloud.setCloudID(rsp.getCloudID());
        familyCloud.setCloudName("我的家庭");
        familyCloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        familyCloud.setCloudNickName("我的家庭");
        CommonUtil.setFamilyCloud(familyCloud);
    }

    private void sendAlbumEvent() {
        TvLogger.i(TAG, "sendAlbumEvent");
        final AlbumListEvent event = new AlbumListEvent();
        // Type 1 is what album-list subscribers receive after a cloud is created here.
        event.type = 1;
        EventBus.getDefault().post(event);
    }



}
