/*
 * Runs an album as a full-screen slide show with background music. Loading, timing and playback
 * are handed to AlbumPlaySlidePresenter, which reports back through the PlaySlideView callbacks
 * (slide URLs, preload state, music list results, errors). initData picks the starting photo from
 * the intent and starts the presenter. onResume then restarts or keeps the show paused, depending
 * on flags set by the home watcher, the music picker, the user's own pause and headset removal.
 * The shared flags homePressed, openedMusicSelect, pausedBySystem, autoResume and musicListReady
 * are the only link between these paths, so their order of setting and clearing matters. Audio
 * focus is requested in initData and onResume and abandoned on exit or on permanent loss.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.customview.CustomConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.model.SelectMusicModel;
import com.chinamobile.mcloudtv.phone.presenter.AlbumPlaySlidePresenter;
import com.chinamobile.mcloudtv.phone.util.AnimManager;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.view.PlaySlideView;
import com.chinamobile.mcloudtv.receiver.HomeWatcherReceiver;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.MusicSharedPref;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.qualefen.androidaudio.AudioPlayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AlbumPlaySlideActivity extends BaseActivity implements OnClickListener,
        PlaySlideView {
    private static final String TAG = "AlbumPlaySlideActivity";
    private TextView topTipsTv;
    private TextView timeTv;
    private FrameLayout topTipsLayout;
    private TopTitleBar mTopTitleBar;
    /**
     * Two values from the intent: a group number counted from 1, and an index inside that group.
     * When null, the start index comes from the "currentPosition" extra instead.
     */
    private int[] position = null;
    private AlbumInfo albumInfo = null;
    private ContentInfo currentContent = null;
    /**
     * Holds the 0-based start index set in initData, then is overwritten by updatePageTitle with
     * the 1-based counter shown in the title.
     */
    private int currentIndex = 0;
    private AlbumPlaySlidePresenter presenter;
    private AlbumBrowserItemView itemView1;
    private AlbumBrowserItemView itemView2;
    /**
     * Mirrors whether the title bar is shown; toggleTitleBar flips it, so every call must go with
     * a real show or hide.
     */
    private boolean titleVisible = false;
    private boolean focusEnabled = true;
    /**
     * Set by the home watcher, or in onPause while the music picker is open; cleared only by
     * restartPlaySlide. While set, setQueryMusicList does not start music.
     */
    private boolean homePressed = false;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms leaves
     * the show.
     */
    private long lastBackTime = 0;
    /**
     * Set by goBack and onBackPressed so that the following onPause stops the presenter and gives
     * up audio focus.
     */
    private boolean exiting = false;
    private boolean resumeEnabled = true;
    /**
     * Music that was playing when the picker opened; after returning, its content ID is compared
     * with the current one to choose between restarting and resuming music.
     */
    private MusicBean lastMusic;
    /**
     * True from opening the music picker until the next onResume, which resets it.
     */
    private boolean openedMusicSelect = false;
    private RelativeLayout textLayout;
    private AlbumLoadingView loadingView;
    private boolean firstResume = true; // 判断第一次进入onResume
    private final int requestCodeMusic = 111; // startActivityForResult 请求编码
    private boolean pendingFlag = false;
    private ImageView playIcon;
    private BroadcastReceiver headsetReceiver;
    private HomeWatcherReceiver homeWatcher;
    private FrameLayout coverLayout;
    /**
     * Starts false, so an unplug broadcast only pauses the show after a plug-in broadcast has been
     * seen.
     */
    private boolean headsetPlugged = false;
    private boolean sameMusicPlaying = false; // 是否是同一首音乐
    /**
     * True when the show was already paused by the user as onPause ran, so onResume leaves it
     * paused instead of restarting it.
     */
    private boolean pausedBySystem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else because requestFocus and the focus listener both use it.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setContentLayout(R.layout.activity_album_playslide);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current state at
        // once and seeds headsetPlugged. The receiver is unregistered in onDestroy.
        headsetReceiver = new HeadsetDetectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        this.registerReceiver(headsetReceiver, intentFilter);
    }

    @Override
    public void initView() {
        mTopTitleBar = (TopTitleBar) findViewById(R.id.album_playslide_title_bar);
        LinearLayout layoutSystemBar = (LinearLayout) mTopTitleBar
                .findViewById(R.id.layout_system_bar);
        layoutSystemBar.setVisibility(View.GONE);
        coverLayout = (FrameLayout) findViewById(R.id.cover_layout);
        itemView1 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview1);
        // The two item views get different indexes so the presenter can alternate between them;
        // both take clicks so a tap on the photo toggles play.
        itemView1.setIndex(1);
        itemView1.setOnClickListener(this);
        itemView2 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview2);
        itemView2.setIndex(2);
        itemView2.setOnClickListener(this);
        timeTv = (TextView) findViewById(R.id.play_slide_time_tv);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        playIcon.setVisibility(View.GONE);
        playIcon.setOnClickListener(this);
        topTipsLayout = (FrameLayout) findViewById(R.id.play_slide_toptips_layout);
        textLayout = (RelativeLayout) findViewById(R.id.text_layout);
        textLayout.setVisibility(View.GONE);
        topTipsTv = (TextView) findViewById(R.id.play_slide_toptips_tv);
        loadingView = new AlbumLoadingView(this);
        // Lets the back key close the loading dialog without leaving the activity.
        loadingView.setListener(loadingKeyListener);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        albumInfo = (AlbumInfo) bundle.getSerializable("AlbumInfo");
        // An album that comes without a cloud ID takes the family cloud's ID and account info,
        // because the presenter is given albumInfo.getCloudID() just below.
        if (null != albumInfo && null == albumInfo.getCloudID()) {
            albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
            albumInfo.setCommonAccountInfo(CommonUtil.getFamilyCloud().getCommonAccountInfo());
        }
        position = bundle.getIntArray("Position");
        presenter = new AlbumPlaySlidePresenter(this, this, albumInfo, 0);
        presenter.setFamilyCloudID(albumInfo.getCloudID());
        ArrayList<AlbumDetailItem> detailItems = presenter.getDetailItems();
        // Without a position array, the start index comes straight from "currentPosition" (0 if
        // absent). Otherwise the photo is looked up by group and index, then by content ID in the
        // flat list, falling back to 0.
        if (position == null) {
            currentContent = null;
            currentIndex = bundle.getInt("currentPosition");
        } else {
            currentContent = findCurrentContent(detailItems);
            currentIndex = indexOfContent(currentContent);
        }
        requestFocus();
        // The loading dialog stays up until onPreloadSuccess hides it, and music waits for that.
        loadingView.showLoading(getString(R.string.slide_preload_loading));
        presenter.startPlaySlide(currentIndex, true);
        initTitleBarActions();
        mTopTitleBar.setVisibility(View.GONE);
        // getHeight() is 0 before layout, so the tips are slid up after a 500 ms delay rather than
        // at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slideTopTips(true);
            }
        }, 500);
        // A Home key press only sets homePressed; onResume reads the flag later to restart the
        // show.
        homeWatcher = new HomeWatcherReceiver(this);
        homeWatcher.startObserver(new HomeWatcherReceiver.HomeWatcherListener() {
            @Override
            public void onHomePressed() {
                TvLogger.d("on home pressed");
                markHomePressed();

            }
        });
    }

    private void markHomePressed() {
        homePressed = true;
    }

    private void initTitleBarActions() {
        mTopTitleBar.bringToFront();
        mTopTitleBar.setLeftClickEvent(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        // lastMusic and openedMusicSelect are set before the picker starts, because onPause,
        // onActivityResult and onResume all read them on the way back.
        mTopTitleBar.setRightClickEvent(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lastMusic = MusicSharedPref.getPlayingMusic();
                openedMusicSelect = true;
                Intent intent = new Intent(AlbumPlaySlideActivity.this, SelectMusicActivity.class);
                intent.putExtra("AlbumInfo", albumInfo);
                startActivityForResult(intent, requestCodeMusic);
            }
        });
    }

    /**
     * do not use this for index : it start from 0; use index as if it from 1;
     * 
     * @param index
     */
    private void updatePageTitle(int index) {
        // Example with 10 photos: index 4 shows "5/10", and index 10 gives 11, which wraps to show
        // "1/10".
        if (mTopTitleBar != null) {
            currentIndex = index + 1;
            if (currentIndex > getAlbumPhotos().size()) {
                currentIndex = 1;
            }
            mTopTitleBar.setCenterTitle(currentIndex + "/" + getAlbumPhotos().size());
        }
    }

    /**
     * Each call flips the flag and runs the slide-in or slide-out animation before changing
     * visibility, so the animation plays on the view as it appears or disappears.
     */
    private void toggleTitleBar() {
        titleVisible = !titleVisible;
        if (titleVisible) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_in);
            mTopTitleBar.startAnimation(animation);
            mTopTitleBar.setVisibility(View.VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_out);
            mTopTitleBar.startAnimation(animation);
            mTopTitleBar.setVisibility(View.GONE);
        }
    }

    private void mutePlayMusicVolum() {
        if (presenter != null) {
            presenter.muteMusicVolum();
        }
    }

    private void replayMusicVolum() {
        if (presenter != null) {
            presenter.replayMusicVolum();
        }
    }

    /**
     * Stops both image animations, ends the home observer, unregisters the headset receiver and
     * releases audio focus before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        TvLogger.d("onDestroy");
        pausePlaySlide();
        endObserver();
        this.unregisterReceiver(headsetReceiver);
        mAudioManager.abandonAudioFocus(afChangeListener);
        super.onDestroy();
    }

    private void endObserver() {
        if (homeWatcher != null) {
            homeWatcher.endObserver();
        }
    }

    /**
     * If the user had already paused, onPause only records that. Otherwise it pauses the slides
     * and toggles the title bar, so the title is shown while away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (presenter.isPause()) {
            pausedBySystem = true;
        } else {
            pausedBySystem = false;
            presenter.pausePlaySlide();
            toggleTitleBar();
        }
        // exiting is set by goBack or onBackPressed, so the show is stopped and audio focus
        // released only when leaving, not on every pause.
        if (exiting) {
            stopPlaySlide();
            mAudioManager.abandonAudioFocus(afChangeListener);
        }
        // Opening the music picker counts as leaving like Home, so onResume takes the restart
        // branch. Because openedMusicSelect is still true there, music is left to
        // onActivityResult, which runs before onResume.
        if (openedMusicSelect) {
            markHomePressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestFocus();
        // The first resume only queries the music list; setQueryMusicList or onPreloadSuccess
        // starts music once both the list and the photos are ready.
        if (firstResume) {
            presenter.queryMusicList();
        } else if (openedMusicSelect && sameMusicPlaying) {
            presenter.setIsPause(true);
            presenter.pausePlaySlide();
            presenter.pauseMusic();
        } else if (homePressed) {
            restartPlaySlide();
            toggleTitleBar();
            if (!openedMusicSelect) {
                presenter.resumePlayMusic();
            }
        } else if (!pausedBySystem) {
            restartPlaySlide();
            toggleTitleBar();
            presenter.resumePlayMusic();
        }
        openedMusicSelect = false;
        firstResume = false;
    }

    /**
     * Clears homePressed first so later music list results are no longer blocked.
     */
    private void restartPlaySlide() {
        homePressed = false;
        presenter.startPlaySlide();
    }

    /**
     * Example: position {2, 3} reads detailItems.get(1).contents.get(3). A group or index below 0
     * yields null, and an empty list is logged and yields null.
     */
    private ContentInfo findCurrentContent(ArrayList<AlbumDetailItem> detailItems) {
        ContentInfo currentContent = null;
        if (position != null) {
            int p = position[0] - 1; // first position in category is always 1
                                     // for ui
            int q = position[1];
            if (detailItems == null || detailItems.isEmpty()) {
                TvLogger.e(TAG, "get cache album detail list is null");
            } else {
                if (p < 0 || q < 0) {
                    currentContent = null;
                } else {
                    AlbumDetailItem detailItem = detailItems.get(p);
                    currentContent = detailItem.contents.get(q);
                }
            }
        }
        return currentContent;
    }

    private ArrayList<ContentInfo> getAlbumPhotos() {
        return presenter.getAlbumPhotos();
    }

    /**
     * Linear search by content ID over the presenter's flat photo list; returns 0 for a null item
     * or when no ID matches, so the show then starts at the first photo.
     */
    private int indexOfContent(ContentInfo item) {
        if (item != null) {
            ContentInfo photo;
            ArrayList<ContentInfo> contents = getAlbumPhotos();
            for (int i = 0; i < contents.size(); i++) {
                photo = contents.get(i);
                if (item.getContentID().equals(photo.getContentID())) {
                    return i;
                }
            }

        }
        return 0;
    }

    /**
     * Only stops the animations on both image views; the presenter's pause flag and the music are
     * left as they are.
     */
    private void pausePlaySlide() {
        AnimManager.stopAnim(itemView1.getAlbumImgIv());
        AnimManager.stopAnim(itemView2.getAlbumImgIv());
    }

    @Override
    public void playSlideByUrl(String time, String url1, String url2, int index) {
        updateSlide(time, url1, url2, index);
    }

    /**
     * Both item views and the time label must exist; before initView has run, a slide update is
     * silently dropped.
     */
    private void updateSlide(String time, String url1, String url2, int index) {
        if (timeTv != null) {
            if (itemView1 != null && itemView2 != null) {
                presenter.playSlideByAnim(itemView1, itemView2, url1, url2);
                presenter.setUploadTimeTvAnim(timeTv, time, index);
                updatePageTitle(index);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The first back press only shows the toast and consumes the event. A second
                    // press within 2 seconds calls goBack and then still reaches super. Math.abs
                    // also treats a clock that went backwards by more than 2 seconds as a first
                    // press.
                    if (Math.abs(System.currentTimeMillis() - lastBackTime) > 2 * 1000) {
                        showExitToast(getString(R.string.exit_play_slide));
                        lastBackTime = System.currentTimeMillis();
                        return true;
                    } else {
                        goBack();
                    }
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            // Enter or centre only freezes the current image animations; the event is still passed
            // on, so a focused view's click can toggle play as well.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    pausePlaySlide();
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Any click on either photo or the play icon toggles both the title bar and playback, so the
     * title is shown while paused.
     */
    @Override
    public void onClick(View iv) {
        toggleTitleBar();
        toggleSlidePlay();

    }

    /**
     * The pause flag is flipped first, then slides and music are started or stopped to match it.
     */
    private void toggleSlidePlay() {
        if (presenter.isPause()) {
            presenter.setIsPause(!presenter.isPause());
            presenter.startPlaySlide();
            presenter.resumePlayMusic();
        } else {
            presenter.setIsPause(!presenter.isPause());
            presenter.pausePlaySlide();
            presenter.pauseMusic();
        }
    }

    private void showExitToast(String msg) {
        TvLogger.e(TAG, "showToastMsg ======  " + msg);
        MessageHelper.showInfo(BootApplication.getInstance(), msg);
    }

    /**
     * An error ends the activity after a long toast.
     */
    @Override
    public void playSlideError(String showMsg) {
        MessageHelper.showInfo(BootApplication.getInstance(), showMsg, Toast.LENGTH_LONG);
        finish();

    }

    @Override
    public void playSlideStatesView(int states) {
        // State 0 hides the play icon and slides the tips up out of view; state 1 brings the tips
        // back and shows the play icon on top. Other values change nothing.
        if (states == 0) {
            slideTopTips(true);
            playIcon.setVisibility(View.GONE);
        } else if (states == 1) {
            slideTopTips(false);
            playIcon.bringToFront();
            playIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void checkNetworkDialog() {
        final MusicBean music = MusicSharedPref.getPlayingMusic();
        boolean isFirst = SharedPrefManager.getBoolean("play_setting_flag", false);
        final int type = NetworkUtils.getNetWorkState(this);
        // Music plays at once if the "play_setting_flag" preference is set, if getNetWorkState
        // returns 1, or if the playing music's index is below 4. Otherwise, with a network
        // present, a confirm dialog decides first.
        if (isFirst || 1 == type) {
            presenter.playSlideByMusic(this);
        } else if (music.getIndex() < 4) {
            presenter.playSlideByMusic(this);
        } else {
            if (NetworkUtil.checkNetwork(this)) {
                // Posted to the title bar so the dialog is built on the UI thread.
                mTopTitleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        final CustomConfirmDialog confirmDialog = new CustomConfirmDialog(
                                AlbumPlaySlideActivity.this, R.style.CustomDialog,
                                R.layout.music_custom_confrim_dialog);
                        confirmDialog.setCancelable(false);
                        confirmDialog.setOnPositiveListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // The positive choice switches the playing music to entry 1 of the
                                // system music list before starting.
                                MusicSharedPref.setPlayingMusic((new SelectMusicModel()
                                        .getSysMusicList()).get(1));
                                presenter.playSlideByMusic(AlbumPlaySlideActivity.this);
                                confirmDialog.dismiss();

                            }
                        });
                        confirmDialog.setOnNegativeListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // The negative choice stores the preference, so later calls skip
                                // the dialog, and plays the current music.
                                SharedPrefManager.putBoolean("play_setting_flag", true);
                                presenter.playSlideByMusic(AlbumPlaySlideActivity.this);
                            }
                        });
                        confirmDialog.setTitle(getString(R.string.music_play_network_notice_title));
                        confirmDialog.setMsg(getString(R.string.music_play_network_notice_content));
                        confirmDialog.show();
                    }
                });
            } else {
                // With no network, the music is started without asking.
                presenter.playSlideByMusic(this);
            }
        }
    }

    @Override
    public void onPreloadFail() {
        MessageHelper.showInfo(this, R.string.slide_preload_fail, Toast.LENGTH_LONG);
    }

    @Override
    public void onPreloadSuccess() {
        Log.e(TAG, "onPreloadSuccess");
        // Only the first success while the loading dialog is up does anything. Music then resumes
        // if already prepared, or starts if the list is ready. autoResume is false after a headset
        // unplug, so music stays off until the cover is tapped.
        if (loadingView.isShowing()) {
            loadingView.hideLoading();
            if (autoResume) {
                Log.e(TAG, "onPreloadSuccess resumePlayMusic");
                if (presenter.isMusicPrepared()) {
                    presenter.resumePlayMusic();
                } else if (musicListReady) {
                    presenter.playSlideByMusic(this);
                }
            }
        }
    }

    @Override
    public void onPreloading() {
        Log.e(TAG, "onPreloading");
        // Music is paused while new photos load, and onPreloadSuccess resumes it.
        loadingView.showLoading(getString(R.string.slide_preload_loading));
        presenter.pauseMusic();
    }

    @Override
    public void setQueryMusicList(boolean success, List<MusicBean> listObj) {
        // A failed query still marks the list ready, so playSlideByMusic runs with whatever list
        // the presenter holds.
        if (!success) {
            MessageHelper.showInfo(this, getString(R.string.select_music_query_music_list_fail), Toast.LENGTH_LONG);
        }
        if (!isFinishing() && !homePressed) {
            musicListReady = true;
            // While the loading dialog is up, starting music is left to onPreloadSuccess.
            if (!loadingView.isShowing()) {
                presenter.playSlideByMusic(this);
            }
        }
    }

    private boolean autoResume = true;

    /**
     * Returns false, so the dialog's own back handling still runs after it is hidden.
     */
    private OnKeyListener loadingKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (loadingView.isShowing()) {
                    loadingView.hideLoading();
                }
            }
            return false;
        }
    };

    @Override
    public void showMusicMessage(String message) {
        // No toast once the activity is finishing.
        if (!isFinishing()) {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * open=true moves the tips from 0 to -height over 500 ms, out of view above; open=false moves
     * them back to 0. A running view Animation on the layout is cancelled first.
     */
    private void slideTopTips(boolean open) {
        int height = topTipsLayout.getHeight();
        if (topTipsLayout.getAnimation() != null) {
            topTipsLayout.getAnimation().cancel();
        }
        if (open) {
            ValueAnimator animator = ValueAnimator.ofInt(0, -height);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int mTmpH = (Integer) animator.getAnimatedValue();
                    topTipsLayout.setTranslationY(mTmpH);
                }
            });
            animator.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofInt(-height, 0);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int mTmpH = (Integer) animator.getAnimatedValue();
                    topTipsLayout.setTranslationY(mTmpH);
                }
            });
            animator.start();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlaySlide() {
        presenter.stopPlaySlide();
    }

    @Subscribe
    public void goBack() {
        stopPlaySlide();
        sendExitBroadcast();
        exiting = true;
        finish();
    }

    private void sendExitBroadcast() {
        Intent intent = new Intent();
        intent.setAction("exit_slid_play");
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Marks exiting before the base class finishes, so onPause stops the show and releases
        // audio focus.
        exiting = true;
        stopPlaySlide();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, " onActivityResult requestCode:" + requestCode + "resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodeMusic:
                    String mList = "";
                    Gson gson = new Gson();
                    // The picker returns its music list as JSON, parsed here into a list of
                    // MusicBean.
                    mList = data.getExtras().getString("music_list");
                    Type type = new TypeToken<List<MusicBean>>() {
                    }.getType();
                    List<MusicBean> list = gson.fromJson(mList, type);
                    // With both the returned list and the presenter's list empty, the list is
                    // queried again; otherwise a non-empty returned list replaces the presenter's.
                    if (list.size() == 0 && presenter.getMusicList().size() == 0) {
                        Log.e(TAG, " onActivityResult queryMusicList");
                        presenter.queryMusicList();
                    } else {
                        if (list.size() != 0) {
                            presenter.setMusicList(list);
                        }
                        musicListReady = true;
                        MusicBean currentPlayingMusic = MusicSharedPref.getPlayingMusic();
                        if (lastMusic != null) {
                            // If lastMusic is null, sameMusicPlaying keeps its earlier value.
                            sameMusicPlaying = currentPlayingMusic.getContetnId().equals(
                                    lastMusic.getContetnId());
                        }
                        // Music restarts from the beginning on first entry, when the player is not
                        // initialised, or when another song was picked. Otherwise prepared music
                        // resumes, but only when no loading dialog is up.
                        if (firstResume || !AudioPlayer.getInstance().isInited() || !sameMusicPlaying) {
                            Log.e(TAG, "onActivityResult playSlideByMusic");
                            presenter.playSlideByMusic(this);
                            lastMusic = currentPlayingMusic;
                        } else {
                            Log.e(TAG, "onActivityResult resumePlayMusic");
                            if (presenter.isMusicPrepared() && !loadingView.isShowing()) {
                                if (presenter.isMusicPrepared()) {
                                    presenter.resumePlayMusic();
                                } else {
                                    presenter.playSlideByMusic(this);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    private boolean musicListReady = false;

    private AudioManager mAudioManager;

    /**
     * Requests lasting focus on the music stream; the result is not used by the callers.
     */
    private boolean requestFocus() {
        int result = mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    AudioManager.OnAudioFocusChangeListener afChangeListener = new OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // Only permanent loss is handled: the music pauses, and onResume resumes it.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time
                    presenter.pauseMusic();
                    mAudioManager.abandonAudioFocus(afChangeListener);
                    break;
            }
        }
    };

    /**
     * Only a plugged-to-unplugged change acts; a plug-in just records state 1, so the next unplug
     * can be detected.
     */
    public class HeadsetDetectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")) {
                if (headsetPlugged && intent.getIntExtra("state", 0) == 0) { // 耳机拔出
                    headsetPlugged = false;
                    // Stops the image animations and pauses the presenter. autoResume is cleared
                    // so preload success cannot restart music, and a full-screen cover waits for a
                    // tap.
                    pausePlaySlide();
                    autoResume = false;
                    presenter.pausePlaySlide();
                    MessageHelper.showInfo(AlbumPlaySlideActivity.this, R.string.music_click_to_resume, Toast.LENGTH_SHORT);
                    coverLayout.setVisibility(View.VISIBLE);
                    coverLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener removes itself, so only the first tap on the cover
                            // restarts playback.
                            coverLayout.setOnClickListener(null);
                            coverLayout.setVisibility(View.GONE);
                            homePressed = false;
                            autoResume = true;
                            restartPlaySlide();
                            MusicBean currentPlayingMusic = MusicSharedPref.getPlayingMusic();
                            // The local sameMusicPlaying hides the field, so the field is left
                            // unchanged here. The restart or resume choice below matches
                            // onActivityResult.
                            boolean sameMusicPlaying = false;
                            if (lastMusic != null) {
                                sameMusicPlaying = currentPlayingMusic.getContetnId().equals(
                                        lastMusic.getContetnId());
                            }
                            if (firstResume || !AudioPlayer.getInstance().isInited() || !sameMusicPlaying) {
                                Log.e(TAG, "onActivityResult playSlideByMusic");
                                presenter.playSlideByMusic(AlbumPlaySlideActivity.this);
                                lastMusic = currentPlayingMusic;
                            } else {
                                Log.e(TAG, "onActivityResult resumePlayMusic");
                                if (presenter.isMusicPrepared() && !loadingView.isShowing()) {
                                    if (presenter.isMusicPrepared()) {
                                        presenter.resumePlayMusic();
                                    } else {
                                        presenter.playSlideByMusic(AlbumPlaySlideActivity.this);
                                    }
                                }
                            }
                        }
                    });
                } else if (!headsetPlugged && intent.getIntExtra("state", 0) == 1) { // 耳机插入
                    headsetPlugged = true;
                }
            }
        }
    }
}
