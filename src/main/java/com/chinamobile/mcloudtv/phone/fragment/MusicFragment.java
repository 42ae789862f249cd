/*
 * Runs a music tab that loads a paged cloud music list through MusicFragmentPresenter into a
 * recycler adapter, plays songs and reports music uploads. A song plays from a local file in the
 * saved music folder when a file with its name exists there; otherwise the presenter fetches a
 * play URL that comes back through presenterView. Next, previous and auto-advance all pick an
 * index first, then call stopPlayerAndTimer, which calls playSongAtIndex. Playback state sits in
 * shared fields (currentIndex, isPlaying, playbackStarted, randomOrder) and in static fields
 * (playMode, playbackPosition, currentCloudId). A broadcast receiver, EventBus subscribers and
 * presenter callbacks bring in outside changes. beforeInitView, initView and afterInitView must
 * run in that order, and the presenter must exist before the first query.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.upload.UploadEvent;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.DeleteFamilyCloudEvent;
import com.chinamobile.mcloudtv.bean.NoSpaceEvnet;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.activity.AddToDeviceActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.adapter.MusicFragmentAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.customview.CustomConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.RoundProgressBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.home.event.AlbumListEvent;
import com.chinamobile.mcloudtv.phone.model.MusicFragmentModle;
import com.chinamobile.mcloudtv.phone.presenter.MusicFragmentPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.NoDoubleClickListener;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.phone.view.MusicFragmentView;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.model.Progress;
import com.qualefen.androidaudio.AudioPlayer;
import com.qualefen.androidaudio.PlayConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐列表部分
 */

public class MusicFragment extends BasePhoneFragemnt implements HomeRefresh {

    /**最小点击时间*/
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**最后点击时间*/
    private long lastClickTime = 0;

    /**
     * Besides logging, this value is the suffix of every upload group id (cloud music path plus
     * TAG). Upload events, stored records and cancel calls only match while it stays the same as
     * when the tasks were queued.
     */
    public static String TAG = "MusicFragment";
    /**
     * Position in contentList of the current song. Paging, deletes and random mode all move it,
     * and several paths reset it to 0 when it falls outside the list.
     */
    private int currentIndex = 0;
    private TextView playingSongNameText;
    /**
     * UI play flag. The play-URL callback, the player error handlers and playNextAfterEnd all
     * check it, so clearing it before a callback arrives cancels that callback's effect.
     */
    private boolean isPlaying;
    private ImageView previousButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView playModeButton;
    //空view
    private LinearLayout emptyView;
    //音乐列表
    private IRecyclerView musicRecyclerView;
    private MusicFragmentAdapter musicAdapter;
    /**
     * Static handle to the most recently created instance, assigned in beforeInitView.
     */
    public static MusicFragment musicFragment;
    private SeekBar progressSeekBar;

    /**
     * Stays false until something first plays. While false, a play request starts through
     * playSongAtIndex instead of resuming the player.
     */
    private boolean playbackStarted;
    /**
     * Set on seek and reset to 0 on stop or completion. It is static, so all instances share it.
     */
    private static int playbackPosition; // 当前播放进度值
    /**
     * True while the user drags the seek bar. The timer tick then skips its update so it does not
     * fight the drag.
     */
    private boolean isSeeking; // 标记是否正在拖动进度条
    private ImageView leftWaveIcon;
    private ImageView rightWaveIcon;

    /**
     * Song chosen for download. It is kept in a field so onRequestPermissionsResult can resume the
     * download after the permission is granted.
     */
    private QueryMusicListRsp.CloudContent selectedContent;

    /**
     * The same list object is handed to the adapter in afterInitView, so changes here show up only
     * after notifyDataSetChanged.
     */
    private List<QueryMusicListRsp.CloudContent> contentList = new ArrayList<QueryMusicListRsp.CloudContent>();
    /**
     * The playing entry, kept apart from contentList. markLocalFiles finds it again by content id
     * after a reload, and queryContentListSuc appends it again when the reloaded list is too short
     * to contain it.
     */
    private QueryMusicListRsp.CloudContent playingContent;

    /**
     * Permutation of list indices used in random mode. randomOrderPosition is the cursor into it.
     */
    private List<Integer> randomOrder;
    private int randomOrderPosition;

    /**
     * Holds the repeating seek-bar task while a song plays. Pause and stop paths cancel it and set
     * it to null.
     */
    private Timer progressTimer;

    private View headerView;
    private TextView uploadingMusicText; // 正在上传文字
    private FamilyAlbumUploader familyAlbumUploader;
    private AlbumDialogView tokenFailureDialog;
    private Button uploadFailedCancelButton;
    private Button uploadFailedConfirmButton;
    private TextView uploadFailedText;
    private TextView uploadStateText;
    private RelativeLayout uploadSuccessLayout;
    private RelativeLayout uploadFailedLayout;
    private RelativeLayout uploadStateLayout;
    private RoundProgressBar uploadProgressBar;
    private CircleImageView progressPicture;
    private Button cancelTaskButton;
    private AlbumDialogView noSpaceDialog;

    private AlbumLoadingView loadingView;
    private RelativeLayout contentLayout;
    private View noNetLayout;
    private RelativeLayout refreshDataButton;

    /**
     * Static, so the chosen mode outlives a single fragment instance within the process. Values
     * are the three PLAY_MODE constants below.
     */
    private static int playMode = 1;

    private static final int PLAY_MODE_ORDER = 1;// 顺序循环
    private static final int PLAY_MODE_RANDOM = 2;// 随机循环
    private static final int PLAY_MODE_SINGLE = 3;// 单曲循环
    /**
     * Index of playingContent when it was chosen. After a page loads it is compared with the list
     * size to decide whether playingContent must be appended.
     */
    private int lastPlayedIndex;
    private String PATH;
    private static final int REQUEST_CODE_DOWNLOAD = 100;
    /** Context.RECEIVER_NOT_EXPORTED，Android 13 (API 33) 起可用 */
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    private static final int SDK_TIRAMISU = 33;
    private PageInfo pageInfo;
    private LinearLayout uploadMusicButtonLayout;
    private RelativeLayout playControllerLayout;
    /**
     * Set when upload is tapped and no cloud exists yet. fetchMusicCloudPath opens the picker
     * after the cloud is created, then clears the flag.
     */
    private boolean pendingUploadAfterCreate = false;

