/*
 * Connects the slideshow view to PlaySlideModel. Almost every call is forwarded to the model; the
 * model receives this presenter and reports preload progress and messages back through it, and the
 * presenter passes them on to the view. The presenter also builds the background-music list, with
 * system tracks first and cloud tracks after them. A connectivity receiver, registered and
 * unregistered by the screen, tells the model to resume music playback when the network state
 * changes.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.TextView;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.interfaces.PlaySlideCallBackListener;
import com.chinamobile.mcloudtv.phone.contract.PlaySlideContract;
import com.chinamobile.mcloudtv.phone.model.PlaySlideModel;
import com.chinamobile.mcloudtv.phone.model.SelectMusicModel;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.view.PlaySlideView;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumPlaySlidePresenter implements PlaySlideContract.presenter {

	private PlaySlideView playSlideView;
	private PlaySlideModel playSlideModel;
	private Context mContext;
	private int playSlideIndex=0;


	/**
	 * 用于查询网盘音乐
	 * */
	private SelectMusicModel selectMusicModel;
	
	/**
	 * Stored here and also forwarded to selectMusicModel, which needs it for the cloud music
	 * query.
	 */
	private String  familyCloudId;
	/**
	 * The model is given this presenter so it can call onPreload*, showMusicMessage and
	 * checkNetworkDialog back.
	 */
	public AlbumPlaySlidePresenter(Context context, PlaySlideView playSlideView, AlbumInfo albumInfo, int position) {
		this.mContext = context;
		this.playSlideView = playSlideView;
		playSlideModel =new PlaySlideModel(this,albumInfo,position,mContext);
		selectMusicModel = new SelectMusicModel();
	}
	
	/**
	 * The listener forwards each slide and each error to the view. The music flag is set only
	 * after the slideshow has been started.
	 */
	@Override
	public void startPlaySlide(int total, boolean playMusic) {
		playSlideModel.startPlayerSlide(total, new PlaySlideCallBackListener() {

			@Override
			public void playSlideCallBack(String photoUrl, String photoName, String photoUploadTime, int photoIndex) {
				playSlideView.playSlideByUrl(photoUrl, photoName, photoUploadTime,photoIndex);
			}

			@Override
			public void playSlideError(String message) {
				playSlideView.playSlideError(message);
			}
		});
		setMusicPlay(playMusic);
	}

	/**
	 * The view is given state 1 after pausing; the resume method below gives it 0.
	 */
	@Override
	public void pausePlaySlide() {
		Log.e("AlbumPlaySlidePresenter","isMusicPaly()"+isMusicPaly());
		playSlideModel.pausePlaySlide();
		playSlideView.playSlideStatesView(1);
	}

	@Override
	public void startPlaySlide() {
		playSlideModel.resumePlaySlide(mContext);
		playSlideView.playSlideStatesView(0);
	}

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

	/**
	 * Pauses through the model's music-driven pause path, with true as its argument.
	 */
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
	public void playSlideByAnim(AlbumBrowserItemView albumBrowserItemView1, AlbumBrowserItemView albumBrowserItemView2, String photoNameText, String photoUploadTimeText) {
		playSlideModel.playSlideByAnim(albumBrowserItemView1,albumBrowserItemView2,photoNameText,photoUploadTimeText);
	}

	@Override
	public void setUploadTimeTvAnim(TextView uploadTimeTv, String time, int width) {
		playSlideModel.setUploadTimeTvAnim(uploadTimeTv, time, width);
	}

	@Override
	public boolean isPause() {
		return playSlideModel.isPause();
	}

	@Override
	public void setIsPause(boolean isPause) {
		playSlideModel.setIsPause(isPause);
	}

	@Override
	public boolean isMusicPaly(){
		return playSlideModel.isMusicPlayer();
	}

    @Override
	public void setMusicPlay(boolean playMusic){
		playSlideModel.isMusicPlayer(playMusic);	}

	@Override
	public void playSlideByMusic(Context context){
		playSlideModel.playSlideByMusic(context);
	}

	@Override
	public void changePlaySlideMusic(Context context){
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

	/**
	 * *******************查询音乐音乐列表*********************************
	 * **/

	/**
	 *查询网盘音乐列表
	 * **/

	
	@Override
	public void queryMusicList(){

		// The handlers build a list only while the model's music list is empty, so later calls
		// leave an existing list unchanged.
		RxSubscribeWithCommonHandler<QueryMusicListRsp> onQueryMusicListRsp = new RxSubscribeWithCommonHandler<QueryMusicListRsp>(mContext) {
			@Override
			protected void _onNext(QueryMusicListRsp queryMusicListRsp) { onQueryMusicListRsp(queryMusicListRsp);
			}
			// On a request error, the system tracks alone become the list, and the view is told
			// false.
			@Override
			protected void _onError(String errorMsg) {
				/*<本地音乐*/
				if(playSlideModel.getMusicList().size()<=0){
						playSlideModel.setMusicList(selectMusicModel.getSysMusicList());
						playSlideView.setQueryMusicList(false,selectMusicModel.getSysMusicList());
				}
				/*>本地音乐*/
			}
			// The cloud music path is saved globally on every reply, even when the list is already
			// filled.
			void onQueryMusicListRsp(QueryMusicListRsp queryMusicListRsp){
				CommonUtil.setCloudMusicPath(queryMusicListRsp.getPath());
				/*<本地音乐*/
				if(playSlideModel.getMusicList().size()<=0){
					List<QueryMusicListRsp.CloudContent> cloudContentList=new ArrayList<QueryMusicListRsp.CloudContent>();
					List<MusicBean> musicBeans = new ArrayList<>( );
					// With a non-"0" result, cloudContentList stays empty and no cloud tracks are
					// added.
					if(queryMusicListRsp.getResult().getResultCode().equals("0")){
						if(queryMusicListRsp.getCloudContentList() != null){
							cloudContentList = queryMusicListRsp.getCloudContentList();
						}
						if(cloudContentList==null){
							cloudContentList=new ArrayList<QueryMusicListRsp.CloudContent>();
						}
					}
					// Cloud tracks are indexed from 4 upward, so the first cloud track gets index
					// 4 and the second gets 5.
					for(int i=0;i<cloudContentList.size();i++){
						MusicBean musicBean = new MusicBean();
						musicBean.setIndex(i+4);
						musicBean.setContetnId(cloudContentList.get(i).getContentID());
						musicBean.setMusicName(cloudContentList.get(i).getContentName());
						musicBean.setMusicPath(cloudContentList.get(i).getPresentURL());
						musicBeans.add(musicBean);
					}

					// Cloud tracks go after the system tracks, and the view is told true even if
					// no cloud tracks were added.
					List<MusicBean> musicList = selectMusicModel.getSysMusicList();
					musicList.addAll(musicBeans);
					playSlideModel.setMusicList(musicList);
					playSlideView.setQueryMusicList(true,musicList);
				}
				/*>本地音乐*/
			}
		};
	// The query uses the family cloud ID last passed to setFamilyCloudID.
	selectMusicModel.queryContentList(onQueryMusicListRsp);

	}

	@Override
	public void setMusicList(List<MusicBean> musicList) {
		playSlideModel.setMusicList(musicList);
	}

	@Override
	public void showMusicMessage(String message) {
		Log.e("Thread",Thread.currentThread().getName());
		playSlideView.showMusicMessage(message);
	}

	/**
	 * Any exception is caught and only printed. Android throws one, for example, if the receiver
	 * was never registered.
	 */
	@Override
	public void unRegisterReceiver() {
		try{
			mContext.unregisterReceiver(networkChangeReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Listens only for connectivity-change broadcasts; every call to this should be matched by
	 * unRegisterReceiver.
	 */
	@Override
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(networkChangeReceiver,filter);
	}

	/**
	 * Network states 0 and 1 both restart music through the model; any other state is ignored.
	 */
	private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				int netWorkState = NetworkUtils.getNetWorkState(mContext);
				if(netWorkState == 0){
					playSlideModel.playSlideByMusic(mContext);
				}
				if(netWorkState == 1){
					playSlideModel.playSlideByMusic(mContext);
				}
			}
		}
	};

	@Override
	public void checkNetworkDialog() {
		playSlideView.checkNetworkDialog();
	}

	/**
	 * Keeps the ID and passes it to selectMusicModel so the next queryMusicList uses it.
	 */
	public void setFamilyCloudID(String familyCloudId) {
		this.familyCloudId = familyCloudId;
		selectMusicModel.setFamilyCloudID(familyCloudId);
	}
	/**
	 * Passes the photo list straight to the model, which plays the slideshow from it.
	 */
	public void setAlbumPhotos(List<ContentInfo> albumPhotos) {
		playSlideModel.setAlbumPhotos(albumPhotos);
	}
}
