/*
 * Sets out the view and presenter for a photo slide show with background music. The presenter
 * drives playback (start, pause, stop, start from a position), music loading, volume, preloading
 * and receiver registration. The view receives each slide's url and details, errors, preload
 * states and the music list. checkNetworkDialog, the three preload methods and showMusicMessage
 * appear on both sides under the same names.
 */
package com.chinamobile.mcloudtv.phone.contract;

import android.content.Context;
import android.widget.TextView;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface PlaySlideContract {
    interface view extends BaseView {
        /**
         * Each slide arrives with its url, time and address strings and its position.
         */
        public void playSlideByUrl(String url, String time, String addr, int position);

        public void playSlideError(String errMsg);

        public void playSlideStatesView(int type);

        public void checkNetworkDialog();

        public void onPreloadSuccess();

        public void onPreloadFail();

        public void onPreloading();

        public void showMusicMessage(String message);

        /**
         * queryMusicList returns void, so one callback carries both outcomes: an isSuccess flag
         * and the list.
         */
        public void setQueryMusicList(boolean isSuccess, List<MusicBean> musicBeanList);
    }

    interface presenter extends BasePresenter {
        public boolean isMusicPrepared();

        public boolean isPause();

        public void startPlaySlide();

        public void stopPlaySlide();

        public void pausePlaySlide();

        public void playSlideByMusic(Context context);

        public void checkNetworkDialog();

        public void changePlaySlideMusic(Context context);

        public void onPreloading();

        public void onPreloadSuccess();

        public void onPreloadFail();

        public ArrayList<ContentInfo> getAlbumPhotos();

        public void registerReceiver();

        public void unRegisterReceiver();

        public void queryMusicList();

        /**
         * Overloads the no-argument startPlaySlide with a start index and an isHit flag.
         */
        public void startPlaySlide(int start, boolean isHit);

        /**
         * By signature, isMusicPaly and setMusicPlay form a getter and setter pair, as do isPause
         * and setIsPause.
         */
        public boolean isMusicPaly();

        public void setMusicPlay(boolean playMusic);

        public ArrayList<AlbumDetailItem> getDetailItems();

        public void setIsPause(boolean isPause);

        /**
         * Takes the TextView to animate, the upload time text and a duration as an int.
         */
        public void setUploadTimeTvAnim(TextView view, String uploadTime, int uploadTimeDuration);

        public void showMusicMessage(String message);

        /**
         * Works on two item views, the current one and the next, and receives the music url and
         * name.
         */
        public void playSlideByAnim(AlbumBrowserItemView photoItemView, AlbumBrowserItemView nextPhotoItem, String musicUrl, String musicName);

        public List<MusicBean> getMusicList();

        public void setMusicList(List<MusicBean> musicBeanList);

        public void pauseMusic();

        public void resumePlayMusic();

        /**
         * replayMusicVolum and muteMusicVolum take no arguments, so the volume level to restore is
         * not passed in.
         */
        public void replayMusicVolum();

        public void muteMusicVolum();

    }
}
