/*
 * Lists the albums of the current family cloud page by page, with pull-to-refresh, load-more and a
 * no-network panel. Refreshes go through onRefresh, which only asks HomeListPresenter for page 1
 * when isFresh is set and a cloud id exists. The presenter answers through the
 * HomeListContract.View methods: hasAlbumsView stores the total and passes the page on for content
 * loading, and loadContentInfoAllSuc or loadContentInfofail update the list, the paging counters
 * and the footer. pageIndex, totalCount, loadedCount and isFresh are the state shared between the
 * refresh listener, the load-more listener and these callbacks.
 */
package com.chinamobile.mcloudtv.phone.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.AlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.CreatePhotoAlbumActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.customview.CustomLoadMoreView;
import com.chinamobile.mcloudtv.phone.home.adapter.HomeListAdapter;
import com.chinamobile.mcloudtv.phone.home.contract.HomeListContract;
import com.chinamobile.mcloudtv.phone.home.event.InvitationEvent;
import com.chinamobile.mcloudtv.phone.home.presenter.HomeListPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeListFragment extends BasePhoneFragemnt implements HomeRefresh, HomeListContract.View {
    private static final String TAG = "HomeListFragment";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refresh_data_button)
    RelativeLayout refreshDataButton;

    @BindView(R.id.ll_act_no_net_work)
    View noNetWorkView;

    private View footerView;

    private View createAlbumView;

    /**
     * Mirrors the adapter rows so item clicks can look up the CloudPhoto by position.
     */
    private List<CloudPhoto> mDatas = new ArrayList<>();

    /**
     * Paging state: pageIndex is the last page requested, totalCount the server total, and
     * loadedCount the rows now shown; load-more stops once loadedCount reaches totalCount.
     */
    private int pageIndex = 1;
    private int totalCount;
    private int loadedCount;

    /**
     * Starts empty so the first refresh counts as a change of cloud and scrolls to the top.
     */
    private String familyCloudId = "";

    private HomeListPresenter presenter;

    /**
     * isFresh gates onRefresh, so a new load starts only after a pull, a refresh click or onPause
     * sets it; skipResumeRefresh makes onResume do nothing until the first load has begun.
     */
    private boolean isFresh = true;
    private boolean skipResumeRefresh = true;

    private HomeListAdapter mAdapter;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home_list;
    }

    @Override
    public void initView() {
        // recyclerView is already bound here; its parent is used only for layout params, and the
        // footer is not attached until addFootView.
        footerView = getLayoutInflater().inflate(R.layout.home_list_footer_item, (ViewGroup) recyclerView.getParent(), false);
        createAlbumView = footerView.findViewById(R.id.rl_create_album);
    }

    @Override
    public void beforeInitView() {
        presenter = new HomeListPresenter(mContext, this);
    }

    @Override
    public void afterInitView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new HomeListAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());

        // Starts the first load through the refresh listener set in bindListener.
        refreshLayout.autoRefresh();

        // Load-more fires when two items are left before the end of the list.
        mAdapter.setPreLoadNumber(2);

    }

    @Override
    public void bindListener() {
        createAlbumView.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With no network the pull only shows the no-network panel and no request is made.
                if (NetworkUtil.checkNetwork(mContext)) {
                    isFresh = true;
                    refreshLayout.autoRefresh();
                    HomeListFragment.this.onRefresh();
                    hideNoNetworkView();
                } else {
                    showNoNetworkView();
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: totalCount 25 with 10 rows per page: after pages 1 and 2 loadedCount is
                // 20, so page 3 is asked for; once it adds 5 rows loadedCount is 25 and the next
                // request ends loading.
                if (loadedCount >= totalCount) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    pageIndex = pageIndex + 1;
                    if (presenter != null) {
                        presenter.loadAlbumList(familyCloudId, pageIndex);
                    }
                }
            }
        }, recyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are ignored so the detail screen is not opened twice.
                if (!CommonUtil.isFastClick()) {
                    LogUploadUtils.recordHomePageFamilyAlbumLog(BootApplication.getAppContext());
                    AlbumInfo album = ConvertUtil.coverCloudToAlbum(mDatas.get(position));
                    startToDetail(album);
                }
            }
        });
    }

    @OnClick({R.id.refresh_data_button})
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.refresh_data_button:
                // Without network the click shows a message and leaves the list as it is.
                if (!NetworkUtil.checkNetwork(mContext)) {
                    MessageHelper.showInfo(mContext, getString(R.string.no_internet), Toast.LENGTH_LONG);
                    break;
                }
                isFresh = true;
                refreshLayout.autoRefresh();
                onRefresh();
                hideNoNetworkView();
                break;
            // The create-album case matches the footer view given this fragment as its click
            // listener in bindListener.
            case R.id.rl_create_album: {
                LogUploadUtils.recordHomePageCreateAlbumLog(BootApplication.getAppContext());
                startCreateAlbum();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // True until onRefresh has sent its first request, so the first resume does not duplicate
        // the load started by autoRefresh.
        if (skipResumeRefresh) {
            return;
        }

        onRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a recreated fragment from registering twice, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the data stale so the next onResume, or any other call to onRefresh, loads page 1
        // again.
        isFresh = true;
    }

    @Override
    public void hasAlbumsView(List<CloudPhoto> datas, int totalCount) {
        hideNoNetworkView();
        this.totalCount = totalCount;
        // Holds the size of this page only until loadContentInfoAllSuc sets it from the adapter.
        loadedCount = datas.size();
        presenter.loadContentInfoListAll(datas);
    }

    @Override
    public void loadContentInfoAllSuc(List<CloudPhoto> datas) {

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        isFresh = false;

        // Page 1 replaces all rows; later pages are appended, and an empty later page ends
        // load-more.
        if (pageIndex == 1) {
            mDatas.clear();
            mDatas.addAll(datas);
            mAdapter.setNewData(datas);

            // If the first page already holds all the albums there is nothing more to load.
            if (datas.size() == totalCount) {
                mAdapter.loadMoreEnd(true);
            } else {
                mAdapter.setEnableLoadMore(true);
            }

            EventBus.getDefault().post("change_family_name_and_member");
        } else {
            if (datas.size() != 0) {
                mDatas.addAll(datas);
                mAdapter.addData(datas);
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd(true);
            }
        }

        // Taken from the adapter so it counts every page loaded so far, the value load-more
        // compares with totalCount.
        loadedCount = mAdapter.getData().size();
        addFootView();
    }

    @Override
    public void getAlbumFailure(String error) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        addFootView();
    }

    @Override
    public void showNotNetView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        showNoNetworkView();
    }

    @Override
    public void noMoreAlbumList() {
        TvLogger.i(TAG, "noMoreAlbumList");
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        mAdapter.loadMoreEnd(true);
        hideNoNetworkView();
        addFootView();
    }

    @Override
    public void noAlbumList() {
        TvLogger.i(TAG, "noAlbumList:");
        CommonUtil.sendAlbumEvent();
    }


    @Override
    public void showFamilyCloudNotFound() {
        TvLogger.i(TAG, "showFamilyCloudNotFound");
        InvitationEvent event = new InvitationEvent();
        event.flag = 1;
        EventBus.getDefault().post(event);
    }

    @Override
    public void loadContentInfofail() {
        isFresh = false;
        mAdapter.loadMoreFail();
        // Steps back so the next load-more asks for the page that failed; page 1 is never taken
        // below 1.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        if (!NetworkUtil.checkNetwork(mContext)) {
            showNoNetworkView();
        } else {
            hideNoNetworkView();
        }
        addFootView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFamilyCloud(String album) {
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.checkNetwork(mContext)) {
            // A false isFresh makes the call do nothing, which keeps repeated triggers from
            // starting parallel loads of page 1.
            if (isFresh) {
                // The list goes back to the top only when the family cloud has changed since the
                // last load.
                if (!familyCloudId.equals(CommonUtil.getFamilyCloud().getCloudID())) {
                    recyclerView.scrollToPosition(0);
                }
                // With an empty cloud id no request is made, and isFresh stays true so a later
                // call can try again.
                if (!StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                    familyCloudId = CommonUtil.getFamilyCloud().getCloudID();
                    isFresh = false;
                    skipResumeRefresh = false;
                    pageIndex = 1;
                    if (presenter != null) {
                        presenter.loadAlbumList(familyCloudId, pageIndex);
                    }
                }
            }
        } else {
            showNoNetworkView();
        }
    }


    private void startCreateAlbum() {
        Intent intent = new Intent(getActivity(), CreatePhotoAlbumActivity.class);
        intent.putExtra("is_home", true);
        startActivity(intent);
    }

    public void startToDetail(AlbumInfo albumInfo) {
        AlbumDetaiCache.getInstance().clear();
        Intent intent = new Intent();
        // Theme 1 albums open AlbumDetailActivity; every other theme opens
        // PhoneAlbumDetailActivity.
        if (albumInfo.getTheme() == 1) {
            intent.setClass(getActivity(), AlbumDetailActivity.class);
        } else {
            intent.setClass(getActivity(), PhoneAlbumDetailActivity.class);
        }
        intent.putExtra("Album", albumInfo);
        startActivity(intent);
    }

    public void addFootView() {
        // Called after each success and failure, so the count check keeps the footer from being
        // added more than once.
        if (mAdapter.getFooterLayoutCount() == 0) {
            mAdapter.addFooterView(footerView);
        }
    }

    public void showNoNetworkView() {
        if (noNetWorkView != null) {
            noNetWorkView.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void hideNoNetworkView() {
        if (noNetWorkView != null) {
            noNetWorkView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
