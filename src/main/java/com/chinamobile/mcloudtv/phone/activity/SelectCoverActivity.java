/*
 * Lets the user pick one item from a cached album as a cover and returns it to the caller. Content
 * comes from AlbumDetaiCache: every entry whose content type is not 3 is copied into contentList
 * with a parallel false flag in checkedList, and the list is shown in a three-column grid. A
 * checkbox tap marks one item, and a preview screen can also return a position. Either path ends
 * in confirmSelection, which sends the chosen ContentInfo back with RESULT_OK. Further pages come
 * through SelectPicturePresenter callbacks, which also write the content list back into the shared
 * cache that onDestroy clears.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.SelectCoverAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.presenter.SelectPicturePresenter;
import com.chinamobile.mcloudtv.phone.view.SelectPictureView;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectCoverActivity extends BasePhoneActivity implements
		OnLoadMoreListener,SelectCoverAdapter.OnItemCheckboxListener,SelectCoverAdapter.OnItemClickListener,SelectPictureView {

	/**
	 * Result extra key under which confirmSelection returns the chosen ContentInfo.
	 */
	public static final String SELETE_CONTENT = "selete_content";
	/**
	 * Request code for the CheckCoverActivity preview; onActivityResult only acts on results
	 * carrying this code.
	 */
	public static final int CHECK_COVER_REQUEST_CODE = 100;

	private IRecyclerView recyclerView;
	private SelectCoverAdapter adapter;
	private UniversalLoadMoreFooterView loadMoreFooter;
	private TopTitleBar titleBar;
	private SelectPicturePresenter presenter;
	private ArrayList<ContentInfo> contentList;
	private AlbumInfo albumInfo;
	private List<AlbumDetailItem> albumDetailItems = null;
	private View emptyView;
	/**
	 * One flag per entry in contentList, in the same order, so the adapter can draw checkbox state
	 * by position.
	 */
	private ArrayList<Boolean> checkedList;
	/**
	 * Index into contentList of the chosen item; -1 means nothing is selected, and
	 * confirmSelection then shows a message instead of returning.
	 */
	private int selectedPosition = -1;
	private boolean  loading = false;
	private boolean  hasMore = true;
	/**
	 * pageIndex and pageEnd together mark the window passed to the presenter, starting at 1 to 50
	 * and moving by pageSize each time advancePage fires.
	 */
	private int	pageIndex = 1;
	private int	pageSize = 50;
	/**
	 * Counts every cached content entry, including those of type 3 that are left out of
	 * contentList.
	 */
	private int contentSize = 0;
	private int pageEnd = pageSize;

	@Override
	public int getContentLayout() {
		return R.layout.phone_activity_selete_cover;
	}

	@Override
	public void beforeInitView() {
		albumInfo = (AlbumInfo) getIntent().getSerializableExtra("album_info");
		albumDetailItems = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
		presenter = new SelectPicturePresenter(this, this);
		contentList = new ArrayList<ContentInfo>();
		checkedList = new ArrayList<>();
		if(albumDetailItems != null){
			for (AlbumDetailItem albumDetailItem : albumDetailItems) {
				for (ContentInfo info : albumDetailItem.contents) {
					contentSize ++;
					if(info.getContentType() != 3){
						contentList.add(info);
						checkedList.add(false);
					}
				}
			}
			// Moves the window forward once if the cache already fills the first page; with 120
			// entries pageEnd 50 <= 120, so the next request covers 51 to 100.
			advancePage(contentSize);
			AlbumDetaiCache.getInstance().setContentInfoArrayList(contentList);
		}

	}

	@Override
	public void initView() {
		recyclerView = (IRecyclerView) findViewById(R.id.act_selete_cover_recycleview);
		titleBar = (TopTitleBar)findViewById(R.id.act_modify_photo_album_title_bar);
		loadMoreFooter = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
		loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
		GridLayoutManager grid = new GridLayoutManager(this, 3);
		adapter = new SelectCoverAdapter(this, contentList, checkedList);
		recyclerView.setLayoutManager(grid);
		recyclerView.setIAdapter(adapter);
		emptyView = (LinearLayout)findViewById(R.id.empty_view);
	}

	@Override
	public void afterInitView() {
		loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
		loading = false;
		// With fewer entries than one page (e.g. 30 < 50) there is nothing further to load, so
		// load-more is switched off and the footer is hidden after half a second.
		if(contentSize < pageSize){
			hasMore = false;
			loadMoreFooter.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
					loadMoreFooter.setVisibility(View.GONE);
				}
			}, 500);
		}
		updateEmptyView();
	}

	@Override
	public void bindListener() {

		adapter.setOnItemClickLisener(this);
		adapter.setOnItemCheckboxClickLisener(this);
		recyclerView.setOnLoadMoreListener(this);
		titleBar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleBar.setRightClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmSelection();
			}
		});
	}

	@Override
	public void loadSuccess(final List<ContentInfo> rspContentList, int pageTotalNum, int pageIndex, String dirPath) {

		adapter.updateData(rspContentList);
		// Replaces the cached content list with the response so the cache matches what the grid
		// now shows.
		AlbumDetaiCache.getInstance().setContentInfoArrayList(rspContentList);
		loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
		if(hasMorePages(pageTotalNum, pageIndex)){
			hasMore = true;
			// More pages remain, so the window moves forward for the next onLoadMore call.
			advancePage(pageTotalNum);
		}else{
			hasMore = false;
			loadMoreFooter.setVisibility(View.GONE);
			// The footer is reset to GONE after a delay only when the cache still holds album
			// items.
			if(AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() != null &&
				!AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().isEmpty()){
				loadMoreFooter.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
					}
				}, 500);
			}
		}
		updateEmptyView();
		// Cleared last, after the grid, footer and empty view have been updated.
		loading = false;
	}

	private void advancePage(int pageTotalNum) {
		// Advances only while the current end is within the total; with total 80 and pageEnd 100
		// the window stays put.
		if(pageEnd <= pageTotalNum){
			pageIndex += pageSize;
			pageEnd += pageSize;
		}
	}

	private boolean hasMorePages(int pageTotalNum, int pageIndex) {

		// The answer depends only on pageEnd and the total: pageEnd 100 with total 120 gives true,
		// and pageEnd 100 with total 100 gives false.
		return pageEnd < pageTotalNum;
	}

	@Override
	public void onLoadMore() {
		// Loading is skipped when no pages remain, when the footer is already busy or at its end,
		// or when the grid is empty.
		if(hasMore && loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0){
			loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
			loadContentInfo(pageIndex, pageEnd, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHECK_COVER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			// The preview screen reports the chosen position in this extra, and the selection is
			// confirmed right away, which closes this screen when the position is valid.
			selectedPosition = data.getIntExtra("content_info", -1);
			confirmSelection();
		}
	}



	/**
	 * 列出相册详情列表内容
	 */
	private void loadContentInfo(int pageIndex, int pageEnd, boolean isFirstPage) {
		// The presenter is rebuilt if absent so a load-more request always has a handler.
		if(presenter == null){
			presenter = new SelectPicturePresenter(this, this);
		}
		presenter.loadContentInfo(albumInfo, pageIndex, pageEnd, false);
	}

	private void confirmSelection() {
		if(selectedPosition != -1){
			// selectedPosition is used directly as an index into contentList, so it has to stay
			// within that list's bounds.
			ContentInfo acceptContentInfo = contentList.get(selectedPosition);
			if(acceptContentInfo != null ){
				Intent it = new Intent();
				it.putExtra(SELETE_CONTENT, acceptContentInfo);
				setResult(RESULT_OK, it);
				finish();
			}else{
				MessageHelper.showInfo(BootApplication.getInstance(), "当前未选择图片", Toast.LENGTH_LONG);
			}
		}else{
			MessageHelper.showInfo(BootApplication.getInstance(), "当前未选择图片", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onItemClick(View view) {
		int position = recyclerView.getChildPosition(view);
		Intent intent = new Intent(this, CheckCoverActivity.class);
		// The recycler's child position is reduced by two before it is handed to the preview
		// screen as its photo position.
		intent.putExtra("photo_position", position-2);
		intent.putExtra("select_cover", true);
		this.startActivityForResult(intent, CHECK_COVER_REQUEST_CODE);
	}

	@Override
	public void onItemLongClick(View view) {

	}

	@Override
	public void onItemCheckboxClick(int position) {
		//改变勾选状态
		for(int i=0;i<adapter.mBooleanList.size();i++){
			adapter.mBooleanList.set(i, false);
		}
		adapter.mBooleanList.set(position, true);
		adapter.notifyDataSetChanged();
		// Remembered so the right title-bar button can return this item.
		selectedPosition = position;
	}



	@Override
	public void showLoadView() {

	}

	@Override
	public void hideLoadingView() {

	}

	@Override
	public void showNotNetView() {
		// Only a missing network is reported to the user here; other failures arrive through
		// loadFail.
		MessageHelper.showInfo(BootApplication.getInstance(), R.string.create_photo_album_network_please_check_setting);
	}

	@Override
	public void ShowPhotoDeleteing() {

	}

	@Override
	public void photoDeleteSuccess(DeleteContentInfoRsp deleteContentInfoRsp, List<String> contentInfoList) {

	}

	@Override
	public void downloading() {

	}

	@Override
	public void getDonwLoadFileUrlSuccess(
			GetDownloadFileURLRsp getDownloadFileURLRsp) {
		//不用处理
	}

	@Override
	public void photoDeleteFal() {

	}

	@Override
	public void loadFail(String errorCode) {
		// On failure the footer is hidden and loading is cleared so the user can try again by
		// scrolling.
		loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
		loading = false;
		updateEmptyView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the content list that beforeInitView and loadSuccess stored in the shared cache.
		AlbumDetaiCache.getInstance().clearContentInfos();
	}

	@Override
	public void loadDbSuccess(List<ContentInfo> rspList) {
		final List<ContentInfo> contentInfoList = rspList;
		// The adapter update is posted through the RecyclerView so that it runs on the UI thread.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				adapter.updateData(contentInfoList);
			}
		});
	}

	private void updateEmptyView() {
		// The empty view is shown when the cache has no items or none of its items hold content of
		// type 1, and it is hidden otherwise.
		ArrayList<AlbumDetailItem> items = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
		if(items != null){
			if(items.size() == 0){
				showEmptyView();
			}else{
				if(containsPhotos(items)){
					hideEmptyView();
				}else{
					showEmptyView();
				}
			}
		} else{
			showEmptyView();
		}


	}

	private boolean containsPhotos(ArrayList<AlbumDetailItem> items) {
		boolean containsPhotos = false;
		for (AlbumDetailItem item : items) {
			for (ContentInfo c : item.getContents()) {
				// The break only leaves the inner loop; the outer loop keeps scanning, but once
				// the flag is true it stays true.
				if(c.getContentType() == 1){//有图片
					containsPhotos = true;
					break;
				}
			}
		}
		return containsPhotos;
	}

	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
	}


	private void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}
}
