/*
 * Shows the photos of one category in the family cloud as a paged list with pull-to-refresh and
 * load-more, and opens a clicked photo in a full-size preview. afterInitView builds the list and
 * calls refresh(), which sets the list refreshing so the refresh listener asks the presenter for
 * page 1; load-more asks for the next page. The presenter answers through getCategoryDetailSuccess
 * or getCategoryDetailFailed. The shared page field decides whether a result replaces or extends
 * the data in the AlbumDetaiCache singleton, which the preview also reads and which is cleared
 * when the activity is destroyed.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Context;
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

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryDetailRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.CategoryDetailContract;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.presenter.CategoryDetailPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.view.CustomizeStateLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统分类详情页面
 */
public class CategoryDetailActivity extends BasePhoneActivity implements CategoryDetailContract.View {
    @BindView(R.id.back)
    ImageView mIvBack; // 返回
    @BindView(R.id.tv_title)
    TextView mTvTitle; //标题
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.irv_location_album_detail)
    IRecyclerView mIRecyclerView;
    @BindView(R.id.state_layout)
    CustomizeStateLayout mCustomizeStateLayout;// 占位布局
    /**
     * Intent extra key: startActivity writes the category name under it and beforeInitView reads
     * it back, so both must use this same key.
     */
    private static String categoryNameKey = "key_category_name";

    private AlbumDetailItemAdapter albumDetailAdapter;
    private UniversalLoadMoreFooterView loadMoreFooterView;

    /**
     * 1-based page of the last request; a page-1 result clears the cache before storing, while a
     * later page stores without clearing.
     */
    private int page = 1;//item页数
    /**
     * Set to true on every refresh and load-more and to false in onResume; showNotNetView shows
     * its toast only while it is true.
     */
    private boolean showErrorToast = true;
    private String categoryName;
    private CategoryDetailPresenter presenter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_category_detail;
    }

    @Override
    public void beforeInitView() {
        // May be null when the activity was started without the extra; afterInitView then shows a
        // fixed fallback title.
        categoryName = getIntent().getStringExtra(categoryNameKey);
        presenter = new CategoryDetailPresenter(this, this);
        adjustSystemBarHeight();
    }

    @Override
    public void initView() {
        //占位布局隐藏
        mCustomizeStateLayout.gone();
    }

    @Override
    public void afterInitView() {
        if (!TextUtils.isEmpty(categoryName)) {
            mTvTitle.setText(categoryName);
        } else {
            mTvTitle.setText("事物详情");
        }
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The cast requires the layout's load-more footer to be a UniversalLoadMoreFooterView, or
        // it throws ClassCastException.
        loadMoreFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        mIRecyclerView.setStatus(0);//下拉刷新状态
        mIRecyclerView.setRefreshEnabled(true);
        // The adapter starts empty and is only refreshed by updateData after a successful result.
        albumDetailAdapter = new AlbumDetailItemAdapter(new ArrayList<>(), false);
        mIRecyclerView.setIAdapter(albumDetailAdapter);
        // Starts the first load; nothing is requested until the refresh listener runs.
        refresh();
    }

    @Override
    public void bindListener() {
        mIvBack.setOnClickListener(this);
        //photo photo item点击方法
        albumDetailAdapter.setOnItemClick(new AlbumDetailItemAdapter.OnItemClick() {
            // Passes the item's realIndex rather than the adapter position, so the preview opens
            // the matching entry in AlbumDetaiCache.
            @Override
            public void onclick(int position, ContentInfo info) {
                //打开进入查看图片大图
                openPhotoPreview(info.getRealIndex());
            }

            // Long-press is handled but does nothing.
            @Override
            public void onLongClick(int position, ContentInfo info, XPopup.Builder builder) {
            }
        });
        // 下拉刷新
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                showErrorToast = true;
                // Re-enables load-more, which an empty later page turns off, so a pull-to-refresh
                // lets paging start again.
                mIRecyclerView.setLoadMoreEnabled(true);
                loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                page = 1;
                // Without a family cloud and a non-empty cloud ID no request is made, so no
                // success or failure callback follows.
                if (CommonUtil.getFamilyCloud() != null && !TextUtils.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                    presenter.getCategoryDetail(CommonUtil.getFamilyCloud().getCloudID(), categoryName, page, 0);
                }
            }
        });
        // 加载更多
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showErrorToast = true;
                loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                // Incremented before the request: after page 1 has loaded, the first load-more
                // asks for page 2.
                page++;
                if (CommonUtil.getFamilyCloud() != null && !TextUtils.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                    presenter.getCategoryDetail(CommonUtil.getFamilyCloud().getCloudID(), categoryName, page, 0);
                }
            }
        });
        // The retry button on the error or empty view runs the same refresh path as the first
        // load.
        mCustomizeStateLayout.setOnRefreshButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showErrorToast = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出页面时 清空AlbumDetaiCache
        AlbumDetaiCache.getInstance().clear();
    }
    /**
     * Hides the refresh spinner, the state view and the footer before looking at the data, so
     * every success leaves no loading indicator showing.
     */
    @Override
    public void getCategoryDetailSuccess(QueryCatagoryDetailRsp queryCatagoryDetailRsp) {
        mIRecyclerView.setRefreshing(false);// 隐藏下拉刷新控件
        mCustomizeStateLayout.gone();// 隐藏占位布局
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE); // 隐藏上拉刷新控件
        //调用成功后 更新分类名称
        if (null != queryCatagoryDetailRsp && null != queryCatagoryDetailRsp.getData()) {
            // The response's category name replaces the one from the intent.
            categoryName = queryCatagoryDetailRsp.getData().getCategoryName();
            mTvTitle.setText(categoryName);
        }

        //page:加载List是第一页
        if (page == 1) {
            //如果第一页List没有数据，直接显示占位布局，不显示 null内容
            if (null != queryCatagoryDetailRsp && null != queryCatagoryDetailRsp.getData() && queryCatagoryDetailRsp.getData().getImageList().size() > 0) {
                // Page 1 with images: the list is converted, the cache is cleared and refilled,
                // and the adapter is redrawn; any exception from this is printed and leaves the
                // list as it was.
                mIRecyclerView.setVisibility(View.VISIBLE);
                //转换数据请求接口 转变成AlbumDetail数据格式 调用AlbumDetaiCache类
                try {
                    //转化 ImageInfo 变成标准格式
                    List<ContentInfo> contentInfoList = ConvertUtil.convertImageInfoToContentInfo(queryCatagoryDetailRsp.getData().getImageList());
                    AlbumDetaiCache.getInstance().clear();//清空AlbumDetaiCache
                    //AlbumDetaiCache 添加List<ContentInfo> ;记录 realIndex ，在内存中，打开大图，切换图片，才有依据
                    AlbumDetaiCache.getInstance().setContentInfos(contentInfoList);
                    //更新List
                    albumDetailAdapter.updateData();
                    albumDetailAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //展示空布局图
               mIRecyclerView.setVisibility(View.GONE);
               // Page 1 with no data or no images hides the list and shows the empty-category view
               // instead of a blank list.
               showEmptyView();
            }
        } else {
            // 如果没数据了，设置关闭加载更多
            if (null != queryCatagoryDetailRsp && null != queryCatagoryDetailRsp.getData() && queryCatagoryDetailRsp.getData().getImageList().size() > 0) {
                //转化 ImageInfo 变成标准格式
                List<ContentInfo> contentInfoList = ConvertUtil.convertImageInfoToContentInfo(queryCatagoryDetailRsp.getData().getImageList());
                //AlbumDetaiCache 添加List<ContentInfo> ;记录 realIndex ，在内存中，打开大图，切换图片，才有依据
                AlbumDetaiCache.getInstance().setContentInfos(contentInfoList);
                //更新List
                albumDetailAdapter.updateData();
                albumDetailAdapter.notifyDataSetChanged();
            } else {
                // A later page with no images turns load-more off until the next pull-to-refresh.
                mIRecyclerView.setLoadMoreEnabled(false); // 设置不加载更多
            }
        }
    }

    @Override
    public void getCategoryDetailFailed(String errorInfo) {
        // Clears both loading indicators, then shows the network-error view.
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mIRecyclerView.setRefreshing(false);
        //标题栏显示在最前面
        mRlTitleBar.bringToFront();
        //显示网络错误
        showNotNetView();
    }

    /**
     * 网络无法使用
     */
    @Override
    public void showNotNetView() {
        mIRecyclerView.setRefreshing(false);
        mIRecyclerView.setVisibility(View.GONE);
        // Toasts only when a refresh or load-more has run since the last onResume; the error view
        // is shown either way.
        if (showErrorToast) {
            //没网时提示信息
            MessageHelper.showInfo(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
        }
        mCustomizeStateLayout.showNetError();
        // Keeps the title bar, and so the back button, above the state view that now fills the
        // screen.
        mRlTitleBar.bringToFront();
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    /**
     * 启动CategoryDetailActivity
     *
     * @param context
     */
    public static void startActivity(Context context, String name) {
        // Entry point for other screens; the name becomes the initial title and the category sent
        // to the presenter.
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        // 存储categoryName, Key string
        intent.putExtra(categoryNameKey, name);
        context.startActivity(intent);
    }

    /**
     * 设置补全view高度
     */
    private void adjustSystemBarHeight() {
        View view = findViewById(R.id.layout_system_bar);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_system_bar);
        // From API 19 the spacer view is shown and given the system bar's height, so content sits
        // below the status bar; on older versions it is left as the layout defines it.
        if (Build.VERSION.SDK_INT >= 19) {
            ll.setVisibility(View.VISIBLE);
            int barHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.height = barHeight;
            ll.setLayoutParams(layoutParams);
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        // Waits 400 ms before setting the list refreshing, which then runs the refresh listener's
        // page-1 request.
        mIRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新List
                mIRecyclerView.setRefreshing(true);
            }
        }, 400);
    }

    /**
     * 打开照片预览
     *
     * @param realIndex
     */
    private void openPhotoPreview(int realIndex) {
        // Relies on getFamilyCloud() returning non-null, which held when the clicked item's data
        // was requested.
        Intent intent = new Intent(this, CheckPictureNoCommentActivity.class);
        //设置点击的位置【realIndex】
        intent.putExtra("photo_position", realIndex);
        intent.putExtra("need_yv_screen", false);
        //不需要查看原图
        intent.putExtra("view_original_photo", false);
        //在大图详情中获取相册信息
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setCommonAccountInfo(CommonUtil.getFamilyCloud().getCommonAccountInfo());
        albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        intent.putExtra("album_info", albumInfo);
        //FROM_MEMORY 控制从 AlbumDetaiCache 取数据
        intent.putExtra("FROM_MEMORY", true);
        // FROM_MEMORY tells the preview to read its photos from AlbumDetaiCache, so the cache must
        // still hold this list when the preview opens.
        startActivityForResult(intent, 910);
    }

    /**
     * 没有数据
     */
    private void showEmptyView() {
        //标题栏置于最前
        mRlTitleBar.bringToFront();
        // Hides the list so the state view below it is visible.
        mIRecyclerView.setVisibility(View.GONE);// 隐藏刷新布局
        mCustomizeStateLayout.showCategoryErrorNoPhotos();// 显示提示布局
    }
}
