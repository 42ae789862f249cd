/*
 * Drives an album photo slideshow with background music. Most view requests are forwarded to a
 * RememberPlaySlideModel built in the constructor. The model's slide images, errors and preload
 * events are relayed back to the PlaySlideView. queryMusicList fills the music list from a cloud
 * query combined with the built-in system tracks, but only while the model's list is still empty.
 * A connectivity broadcast receiver, attached by registerReceiver and detached by
 * unRegisterReceiver, re-drives music-based playback whenever the network changes.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.TextView;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.interfaces.PlaySlideCallBackListener;
import com.chinamobile.mcloudtv.phone.activity.RememberAlbumPlaySlideActivity;
import com.chinamobile.mcloudtv.phone.contract.PlaySlideContract;
import com.chinamobile.mcloudtv.phone.model.RememberPlaySlideModel;
import com.chinamobile.mcloudtv.phone.model.SelectMusicModel;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.view.PlaySlideView;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册照片轮播
 */
public class RememberAlbumPlaySlidePresenter implements PlaySlideContract.presenter {

    private PlaySlideView playSlideView;
    private RememberPlaySlideModel playSlideModel;
    private SelectMusicModel selectMusicModel;
    private Context mContext;
    private int playState = 0;
    private String familyCloudId; //家庭云id

    /**
     * 监听网络中的广播
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Only connectivity-change broadcasts get this far. A network state of 0 or 1 from
                // NetworkUtils both call the model's playSlideByMusic; any other state value is
                // ignored.
                int netWorkState = NetworkUtils.getNetWorkState(mContext);
                if (netWorkState == 0) {
                    playSlideModel.playSlideByMusic(mContext);
                }
                if (netWorkState == 1) {
                    playSlideModel.playSlideByMusic(mContext);

                }
            }
        }
    };

    /**
     * The model receives this presenter together with the album, the starting album position and
     * the completion callback. selectMusicModel is used only for the music query and for the
     * family cloud ID.
     */
    public RememberAlbumPlaySlidePresenter(Context context, PlaySlideView view, AlbumInfo albumInfo, int albumPosition, RememberAlbumPlaySlideActivity.OnPlayComplete onPlayComplete) {
        this.mContext = context;
        this.playSlideView = view;
        playSlideModel = new RememberPlaySlideModel(this, albumInfo, albumPosition, mContext, onPlayComplete);
        selectMusicModel = new SelectMusicModel();

    }

    @Override
    public void startPlaySlide(int playPosition, boolean autoPlay) {
        // Each slide's big and small image URLs, description and content type, or an error status,
        // reach the view through this listener. setMusicPlay then records the autoPlay flag on the
        // model.
        playSlideModel.startPlayerSlide(playPosition, new PlaySlideCallBackListener() {
            @Override
            public void playSlideCallBack(String bigUrl, String smallUrl, String desc, int contentType) {
                playSlideView.playSlideByUrl(bigUrl, smallUrl, desc, contentType);
            }

            @Override
            public void playSlideError(String status) {
                playSlideView.playSlideError(status);
            }
        });

        setMusicPlay(autoPlay);
    }

    @Override
    public void pausePlaySlide() {
        Log.e("AlbumPlaySlidePresenter", "isMusicPaly()" + isMusicPaly());
        // This passes false to the model, while pauseMusic passes true to pauseSlideByMusci. The
        // view is then put into state 1, the counterpart of the state 0 set by the no-argument
        // startPlaySlide when playback resumes.
        playSlideModel.pausePlaySlide(false);
        playSlideView.playSlideStatesView(1);

    }

    @Override
    public void startPlaySlide() {
        // Resumes the model with the stored context and switches the view back to state 0.
        playSlideModel.resumePlaySlide(mContext);
        playSlideView.playSlideStatesView(0);
    }

    /**
     * 恢复音乐
     */
    @Override
    public void resumePlayMusic() {
        playSlideModel.resumePlayMusic();
    }

    @Override
    public List<MusicBean> getMusicList() {
        return playSlideModel.getMusicList();
    }

    @Override
    public boolean isMusicPrepared() {
        return playSlideModel.isPrepared();
    }

    @Override
    public void onPreloadFail() {
        playSlideView.onPreloadFail();
    }

    @Override
    public void onPreloadSuccess() {
        playSlideView.onPreloadSuccess();
    }

    @Override
    public void onPreloading() {
        playSlideView.onPreloading();
    }

    @Override
    public void pauseMusic() {
        playSlideModel.pauseSlideByMusci(true);
    }

    @Override
    public void stopPlaySlide() {
        playSlideModel.stopPlaySlide();
    }

    @Override
    public ArrayList<AlbumDetailItem> getDetailItems() {
        return playSlideModel.getDetailItems();
    }

    @Override
    public ArrayList<ContentInfo> getAlbumPhotos() {
        return playSlideModel.getAlbumPhotos();
    }

    @Override
    public void playSlideByAnim(AlbumBrowserItemView hideView, AlbumBrowserItemView showView, String bigUrl, String smallUrl) {
        playSlideModel.playSlideByAnim(hideView, showView, bigUrl, smallUrl);
    }