    /**
     * Row callbacks from the adapter. A tap pauses or resumes the current song or switches to
     * another one; the other callbacks handle more, download, delete and copy.
     */
    private MusicFragmentAdapter.OnMusicItemClickChangeListener itemClickListener = new MusicFragmentAdapter.OnMusicItemClickChangeListener() {
        @Override
        public void onClickItem(int position) {



            String songName = contentList.get(position).getContentName();
            // Tapping the row that is already current toggles pause and resume instead of
            // restarting the song.
            if (currentIndex == position) {
                // 在当前播放进度进行暂停 继续
                if (isPlaying) {
                    playPauseButton.setImageResource(R.drawable.music_ic_play);
                    isPlaying = false;
                    AudioPlayer.getInstance().pausePlay();
                    updatePlayIcons(isPlaying);
                    // The timer is cancelled and set to null on pause. startProgressTimer then
                    // builds a new Timer on resume.
                    if (progressTimer != null) {
                        progressTimer.cancel();
                        progressTimer = null;
                    }
                    musicPresenter.setNotification(isPlaying, songName,"");

                } else {
                    playPauseButton.setImageResource(R.drawable.music_ic_pause);
                    isPlaying = true;
                    // Nothing has played yet. playSongAtIndex reads currentIndex rather than its
                    // argument, so the tapped row, which equals currentIndex here, is the one that
                    // starts.
                    if (!playbackStarted) {
                        playSongAtIndex(0);
                        playbackStarted = true;
                    } else {
                        // With no player object the song is prepared again. Otherwise the paused
                        // player resumes and the tick timer restarts.
                        if (AudioPlayer.getInstance().getmPlayer() == null) {
                            playSongAtIndex(currentIndex);
                        } else {
                            AudioPlayer.getInstance().startPlay();
                            startProgressTimer(progressTimer);
                            updatePlayIcons(isPlaying);
                            musicPresenter.setNotification(isPlaying, songName,"");
                        }
                    }

                }

            } else {
                // A different row was tapped: make it current, remember it as playingContent, and
                // restart playback through playCurrentSong.
                playPauseButton.setImageResource(R.drawable.music_ic_pause);
                currentIndex = position;
                if (contentList != null && contentList.size() > 0) {
                    lastPlayedIndex = currentIndex;
                    playingContent = contentList.get(currentIndex);
                }
                playbackStarted = true;
                isPlaying = true;
                playCurrentSong();
            }

        }

        @Override
        public void onMoreClick(int position) {

            // IRecyclerView's wrapper places a refresh row and the header container before the
            // items, so the scroll target is shifted by 2 from the item position.
            musicRecyclerView.smoothScrollToPosition(position + 2);
        }

        @Override
        public void onLoadClick(QueryMusicListRsp.CloudContent content) {

            selectedContent = content;
            // A true result means a permission was missing and a request was launched. The
            // download then continues in onRequestPermissionsResult under REQUEST_CODE_DOWNLOAD.
            boolean noPermission = checkStoragePermission(REQUEST_CODE_DOWNLOAD);
            if (!noPermission) {
                prepareMusicDirectory();
                startDownloadSong();
                // The value 3 is the same state that markDownloadingSongs and onDownloadStart set
                // for a running download. The listeners below use 1 for finished and 2 for failed.
                musicAdapter.setState(content.getContentID(), 3);
            }

        }

        @Override
        public void onDeleteClick(final int position) {

            // Guards against a stale position after the list shrank. The row is removed from
            // contentList only when deleteMusicSuc reports back.
            if (contentList.size() > 0 && position < contentList.size()) {
                String contentID = contentList.get(position).getContentID();
                List<String> delList = new ArrayList<String>();
                delList.add(contentID);
                musicPresenter.deleteMusic(delList);
            }
        }

        @Override
        public void onCopyToClick(int position) {

            // The song is converted first, then the shared selection cache is cleared. The cache
            // holds only this song when the copy screen starts. When cloudConnOpened is false,
            // nothing starts and the cache stays empty.
            ContentInfo info= ConvertUtil.convertMusicCloudToContent(contentList.get(position));
            AlbumDetaiCache.getInstance().clearSelectedContentInfoList();
            if (CommonUtil.cloudConnOpened(getActivity())) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),
                        AddToDeviceActivity.class);
                intent.putExtra("CLOUD_PATH",
                        CommonUtil.getCloudMusicPath());
                intent.putExtra("CLOUD_ID", CommonUtil.getFamilyCloud().getCloudID());
                intent.putExtra("FILE_TYPE",2);
                AlbumDetaiCache.getInstance().addSelectedContentInfoList(info);
                startActivity(intent);

            }


        }
    };
    /**
     * Set by the screen and home-key broadcasts, and by onStop while the upload bar shows. onStart
     * then re-checks the upload state once.
     */
    private boolean needsRefresh = false;
    /**
     * Paths of failed music uploads. checkUploadState, restoreUploadState and the final upload
     * event refill it, and retry and clear read it.
     */
    private List<String> failedFilePaths = new ArrayList<>();
    /**
     * Counters written by showUploadProgress and reset to 0 on full success, cancel or clear.
     */
    private int uploadedCount = 0;
    private int uploadTotal = 0;
    private boolean isUploading = false;
    /**
     * One receiver handles system broadcasts, which only set needsRefresh, and the app's own
     * actions for previous, play, next, close, open-app, slide-play exit and cloud change. It is
     * registered without a Handler, so onReceive runs on the main thread and can touch views
     * directly.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            TvLogger.e("------------------>", "action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra. Only the home-key reason
                // sets a refresh; the recent-apps reason does nothing.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {

                        needsRefresh = true;

                    } else if (reason.equals("recentapps")) {

                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                needsRefresh = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                needsRefresh = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                needsRefresh = true;
            } else if ("com.chinamobile.mcloudmobile2.album.PREVIOUS".equals(action)) {
                playPreviousSong();
            } else if ("com.chinamobile.mcloudmobile2.album.PLAY".equals(action)) {
                togglePlayPause();
            } else if ("com.chinamobile.mcloudmobile2.album.NEXT".equals(action)) {
                playNextSong();
            } else if ("com.chinamobile.mcloudmobile2.album.CLOSE".equals(action)) {
                TvLogger.e("--------------------->", "11111111111111111111111");
                // Cancels notification id 1 through the presenter's static manager, if one has
                // been created.
                if (MusicFragmentPresenter.manager != null) {
                    MusicFragmentPresenter.manager.cancel(1);
                }
            } else if ("com.chinamobile.mcloudmobile2.album.OPEN_APP".equals(action)) {
                // Starts MainActivity only when no foreground process has this app's process name;
                // see isRunningForeground.
                if (!isRunningForeground()) {
                    Intent mainIntent = new Intent(BootApplication.getAppContext(), MainActivity.class);
                    startActivity(mainIntent);
                }
            } else if ("exit_slid_play".equals(action)) {
                reInitPlayer();
            } else if ("change_family_cloud".equals(action)) {
                //更换了默认家庭云
                FamilyCloud cloud = CommonUtil.getFamilyCloud();
                String cloudId = cloud.getCloudID();
                // The list is reloaded only when the default cloud is not the one the current list
                // was loaded for.
                if ("change_family_cloud".equals(action)
                        && !currentCloudId.equals(cloudId)) {
                    switchFamilyCloud(cloudId);
                }
            }

        }
    };
    private MusicFragmentPresenter musicPresenter;
    /**
     * Id of the cloud the list belongs to, or an empty string when there is none. The equals calls
     * on it therefore never run on null.
     */
    private static String currentCloudId;

    /**
     * On permanent focus loss, isPlaying is forced to true so togglePlayPause takes its pause
     * branch, then focus is released. Every other focus change, including transient loss, is
     * ignored.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    isPlaying = true;
                    togglePlayPause();
                    audioManager.abandonAudioFocus(audioFocusListener);
                    break;
                default:
                    return;
            }
        }
    };
    private AudioManager audioManager;
    private FragmentActivity hostActivity;
    /**
     * Tracks the drag through isSeeking and seeks once the drag ends.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            isSeeking = false;
            try {

                // The timer sets the bar's maximum to the track duration from MediaPlayer, so
                // progress is in milliseconds and can be passed straight to seekTo.
                playbackPosition = seekBar.getProgress();
                if (AudioPlayer.getInstance().getMediaPlayer() != null) {
                    AudioPlayer.getInstance().getMediaPlayer().seekTo(playbackPosition);
                }
            } catch (Exception e) {
                TvLogger.e(TAG, e.getMessage());
            }
        }
    };
    /**
     * Saves consent under uoload_setting_flag, which makes retryUpload skip this dialog next time,
     * then queues the failed uploads again.
     */
    private DialogInterface.OnClickListener reUploadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPrefManager.putBoolean("uoload_setting_flag", true);
            reUpload();
        }
    };


    /**
     * Callbacks from MusicFragmentPresenter for list queries, play URLs, download URLs, deletes
     * and cloud creation. All shown handlers update views directly.
     */
    private MusicFragmentView presenterView = new MusicFragmentView() {
        @Override
        public void queryContentListSuc(List<QueryMusicListRsp.CloudContent> cloudContents, String recordTotal) {

            showContentLayout();
            hideLoadingAndShowList();

            // Page 1 is a refresh and replaces the list. Later pages append. markLocalFiles also
            // moves currentIndex when it finds the playing song.
            if (pageInfo.getPageNum() == 1) {
                checkUploadState();
                List<QueryMusicListRsp.CloudContent> combinList = markLocalFiles(cloudContents);
                contentList.clear();
                contentList.addAll(combinList);
            } else {
                // With lastPlayedIndex at 50 or more, the last entry is dropped before the next
                // page is added. When the block below appended playingContent on the previous
                // load, that appended copy is the one removed.
                if (lastPlayedIndex >= 50) {
                    contentList.remove(contentList.size() - 1);
                }

                List<QueryMusicListRsp.CloudContent> combinList = markLocalFiles(cloudContents);
                contentList.addAll(combinList);

            }
            // The reloaded list does not reach the remembered index, so playingContent is appended
            // and made current so the playing song stays in the list. Example: a refresh to page 1
            // with 50 rows and lastPlayedIndex 60 appends it at index 50 and sets currentIndex to
            // 50.
            if (lastPlayedIndex >= contentList.size()) {

                playingContent.setPlaying(true);
                contentList.add(playingContent);
                currentIndex = contentList.size() - 1;

            }

            // Compares the header name with the song at currentIndex. If they differ, the old song
            // stops and, while playing, the new index starts.
            updateNowPlayingName();

            musicAdapter.notifyDataSetChanged();

            // The whole accumulated list is compared with the page size, not just this page. For
            // example, with a page size of 50, a 30-row result turns load-more off.
            if (contentList.size() < pageInfo.getPageSize()) {
                // 底部显示没有更多内容
                setFooterStatus(UniversalLoadMoreFooterView.Status.GONE);
                musicRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
                musicRecyclerView.setLoadMoreEnabled(false);

            } else {
                musicRecyclerView.setLoadMoreEnabled(true);
            }

        }

        @Override
        public void queryContentListFail(String code) {
            hideLoadingAndShowList();


            // Three outcomes: no network shows the offline layout, any other code with an empty
            // list shows the empty view, and code 1809012303 drops the current cloud from the
            // cached list.
            if ("no_net_work".equals(code)) {
                showNoNetLayout();

            } else if (contentList.size() == 0 && !"1809012303".equals(code)) {
                showContentLayout();
                emptyView.setVisibility(View.VISIBLE);

            } else if ("1809012303".equals(code)) {
                List<FamilyCloud> cloudList = CommonUtil.getfamilyCloudList();
                if (cloudList == null) {
                    return;
                }
                // Removes the current default cloud from the cached list. The loop breaks right
                // after remove, so the for-each iterator never advances over the changed list.
                for (FamilyCloud cloud : cloudList) {
                    if (cloud.getCloudID().equals(CommonUtil.getFamilyCloud().getCloudID())) {
                        cloudList.remove(cloud);
                        break;
                    }
                }
                // With no cloud left, both caches are cleared; otherwise the first remaining cloud
                // becomes the default. The posted event reaches deleteFamilyCloud, which resets
                // and reloads.
                if (cloudList.size() == 0) {
                    CommonUtil.setFamilyCloud(null);
                    CommonUtil.setfamilyCloudList(null);
                } else {
                    QueryFamilyCloudRsp familyCloudRsp = new QueryFamilyCloudRsp();
                    familyCloudRsp.setFamilyCloudList(cloudList);
                    CommonUtil.setfamilyCloudList(familyCloudRsp);
                    CommonUtil.setFamilyCloud(cloudList.get(0));
                }

                //切换默认家庭云
                DeleteFamilyCloudEvent deleteFamilyCloudEvent = new DeleteFamilyCloudEvent();
                deleteFamilyCloudEvent.setDelete(true);
                EventBus.getDefault().post(deleteFamilyCloudEvent);

            }

        }

        @Override
        public void queryEmptyData() {

            // Only the list, the index and the header are reset here; the player is left as it is.
            showContentLayout();
            contentList.clear();
            currentIndex = 0;
            playingSongNameText.setText("    ");
            musicAdapter.notifyDataSetChanged();
            musicRecyclerView.setRefreshing(false);
            setFooterStatus(UniversalLoadMoreFooterView.Status.GONE);
            emptyView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            playControllerLayout.setVisibility(View.GONE);

        }

        @Override
        public void queryMusicPlayUrlSuc(String playUrl) {
            // The URL arrives asynchronously. If the user paused in the meantime, the URL is
            // dropped.
            if (isPlaying) {
                playOnlineUrl(playUrl);
            }
        }

        @Override
        public void queryMusicPlayUrlFail(String code) {
            if (!StringUtil.isEmpty(code)) {
                // This one code gets a long message of its own, on top of the generic error
                // handling below.
                if (code.equals("1809011501")) {
                    MessageHelper.showLongInfo(hostActivity, hostActivity.getString(R.string.home_text13_music_illegal_member));
                }
            }
            if (isPlaying) {
                // Counts play failures. Once the count reaches the list size, or after one failure
                // in single-loop mode, playNextAfterEnd stops playback and resets the count to 0.
                ++playErrorCount;
                MessageHelper.showInfo(hostActivity, hostActivity.getString(R.string.music_play_error));
                playNextAfterEnd();
            }
        }

        @Override
        public void queryDownLoadUrlSuc(String downloadUrl, String fileName, String contentID, String thumbnailURL) {
            LogUtilsFile.d(TAG, "get download url success and start invoke download method");
            // Creates the music folder and saves its path before the download is queued.
            prepareMusicDirectory();
            DownLoadUtils.getInstance().addDownTask(downloadUrl, DownLoadUtils.MUSIC_PATH, fileName, contentID, thumbnailURL);
            CustomToast.show(hostActivity, R.string.modify_photo_album_start_download, R.drawable.filemusic_ic_downloading);
        }

        @Override
        public void queryDownLoadUrlFail() {
            MessageHelper.showInfo(hostActivity, hostActivity.getResources().getString(R.string.home_text16_music_get_not_url), Toast.LENGTH_LONG);
        }

        @Override
        public void deleteMusicSuc() {
            // The adapter records the row pending deletion in a map. The loop keeps the last key,
            // so with one entry it is that row, and -1 means no row was recorded.
            Map<Integer, Boolean> deleteMusicMap = musicAdapter.getDeleteMusic();
            int key = -1;
            for (int nowDeletePosition : deleteMusicMap.keySet()) {
                key = nowDeletePosition;
            }
            if (key >= 0) {
                contentList.remove(key);
                musicAdapter.clearDeleteMusic();//置顶删除之后,重置删除变量
                musicAdapter.notifyDataSetChanged();
                CustomToast.show(hostActivity, R.string.home_text20_music_del_suc, R.drawable.filemusic_ic_downloaded);
                // Must run after the removal, because it reads the new list size to fix
                // currentIndex and playback.
                onMusicDeleted(key);

            }
        }

        @Override
        public void deleteMusicFail() {

            CustomToast.show(hostActivity, R.string.home_text12_music_delete_fail, R.drawable.filemusic_ic_downloadfailed);

        }

        @Override
        public void createFamilyCloudSuccess(CreateFamilyCloudRsp rsp) {
            // After a cloud is created: store it as the default, post an album event with type 1,
            // then fetch the music path. fetchMusicCloudPath opens the picker if the upload button
            // started the creation.
            saveCreatedCloud(rsp);
            sendAlbumEvent();
            fetchMusicCloudPath(pendingUploadAfterCreate);

        }

        @Override
        public void createFamilyCloudFail() {
            // The retry button sends the same create request with the default name. The cancel
            // button does nothing.
            DialogUtil.createPhoneCustomDialog(getActivity(), getString(R.string.family_create_fail),
                    getString(R.string.fail_tips), R.string.agins_tips, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            musicPresenter.createFamilyCloud(getResources().getString(R.string.family_name_default));
                        }
                    }, R.string.cancel_tips, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }

        @Override
        public void createFamilyCloudReachedLimit() {
            Intent intent = new Intent(getContext(), CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", getString(R.string.create_family_limit_text1));
            intent.putExtra("content1", getString(R.string.create_family_limit_text2));
            intent.putExtra("toOpenVip", getString(R.string.create_family_limit_text5));
            startActivity(intent);
        }

        @Override
        public void showLoadView() {
            loadingView.showLoading(getString(R.string.tip_wait_loading));
        }

        @Override
        public void hideLoadingView() {

            loadingView.hideLoading();
        }

        @Override
        public void showNoNetView() {
            showNoNetLayout();

        }
    };
    /**
     * Maps download results onto adapter row states: 3 while running, 2 on failure or missing
     * file, 1 when finished.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String fileId) {

            CustomToast.show(hostActivity, R.string.modify_photo_album_start_download, R.drawable.filemusic_ic_downloading);
            musicAdapter.setState(fileId, 3);

        }

        @Override
        public void onProgress(String progress, int p) {
        }

        @Override
        public void onFileNotFound(String fileId) {
            CustomToast.show(hostActivity, R.string.home_text11_music_download_fail, R.drawable.filemusic_ic_downloadfailed);
            musicAdapter.setState(fileId, 2);

        }

        @Override
        public void onError(String fileId, Throwable error) {
            CustomToast.show(hostActivity, R.string.home_text11_music_download_fail, R.drawable.filemusic_ic_downloadfailed);
            musicAdapter.setState(fileId, 2);

        }

        @Override
        public void onCompleted(String fileId, String filePath) {

            CustomToast.show(hostActivity, R.string.home_text26_music_downloaded, R.drawable.filemusic_ic_downloaded);
            musicAdapter.setState(fileId, 1);


        }

    };

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_main_music;
    }

    @Override
    public void beforeInitView() {
        musicFragment = this;
        familyAlbumUploader = FamilyAlbumUploader.getInstance();

        pageInfo = new PageInfo();
        FamilyCloud cloud = CommonUtil.getFamilyCloud();
        if (cloud == null) {
            currentCloudId = "";
        } else {
            currentCloudId = cloud.getCloudID();
        }
        audioManager = (AudioManager) getActivity().getSystemService(
                Context.AUDIO_SERVICE);
    }

    @Override
    public void initView() {

        noNetLayout = findViewById(R.id.ll_music_no_net_work);
        refreshDataButton = (RelativeLayout) noNetLayout.findViewById(R.id.refresh_data_button);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_music_content);


        // Inflated against a throwaway LinearLayout with attachToRoot false, so it gets layout
        // params without being attached. The recycler attaches it as its header later.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.phone_album_music_header, new LinearLayout(getActivity()), false);
        progressSeekBar = (SeekBar) headerView.findViewById(R.id.home_music_seekbar);
        playingSongNameText = (TextView) headerView.findViewById(R.id.home_playing_music_name);
        previousButton = (ImageView) headerView.findViewById(R.id.home_btn_pre_music);
        playPauseButton = (ImageView) headerView.findViewById(R.id.home_btn_play_or_pause_music);
        nextButton = (ImageView) headerView.findViewById(R.id.home_btn_next_music);
        playModeButton = (ImageView) headerView.findViewById(R.id.home_btn_recycle_style);
        leftWaveIcon = (ImageView) headerView.findViewById(R.id.home_playing_music_left_ic);
        rightWaveIcon = (ImageView) headerView.findViewById(R.id.home_playing_music_right_ic);
        musicRecyclerView = (IRecyclerView) mRootView.findViewById(R.id.home_music_list);
        final DefaultItemAnimator animator = (DefaultItemAnimator) musicRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        emptyView = (LinearLayout) headerView.findViewById(R.id.empty_music_view);
        uploadMusicButtonLayout = (LinearLayout) emptyView.findViewById(R.id.btn_upload_music);
        playControllerLayout = (RelativeLayout) headerView.findViewById(R.id.music_play_controller);

        uploadStateLayout = (RelativeLayout) findViewById(R.id.upload_state_layout);
        uploadSuccessLayout = (RelativeLayout) findViewById(R.id.upload_success_layout);
        uploadFailedLayout = (RelativeLayout) findViewById(R.id.upload_failed_layout);

        uploadProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        progressPicture = (CircleImageView) findViewById(R.id.single_pic_progress);
        cancelTaskButton = (Button) findViewById(R.id.cancel_task);
        uploadFailedCancelButton = (Button) findViewById(R.id.upload_failed_cancel_btn);
        uploadFailedConfirmButton = (Button) findViewById(R.id.upload_failed_confirm_btn);
        uploadingMusicText = (TextView) findViewById(R.id.uploading_music_text);
        uploadFailedText = (TextView) findViewById(R.id.upload_failed_tv);
        uploadStateText = (TextView) findViewById(R.id.upload_state_tv);
        tokenFailureDialog = CommonUtil.createLoginDialogFormTokenFailure(getActivity());
        noSpaceDialog = CommonUtil.createCommonNoticeDialog(getActivity(), getString(R.string.upload_no_space));
        loadingView = new AlbumLoadingView(getActivity());

        // The receiver is unregistered in onDestroy. restoreUploadState then shows any music
        // uploads left failed or in progress from before.
        registerReceiver();
        restoreUploadState();

    }

    @Override
    public void afterInitView() {
        hostActivity = getActivity();
        musicPresenter = new MusicFragmentPresenter(getActivity(), presenterView);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        musicRecyclerView.getHeaderContainer();

        musicRecyclerView.addHeaderView(headerView);

        musicRecyclerView.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);

        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        musicRecyclerView.addItemDecoration(decoration);
        musicRecyclerView.setItemAnimator(new DefaultItemAnimator());
        musicAdapter = new MusicFragmentAdapter(getActivity(), contentList, this);
        musicAdapter.setOnMusicItemClickChangeListener(itemClickListener);
        musicRecyclerView.setIAdapter(musicAdapter);

        // First Timer. startProgressTimer schedules onto whatever the field holds and creates a
        // new one once a stop path has set it to null.
        progressTimer = new Timer();
        // Notification channels exist only from Android O, so the channel is created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            musicPresenter.createNotificationChannel();
            // 通知栏初始化

        }

        queryContentList();

    }


    /**
     * Registration is guarded because onStart runs on every return to the foreground, while
     * unregistering happens only in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (needsRefresh) {
            checkUploadState();
            needsRefresh = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // If the upload bar is showing when the fragment stops, onStart re-checks the upload state
        // on return.
        if (uploadStateLayout.getVisibility() == View.VISIBLE) {
            needsRefresh = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null)
            getActivity().unregisterReceiver(screenReceiver);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            Log.e("haoran", "注销广播==384");
            EventBus.getDefault().unregister(this);
        }
        AudioPlayer.getInstance().stopPlay();
    }

    public MusicFragmentPresenter getPresenter() {
        return musicPresenter;
    }


    private void showNoNetLayout() {
        noNetLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    private void showContentLayout() {
        noNetLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The custom actions share one filter with the system actions. From API 33 the not-exported
     * flag value is passed, so other apps cannot deliver those actions to this receiver.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("com.chinamobile.mcloudmobile2.album.PREVIOUS");
        intentFilter.addAction("com.chinamobile.mcloudmobile2.album.PLAY");
        intentFilter.addAction("com.chinamobile.mcloudmobile2.album.NEXT");
        intentFilter.addAction("com.chinamobile.mcloudmobile2.album.CLOSE");
        intentFilter.addAction("com.chinamobile.mcloudmobile2.album.OPEN_APP");
        intentFilter.addAction("exit_slid_play");
        intentFilter.addAction("change_family_cloud");
        if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
            getActivity().registerReceiver(screenReceiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            getActivity().registerReceiver(screenReceiver, intentFilter);
        }
    }

    /**
     * 重置音乐列表
     */
    public void resetMusicList(List<QueryMusicListRsp.CloudContent> cloudContentList) {
        // Replaces the contents in place, so the adapter keeps the same list reference.
        // currentIndex is not adjusted.
        contentList.clear();
        contentList.addAll(cloudContentList);
        musicAdapter.notifyDataSetChanged();

    }

    @Override
    public void bindListener() {

        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        musicRecyclerView.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        //上传音乐按钮 点击监听函数
        uploadMusicButtonLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // With no cloud id, the upload first creates a cloud with the default name. The
                // pending flag makes createFamilyCloudSuccess open the picker afterwards.
                if (TextUtils.isEmpty(CommonUtil.getCloudId())) {
                    pendingUploadAfterCreate = true;
                    musicPresenter.createFamilyCloud(getResources().getString(R.string.family_name_default));
                } else {
                    pickLocalMusic(false);
                }

            }
        });

        musicRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1. Load-more moves to the next page number
                // before querying, and queryContentListSuc then appends the rows.
                pageInfo.setPageNum(1);
                queryContentList();
            }
        });

        musicRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                queryContentList();
            }
        });

        cancelTaskButton.setOnClickListener(this);
        uploadFailedCancelButton.setOnClickListener(this);
        uploadFailedConfirmButton.setOnClickListener(this);
        refreshDataButton.setOnClickListener(this);

    }

    private void showMusicList() {
        musicRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.home_btn_pre_music:
                playPreviousSong();
                break;
            case R.id.home_btn_play_or_pause_music:
                togglePlayPause();
                break;
            case R.id.home_btn_next_music:
                playNextSong();
                break;
            case R.id.home_btn_recycle_style:
                switchPlayMode();
                break;
            case R.id.cancel_task:
                showCancelTaskDialog();
                break;
            case R.id.upload_failed_cancel_btn:
                clearFailedUploads();
                break;
            case R.id.upload_failed_confirm_btn:

                retryUpload();
            case R.id.refresh_data_button:
                if (NetworkUtil.checkNetwork(getActivity())) {
                    refresh();
                } else {
                    MessageHelper.showInfo(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
                break;

        }

    }

    //下一曲
    private void playNextSong() {
        // Order and single-loop modes both step forward and wrap from last to first; with 5 songs,
        // index 4 becomes 0. Random mode moves the shuffle cursor instead. In single-loop mode the
        // button still changes song; only auto-advance repeats the song.
        playbackStarted = true;
        if (playMode == PLAY_MODE_ORDER || playMode == PLAY_MODE_SINGLE) {
            // With an empty list, size - 1 is -1, so the test passes and the index becomes 0.
            // playSongAtIndex then rejects that index with a message.
            if (currentIndex >= contentList.size() - 1) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
            if (contentList != null && contentList.size() > 0) {
                lastPlayedIndex = currentIndex;
                playingContent = contentList.get(currentIndex);
            }
        } else {
            moveRandomPosition(true);
        }
        playCurrentSong();
    }

    //开始
    private void togglePlayPause() {

        String songName;
        if (isPlaying) {
            playPauseButton.setImageResource(R.drawable.music_ic_play);

            isPlaying = false;
            AudioPlayer.getInstance().pausePlay();
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            updatePlayIcons(isPlaying);
            // On pause, the notification text is taken from the header label.
            songName = playingSongNameText.getText().toString();
            musicPresenter.setNotification(isPlaying, songName, "");

        } else {
            if (requestFocus() && contentList.size() != 0) {
                // Clamps an index left out of range, for example after the list shrank.
                if (currentIndex < 0 || currentIndex > contentList.size() - 1) {
                    currentIndex = 0;
                }

                if (contentList != null && contentList.size() > 0) {
                    lastPlayedIndex = currentIndex;
                    playingContent = contentList.get(currentIndex);
                }
                songName = "";
                if (contentList.size() > 0 && currentIndex < contentList.size()) {
                    songName = contentList.get(currentIndex).getContentName();
                }
                playPauseButton.setImageResource(R.drawable.music_ic_pause);
                isPlaying = true;
                // Same start-or-resume choice as a tap on the current row. updatePlayingFlags then
                // marks the row in both cases.
                if (!playbackStarted) {
                    playSongAtIndex(0);
                    playbackStarted = true;
                } else {
                    if (AudioPlayer.getInstance().getmPlayer() == null) {
                        playSongAtIndex(currentIndex);
                    } else {
                        AudioPlayer.getInstance().startPlay();
                        startProgressTimer(progressTimer);
                        updatePlayIcons(isPlaying);
                        musicPresenter.setNotification(isPlaying, songName, "");
                    }
                }
                updatePlayingFlags(currentIndex);
            }

        }
    }

    //上一曲
    private void playPreviousSong() {
        // Mirrors playNextSong: index 0 wraps to the last song, and random mode moves the shuffle
        // cursor back.
        playbackStarted = true;
        if (playMode == PLAY_MODE_ORDER || playMode == PLAY_MODE_SINGLE) {
            if (currentIndex == 0) {
                currentIndex = contentList.size() - 1;
            } else {
                currentIndex--;
                if (currentIndex > contentList.size() - 1) {
                    currentIndex = 0;
                }
            }
            if (contentList != null && contentList.size() > 0) {
                lastPlayedIndex = currentIndex;
                playingContent = contentList.get(currentIndex);
            }

        } else {
            // 随机播放模式
            moveRandomPosition(false);
        }
        playCurrentSong();
    }

    private void playCurrentSong() {
        // Marks the row first, then forces the playing state before stopping. The play-URL and
        // player callbacks ignore their results while isPlaying is false, so it must be true
        // before stopPlayerAndTimer(true) starts currentIndex.
        updatePlayingFlags(currentIndex);
        if (!isPlaying) {
            playPauseButton.setImageResource(R.drawable.music_ic_pause);
            isPlaying = true;
        }
        stopPlayerAndTimer(true);

    }

    private void moveRandomPosition(boolean next) {

        if (randomOrder == null || randomOrder.size() == 0) {
            shuffleRandomOrder();
            if (randomOrder == null || randomOrder.size() == 0) {
                return;
            }
        }
        if (next) {
            // Random order wraps at both ends. It is built by switching into random mode, or
            // above when it is missing.
            if (randomOrderPosition == randomOrder.size() - 1) {
                randomOrderPosition = 0;
            } else {
                randomOrderPosition++;
            }
        } else {
            if (randomOrderPosition == 0) {
                randomOrderPosition = randomOrder.size() - 1;
            } else {
                randomOrderPosition--;
            }
        }
        currentIndex = randomOrder.get(randomOrderPosition);

        // An index past the end means the list shrank since the shuffle. A new order is built,
        // which resets the cursor to 0, and its first entry is used.
        if (currentIndex > contentList.size() - 1) {
            shuffleRandomOrder();
            currentIndex = randomOrder.get(randomOrderPosition);
        }

        if (contentList != null && contentList.size() > 0) {
            lastPlayedIndex = currentIndex;
            playingContent = contentList.get(currentIndex);
        }

    }

    /**
     * Exactly one row is flagged when current is in range; a value out of range clears every flag.
     * The adapter is refreshed either way.
     */
    private void updatePlayingFlags(int current) {
        int size = contentList.size();
        for (int i = 0; i < size; i++) {
            if (i != current) {
                contentList.get(i).setPlaying(false);
            } else {
                contentList.get(i).setPlaying(true);
            }
        }
        musicAdapter.notifyDataSetChanged();
    }


    /**
     * Cycles order, then random, then single, then back to order, updating the button icon.
     * Entering random mode builds a new shuffle, so the cursor starts at 0.
     */
    private void switchPlayMode() {
        switch (playMode) {
            case PLAY_MODE_ORDER:
                playMode = PLAY_MODE_RANDOM;
                playModeButton.setImageResource(R.drawable.music_ic_random);
                shuffleRandomOrder();
                break;
            case PLAY_MODE_RANDOM:
                playMode = PLAY_MODE_SINGLE;
                playModeButton.setImageResource(R.drawable.music_ic_single);
                break;
            case PLAY_MODE_SINGLE:
                playMode = PLAY_MODE_ORDER;
                playModeButton.setImageResource(R.drawable.music_ic_order);
                break;

        }
    }

    /**
     * 随机播放顺序列表
     */
    private void shuffleRandomOrder() {
        // Builds a permutation by drawing indices from 0 to count - 1 (Math.random() is below 1)
        // and skipping repeats until every index is present. With an empty list the previous order
        // and cursor are kept.
        if (contentList != null && contentList.size() > 0) {
            int count = contentList.size();
            randomOrder = new ArrayList<>();
            while (randomOrder.size() < count) {
                int position = (int) (Math.random() * count);
                if (!randomOrder.contains(position)) {
                    randomOrder.add(position);
                }
            }
            randomOrderPosition = 0;
        }
    }

    /**
     * Play failures since auto-advance last gave up. The stop branch of playNextAfterEnd is the
     * only place that resets it to 0.
     */
    private int playErrorCount;

    /**
     * 当一首歌播放结束后 下一首播放逻辑
     */

    private void playNextAfterEnd() {
        // Runs on completion and after errors. It advances only while playing, the list is
        // non-empty, failures are fewer than songs, and single-loop mode has not failed yet;
        // otherwise it stops and resets the count. Single-loop mode has no case in the switch, so
        // currentIndex stays and the same song restarts. Example: 3 songs in order mode, index 2
        // wraps to 0.
        if (isPlaying && contentList.size() > 0 && playErrorCount < contentList.size()
                && !(playErrorCount >= 1 && playMode == PLAY_MODE_SINGLE)) {
            switch (playMode) {
                case PLAY_MODE_ORDER:
                    if (currentIndex >= contentList.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex++;
                    }
                    if (contentList != null && contentList.size() > 0) {
                        lastPlayedIndex = currentIndex;
                        playingContent = contentList.get(currentIndex);
                    }
                    updatePlayingFlags(currentIndex);
                    break;
                case PLAY_MODE_RANDOM:
                    // 随机播放模式
                    if (randomOrder != null && randomOrder.size() > 0) {
                        // Unlike moveRandomPosition, a missing shuffle is not built here. The
                        // index stays as it is and the current song plays again.
                        if (randomOrderPosition == randomOrder.size() - 1) {
                            randomOrderPosition = 0;
                        } else {
                            randomOrderPosition++;
                        }
                        currentIndex = randomOrder.get(randomOrderPosition);

                        if (currentIndex > contentList.size() - 1 || currentIndex < 0) {
                            shuffleRandomOrder();
                            currentIndex = randomOrder.get(randomOrderPosition);
                        }
                        if (contentList != null && contentList.size() > 0) {
                            lastPlayedIndex = currentIndex;
                            playingContent = contentList.get(currentIndex);
                        }

                        updatePlayingFlags(currentIndex);
                    }
                    break;
            }
            stopPlayerAndTimer(true);
        } else {
            playErrorCount = 0;
            stopPlayerAndTimer(false);
            updatePlayIcons(false);
            playPauseButton.setImageResource(R.drawable.music_ic_play);
            isPlaying = false;
        }
    }

    /**
     * Shared stop path: cancels the tick timer, zeros the bar and the stored position, and stops
     * the singleton player. With next true it then starts currentIndex. The pause before stopping
     * happens only while isPlaying is true.
     */
    private void stopPlayerAndTimer(boolean next) {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        progressSeekBar.setProgress(0);
        playbackPosition = 0;
        if (isPlaying) {
            AudioPlayer.getInstance().pausePlay();
        }
        AudioPlayer.getInstance().stopPlay();
        if (next) {
            playSongAtIndex(currentIndex);
        }
    }

    /**
     * Returns true when the read or the write storage permission is missing, after launching a
     * request with the given code. False means the caller can go ahead now.
     */
    private boolean checkStoragePermission(int requestCode) {
        boolean noPermission = false;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            noPermission = true;
            PermissionUtil.getWriteAndReadPermission(
                    getActivity(), requestCode,
                    new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {
                            MessageHelper.showInfo(hostActivity, getResources().getString(R.string.external_permission),
                                    Toast.LENGTH_LONG);
                        }
                    });
        }
        return noPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 comes from pickLocalMusic and REQUEST_CODE_DOWNLOAD from the row download action.
        // Both continue only when the first two results are granted, and show the permission
        // message otherwise.
        switch (requestCode) {
            case 4:// 相册权限回调
                // 存储权限
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofAudio())
                            .selectionMode(2)
                            .forResultTwo(189, 0);
                } else {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.external_permission),
                            Toast.LENGTH_LONG);
                }
                break;
            case REQUEST_CODE_DOWNLOAD:
                // 存储权限
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    prepareMusicDirectory();
                    startDownloadSong();
                } else {
                    MessageHelper.showInfo(hostActivity, getResources().getString(R.string.external_permission),
                            Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a download-URL request for selectedContent against the default cloud's music path and
     * queues it. It returns early with no network, an empty list, no selection or an empty content
     * id.
     */
    private void startDownloadSong() {
        LogUtilsFile.d(TAG, "start invoke get download url method");
        if (!NetworkUtil.checkNetwork(getActivity())) {
            MessageHelper.showInfo(getActivity(), getActivity().getResources().getString(R.string.net_error),
                    Toast.LENGTH_LONG);
            return;
        }

        if (contentList == null || contentList.size() <= 0) {
            return;
        }

        if (selectedContent == null) {
            return;
        }

        String contentID = selectedContent.getContentID();
        String fileName = selectedContent.getContentName();

        if (contentID == null || "".equals(contentID)) {
            MessageHelper.showInfo(getActivity(), getActivity().getResources().getString(R.string.home_text11_music_download_fail)
                    , Toast.LENGTH_LONG);
            return;
        }

        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(contentID);
        req.setContentName(fileName);
        req.setThumbUrl(selectedContent.getThumbnailURL());
        req.setCloudType(1);
        req.setCatalogType(2);
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setPath(CommonUtil.getCloudMusicPath());
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        req.contentSize = selectedContent.getContentSize();

        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.MUSIC_PATH);
        CustomToast.show(hostActivity, R.string.modify_photo_album_start_download, R.drawable.filemusic_ic_downloading);
    }

    /**
     * Makes sure the folder exists under external storage and saves its path under
     * music_load_path. playSongAtIndex reads that key to look for a local copy.
     */
    private void prepareMusicDirectory() {
        File musicPathDirectory = null;
        String path = Environment.getExternalStorageDirectory()
                .getPath() + "/HeJiaXiangCe/Music";

        musicPathDirectory = new File(path);

        if (!musicPathDirectory.exists() || !musicPathDirectory.isDirectory()) {
            boolean flag = musicPathDirectory.mkdirs();
        }
        SharedPrefManager.putString("music_load_path", musicPathDirectory.getPath());
    }

    /**
     * Asks for permanent focus on the music stream; audioFocusListener then pauses on loss. Any
     * result other than granted counts as refused.
     */
    private boolean requestFocus() {
        int result = audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Plays the song at currentIndex; the index argument is not read. A local file starts after
     * 500 ms. Otherwise the presenter is asked for a URL, which returns through
     * queryMusicPlayUrlSuc. With no network, isPlaying is cleared, so playNextAfterEnd takes its
     * stop branch.
     */
    private void playSongAtIndex(int index) {
        if (currentIndex < 0 || currentIndex > contentList.size() - 1) {
            MessageHelper.showInfo(hostActivity, getString(R.string.home_text9_music_exp), Toast.LENGTH_LONG);
            return;
        }
        String path = SharedPrefManager.getString("music_load_path", "");
        final String name = contentList.get(currentIndex).getContentName();

        playingSongNameText.setText(name);


        // A local copy is matched by content name only, in the folder saved by
        // prepareMusicDirectory.
        final File f = new File(path, name);
        String playUrl = f.getAbsolutePath();
        if (path.equals("") || !f.exists() || !f.isFile()) {
            //播放网络资源
            if (NetworkUtil.checkNetwork(hostActivity)) {
                String contentID = contentList.get(currentIndex).getContentID();
                musicPresenter.getFileWatchURL(contentID);
            } else {
                MessageHelper.showInfo(hostActivity, getString(R.string.upload_not_net), Toast.LENGTH_LONG);
                isPlaying = false;
                playNextAfterEnd();
            }
        } else {
            // 优先播本地文件
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    playLocalFile(f);
                }
            }, 500);

        }

        // Runs on the same 500 ms delay as a local start and reads isPlaying when it fires, so a
        // pause in between is reflected in the notification.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                musicPresenter.setNotification(isPlaying, name, "");
            }
        }, 500);

    }

    /**
     * Starts only when audio focus is granted. Completion advances through playNextAfterEnd. The
     * error listener returns true, so MediaPlayer does not also call the completion listener, and
     * it handles the failure in a posted runnable.
     */
    private void playLocalFile(final File f) {
        if (requestFocus()) {

            PlayConfig playConfig = PlayConfig.file(hostActivity, f)
                    .build();
            AudioPlayer.getInstance().play(playConfig, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            progressSeekBar.setClickable(false);
                            playbackPosition = 0;
                            playNextAfterEnd();
                        }
                    }, new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (isPlaying) {

                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {


                                        // The message depends on whether there is anything to
                                        // advance to. playNextAfterEnd runs in both cases, and its
                                        // counter and mode checks decide whether to stop.
                                        if (playMode == PLAY_MODE_SINGLE
                                                || contentList.size() <= 1) {
                                            MessageHelper.showInfo(hostActivity,
                                                    getString(R.string.music_play_error_stop), Toast.LENGTH_LONG);
                                        } else {
                                            MessageHelper.showInfo(hostActivity,
                                                    getString(R.string.music_play_error), Toast.LENGTH_LONG);


                                        }


                                        progressSeekBar.setClickable(false);
                                        playbackPosition = 0;
                                        ++playErrorCount;
                                        playNextAfterEnd();


                                    }
                                });
                            }
                            return true;
                        }
                    }
            );

            // For a local file the timer starts right after play is requested. Ticks only update
            // while the player reports it is playing.
            if (isPlaying) {
                MediaPlayer player = AudioPlayer.getInstance().getMediaPlayer();
                startProgressTimer(progressTimer);
                progressSeekBar.setClickable(true);

                updatePlayIcons(isPlaying);
            }
        }
    }

    /**
     * An empty URL counts as a failure and advances. Without the saved play_setting_flag consent,
     * any network state other than 1 shows the mobile-data dialog before playing.
     */
    private void playOnlineUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            ++playErrorCount;
            playNextAfterEnd();
        } else {
            if (!NetworkUtil.checkNetwork(hostActivity)) {
                MessageHelper.showInfo(hostActivity, hostActivity.getString(R.string.music_network_erro), Toast.LENGTH_LONG);
            } else {
                if (!SharedPrefManager.getBoolean("play_setting_flag", false)
                        && 1 != NetworkUtils.getNetWorkState(hostActivity)) {
                    showMobileDataDialog(playUrl);

                } else {
                    if (requestFocus()) {
                        PlayConfig playConfig = playMode == PLAY_MODE_SINGLE ? PlayConfig.url(playUrl)
                                .build() : PlayConfig.url(playUrl)
                                .build();
                        // Playback starts in onPrepared, and only if isPlaying is still true, so
                        // pausing during buffering keeps the prepared player from starting.
                        AudioPlayer.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (isPlaying) {
                                    MediaPlayer mediaPlayer = AudioPlayer.getInstance().getMediaPlayer();
                                    progressSeekBar.setClickable(true);
                                    updatePlayIcons(isPlaying);
                                    mp.start();
                                }
                            }
                        });
                        AudioPlayer.getInstance().play(playConfig, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        progressSeekBar.setClickable(false);
                                        playbackPosition = 0;
                                        // Single-loop restarts the same MediaPlayer on completion
                                        // instead of preparing the URL again.
                                        if (playMode == PLAY_MODE_SINGLE) {
                                            mp.start();
                                        } else {
                                            playNextAfterEnd();
                                        }

                                    }
                                }, new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        // -38：播放器状态错误，直接重新开始
                                        if (what == -38 && extra == 0) {
                                            mp.start();
                                        } else {
                                            if (isPlaying) {

                                                new Handler().post(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        progressSeekBar.setClickable(false);
                                                        playbackPosition = 0;
                                                        ++playErrorCount;
                                                        // Unlike the local-file handler, nothing advances
                                                        // here in single-loop mode or with one song; only
                                                        // the stop message shows.
                                                        if (playMode == PLAY_MODE_SINGLE
                                                                || contentList.size() <= 1) {
                                                            MessageHelper.showInfo(hostActivity,
                                                                    getString(R.string.music_play_error_stop), Toast.LENGTH_LONG);

                                                        } else {
                                                            MessageHelper.showInfo(hostActivity,
                                                                    getString(R.string.music_play_error), Toast.LENGTH_LONG);
                                                            playNextAfterEnd();
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                        return true;
                                    }
                                }
                        );
                        // The timer starts before preparation finishes. Its ticks do nothing until
                        // the player reports it is playing.
                        startProgressTimer(progressTimer);
                    }
                }
            }
        }


    }

    /**
     * The animated GIFs load only while an activity is attached; the static images are used when
     * not playing. Exceptions are printed and swallowed, so icon loading cannot break a playback
     * path.
     */
    private void updatePlayIcons(boolean playing) {
        // 更新音乐波动图标
        try {
            if (playing) {
                if (getActivity() != null) {
                    GlideUtils.loadGifWithoutCache(getActivity(), leftWaveIcon, R.drawable.music_ic_playmusic_left);
                    GlideUtils.loadGifWithoutCache(getActivity(), rightWaveIcon, R.drawable.music_ic_playmusic_right);
                }
            } else {
                leftWaveIcon.setImageResource(R.drawable.music_ic_nomusicplay_left);
                rightWaveIcon.setImageResource(R.drawable.music_ic_nomusicplay_right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMobileDataDialog(final String playUrl) {
        // The positive button, labelled with the stop text, clears the playing state and
        // dismisses. The negative button saves consent under play_setting_flag and calls
        // playOnlineUrl again, which then skips this dialog.
        final CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(hostActivity, R.style.CustomDialog, R.layout.music_custom_confrim_dialog);
        customConfirmDialog.setCancelable(false);
        customConfirmDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlaying = false;
                updatePlayIcons(isPlaying);
                playPauseButton.setImageResource(R.drawable.music_ic_play);
                customConfirmDialog.dismiss();
            }
        });
        customConfirmDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefManager.putBoolean("play_setting_flag", true);
                playOnlineUrl(playUrl);
            }
        });
        customConfirmDialog.setTitle(getString(R.string.music_play_network_notice_title));
        customConfirmDialog.setMsg(getString(R.string.music_play_network_notice_content));
        customConfirmDialog.setConfirm(getString(R.string.music_play_network_notice_stop));
        customConfirmDialog.show();
    }


    /**
     * The parameter hides the field. When the value passed in is null, a new Timer is created and
     * also stored in the field.
     */
    private void startProgressTimer(Timer progressTimer) {

        if (progressTimer == null) {
            progressTimer = new Timer();
            this.progressTimer = progressTimer;
        }
        // A newly created Timer is stored in the field, so the stop paths that cancel the field
        // also cancel it. Ticks start after 200 ms and repeat every 200 ms.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isSeeking) {
                    return;
                }
                try {
                    MediaPlayer player = AudioPlayer.getInstance().getMediaPlayer();
                    if (player != null && player.isPlaying()) {
                        int duration = player.getDuration();
                        int currentPosition = player.getCurrentPosition();
                        // When the duration is not greater than the position, for example at the
                        // end or with an unknown duration of -1, the bar is reset to 0.
                        if (duration > currentPosition) {
                            progressSeekBar.setMax(duration);
                            progressSeekBar.setProgress(currentPosition);

                        } else {
                            progressSeekBar.setProgress(0);
                        }
                    }
                } catch (Exception e) {
                    progressSeekBar.setProgress(0);
                    TvLogger.e(TAG, e.getMessage());
                }

            }
        }, 200, 200);
    }


    /**
     * Shows the list, header and player controls, hides the empty view, and ends the refresh and
     * footer states.
     */
    private void hideLoadingAndShowList() {
        emptyView.setVisibility(View.GONE);
        musicRecyclerView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        playControllerLayout.setVisibility(View.VISIBLE);
        musicRecyclerView.setRefreshing(false);
        setFooterStatus(UniversalLoadMoreFooterView.Status.GONE);

    }


    private void setFooterStatus(final UniversalLoadMoreFooterView.Status status) {
        ((UniversalLoadMoreFooterView) musicRecyclerView.getLoadMoreFooterView()).setStatus(status);
    }

    /**
     * Sticky, so an event posted before registration is delivered on register. It is removed once
     * handled so it does not replay, and only events for this fragment's upload group act.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClearUploadState(NoSpaceEvnet event) {
        if (event.getGroupId().equals(CommonUtil.getCloudMusicPath() + TAG)) {
            cancelUpload();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUploadingState(UploadInfoBean infoBean) {
        String groupID;
        groupID = CommonUtil.getCloudMusicPath() + TAG;
        if (infoBean.getGroupId().equals(groupID)) {
            String filePath = infoBean.getFilePath();
            int progress = infoBean.getProgress();
            updateUploadProgress(progress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadEvent uploadEvent) {
        List<UploadInfoBean> uploadInfoBeanList = uploadEvent.getUploadInfoBeans();

        if (((uploadInfoBeanList.get(0)).getGroupId()).equals(CommonUtil.getCloudMusicPath() + TAG)) {
            showMusicList();
            //status  true为上传成功，false上传失败
            UploadInfoBean uploadInfoBean = uploadEvent.getCurrentUploadInfo();
            String errorCode = uploadInfoBean.getErrorCode();

            if (!TextUtils.isEmpty(errorCode) && ("4006".equals(errorCode) || "1809111401".equals(errorCode))) {
                familyAlbumUploader.stop(CommonUtil.getCloudMusicPath() + TAG, true);
                tokenFailureDialog.showDialog();
                return;
            }
            int succNum = uploadEvent.getSuccessed();
            int failNum = uploadEvent.getFailed();
            int total = uploadEvent.getTotal();
            Log.e(TAG, " total :" + total + " successed: " + succNum);
            // Done once successes plus failures reach the total; for example, total 5 with 4
            // succeeded and 1 failed.
            if (succNum + failNum >= total) {
                // 全部上传完毕

                if (failNum == 0) {
                    showUploadSuccess(total);
                    uploadedCount = 0;
                    uploadTotal = 0;
                } else {

                    if (failedFilePaths == null) {
                        failedFilePaths = new ArrayList<>();
                    } else {
                        failedFilePaths.clear();
                    }

                    // A bean that is finished but has state false counts as a failure, and its
                    // path is kept for retry.
                    for (UploadInfoBean infoBean : uploadInfoBeanList) {
                        if (infoBean.getFinished() && !infoBean.getState()) {//failure
                            failedFilePaths.add(infoBean.getFilePath());
                        }
                    }

                    showUploadFailed(failNum);

                }
            } else {
                showUploadProgress(succNum, total, uploadEvent.isUpdeteTotal());
            }
        }
    }

    /**
     * 更新当前进度
     *
     * @param progress 当前上传进度
     */
    private void updateUploadProgress(int progress) {
        // Shows the upload bar if it is hidden, then sets the round bar to the file's progress.
        if (uploadStateLayout.getVisibility() == View.GONE) {
            uploadStateLayout.setVisibility(View.VISIBLE);
        }
        uploadProgressBar.setProgress(progress);

    }

    /**
     * With no music path there is no upload group to inspect. While tasks remain, it returns on
     * the first entry not finished and again if any task has not started yet; only then are
     * failures shown. When every task has finished, it hides the bar and calls restoreUploadState.
     */
    private void checkUploadState() {
        if (TextUtils.isEmpty(CommonUtil.getCloudMusicPath())) {
            uploadStateLayout.setVisibility(View.GONE);
            return;
        }
        failedFilePaths.clear();
        if (!familyAlbumUploader.getUploadManager().allFinished(CommonUtil.getCloudMusicPath() + TAG)) {
            List<UploadInfoBean> temp = new ArrayList<>();
            temp.addAll(familyAlbumUploader.getUploadManager().findAllUploadInfoUnFinish(CommonUtil.getCloudMusicPath() + TAG));
            for (UploadInfoBean infoBean : temp) {
                if (!infoBean.getFinished()) {
                    //has uploading
                    return;
                }
            }

            for (UploadInfoBean infoBean : temp) {
                if (infoBean.getFinished() && !infoBean.getState()) {//failure
                    failedFilePaths.add(infoBean.getFilePath());
                }
            }
            if (FamilyAlbumUploader.getInstance().getUploadManager().getNoatStartYetTasks(CommonUtil.getCloudMusicPath() + TAG).size() > 0) {
                return ;
            }
            if (failedFilePaths != null && failedFilePaths.size() > 0) {
                showUploadFailed(failedFilePaths.size());
            }


        } else {
            if (uploadStateLayout.getVisibility() == View.VISIBLE) {
                uploadStateLayout.setVisibility(View.GONE);
            }
            restoreUploadState();
        }
    }

    /**
     * With no running task, every entry from findAllUploadInfoUnFinish is treated as failed. With
     * a task running, counts over all entries choose the failure view or the progress view through
     * uploadStateCode. Paths are appended to failedFilePaths, so callers that need a fresh list
     * clear it first.
     */
    private void restoreUploadState() {
        if (!familyAlbumUploader.hasTaskRunning(CommonUtil.getCloudMusicPath() + TAG)) {
            if (familyAlbumUploader.getUploadManager().findAllUploadInfoUnFinish(CommonUtil.getCloudMusicPath() + TAG) == null) {
                return;
            }
            List<UploadInfoBean> temp = new ArrayList<>();
            temp.addAll(familyAlbumUploader.getUploadManager().findAllUploadInfoUnFinish(CommonUtil.getCloudMusicPath() + TAG));

            for (UploadInfoBean infoBean : temp) {
                failedFilePaths.add(infoBean.getFilePath());
            }


            if (failedFilePaths == null || failedFilePaths.size() <= 0) {
                return;
            }
            showUploadFailed(failedFilePaths.size());

            return;
        }
        if (!familyAlbumUploader.getUploadManager().allFinished(CommonUtil.getCloudMusicPath() + TAG)) {
            List<UploadInfoBean> temp = new ArrayList<>();

            if (familyAlbumUploader.getUploadManager().findAllUploadInfo(CommonUtil.getCloudMusicPath() + TAG) == null) {
                return;
            }
            temp.addAll(familyAlbumUploader.getUploadManager().findAllUploadInfo(CommonUtil.getCloudMusicPath() + TAG));
            if (temp == null || temp.size() == 0) {
                return;
            }
            int totalCount = temp.size();
            int successCount = 0;
            int unStartCount = 0;
            int failCount = 0;

            for (UploadInfoBean info : temp) {
                if (info.getFinished() && !info.getState()) {//failure
                    failedFilePaths.add(info.getFilePath());
                    failCount++;
                } else if (!info.getFinished() && !info.getState()) {   //未完成，可能为 false false(未开始上传特征) ， ture false（开始上传，但中途没上传完）
                    unStartCount++;
                } else if (info.getFinished() && info.getState()) {
                    successCount++;

                }
            }
            // Example: 3 succeeded, 1 failed and 0 not started gives 2. Any not-started entry
            // gives 3, even when some have failed. Code 1 shows nothing.
            switch (uploadStateCode(successCount, failCount, unStartCount)) {
                case 2:
                    //有上传失败
                    showUploadFailed(failedFilePaths.size());
                    break;
                case 3:
                    failedFilePaths.clear();
                    showUploadProgress(successCount, totalCount, false);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Switches to the failure view with the count, hiding the progress and success views.
     */
    private void showUploadFailed(int failedCount) {

        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.VISIBLE);
        uploadFailedText.setText(failedCount + getResources().getString(R.string.number_upload_fail_music));
    }

    private void resetUploadProgress() {
        uploadProgressBar.setProgress(0);

    }

    /**
     * @param successedCount 已经传完的任务
     * @param total          类型中所有需要上传的数量
     */
    private void showUploadProgress(int successedCount, int total, boolean updateTotal) {

        uploadedCount = successedCount;
        uploadTotal = total;
        successedCount++;  // 显示正在上传的序号
        if (successedCount > total) {
            successedCount = total;
        }
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.VISIBLE);
        uploadFailedLayout.setVisibility(View.GONE);
        uploadingMusicText.setText(successedCount + "/" + total + getResources().getString(R.string.now_is_upload_music));
        if (successedCount == 0) {
            return;
        }
        if (!updateTotal) {
            refresh();
        }

    }

    /**
     * Hides the upload views, clears isUploading and the round bar, and refreshes the list after 1
     * s so the new songs appear.
     */
    private void showUploadSuccess(int successCount) {
        isUploading = false;
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
        uploadStateText.setText(successCount + getResources().getString(R.string.number_upload_file_success));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadSuccessLayout.setVisibility(View.GONE);
                refresh();
            }
        }, 1000);
    }

    private void refreshWithLoading() {
        // Runs from the view's message queue, then sets the recycler status and turns on the
        // refresh state.
        musicRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                musicRecyclerView.setStatus(0);
                musicRecyclerView.setRefreshing(true);
            }
        });
    }


    /**
     * 1：全部成功，2：有失败，3：有未开始的任务
     */
    private int uploadStateCode(int success, int fail, int unStart) {

        // The success count is not read. Any unstarted task wins over failures.
        return unStart == 0
                ? (fail == 0 ? 1 : 2)
                : 3;
    }

    public void showCancelTaskDialog() {
        // The positive button stops and clears the music upload group and resets the counters. The
        // negative button only closes the dialog.
        final CustomDialog dialog = new CustomDialog(getActivity(),
                R.style.CustomDialog);
        dialog.setTitle(getResources()
                .getString(R.string.cancel_upload));
        dialog.setButtonMsg(getResources().getString(R.string.stop),
                getResources().getString(R.string.picture_cancel));
        dialog.setButtonColor(
                getResources().getColor(R.color.dialog_red_true),
                getResources().getColor(R.color.dialog_cancle));
        dialog.setMsg(getResources()
                .getString(R.string.cancel_will_upload_task));
        dialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpload();
                dialog.dismiss();
                isUploading = false;
                uploadTotal = 0;
                uploadedCount = 0;

            }
        });
        dialog.show();
    }

    private void cancelUpload() {
        //已经开始上传的任务取消   ，没开始上传的任务取消   上传状态恢复成未上传状态
        familyAlbumUploader.stop(CommonUtil.getCloudMusicPath() + TAG, true);
        // After the stop, the round bar and all three upload views are reset.
        resetUploadProgress();
        uploadSuccessLayout.setVisibility(View.GONE);
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
    }


    /**
     * Deletes the stored upload records for the music group, so restoreUploadState will not show
     * them as failed again.
     */
    private void clearFailedUploads() {
        uploadTotal = 0;
        uploadedCount = 0;
        isUploading = false;
        familyAlbumUploader.getUploadManager().deleteUploadInfoAllByUID(CommonUtil.getCloudMusicPath() + TAG);//点击取消后，删除失败列表数据库
        failedFilePaths.clear();
        uploadFailedLayout.setVisibility(View.GONE);
    }

    private void retryUpload() {
        if (NetworkUtil.checkNetwork(getActivity())) {

            // With saved consent it uploads again at once. Network state 0 asks first through the
            // dialog, whose cancel button clears the failures. Any other state uploads again
            // directly.
            if (SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                reUpload();
            } else if (NetworkUtils.getNetWorkState(getActivity()) == 0) {
                DialogUtil.createPhoneCustomDialog(getActivity(), getResources().getString(R.string.cozy_note),
                        getResources().getString(R.string.cozy_note_content_upload), R.string.allow_upload, reUploadListener
                        , R.string.picture_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearFailedUploads();
                            }
                        }).show();
            } else {
                reUpload();
            }
        } else {
            MessageHelper.showInfo(getActivity(), getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }

    }

    public void reUpload() {
        // Shows 1/N, where N is the number of unfinished records. updateTotal is passed as true so
        // no list refresh starts. The uploader then queues the group again.
        showUploadProgress(0, familyAlbumUploader.getUploadManager().findAllUploadInfoUnFinish(CommonUtil.getCloudMusicPath() + TAG).size(), true);
        uploadFailedLayout.setVisibility(View.GONE);
        familyAlbumUploader.reUpload(CommonUtil.getCloudMusicPath(), TAG);

    }

    /**
     * Rows with a running download get state 3 so the adapter shows them in progress. Other rows
     * keep their state.
     */
    void markDownloadingSongs(List<QueryMusicListRsp.CloudContent> contentList) {
        if (contentList != null) {
            for (QueryMusicListRsp.CloudContent cloudContent : contentList) {
                if (DownLoadUtils.getInstance().isRunning(cloudContent.getContentID())) {
                    cloudContent.setStatus(3);
                }
            }
        }
    }

    /**
     * Clears or creates the failed list, then rebuilds it from the stored upload records.
     */
    private void resetFailedList() {
        if (failedFilePaths != null) {
            failedFilePaths.clear();
        } else {
            failedFilePaths = new ArrayList<>();
        }
        restoreUploadState();
    }

    /**
     * Compares the header name with the song at currentIndex, so two songs with the same name
     * count as the same. If they differ, the old song stops and, while playing, the new index
     * starts. An index past the end falls back to 0.
     */
    private void updateNowPlayingName() {
        String songName = playingSongNameText.getText().toString();
        if (currentIndex < contentList.size()) {

            String contentName = contentList.get(currentIndex).getContentName();
            if (!songName.equals(contentName)) {

                stopPlayerAndTimer(isPlaying);
                playingSongNameText.setText(contentName);
                contentList.get(currentIndex).setPlaying(true);
            }
        } else {

            currentIndex = 0;

            stopPlayerAndTimer(isPlaying);
            playingSongNameText.setText(contentList.get(currentIndex).getContentName());
            contentList.get(currentIndex).setPlaying(true);
        }
    }


    /**
     * Sets download state 1 or 0 depending on whether a file with the content name exists in
     * MUSIC_PATH, and flags the row whose id matches playingContent. When lastPlayedIndex lies
     * beyond the current list, the found index is offset by the list size for an appended page: 50
     * rows and a match at page index 3 gives 53.
     */
    private List<QueryMusicListRsp.CloudContent> markLocalFiles(List<QueryMusicListRsp.CloudContent> cloudContents) {
        String playingID = "";
        if (playingContent != null) {
            playingID = playingContent.getContentID();
        }
        for (int i = 0; i < cloudContents.size(); i++) {

            QueryMusicListRsp.CloudContent cloudContent = cloudContents.get(i);
            String contentName = cloudContent.getContentName();

            // 显示下载状态
            File f = new File(DownLoadUtils.MUSIC_PATH, contentName);
            if (f.exists() && f.isFile()) {
                cloudContent.setStatus(1);
            } else {
                cloudContent.setStatus(0);
            }

            // 标记正在播放的
            if (cloudContent.getContentID().equals(playingID)) {
                cloudContent.setPlaying(true);
                if (lastPlayedIndex >= contentList.size()) {
                    currentIndex = contentList.size() + i;
                } else {
                    currentIndex = i;
                }
            } else {
                cloudContent.setPlaying(false);
            }
        }
        return cloudContents;
    }

    /**
     * Returns an empty string unless the current row exists and is flagged as playing.
     */
    public String getPlayingID() {
        String playingID = "";
        if (contentList != null && contentList.size() > 0
                && currentIndex < contentList.size()) {
            if (contentList.get(currentIndex).isPlaying()) {
                playingID = contentList.get(currentIndex).getContentID();
            }
        }
        return playingID;
    }

    /**
     * 音乐被删除后的处理
     *
     * @param position 被删除音乐的位置
     */
    private void onMusicDeleted(int position) {
        // Runs after the row was removed. With an empty list it hides the controls, cancels the
        // notification and resets the player. Deleting the current song while playing steps back
        // one, so in order mode playNextSong lands on the row that moved into its place: deleting
        // index 2 of 5 sets 1, then plays index 2. When paused it only relabels. A deleted row
        // before the current one shifts currentIndex down.
        if (contentList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            playControllerLayout.setVisibility(View.GONE);

            musicPresenter.cancleNotification();
            reInitPlayer();
        } else {

            if (position == currentIndex) {

                currentIndex--;
                if (isPlaying) {
                    playNextSong();
                } else {


                    stopPlayerAndTimer(false);
                    if (currentIndex < 0) {
                        currentIndex = 0;
                        playingSongNameText.setText(contentList.get(0).getContentName());
                        contentList.get(0).setPlaying(true);

                    } else {
                        playingSongNameText.setText(contentList.get(currentIndex).getContentName());
                        contentList.get(currentIndex).setPlaying(true);
                    }

                    musicAdapter.notifyDataSetChanged();
                }

            } else if (position < currentIndex) {
                currentIndex--;
            }
        }
    }

    /**
     * 重置播放器
     */
    public void reInitPlayer() {
        // Does nothing if no player was ever created. Otherwise it clears the index, flags, header
        // and icons. isPlaying is already false when the check below runs, so stopPlay alone ends
        // playback.
        if (AudioPlayer.getInstance().getmPlayer() == null) {
            return;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        progressSeekBar.setProgress(0);
        playbackPosition = 0;
        currentIndex = 0;
        isPlaying = false;
        playbackStarted = false;

        updatePlayIcons(false);
        playingSongNameText.setText("歌曲名称");
        playPauseButton.setImageResource(R.drawable.music_ic_play);

        if (isPlaying) {
            AudioPlayer.getInstance().pausePlay();
        }
        AudioPlayer.getInstance().stopPlay();
    }

    private void hideUploadViews() {
        uploadStateLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFamilyCloud(String action) {
        FamilyCloud cloud = CommonUtil.getFamilyCloud();
        String cloudId = cloud == null ? "" : cloud.getCloudID();
        if ("change_family_cloud".equals(action)
                && !currentCloudId.equals(cloudId)) {
            switchFamilyCloud(cloudId);
        } else if ("stop_music_playing".equals(action)) {
            reInitPlayer();
            musicPresenter.cancleNotification();
        } else if ("exit_login".equals(action)) {
            // Stop any music playback and clear the notification area
            cancelUpload();
            reInitPlayer();
            musicPresenter.cancleNotification();
        }
    }

    private void switchFamilyCloud(String cloudId) {
        // Records the new id and drops playingContent so it is not appended again after the
        // reload. It then stops the player, upload views and notification, and reloads the list
        // through queryContentList.
        currentCloudId = cloudId;
        lastPlayedIndex = 0;
        playingContent = null;
        reInitPlayer();
        hideUploadViews();
        musicPresenter.cancleNotification();
        contentList.clear();
        musicAdapter.notifyDataSetChanged();
        queryContentList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitSlidPlay(boolean exit) {
        if (exit) {
            reInitPlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFamilyCloud(DeleteFamilyCloudEvent deleteFamilyCloudEvent) {
        if (deleteFamilyCloudEvent.isDelete()) {
            // After the last cloud is deleted the default cloud is null, and the id falls back to
            // empty as in beforeInitView.
            FamilyCloud cloud = CommonUtil.getFamilyCloud();
            currentCloudId = cloud == null ? "" : cloud.getCloudID();
            lastPlayedIndex = 0;
            playingContent = null;
            reInitPlayer();
            hideUploadViews();
            musicPresenter.cancleNotification();
            contentList.clear();
            musicAdapter.notifyDataSetChanged();
            refresh();
        }
    }


    /**
     * HomeRefresh hook. It does nothing until initView has set musicRecyclerView, then re-checks
     * uploads and reloads page 1.
     */
    @Override
    public void onRefresh() {
        if (musicRecyclerView != null) {
            checkUploadState();
            pageInfo.setPageNum(1);
            queryContentList();
        }
    }

    /**
     * Reloads from page 1. Upload, delete and transfer events call it.
     */
    void refresh() {
        pageInfo.setPageNum(1);
        queryContentList();
    }

    /**
     * Sets the header and empty-view layout from the current list before the request, so an empty
     * list shows the upload prompt while loading. The answer comes back through presenterView.
     */
    private void queryContentList() {
        if (contentList.size() == 0) {
            headerView.setVisibility(View.VISIBLE);
            playControllerLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {
            headerView.setVisibility(View.VISIBLE);
            playControllerLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        musicPresenter.queryContentList(pageInfo);

    }

    /**
     * True when a process with this app's process name has foreground importance, and false when
     * none does or the fragment is detached.
     */
    public boolean isRunningForeground () {

        if(getActivity() != null) {
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            BootApplication.getAppContext();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcessInfoList) {
                //前台程序
                if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (procInfo.processName.equals(getActivity().getApplicationInfo().processName)) {
                        TvLogger.d("EntryActivity isRunningForeGround");
                        return true;
                    }
                }
            }
            TvLogger.d("EntryActivity isRunningBackGround");
            return false;
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferChangedEvent(UpdateNotifyEvent event) {

        try {


            if (event.msgType == 1) {

                Progress progress = (Progress) event.progress;
                if (progress != null) {
                    String ext = FileUtils.getSuffixName(progress.filePath);
                    if (ext.equals("mp3") || ext.equals("m4a")) {
                        if (progress.status == 5) {
                            musicAdapter.setState(progress.contentId, 1);
                        } else {
                            musicAdapter.setState(progress.contentId, 2);
                        }
                    }

                }


            } else if (event.msgType == 0) {


                Progress progress = (Progress) event.progress;
                if (progress != null) {
                    if (progress.status == 5) {
                        if ("4".equals(progress.photoType)) {
                            if(NetworkUtil.checkNetwork(getActivity())) {
                                refresh();
                            }
                        }

                    }

                }


            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the audio picker with request code 4 when storage permission is already present.
     * Otherwise the permission result under code 4 opens it.
     */
    private void pickLocalMusic(boolean flag) {
        boolean readAndWritePermission = checkStoragePermission(4);
        if (!readAndWritePermission) {
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofAudio())
                    .selectionMode(2)
                    .setFlag(flag)
                    .forResultTwo(4, 0);
        }
    }

    /**
     * Only the id from the response and the cached account info are real values; both name fields
     * get a fixed default label. The cloud becomes the default for the later path query.
     */
    private void saveCreatedCloud(CreateFamilyCloudRsp rsp) {
        FamilyCloud cloud = new FamilyCloud();
        cloud.setCloudID(rsp.getCloudID());
        cloud.setCloudName("我的家庭");
        cloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        cloud.setCloudNickName("我的家庭");
        CommonUtil.setFamilyCloud(cloud);
    }

    /**
     * Posts an album event with type 1 so album listeners reload.
     */
    private void sendAlbumEvent() {
        TvLogger.i(TAG, "sendAlbumEvent");
        AlbumListEvent event = new AlbumListEvent();
        event.type = 1;
        EventBus.getDefault().post(event);
    }

    /**
     * Queries the music list with a fresh PageInfo only to read the cloud's music path, which
     * every upload group id depends on. On result code 0 the path is cached and, if asked, the
     * picker opens, after which the pending flag is cleared. Any other code or an error shows a
     * network message, and an error also clears the flag.
     */
    private void fetchMusicCloudPath(final boolean uploadAfter) {
        if (CommonUtil.getFamilyCloud() == null) {
            return;
        }
        new MusicFragmentModle().queryContentList(new PageInfo(), new RxSubscribeWithCommonHandler(getContext()) {
            @Override
            protected void _onNext(Object o) {
                handleMusicList((QueryMusicListRsp) o);
            }

            protected void handleMusicList(QueryMusicListRsp musicList) {
                if ("0".equals(musicList.getResult().getResultCode())) {
                    CommonUtil.setCloudMusicPath(musicList.getPath());
                    if (uploadAfter) {
                        pickLocalMusic(pendingUploadAfterCreate);
                        pendingUploadAfterCreate = false;
                    }
                } else {
                    MessageHelper.showInfo(getContext(), getString(R.string.networl_error_miss));
                }
            }

            @Override
            protected void _onError(String message) {
                MessageHelper.showInfo(getContext(), getString(R.string.networl_error_miss));
                pendingUploadAfterCreate = false;
            }
        });
    }
}
