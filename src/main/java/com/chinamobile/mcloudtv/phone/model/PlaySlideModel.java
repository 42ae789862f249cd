/*
 * Drives a photo slideshow with background music for one album. Photos come from the cached album
 * detail items, with type-3 entries dropped, and a main-looper Handler keyed on msg.arg1 runs the
 * cycle: preload a photo with Glide, schedule a next-slide message, hand the photo to the
 * PlaySlideCallBackListener, then preload the one after it. Pause, resume, stop and volume
 * requests are posted to the same handler, so they are queued behind the slide messages. Music
 * goes through the AudioPlayer singleton, from a bundled resource or a remote path, and the next
 * track follows a play mode kept in SharedPrefManager.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.DownloadFileUrl;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.DownloadFileUrlDao;
import com.chinamobile.mcloudtv.interfaces.PlaySlideCallBackListener;
import com.chinamobile.mcloudtv.phone.presenter.AlbumPlaySlidePresenter;
import com.chinamobile.mcloudtv.phone.util.AnimManager;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.MusicSharedPref;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.qualefen.androidaudio.AudioPlayer;
import com.qualefen.androidaudio.PlayConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaySlideModel extends CoreNetModel {
    private final String TAG = "PlaySlideModel";
    private List<MusicBean> musicList;
    private ArrayList<ContentInfo> albumPhotos = new ArrayList<>();
    private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();
    private AlbumInfo albumInfo;
    private FamilyAlbumNetService familyAlbumNetService;
    /**
     * Index of the photo last chosen by preloadSlide; resumePlaySlide restarts the slideshow from
     * it, and scheduleNextSlide carries it in arg2.
     */
    private int currentPhotoIndex;
    private String downloadUrl = "";
    private boolean isSlidePlaying = false;
    private boolean isPaused = false;
    private PlaySlideCallBackListener callBackListener;
    /**
     * Position in musicList of the playing track; nextMusicIndex advances it, and playSlideByMusic
     * syncs it to the restored track.
     */
    private int mIndex = 1;
    private Context mContext;
    private boolean isMusicPlayer = false;
    private AlbumPlaySlidePresenter presenter;
    private AlbumBrowserItemView currentItemView;
    private ContentInfo contentInfo;
    private String uploadTimeText = "";
    /**
     * Message codes travel in Message.arg1, not Message.what; arg2 carries a photo index where one
     * is needed.
     */
    private static final int MSG_PRELOAD = 1;
    private static final int MSG_NEXT_SLIDE = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_PAUSE_MUSIC = 4;
    private static final int MSG_RESUME_SLIDE = 5;
    private static final int MSG_REPLAY_MUSIC_VOLUME = 6;
    private static final int MSG_MUTE_MUSIC_VOLUME = 7;
    /**
     * Bound to the main looper, so every slide step, including ones started from Glide or Timer
     * callbacks, runs on the UI thread in queue order.
     */
    private Handler slideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case MSG_PRELOAD:
                    preloadSlide(msg.arg2);
                    break;
                case MSG_NEXT_SLIDE:
                    onSlideTimer(msg.arg2);
                    break;
                // Clearing all queued messages drops any pending next-slide message, so no slide
                // appears after a stop.
                case MSG_STOP:
                    isSlidePlaying = false;
                    stopMusic();
                    slideHandler.removeCallbacksAndMessages(null);
                    break;
                // Removing queued messages also cancels the scheduled next slide; MSG_RESUME_SLIDE
                // restarts the cycle from currentPhotoIndex.
                case MSG_PAUSE_MUSIC:
                    isPaused = true;
                    pauseSlideByMusci(isPaused);
                    slideHandler.removeCallbacksAndMessages(null);
                    break;
                case MSG_RESUME_SLIDE:
                    isPaused = false;
                    showSlide(msg.arg2);
                    break;
                case MSG_REPLAY_MUSIC_VOLUME:
                    replayMusic();
                    break;
                case MSG_MUTE_MUSIC_VOLUME:
                    muteMusic();
                    break;
                default:
                    break;
            }
        }
    };
    private MediaPlayer mediaPlayer;
    public final static int SINGLE_CYCLE_PLAY_MODE = 0;
    public final static int LOOP_PLAY_MODE = 1;
    /**
     * Starts in loop mode; the constructor replaces it with the stored value, and nextMusicIndex
     * re-reads the preference before each track change.
     */
    private int playMode = LOOP_PLAY_MODE;

    public void isMusicPlayer(boolean musicPlayer) {
        isMusicPlayer = musicPlayer;
    }

    public boolean isMusicPlayer() {
        return isMusicPlayer;
    }

    public boolean isPause() {
        return this.isPaused;
    }

    public void setIsPause(boolean isPause) {
        this.isPaused = isPause;
    }

    public PlaySlideModel(AlbumPlaySlidePresenter presenter, AlbumInfo albumInfo, int index, Context context) {
        this.presenter = presenter;
        this.mContext = context;
        // The same preference key is read in nextMusicIndex and playMusicByPath and written in
        // setCurrentPlayMode, so all of them see one mode.
        playMode = SharedPrefManager.getInt("play_slide_current_music_play_mode", LOOP_PLAY_MODE);
        init(albumInfo, index);
    }

    private void init(AlbumInfo albumInfo, int index) {
        familyAlbumNetService = getService(FamilyAlbumNetService.class);
        musicList = new ArrayList<>();
        this.albumInfo = albumInfo;
        loadDetailItemsFromCache(index);
        collectAlbumPhotos(albumDetailItems);
    }

    /**
     * An empty or missing cache leaves albumDetailItems as it was, which after construction is an
     * empty list, so the photo list stays empty.
     */
    private void loadDetailItemsFromCache(int selectedIndex) {
        ArrayList<AlbumDetailItem> detailItems = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        if (null == detailItems || detailItems.isEmpty()) {
            return;
        }
        this.albumDetailItems.clear();
        this.albumDetailItems.addAll(detailItems);
    }

    public void setMusicList(List<MusicBean> musicList) {
        this.musicList = musicList;
    }

    public ArrayList<AlbumDetailItem> getDetailItems() {
        return albumDetailItems;
    }

    /**
     * Keeps entries whose content type is null or not 3; the loop runs over a copy of the list
     * passed in.
     */
    private void collectAlbumPhotos(ArrayList<AlbumDetailItem> albumDetailItems) {
        if (null != albumDetailItems) {
            ArrayList<AlbumDetailItem> detailItems = new ArrayList<>();
            detailItems.addAll(albumDetailItems);
            for (AlbumDetailItem item : detailItems) {
                for (ContentInfo photoContent : item.contents) {
                    if (photoContent.getContentType() == null || photoContent.getContentType().intValue() != 3) {
                        //去掉视频类型
                        this.albumPhotos.add(photoContent);
                    }
                }
            }
            detailItems.clear();
        }
    }

    public ArrayList<ContentInfo> getAlbumPhotos() {
        return albumPhotos;
    }

    private static final int SLIDE_INTERVAL_MS = 5000;

    /**
     * Resets isFirstSlide so the first preloaded photo is shown at once (see scheduleNextSlide).
     * If no item has content type 1, the listener gets an error and nothing is queued.
     * isHasAlbumPhoto is also the guard that keeps nextPhotoIndex from searching forever.
     */
    public void startPlayerSlide(int index, PlaySlideCallBackListener callBackListener) {
        isFirstSlide = true;
        this.callBackListener = callBackListener;
        if (isHasAlbumPhoto()) {
            isSlidePlaying = true;
            Message msg = slideHandler.obtainMessage();
            msg.arg1 = MSG_PRELOAD;
            msg.arg2 = index;
            slideHandler.sendMessage(msg);
        } else {
            this.callBackListener.playSlideError("暂无可以播放的幻灯片图片");
        }
    }

    /**
     * Runs only while playing and not paused. It skips forward to the next type-1 photo, reports
     * its upload time and big-thumbnail URL to the listener (the same URL serves as image and
     * thumbnail), then preloads the following photo, which keeps the cycle going.
     */
    private void showSlide(int imageIndex) {
        if (isSlidePlaying && !isPaused) {
            int nextIndex = nextPhotoIndex(imageIndex);
            ContentInfo photo = getPhotoAt(nextIndex);
            String imgUrl = photo.getBigthumbnailURL();
            String thumbUrl = imgUrl;
            callBackListener.playSlideCallBack(photo.getUploadTime(), imgUrl, thumbUrl, nextIndex);
            preloadSlide(nextIndex + 1);
        }
    }

    /**
     * The flag is set at once so any preload or show step still queued does nothing; the handler
     * then pauses the music and clears pending messages.
     */
    public void pausePlaySlide() {
        Log.e(TAG, "pausePlaySlide");
        isPaused = true;
        Message msg = slideHandler.obtainMessage();
        msg.arg1 = MSG_PAUSE_MUSIC;
        slideHandler.sendMessage(msg);
    }

    /**
     * Re-shows the photo at currentPhotoIndex, which was already preloaded, and showSlide then
     * preloads the next one to restart the timing chain.
     */
    public void resumePlaySlide(Context context) {
        this.mContext = context;
        isPaused = false;
        Log.e(TAG, "resumePlaySlide");
        Message msg = slideHandler.obtainMessage();
        msg.arg1 = MSG_RESUME_SLIDE;
        msg.arg2 = currentPhotoIndex;
        slideHandler.sendMessage(msg);
    }

    /**
     * Restarts only the audio; the slide flags and queued messages stay as they are.
     */
    public void resumePlayMusic() {
        pauseSlideByMusci(false);
    }

    public void stopPlaySlide() {
        Message msg = slideHandler.obtainMessage();
        msg.arg1 = MSG_STOP;
        slideHandler.sendMessage(msg);
    }

    public void muteMusicVolum() {
        Message msg = slideHandler.obtainMessage();
        msg.arg1 = MSG_MUTE_MUSIC_VOLUME;
        slideHandler.sendMessage(msg);
    }

    public void replayMusicVolum() {
        Message msg = slideHandler.obtainMessage();
        msg.arg1 = MSG_REPLAY_MUSIC_VOLUME;
        slideHandler.sendMessage(msg);
    }

    /**
     * Used both as the Glide HTTP timeout in preloadSlide and as part of the first slide's delay.
     */
    private int preloadTimeout = 7500;
    private boolean isFirstSlide;
    /**
     * Extra milliseconds added to every slide delay in scheduleNextSlide.
     */
    private int delay = 500;
    private boolean isPrepared = false;

    /**
     * An index past the end wraps to 0, and nextPhotoIndex then moves it on to a type-1 photo. A
     * Timer calls presenter.onPreloading after SLIDE_INTERVAL_MS unless the load finishes first
     * and cancels it. On success a next-slide message is scheduled; on failure the next index is
     * tried at once, and that retry chain ends as soon as the slideshow is paused or stopped.
     */
    private void preloadSlide(final int imageIndex) {
        final long startTime = System.currentTimeMillis();
        if (isSlidePlaying && !isPaused) {
            int index = imageIndex;
            if (index >= getPhotoCount()) {
                index = 0;
            }
            TimerTask task = new TimerTask() {
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the presenter call is posted to
                    // the main-looper handler.
                    slideHandler.post(new Runnable() {
                        public void run() {
                            presenter.onPreloading();
                        }
                    });
                }
            };
            final Timer preloadTimer = new Timer();
            preloadTimer.schedule(task, SLIDE_INTERVAL_MS);
            currentPhotoIndex = nextPhotoIndex(index);
            // Built from the wrapped index, not currentPhotoIndex, so after skipped non-photo
            // entries a failure retry can land on the same photo again.
            final int nextIndex = index + 1;
            ContentInfo nextPhoto;
            nextPhoto = getPhotoAt(currentPhotoIndex);
            Glide.with(mContext).load(nextPhoto.getBigthumbnailURL()).listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    presenter.onPreloadFail();
                    preloadSlide(nextIndex);
                    TvLogger.e("onLoadFailed", "onLoadFailed  " + (System.currentTimeMillis() - startTime));
                    preloadTimer.cancel();
                    return true;
                }

                public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    TvLogger.e("onResourceReady", "onResourceReady" + (System.currentTimeMillis() - startTime));
                    preloadTimer.cancel();
                    // A load that finishes after a pause or stop still clears the presenter's
                    // loading state but schedules nothing.
                    if (isPaused || !isSlidePlaying) {
                        presenter.onPreloadSuccess();
                        return false;
                    }
                    // The first slide passes preloadTimeout + delay = 8000, which
                    // scheduleNextSlide turns into a zero delay, so it appears at once; later
                    // slides pass the real load time.
                    if (isFirstSlide) {
                        scheduleNextSlide(preloadTimeout + delay);
                        isFirstSlide = false;
                    } else {
                        scheduleNextSlide((int) (System.currentTimeMillis() - startTime));
                    }
                    presenter.onPreloadSuccess();
                    return false;
                }
            }).apply(RequestOptions.option(HttpGlideUrlLoader.TIMEOUT, preloadTimeout)).preload();
        }
    }

    /**
     * Subtracts the preload time from the 5000 ms interval so slides keep an even pace. Example: a
     * 1200 ms load gives 5000 - 1200 + 500 = 4300 ms; a first slide with 8000 gives -2500, clamped
     * to 0.
     */
    private void scheduleNextSlide(int delayTime) {
        int result = SLIDE_INTERVAL_MS - delayTime + delay;
        if (result <= 0) {
            result = 0;
        }
        TvLogger.d("Play next delayTime  =" + result);
        Message msg = slideHandler.obtainMessage();
        msg.arg1 = MSG_NEXT_SLIDE;
        msg.arg2 = currentPhotoIndex;
        slideHandler.sendMessageDelayed(msg, result);
    }

    /**
     * Returns index itself if that entry has content type 1, or else the first type-1 entry after
     * it, wrapping to 0 past the end. Entries with a null type are skipped too. Example: types [1,
     * 2, 1] with index 1 return 2; types [1, 2] with index 1 return 0. It needs at least one
     * type-1 entry to stop.
     */
    private int nextPhotoIndex(int index) {
        ContentInfo photo = getPhotoAt(index);
        if (!Integer.valueOf(1).equals(photo.getContentType())) // 非图片
        {
            return nextPhotoIndex((index + 1) >= getPhotoCount() ? 0 : (index + 1));
        }
        return index;
    }

    private void onSlideTimer(int imageIndex) {
        showSlide(imageIndex);
    }

    // 获取相册图片数量
    private int getPhotoCount() {
        return albumPhotos.size();
    }

    // 通过content id查找music数据
    private MusicBean findMusicById(String id) {
        MusicBean bean = null;
        // Returns the first bean whose content id matches, or null if none does.
        for (MusicBean b : musicList) {
            if (b.getContetnId().equals(id)) {
                bean = b;
                break;
            }
        }
        return bean;
    }

    /**
     * 播放幻灯片音乐
     */
    public void playSlideByMusic(Context context) {
        this.mContext = context;
        // A remembered track is looked up by content id. Index 4 or more means a path-based track,
        // index 0 means music is switched off (playback stops and mIndex stays as it was), and
        // other indexes are bundled resources. With no remembered or matching track, the entry at
        // position 1 is played, so musicList needs at least two entries.
        MusicBean lastMusic = MusicSharedPref.getPlayingMusic();
        MusicBean currentMusic = null;
        if (lastMusic != null) {
            currentMusic = findMusicById(lastMusic.getContetnId());
            if (currentMusic != null) {
                if (currentMusic.getIndex() >= 4) {
                    playMusicByPath(currentMusic.getMusicPath());
                } else {
                    if (currentMusic.getIndex() == 0) { // 关闭音乐
                        AudioPlayer.getInstance().stopPlay();
                        return;
                    }
                    playMusicByRes(currentMusic.getResId());
                }
            } else {
                currentMusic = musicList.get(1);
                playMusicByRes(currentMusic.getResId());
            }
        } else {
            currentMusic = musicList.get(1);
            playMusicByRes(currentMusic.getResId());
        }
        mIndex = currentMusic.getIndex();
    }

    private void playMusicByRes(int resId) {
        // Marked prepared at once because a bundled resource needs no asynchronous preparation,
        // unlike playMusicByPath.
        isPrepared = true;
        PlayConfig playConfig = PlayConfig.res(mContext, resId).build();
        AudioPlayer.getInstance().play(playConfig, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At the end of a track the next one is picked by the current play mode,
                        // so playback continues without further calls.
                        changePlaySlideMusic(mContext);
                    }
                },
                new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int arg1, int arg2) {
                        presenter.showMusicMessage(mContext.getString(R.string.music_play_error));
                        // On error a message is shown and playback moves on to the next track by
                        // play mode.
                        changePlaySlideMusic(mContext);
                        return false;
                    }
                });
    }

    private void playMusicByPath(String path) {
        // Stays false until the remote stream's onPrepared callback runs, so isPrepared() shows
        // whether a streamed track is ready.
        isPrepared = false;
        // An empty path is reported as a play error and skipped to the next track, except in
        // single-cycle mode, where changing track would pick the same empty path again.
        if (TextUtils.isEmpty(path)) {
            presenter.showMusicMessage(mContext.getString(R.string.music_play_error));
            if (SharedPrefManager.getInt("play_slide_current_music_play_mode", LOOP_PLAY_MODE) != SINGLE_CYCLE_PLAY_MODE) {
                changePlaySlideMusic(mContext);
            }
        } else {
            // With no network, it shows a notice and moves on to the next track, except in
            // single-cycle mode.
            if (!NetworkUtil.checkNetwork(mContext)) {
                MessageHelper.showLongInfo(mContext, mContext.getString(R.string.music_network_erro));
                if (SharedPrefManager.getInt("play_slide_current_music_play_mode", LOOP_PLAY_MODE) != SINGLE_CYCLE_PLAY_MODE) {
                    changePlaySlideMusic(mContext);
                }
            } else {
                //用流量 且没开启自动播放
                if (!SharedPrefManager.getBoolean("play_setting_flag", false) && 1 != NetworkUtils.getNetWorkState(mContext)) {//由设置页课设置3G/4G是否播放音乐
                    presenter.checkNetworkDialog();
                } else {
                    presenter.showMusicMessage(mContext.getString(R.string.music_loading));
                    PlayConfig playConfig = PlayConfig.url(path).build();
                    AudioPlayer.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.e(TAG, "onPrepared");
                            isPrepared = true;
                            AudioPlayer.getInstance().setmPlayer(mp);
                            // Preparation is asynchronous, so if the slideshow was paused
                            // meanwhile the player is kept but not started.
                            if (!isPause()) {
                                mp.start();
                            }
                        }
                    });
                    AudioPlayer.getInstance().play(playConfig, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            changePlaySlideMusic(mContext);
                        }
                    }, new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int arg1, int arg2) {
                            TvLogger.e(TAG, "playMusicByPath : onError");
                            // Errors that arrive while paused are only logged, so a paused
                            // slideshow does not jump to another track.
                            if (!isPause()) {
                                presenter.showMusicMessage(mContext.getString(R.string.music_play_error));
                                changePlaySlideMusic(mContext);
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * 按播放模式切换音乐
     *
     * @param context
     */
    public void changePlaySlideMusic(Context context) {
        // With an empty list there is nothing to switch to. The chosen track is saved through
        // MusicSharedPref so playSlideByMusic can restore it later, and the same index rule picks
        // path or resource playback.
        if (musicList.size() == 0) {
            return;
        }
        mIndex = nextMusicIndex();
        MusicBean newMusic = getMusicAt(mIndex);
        MusicSharedPref.setPlayingMusic(newMusic);
        if (newMusic.getIndex() >= 4) {
            playMusicByPath(newMusic.getMusicPath());
        } else {
            playMusicByRes(newMusic.getResId());
        }
    }

    /**
     * 暂停 继续
     *
     * @param isMusicPlayer
     */
    public void pauseSlideByMusci(boolean isMusicPlayer) {
        Log.e("pauseSlideByMusci",""+isMusicPlayer);
        if (isMusicPlayer) {
            AudioPlayer.getInstance().pausePlay();
        } else if (!isMusicPlayer) {
            AudioPlayer.getInstance().startPlay();
        }
    }

    private void stopMusic() {
        AudioPlayer.getInstance().stopPlay();
    }

    private void muteMusic() {
        AudioPlayer.getInstance().mutePlayMusicVolum();
    }

    private void replayMusic() {
        AudioPlayer.getInstance().replayMusicVolum();
    }

    private int randomKey() {
        int key = (int) (1 + Math.random() * 3);
        TvLogger.d("key=" + key);
        return key;
    }

    private MusicBean getMusicAt(int index) {
        return musicList.get(index);
    }

    public List<MusicBean> getMusicList() {
        return musicList;
    }

    /**
     * Single-cycle mode returns mIndex unchanged. Loop mode advances it and wraps to 1, never 0,
     * which playSlideByMusic treats as music off. Example: six tracks with mIndex 5 gives 6, which
     * wraps to 1. Any other stored mode also returns mIndex unchanged.
     */
    private int nextMusicIndex() {
        playMode = SharedPrefManager.getInt("play_slide_current_music_play_mode", LOOP_PLAY_MODE);
        if (playMode == SINGLE_CYCLE_PLAY_MODE) {
            //单曲循环
            return mIndex;
        } else if (playMode == LOOP_PLAY_MODE) {
            //歌单循环
            mIndex++;
            if (mIndex >= musicList.size()) {
                mIndex = 1;
            }
        }
        return mIndex;
    }

    /**
     * 获取对应索引幻灯片
     *
     * @param index
     * @return
     */
    private ContentInfo getPhotoAt(int index) {
        return this.albumPhotos.get(index);
    }

    /**
     * 向服务端获取文件下载地址的url
     */
    private void requestDownloadUrl(final ContentInfo photo, final boolean playSong) {
        getDownloadFileURL(albumInfo, photo, new RxSubscribeWithCommonHandler(mContext) {
            protected void handleResponse(GetDownloadFileURLRsp obj) {
                if (null != obj) {
                    TvLogger.d("GetDownloadFileURLRsp \n" + obj.toString());
                    String resultCode = obj.getResult().getResultCode();
                    if ("0".equals(resultCode) && playSong) {
                        downloadUrl = obj.getDownloadURL();
                    }
                }
            }

            @Override
            protected void _onNext(Object o) {
                handleResponse((GetDownloadFileURLRsp) o);
            }

            @Override
            protected void _onError(String message) {

            }
        });
    }

    // 判断有图
    private boolean isHasAlbumPhoto() {
        if (albumPhotos != null) {
            for (ContentInfo item : albumPhotos) {
                if (Integer.valueOf(1).equals(item.getContentType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 本地获取Url
     *
     * @param contentInfo
     * @return
     */
    public String getDownloadFileURLByDao(ContentInfo contentInfo) {
        String url = "";
        if (contentInfo == null || contentInfo.getContentID() == null) {
            return url;
        }
        DownloadFileUrlDao downloadFileUrlDao = DbManager.getInstance().getDownloadFileUrlDao();

        QueryBuilder<DownloadFileUrl> queryBuilder = downloadFileUrlDao.queryBuilder()
                .where(DownloadFileUrlDao.Properties.ContentID.eq(contentInfo.getContentID()));
        if (queryBuilder != null) {
            for (DownloadFileUrl fileUrl : queryBuilder.list()) {
                url = fileUrl.getContentUrl();
            }
        }

        return url;
    }


    /**
     * 查询下载地址
     *
     * @param albumInfo
     * @param photo
     */
    public void getDownloadFileURL(AlbumInfo albumInfo, ContentInfo photo, RxSubscribe subscribe) {
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setCommonAccountInfo(albumInfo.getCommonAccountInfo());
        req.setContentID(photo.getContentID());
        req.setPath(Constant.ALBUM_PATH + albumInfo.getPhotoID());
        req.setCatalogType(1);
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        req.setCloudType(1);

        TvLogger.d("GetDownloadFileURLReq \n" + req.toString());
        familyAlbumNetService.getDownloadFileUrl(req).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).compose(RxHelper.<GetDownloadFileURLRsp>handleJSONResult()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscribe);
    }

    /**
     * 播放幻灯片动画效果
     *
     * @param item1
     * @param item2
     * @param blurUrl
     * @param url
     */
    public void playSlideByAnim(AlbumBrowserItemView item1, AlbumBrowserItemView item2, String blurUrl, String url) {
        // Two item views take turns: the first call shows item1, and later calls hide whichever
        // view is current (by getIndex 1 or 2) and fade in the other. The new current view then
        // gets blurUrl as its blurred background and as the thumbnail for the full image.
        if (currentItemView == null) {
            currentItemView = item1;
            AnimManager.setVisibleAnim(currentItemView, currentItemView.getAlbumImgIv());//item1 img show
            AnimManager.setBgVisibleAnim(currentItemView, currentItemView.getAlbumBgIv());//item1 bg show
        } else {
            int currentIndex = currentItemView.getIndex();
            if (1 == currentIndex) {//item1 img
                currentItemView = item2;
                AnimManager.setGoneAnim(item1, item1.getAlbumImgIv());//item1 img gone
                AnimManager.setBgGoneAnim(item1, item1.getAlbumBgIv());//item1 bg gone
                AnimManager.setVisibleAnim(item2, item2.getAlbumImgIv());//item2 img show
                AnimManager.setBgVisibleAnim(item2, item2.getAlbumBgIv());//item2 bg show
            } else if (2 == currentIndex) {//item2 img
                currentItemView = item1;
                AnimManager.setGoneAnim(item2, item2.getAlbumImgIv());
                AnimManager.setBgGoneAnim(item2, item2.getAlbumBgIv());//item2 bg gone
                AnimManager.setVisibleAnim(item1, item1.getAlbumImgIv());//item1 img show
                AnimManager.setBgVisibleAnim(item1, item1.getAlbumBgIv());//item1 bg show
            }
        }
        ImageView albumBgIv = currentItemView.getAlbumBgIv();
        ImageView albumImgIv = currentItemView.getAlbumImgIv();
        setBlurBackground(albumBgIv, blurUrl);
        loadSlideImage(albumImgIv, blurUrl, url);
    }

    //加载模糊背景图
    private void setBlurBackground(ImageView albumBgIv, String blurUrl) {
        ImageLoadController.setImageBlurByUrl(albumBgIv, blurUrl);
    }

    //加载幻灯片图
    private void loadSlideImage(ImageView albumImgIv, String thumUrl, String imgUrl) {
        ImageLoadController.downLoadImageRequest(albumImgIv, thumUrl, imgUrl);
    }

    /**
     * 设置幻灯片时间
     * @param uploadTimeTv
     * @param uploadTime
     */
    public void setUploadTimeTvAnim(TextView uploadTimeTv, String uploadTime, int index) {
        // uploadTime must have at least eight characters: the first four become the year, the next
        // two the month and the next two the day, each followed by its Chinese unit.
        if (uploadTimeTv == null || uploadTime == null) {
            return;
        }
        String s = uploadTime.substring(0, 4) + "年" + uploadTime.substring(4, 6) + "月" + uploadTime.substring(6, 8) + "日";
        // A date equal to the last one shown is cleared, unless index is 0. Because the stored
        // text then becomes empty, the next photo from that day shows the date again, so a run of
        // same-day photos alternates between date and blank.
        if (uploadTimeText != null && uploadTimeText.equals(s)) {
            if(index == 0){
                uploadTimeText = s;
            }else{
                uploadTimeText = "";//对于同一天 循环播放 时间不再播放
            }
        } else {
            uploadTimeText = s;
        }
        AnimManager.start(uploadTimeTv, uploadTimeText);
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }

    /**
     * 相册内照片
     *
     * @param albumPhotos
     */
    public void setAlbumPhotos(List<ContentInfo> albumPhotos) {
        for (ContentInfo item : albumPhotos) {
            if (item.getContentType() == null || item.getContentType().intValue() != 3) {
                this.albumPhotos.add(item);//添加不包括视频的相册内照片
            }
        }
    }

    /**
     * Returns the cached mode, which nextMusicIndex refreshes from preferences at each track
     * change.
     */
    public int getCurrentPlayMode() {
        return this.playMode;
    }

    /**
     * Persists the mode, so the next track change and the next model created both use it.
     */
    public void setCurrentPlayMode(int mode) {
        this.playMode = mode;
        SharedPrefManager.putInt("play_slide_current_music_play_mode", mode);
    }
}
