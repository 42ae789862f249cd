/*
 * Runs a memory-album slideshow screen with two tabs: a video tab that plays photos as an animated
 * slideshow with background music, and an image tab that lists the same photos. detailPresenter
 * loads the template's content 50 items per page into aiContentInfos, and showAlbumContent
 * converts it, stores it in AlbumDetaiCache for the list adapter and hands it to
 * playSlidePresenter, which drives the two AlbumBrowserItemView views and the music. Shared flags
 * such as firstActive, homePressed, slideFinished, canResumeMusic and musicQueried decide whether
 * lifecycle, music, headset and activity-result callbacks resume, restart or hold back playback.
 * Audio focus is requested before playing and released when exiting or destroyed.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.phone.contract.PhoneRememberAlbumDetailContract;
import com.chinamobile.mcloudtv.phone.customview.CustomConfirmDialog;
import com.chinamobile.mcloudtv.phone.model.SelectMusicModel;
import com.chinamobile.mcloudtv.phone.presenter.PhoneRememberAlbumDetailPresenter;
import com.chinamobile.mcloudtv.phone.presenter.RememberAlbumPlaySlidePresenter;
import com.chinamobile.mcloudtv.phone.util.AnimManager;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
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
import com.lxj.xpopup.XPopup;
import com.qualefen.androidaudio.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RememberAlbumPlaySlideActivity extends BaseActivity
        implements View.OnClickListener, PhoneRememberAlbumDetailContract.View, PlaySlideView {


    private static final String TAG = "AlbumPlaySlideActivity";
    /**
     * Sent as the from_which_page extra when opening SelectMusicActivity.
     */
    private static final String SELECT_MUSIC_FROM_PAGE = "select_music_from_remember_album";
    /**
     * Read from the Position extra as two ints, a one-based album index then a content index; when
     * null, the currentPosition extra is used instead.
     */
    private int[] playPosition = null;
    private RememberAlbumPlaySlidePresenter playSlidePresenter;

    /**
     * Given to playSlidePresenter; the implementation built in initData handles the end of the
     * slideshow.
     */
    public interface OnPlayComplete {
        void onPlayComplete();
    }

    /**
     * Collects every loaded page of template content; cleared only when a non-empty first page
     * arrives, and its first element's thumbnail becomes the cover after playback ends.
     */
    private List<AIContentInfo> aiContentInfos = new ArrayList<>();
    private OnPlayComplete playCompleteListener;
    private View contentVideoView;
    private View backView;
    /**
     * Starts false, so the toggle in initTitleBar makes the bar visible first.
     */
    private boolean titleBarShown;
    private View titleBar;
    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    private AlbumInfo albumInfo;
    private ContentInfo currentContent;
    /**
     * Slide index; the play button and onResume set it back to 0 when it is on the last slide.
     */
    private int currentPosition = 0;
    private RelativeLayout playPauseBtnLayout;// 命令模式播放暂停按钮布局
    private ImageButton playPauseBtn;// 命令模式播放暂停按钮
    private HomeWatcherReceiver homeWatcher;// 播放时监听home事件
    private AlbumBrowserItemView itemView1;
    private AlbumBrowserItemView itemView2;
    private TextView uploadTimeTv;
    private boolean autoRefreshEnabled = true;
    /**
     * Set by goBack and onBackPressed; onPause then stops the slideshow fully and releases audio
     * focus.
     */
    private boolean exiting;
    private boolean autoPlayEnabled = true;
    /**
     * Starts false and becomes true only on a plug broadcast, so an unplug is acted on only after
     * a plug was seen.
     */
    private boolean headsetPlugged;
    private BroadcastReceiver headsetReceiver;
    private FrameLayout coverLayout;
    private boolean resumeAfterPause;
    /**
     * True until the end of the first onResume; later resumes, music results and the headset cover
     * tap check it before resuming.
     */
    private boolean firstActive = true;
    private boolean pendingMusicQuery;
    private TextView videoTab;
    private TextView imageTab;
    private RecyclerView albumListView;
    private View retryButton;
    private View loadingPage;
    private View emptyView;
    private View notNetView;
    private View videoSlideIndicator;
    private View imageSlideIndicator;
    private ImageView selectMusicBtn;
    private View playButton;
    /**
     * Set by the home watcher; while set, setQueryMusicList returns early and onResume restarts
     * the slideshow instead of starting it from the cover state; cleared by restartPlaySlide.
     */
    private boolean homePressed;
    private AlbumLoadingView loadingView;
    private ImageView loadingIcon;
    private FrameLayout slideContentLayout;
    private AudioManager audioManager;
    private final int REQUEST_SELECT_MUSIC = 111; //  通过从选择音乐页面返回到回忆相册页面
    /**
     * Overwritten in onCreate by the TEMPLATE_ID extra and sent with every page query.
     */
    private String templateID = "";//相册ID
    /**
     * Used for the first query and retries; later pages are asked for with the number passed to
     * the success callback plus one.
     */
    private int pageNum = 1;
    private boolean videoTabSelected = true;
    /**
     * Set only by the image tab and cleared only by the play button, so going back to the video
     * tab leaves it set; onResume replays only when it is false.
     */
    private boolean imageTabSelected = false;
    private AlbumDetailItemAdapter albumDetailAdapter;
    private PhoneRememberAlbumDetailPresenter detailPresenter;
    /**
     * Becomes true once any converted item has content type 1 and is never set back; it gates the
     * slideshow, the video tab's content and title bar toggling.
     */
    private boolean hasContent = false;
    /**
     * Set when playback completes and cleared when play restarts; it decides whether the cover
     * image reappears on the video tab.
     */
    private boolean slideFinished = false;

    /**
     * On back key down, hides the loading view if shown; returning false lets the key continue to
     * normal handling.
     */
    private DialogInterface.OnKeyListener loadingKeyListener = new DialogInterface.OnKeyListener() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before the layout is set, so the template ID is known before any query.
        templateID = intent.getStringExtra("TEMPLATE_ID");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setContentLayout(R.layout.activity_album_remember_playslide);
        CommonUtil.resetSystemBar(this, true);
        initSystemBar();
        // Registered here for headset plug broadcasts and unregistered in onDestroy.
        headsetReceiver = new HeadsetDetectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
    }

    @Override
    public void initView() {
        coverLayout = findViewById(R.id.cover_layout);
        itemView1 = findViewById(R.id.play_slide_itemview1);
        // The two item views get indexes 1 and 2 and share this activity's onClick, which toggles
        // the title bar.
        itemView1.setIndex(1);
        itemView1.setOnClickListener(this);
        itemView2 = findViewById(R.id.play_slide_itemview2);
        itemView2.setIndex(2);
        itemView2.setOnClickListener(this);
        uploadTimeTv = findViewById(R.id.play_slide_time_tv);
        playPauseBtnLayout = findViewById(R.id.play_pause_btn_fl);
        playPauseBtn = findViewById(R.id.play_pause_btn);
        playPauseBtnLayout.setVisibility(View.GONE);
        // Created hidden; its key listener lets the back key close it.
        loadingView = new AlbumLoadingView(this);
        loadingView.setListener(loadingKeyListener);
        loadingView.hideLoading();
        videoTab = findViewById(R.id.tab_video);
        videoSlideIndicator = findViewById(R.id.slide_video);
        imageTab = findViewById(R.id.tab_image);
        imageSlideIndicator = findViewById(R.id.slide_image);
        imageSlideIndicator.setVisibility(View.INVISIBLE);
        albumCoverView = findViewById(R.id.album_cover);
        selectMusicBtn = findViewById(R.id.select_music);
        loadingIcon = findViewById(R.id.loading_icon);
        albumListView = findViewById(R.id.album_list);
        loadingPage = findViewById(R.id.loading_page);
        emptyView = findViewById(R.id.empty_view);
        notNetView = findViewById(R.id.not_net_view);
        contentVideoView = findViewById(R.id.content_video);
        playButton = findViewById(R.id.play);
        slideContentLayout = findViewById(R.id.slide_content_layout);
        backView = findViewById(R.id.back);
        retryButton = findViewById(R.id.retry);
    }

    /**
     * Cover picture laid over the slideshow once playback has finished.
     */
    private ImageView albumCoverView;

    @Override
    public void initData() {
        // Runs 1600 ms after the presenter reports completion: marks the slideshow finished, shows
        // the play button, pauses music and slides, swaps the select-music icon to its still image
        // and loads the first item's big thumbnail as the cover.
        playCompleteListener = new OnPlayComplete() {
            @Override
            public void onPlayComplete() {
                playButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("fwling", "onPlayComplete");
                        slideFinished = true;
                        playButton.setVisibility(View.VISIBLE);
                        playSlidePresenter.pauseMusic();
                        playSlidePresenter.pausePlaySlide();
                        // The delayed runnable can run after the activity ends, and Glide refuses
                        // to load into a destroyed activity.
                        if (!isDestroyed() && !isFinishing()) {
                            Glide.with(RememberAlbumPlaySlideActivity.this).load(R.drawable.alnum_slide_select_music).into(selectMusicBtn);
                            Glide.with(RememberAlbumPlaySlideActivity.this).load((aiContentInfos).get(0).getBigthumbnailUrl()).into(albumCoverView);
                        }
                        albumCoverView.setVisibility(View.VISIBLE);
                    }
                }, 1600);
            }
        };
        detailPresenter = new PhoneRememberAlbumDetailPresenter(this, this);
        initTitleBar();

        Intent intent = getIntent();
        Bundle loadBundle = intent.getExtras();

        // Album identity comes from the family cloud, not from the intent.
        albumInfo = new AlbumInfo();
        albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        albumInfo.setCommonAccountInfo(CommonUtil.getFamilyCloud().getCommonAccountInfo());

        // The intent must carry extras here; getIntArray returns null when Position is absent.
        playPosition = loadBundle.getIntArray("Position");

        // The presenter starts at index 0 and reports completion through playCompleteListener.
        playSlidePresenter = new RememberAlbumPlaySlidePresenter(this, this, albumInfo, 0, playCompleteListener);
        playSlidePresenter.setFamilyCloudID(albumInfo.getCloudID());
        ArrayList<AlbumDetailItem> albumDetailItems = playSlidePresenter.getDetailItems();
        // Without a Position array the plain currentPosition extra is used (0 if missing);
        // otherwise the content is found in the presenter's detail items and mapped to its index
        // among the album photos.
        if (null == playPosition) {
            currentContent = null;
            currentPosition = loadBundle.getInt("currentPosition");
        } else {
            currentContent = findCurrentContent(albumDetailItems);
            currentPosition = indexOfContent(currentContent);
        }
        homeWatcher = new HomeWatcherReceiver(this);
        homeWatcher.startObserver(new HomeWatcherReceiver.HomeWatcherListener() {
            @Override
            public void onHomePressed() {
                TvLogger.d("on home pressed");
                markHomePressed();
            }
        });
        // The adapter starts empty and is refreshed from AlbumDetaiCache in showAlbumContent.
        albumListView.setLayoutManager(new LinearLayoutManager(this));
        albumDetailAdapter = new AlbumDetailItemAdapter(new ArrayList<AlbumDetailItem>(), false);
        albumListView.setAdapter(albumDetailAdapter);
        // Shows only the loading page and disables both tabs until the first page query answers
        // through one of the view callbacks.
        loadingPage.setVisibility(View.VISIBLE);
        notNetView.setVisibility(View.GONE);
        contentVideoView.setVisibility(View.GONE);
        selectMusicBtn.setVisibility(View.GONE);
        albumListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        Glide.with(this).asGif().load(R.drawable.defaultpage_loading).into(loadingIcon);
        imageTab.setVisibility(View.VISIBLE);
        imageTab.setEnabled(false);
        videoTab.setEnabled(false);
        detailPresenter.queryTemplateContent(templateID, pageNum);
        albumDetailAdapter.setOnItemClick(new AlbumDetailItemAdapter.OnItemClick() {
            @Override
            public void onclick(int parentPostion, ContentInfo content) {
                // Opens the detail page at the content's real index, not the list position.
                openPhotoDetail(content.getRealIndex());
            }

            @Override
            public void onLongClick(int parentPosition, ContentInfo content, XPopup.Builder builder) {

            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    // Restyles the tabs; with content it shows the slideshow again, with the cover
                    // only if playback had finished, and without content it shows the empty view
                    // with the tabs left enabled.
                    case R.id.tab_video:
                        videoTab.setTextColor(Color.parseColor("#000000"));
                        videoSlideIndicator.setVisibility(View.VISIBLE);
                        imageTab.setTextColor(Color.parseColor("#999999"));
                        imageSlideIndicator.setVisibility(View.INVISIBLE);
                        albumListView.setVisibility(View.GONE);
                        if (hasContent) {
                            videoTabSelected = true;
                            contentVideoView.setVisibility(View.VISIBLE);
                            if (slideFinished) {
                                albumCoverView.setVisibility(View.VISIBLE);
                            } else {
                                albumCoverView.setVisibility(View.GONE);
                            }
                        } else {
                            showEmptyState(true);
                        }
                        break;
                    // Switching to the list pauses music and slides, shows the play button for
                    // later, forces the title bar visible and puts back the still select-music
                    // icon.
                    case R.id.tab_image:
                        videoTabSelected = false;
                        imageTabSelected = true;
                        contentVideoView.setVisibility(View.GONE);
                        albumListView.setVisibility(View.VISIBLE);
                        imageTab.setTextColor(Color.parseColor("#000000"));
                        imageSlideIndicator.setVisibility(View.VISIBLE);
                        videoTab.setTextColor(Color.parseColor("#999999"));
                        videoSlideIndicator.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.GONE);
                        albumCoverView.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        playSlidePresenter.pauseMusic();
                        playSlidePresenter.pausePlaySlide();
                        if (!titleBarShown) {
                            toggleTitleBar();
                        }
                        Glide.with(RememberAlbumPlaySlideActivity.this).setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions()).load(R.drawable.alnum_slide_select_music).into(selectMusicBtn);
                        break;
                    // Puts the screen back in its initial loading state and queries again from
                    // page 1.
                    case R.id.retry:
                        loadingPage.setVisibility(View.VISIBLE);
                        contentVideoView.setVisibility(View.GONE);
                        selectMusicBtn.setVisibility(View.GONE);
                        albumListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        notNetView.setVisibility(View.GONE);
                        Glide.with(RememberAlbumPlaySlideActivity.this).asGif().load(R.drawable.defaultpage_loading).into(loadingIcon);
                        imageTab.setEnabled(false);
                        videoTab.setEnabled(false);
                        pageNum = 1;
                        detailPresenter.queryTemplateContent(templateID, pageNum);
                        break;
                    // The result comes back to onActivityResult under REQUEST_SELECT_MUSIC.
                    case R.id.select_music:
                        Intent intent = new Intent(RememberAlbumPlaySlideActivity.this, SelectMusicActivity.class);
                        AlbumInfo albumInfo = new AlbumInfo();
                        albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
                        albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                        intent.putExtra("AlbumInfo", albumInfo);
                        intent.putExtra("from_which_page", SELECT_MUSIC_FROM_PAGE);
                        startActivityForResult(intent, REQUEST_SELECT_MUSIC);
                        break;
                    // Restarts playback from the cover state and brings back the animated
                    // select-music icon.
                    case R.id.play:
                        slideFinished = false;
                        albumCoverView.setVisibility(View.GONE);
                        imageTabSelected = false;
                        playButton.setVisibility(View.GONE);
                        // With 10 photos, size minus 2 is 8, so only index 9, the last slide,
                        // resets to 0 before restarting.
                        if (currentPosition > aiContentInfos.size() - 2) {
                            currentPosition = 0;
                        }
                        restartPlaySlide();
                        playSlidePresenter.resumePlayMusic();
                        Glide.with(RememberAlbumPlaySlideActivity.this).setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions()).asGif().load(R.drawable.alnum_slide_select_music_gif).into(selectMusicBtn);
                        break;
                }
            }
        };

        videoTab.setOnClickListener(clickListener);
        imageTab.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        selectMusicBtn.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
        // Focus is requested early, but music stays paused until content loads and a music or
        // preload callback starts it.
        requestFocus();
        playSlidePresenter.pauseMusic();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.bringToFront();
        toggleTitleBar();
    }

    /**
     * Flips the flag first, then plays the in or out animation; visibility changes at once while
     * the animation runs.
     */
    private void toggleTitleBar() {
        titleBarShown = !titleBarShown;
        if (titleBarShown) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_in);
            titleBar.startAnimation(animation);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_out);
            titleBar.startAnimation(animation);
            titleBar.setVisibility(View.GONE);
        }
    }

    private void markHomePressed() {
        homePressed = true;
    }

    private void mutePlayMusicVolum() {
        if (playSlidePresenter != null) {
            playSlidePresenter.muteMusicVolum();
        }
    }

    private void replayMusicVolum() {
        if (playSlidePresenter != null) {
            playSlidePresenter.replayMusicVolum();
        }
    }

    /**
     * Stops the item animations, ends the home watcher, unregisters the headset receiver from
     * onCreate, gives up focus and empties the shared cache.
     */
    @Override
    protected void onDestroy() {
        TvLogger.d("onDestroy");
        pausePlaySlide();
        endObserver();
        unregisterReceiver(headsetReceiver);
        audioManager.abandonAudioFocus(audioFocusListener);
        AlbumDetaiCache.getInstance().clear();
        super.onDestroy();
    }

    private void endObserver() {
        if (homeWatcher != null) {
            homeWatcher.endObserver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Slides pause on every pause; only when exiting are they stopped and focus released.
        playSlidePresenter.pausePlaySlide();
        if (exiting) {
            stopPlaySlide();
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        if (resumeAfterPause) {
            markHomePressed();
        }
    }

    public RememberAlbumPlaySlideActivity() {
        super();
    }

    /**
     * Set once a music list has been answered or chosen; onPreloadSuccess then starts music if it
     * is not prepared yet.
     */
    private boolean musicQueried = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing on the first resume and on the image tab. On later video-tab resumes, a
        // home press restarts the slideshow where it was, while any other return restarts it like
        // the play button.
        if (videoTabSelected && !imageTabSelected && !firstActive) {
            requestFocus();
            if (firstActive) {
                playSlidePresenter.queryMusicList();
            } else {
                if (homePressed) {
                    restartPlaySlide();
                    if (!resumeAfterPause) {
                        playSlidePresenter.resumePlayMusic();
                    }
                } else {
                    slideFinished = false;
                    albumCoverView.setVisibility(View.GONE);
                    imageTabSelected = false;
                    playButton.setVisibility(View.GONE);
                    if (currentPosition > aiContentInfos.size() - 2) {
                        currentPosition = 0;
                    }
                    restartPlaySlide();
                    playSlidePresenter.resumePlayMusic();
                }
            }
        }
        // Cleared after every resume, so firstActive is true only for the first one.
        resumeAfterPause = false;
        firstActive = false;
    }

    private void restartPlaySlide() {
        // homePressed is cleared before starting so music callbacks are not skipped afterwards.
        homePressed = false;
        playSlidePresenter.startPlaySlide();
    }

    /**
     * Example: Position {3, 5} gives album index 2 and content index 5. Returns null when the list
     * is null or empty or either index is negative; other indexes must be in range, since List.get
     * throws otherwise.
     */
    private ContentInfo findCurrentContent(ArrayList<AlbumDetailItem> albumDetailItems) {
        ContentInfo content = null;
        int album_position = 0;
        if (null != playPosition) {
            album_position = playPosition[0] - 1;
            int content_position = playPosition[1];

            if (null == albumDetailItems || albumDetailItems.isEmpty()) {
                TvLogger.e(TAG, "get cache album detail list is null");
            } else if (album_position >= 0 && content_position >= 0) {
                List<ContentInfo> contentInfos = albumDetailItems.get(album_position).contents;
                content = contentInfos.get(content_position);
            }
        }
        return content;
    }

    private ArrayList<ContentInfo> getAlbumPhotos() {
        return playSlidePresenter.getAlbumPhotos();
    }

    /**
     * Linear search by content ID; returns 0 when the content is null or not found, so playback
     * then starts at the first photo.
     */
    private int indexOfContent(ContentInfo currentContent) {
        int index = 0;
        if (null != currentContent) {
            ArrayList<ContentInfo> data_tmp = getAlbumPhotos();
            for (int i = 0; i < data_tmp.size(); i++) {
                ContentInfo content_tmp = data_tmp.get(i);
                if (currentContent.getContentID().equals(content_tmp.getContentID())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Only stops the animations on the two item image views; the presenter's own pause is a
     * separate call.
     */
    private void pausePlaySlide() {
        AnimManager.stopAnim(itemView1.getAlbumImgIv());
        AnimManager.stopAnim(itemView2.getAlbumImgIv());
    }

    @Override
    public void playSlideByUrl(String time1, String url1, String url2, int playTime) {
        showSlideWithTime(time1, url1, url2, playTime);
    }

    /**
     * Skipped while the views are not yet bound; otherwise the presenter animates both images and
     * the upload time.
     */
    private void showSlideWithTime(String time1, String url1, String url2, int playTime) {
        if (null != uploadTimeTv && null != itemView1 && null != itemView2) {

            playSlidePresenter.playSlideByAnim(itemView1, itemView2, url1, url2);
            playSlidePresenter.setUploadTimeTvAnim(uploadTimeTv, time1, playTime);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Enter and D-pad center only stop the item animations and are still passed on.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    pausePlaySlide();
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back on the video tab needs two presses within 2000 ms: a press at 0 ms
                    // shows the toast and is consumed, one at 1500 ms exits, one at 2500 ms shows
                    // the toast again. On the image tab back exits at once.
                    if (Math.abs(System.currentTimeMillis() - lastBackPressTime) > 2000 && videoTabSelected) {
                        showToast(getString(R.string.exit_play_slide));
                        lastBackPressTime = System.currentTimeMillis();
                        return true;
                    } else {
                        // After goBack the event still goes on to super.dispatchKeyEvent.
                        goBack();
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (hasContent) {
            toggleTitleBar();
        }
    }

    private void showToast(String msg) {
        TvLogger.e(TAG, "showToastMsg ======  " + msg);
        MessageHelper.showInfo(BootApplication.getInstance(), msg);
    }

    @Override
    public void playSlideError(String erroMsg) {
        MessageHelper.showInfo(BootApplication.getInstance(), erroMsg, Toast.LENGTH_LONG);
    }

    @Override
    public void playSlideStatesView(int states) {
        if (states == 0) {
            playPauseBtnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkNetworkDialog() {
        MusicBean playingMusic = MusicSharedPref.getPlayingMusic();
        if (!SharedPrefManager.getBoolean("play_setting_flag", false) &&
                1 != NetworkUtils.getNetWorkState(this)
                && playingMusic.getIndex() >= 4 && NetworkUtil.checkNetwork(this)) {

            //显示dialog，用户选择后调用playSlideByMusic
            playPauseBtn.post(new Runnable() {
                @Override
                public void run() {
                    final CustomConfirmDialog confirmDialog = new CustomConfirmDialog(RememberAlbumPlaySlideActivity.this, R.style.CustomDialog, R.layout.music_custom_confrim_dialog);
                    confirmDialog.setCancelable(false);
                    confirmDialog.setOnPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming replaces the playing music with entry 1 of the system
                            // music list before starting.
                            MusicSharedPref.setPlayingMusic(new SelectMusicModel().getSysMusicList().get(1));
                            playSlidePresenter.playSlideByMusic(RememberAlbumPlaySlideActivity.this);
                            confirmDialog.dismiss();
                        }
                    });

                    confirmDialog.setOnNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining records the flag so the dialog is not shown again, then
                            // plays the chosen music.
                            SharedPrefManager.putBoolean("play_setting_flag", true);
                            playSlidePresenter.playSlideByMusic(RememberAlbumPlaySlideActivity.this);
                            confirmDialog.dismiss();

                        }
                    });
                    confirmDialog.setTitle(RememberAlbumPlaySlideActivity.this.getString(R.string.music_play_network_notice_title));
                    confirmDialog.setMsg(RememberAlbumPlaySlideActivity.this.getString(R.string.music_play_network_notice_content));
                    confirmDialog.show();
                }
            });
        } else {
            playSlidePresenter.playSlideByMusic(this);
        }
    }

    @Override
    public void onPreloadFail() {
        MessageHelper.showInfo(this, R.string.slide_preload_fail, Toast.LENGTH_LONG);
    }

    /**
     * Cleared on headset unplug and restored on the cover tap; while false, onPreloadSuccess does
     * not start music.
     */
    private boolean canResumeMusic = true;

    @Override
    public void onPreloadSuccess() {
        Log.e(TAG, "onPreloadSuccess");
        if (loadingView.isShowing()) {
            loadingView.hideLoading();
            if (canResumeMusic) {
                Log.e(TAG, "onPreloadSuccess resumePlayMusic");
                if (playSlidePresenter.isMusicPrepared()) {
                    playSlidePresenter.resumePlayMusic();
                } else if (musicQueried) {
                    playSlidePresenter.playSlideByMusic(this);
                }
            }
        }
    }

    @Override
    public void onPreloading() {
        Log.e(TAG, "onPreloading");
        playSlidePresenter.pauseMusic();
    }

    @Override
    public void setQueryMusicList(boolean successed, List<MusicBean> musicList) {
        if (!successed) {
            MessageHelper.showInfo(this, getString(R.string.select_music_query_music_list_fail),Toast.LENGTH_LONG);
        }

        if (isFinishing() || homePressed) {
            return;
        }
        musicQueried = true;
        if (!loadingView.isShowing()) {
            playSlidePresenter.playSlideByMusic(this);
        }
    }

    @Override
    public void showMusicMessage(String msg) {
        if (!isFinishing()) {
            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void stopPlaySlide() {
        playSlidePresenter.stopPlaySlide();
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
        // exiting is set before super finishes the activity, so the following onPause sees it.
        exiting = true;
        stopPlaySlide();
        super.onBackPressed();
    }

    /**
     * Registered by requestFocus and abandoned in onPause when exiting and in onDestroy.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        public void onAudioFocusChange(int focusChange) {
            // On a permanent loss the music pauses and focus is given up; onResume resumes it.
            // Transient losses are not handled here.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                playSlidePresenter.pauseMusic();
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, " onActivityResult requestCode:" + requestCode + "resultCode:" + resultCode);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_MUSIC) {
            playButton.setVisibility(View.GONE);
            Gson gson = new Gson();
            Bundle bundle = data.getExtras();
            String json = bundle.getString("music_list");
            List<MusicBean> musicList = gson.fromJson(json, new TypeToken<List<MusicBean>>() {
            }.getType());
            // When both the returned list and the presenter's list are empty, the music list is
            // queried again.
            if (musicList.size() == 0 && playSlidePresenter.getMusicList().size() == 0) {
                Log.e(TAG, " onActivityResult queryMusicList");

                playSlidePresenter.queryMusicList();
            } else {
                if (musicList.size() != 0) {
                    playSlidePresenter.setMusicList(musicList);
                }
                musicQueried = true;
                MusicBean playingMusic = MusicSharedPref.getPlayingMusic();
                if (playingMusic != null) {
                    LogUtilsFile.i("xp", "onactivityresult musicbean:" + playingMusic.toString());
                } else {
                    LogUtilsFile.i("xp", "onactivityresult musicbean: null");
                }

                boolean isSameMusic = false;
                if (lastPlayingMusic != null && playingMusic != null) {
                    // Same music means equal content IDs of the playing music and
                    // lastPlayingMusic; if either is null it counts as different.
                    isSameMusic = playingMusic.getContetnId().equals(lastPlayingMusic.getContetnId());
                    LogUtilsFile.i("xp", "onactivityresult playingMusic:" + lastPlayingMusic.toString());
                }

                LogUtilsFile.i("xp", "onactivityresult isSameMusic:" + isSameMusic);
                LogUtilsFile.i("xp", "onactivityresult isFirstActive:" + firstActive);
                LogUtilsFile.i("xp", "onactivityresult isInited:" + AudioPlayer.getInstance().isInited());
                // Same music on a resumed, initialized player resumes music and slides, but only
                // when prepared and no loading view is shown; any other case starts the chosen
                // music and the slideshow and remembers it as lastPlayingMusic.
                if (!firstActive && AudioPlayer.getInstance().isInited() && isSameMusic) {
                    Log.e(TAG, "onActivityResult resumePlayMusic");
                    if (playSlidePresenter.isMusicPrepared() && !loadingView.isShowing()) {
                        if (playSlidePresenter.isMusicPrepared()) {
                            playSlidePresenter.resumePlayMusic();
                            playSlidePresenter.startPlaySlide();
                        } else {
                            playSlidePresenter.playSlideByMusic(this);
                        }
                    }
                } else {
                    Log.e(TAG, "onActivityResult playSlideByMusic");
                    playSlidePresenter.playSlideByMusic(this);
                    playSlidePresenter.startPlaySlide();
                    lastPlayingMusic = playingMusic;
                }
            }
        }
    }

    /**
     * Static, so it is shared by every instance and kept after the activity closes;
     * setPlayingMusic also writes it.
     */
    private static MusicBean lastPlayingMusic = null;

    @Override
    public void showNotNetView() {
        notNetView.setVisibility(View.VISIBLE);
        loadingPage.setVisibility(View.GONE);
        contentVideoView.setVisibility(View.GONE);
        selectMusicBtn.setVisibility(View.GONE);
        albumListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        Glide.with(this).asGif().load(R.drawable.defaultpage_loading).into(loadingIcon);
        imageTab.setEnabled(false);
        imageTab.setVisibility(View.GONE);
        imageSlideIndicator.setVisibility(View.GONE);
        videoTab.setEnabled(false);
        videoSlideIndicator.setVisibility(View.GONE);
    }

    @Override
    public void getAIContentInfoListSuccess(int pageNumber, int total, List<AIContentInfo> aiContentInfoList) {
        // A non-empty first page replaces earlier items, an empty first page shows the empty view,
        // and later pages append.
        if (pageNumber == 1) {
            if (aiContentInfoList != null && aiContentInfoList.size() != 0) {
                aiContentInfos.clear();
                aiContentInfos.addAll(aiContentInfoList);
            } else {
                showEmptyState(false);
            }
        } else {
            if (aiContentInfoList != null && aiContentInfoList.size() != 0) {
                aiContentInfos.addAll(aiContentInfoList);
            } else {
                showAlbumContent();
            }
        }
        // A first page with a total of 0 neither loads more nor shows content here. Example: total
        // 120 loads pages 1 and 2 with 50 items each (50 and 100 not above 120), then page 3
        // returns 20 items, fewer than 50, so content is shown.
        if (pageNumber != 1 || total != 0) {
            // 50 items per page: keep loading while more pages remain
            if (aiContentInfoList != null && aiContentInfoList.size() >= 50 && pageNumber * 50 <= total) {
                detailPresenter.queryTemplateContent(templateID, pageNumber + 1);
            } else {
                showAlbumContent();
            }
        }
    }

    @Override
    public void getAIContentInfoListFailure() {
        showEmptyState(false);
    }

    /**
     * enable decides whether both tabs stay usable; the image tab is always made visible.
     */
    private void showEmptyState(boolean enable) {
        loadingPage.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        imageTab.setVisibility(View.VISIBLE);
        imageTab.setEnabled(enable);
        imageTab.setClickable(enable);
        videoTab.setEnabled(enable);
        videoTab.setClickable(enable);
    }

    private void showAlbumContent() {
        List<ContentInfo> contentInfos = ConvertUtil.convertAIContentInfoToContentInfo(aiContentInfos);
        for (ContentInfo contentInfo : contentInfos) {
            // Only one item of content type 1 is needed to enable the slideshow.
            if (contentInfo.getContentType() == 1) {
                hasContent = true;
                break;
            }
        }
        if (hasContent) {
            requestFocus();
            playSlidePresenter.queryMusicList();
            // The cache is refilled before updateData so the list adapter shows the same items the
            // presenter plays.
            AlbumDetaiCache.getInstance().clear();
            AlbumDetaiCache.getInstance().setContentInfos(contentInfos);
            albumDetailAdapter.updateData();
            playSlidePresenter.setAlbumPhotos(contentInfos);
            // Playback starts at index 0 right after the photos are handed over.
            playSlidePresenter.startPlaySlide(0, true);
            loadingPage.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            notNetView.setVisibility(View.GONE);
            notNetView.setVisibility(View.GONE);
            contentVideoView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            selectMusicBtn.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.drawable.alnum_slide_select_music_gif).into(selectMusicBtn);
            imageTab.setVisibility(View.VISIBLE);
            imageTab.setEnabled(true);
            videoTab.setEnabled(true);
        } else if (contentInfos.size() > 0) {
            showEmptyState(true);
            AlbumDetaiCache.getInstance().clear();
            AlbumDetaiCache.getInstance().setContentInfos(contentInfos);
            albumDetailAdapter.updateData();
        } else {
            showEmptyState(false);
        }
    }

    private boolean requestFocus() {
        // Asks for permanent music-stream focus; returns whether it was granted.
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void openPhotoDetail(int position) {
        // Opens the photo viewer at the given index; request code 910 is not handled in
        // onActivityResult.
        Intent intent = new Intent(this, CheckPictureNoCommentActivity.class);
        intent.putExtra("photo_position", position);
        intent.putExtra("need_yv_screen", false);
        intent.putExtra("view_original_photo", false);
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setCommonAccountInfo(CommonUtil.getFamilyCloud().getCommonAccountInfo());
        albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        intent.putExtra("album_info", albumInfo);
        intent.putExtra("FROM_MEMORY", true);
        startActivityForResult(intent, 910);
    }


    /**
     * 初始化状态栏
     */
    private void initSystemBar() {
        // On API 19 and later the placeholder bar is shown and sized to the system bar height;
        // below that it keeps its layout values.
        LinearLayout viewById = findViewById(R.id.layout_system_bar).findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= 19) {
            viewById.setVisibility(View.VISIBLE);
            int systemBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.height = systemBarHeight;
            viewById.setLayoutParams(layoutParams);
        }
    }

    /**
     * Lets other code set the music used in the same-music checks.
     */
    public static void setPlayingMusic(MusicBean musicBean) {
        RememberAlbumPlaySlideActivity.lastPlayingMusic = musicBean;
    }

    /**
     * Pauses playback when a headset is unplugged and waits for a tap on the cover layout to
     * resume.
     */
    public class HeadsetDetectReceiver extends BroadcastReceiver {
        public HeadsetDetectReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if (intent.hasExtra("state")) {
                    // An unplug after a recorded plug stops the animations, pauses the presenter,
                    // blocks music resume and shows the cover layout with a tap hint.
                    if (headsetPlugged && 0 == intent.getIntExtra("state", 0)) {
                        headsetPlugged = false;
                        pausePlaySlide();
                        canResumeMusic = false;
                        playSlidePresenter.pausePlaySlide();
                        MessageHelper.showInfo(RememberAlbumPlaySlideActivity.this, R.string.music_click_to_resume, Toast.LENGTH_SHORT);
                        coverLayout.setVisibility(View.VISIBLE);
                        coverLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click listener removes itself and the cover so one tap
                                // resumes once, then clears the pause flags and restarts the
                                // slideshow.
                                coverLayout.setOnClickListener(null);
                                coverLayout.setVisibility(View.GONE);
                                homePressed = false;
                                canResumeMusic = true;
                                restartPlaySlide();
                                MusicBean playingMusic = MusicSharedPref.getPlayingMusic();
                                boolean isSameMusic = false;
                                if (lastPlayingMusic != null && playingMusic != null) {
                                    isSameMusic = playingMusic.getContetnId().equals(lastPlayingMusic.getContetnId());
                                }
                                // Same choice as onActivityResult: resume the same prepared music,
                                // otherwise start the playing music and remember it.
                                if (!firstActive && AudioPlayer.getInstance().isInited() && isSameMusic) {
                                    Log.e(TAG, "onActivityResult resumePlayMusic");
                                    if (playSlidePresenter.isMusicPrepared() && !loadingView.isShowing()) {
                                        if (playSlidePresenter.isMusicPrepared()) {
                                            playSlidePresenter.resumePlayMusic();
                                        } else {
                                            playSlidePresenter.playSlideByMusic(RememberAlbumPlaySlideActivity.this);
                                        }
                                    }
                                } else {
                                    Log.e(TAG, "onActivityResult playSlideByMusic");
                                    playSlidePresenter.playSlideByMusic(RememberAlbumPlaySlideActivity.this);
                                    lastPlayingMusic = playingMusic;
                                }
                            }
                        });
                    } else if (!headsetPlugged && 1 == intent.getIntExtra("state", 0)) {
                        // Only records the plug; playback is not changed.
                        headsetPlugged = true;

                    }
                }
            }

        }
    }
}