    @Override
    public void setUploadTimeTvAnim(TextView textView, String uploadTime, int screenWidth) {
        playSlideModel.setUploadTimeTvAnim(textView, uploadTime, screenWidth);
    }

    @Override
    public boolean isPause() {
        return playSlideModel.isPause();
    }

    @Override
    public void setIsPause(boolean isPause) {
    }

    /**
     * 音乐播放状态
     */
    @Override
    public boolean isMusicPaly() {
        return playSlideModel.isMusicPlayer();
    }

    @Override
    public void setMusicPlay(boolean autoPlay) {
        // Forwards the flag to the model's one-argument isMusicPlayer. isMusicPaly reads the state
        // back through the no-argument form.
        playSlideModel.isMusicPlayer(autoPlay);
    }

    @Override
    public void playSlideByMusic(Context context) {
        playSlideModel.playSlideByMusic(context);
    }

    @Override
    public void changePlaySlideMusic(Context context) {
        playSlideModel.changePlaySlideMusic(context);
    }

    @Override
    public void muteMusicVolum() {
        playSlideModel.muteMusicVolum();
    }

    @Override
    public void replayMusicVolum() {
        playSlideModel.replayMusicVolum();
    }

    @Override
    public void queryMusicList() {
        selectMusicModel.queryContentList(new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                handleMusicListRsp((QueryMusicListRsp) o);
            }

            // The cloud music path prefix is saved on every response. The track list itself is
            // built only when the model has no music yet, so a repeated query never replaces a
            // list that is already set.
            protected void handleMusicListRsp(QueryMusicListRsp response) {
                //音乐播放前缀
                CommonUtil.setCloudMusicPath(response.getPath());
                //音乐列表为空时，把查询到的音乐加到系统自带音乐后面作为列表展示
                if (playSlideModel.getMusicList().size() <= 0) {
                    // This stays null when the result code is not "0". The loop below then adds
                    // nothing, and only the system tracks are used.
                    List<QueryMusicListRsp.CloudContent> cloudContentList = null;
                    List<MusicBean> musicBeanList = new ArrayList();
                    if (response.getResult().getResultCode().equals("0")) { //响应成功
                        if (response.getCloudContentList() != null) {
                            cloudContentList = response.getCloudContentList();
                        }
                        if (cloudContentList == null) {
                            cloudContentList = new ArrayList();
                        }
                    }

                    for (int i = 0; cloudContentList != null && i < cloudContentList.size(); i++) {
                        MusicBean musicBean = new MusicBean();
                        // Cloud tracks are numbered after the built-in ones. For example, the
                        // first cloud item (i = 0) gets index 4 and the third (i = 2) gets 6.
                        int index = i + 4;
                        musicBean.setIndex(index);  //index从4开始
                        musicBean.setContetnId(cloudContentList.get(i).getContentID());
                        musicBean.setMusicName(cloudContentList.get(i).getContentName());
                        musicBean.setMusicPath(cloudContentList.get(i).getPresentURL());
                        musicBeanList.add(musicBean);
                    }
                    List<MusicBean> sysMusicList = selectMusicModel.getSysMusicList();  //获取系统自带音乐
                    // The cloud tracks are appended to the list returned by getSysMusicList. That
                    // combined list becomes both the model's music list and the one shown by the
                    // view, flagged true.
                    sysMusicList.addAll(musicBeanList);
                    playSlideModel.setMusicList(sysMusicList);
                    playSlideView.setQueryMusicList(true, sysMusicList);
                }
            }

            @Override
            protected void _onError(String status) {
                //出错的时候直接展示系统自带音乐
                if (playSlideModel.getMusicList().size() <= 0) {
                    // On a failed query the view gets the system tracks flagged false. As on
                    // success, this happens only while the model's list is empty.
                    playSlideModel.setMusicList(selectMusicModel.getSysMusicList());
                    playSlideView.setQueryMusicList(false, selectMusicModel.getSysMusicList());
                }
            }
        });
    }

    @Override
    public void setMusicList(List<MusicBean> musicBeanList) {
        playSlideModel.setMusicList(musicBeanList);
    }

    @Override
    public void showMusicMessage(String message) {
        Log.e("Thread", Thread.currentThread().getName());
        playSlideView.showMusicMessage(message);
    }

    @Override
    public void unRegisterReceiver() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for instance when this runs twice or before registerReceiver. The catch only
        // prints the stack trace.
        try {
            /**
             * 取消监听网络的广播
             */
            mContext.unregisterReceiver(connectivityReceiver); //取消广播可能出错，捕获异常
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on mContext, so unRegisterReceiver must be called on the same
        // presenter to detach it from that context.
        mContext.registerReceiver(connectivityReceiver, mFilter);
    }

    @Override
    public void checkNetworkDialog() {
        playSlideView.checkNetworkDialog();
    }

    /**
     * @param id 家庭云id
     */
    public void setFamilyCloudID(String id) {
        // The ID is kept here and also handed to selectMusicModel, the model that queryMusicList
        // goes through.
        familyCloudId = id;
        selectMusicModel.setFamilyCloudID(id);
    }

    public void setAlbumPhotos(List<ContentInfo> albumPhotos) {
        // Replaces the photos the model will show in the slideshow.
        playSlideModel.setAlbumPhotos(albumPhotos);
    }
}
