/*
 * Lists the photos taken at one location in a paged, pull-to-refresh list. Country, province and
 * city come from intent extras. The first load, pull-to-refresh and load-more all call
 * presenter.queryRegionContent with the current page, account, cloud ID and region. The presenter
 * reports back through getRegionContentSuccess or getRegionContentFailure. Results go into the
 * AlbumDetaiCache singleton, and the adapter reloads from that cache on updateData, so the cache
 * and the adapter share the list. Tapping an item opens the picture viewer at that item's real
 * index.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.LocationAlbumDetailContract;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.presenter.LocationAlbumDetailPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.view.CustomizeStateLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点相册详情
 */

public class LocationAlbumDetailActivity extends BasePhoneActivity
        implements LocationAlbumDetailContract.view {

    /**
     * Intent extra keys the caller sets; all three are sent with each query, but only the city is
     * used for the title.
     */
    public static final String LOCATION_ALBUM_DETAIL_COUNTRY = "location_album_detail_country";
    public static final String LOCATION_ALBUM_DETAIL_PROVINCE = "location_album_detail_province";
    public static final String LOCATION_ALBUM_DETAIL_CITY = "location_album_detail_city";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private IRecyclerView mIRecyclerView;

    private LocationAlbumDetailPresenter presenter;
    /**
     * One-based page number: reset to 1 by refresh and pull-to-refresh, raised by load-more, and
     * read by the success handler to choose between replacing and adding results.
     */
    private int currentPage = 1;
    private AlbumDetailItemAdapter albumAdapter;

    private CustomizeStateLayout mCustomizeStateLayout;
    private RelativeLayout mRlTitleBar;
    private UniversalLoadMoreFooterView loadMoreFooter;
    /**
     * Controls only the no-internet toast, not the error layout. It starts true, onResume sets it
     * false, and a user pull or load-more sets it true again, so a failure that arrives while it
     * is false shows the error layout with no toast.
     */
    private boolean shouldShowNetError = true;

    private String country;
    private String province;
    private String city;

    @Override
    protected void onResume() {
        super.onResume();
        shouldShowNetError = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is a shared singleton, so it is emptied here to keep these results out of the
        // next screen that uses it.
        AlbumDetaiCache.getInstance().clear();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_location_album_detail;
    }

    @Override
    public void beforeInitView() {
        // Views are bound and the presenter is created here because initView already uses the
        // title and state layout.
        adjustSystemBarHeight();
        bindViews();
        presenter = new LocationAlbumDetailPresenter(this, this);
    }

    @Override
    public void initView() {
        country = getIntent().getStringExtra(LOCATION_ALBUM_DETAIL_COUNTRY);
        province = getIntent().getStringExtra(LOCATION_ALBUM_DETAIL_PROVINCE);
        city = getIntent().getStringExtra(LOCATION_ALBUM_DETAIL_CITY);
        // With no city, the title keeps the text from the layout.
        if (!TextUtils.isEmpty(city)) {
            mTvTitle.setText(city);
        }
        mCustomizeStateLayout.gone();
    }

    @Override
    public void afterInitView() {

        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadMoreFooter = (UniversalLoadMoreFooterView) mIRecyclerView
                .getLoadMoreFooterView();
        mIRecyclerView.setStatus(0);
        mIRecyclerView.setRefreshEnabled(true);

        albumAdapter = new AlbumDetailItemAdapter(new ArrayList<AlbumDetailItem>(),
                false);

        mIRecyclerView.setIAdapter(albumAdapter);

        // Starts the first page load as soon as the list and adapter are ready.
        refresh();
    }

    @Override
    public void bindListener() {
        albumAdapter.setOnItemClick(new AlbumDetailItemAdapter.OnItemClick() {
            @Override
            public void onclick(int position, ContentInfo contentInfo) {
                // The item's real index, not the adapter position, becomes the photo position in
                // the viewer.
                openPhotoDetail(contentInfo.getRealIndex());
            }

            @Override
            public void onLongClick(int position, ContentInfo contentInfo, XPopup.Builder menu) {

            }
        });

        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                shouldShowNetError = true;
                mIRecyclerView.setLoadMoreEnabled(true);
                loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);

                // Going back to page 1 makes the success handler clear and replace the cached
                // list.
                currentPage = 1;
                // The query is sent only when a family cloud with a non-empty cloud ID exists;
                // otherwise no success or failure callback follows.
                if (CommonUtil.getFamilyCloud() != null && !TextUtils.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                    presenter.queryRegionContent(currentPage,
                            CommonUtil.getCommonAccountInfo().getAccount(),
                            CommonUtil.getFamilyCloud().getCloudID(), country, province, city);
                }
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                shouldShowNetError = true;
                loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                // The page is raised before the request, so after the first page the next
                // load-more asks for page 2.
                currentPage++;
                if (CommonUtil.getFamilyCloud() != null && !TextUtils.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                    presenter.queryRegionContent(currentPage,
                            CommonUtil.getCommonAccountInfo().getAccount(),
                            CommonUtil.getFamilyCloud().getCloudID(), country, province, city);
                }
            }
        });

        mIvBack.setOnClickListener(this);

        mCustomizeStateLayout.setOnRefreshButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getRegionContentSuccess(QueryRegionContentRsp rsp) {
        mIRecyclerView.setRefreshing(false);

        mCustomizeStateLayout.gone();
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        // Page 1 replaces the list; an empty or null first page hides the list and shows the
        // no-photos view for the location.
        if (currentPage == 1) {
            if (rsp != null && rsp.regionContList != null && rsp.regionContList.size() > 0) {
                mIRecyclerView.setVisibility(View.VISIBLE);
                // Conversion errors on the first page are caught and printed and leave the adapter
                // unchanged; the load-more branch below has no such catch.
                try {
                    List<ContentInfo> resultList = ConvertUtil.convertAIContentInfoToContentInfo(rsp.regionContList);
                    // The cache is cleared before the new list is set so that a refresh does not
                    // keep old items.
                    AlbumDetaiCache.getInstance().clear();
                    AlbumDetaiCache.getInstance().setContentInfos(resultList);
                    albumAdapter.updateData();
                    albumAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mIRecyclerView.setVisibility(View.GONE);
                showEmptyView();
            }
        } else {
            // 加载更多
            if (rsp != null && rsp.regionContList != null && rsp.regionContList.size() > 0) {
                List<ContentInfo> resultList = ConvertUtil.convertAIContentInfoToContentInfo(rsp.regionContList);
                // Later pages go into the cache without clearing it first.
                AlbumDetaiCache.getInstance().setContentInfos(resultList);
                albumAdapter.updateData();
                albumAdapter.notifyDataSetChanged();
            } else {
                // An empty later page turns load-more off; refresh and pull-to-refresh turn it
                // back on.
                mIRecyclerView.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void getRegionContentFailure(String error) {
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mIRecyclerView.setRefreshing(false);
        // Keeps the title bar, with its back button, above the state layout that covers the list.
        mRlTitleBar.bringToFront();
        showNotNetView();
    }

    @Override
    public void showNotNetView() {
        mIRecyclerView.setRefreshing(false);
        mIRecyclerView.setVisibility(View.GONE);
        // The toast depends on the flag, but the error layout below is shown either way.
        if (shouldShowNetError) {
            MessageHelper.showInfo(this, getResources().getString(R.string.no_internet),
                    Toast.LENGTH_LONG);
        }
        mCustomizeStateLayout.showNetError();
        mRlTitleBar.bringToFront();
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    private void bindViews() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.irv_location_album_detail);
        mCustomizeStateLayout = (CustomizeStateLayout) findViewById(R.id.state_layout);
    }

    private void adjustSystemBarHeight() {
        LinearLayout llSystemBar = (LinearLayout) findViewById(R.id.layout_system_bar)
                .findViewById(R.id.ll_system_bar);
        // On KitKat and later, the placeholder bar is sized to the status bar height; on older
        // versions it keeps its layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llSystemBar.setVisibility(View.VISIBLE);
            int statusBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSystemBar
                    .getLayoutParams();
            layoutParams.height = statusBarHeight;
            llSystemBar.setLayoutParams(layoutParams);
        }
    }

    private void showEmptyView() {
        mRlTitleBar.bringToFront();
        mIRecyclerView.setVisibility(View.GONE);
        // The no-photos view replaces the hidden list, and the title bar stays on top.
        mCustomizeStateLayout.showLocationErrorNoPhotos();
    }

    /**
     * 打开图片详情
     */
    private void openPhotoDetail(int index) {
        Intent intent = new Intent(LocationAlbumDetailActivity.this, CheckPictureNoCommentActivity.class);
        intent.putExtra("photo_position", index);
        intent.putExtra("need_yv_screen", false);
        intent.putExtra("view_original_photo", false);
        // The viewer receives an AlbumInfo holding only the family cloud's account info and cloud
        // ID; the result comes back under request code 910.
        AlbumInfo bean = new AlbumInfo();
        bean.setCommonAccountInfo(CommonUtil.getFamilyCloud().getCommonAccountInfo());
        bean.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        intent.putExtra("album_info", bean);
        intent.putExtra("FROM_MEMORY", true);
        startActivityForResult(intent, 910);
    }

    private void refresh() {
        mCustomizeStateLayout.gone();
        mIRecyclerView.setVisibility(View.VISIBLE);
        mIRecyclerView.setLoadMoreEnabled(true);
        // The refresh indicator turns on 400 ms later, while the query below is sent at once.
        mIRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIRecyclerView.setRefreshing(true);
            }
        }, 400);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        currentPage = 1;
        // Same guard as the listeners: no family cloud or an empty cloud ID means no request is
        // sent.
        if (CommonUtil.getFamilyCloud() != null && !TextUtils.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
            presenter.queryRegionContent(currentPage,
                    CommonUtil.getCommonAccountInfo().getAccount(),
                    CommonUtil.getFamilyCloud().getCloudID(), country, province, city);
        }
    }
}
