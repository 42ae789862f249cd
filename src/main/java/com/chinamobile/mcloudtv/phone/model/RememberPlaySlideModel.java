/*
 * Drives a photo slideshow for one album with a background music playlist. Photos come from the
 * album detail cache, skipping content type 3. Each photo is preloaded through Glide before it is
 * shown. A main-looper Handler keyed on arg1 runs start, show, pause, resume, stop and volume
 * steps, so flags such as slideRunning, paused and currentIndex are read and written on the UI
 * thread. Music plays through the shared AudioPlayer singleton, and tracks advance on completion
 * or error. Callers must call startPlayerSlide before the show or pause steps, because they use
 * its callBackListener.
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
import com.chinamobile.mcloudtv.phone.activity.RememberAlbumPlaySlideActivity;
import com.chinamobile.mcloudtv.phone.presenter.RememberAlbumPlaySlidePresenter;
import com.chinamobile.mcloudtv.phone.util.AnimManager;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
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

/**
 * 音乐播放支持播放循环
 */
public class RememberPlaySlideModel extends CoreNetModel {

    private final String TAG = "PlaySlideModel";
    /**
     * Flattened contents of all detail items, excluding content type 3; indexes into this list are
     * the slide positions used throughout.
     */
    private ArrayList<ContentInfo> albumPhotos = new ArrayList<>();//专辑照片
    /**
     * Filled from AlbumDetaiCache only when the cache is non-empty; otherwise stays empty and no
     * photos are built.
     */
    private ArrayList<AlbumDetailItem> detailItems = new ArrayList<AlbumDetailItem>();
    private AlbumInfo albumInfo;
    private ContentInfo contentInfo;
    private String downloadUrl = "";//下载地址
    private FamilyAlbumNetService netService;
    /**
     * Updated by preloadSlide to the photo being preloaded, then sent as arg2 by scheduleNextSlide
     * and resumePlaySlide, so the shown slide is always the last one preloaded.
     */
    private int currentIndex;//正在显示的index
    private static final int SLIDE_INTERVAL_MS = 5000;//图片切换原始时间间隔
    /**
     * slideRunning is cleared only by MSG_STOP; paused is set both by pausePlaySlide directly and
     * by MSG_PAUSE. Either one blocks preloadSlide and playSlideAt.
     */
    private boolean slideRunning = false;
    private boolean paused = false;
    /**
     * Starts at 1 because nextMusicIndex wraps back to 1, never to 0.
     */
    private int musicIndex = 1;
    private boolean musicPlayer = false;
    private RememberAlbumPlaySlidePresenter presenter;
    private List<MusicBean> musicList;
    /**
     * These codes travel in Message.arg1, not Message.what; only scheduleNextSlide also sets what,
     * which is what lets MSG_RESUME remove pending show-slide messages by what.
     */
    private static final int MSG_PRELOAD = 1;
    private static final int MSG_SHOW_SLIDE = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_PAUSE = 4;
    private static final int MSG_RESUME = 5;
    private static final int MSG_REPLAY_VOLUME = 6;
    private static final int MSG_MUTE = 7;

