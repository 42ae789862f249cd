/*
 * Lets the user pick background music for an album and manage the album's cloud music. The list
 * shows the presenter's system tracks first, then cloud tracks fetched 50 per page; the user can
 * upload local audio files, delete tracks and toggle the play mode, and going back returns the
 * whole list as JSON. Upload records are grouped under the key photoId + TAG, and main-thread
 * EventBus handlers switch three overlays (in progress, success, failed) as events for that group
 * arrive. beforeInitView must run first, because it sets photoId, albumInfo and the presenter.
 * initView then creates the uploader that checkUploadStatus reads, and the upload state is checked
 * again in onStart whenever pendingUploadCheck has been set.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.upload.MultiableUploader;
import cn.weldabex.updownloadlib.upload.UploadEvent;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.BaseHandler;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.adapter.SelectMusicAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.component.SingleMediaScanner;
import com.chinamobile.mcloudtv.phone.contract.SelectMusicContract;
import com.chinamobile.mcloudtv.phone.customview.CustomDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.RoundProgressBar;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.presenter.PushMessagePresenter;
import com.chinamobile.mcloudtv.phone.presenter.SelectMusicPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.DateUtils;
import com.lzy.okgo.utils.LogUtilsFile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectMusicActivity extends BasePhoneActivity implements SelectMusicAdapter.onDeleteListener, SelectMusicContract.view {
    /**
     * Also the suffix of the upload group key photoId + TAG and the category id of every record
     * built here, so changing it changes which upload records this screen finds.
     */
    public static String TAG = "SelectMusicActivity";
    /**
     * Static, so it is shared across instances; beforeInitView sets it from albumInfo, and
     * familyCloudChanged compares it with the newly selected family cloud.
     */
    private static String currentCloudId;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult matches on it.
     */
    private static final int PICK_PICTURE = 5;
    /**
     * Queried and stopped by group key; created in initView, so checkUploadStatus must run after
     * that.
     */
    private MultiableUploader uploader;
    private ImageView playModeIcon;
    private TextView playModeText;
    /**
     * 1 means loop play and 0 means single-track cycle; it is stored under the same preference key
     * that beforeInitView reads.
     */
    private int playMode;
    private String fromWhichPage;
    private RelativeLayout playModeContainer;
    private TextView uploadMusicButton;
    private SelectMusicAdapter musicAdapter;
    private SelectMusicPresenter musicPresenter;
    /**
     * Built-in tracks from the presenter; they are reloaded and placed at the head of the list on
     * page 1 and whenever the cloud query fails.
     */
    private List<MusicBean> sysMusicList;
    private SingleMediaScanner mediaScanner;
    private PushMessagePresenter pushPresenter;
    private String cloudName;
    private AlbumInfo albumInfo;
    private FamilyAlbumUploader familyAlbumUploader;
    /**
     * Handles message 20, which showNotNetView sends.
     */
    private BaseHandler<SelectMusicActivity> messageHandler;
    private AlbumDialogView loginExpiredDialog;
    private Button uploadFailedCancelButton;
    private Button uploadFailedConfirmButton;
    private TextView uploadingText;
    private RelativeLayout uploadStateLayout;
    private RelativeLayout uploadSuccessLayout;
    private RelativeLayout uploadFailedLayout;
    private TextView uploadStateText;
    private TextView uploadFailedText;
    private RoundProgressBar uploadProgressBar;
    private CircleImageView singlePicProgress;
    private Button cancelTaskButton;
    private AlbumDialogView noSpaceDialog;
    private IRecyclerView mIRecyclerView;
    private TopTitleBar mTopTitleBar;
    /**
     * Files returned by the picker; each picker result replaces the list, and buildAndStartUpload
     * reads it.
     */
    private List<LocalMedia> selectedMedia = new ArrayList();
    /**
     * The cloud music path; joined with TAG, it forms the group key that every upload event is
     * filtered against.
     */
    private String photoId;
    /**
     * One-based page number: a refresh resets it to 1 and load-more increments it before querying;
     * setMusicData uses it to choose between rebuilding and appending.
     */
    private int pageIndex = 1;
    /**
     * Gates the upload button: uploads are allowed only after a successful list query, which also
     * sets cloudContentCount for the picker.
     */
    private boolean queryMusicSucceeded = false;

    /**
     * Extra value for from_which_page that hides the play-mode row.
     */
    private static final String FROM_REMEMBER_ALBUM = "select_music_from_remember_album";

    /**
     * Set by updateUploadCount and reset to zero on success, on cancel and when failed records are
     * discarded.
     */
    private int uploadDone = 0;
    private int uploadTotal = 0;
    /**
     * Paths of records that finished with a false state. restoreUploadState and onMessageEvent
     * clear it before rebuilding it, while checkUploadStatus only appends to it.
     */
    private List<String> failedFilePaths = new ArrayList<>();
    private boolean uploading = false;

    /**
     * Set by the screen receiver and by onStop; onStart consumes it so that restoreUploadState
     * runs once per trigger.
     */
    private boolean pendingUploadCheck = false;

    /**
     * Marks the upload state for a fresh check after the home key, screen on, screen off or
     * unlock; the recent-apps reason is recognised but changes nothing.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The system puts the cause of the close-dialogs broadcast in the "reason" extra;
                // a missing extra is ignored.
                String reason = intent.getStringExtra("reason");

                if (reason != null) {
                    if (reason.equals("homekey")) {
                        //Home键被按下
                        pendingUploadCheck = true;
                    } else if (reason.equals("recentapps")) {
                        //多任务键被按下
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                //屏幕点亮广播
                pendingUploadCheck = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                //屏幕黑屏广播
                pendingUploadCheck = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                //屏幕解锁广播
                pendingUploadCheck = true;
            }
        }
    };

    //音乐选择变化后激活右上角按钮
    private SelectMusicAdapter.OnChangeMusicListener changeMusicListener = new SelectMusicAdapter.OnChangeMusicListener() {
        // initView disables the confirm text on the right of the title bar; it becomes active and
        // clickable only once the adapter reports a change of selection.
        @Override
        public void onChange() {
            mTopTitleBar.setRightTextActivate(true);
            mTopTitleBar.setRightTextClickable(true);
        }
    };

    //初始化事件
    @Override
    public void beforeInitView() {
        // Runs before initView. If photoId or albumInfo were set later, the upload checks and the
        // presenter's cloud id would use missing values.
        photoId = CommonUtil.getCloudMusicPath();
        Intent intent = getIntent();
        fromWhichPage = intent.getStringExtra("from_which_page");
        albumInfo = (AlbumInfo) intent.getSerializableExtra("AlbumInfo");
        musicAdapter = new SelectMusicAdapter(this);
        musicAdapter.setOnChangeMusicListener(changeMusicListener);
        musicPresenter = new SelectMusicPresenter(this, this);
        // The presenter's music queries and deletes target the album's family cloud.
        musicPresenter.setFamilyCloudID(albumInfo.getCloudID());
        pushPresenter = new PushMessagePresenter(this);
        if (messageHandler == null) {
            messageHandler = new BaseHandler<SelectMusicActivity>(this) {
                @Override
                protected void handleMessage(SelectMusicActivity activity, Message msg) {
                    dispatchMessage(activity, msg);
                }

                protected void dispatchMessage(SelectMusicActivity activity, Message msg) {
                    switch (msg.what) {
                        case 20:
                            // Stops the spinner, then, if the adapter holds at most 4 items,
                            // reloads the system tracks and appends them so the list is not left
                            // without them.
                            mIRecyclerView.setRefreshing(false);
                            MessageHelper.showInfo(SelectMusicActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
                            if (musicAdapter != null && musicAdapter.getList().size() <= 4) {
                                loadSysMusicList();
                                musicAdapter.appendCollection(sysMusicList);
                            }
                            break;
                    }
                }
            };
        }
        // An empty id makes familyCloudChanged treat any non-empty new cloud id as a change.
        if (albumInfo == null) {
            currentCloudId = "";
        } else {
            currentCloudId = albumInfo.getCloudID();
        }
        // Defaults to 1 (loop) when no mode has been stored yet.
        playMode = SharedPrefManager.getInt("play_slide_current_music_play_mode", 1);
    }

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_select_activity;
    }

    @Override
    public void initView() {
        playModeIcon = (ImageView) findViewById(R.id.fa_iv_play_mode);
        playModeText = (TextView) findViewById(R.id.fa_tv_play_mode_text);

        uploadStateLayout = (RelativeLayout) findViewById(R.id.upload_state_layout);
        uploadSuccessLayout = (RelativeLayout) findViewById(R.id.upload_success_layout);
        uploadFailedLayout = (RelativeLayout) findViewById(R.id.upload_failed_layout);
        uploadProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        singlePicProgress = (CircleImageView) findViewById(R.id.single_pic_progress);
        cancelTaskButton = (Button) findViewById(R.id.cancel_task);
        uploadFailedCancelButton = (Button) findViewById(R.id.upload_failed_cancel_btn);
        uploadFailedConfirmButton = (Button) findViewById(R.id.upload_failed_confirm_btn);
        uploadingText = (TextView) findViewById(R.id.uploading_text);
        uploadFailedText = (TextView) findViewById(R.id.upload_failed_tv);
        uploadStateText = (TextView) findViewById(R.id.upload_state_tv);
        uploader = new MultiableUploader();
        familyAlbumUploader = FamilyAlbumUploader.getInstance();

        uploadMusicButton = (TextView) findViewById(R.id.upload_music);
        mTopTitleBar = (TopTitleBar) findViewById(R.id.select_music_topbar);
        // Kept off until changeMusicListener reports a new selection, so confirming without a
        // change does nothing.
        mTopTitleBar.setRightTextClickable(false);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.select_music_recyclerView);
        // The footer stays hidden until setMusicData receives a full page of 50 items.
        mIRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
        playModeContainer = (RelativeLayout) findViewById(R.id.fa_rl_play_mode_container);

        //从纪念相册进入该音乐界面时，不显示播放模式
        if (TextUtils.equals(fromWhichPage, FROM_REMEMBER_ALBUM)) {
            playModeContainer.setVisibility(View.GONE);
        }
        // Both dialogs are built once and reused; onMessageEvent shows the login one for its two
        // session error codes.
        loginExpiredDialog = CommonUtil.createLoginDialogFormTokenFailure(this);
        noSpaceDialog = CommonUtil.createCommonNoticeDialog(this, getString(R.string.upload_no_space));
        updatePlayModeView(playMode);
        // The receiver registered here is unregistered in onDestroy.
        registerReceiver();
        // Restores an overlay for uploads left over from an earlier visit to this screen.
        checkUploadStatus();
    }

    /**
     * Only 0 and 1 are recognised; any other value leaves the icon and text as the layout defines
     * them.
     */
    private void updatePlayModeView(int playMode) {
        if (playMode == 1) {
            playModeIcon.setImageResource(R.drawable.ic_music_loop);
            playModeText.setText(getResources().getString(R.string.loop_play));
        } else if (playMode == 0) {
            playModeIcon.setImageResource(R.drawable.ic_music_single);
            playModeText.setText(getResources().getString(R.string.single_cycle_play));
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Chooses the overlay from the stored records. If no task is running, every unfinished record
     * counts as failed and the failed overlay shows if there is at least one. If a task is running
     * and the group is not all finished, each record is counted as failed (finished, false state),
     * pending (unfinished, false state) or successful (finished, true state). Example: 5 records
     * with 2 successful and 3 pending give case 3, and updateUploadCount(2, 5, false) shows 3/5.
     */
    private void checkUploadStatus() {
        if (!uploader.hasTaskRunning(photoId + TAG)) {
            if (uploader.getUploadManager().findAllUploadInfoUnFinish(photoId + TAG) != null) {
                List<UploadInfoBean> uploadInfoBeans = new ArrayList<UploadInfoBean>();
                //未完成的上传文件列表
                uploadInfoBeans.addAll(uploader.getUploadManager().findAllUploadInfoUnFinish(photoId + TAG));
                for (UploadInfoBean uploadInfoBean : uploadInfoBeans) {
                    failedFilePaths.add(uploadInfoBean.getFilePath());
                }
                if (failedFilePaths.size() > 0) {
                    showUploadFailed(failedFilePaths.size());
                }
            }
        } else {
            if (!uploader.getUploadManager().allFinished(photoId + TAG)) {
                List<UploadInfoBean> uploadInfoBeans = new ArrayList<>();
                if (uploader.getUploadManager().findAllUploadInfo(photoId + TAG) != null) {
                    //获取所有的上传文件列表
                    uploadInfoBeans.addAll(uploader.getUploadManager().findAllUploadInfo(photoId + TAG));
                    if (uploadInfoBeans.size() != 0) {
                        int total = uploadInfoBeans.size();
                        int successed = 0;
                        int failed = 0;
                        int noFinished = 0;

                        for (UploadInfoBean uploadInfoBean : uploadInfoBeans) {
                            // A record that is unfinished but has a true state matches none of
                            // these branches and is not counted.
                            if (uploadInfoBean.getFinished() && !uploadInfoBean.getState()) {
                                failedFilePaths.add(uploadInfoBean.getFilePath());
                                failed++;
                            } else if (!uploadInfoBean.getFinished() && !uploadInfoBean.getState()) {
                                noFinished++;
                            } else if (uploadInfoBean.getFinished() && uploadInfoBean.getState()) {
                                successed++;
                            }
                        }
                        switch (classifyUploadState(successed, failed, noFinished)) {
                            case 1:
                                //上传完成，并且上传成功
                                break;
                            case 2:
                                //上传失败
                                showUploadFailed(failedFilePaths.size());
                                break;
                            case 3:
                                // Failures collected above are dropped while the upload is still
                                // running; the failed overlay comes later from onMessageEvent.
                                failedFilePaths.clear();
                                //上传中
                                updateUploadCount(successed, total, false);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Pending records take priority over failures. For example, (3, 1, 2) returns 3 because 2 are
     * pending, (3, 1, 0) returns 2 and (4, 0, 0) returns 1.
     */
    private int classifyUploadState(int successed, int failed, int noFinished) {
        if (noFinished == 0) {
            if (failed == 0) {
                //全部上传成功
                return 1;
            } else {
                //获取到至少有一个上传失败
                return 2;
            }
        } else {
            return 3;
        }
    }

    /**
     * Runs the deferred upload check once and clears the flag, so later starts without a new
     * trigger skip it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pendingUploadCheck) {
            restoreUploadState();
            pendingUploadCheck = false;
        }
    }

    /**
     * Only an upload that is still showing progress when the screen stops needs checking again on
     * return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (uploadStateLayout.getVisibility() == View.VISIBLE) {
            pendingUploadCheck = true;
        }
    }

    /**
     * Balances the registration made in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Fetches a new list from the presenter on each call, so callers always append the current
     * system tracks.
     */
    private void loadSysMusicList() {
        sysMusicList = musicPresenter.getSysMusicList();
    }

    @Override
    public void afterInitView() {
        // A pull-to-refresh always restarts from page 1, and setMusicData then rebuilds the list
        // with the system tracks at its head.
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                musicPresenter.queryMusicList(pageIndex);
            }
        });
        // Increments the page before querying, so setMusicData sees a page index above 1 and
        // appends to the current collection.
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                pageIndex++;
                musicPresenter.queryMusicList(pageIndex);
            }
        });
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mIRecyclerView.setIAdapter(musicAdapter);
        musicAdapter.setRecyclerView(mIRecyclerView);
        // Puts the list into the refreshing state for the first load once the adapter is attached.
        refreshList();
        // Checks ownership before asking. The confirmation dialog cannot be cancelled by back or
        // by an outside touch, and the delete uses the item at the position captured when the item
        // was clicked.
        musicAdapter.setOnDeleteListener(new SelectMusicAdapter.onDeleteListener() {

            @Override
            public void onDelete(final int position) {
                boolean result = canDeleteMusic(position);
                if (!result) {
                    CustomToast.showTips(SelectMusicActivity.this, getString(R.string.album_chmod_delete_music), Toast.LENGTH_LONG);
                } else {
                    PhoneCustomDialog dialog = DialogUtil.createOkAndCancelDialog(SelectMusicActivity.this,
                            getString(R.string.home_text21_music_del),
                            getString(R.string.home_text22_music_del),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    musicPresenter.deleteMusicByContentInfo(musicAdapter.getItem(position));
                                    dialog.dismiss();
                                }
                            });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Hides the progress and failed overlays when the "change_family_cloud" message arrives and
     * the newly selected cloud differs from this album's cloud; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void familyCloudChanged(String message) {
        String newFamilyCloudID = CommonUtil.getFamilyCloud().getCloudID();
        if ("change_family_cloud".equals(message)) {
            if (!currentCloudId.equals(newFamilyCloudID)) {
                uploadStateLayout.setVisibility(View.GONE);
                uploadFailedLayout.setVisibility(View.GONE);
            }
        }
    }

    //判断音乐相册是有删除的权限
    private boolean canDeleteMusic(int currentItem) {
        //相册属主的账号信息
        CommonAccountInfo accountInfo = albumInfo.getCommonAccountInfo();
        // Allows the delete when the stored current user is the album owner or the item's
        // modifier; it is refused when owner info or the stored user is missing.
        if (accountInfo != null) {
            //当前用户的账号信息
            UserInfo infoUser = SharedPrefManager.getObject("user_info", UserInfo.class);
            if (infoUser != null) {
                String userAccount = infoUser.getCommonAccountInfo().getAccount();
                String ownerAccount = accountInfo.getAccount();
                String adapterModifier = musicAdapter.getItem(currentItem).getModifier();
                if (userAccount.equals(ownerAccount)) {//如果是相册属主则可删除所有关联的音乐
                    return true;
                } else if (userAccount.equals(adapterModifier)) {//如果是自己上传的音乐，则可删除
                    return true;
                }
            }
        }
        return false;
    }

    private void initMediaScanner() {

        // From API 19, SingleMediaScanner scans external storage; older versions instead broadcast
        // ACTION_MEDIA_MOUNTED for the storage root so the system rescans it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mediaScanner = new SingleMediaScanner(this, Environment.getExternalStorageDirectory(), new SingleMediaScanner.ScanListener() {

                @Override
                public void onScanFinish() {
                    //MediaScanner 扫描完成
                    TvLogger.e(TAG, "onScanFinish");
                }
            });
        } else {
            //发送广播，让系统扫描SD卡
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));

        }
    }

    /**
     * Re-reads the upload records after the screen returns. If any unfinished-list record has not
     * finished, the upload is still going and the overlay is left as it is. Otherwise failures are
     * collected, and the failed overlay shows only when no task is running. If the whole group has
     * finished, the progress overlay is hidden and the list reloaded.
     */
    private void restoreUploadState() {
        // Cleared first so that repeated checks do not count the same paths twice.
        failedFilePaths.clear();
        if (!uploader.getUploadManager().allFinished(photoId + TAG)) {
            List<UploadInfoBean> uploadInfoBeans = new ArrayList<UploadInfoBean>();
            //未完成的上传文件列表
            uploadInfoBeans.addAll(uploader.getUploadManager().findAllUploadInfoUnFinish(photoId + TAG));

            boolean flag = false;
            for (UploadInfoBean uploadInfoBean : uploadInfoBeans) {
                if (!uploadInfoBean.getFinished()) {
                    flag = true;
                    break;
                }
            }
            //仍有未结束的任务时不处理
            if (flag) {
                return;
            }

            for (UploadInfoBean uploadInfoBean : uploadInfoBeans) {
                if (uploadInfoBean.getFinished() && !uploadInfoBean.getState()) {
                    failedFilePaths.add(uploadInfoBean.getFilePath());
                }
            }
            if (!uploader.hasTaskRunning(photoId + TAG)) {
                //如果列表中没有执行中的任务 如果包含失败的任务弹出失败界面
                showUploadFailed(failedFilePaths.size());
            }
        } else {
            if (uploadStateLayout.getVisibility() == View.VISIBLE) {
                uploadStateLayout.setVisibility(View.GONE);
            }
            refreshList();
        }
    }

    /**
     * Posted to the view's queue so the refreshing state is set after pending layout work, even
     * when called during setup.
     */
    private void refreshList() {
        mIRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mIRecyclerView.setStatus(0);
                mIRecyclerView.setRefreshing(true);
            }
        });
    }

    //初始化监听器
    @Override
    public void bindListener() {
        // Every view here sends its clicks to this activity, and onClickEvent dispatches on the
        // view id.
        uploadMusicButton.setOnClickListener(this);
        mTopTitleBar.setLeftClickEvent(this);
        mTopTitleBar.setRightClickEvent(this);
        cancelTaskButton.setOnClickListener(this);
        uploadFailedCancelButton.setOnClickListener(this);
        uploadFailedConfirmButton.setOnClickListener(this);
        playModeIcon.setOnClickListener(this);
        playModeText.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClickEvent(View v) {
        // Upload opens the picker right away only when the storage permissions are already
        // granted; otherwise onRequestPermissionsResult opens it after the grant. The title
        // confirm marks the playing track and then returns the list. The play-mode views flip the
        // mode between 1 and 0, store it and update the label.
        switch (v.getId()) {
            case R.id.upload_music:
                if (queryMusicSucceeded) {
                    boolean manifestPermissionRes = checkStoragePermission();
                    if (!manifestPermissionRes) {
                        openMusicPicker();
                    }
                } else {
                    MessageHelper.showInfo(this, R.string.select_music_query_music_list_fail);
                }
                break;
            case R.id.right_title_tv:
                musicAdapter.setPlayingMusic();
                onBackPressed();
                break;
            case R.id.left_icon_iv:
                onBackPressed();
                break;
            case R.id.cancel_task:
                showCancelTaskDialog();
                break;
            case R.id.upload_failed_cancel_btn:
                cancelFailedUpload();
                break;
            case R.id.upload_failed_confirm_btn:
                confirmFailedUpload();
                break;
            case R.id.fa_iv_play_mode:
            case R.id.fa_tv_play_mode_text:
                if (playMode == 1) {
                    playMode = 0;
                    SharedPrefManager.putInt("play_slide_current_music_play_mode", playMode);
                    updatePlayModeView(playMode);
                    Toast.makeText(SelectMusicActivity.this, R.string.single_cycle_play, Toast.LENGTH_LONG).show();
                } else if (playMode == 0) {
                    playMode = 1;
                    SharedPrefManager.putInt("play_slide_current_music_play_mode", playMode);
                    updatePlayModeView(playMode);
                    Toast.makeText(SelectMusicActivity.this, R.string.loop_play, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Deleting every record of the group means neither checkUploadStatus nor restoreUploadState
     * shows these failures again.
     */
    private void cancelFailedUpload() {
        uploadTotal = 0;
        uploadDone = 0;
        uploading = false;
        uploader.getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
        failedFilePaths.clear();
        uploadFailedLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the counter before the retry starts. With 3 unfinished records, updateUploadCount(0,
     * 3, true) shows 1/3 and skips the list refresh; with 0 records the current count is clamped
     * to 0, giving 0/0.
     */
    public void reUpload() {
        updateUploadCount(0, uploader.getUploadManager().findAllUploadInfoUnFinish(photoId + TAG).size(), true);
        uploadFailedLayout.setVisibility(View.GONE);
        familyAlbumUploader.reUpload(photoId, TAG);

    }

    /**
     * Needs a connection. While the stored consent flag is false and getNetWorkState returns 0, a
     * dialog asks first: accepting stores the flag and retries, and declining discards the failed
     * records.
     */
    private void confirmFailedUpload() {
        boolean connectState = NetworkUtil.checkNetwork(this);
        if (connectState) {

            if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(this) == 0) {
                    DialogUtil.createPhoneCustomDialog(this,
                            getResources().getString(R.string.cozy_note),
                            getResources().getString(R.string.cozy_note_content_upload),
                            R.string.allow_upload,
                            reUploadListener,
                            R.string.picture_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelFailedUpload();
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

    /**
     * Nulling the field makes a second call do nothing.
     */
    private void releaseMediaScanner() {
        if (mediaScanner != null) {
            mediaScanner.releaseConnection();
            mediaScanner = null;
        }
    }

    /**
     * The limit notice is its own activity, started with a title and one content string as extras.
     */
    private void showFamilyCloudLimitDialog() {
        Intent warningEnter = new Intent(this, CreateFanilyCloudLimitDialog.class);
        warningEnter.putExtra("title", getString(R.string.authority_tips_text2));
        warningEnter.putExtra("content1", getString(R.string.authority_tips_text3));
        startActivity(warningEnter);
    }

    /**
     * Ignores events for other groups, using the group id of the first record. Two error codes
     * stop the group and show the login dialog, and a third shows the cloud-limit notice; all
     * three return before any counting. Example: total 4 with 2 successful and 1 failed gives 3 <
     * 4, so the progress count updates; with 3 successful and 1 failed, the failed overlay shows
     * 1.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadEvent event) {
        List<UploadInfoBean> uploadInfoBeans = new ArrayList<>();
        uploadInfoBeans = event.getUploadInfoBeans();
        String groupId = uploadInfoBeans.get(0).getGroupId();

        if (groupId.equals(photoId + TAG)) {

            String errorCode = event.getCurrentUploadInfo().getErrorCode();
            if (!TextUtils.isEmpty(errorCode)) {
                if ("4006".equals(errorCode) || "1809111401".equals(errorCode)) {
                    familyAlbumUploader.stop(photoId + TAG, true);
                    loginExpiredDialog.showDialog();
                    return;
                } else if ("1809010017".equals(errorCode)) {
                    showFamilyCloudLimitDialog();
                    return;
                }
            }

            int successed = event.getSuccessed();
            int failed = event.getFailed();
            int total = event.getTotal();

            Log.e(TAG, "photoId" + photoId + " total :" + total + " successed: " + successed);

            // Done once every file has either succeeded or failed. The push message is sent
            // whether or not some failed, as long as at least one succeeded.
            if (successed + failed >= total) {
                if (failed == 0) {
                    showUploadSuccess(total);
                    uploadDone = 0;
                    uploadTotal = 0;
                } else {
                    if (failedFilePaths == null) {
                        failedFilePaths = new ArrayList<>();
                    }
                    // Rebuilt from this event's records so the failed list matches the count
                    // shown.
                    failedFilePaths.clear();
                    for (UploadInfoBean uploadInfoBean : uploadInfoBeans) {
                        if (uploadInfoBean.getFinished() && !uploadInfoBean.getState()) {
                            failedFilePaths.add(uploadInfoBean.getFilePath());
                        }
                    }
                    showUploadFailed(failed);
                }
                pushMessage(successed, uploadInfoBeans);
            } else {
                updateUploadCount(successed, total, event.isUpdeteTotal());
            }
        }
    }

    /**
     * Sends one notice for the successful uploads, with at most 20 content ids. The photo type and
     * target name come from the last successful record; type "4", which buildAndStartUpload sets
     * on every record it builds, switches the wording and operation type and sets the content URL
     * to the cloud music path.
     */
    private void pushMessage(int successed, List<UploadInfoBean> uploadInfoBeans) {
        if (successed > 0) {
            List<String> contentList = new ArrayList<>();
            String photoType = "";
            String contentURL = "";
            String catalogName = "";
            String what = "个文件";
            String operationType = "1";

            for (UploadInfoBean bean : uploadInfoBeans) {
                if (bean.getState() && bean.getFinished()) {
                    if (contentList.size() < 20) {
                        contentList.add(bean.getContentId());
                    }
                    photoType = bean.getPhotoType();
                    catalogName = bean.getTargetName();
                }
            }
            switch (photoType) {
                case "4":
                    contentURL = CommonUtil.getCloudMusicPath();
                    what = "首音乐";
                    operationType = "2";
                    break;
            }
            pushPresenter.pushMessage(albumInfo.getCloudID(), catalogName, what, operationType, contentURL, successed, contentList);
        }
    }

    /**
     * Only per-file progress for this screen's group moves the bar, and the progress overlay is
     * shown if it is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUploadingState(UploadInfoBean uploadInfoBean) {
        // This local variable shadows the photoId field; the comparison uses the field through
        // this.
        String photoId = uploadInfoBean.getGroupId();
        if (photoId.equals(this.photoId + TAG)) {
            String filePath = uploadInfoBean.getFilePath();
            int processedPercent = uploadInfoBean.getProgress();
            updateUploadProgress(processedPercent);
        }

    }

    /**
     * Shows the success overlay for 1000 ms, then hides it and reloads the list so the new tracks
     * appear.
     */
    private void showUploadSuccess(int total) {
        uploading = false;
        resetProgress();
        uploadSuccessLayout.setVisibility(View.VISIBLE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);

        uploadStateText.setText(total + getResources().getString(R.string.number_upload_music_success));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadSuccessLayout.setVisibility(View.GONE);
                refreshList();
            }
        }, 1000);
    }

    /**
     * While a network is connected, the generic failure toast appears only if checkIllegalUploads
     * did not already show its message. The failed overlay always replaces the other two overlays
     * and shows failedNum.
     */
    private void showUploadFailed(int failedNum) {
        List<UploadInfoBean> uploadInfoBeans = FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfo(photoId + TAG);
        if (CommonUtil.isNetWorkConnected(this)) {
            if (!checkIllegalUploads()) {
                MessageHelper.showInfo(this, getResources().getString(R.string.upload_fail), Toast.LENGTH_LONG);
            }
        }
        resetProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.VISIBLE);
        uploadFailedText.setText(failedNum + getResources().getString(R.string.number_upload_fail_music));
    }

    /**
     * A progress event can arrive while the overlay is hidden, for example after a restore, so it
     * is made visible first.
     */
    private void updateUploadProgress(int processedPercent) {
        if (uploadStateLayout.getVisibility() == View.GONE) {
            uploadStateLayout.setVisibility(View.VISIBLE);
        }
        uploadProgressBar.setProgress(processedPercent);
    }

    /**
     * Always stops the spinner. On success with a non-null list, each entry becomes a MusicBean
     * whose URL falls back from the H URL to the L URL to the plain URL, with index = position +
     * 4. Page 1 is system tracks followed by the page, and later pages are the current collection
     * plus the new items. A page smaller than 50 turns off load-more: 50 items keep it on, 37 turn
     * it off. On failure, uploads are disabled and only the system tracks are shown.
     */
    @Override
    public void setMusicData(List<QueryMusicListRsp.CloudContent> resultList, boolean success) {
        mIRecyclerView.setRefreshing(false);

        if (success) {
            if (resultList != null) {
                queryMusicSucceeded = true;
                uploadMusicButton.setTextColor(getResources().getColor(R.color.input_box_color));
                // Holds the size of the most recent page and is passed to the picker by
                // openMusicPicker.
                cloudContentCount = resultList.size();
                List<MusicBean> musicBeanlist = new ArrayList<>();

                for (int index = 0; index < resultList.size(); index++) {
                    QueryMusicListRsp.CloudContent cloudContent = resultList.get(index);
                    MusicBean musicBean = new MusicBean();
                    musicBean.setContetnId(cloudContent.getContentID());

                    musicBean.setMusicName(cloudContent.getContentName());
                    musicBean.setModifier(cloudContent.getModifier());
                    String musicPath = cloudContent.getPresentHURL();
                    if (TextUtils.isEmpty(musicPath)) {
                        musicPath = cloudContent.getPresentLURL();
                    }
                    if (TextUtils.isEmpty(musicPath)) {
                        musicPath = cloudContent.getPresentURL();
                    }
                    musicBean.setMusicPath(musicPath);
                    musicBean.setIndex(index + 4);
                    musicBeanlist.add(musicBean);
                }

                List<MusicBean> musicBeans = new ArrayList<>();
                if (pageIndex == 1) {
                    loadSysMusicList();
                    musicBeans.addAll(sysMusicList);//系统音乐添置首部
                    musicBeans.addAll(musicBeanlist);
                } else {
                    // The adapter's own collection gets the new items added, and the combined list
                    // is what appendCollection receives.
                    List<MusicBean> collection = musicAdapter.getCollection();
                    collection.addAll(musicBeanlist);
                    musicBeans.addAll(collection);
                }
                musicAdapter.appendCollection(musicBeans);

                if (resultList.size() < 50) {
                    mIRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
                    mIRecyclerView.setLoadMoreEnabled(false);
                } else {
                    mIRecyclerView.setLoadMoreEnabled(true);
                }
            }
        } else {
            queryMusicSucceeded = false;
            uploadMusicButton.setTextColor(getResources().getColor(R.color.gray));
            List<MusicBean> musicList = new ArrayList<>();
            loadSysMusicList();
            musicList.addAll(sysMusicList);
            musicAdapter.appendCollection(musicList);
            mIRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
            MessageHelper.showInfo(this, R.string.select_music_query_music_list_fail);
        }
    }

    /**
     * After a successful delete the list is put back into the refreshing state so the removed
     * track disappears; a failure names the track in the message.
     */
    @Override
    public void deleteMusicResult(MusicBean item, boolean isSuccess) {
        if (isSuccess) {
            mIRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mIRecyclerView.setStatus(0);
                    mIRecyclerView.setRefreshing(true);
                }
            });
            MessageHelper.showInfo(SelectMusicActivity.this, getString(R.string.select_music_delete_susccess), Toast.LENGTH_SHORT);
        } else {
            MessageHelper.showInfo(SelectMusicActivity.this, item.getMusicName() + " " + getString(R.string.select_music_delete_fail), Toast.LENGTH_LONG);
        }
    }

    /**
     * Goes through messageHandler, which stops the spinner, shows the no-network message and makes
     * sure the system tracks are listed.
     */
    @Override
    public void showNotNetView() {
        messageHandler.sendEmptyMessage(20);
    }

    @Override
    public void deleteMusicNoInternet() {
        MessageHelper.showInfo(SelectMusicActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
    }

    /**
     * Stop halts the group's tasks, hides every overlay and resets the counters and the uploading
     * flag; Cancel only closes the dialog.
     */
    public void showCancelTaskDialog() {
        final CustomDialog cancelTaskDialog = new CustomDialog(SelectMusicActivity.this,
                R.style.CustomDialog);
        cancelTaskDialog.setTitle(getResources().getString(R.string.cancel_upload));
        cancelTaskDialog.setButtonMsg(getResources().getString(R.string.stop), getResources().getString(R.string.picture_cancel));
        cancelTaskDialog.setButtonColor(getResources().getColor(R.color.dialog_red_true), getResources().getColor(R.color.dialog_cancle));
        cancelTaskDialog.setMsg(getResources().getString(R.string.cancel_will_upload_task));

        cancelTaskDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTaskDialog.dismiss();
            }
        });
        cancelTaskDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopUpload();
                cancelTaskDialog.dismiss();
                uploading = false;
                uploadTotal = 0;
                uploadDone = 0;
            }
        });
        cancelTaskDialog.show();
    }

    /**
     * Hides all three overlays and zeroes the progress bar as well as stopping the group's tasks.
     */
    private void stopUpload() {
        uploader.stop(photoId + TAG, true);
        resetProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
    }

    private void resetProgress() {
        this.uploadProgressBar.setProgress(0);
    }

    //缺少存储权限时发起申请并返回 true
    private boolean checkStoragePermission() {
        // Returns true when the read or write permission is missing and a request was launched
        // with PICK_PICTURE; false means both are granted.
        boolean manifestPermission = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 应用没有此权限
            manifestPermission = true;
            PermissionUtil.getWriteAndReadPermission(this, PICK_PICTURE, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(SelectMusicActivity.this, getResources().getString(R.string.get_request_authority), Toast.LENGTH_LONG);
                }
            });
        }
        return manifestPermission;
    }

    /**
     * The picker opens only when the first two results are both granted; any refusal shows the
     * authority message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PICK_PICTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openMusicPicker();
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.get_request_authority), Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * Opens the audio-only picker in selection mode 2 and returns to onActivityResult with request
     * code 189, passing the current cloud item count.
     */
    private void openMusicPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAudio())
                .selectionMode(2)
                .forResultTwo(189, cloudContentCount);
    }
    /**
     * Set by setMusicData and read only when the picker opens.
     */
    private int cloudContentCount = 0;


    /**
     * Handles only an OK result for request 189. If the failed overlay is showing, its records are
     * deleted first so the new upload does not share the group with old failures; an empty
     * selection starts nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 189://选择音乐

                    LogUtilsFile.d("SelectMusicActivity", "select music and start invoke upload method");

                    if (selectedMedia == null) {
                        selectedMedia = new ArrayList<>();
                    } else if (selectedMedia.size() > 0) {
                        selectedMedia.clear();
                    }
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectedMedia != null && selectedMedia.size() != 0) {
                        if (uploadFailedLayout.getVisibility() == View.VISIBLE) {
                            uploadFailedLayout.setVisibility(View.GONE);
                            uploadTotal = 0;
                            familyAlbumUploader.getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                        }
                        checkNetworkAndUpload();
                    }

                    break;
            }
        }
    }

    /**
     * Same gating as confirmFailedUpload, but for a new selection: no connection shows a message,
     * and without stored consent a getNetWorkState of 0 asks first.
     */
    private void checkNetworkAndUpload() {
        LogUtilsFile.d("SelectMusicActivity", "invoke upload method before check network");
        boolean connectState = NetworkUtil.checkNetwork(this);
        if (connectState) {
            if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(this) == 0) {
                    DialogUtil.createPhoneCustomDialog(this,
                            getResources().getString(R.string.cozy_note),
                            getResources().getString(R.string.cozy_note_content_upload),
                            R.string.allow_upload,
                            allowUploadListener,
                            R.string.picture_cancel,
                            cancelUploadListener).show();
                } else {
                    beginUpload();
                }
            } else {
                beginUpload();
            }
        } else {
            MessageHelper.showInfo(this, getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }
    }

    /**
     * Stores the consent, so later uploads and retries on the same network type skip the dialog.
     */
    private DialogInterface.OnClickListener allowUploadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPrefManager.putBoolean("uoload_setting_flag", true);
            beginUpload();
        }
    };

    private DialogInterface.OnClickListener reUploadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPrefManager.putBoolean("uoload_setting_flag", true);
            reUpload();
        }
    };

    /**
     * Declining drops the selection, so nothing is uploaded.
     */
    private DialogInterface.OnClickListener cancelUploadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedMedia.clear();
        }
    };

    private void beginUpload() {
        uploading = true;
        buildAndStartUpload();
    }

    /**
     * Builds one record per selected file, with the music name plus the path's suffix as the file
     * name, the cloud music path as photoId and TAG as category. The target name is the family
     * cloud whose id matches the album, or the current family cloud's name if none was found. The
     * cloudName field keeps a name found on an earlier call. The upload runs on MainActivity's
     * executor, so the main thread is not blocked.
     */
    private void buildAndStartUpload() {
        final List uploadInfoList;
        uploadInfoList = new ArrayList<>();
        for (int i = 0; i < selectedMedia.size(); i++) {
            FamilyAlbumUploader.AlbumUploadInfoBean bean = new FamilyAlbumUploader.AlbumUploadInfoBean();
            bean.setFilePath(selectedMedia.get(i).getPath());
            bean.setFileName(selectedMedia.get(i).getMusicName() + FileSizeUtil.getSuffic(selectedMedia.get(i).getPath()));
            bean.setPhotoId(CommonUtil.getCloudMusicPath());
            bean.setCategoryId(TAG);
            bean.setPhotoType("4");
            bean.setCatalogType(2);
            bean.setCloudID(albumInfo.getCloudID());
            List<FamilyCloud> list = CommonUtil.getfamilyCloudList();
            if (list != null) {
                for (FamilyCloud familyCloud : list) {
                    if (familyCloud.getCloudID().equals(albumInfo.getCloudID())) {
                        cloudName = familyCloud.getCloudName();
                    }
                }
            }
            if (cloudName == null) {
                bean.setTargetName(CommonUtil.getFamilyCloud().getCloudName());
            } else {
                bean.setTargetName(cloudName);
            }
            bean.setFileTime(DateUtils.dateToLong(selectedMedia.get(i).getCreateDate()));
            uploadInfoList.add(bean);
        }
        MainActivity.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUploadUtils.getInstance().startUpload(uploadInfoList);
            }
        });
        CustomToast.show(this.getApplicationContext(), getString(R.string.start_upload_text), R.drawable.file_ic_uploading);
    }

    /**
     * Shows done + 1 out of total, clamped to total: 2 of 5 shows 3/5 and 5 of 5 shows 5/5. The
     * list reloads so finished tracks appear, except when the count is 0 or the call only sets a
     * new total.
     */
    private void updateUploadCount(int onUploadCount, int total, boolean isUpdateTotal) {
        uploadDone = onUploadCount;
        uploadTotal = total;
        int current = onUploadCount + 1;
        if (current > total) {
            current = total;
        }

        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.VISIBLE);
        uploadFailedLayout.setVisibility(View.GONE);
        uploadingText.setText(current + "/" + total + getResources().getString(R.string.now_is_upload_music));
        if (current == 0 || isUpdateTotal) {

        } else {
            refreshList();
        }
    }

    //列表适配器音乐删除监听
    @Override
    public void onDelete(int position) {
        // The activity's own delete callback deletes immediately, without the ownership check and
        // confirmation dialog of the listener installed in afterInitView.
        musicPresenter.deleteMusicByContentInfo(musicAdapter.getItem(position));
    }

    //返回键处理
    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the adapter's full collection as JSON under "music_list",
        // whether the user confirmed, tapped the back icon or pressed the back key.
        releaseMediaScanner();
        Intent intent = new Intent();
        Gson gson = new Gson();
        List<MusicBean> musicList1s = musicAdapter.getCollection();
        setResult(RESULT_OK, intent.putExtra("music_list", gson.toJson(musicList1s)));
        finish();
    }

    /**
     * Returns true only when every unfinished record carries the one error code compared here, and
     * then shows the count in the message in place of "X". An empty record list also returns true
     * and shows a count of 0.
     */
    private boolean checkIllegalUploads() {
        boolean allIllegal = true;
        List<UploadInfoBean> list = FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(photoId + TAG);
        for (UploadInfoBean bean : list) {
            if (!"1809012000".equals(bean.getErrorCode())) {
                allIllegal = false;
            }
        }
        if (allIllegal) {
            MessageHelper.showInfo(this, getResources().getString(R.string.music_upload_illegal).replace("X", "" + list.size()), Toast.LENGTH_LONG);
        }
        return allIllegal;
    }
    /**
     * Reloads page 1 only for a type-0 transfer event whose progress has reached FINISH; any
     * exception is printed and swallowed so the handler never throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferChangedEvent(UpdateNotifyEvent event) {
        try {
            if(event.msgType == 0){
                Progress transferInfo = event.progress;
                if((transferInfo!=null)&&(transferInfo.status == Progress.FINISH)){
                    reloadFirstPage();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    /**
     * Queries page 1 directly, without the refresh spinner; setMusicData still rebuilds the list
     * with the system tracks at its head.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        musicPresenter.queryMusicList(pageIndex);
    }

}
