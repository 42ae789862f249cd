/*
 * Shows a paged list of video items in an IRecyclerView, with pull-to-refresh, load-more, and
 * tapping an item to open a picture viewer. Each query goes through the presenter using the shared
 * pageInfo cursor. The presenter answers through loadSuccess, loadFail, showNetError,
 * showEmptyView and showNoMore, which switch between the list, an empty layout and a no-network
 * layout. The AlbumDetaiCache singleton decides whether the no-network layout appears after a
 * network error, and it is cleared when the activity is destroyed.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.PhoneVideoAlbumDetailContract;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.customview.UniversalRefreshHeadView;
import com.chinamobile.mcloudtv.phone.presenter.PhoneVideoAlbumDetailPresenter;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class PhoneVideoAlbumDetailActivity extends BasePhoneActivity implements
        OnLoadMoreListener,
        OnRefreshListener,
        PhoneVideoAlbumDetailContract.View {

    @BindView(R.id.album_detail_title_bar)
    TopTitleBar mTopTitleBar;
    @BindView(R.id.album_detail_rlv)
    IRecyclerView mIRecyclerView;
    private AlbumDetailItemAdapter adapter;
    private PhoneVideoAlbumDetailPresenter presenter;
    /**
     * Paging cursor shared by refresh and load-more: a page number plus the objectID of the last
     * loaded item. Every query from onRefresh and onLoadMore reads it, and loadSuccess reads the
     * page number back.
     */
    private PageInfo pageInfo;
    /**
     * Inflated once in initView and reused, so addHeader never inflates a new header view.
     */
    private View headerView;
    private UniversalLoadMoreFooterView loadMoreFooterView;
    private UniversalRefreshHeadView refreshHeadView;
    private RelativeLayout emptyLayout;
    private LinearLayout noInternetLayout;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_video_detail_list;
    }

    @Override
    public void beforeInitView() {
        // The first query asks for page 1 with 50 items per page; this object must exist before
        // any onRefresh or onLoadMore call.
        pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(50);
        presenter = new PhoneVideoAlbumDetailPresenter(this,this);
    }

    @Override
    public void initView() {
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer starts hidden so it does not show before any data has loaded.
        mIRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
        mIRecyclerView.setOnRefreshListener(this);
        mIRecyclerView.setOnLoadMoreListener(this);
        adapter = new AlbumDetailItemAdapter(new ArrayList<AlbumDetailItem>());
        mIRecyclerView.setIAdapter(adapter);
        // Inflated against a throwaway LinearLayout with attach set to false, so its layout params
        // are built but it is not added anywhere until addHeader.
        headerView = LayoutInflater.from(this).inflate(R.layout.phone_video_album_detail_header, new LinearLayout(this), false);
        loadMoreFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        refreshHeadView = (UniversalRefreshHeadView) mIRecyclerView.getRefreshHeaderView();
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet_layout);
    }

    @Override
    public void afterInitView() {
        // Posting defers the refresh until the recycler view is attached and laid out.
        mIRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mIRecyclerView.setStatus(0);
                mIRecyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    public void bindListener() {
        adapter.setOnItemClick(new AlbumDetailItemAdapter.OnItemClick() {
            @Override
            public void onLongClick(int position, ContentInfo contentInfo, XPopup.Builder builder) {

            }

            @Override
            public void onclick(int position, ContentInfo contentInfo) {
                // The item's real index is passed to the viewer, not the adapter position.
                int choiceIndex = contentInfo.getRealIndex();

                openPictureDetail(choiceIndex);
            }
        });
        mTopTitleBar.setLeftClickEvent(this);
    }

    @Override
    public void onRefresh() {
        // Page 1 with objectID 0 restarts paging from the top, which clears any cursor left by
        // earlier load-more calls.
        pageInfo.setPageNum(1);
        pageInfo.setObjectID(0L);
        presenter.queryVideoCollection(pageInfo);
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    @Override
    public void onLoadMore() {
        // Builds the next cursor from the last content of the last adapter group. With no groups
        // loaded, nothing is requested.
        int size = adapter.getContents().size();
        if (size >= 1) {
            ArrayList<ContentInfo> list = adapter.getContents().get(size - 1).getContents();
            long objectId = Long.parseLong((String) list.get(list.size() - 1).getExtInfo().get("objectId"));
            // Guards against repeat triggers: if the last objectId equals the cursor already sent,
            // the same page is not requested twice. For example, after a request with objectId 42,
            // another onLoadMore before new data arrives finds 42 again and does nothing.
            if (pageInfo.getObjectID() != objectId) {
                pageInfo.setObjectID(objectId);
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                presenter.queryVideoCollection(pageInfo);
                loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                loadMoreFooterView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadSuccess(int totalCount, List<ContentInfo> dataList) {
        // The adapter refreshes its own data before the list is redrawn; only the size of dataList
        // is used here.
        adapter.updateData();
        refreshHeadView.onComplete();
        mIRecyclerView.setRefreshing(false);
        adapter.notifyDataSetChanged();
        int size = dataList.size();
        // On page 1, an empty result shows the empty layout and drops the header, and any other
        // result hides the overlays and adds the header once. On later pages, only the loading
        // footer is hidden.
        if (pageInfo.getPageNum() == 1) {
            if (size == 0) {
                showEmptyView();
                removeHeaders();
            }else{
                hideEmptyView();
                addHeader();
            }
        } else {
            loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }
        // Load-more is turned off once totalCount is below the current page number. For example,
        // totalCount 3 at page 4 disables it, while at page 3 it stays on.
        if (totalCount < pageInfo.getPageNum()) {
            mIRecyclerView.setLoadMoreEnabled(false);
        } else {
            mIRecyclerView.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void loadFail(String msg) {
        MessageHelper.showInfo(this, msg, Toast.LENGTH_LONG);
        mIRecyclerView.setRefreshing(false);
        // Restores the header and footer so the list stays usable after a failed query.
        showHeaderAndFooter();
    }

    @Override
    public void showNetError(boolean tag) {
        if (tag) {
            MessageHelper.showInfo(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
            mIRecyclerView.setRefreshing(false);
            // The no-network layout is shown only when the cache holds no album detail items, so
            // already cached content stays visible.
            if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() == null || AlbumDetaiCache.getInstance()
                    .getAlbumDetailItemArrayList().isEmpty()) {
                showNoInternetView();
            }
        } else {
            // Posts message 0 to mHandler, which calls showNetError(true) on the main thread, so
            // the views are touched from the UI thread.
            mHandler.sendEmptyMessage(0);
        }
    }



    @Override
    public void showEmptyView() {
        mIRecyclerView.setRefreshing(false);
        mTopTitleBar.setCenterTitle(getResources().getString(R.string.recent_video));
        noInternetLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoMore() {
        mIRecyclerView.setRefreshing(false);
        loadMoreFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onClickEvent(View v) {
        // Only the back icon is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.left_icon_iv:
                finish();
                break;
        }
    }


    private void showNoInternetView() {
        noInternetLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        showHeaderAndFooter();
    }

    private void addHeader() {
        // Removing first keeps at most one header, even when loadSuccess adds it on every page-1
        // result.
        removeHeaders();
        mIRecyclerView.addHeaderView(headerView);
    }

    private void removeHeaders() {
        if (mIRecyclerView.getHeadViewCount() > 0) {
            mIRecyclerView.removeAllHeadView();
        }
    }

    public void showHeaderAndFooter() {
        // Only the first child of the header container is made visible again, and only if it
        // exists.
        View iRecyclerHeader = mIRecyclerView.getHeaderContainer().getChildAt(0);
        if (iRecyclerHeader != null && iRecyclerHeader.getVisibility() != View.VISIBLE) {
            iRecyclerHeader.setVisibility(View.VISIBLE);
        }
        View iRecyclerFooter = mIRecyclerView.getLoadMoreFooterView();
        if (iRecyclerFooter != null && iRecyclerFooter.getVisibility() != View.VISIBLE) {
            iRecyclerFooter.setVisibility(View.VISIBLE);
        }
    }

    private void openPictureDetail(int choiceIndex) {
        Intent intent = new Intent(PhoneVideoAlbumDetailActivity.this, CheckPictureNoCommentActivity.class);
        intent.putExtra("photo_position", choiceIndex);
        // Opened for a result with request code 910, with the index under the photo_position
        // extra.
        startActivityForResult(intent, 910);
    }

    /**
     * Matches the what value 0 sent by showNetError(false).
     */
    private final int initialCode = 0;

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread whatever thread sent
     * the message.
     */
    private  Handler mHandler =  new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case initialCode:
                    showNetError(true);
                    break;

            }
        }
    };
    @Override
    protected void onDestroy() {
        // Clears the shared cache, then drops pending messages so no queued showNetError runs
        // against a destroyed activity.
        AlbumDetaiCache.getInstance().clear();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