    public void isMusicPlayer(boolean musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    public boolean isMusicPlayer() {
        return musicPlayer;
    }

    public boolean isPause() {
        return paused;
    }

    private RememberAlbumPlaySlideActivity.OnPlayComplete playCompleteListener;
    private Context mContext;

    /**
     * Presenter, context and completion listener are stored before init, because the photo list is
     * built from the cache during construction.
     */
    public RememberPlaySlideModel(RememberAlbumPlaySlidePresenter presenter, AlbumInfo albumInfo, int currentIndex, Context context,
                                  RememberAlbumPlaySlideActivity.OnPlayComplete onPlayComplete) {
        this.presenter = presenter;
        mContext = context;
        playCompleteListener = onPlayComplete;
        init(albumInfo, currentIndex);
    }

    /**
     * Obtains the network service, resets musicList to empty, then loads cached details and
     * flattens them into albumPhotos, in that order, since buildPhotoList reads detailItems.
     */
    private void init(AlbumInfo albumInfo, int currentIndex) {
        netService = this.getService(FamilyAlbumNetService.class);
        musicList = new ArrayList<>();
        this.albumInfo = albumInfo;
        loadCachedDetails(currentIndex);
        buildPhotoList(detailItems);

    }

    /**
     * Replaces detailItems with the cached list only when the cache has entries; an empty or null
     * cache leaves the previous contents.
     */
    private void loadCachedDetails(int currentIndex) {
        ArrayList<AlbumDetailItem> cachedList = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        if (cachedList != null && !cachedList.isEmpty()) {
            detailItems.clear();
            detailItems.addAll(cachedList);
        }
    }

    public void setMusicList(List<MusicBean> musicList) {
        this.musicList = musicList;
    }

    /**
     * 预览列表原始数据
     *
     * @return
     */
    public ArrayList<AlbumDetailItem> getDetailItems() {
        return detailItems;
    }

    /**
     * 构造列表，显示照片
     *
     * @param items
     */
    private void buildPhotoList(ArrayList<AlbumDetailItem> items) {

        // Iterates over a copy, so the source list is not walked directly while photos are
        // appended; repeated calls append again without clearing albumPhotos.
        if (items != null) {
            ArrayList<AlbumDetailItem> atItems = new ArrayList<AlbumDetailItem>();
            atItems.addAll(items);

            for (AlbumDetailItem item : atItems) {
                for (ContentInfo contentInfo : item.contents) {
                    // Type 3 entries are never slides; other non-type-1 entries are kept here but
                    // skipped later by findNextPhotoIndex.
                    if (contentInfo.getContentType() == 3) {
                        continue;
                    }
                    albumPhotos.add(contentInfo);//有效数据的照片
                }
            }
            atItems.clear();
        }

    }


    /**
     * 获取列表照片数据
     *
     * @return
     */
    public ArrayList<ContentInfo> getAlbumPhotos() {
        return albumPhotos;
    }

    private PlaySlideCallBackListener callBackListener;

    /**
     * Requires at least one type 1 photo; otherwise it reports an error and posts nothing. On
     * success the first preload goes through the handler rather than being called directly.
     */
    public void startPlayerSlide(int index, PlaySlideCallBackListener callBackListener) {
        firstSlide = true;
        this.callBackListener = callBackListener;
        if (isHasAlbumPhoto()) {
            //有图片
            slideRunning = true;
            Message message = handler.obtainMessage();
            message.arg1 = MSG_PRELOAD;
            message.arg2 = index;
            handler.sendMessage(message);
        } else {
            this.callBackListener.playSlideError("暂无可以播放的幻灯片图片");
        }
    }

    /**
     * Shows the next type 1 photo at or after the given index through the callback (the same URL
     * is passed twice), then starts preloading the slot after it, which keeps the
     * show-then-preload cycle running.
     */
    private void playSlideAt(int currentIndex) {
        if (slideRunning && !paused) {
            currentIndex = findNextPhotoIndex(currentIndex);
            ContentInfo cContentInfo = getPhotoAt(currentIndex);
            String imgUrl = cContentInfo.getBigthumbnailURL();
            callBackListener.playSlideCallBack(cContentInfo.getUploadTime(), imgUrl, imgUrl, currentIndex);
            preloadSlide(currentIndex + 1);
        }
    }

    /**
     * Sets paused at once so preloading stops immediately. With delay the MSG_PAUSE, which pauses
     * music and clears the queue, arrives 5000 ms later, so music keeps playing for that interval.
     */
    public void pausePlaySlide(boolean delay) {
        Log.e(TAG, "pausePlaySlide");
        paused = true;
        Message message = handler.obtainMessage();
        message.arg1 = MSG_PAUSE;
        if (delay) {
            handler.sendMessageDelayed(message, SLIDE_INTERVAL_MS);
        } else {
            handler.sendMessage(message);
        }
    }

    /**
     * Takes the new context for later Glide and music calls, then replays currentIndex, so the
     * slide preloaded last is shown again before the cycle continues.
     */
    public void resumePlaySlide(Context context) {
        mContext = context;
        paused = false;
        Log.e(TAG, "resumePlaySlide");
        Message message = handler.obtainMessage();
        message.arg1 = MSG_RESUME;
        message.arg2 = currentIndex;
        handler.sendMessage(message);
    }

    /**
     * Restarts only the music; slide state is untouched.
     */
    public void resumePlayMusic() {
        pauseSlideByMusci(false);
    }

    /**
     * Posted rather than run inline, so MSG_STOP is handled after messages already queued and then
     * removes everything left.
     */
    public void stopPlaySlide() {
        Message message = handler.obtainMessage();
        message.arg1 = MSG_STOP;
        handler.sendMessage(message);
    }

    /**
     * 静音播放
     */
    public void muteMusicVolum() {
        // Posted to the main looper, like every other AudioPlayer call triggered by the handler.
        Message message = handler.obtainMessage();
        message.arg1 = MSG_MUTE;
        handler.sendMessage(message);
    }


    /**
     * 恢复音乐音量
     */
    public void replayMusicVolum() {
        Message message = handler.obtainMessage();
        message.arg1 = MSG_REPLAY_VOLUME;
        handler.sendMessage(message);
    }

    /**
     * Passed to Glide as the HTTP timeout in milliseconds and also used in the first-slide delay
     * formula.
     */
    private int loadTimeout = 7500;
    private int delay = 500;//播放延时
    /**
     * Set by startPlayerSlide and cleared after the first successful preload, so only the first
     * slide gets the zero delay computed in scheduleNextSlide.
     */
    private boolean firstSlide;

    /**
     * 预载，图片下载本地
     *
     * @param cycleCount 要预载的图片位置
     */
    private void preloadSlide(final int cycleCount) {
        final long startTime = System.currentTimeMillis();
        // A stop or pause between scheduling and running a preload turns it into a no-op.
        if (!slideRunning || paused) {
            return;
        }

        // Running past the last position ends the show: pause (music stops 5000 ms later), reset
        // the index to 0 and notify the activity. For example, with 4 photos, preloadSlide(4) ends
        // here.
        if (cycleCount >= getPhotoCount()) {
            pausePlaySlide(true);
            currentIndex = 0;
            playCompleteListener.onPlayComplete();
            return;
        }

            /*    预加载超时计时器*/
        TimerTask task = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.onPreloading();
                    }
                });
            }
        };
        // The task above tells the presenter that loading is slow if neither Glide callback
        // cancels the timer within 5000 ms.
        Timer timer = new Timer();
        timer.schedule(task, 5000);

        // May wrap to an earlier position. With types [1,2,1,2], a call with 3 checks 3, wraps to
        // 0 and preloads photo 0 again.
        currentIndex = findNextPhotoIndex(cycleCount + 0);
        ContentInfo contentInfo = getPhotoAt(currentIndex);
        String imgUrl = contentInfo.getBigthumbnailURL();

        // preload() fetches the image without a view; the listener alone decides what happens
        // next.
        Glide.with(mContext)
                .load(imgUrl)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                        return handleResourceReady((Drawable) o, o2, target, dataSource, b);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // A failed image is skipped by preloading the next position, so the chain
                        // continues until one succeeds or the end case is reached.
                        presenter.onPreloadFail();
                        preloadSlide(cycleCount + 1);
                        TvLogger.e("onLoadFailed", "onLoadFailed  " + (System.currentTimeMillis() - startTime));
                        timer.cancel();
                        return true;
                    }

                    public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        TvLogger.e("onResourceReady", "onResourceReady" + (System.currentTimeMillis() - startTime));
                        timer.cancel();
                        // For the first slide the elapsed time is replaced by 7500 + 500, so the
                        // delay is 5000 + 500 - 8000 = -2500, clamped to 0 and shown at once.
                        if (firstSlide) {
                            scheduleNextSlide(loadTimeout + delay);
                            firstSlide = false;
                        } else {
                            // Load time is subtracted from the interval. For example, a 1200 ms
                            // load gives 5500 - 1200 = 4300 ms before the slide appears.
                            scheduleNextSlide((int) (System.currentTimeMillis() - startTime));
                        }
                        presenter.onPreloadSuccess();
                        // Returning false lets Glide complete the preload normally, while
                        // onLoadFailed returns true so the target does not also get the failure.
                        return false;
                    }
                }).
                        apply(RequestOptions.option(HttpGlideUrlLoader.TIMEOUT, loadTimeout)).preload();
    }

    /**
     * 安排下一张幻灯片图片，
     * 距离下一次执行的时间单位：毫秒
     *
     * @param elapsedTime
     */
    private void scheduleNextSlide(int elapsedTime) {


        // The interval is 5000 + 500 ms minus the time already spent loading, never below 0. A
        // load of 6000 ms gives -500, so the slide shows immediately.
        int delayTime = SLIDE_INTERVAL_MS + delay - elapsedTime;
        if (delayTime <= 0) {
            delayTime = 0;
        }
        TvLogger.d("Play next delayTime  =" + delayTime);
        Message message = handler.obtainMessage();
        // what is set as well as arg1 so handler.removeMessages(MSG_SHOW_SLIDE) in the resume path
        // can find this message.
        message.what = MSG_SHOW_SLIDE;
        message.arg1 = MSG_SHOW_SLIDE;
        message.arg2 = currentIndex;
        handler.sendMessageDelayed(message, delayTime);
    }

    /**
     * 找到下一个图片index
     *
     * @param cycleCount
     * @return
     */
    private int findNextPhotoIndex(int cycleCount) {
        // Returns the first type 1 photo at or after the index, wrapping to 0 at the end. It
        // requires at least one type 1 entry, which startPlayerSlide checks before any call.
        if (getPhotoAt(cycleCount).getContentType() == 1) {
            return cycleCount;
        }
        cycleCount++;
        if (cycleCount >= getPhotoCount()) {
            cycleCount = 0;
        }
        return findNextPhotoIndex(cycleCount);
    }

    /**
     * Bound to the main looper, so every slideshow step and the Glide preloads it starts run on
     * the UI thread no matter who posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case MSG_PRELOAD:
                    preloadSlide(msg.arg2);
                    break;
                case MSG_SHOW_SLIDE:
                    onSlideTimer(msg.arg2);
                    break;
                case MSG_STOP:
                    slideRunning = false;
                    stopMusic();
                    // Clearing all callbacks and messages also drops any pending show-slide or
                    // delayed pause, so nothing resumes after stop.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case MSG_PAUSE:
                    paused = true;
                    pauseSlideByMusci(paused);
                    // Clears the queue after pausing music, so a show-slide scheduled before the
                    // pause will not fire; resume must re-post work itself.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case MSG_RESUME:
                    paused = false;
                    // Removes any show-slide still queued, so the resumed slide is not followed
                    // almost immediately by a stale one.
                    handler.removeMessages(MSG_SHOW_SLIDE);
                    playSlideAt(msg.arg2);
                    break;
                case MSG_REPLAY_VOLUME:
                    replayMusic();
                    break;
                case MSG_MUTE:
                    muteMusic();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 轮询图片预载时
     */
    private void onSlideTimer(int cycleCount) {
        playSlideAt(cycleCount);
    }

    /**
     * 有效图片数量
     *
     * @return
     */
    private int getPhotoCount() {
        return albumPhotos.size();
    }

    /**
     * Linear search by content ID; returns null when nothing matches, which makes callers fall
     * back to the track at position 1.
     */
    private MusicBean findMusicById(String id) {
        for (MusicBean musicBean : musicList) {
            if (musicBean.getContetnId().equals(id)) return musicBean;
        }
        return null;
    }

    /**
     * Resumes the saved track if it is still in the list. Index 4 or higher is a URL track, 0
     * means stop, and other values are bundled resources. A missing or unknown saved track falls
     * back to the entry at position 1.
     */
    public void playSlideByMusic(Context context) {
        mContext = context;
        MusicBean musicBean = MusicSharedPref.getPlayingMusic();
        if (musicBean != null) {
            LogUtilsFile.i("xp", "playSlideByMusic musicBean:" + musicBean.toString());
            MusicBean foundMusic = findMusicById(musicBean.getContetnId());
            if (foundMusic != null) {
                if (foundMusic.getIndex() >= 4) {
                    LogUtilsFile.i("xp", "playSlideByMusic musicPath:" + foundMusic.getMusicPath());
                    playMusicUrl(foundMusic.getMusicPath());
                } else {
                    // Stops audio and returns before musicIndex is updated, so a later track
                    // change advances from the previous position.
                    if (foundMusic.getIndex() == 0) {
                        AudioPlayer.getInstance().stopPlay();
                        return;
                    } else {
                        playMusicRes(foundMusic.getResId());
                    }
                }
            } else {
                musicBean = musicList.get(1);
                playMusicRes(musicBean.getResId());
            }
        } else {
            musicBean = musicList.get(1);
            playMusicRes(musicBean.getResId());
        }
        // The bean's own index becomes the position nextMusicIndex advances from.
        musicIndex = musicBean.getIndex();
    }

    private boolean prepared = false;

    /**
     * prepared is set before playback starts. Completion and error both advance to the next track,
     * and error also shows a message.
     */
    private void playMusicRes(int path) {
        prepared = true;
        PlayConfig config = PlayConfig.res(mContext, path).build();
        AudioPlayer.getInstance().play(config, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                changePlaySlideMusic(mContext);
            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                presenter.showMusicMessage(mContext.getString(R.string.music_play_error));
                changePlaySlideMusic(mContext);
                return false;
            }
        });
    }

    /**
     * Marks the track unprepared until MediaPlayer reports ready. An empty path or no network
     * skips to the next track.
     */
    private void playMusicUrl(String path) {
        prepared = false;
        if (TextUtils.isEmpty(path)) {
            LogUtilsFile.i("xp", " playMusicByPath path = null");
            presenter.showMusicMessage(mContext.getString(R.string.music_play_error));
            changePlaySlideMusic(mContext);
            return;
        }

        if (!NetworkUtil.checkNetwork(mContext)) {
            MessageHelper.showLongInfo(mContext, mContext.getString(R.string.music_network_erro));
            changePlaySlideMusic(mContext);
            return;
        }

        // Without the stored play_setting_flag and on a network state other than 1, it asks the
        // presenter for a dialog and returns without playing or advancing.
        if (!SharedPrefManager.getBoolean("play_setting_flag", false) && 1 != NetworkUtils.getNetWorkState(mContext)) {
            presenter.checkNetworkDialog();
            return;
        }
        // new Handler() binds to the calling thread's looper; playback starts 1000 ms later after
        // showing a loading message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.showMusicMessage(mContext.getString(R.string.music_loading));
                final PlayConfig config = PlayConfig.url(path).build();
                AudioPlayer.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.e(TAG, "onPrepared");
                        // Hands the prepared player to AudioPlayer and starts it only if the
                        // slideshow is not paused, so a pause during buffering keeps the music
                        // silent.
                        prepared = true;
                        AudioPlayer.getInstance().setmPlayer(mp);
                        if (!isPause())
                            mp.start();
                    }
                });
                AudioPlayer.getInstance().play(config, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        changePlaySlideMusic(mContext);
                    }
                }, new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LogUtilsFile.i("xp", "playMusicByPath : onError");
                        // While paused, an error does not advance the playlist; otherwise the next
                        // track starts after 500 ms.
                        if (!isPause()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.showMusicMessage(mContext.getString(R.string.music_play_error));
                                    changePlaySlideMusic(mContext);
                                }
                            }, 500);
                        }
                        // Returning true marks the error handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
            }
        }, 1000);
    }

    /**
     * 切换到下一首音乐，获取音乐信息并调用播放方法
     *
     * @param context
     */
    public void changePlaySlideMusic(Context context) {
        // Advances, persists the choice both to shared prefs and to the activity's static state,
        // then plays by URL or resource using the same index-4 threshold as playSlideByMusic.
        if (musicList.size() == 0) return;
        musicIndex = nextMusicIndex();
        MusicBean musicBean = musicList.get(musicIndex);
        LogUtilsFile.i("xp", "changePlaySlideMusic musicbean:" + musicBean.toString());
        MusicSharedPref.setPlayingMusic(musicBean);
        RememberAlbumPlaySlideActivity.setPlayingMusic(musicBean);
        if (musicBean.getIndex() >= 4) {
            playMusicUrl(musicBean.getMusicPath());
        } else {
            playMusicRes(musicBean.getResId());
        }

    }

    /**
     * 暂停与播放 就是 恢复
     *
     * @param paused
     */
    public void pauseSlideByMusci(boolean paused) {
        // True pauses and false restarts the shared player; nothing else in this model is changed.
        Log.e("pauseSlideByMusci", paused + "");
        if (paused)
            AudioPlayer.getInstance().pausePlay();
        else if (!paused)
            AudioPlayer.getInstance().startPlay();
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

    //产生1到3的随机数
    private int randomKey() {

        // Math.random() is in [0, 1), so d is in [0, 3), its integer part is 0 to 2, and the
        // result is 1 to 3.
        double d = Math.random() * 3;
        int i = 1 + (int) d;
        TvLogger.d("key=" + i);
        return i;
    }

    /**
     * 获取指定位置的音乐
     *
     * @param index
     * @return
     */
    private MusicBean getMusicAt(int index) {
        // No bounds check; an index outside musicList throws.
        return musicList.get(index);
    }

    /**
     * 获取音乐列表
     *
     * @return
     */
    public List<MusicBean> getMusicList() {
        return musicList;
    }

    /**
     * 获取下个音乐
     *
     * @return
     */
    private int nextMusicIndex() {

        // Wraps to 1 rather than 0. For example, with 6 tracks, position 5 becomes 6, which is at
        // least the size, so it becomes 1.
        musicIndex++;
        if (musicIndex >= musicList.size()) {
            musicIndex = 1;
        }
        return musicIndex;
    }

    /**
     * 获取相框图片
     *
     * @param index
     * @return
     */
    private ContentInfo getPhotoAt(int index) {

        // Unchecked index into albumPhotos; callers pass positions already bounded by
        // getPhotoCount or findNextPhotoIndex.
        return albumPhotos.get(index);
    }

    /**
     * 获取网络图片
     */
    private void fetchDownloadUrl(ContentInfo contentInfo, final boolean wait) {
        // Fetches a download URL for one photo asynchronously; the result lands in downloadUrl
        // only when wait is true.
        getDownloadFileURL(albumInfo, contentInfo, new RxSubscribeWithCommonHandler(mContext) {

            @Override
            protected void _onNext(Object o) {
                GetDownloadFileURLRsp rsp = (GetDownloadFileURLRsp) o;
                handleDownloadUrlRsp(rsp);
            }

            @Override
            protected void _onError(String s) {

            }

            protected void handleDownloadUrlRsp(GetDownloadFileURLRsp getDownloadFileURLRsp) {
                if (getDownloadFileURLRsp != null) {
                    TvLogger.d("GetDownloadFileURLRsp \n" + getDownloadFileURLRsp.toString());
                    // Only result code "0" is accepted, and _onError does nothing, so on failure
                    // downloadUrl keeps its previous value.
                    if ("0".equals(getDownloadFileURLRsp.getResult().getResultCode())) {
                        if (wait) {
                            downloadUrl = getDownloadFileURLRsp.getDownloadURL();
                        }
                    }
                }
            }
        });
    }

    /**
     * 检查是否有照片
     *
     * @return
     */
    private boolean isHasAlbumPhoto() {

        // True when any entry has content type 1, the only type findNextPhotoIndex will stop on.
        if (albumPhotos != null) {
            for (ContentInfo contentInfo : albumPhotos) {
                if (contentInfo.getContentType() == 1) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 通过数据库存储的该contentId的下载地址
     *
     * @return
     */
    public String getDownloadFileURLByDao(ContentInfo contentInfo) {
        // Returns an empty string for a null content, a null ID or no matching rows.
        String fileUrl = "";
        if (contentInfo != null && contentInfo.getContentID() != null) {
            QueryBuilder<DownloadFileUrl> builder = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder()
                    .where(DownloadFileUrlDao.Properties.ContentID.eq(contentInfo.getContentID()));
            if (builder != null) {
                List<DownloadFileUrl> urlList = builder.list();
                // Each row overwrites fileUrl, so with several rows for one content ID the last
                // one listed wins.
                for (DownloadFileUrl url : urlList) {
                    fileUrl = url.getContentUrl();
                }
            }
        }
        return fileUrl;
    }

    /**
     * 获取下载文件地址
     */
    public void getDownloadFileURL(AlbumInfo albumInfo, ContentInfo contentInfo, RxSubscribe subscribe) {
        // The path is the album path constant plus the album's photo ID; catalog and cloud types
        // are both 1, and the cloud ID comes from the family cloud.
        GetDownloadFileURLReq request = new GetDownloadFileURLReq();
        request.setCommonAccountInfo(albumInfo.getCommonAccountInfo());
        request.setContentID(contentInfo.getContentID());
        request.setPath(Constant.ALBUM_PATH + albumInfo.getPhotoID());
        request.setCatalogType(1);
        request.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        request.setCloudType(1);
        TvLogger.d("GetDownloadFileURLReq \n" + request.toString());
        // In RxJava the subscribeOn closest to the source decides the thread, so the request runs
        // on the io scheduler and the result is delivered on the main thread.
        netService.getDownloadFileUrl(request)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .compose(RxHelper.<GetDownloadFileURLRsp>handleJSONResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);

    }


    /**
     * Holds whichever of the two item views is currently visible; null until the first
     * playSlideByAnim call.
     */
    private AlbumBrowserItemView browserItemView;

    /**
     * Cross-fades between two item views. The first call just shows view, and later calls swap
     * based on the current view's index. The new image and blurred background then load into the
     * view now visible.
     */
    public void playSlideByAnim(AlbumBrowserItemView view, AlbumBrowserItemView itemtwoView, String imageUrl, String originalId) {
        if (browserItemView == null) {
            browserItemView = view;
            AnimManager.setVisibleAnim(view, view.getAlbumImgIv());
            AnimManager.setBgVisibleAnim(view, view.getAlbumBgIv());
        } else {
            int tag = browserItemView.getIndex();
            // An index other than 1 or 2 keeps the same view without animating, and the image
            // simply loads into it.
            if (1 == tag) {
                browserItemView = itemtwoView;
                AnimManager.setGoneAnim(view, view.getAlbumImgIv());
                AnimManager.setBgGoneAnim(view, view.getAlbumBgIv());

                AnimManager.setVisibleAnim(itemtwoView, itemtwoView.getAlbumImgIv());
                AnimManager.setBgVisibleAnim(itemtwoView, itemtwoView.getAlbumBgIv());
            } else if (2 == tag) {
                browserItemView = view;
                AnimManager.setGoneAnim(itemtwoView, itemtwoView.getAlbumImgIv());
                AnimManager.setBgGoneAnim(itemtwoView, itemtwoView.getAlbumBgIv());


                AnimManager.setVisibleAnim(view, view.getAlbumImgIv());
                AnimManager.setBgVisibleAnim(view, view.getAlbumBgIv());
            }
        }
        ImageView backgroundImageView = browserItemView.getAlbumBgIv();
        ImageView imageView = browserItemView.getAlbumImgIv();
        blurBackground(backgroundImageView, imageUrl);
        loadAlbumImage(imageView, imageUrl, originalId);
    }

    /**
     * 设置背景图
     *
     * @param imageView
     * @param imageUrl
     */
    private void blurBackground(ImageView imageView, String imageUrl) {
        ImageLoadController.setImageBlurByUrl(imageView, imageUrl);
    }

    /**
     * 加载专辑图片
     *
     * @param imageView
     * @param imageUrl
     * @param originalId
     */
    private void loadAlbumImage(ImageView imageView, String imageUrl, String originalId) {
        ImageLoadController.downLoadImageRequest(imageView, imageUrl, originalId);
    }

    public void setUploadTimeTvAnim(TextView uploadTimeTv, String uploadTime, int textHigh) {
        if (uploadTimeTv == null || uploadTime == null) return;
        // Requires at least 8 characters: characters 0-3 become the year, 4-5 the month and 6-7
        // the day, each followed by its Chinese unit.
        uploadTime = uploadTime.substring(0, 4) + "年" + uploadTime.substring(4, 6) + "月" + uploadTime.substring(6, 8) + "日";
        // When the formatted date matches the last one shown and textHigh is non-zero, an empty
        // string is animated instead of repeating the same date.
        if (uploadTimeText != null && uploadTimeText.equals(uploadTime) && textHigh != 0) {
            uploadTimeText = "";
        } else {
            uploadTimeText = uploadTime;
        }
        AnimManager.start(uploadTimeTv, uploadTimeText);
    }

    /**
     * Last text passed to AnimManager; compared on the next call to detect a repeated date.
     */
    private String uploadTimeText = "";


    /**
     * True at once for resource tracks; for URL tracks it becomes true only in onPrepared.
     */
    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * Appends without clearing, so photos already built from the cache are kept and these are
     * added after them.
     */
    public void setAlbumPhotos(List<ContentInfo> contentInfoList) {
        for (ContentInfo contentInfo : contentInfoList) {
            // Integer.valueOf(3).equals gives false for a null content type, so null entries are
            // kept rather than throwing.
            if (Integer.valueOf(3).equals(contentInfo.getContentType())) {
                continue;
            }
            albumPhotos.add(contentInfo);
        }
    }
}
