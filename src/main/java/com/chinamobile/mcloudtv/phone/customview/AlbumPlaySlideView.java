/*
 * Plays an album as a full-screen photo slideshow with background music, as the view side of
 * AlbumPlaySlidePresenter. The presenter loads photos and music and calls back through the
 * PlaySlideView methods, while this view owns the two alternating item views, the time label and
 * the sliding top tips. The host must forward its lifecycle through onResume, onPause, goBack and
 * finally onDestroy. Together with the home-key watcher, the headset receiver and the audio-focus
 * listener, these calls decide whether music resumes, restarts or stops. Flags such as
 * homePressed, switchingMusic and exiting are set by one callback and read by the next, so call
 * order matters.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.model.SelectMusicModel;
import com.chinamobile.mcloudtv.phone.presenter.AlbumPlaySlidePresenter;
import com.chinamobile.mcloudtv.phone.util.AnimManager;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.view.PlaySlideView;
import com.chinamobile.mcloudtv.receiver.HomeWatcherReceiver;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.MusicSharedPref;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.qualefen.androidaudio.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

public class AlbumPlaySlideView extends RelativeLayout implements PlaySlideView
{
    private String TAG = "AlbumPlaySlideView";

    private AlbumInfo albumInfo;

    private ContentInfo currentContent;

    /**
     * Two-element position: [0] is a 1-based index into the presenter's detail items and [1] is an
     * index into that item's contents. findCachedContent reads it.
     */
    private int[] cachedPosition;

    private AlbumBrowserItemView firstItemView;

    private AlbumBrowserItemView secondItemView;

    private TextView timeTextView;

    private TextView topTipsTextView;

    private FrameLayout topTipsLayout;

    private RelativeLayout textLayout;

    private RelativeLayout playPauseLayout;

    private ImageButton playPauseButton;

    private AlbumPlaySlidePresenter presenter;

    private Context mContext;

    /**
     * Index into the presenter's photo list where startPlaySlide begins.
     */
    private int currentIndex = 0;

    private HomeWatcherReceiver mHomeWatcher;

    private AudioManager audioManager;

    private BroadcastReceiver headsetReceiver;

    /**
     * Last reported plug state. An unplug is acted on only after a plug has been seen. Headset
     * plug broadcasts are sticky, so the receiver gets the current state soon after it is
     * registered.
     */
    private boolean headsetPlugged = false;

    private FrameLayout coverLayout;

    private View rootView;

    /**
     * Track last started from this view. backOfSelectMusic and the cover click compare its content
     * ID with the stored playing music to choose between resuming and restarting.
     */
    private MusicBean playingMusic;

    /**
     * Set by the home-key watcher, or by onPause while switching music. restartPlaySlide clears
     * it, and setQueryMusicList will not start music while it is set.
     */
    private boolean homePressed = false;

    /**
     * Cleared on an unplug and set again when the user taps the cover. It tells onPreloadSuccess
     * to restart the music once the next photos have loaded.
     */
    private boolean resumeAfterPreload = true;

    /**
     * When true, onResume re-queries the music list instead of resuming. onResume clears it every
     * time.
     */
    private boolean needQueryMusicList;
    /**
     * Set once a music list is available. onPreloadSuccess starts fresh music only when this is
     * true.
     */
    private boolean musicListReady = false;

    /**
     * exiting is set by goBack so that the following onPause stops playback and drops audio focus.
     * switchingMusic is set by the host through setIsSwitchSelectMusic so that onResume does not
     * resume the old track.
     */
    private boolean exiting = false;
    private boolean switchingMusic = false;

    /**
     * Only a permanent focus loss is handled. Transient losses and focus gains are ignored here.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener()
    {
        public void onAudioFocusChange(int focusChange)
        {
            
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
            {
                
                
                // Removes this listener's focus entry so no further callbacks arrive. The
                // slideshow and music are paused here, and onResume restarts them.
                presenter.pausePlaySlide();
                audioManager.abandonAudioFocus(afChangeListener);
                
            }
        }
    };

    /**
     * Each constructor runs the same three steps in this order. The audio manager comes first
     * because initData asks for audio focus. The views come next because the presenter animates
     * them. The presenter is created last.
     */
    public AlbumPlaySlideView(Context context, AttributeSet attrs, int defStyle, String albumId)
    {
        super(context, attrs, defStyle);
        mContext = context;
        albumInfo = new AlbumInfo();
        albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        albumInfo.setPhotoID(albumId);
        beforeInitView();
        initView();
        initData();
    }

    public AlbumPlaySlideView(Context context, AttributeSet attrs, String albumId)
    {
        super(context, attrs);
        mContext = context;
        albumInfo = new AlbumInfo();
        albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        albumInfo.setPhotoID(albumId);
        beforeInitView();
        initView();
        initData();
    }

    public AlbumPlaySlideView(Context context, String albumId)
    {
        super(context);
        mContext = context;
        albumInfo = new AlbumInfo();
        albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        albumInfo.setPhotoID(albumId);
        beforeInitView();
        initView();
        initData();
    }

    /**
     * The receiver registered here is unregistered only in onDestroy, so onDestroy must run
     * exactly once for each constructed view.
     */
    private void beforeInitView()
    {
        
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        
        headsetReceiver = new HeadsetDetectReceiver();
        
        IntentFilter headsetIntent = new IntentFilter();
        headsetIntent.addAction(Intent.ACTION_HEADSET_PLUG);
        
        mContext.registerReceiver(headsetReceiver, headsetIntent);
    }

    private void initView()
    {
        // Inflating with this view as root attaches the layout directly to this RelativeLayout.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.phone_layout_album_play_slide_view, this);
        coverLayout = (FrameLayout) rootView.findViewById(R.id.cover_layout);

        firstItemView = (AlbumBrowserItemView) rootView.findViewById(R.id.play_slide_itemview1);
        firstItemView.setIndex(1);

        secondItemView = (AlbumBrowserItemView) rootView.findViewById(R.id.play_slide_itemview2);
        secondItemView.setIndex(2);

        timeTextView = (TextView) rootView.findViewById(R.id.play_slide_time_tv);

        playPauseLayout = (RelativeLayout) rootView.findViewById(R.id.play_pause_btn_fl);
        playPauseButton = (ImageButton) rootView.findViewById(R.id.play_pause_btn);
        playPauseLayout.setVisibility(View.GONE);

        topTipsLayout = (FrameLayout) rootView.findViewById(R.id.play_slide_toptips_layout);
        
        
        textLayout = (RelativeLayout) rootView.findViewById(R.id.text_layout);
        topTipsTextView = (TextView) rootView.findViewById(R.id.play_slide_toptips_tv);
        textLayout.setVisibility(View.GONE);
    }

    private void initData()
    {
        presenter = new AlbumPlaySlidePresenter(mContext, this, albumInfo, 0);
        presenter.setFamilyCloudID(albumInfo.getCloudID());
        ArrayList<AlbumDetailItem> detailItemList = presenter.getDetailItems();
        // With cachedPosition null, the first branch runs: no content is preselected and the
        // slideshow starts at photo 0.
        cachedPosition = null;
        if (cachedPosition == null)
        {
            currentContent = null;
            currentIndex = 0;
        }
        else
        {
            currentContent = findCachedContent(detailItemList);
            currentIndex = indexOfContent(currentContent);
        }

        // Focus is requested before any playback starts, and the result is ignored.
        requestfocus();

        // Delayed by 500 ms because slideTopTips reads topTipsLayout's height when it runs. An
        // unmeasured layout would give 0 and the tips would not move.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                slideTopTips(true);
            }
        }, 500);

        // The home-key watcher only sets homePressed. onResume and setQueryMusicList read it.
        mHomeWatcher = new HomeWatcherReceiver(mContext);
        mHomeWatcher.startObserver(new HomeWatcherReceiver.HomeWatcherListener()
        {
            @Override
            public void onHomePressed()
            {
                TvLogger.d("on home pressed");
                markHomePressed();

            }
        });
    }
    
    /**
     * Stops only the image animations on both item views; music is not touched here.
     */
    public void pausePlaySlide()
    {
        AnimManager.stopAnim(firstItemView.getAlbumImgIv());
        AnimManager.stopAnim(secondItemView.getAlbumImgIv());
    }
    
    @Override
    public void playSlideByUrl(String prePhotoTime, String prePhotoUrl, String nextPhotoUrl, int operateType)
    {
        playSlideAnim(prePhotoTime, prePhotoUrl, nextPhotoUrl, operateType);
    }

    @Override
    public void playSlideError(String message)
    {
        MessageHelper.showInfo(BootApplication.getInstance(), message, Toast.LENGTH_LONG);
    }
    
    public void startPlaySlide()
    {
        // Starts at currentIndex with the second argument true. restartPlaySlide uses the
        // presenter's no-argument overload instead.
        presenter.startPlaySlide(currentIndex, true);
    }

    public void playSlideByMusic()
    {
        presenter.playSlideByMusic(mContext);
    }

    public void stopPlaySlide()
    {
        presenter.stopPlaySlide();
    }

    @Override
    public void playSlideStatesView(final int state)
    {
        if (state == 0)
        {
            slideTopTips(true);
            playPauseLayout.setVisibility(View.GONE);
        }
        else if (1 == state)
        {
            slideTopTips(false);
        }
    }

    /**
     * Must be the last call on this view. It pauses the animations, stops the home watcher,
     * unregisters the headset receiver and releases audio focus. A second call would throw,
     * because a receiver cannot be unregistered twice.
     */
    public void onDestroy()
    {
        TvLogger.d("onDestroy");
        pausePlaySlide();
        endObserver();
        mContext.unregisterReceiver(headsetReceiver);
        audioManager.abandonAudioFocus(afChangeListener);
    }

    private void endObserver()
    {
        if (mHomeWatcher != null)
        {
            mHomeWatcher.endObserver();
        }
    }

    public void onPause()
    {
        // Photos and music are always paused first; the flags below decide what else happens.
        presenter.pausePlaySlide();
        
        // exiting is set only by goBack, so leaving through goBack fully stops playback and gives
        // up focus.
        if (exiting)
        {
            stopPlaySlide();
            audioManager.abandonAudioFocus(afChangeListener);
        }

        // Marking home pressed here makes the next onResume restart the slides without resuming
        // music.
        if (switchingMusic)
        {
        	markHomePressed();
        }
    }

    public void onResume()
    {
        // Focus is requested again because a focus loss or an exit may have abandoned it.
        requestfocus();

        // There are three outcomes. With needQueryMusicList set, the list is re-queried and
        // setQueryMusicList then starts music. After a home press during a music switch, only the
        // slides restart. Otherwise the slides restart and music resumes.
        if (needQueryMusicList)
        {
            presenter.queryMusicList();
        }
        else
        {
            if (homePressed)
            {

                restartPlaySlide();
                if (!switchingMusic)
                {
                    presenter.resumePlayMusic();
                }
            }
            else
            {
                restartPlaySlide();
                presenter.resumePlayMusic();
            }
        }
        // Both one-shot flags are cleared on every resume, so each affects only the resume that
        // follows it.
        switchingMusic = false;
        needQueryMusicList = false;
    }

    /**
     * exiting is set after the broadcast so that the onPause that follows also stops playback and
     * abandons focus.
     */
    public void goBack()
    {
        stopPlaySlide();
        sendExitBroadcast();

        exiting = true;
    }

    private void sendExitBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction("exit_slid_play");
        mContext.sendBroadcast(intent);
    }

    /**
     * Handles ACTION_HEADSET_PLUG with its integer extra "state" (0 unplugged, 1 plugged).
     * Example: a plug (state 1) sets headsetPlugged. A later unplug (state 0) pauses everything
     * and shows a toast and a cover that must be tapped to resume. Repeated broadcasts with the
     * same state are ignored by the headsetPlugged check.
     */
    public class HeadsetDetectReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action))
            {
                if (intent.hasExtra("state"))
                {
                    if (headsetPlugged && intent.getIntExtra("state", 0) == 0)
                    {
                        headsetPlugged = false;
                        pausePlaySlide();
                        // Cleared so that a preload finishing while paused does not restart music.
                        resumeAfterPreload = false;
                        presenter.pausePlaySlide();
                        MessageHelper.showInfo(mContext, R.string.music_click_to_resume, Toast.LENGTH_SHORT);
                        coverLayout.setVisibility(View.VISIBLE);

                        coverLayout.setOnClickListener(new OnClickListener()
                        {

                            @Override
                            public void onClick(View view)
                            {
                                // The listener removes itself, so one tap resumes once. The cover
                                // shows again only on the next unplug.
                                coverLayout.setOnClickListener(null);
                                coverLayout.setVisibility(View.GONE);
                                homePressed = false;
                                resumeAfterPreload = true;
                                restartPlaySlide();

                                // Same resume-or-restart choice as backOfSelectMusic: the stored
                                // playing music is compared with playingMusic by content ID, and a
                                // null playingMusic counts as different.
                                MusicBean music = MusicSharedPref.getPlayingMusic();
                                boolean isSame = false;
                                if(playingMusic != null)
                                {
                                    isSame = music.getContetnId().equals(playingMusic.getContetnId());
                                }
                                if (!needQueryMusicList && AudioPlayer.getInstance().isInited() && isSame)
                                {
                                    Log.e(TAG, "onActivityResult resumePlayMusic");

                                    if (presenter.isMusicPrepared())
                                    {
                                        presenter.resumePlayMusic();
                                    }
                                    else
                                    {
                                        presenter.playSlideByMusic(mContext);
                                    }
                                }
                                else
                                {
                                    Log.e(TAG, "onActivityResult playSlideByMusic");
                                    presenter.playSlideByMusic(mContext);
                                    playingMusic = music;
                                }
                            }
                        });
                    }
                    else if (!headsetPlugged && intent.getIntExtra("state", 0) == 1)
                    {
                        headsetPlugged = true;
                    }
                }
            }
        }
    }

    /**
     * Requests permanent focus on the music stream for afChangeListener. Returns true only when
     * focus is granted.
     */
    public boolean requestfocus()
    {
        int result = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Takes the selection result as a JSON array of MusicBean. If both the new list and the
     * presenter's list are empty, the list is re-queried. Otherwise a non-empty new list replaces
     * the old one. An unchanged track then resumes, or starts if it is not yet prepared. A changed
     * track restarts through playSlideByMusic and becomes playingMusic.
     */
    public void backOfSelectMusic(String content)
    {
        Gson gs = new Gson();
        List<MusicBean> newMusicList = (List<MusicBean>) GsonInstrumentation.fromJson(gs, content,
            new TypeToken<List<MusicBean>>()
        {}.getType());

        if (newMusicList.size() == 0 && presenter.getMusicList().size() == 0)
        {
            Log.e(TAG, " onActivityResult queryMusicList");
            presenter.queryMusicList();
        }
        else
        {
            if (newMusicList.size() != 0)
            {
                presenter.setMusicList(newMusicList);
            }
            musicListReady = true;

            MusicBean music = MusicSharedPref.getPlayingMusic();
            boolean isSame = false;
            if(playingMusic != null)
            {
                isSame = music.getContetnId().equals(playingMusic.getContetnId());
            }
            
            // Resuming needs all three conditions: no pending re-query, an initialized player, and
            // the same track as before.
            if (!needQueryMusicList && AudioPlayer.getInstance().isInited() && isSame)
            {
                Log.e(TAG, "onActivityResult resumePlayMusic");

                if (presenter.isMusicPrepared())
                {
                    presenter.resumePlayMusic();
                }
                else
                {
                    presenter.playSlideByMusic(mContext);
                }
            }
            else
            {
                Log.e(TAG, "onActivityResult playSlideByMusic");
                presenter.playSlideByMusic(getContext());
                playingMusic = music;
            }
        }
    }

    /**
     * homePressed is cleared first so that a later setQueryMusicList callback may start music.
     */
    public void restartPlaySlide()
    {
        homePressed = false;
        presenter.startPlaySlide();
    }

    /**
     * Maps cachedPosition to a ContentInfo. Example: {3, 2} reads contents[2] of detail item 2. A
     * null position, an empty list or a negative index gives null.
     */
    private ContentInfo findCachedContent(ArrayList<AlbumDetailItem> detailItemList)
    {
        ContentInfo targetContent = null;
        if (cachedPosition != null)
        {
            int itemPosition = cachedPosition[0] - 1;
            int index = cachedPosition[1];
            if (detailItemList == null || detailItemList.isEmpty())
            {
                TvLogger.e(TAG, "get cache album detail list is null");
            }
            else if (itemPosition >= 0 && index >= 0)
            {
                AlbumDetailItem detailItem = detailItemList.get(itemPosition);
                ArrayList<ContentInfo> contentList = detailItem.contents;
                targetContent = contentList.get(index);
            }
        }
        return targetContent;
    }

    /**
     * Searches the presenter's photos one by one for a matching content ID. Returns 0 when the
     * target is null or not found, so playback falls back to the first photo.
     */
    private int indexOfContent(ContentInfo targetContent)
    {
        int currentIndex = 0;
        if (targetContent != null)
        {
            ArrayList<ContentInfo> contentList = getAlbumPhotos();
            for(int i = 0; i < contentList.size(); i++)
            {
                ContentInfo temp = contentList.get(i);
                if(targetContent.getContentID().equals(temp.getContentID()))
                {
                    currentIndex = i;
                    break;
                }
            }
        }
        return currentIndex;
    }

    private ArrayList<ContentInfo> getAlbumPhotos()
    {
        return presenter.getAlbumPhotos();
    }

    private void markHomePressed()
    {
        homePressed = true;
    }

    public void setAlbumPhotos(List<ContentInfo> photoList)
    {
        presenter.setAlbumPhotos(photoList);
    }

    /**
     * 
     * 拉取音乐列表回调
     */
    @Override
    public void setQueryMusicList(boolean result, List<MusicBean> musicBeans)
    {
        if (!result)
        {
            MessageHelper.showInfo(mContext, mContext.getString(R.string.select_music_query_music_list_fail), Toast.LENGTH_LONG);
        }
        
        if(!isFinishing() && !homePressed)
        {
            musicListReady = true;
            presenter.playSlideByMusic(mContext);
        }
    }

    /**
     * mContext must be an Activity; any other context throws ClassCastException here.
     */
    private boolean isFinishing()
    {
        return ((Activity) mContext).isFinishing();
    }
    
    @Override
    public void checkNetworkDialog()
    {
        final MusicBean music = MusicSharedPref.getPlayingMusic();

        if (!SharedPrefManager.getBoolean("play_setting_flag", false)
            && 1 != NetworkUtils.getNetWorkState(mContext))
        {
            if (music.getIndex() >= 4 && NetworkUtil.checkNetwork(mContext))
            {
                // Posting to rootView runs the dialog creation on the UI thread.
                rootView.post(new Runnable()
                {
                    public void run()
                    {
                        final CustomConfirmDialog exitDialog = new CustomConfirmDialog(mContext, R.style.CustomDialog,
                            R.layout.music_custom_confrim_dialog);
                    	exitDialog.setCancelable(false);
                        exitDialog.setOnPositiveListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            { 
                                // The positive choice replaces the playing music with the second
                                // entry of the system music list before starting.
                                SelectMusicModel selectMusicMode = new SelectMusicModel();
                                List<MusicBean> musicBeans = selectMusicMode.getSysMusicList();
                                MusicBean musicBean = musicBeans.get(1);
                                MusicSharedPref.setPlayingMusic(musicBean);
                                presenter.playSlideByMusic(mContext);
                                exitDialog.dismiss();
                            }
                        });

                        exitDialog.setOnNegativeListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            { 
                                // The negative choice stores the flag, so later calls skip the
                                // dialog entirely, and then plays the current music.
                                SharedPrefManager.putBoolean("play_setting_flag", true);
                                presenter.playSlideByMusic(mContext);
                            }
                        });
                        exitDialog.setTitle(mContext.getString(R.string.music_play_network_notice_title));
                        exitDialog.setMsg(mContext.getString(R.string.music_play_network_notice_content));
                        exitDialog.show();
                    }
                });
            }
            else
            {
                presenter.playSlideByMusic(mContext);
            }
        }
        else
        {
            presenter.playSlideByMusic(mContext);
        }
    }   
    
    /*
     * (non-Javadoc)
     * @see com.chinamobile.mcloudtv.phone.view.PlaySlideView#onPreloadFail()
     */
    @Override
    public void onPreloadFail()
    {
        MessageHelper.showInfo(mContext, R.string.slide_preload_fail, Toast.LENGTH_LONG);
    }

    /*
     * (non-Javadoc)
     * @see com.chinamobile.mcloudtv.phone.view.PlaySlideView#onPreloadSuccess()
     */
    @Override
    public void onPreloadSuccess()
    {

        Log.e(TAG, "onPreloadSuccess");
        if (resumeAfterPreload)
        {
            Log.e(TAG, "onPreloadSuccess resumePlayMusic");
            // A prepared track resumes. Otherwise a new track starts only once musicListReady is
            // set.
            if (presenter.isMusicPrepared())
            {
                presenter.resumePlayMusic();
            }
            else
            {
                if(musicListReady)
                {
                    presenter.playSlideByMusic(mContext);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.chinamobile.mcloudtv.phone.view.PlaySlideView#onPreloading()
     */
    @Override
    public void onPreloading()
    {
        Log.e(TAG, "onPreloading");
        // Music is paused while the next photos load and picked up again in onPreloadSuccess.
        presenter.pauseMusic();
    }

    private void playSlideAnim(String prePhotoTime, String prePhotoUrl, String nextPhotoUrl, int operateType)
    {
        // Returns without animating if any target view is missing.
        if (timeTextView == null || firstItemView == null || secondItemView == null)
        {
            return;
        }
        // The presenter animates the two item views between the previous and next photo URLs, then
        // updates the time label using the same operateType.
        presenter.playSlideByAnim(firstItemView, secondItemView, prePhotoUrl, nextPhotoUrl);
        presenter.setUploadTimeTvAnim(timeTextView, prePhotoTime, operateType);
    }

    /**
     * Example: with a tips height of 120 px, sliding up animates translationY from 0 to -120 over
     * 500 ms, and sliding down goes from -120 back to 0. The tips and the text layout move
     * together. Any view animation still attached to either layout is cancelled first.
     */
    private void slideTopTips(boolean isSlideUp)
    {
        int height = topTipsLayout.getHeight();

        if (topTipsLayout.getAnimation() != null)
        {
            topTipsLayout.getAnimation().cancel();
        }
        if (textLayout.getAnimation() != null)
        {
            textLayout.getAnimation().cancel();
        }

        if (isSlideUp)
        {
            topTipsTextView.setText(mContext.getResources().getString(R.string.start_play));

            ValueAnimator va = ValueAnimator.ofInt(0, -height);
            va.setDuration(500);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    topTipsLayout.setTranslationY(currentValue);
                    textLayout.setTranslationY(currentValue);
                }
            });
            va.start();
        }
        else
        {
            topTipsTextView.setText(mContext.getResources().getString(R.string.pause_play));
            ValueAnimator va = ValueAnimator.ofInt(-height, 0);
            va.setDuration(500);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    topTipsLayout.setTranslationY(currentValue);
                    textLayout.setTranslationY(currentValue);
                }
            });
            va.start();
        }
    }

    @Override
    public void showMusicMessage(String content)
    {
        // The toast is skipped when the activity is finishing.
        if (!isFinishing())
        {
            Toast mToast = Toast.makeText(mContext, content, Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * Set by the host. onPause turns it into a home press, and onResume then skips resuming music
     * and clears it.
     */
    public void setIsSwitchSelectMusic(boolean isSwitch)
    {
        switchingMusic = isSwitch;
    }

    public void setPlayingMusic(MusicBean music)
    {
        playingMusic = music;
    }
}
