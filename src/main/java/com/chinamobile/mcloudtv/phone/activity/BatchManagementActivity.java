/*
 * Shows one family cloud catalog as a paged list of checkable files, and applies delete, copy to
 * another catalog, add to device, and download to the checked rows. The intent extras read in
 * beforeInitView name the catalog. CheckCatalogPresenter fetches pages and runs the actions, and
 * reports back through the view callbacks, which update the BatchManagementAdapter. The adapter's
 * mBooleanList and mDatas are the shared selection state: each action walks them by the same
 * index, and onItemCheckboxClick enables the three bottom buttons only while a row is checked. The
 * server path saved in file_catalog_id by a successful query is used as the catalog path by the
 * delete, copy, download and add-to-device requests.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.DownloadManager;
import cn.weldabex.updownloadlib.download.Downloader;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.BatchManagementAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.CheckCatalogContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.DelectConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.customview.UniversalRefreshHeadView;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.model.ServerFileMappingModel;
import com.chinamobile.mcloudtv.phone.presenter.CheckCatalogPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.LogUtilsFile;

import java.util.ArrayList;
import java.util.List;

public class BatchManagementActivity extends BasePhoneActivity implements OnLoadMoreListener, OnRefreshListener,
    BatchManagementAdapter.OnItemCheckboxListener, CheckCatalogContract.view
{
    /**
     * Used as the log tag only by the progress log of the inline downloadListener below.
     */
    private static final String TAG = "FileFragment";

    private DelectConfirmDialog deleteConfirmDialog;

    private CheckCatalogPresenter presenter;

    private BatchManagementAdapter adapter;

    private IRecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private UniversalRefreshHeadView refreshHeadView;

    private UniversalLoadMoreFooterView loadMoreFooter;

    /**
     * onRefresh creates this at page 1 and onLoadMore advances it in place, so onLoadMore assumes
     * a refresh has already run; onQueryContentsSuccess reads its page number to choose between
     * replacing and appending rows.
     */
    private PageInfo pageInfo;

    private String catalogId;

    /**
     * Recomputed after every query: true while the last page came back full, and checked by
     * onLoadMore before it requests the next page.
     */
    private boolean hasMoreData = true;

    /**
     * Row count at which a returned page counts as full; with 50, a page of 50 rows keeps
     * load-more active and a page of 49 ends it.
     */
    private int pageSize = 50;

    /**
     * Number of delete batches still waiting for a presenter callback: deleteSelectedContents adds
     * one per batch sent, and each success or failure callback subtracts one, so zero means every
     * batch has answered.
     */
    private long count;

    /**
     * Passed to setResult on back press and after delete callbacks; it stays 0 unless a delete or
     * download has been started, which sets it to 6.
     */
    private int resultCode = 0;

    public static final int START_ADD_CODE = 102;

    private String catalogName;

    private LinearLayout deleteLayout, copyLayout, downloadLayout;

    private TextView deleteText, copyText, downloadText;

    private TopTitleBar titleBar;

    private AlbumLoadingView loadingView;

    /**
     * Server path of the shown catalog, taken from the query response; it stays null until the
     * first query succeeds.
     */
    public String file_catalog_id;

    private PhoneCustomDialog customDialog = null;

    public static final int CHECK_PICTURE = 100;

    /**
     * Static, so the most recently created instance's extra overwrites it for every instance; it
     * forms the copy destination prefix and is forwarded to SelectCatalogActivity.
     */
    private static String rootCatalogId;

    public static final int SELECT_CATALOG = 101;

    private PopupWindow selectPopupWindow;

    public static final int READ_EXTERNAL_STORAG_CODE = 100;

    private Downloader downloader;

    private Handler mHandler;

    /**
     * Per-download counters used only by MyDownLoadListener, which decrements them as tasks start,
     * finish or fail and shows a summary toast when one reaches zero.
     */
    private int pendingCompleteCount=0;
    private int retainedFailCount=0;
    /**
     * Tasks not yet finished; onCompleted, onError and onFileNotFound each subtract one, and zero
     * marks the last task.
     */
    private int pendingTaskCount = 0;
    /**
     * Counts failures downward, so after two failures it holds -2 and the failure count is its
     * negation.
     */
    private int failedCount = 0;
    /**
     * Only onDownloadStart decrements this; nothing depends on it reaching zero.
     */
    private int queuedStartCount = 0;

    private DownloadManager downloadManager;
    /**
     * Cancel button of the download confirmation dialog
     */
    private DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
        }
    };

    /**
     * Rebuilt from the checked rows at the start of each action; the delete branch keeps only rows
     * the current account may delete.
     */
    private List<CloudContent> selectedContents = new ArrayList<>();

    /**
     * Positive button of the download confirmation dialog
     */
    private DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Storing the flag means checkNetworkAndDownload skips this dialog on every later
            // download attempt.
            SharedPrefManager.putBoolean("download_setting_flag", true);
            downloadSelectedFiles();
        }
    };
    /**
     * Marks each adapter row by URL: state 2 on a missing file or an error, state 1 on completion,
     * with a toast each time.
     */
    DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url) {

        }

        @Override
        public void onProgress(String url, int progress) {
            Log.i(TAG, "onProgress" + url + " : " + url + " progress: " + progress);

        }

        @Override
        public void onFileNotFound(String url) {
            MessageHelper.showInfo(BatchManagementActivity.this, getString(R.string.home_text11_file_download_fail),Toast.LENGTH_LONG);
            adapter.setState(url,2);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onError(String url, Throwable t) {
            MessageHelper.showInfo(BatchManagementActivity.this,getString(R.string.home_text11_file_download_fail),Toast.LENGTH_LONG);
            adapter.setState(url,2);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onCompleted(String url, String savePath) {
            // Records which local file the URL was saved to before the row is marked finished.
            ServerFileMappingModel.getIns().saveFileMapping(url,savePath);
            MessageHelper.showInfo(BatchManagementActivity.this,getString(R.string.modify_photo_album_download__file_suc),Toast.LENGTH_SHORT);

            adapter.setState(url,1);
            adapter.notifyDataSetChanged();

        }
    };

    @Override
    public int getContentLayout()
    {
        return R.layout.act_batch_management_picture;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void beforeInitView()
    {
        // All three ids come from the launching intent; catalogId selects the listing queried on
        // refresh.
        catalogName = getIntent().getStringExtra("catalog_name");
        catalogId = getIntent().getStringExtra("catalog_id");
        rootCatalogId = getIntent().getStringExtra("root_catalog_id");
        loadingView = new AlbumLoadingView(this);
        // The activity is both the context and the contract view, so every presenter result
        // arrives in the callbacks further down.
        presenter = new CheckCatalogPresenter(this, this);
        downloadManager = DownloadManager.getInstance();


    }

    @Override
    public void initView()
    {
        recyclerView = (IRecyclerView) findViewById(R.id.act_selete_picture_recycleview);
        titleBar = (TopTitleBar) findViewById(R.id.album_detail_title_bar);
        deleteLayout = findViewById(R.id.act_selete_picture_delete_ll);
        copyLayout = findViewById(R.id.act_selete_picture_copy_ll);
        downloadLayout = findViewById(R.id.act_selete_picture_download_ll);
        deleteText = findViewById(R.id.act_selete_picture_delete_text);
        copyText = findViewById(R.id.act_selete_picture_copy_text);
        downloadText = findViewById(R.id.act_selete_picture_download_text);
        loadMoreFooter = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        refreshHeadView = (UniversalRefreshHeadView) recyclerView.getRefreshHeaderView();
        // Starts empty; rows arrive only through updateData in onQueryContentsSuccess.
        adapter = new BatchManagementAdapter(this, new ArrayList<CloudContent>());
        adapter.setOnItemCheckboxClickLisener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setIAdapter(adapter);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        adapter.setOnItemClickLisener(new BatchManagementAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v)
            {

            }

            @Override
            public void onItemLongClick(View v)
            {

            }

            @Override
            public void onFilePreview(CloudContent cloudContent)
            {

            }
        });
    }

    @Override
    public void afterInitView()
    {
        // Nothing is checked yet, so delete, copy and download start disabled.
        setActionButtonsEnabled(0);
        // 因为页面一进来就会请求数据和加载更多，因此不显示footview
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        // Puts the list into its refreshing state, which is how the first page gets requested when
        // the screen opens.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void bindListener()
    {
        deleteLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        titleBar.setLeftClickEvent(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.act_selete_picture_delete_ll:
                // 点击的是删除

                if (selectedContents != null)
                {
                    // Rebuilt here with only the rows the current account may delete; the loop
                    // counts all checked rows in size and deletable ones in interSize.
                    selectedContents.clear();
                    String title = "";
                    String content = "";
                    boolean isOntherUpload = false;
                    int size = 0;
                    int interSize = 0;
                    for (int i = 0; i < adapter.mBooleanList.size(); i++)
                    {
                        if (adapter.mBooleanList.get(i))
                        {
                            CloudContent cloudContent = adapter.mDatas.get(i);
                            // A row is deletable when the current account equals the family
                            // cloud's account, or equals the row's modifier.
                            if(CommonUtil.getCommonAccountInfo().getAccount().equals(CommonUtil.getFamilyCloud()
                                .getCommonAccountInfo().getAccount())
                                || CommonUtil.getCommonAccountInfo().getAccount().equals(cloudContent.getModifier()))
                            {
                                selectedContents.add(adapter.mDatas.get(i));
                                interSize++;
                            }
                            size++;
                        }
                    }

                    // With 5 rows checked: 0 deletable gives the cannot-delete dialog with
                    // isOntherUpload true; 5 gives a plain confirm for 5 files; 3 gives a confirm
                    // for 3 plus a note that only the user's own 3 files will go.
                    if(interSize == 0)
                    {
                        title = "无法删除";
                        content = "您只能删除自己上传的文件,家庭创建者才能删除其他成员的分享哦";
                        isOntherUpload = true;
                    }else if (interSize == size)
                    {
                        title = "确定删除" + interSize + "个文件";
                        content = "";
                        isOntherUpload = false;
                    }else
                    {
                        title = "确定删除" + interSize + "个文件";
                        content = "您只能删除自己上传的" + interSize + "个文件,家庭创建者才能删除其他成员的分享哦";
                        isOntherUpload = false;
                    }
                    deleteConfirmDialog = new DelectConfirmDialog(BatchManagementActivity.this,
                        R.style.CustomDialog);
                    deleteConfirmDialog.setOnPositiveListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    // 删除
                                    resultCode = 6;
                                    // Deletes selectedContents as filtered above, not every
                                    // checked row.
                                    deleteSelectedContents();
                                    deleteConfirmDialog.dismiss();
                                }
                            });
                    deleteConfirmDialog.setCanceledOnTouchOutside(false);
                    deleteConfirmDialog.setTitle(title);
                    deleteConfirmDialog.setMsg(content);
                    deleteConfirmDialog.setIsOntherUpload(isOntherUpload);
                    deleteConfirmDialog.show();

                }
                break;
            case R.id.act_selete_picture_copy_ll:
                // Keeps the shown popup so dismissSelectPopup can close it later.
                selectPopupWindow = showSelectPopupWindow();
                // 添加到家庭云
                break;
            case R.id.act_selete_picture_download_ll:
                // 添加到移动端
                checkNetworkAndDownload();
                break;
            default:
                break;
        }

    }

    /**
     * Unchecks every row and redraws the list, but leaves the buttons alone; callers disable them
     * themselves.
     */
    public void clearSelect()
    {
        for (int i = 0; i < adapter.mBooleanList.size(); i++)
        {
            adapter.mBooleanList.set(i, false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * When getNetWorkState returns 0 and download_setting_flag was never stored, a confirmation
     * dialog decides; in every other case the download starts at once.
     */
    private void checkNetworkAndDownload()
    {
        int netWorkState = NetworkUtils.getNetWorkState(this);
        if (netWorkState == 0)
        {
            if (!SharedPrefManager.getBoolean("download_setting_flag", false))
            {
                // 弹出提示框
                DialogUtil.createPhoneCustomDialog(this,
                    getResources().getString(R.string.cozy_note),
                    getResources().getString(R.string.cozy_note_download_content),
                    R.string.allow_download, positiveClickListener,
                    R.string.picture_cancel, negativeClickListener).show();
            }
            else
            {
                downloadSelectedFiles();
            }
        }
        else
        {
            downloadSelectedFiles();
        }
    }

    /**
     * SELECT_CATALOG routes the picked catalog back to onActivityResult, which performs the copy.
     */
    private void startSelectCatalog()
    {
        Intent intent = new Intent(this, SelectCatalogActivity.class);
        intent.putExtra("root_catalog_id", rootCatalogId);
        intent.putExtra("catalog_id", catalogId);
        startActivityForResult(intent, SELECT_CATALOG);
    }

    /**
     * Copies the checked rows, converted to ContentInfo, into the AlbumDetaiCache singleton's
     * selection list, which is cleared first so earlier picks are dropped.
     */
    void addSelectedToDevice()
    {
        selectedContents.clear();
        if (adapter.mBooleanList != null)
        {
            for (int i = 0; i < adapter.mBooleanList.size(); i++)
            {
                if (adapter.mBooleanList.get(i))
                {
                    selectedContents.add(adapter.mDatas.get(i));
                }
            }
        }
        AlbumDetaiCache.getInstance().clearSelectedContentInfoList();
        for (CloudContent cloudContent : selectedContents)
        {
            ContentInfo contentInfo = ConvertUtil.convertCloudToContent(cloudContent);
            AlbumDetaiCache.getInstance().addSelectedContentInfoList(contentInfo);
        }

        // AddToDeviceActivity opens only when cloudConnOpened is true; otherwise the cache is
        // filled and nothing else happens.
        if (CommonUtil.cloudConnOpened(this))
        {
            // 跳转到添加到设备的页面
            Intent intent = new Intent();
            intent.setClass(this, AddToDeviceActivity.class);
            intent.putExtra("CLOUD_PATH", file_catalog_id);
            intent.putExtra("CLOUD_ID", CommonUtil.getFamilyCloud().getCloudID());
            intent.putExtra("FILE_TYPE", 3);
            startActivityForResult(intent, START_ADD_CODE);
        }

    }

    /**
     * 弹出选择是添加到家庭云相册还是设备
     */
    public PopupWindow showSelectPopupWindow()
    {
        // Builds the three-choice bottom popup; every choice closes it through
        // SelectAddToListener.
        View popView = LayoutInflater.from(this).inflate(R.layout.select_addto_catalog_dialog, null);
        PopupWindow selectPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView addToAlbum = popView.findViewById(R.id.tv_add_to_album);
        TextView addToDevice = popView.findViewById(R.id.tv_add_to_device);
        TextView addCancel = popView.findViewById(R.id.tv_cancel);

        addToAlbum.setOnClickListener(new SelectAddToListener());
        addToDevice.setOnClickListener(new SelectAddToListener());
        addCancel.setOnClickListener(new SelectAddToListener());
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity.
        setBackgroundAlpha(0.5f);
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                setBackgroundAlpha(1.0f);
            }
        });

        // A background plus focus lets a touch outside the popup or the back key dismiss it, which
        // fires the alpha-restoring listener.
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        selectPopupWindow.setFocusable(true);
        selectPopupWindow.setAnimationStyle(R.style.take_photo_anim);
        View parent = findViewById(R.id.root_layout);
        selectPopupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        return selectPopupWindow;
    }

    /**
     * One class serves all three popup buttons and branches on the clicked view's id; each button
     * gets its own instance.
     */
    public class SelectAddToListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_add_to_album:
                    startSelectCatalog();
                    dismissSelectPopup();
                    break;
                case R.id.tv_add_to_device:
                    addSelectedToDevice();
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
     * Closes the popup and resets the dim directly, as well as through the dismiss listener;
     * setting alpha 1.0 twice is harmless.
     */
    void dismissSelectPopup()
    {
        selectPopupWindow.dismiss();
        setBackgroundAlpha(1.0f);
    }

    /**
     * Changes the alpha of the whole activity window, not of a single view.
     */
    private void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 下载选中的文件
     */
    private void downloadSelectedFiles()
    {
        // Marks the result returned on back press as changed.
        resultCode = 6;
        if (adapter.mBooleanList != null)
        {
            List<GetDownloadFileURLReq> getDownloadFileURLReqList = new ArrayList<GetDownloadFileURLReq>();
            for (int i = 0; i < adapter.mBooleanList.size(); i++)
            {
                if (adapter.mBooleanList.get(i))
                {
                    LogUtilsFile.d("BatchManagementActivity","start invoke get download url method");
                    // Each row is unchecked as it is queued, so the selection is used up once the
                    // loop ends.
                    adapter.mBooleanList.set(i, false);
                    // Marks the row, by content ID, with state 3 before its request is built.
                    adapter.setState(adapter.mDatas.get(i).getContentID(),3);

                    GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
                    getDownloadFileURLReq.setContentID(adapter.mDatas.get(i).getContentID());
                    // file_catalog_id must already be set by a query; it is sent as the request
                    // path.
                    getDownloadFileURLReq.setPath(file_catalog_id);
                    getDownloadFileURLReq.setContentName(adapter.mDatas.get(i).getContentName());
                    getDownloadFileURLReq.setThumbUrl(adapter.mDatas.get(i).getThumbnailURL());

                    getDownloadFileURLReq.setCloudType(1);

                    getDownloadFileURLReq.setCatalogType(3);
                        getDownloadFileURLReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
                    getDownloadFileURLReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                    
                    // Size is sent only when present; a value that is not numeric makes
                    // Long.parseLong throw NumberFormatException.
                    String contentSize =adapter.mDatas.get(i).getContentSize();
                    if (!TextUtils.isEmpty(contentSize))
                    {
                        getDownloadFileURLReq.contentSize =Long.parseLong(contentSize);
                    }
                    
                    getDownloadFileURLReqList.add(getDownloadFileURLReq);
                }
            }
            // All checked rows go to DownLoadUtils in one call, and only when at least one was
            // checked.
            if (getDownloadFileURLReqList.size()>0)
            {
                String savePath = DownLoadUtils.FILE_PATH;
                DownLoadUtils.getInstance().addDownTask(getDownloadFileURLReqList, savePath);
            }
            // Buttons are disabled afterwards because no rows stay checked.
            setActionButtonsEnabled(0);
        }
    }

    /**
     * 请求获取读写本地存储的权限
     */
    private boolean requestStoragePermissions(int requestCode)
    {
        boolean result = false;

        // Returns true only when a request had to be made; in that case configureDownloader runs
        // right away, before the user has answered.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            configureDownloader();
            result = true;
        }

        return result;
    }

    /**
     * 授权回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case READ_EXTERNAL_STORAG_CODE:
                // Both storage permissions must be granted; index 1 is valid because the request
                // always asks for exactly two permissions.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    // 授权成功,下载文件
                    configureDownloader();
                    downloadSelectedFiles();
                }
                break;
            default:
                break;
        }
    }

    private void configureDownloader()
    {
        // Builds a DownLoadConfig with three threads and a save folder of HeJiaXiangCe/File under
        // external storage, ending in a slash.
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        StringBuilder builder = new StringBuilder();
        builder.append(sdcardPath);
        builder.append("/HeJiaXiangCe");
        builder.append("/File");

        new DownLoadConfig.Builder().setThreadCount(3).setSaveFilePath(builder.toString() + "/").build();
    }

    /**
     * 删除所选文件，每批最多50个
     */
    private void deleteSelectedContents()
    {
        // Nothing to delete means no presenter call, so count and the callbacks are not touched.
        if (selectedContents == null || selectedContents.size() == 0)
        {
            return;
        }
        ArrayList<String> deleteIds1 = new ArrayList<>();
        ArrayList<String> deleteIds2 = new ArrayList<>();
        ArrayList<String> deleteIds3 = new ArrayList<>();
        ArrayList<String> deleteIds4 = new ArrayList<>();
        // Splits by position into batches of up to 50 for the first three; 120 ids give 50, 50 and
        // 20, while 230 give 50, 50, 50 and 80 in the last list.
        for (int i = 0; i < selectedContents.size(); i++)
        {
            if (i < 50)
            {
                deleteIds1.add(selectedContents.get(i).getContentID());
            }
            else if (i >= 50 && i < 100)
            {
                deleteIds2.add(selectedContents.get(i).getContentID());
            }
            else if (i >= 100 && i < 150)
            {
                deleteIds3.add(selectedContents.get(i).getContentID());
            }
            else
            {
                deleteIds4.add(selectedContents.get(i).getContentID());
            }
        }

        // One presenter call per non-empty list, each adding one to count so the callbacks can
        // tell when the last batch has answered.
        if (deleteIds1.size() != 0)
        {
            presenter.deleteContents(deleteIds1, file_catalog_id);
            count++;
        }
        if (deleteIds2.size() != 0)
        {
            presenter.deleteContents(deleteIds2, file_catalog_id);
            count++;
        }
        if (deleteIds3.size() != 0)
        {
            presenter.deleteContents(deleteIds3, file_catalog_id);
            count++;
        }
        if (deleteIds4.size() != 0)
        {
            presenter.deleteContents(deleteIds4, file_catalog_id);
            count++;
        }
    }

    private boolean isFullPage(int requestCount, int responseCount)
    {
        // Only the row count compared with pageSize decides; responseCount takes no part in the
        // result.
        return pageSize <= requestCount;
    }

    @Override
    public void onRefresh()
    {
        // Resets paging to page 1, so the next success replaces the list instead of appending to
        // it.
        loadMoreFooter.setVisibility(View.VISIBLE);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        pageInfo = new PageInfo(1);
        presenter.queryContentList(catalogId, pageInfo);
    }

    @Override
    public void onLoadMore()
    {
        // Asks for the next page only when the last page was full and the footer allows it; the
        // page number is raised before the query is sent.
        if (hasMoreData && loadMoreFooter.canLoadMore())
        {
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            pageInfo.setPageNum(pageInfo.getPageNum() + 1);
            presenter.queryContentList(catalogId, pageInfo);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Here resultCode is the parameter, which hides the field, so this checks the returned
        // code and not the value later passed to setResult.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case START_ADD_CODE:
                    clearSelect();
                    break;
                case SELECT_CATALOG:
                    if (selectedContents != null)
                    {
                        selectedContents.clear();
                    }
                    if (adapter.mBooleanList != null)
                    {
                        for (int i = 0; i < adapter.mBooleanList.size(); i++)
                        {
                            if (adapter.mBooleanList.get(i))
                            {
                                selectedContents.add(adapter.mDatas.get(i));
                            }
                        }
                    }
                    // SelectCatalogActivity must return the chosen catalog under selected_catalog;
                    // with no extra, the cast yields null and getCatalogID throws.
                    CloudCatalogInfo selectedCatalog = (CloudCatalogInfo) data
                        .getSerializableExtra("selected_catalog");
                    List<String> contentIds = new ArrayList<>();
                    for (CloudContent cloudContent : selectedContents)
                    {
                        contentIds.add(cloudContent.getContentID());
                    }
                    // Copies from the current catalog into root plus picked id, so root R and
                    // picked C give the destination R/C.
                    presenter.copyContents(file_catalog_id,
                        rootCatalogId + "/" + selectedCatalog.getCatalogID(), contentIds);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * State 0 disables all three buttons and dims their labels; any other value enables them with
     * their active colors.
     */
    @SuppressLint("ResourceAsColor")
    private void setActionButtonsEnabled(int state)
    {
        // 0代表不enable,1代表enable
        if (state == 0)
        {
            deleteLayout.setEnabled(false);
            copyLayout.setEnabled(false);
            downloadLayout.setEnabled(false);
            deleteText.setTextColor(Color.parseColor("#80939396"));
            copyText.setTextColor(Color.parseColor("#80939396"));
            downloadText.setTextColor(Color.parseColor("#80939396"));
        }
        else
        {
            deleteLayout.setEnabled(true);
            copyLayout.setEnabled(true);
            downloadLayout.setEnabled(true);
            deleteText.setTextColor(Color.parseColor("#f75252"));
            copyText.setTextColor(Color.parseColor("#3b85ea"));
            downloadText.setTextColor(Color.parseColor("#3b85ea"));
        }
    }

    @Override
    public void onQueryContentsSuccess(List<CloudContent> contents, QueryContentListRsp queryContentListRsp)
    {
        // Every successful page overwrites the path used by later delete, copy and download
        // requests.
        file_catalog_id = queryContentListRsp.getPath();
        refreshHeadView.onComplete(); // pull to refresh
        recyclerView.setRefreshing(false); // pull to refresh
        // 因为返回的结果里面没有pageable，手动计算当前页是否为最后一页
        if (isFullPage(contents.size(), contents.size()))
        {
            // A full page of 50 or more rows means more may follow; the footer stays attached but
            // hidden until the next load.
            hasMoreData = true;
            loadMoreFooter.setVisibility(View.VISIBLE);
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }
        else
        {
            // A short page ends paging; the footer is removed after 500 ms rather than at once.
            hasMoreData = false;
            // 延迟为了体现从加载中到结束更加自然
            loadMoreFooter.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    loadMoreFooter.setVisibility(View.GONE);
                    loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                }
            }, 500);
        }
        // 只有首页需要清空数据，加载下一页时需要放在已有数据后面
        boolean updateImediately = pageInfo.getPageNum() == 1;
        // Page 1 replaces the adapter rows; later pages are appended.
        adapter.updateData(contents, updateImediately);
    }

    @Override
    public void onQuerContentsFail(String message)
    {

    }

    @Override
    public void onDeleteContentsSuccess(List<String> contentIds)
    {
        // Each batch success clears the selection and drops its ids from the list; the activity
        // closes only after the last batch answers and no rows are left.
        count--;
        setActionButtonsEnabled(0);
        clearSelect();
        CustomToast.show(BootApplication.getInstance(), "删除文件成功", R.drawable.filemusic_ic_downloaded);
        setResult(resultCode);
        adapter.deleteItem(contentIds);
        if (count == 0 && adapter.mDatas != null && adapter.mDatas.size() == 0)
        {
            finish();
        }
    }

    @Override
    public void onDeleteContentsFail()
    {
        // Failures are reported once, after the last outstanding batch has answered, even if
        // several batches failed.
        count--;
        if (count == 0)
        {
            clearSelect();
            setActionButtonsEnabled(0);
            setResult(resultCode);
            adapter.notifyDataSetChanged();
            MessageHelper.showInfo(this, "删除文件失败", Toast.LENGTH_LONG);
        }

    }

    @Override
    public void onGetDownloadUrlSuccess(String contentID,String contentName,String thumbnailURL,String presentURL)
    {

        LogUtilsFile.d("BatchManagementActivity","get download url success and start invoke download method");
        // Queues a single file by content ID into DownLoadUtils.FILE_PATH; the external-storage
        // path built below is not handed to the task.
        setActionButtonsEnabled(0);



        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        StringBuilder builder = new StringBuilder();
        builder.append(sdcardPath);
        builder.append("/HeJiaXiangCe");
        builder.append("/File");
        DownLoadUtils.getInstance().addDownTask(contentID, DownLoadUtils.FILE_PATH, contentName,thumbnailURL,presentURL);
       

    }

    @Override
    public void onGetDownloadUrlFailed(String code,String desc,String presentURL)
    {
    }

    @Override
    public void onCopytoSuccess()
    {
        // A copy result, success or failure, always clears the selection and disables the buttons.
        clearSelect();
        setActionButtonsEnabled(0);
        MessageHelper.showInfo(this, "添加成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onCopytoFailed(String code)
    {
        clearSelect();
        setActionButtonsEnabled(0);
        // For this one server code, a separate dialog activity shows authority tips before the
        // general failure toast.
        if ("1809010017".equals(code))
        {
            Intent intent = new Intent(this, CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", getString(R.string.authority_tips_text2));
            intent.putExtra("content1", getString(R.string.authority_tips_text3));
            startActivity(intent);
        }
        MessageHelper.showInfo(this, "添加失败", Toast.LENGTH_LONG);
    }

    /**
     * select或者cancel操作后，update copy-to，delete, download 三个底bar的状态,有一个及其以上checkbox被选择，bar就是可用的
     */
    @Override
    public void onItemCheckboxClick(int position)
    {
        // Stops at the first checked row and enables the buttons; if no row is checked, each false
        // entry disables them, and an empty list leaves them as they are.
        if (adapter.mBooleanList != null)
        {
            for (Boolean b : adapter.mBooleanList)
            {
                if (b)
                {
                    setActionButtonsEnabled(1);
                    return;
                }
                else
                {
                    setActionButtonsEnabled(0);
                }
            }
        }
    }

    /**
     * Tracks batch downloads through the shared counters and shows one summary toast when the last
     * task ends, instead of a toast per file.
     */
    public class MyDownLoadListener implements DownloadListener
    {

        public MyDownLoadListener()
        {
        }

        @Override
        public void onDownloadStart(String url)
        {
            TvLogger.d("开始下载" + Environment.getExternalStorageDirectory().getPath() + "/");
            queuedStartCount--;
            if (queuedStartCount == 0)
            {
            }

        }

        @Override
        public void onProgress(String url, int progress)
        {

        }

        @Override
        public void onFileNotFound(String url)
        {
            // Counts the missing file as both a finished task and a failure, and shows a failure
            // toast right away.
            pendingTaskCount--;
            failedCount--;
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.home_text11_file_download_fail,Toast.LENGTH_LONG);
            TvLogger.d("文件没有找到");

        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onError(String url, Throwable t)
        {
            pendingTaskCount--;
            failedCount--;

            // Toasts only while the activity is still alive and only when pendingTaskCount reaches
            // 0; with failedCount -2 and retainedFailCount 2 the first branch runs, and any other
            // total also resets retainedFailCount.
            if (!isFinishing())
            {
                // 只有最后一个任务结束时才进行提示
                if (pendingTaskCount == 0 && -failedCount == retainedFailCount)
                {
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.home_text11_file_download_fail,Toast.LENGTH_LONG);
                    failedCount = 0;
                }
                else if (pendingTaskCount == 0)
                {
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.home_text11_file_download_fail,Toast.LENGTH_LONG);
                    failedCount = 0;

                    retainedFailCount=0;
                }
            }
            TvLogger.d("下载失败" + t);
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onCompleted(String url, String savePath)
        {
                // Every completion counts as a finished task, whether or not the activity is
                // finishing.
                pendingTaskCount--;

            try
            {
                // Adds the saved file to the device image gallery; any failure here is swallowed
                // so completion handling still runs.
                MediaStore.Images.Media.insertImage(getContentResolver(), savePath, "title", "description");
            }
            catch (Exception e)
            {
            }

            TvLogger.d("图片保持路径" + savePath);

            if (!isFinishing())
            {
                // The success toast appears when pendingCompleteCount reaches zero, and a failure
                // toast follows when the last task ends with failures recorded.
                pendingCompleteCount--;

                // 全部下载完成时提示
                if (pendingCompleteCount == 0)
                {

                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_download__file_suc,Toast.LENGTH_LONG);
                }
                if (pendingTaskCount == 0 && failedCount < 0)
                {
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.home_text11_file_download_fail,Toast.LENGTH_LONG);
                    failedCount = 0;
                }

            }
            BatchManagementActivity.this
                .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
            // Logs a summary built from retainedFailCount plus failedCount and from the negated
            // failedCount.
            TvLogger.d(
                String.format(getString(R.string.modify_photo_album_download_successful), "" + (retainedFailCount+failedCount))
                    + ","
                    + String.format(getString(R.string.modify_photo_album_download_fail),
                        "" + (-failedCount)));
        }
    }

    @Override public void onBackPressed()
    {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not see it.
        setResult(resultCode);
        super.onBackPressed();
    }
}
