/*
 * Shows a pull-to-refresh list of activity adverts, with an optional image banner as a list
 * header, and fills both from a presenter. requestAdverts resets the hasBanner and hasActivity
 * flags to true and asks the presenter for activities and then the banner. The presenter reports
 * back through showActivitySuc, showActivityFail, showBanner and hideBanner. These callbacks
 * update the shared lists and flags and post message codes to the handler, which makes the view
 * changes in the order posted. Each callback checks the other source's flag, so the empty view is
 * requested only when both sources came back empty, and a missing network swaps the list for the
 * no-network view.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.AdvertWebActivity;
import com.chinamobile.mcloudtv.phone.adapter.NewActivityAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.customview.GlideImageLoader;
import com.chinamobile.mcloudtv.phone.presenter.ActivityFragmentPresenter;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.ActivityFragmentView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class NewActivityFragment extends BasePhoneFragemnt implements HomeRefresh, ActivityFragmentView {

    /**
     * Created in beforeInitView; requestAdverts does nothing while it is still null.
     */
    private ActivityFragmentPresenter presenter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout refreshDataButton;
    private View noNetworkView;

    private NewActivityAdapter adapter;
    private View bannerHeaderView;//banner 头部布局
    private Banner banner;//邦纳
    private View emptyView;//空视图

    /**
     * Handed to the adapter in afterInitView and afterwards only cleared and refilled, never
     * reassigned, so the list the adapter got is the one that changes; item clicks read it by
     * position.
     */
    private List<AdvertInfoBean.AdvertInfosBean> advertList = new ArrayList<>();//活动集合

    /**
     * imageUrls and linkUrls are parallel: index i in both belongs to the same banner page, which
     * openBannerLink relies on when it looks up a clicked position.
     */
    private List<String> imageUrls = new ArrayList<>();//图片地址列表
    private List<String> linkUrls = new ArrayList<>();//链接地址列表
    /**
     * Both flags start true and are set true again before every request; false means that source
     * reported nothing, and the empty view is requested only when the other flag is false too.
     */
    private boolean hasBanner = true;//是否有banner
    private boolean hasActivity = true;//是否有活动

    /**
     * Codes the callbacks post to the handler below, which runs the matching view change.
     */
    private final static int MSG_LOAD_BANNER = 1;              //加载banner
    private final static int MSG_REMOVE_BANNER_HEADER = 2;     //去除banner
    private final static int MSG_ADD_BANNER_HEADER = 8;        //添加banner
    private final static int MSG_RESERVED = 3;                 //保留，未使用
    private final static int MSG_SHOW_EMPTY_VIEW = 4;          //显示空视图
    private final static int MSG_HIDE_EMPTY_VIEW = 5;          //隐藏空视图
    private final static int MSG_SHOW_NO_NETWORK = 6;          //显示无网络
    private final static int MSG_HIDE_NO_NETWORK = 7;          //隐藏无网络
    private final static int MSG_NOTIFY_DATA_CHANGED = 9;      //适配器数据发生变化

    @Override
    public int getContentLayout() {
        return R.layout.fragment_new_activity;
    }

    @Override
    public void beforeInitView() {
        presenter = new ActivityFragmentPresenter(getContext(), this);
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshDataButton = (RelativeLayout) findViewById(R.id.refresh_data_button);
        noNetworkView = findViewById(R.id.ll_act_no_net_work);
        // Inflated against the list's parent for layout params but not attached; it is only shown
        // once addBannerHeader adds it as an adapter header.
        bannerHeaderView = getLayoutInflater().inflate(R.layout.custom_banner_layout,
                (ViewGroup) mRecyclerView.getParent(), false);
        banner = (Banner) bannerHeaderView.findViewById(R.id.layout_banner);
        emptyView = getLayoutInflater().inflate(R.layout.activity_empty_view,
                (ViewGroup) mRecyclerView.getParent(), false);
    }

    @Override
    public void afterInitView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        // The adapter gets advertList itself, so refilling that list and posting
        // MSG_NOTIFY_DATA_CHANGED is how new activities reach the screen.
        adapter = new NewActivityAdapter(R.layout.new_phone_item_activity_fragment, advertList);
        mRecyclerView.setAdapter(adapter);
        //获取广告信息;
        refreshLayout.autoRefresh();
        // With a network, both requests go out; without one, the banner header is removed and the
        // no-network view replaces the list.
        if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
            requestAdverts();
        } else {
            hideEmptyView();
            removeBannerHeader();
            showNoNetworkView();
        }
    }

    @Override
    public void bindListener() {
        refreshDataButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes the refresh indicator after a 3000 ms delay whatever the outcome;
                // showActivitySuc and showActivityFail may close it sooner.
                refreshLayout.finishRefresh(3000);
                if (NetworkUtil.checkNetwork(BootApplication.getAppContext())){
                    requestAdverts();
                }else {
                    showNoNetworkView();
                }
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                openBannerLink(position);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that CommonUtil.isFastClick flags and null entries are ignored.
                if (CommonUtil.isFastClick() || advertList.get(position)==null) {
                    return;
                }
                Intent intent = new Intent(mContext, AdvertWebActivity.class);
                Bundle bundle = new Bundle();
                // Same extras and keys as openBannerLink, so AdvertWebActivity opens an activity
                // item and a banner page the same way.
                bundle.putBoolean("advert_album", true);
                bundle.putString("advert_link", advertList.get(position).getLinkUrl());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.refresh_data_button:
                if (NetworkUtil.checkNetwork(getContext())){
                    requestAdverts();
                }else{
                    MessageHelper.showInfo(BootApplication.getAppContext(), getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public void showBanner(AdvertInfoBean advertInfoBean) {
        // A response arrived, so the no-network view is hidden before anything else is posted.
        handler.sendEmptyMessage(MSG_HIDE_NO_NETWORK);
        if (advertInfoBean == null){
            hasBanner = false;
            handler.sendEmptyMessage(MSG_REMOVE_BANNER_HEADER);
            if (!hasActivity){
                handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
            }
        }else{
            List<AdvertInfoBean.AdvertInfosBean> advertInfos = advertInfoBean.getAdvertInfos();
            // An empty advert list is handled like a null bean: header removed, and the empty view
            // requested if activities are also empty.
            if (advertInfos.size()<=0){
                hasBanner = false;
                handler.sendEmptyMessage(MSG_REMOVE_BANNER_HEADER);
                if (!hasActivity){
                    handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
                }
            }else{
                // Both lists are cleared together so they stay aligned for the rebuild below.
                imageUrls.clear();
                linkUrls.clear();
                for(int i = 0 ; i < advertInfos.size() ;i++){
                    String version = advertInfos.get(i).getVersion();
                    // A version that is not empty and gives 1 when compared with the app's version
                    // name drops the advert, as the log line says; adverts with no version always
                    // pass this check.
                    if (!StringUtil.isEmpty(version) && CommonUtil.compareVersion(version,CommonUtil.getVersionName(getContext()))==1){
                        LogUtilsFile.i("NewActivityFragment", "广告版本号过高,不显示该广告,继续检验下一个广告版本号");
                        continue;
                    }
                    String imgUrl = advertInfos.get(i).getImgUrl();
                    String linkUrl = advertInfos.get(i).getLinkUrl();
                    // Only adverts with an image become pages, and a null link is stored as "" to
                    // keep the indexes aligned; adverts A(image, link), B(no image), C(image, null
                    // link) give imageUrls [A, C] and linkUrls [A's link, ""].
                    if (imgUrl!=null){
                        imageUrls.add(imgUrl);
                        if (linkUrl!=null){
                            linkUrls.add(linkUrl);
                        }else{
                            linkUrls.add("");
                        }
                    }
                }
                // Every advert was filtered out, so this is treated the same as an empty banner
                // response.
                if (imageUrls.size()<=0){
                    hasBanner = false;
                    handler.sendEmptyMessage(MSG_REMOVE_BANNER_HEADER);
                    if (!hasActivity){
                        handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
                    }
                }else{
                    hasBanner = true;
                    // Posted in this order, so the header is in place before the images load and
                    // the list is redrawn last.
                    handler.sendEmptyMessage(MSG_ADD_BANNER_HEADER);
                    handler.sendEmptyMessage(MSG_LOAD_BANNER);
                    handler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
                }
            }
        }
    }

    @Override
    public void hideBanner() {
        // Without a network the no-network view wins; with one, the empty view is requested only
        // if activities also reported nothing.
        hasBanner = false;
        handler.sendEmptyMessage(MSG_REMOVE_BANNER_HEADER);
        if (!NetworkUtil.checkNetwork(getContext())){
            handler.sendEmptyMessage(MSG_SHOW_NO_NETWORK);
            handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
        }else if (!hasActivity){
            handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
        }else{
            handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
        }
    }

    @Override
    public void showActivitySuc(AdvertInfoBean advertInfoBean) {
        // Ends the pull-to-refresh indicator as soon as the activity result is in.
        refreshLayout.finishRefresh();
        handler.sendEmptyMessage(MSG_HIDE_NO_NETWORK);
        if (advertInfoBean == null){
            hasActivity = false;
            advertList.clear();
            if (!hasBanner){
                handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
            }
        }else{
            List<AdvertInfoBean.AdvertInfosBean> advertInfos = advertInfoBean.getAdvertInfos();
            advertList.clear();
            advertList.addAll(advertInfos);
            // An empty activity list counts as no activity only when there is also no banner; with
            // a banner, hasActivity is set true and the empty view is hidden.
            if (advertList.size()<=0 && !hasBanner){
                hasActivity = false;
                handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
            }else{
                hasActivity = true;
                handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
            }
            handler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
        }
    }

    @Override
    public void showActivityFail(String result) {
        // Passing false ends the refresh as failed.
        refreshLayout.finishRefresh(false);
        hasActivity = false;
        // Same choice as hideBanner, with the roles of the two flags swapped.
        if (!NetworkUtil.checkNetwork(getContext())){
            handler.sendEmptyMessage(MSG_SHOW_NO_NETWORK);
            handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
        }else if (!hasBanner){
            handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
        }else{
            handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
            requestAdverts();
        }else{
            showNoNetworkView();
        }
    }

    private void showNoNetworkView(){
        noNetworkView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void hideNoNetworkView(){
        noNetworkView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void addBannerHeader(){
        // Removing first keeps a repeated MSG_ADD_BANNER_HEADER from placing the same header view
        // twice.
        adapter.removeHeaderView(bannerHeaderView);
        adapter.addHeaderView(bannerHeaderView);
    }

    private void removeBannerHeader(){
        adapter.removeHeaderView(bannerHeaderView);
        // Redraws the list so the removed header disappears; this also runs when the handler
        // processes MSG_REMOVE_BANNER_HEADER.
        handler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
    }

    //显示空视图
    private void showEmptyView(){
        // The adapter shows this view when it has no data rows.
        adapter.setEmptyView(emptyView);
        handler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
    }

    private void hideEmptyView(){

    }

    private void loadBanner(){
        // Image loader, images and timing must be set before start, the last call; pages advance
        // every 3000 ms.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageUrls);
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void openBannerLink(int position) {
        if (CommonUtil.isFastClick()){
            return;
        }
        // The position indexes linkUrls, aligned with imageUrls; a page whose link was stored as
        // "" opens nothing but still records the analytics event below.
        if (!StringUtil.isEmpty(linkUrls.get(position))) {
            Intent intent = new Intent(BootApplication.getAppContext(), AdvertWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("advert_album", true);
            bundle.putString("advert_link", linkUrls.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Advert_OnClick", "客户端banner");

    }

    /**
     * Flags are reset before both requests so each response checks emptiness against this round
     * only, not an earlier one.
     */
    private void requestAdverts(){
        if (presenter!=null){
            hasBanner = true;
            hasActivity = true;
            presenter.getActivity();
            presenter.getBanner();
        }
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the fragment
     * and handles messages one at a time in the order sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_BANNER:{
                    loadBanner();
                    break;
                }
                case MSG_REMOVE_BANNER_HEADER:{
                    removeBannerHeader();
                    break;
                }case MSG_ADD_BANNER_HEADER:{
                    addBannerHeader();
                    break;
                }
                case MSG_NOTIFY_DATA_CHANGED:{
                    adapter.notifyDataSetChanged();
                    break;
                }
                case MSG_SHOW_EMPTY_VIEW:{
                    showEmptyView();
                }
                case MSG_HIDE_EMPTY_VIEW:{
                    hideEmptyView();
                    break;
                }
                case MSG_SHOW_NO_NETWORK:{
                    showNoNetworkView();
                    break;
                }
                case MSG_HIDE_NO_NETWORK:{
                    hideNoNetworkView();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
