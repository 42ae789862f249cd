/*
 * Shows activity entries in a pull-to-refresh recycler view whose header holds an auto-rotating
 * image banner and an empty-state view. A presenter built in beforeInitView fetches the activity
 * list and the banner data and reports back through activityView. Those callbacks fill
 * advertInfos, which the adapter shares, and the parallel imgUrls and linkUrls lists. They then
 * post codes to a main-looper handler: 1 builds the banner, 2 hides it, and 4 advances one page
 * every 3 seconds. Tapping a banner page opens its link in AdvertWebActivity. When a network check
 * fails, a no-network view replaces the list, and its button retries both requests.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.AdvertWebActivity;
import com.chinamobile.mcloudtv.phone.adapter.ActivityFragmnetAdapter;
import com.chinamobile.mcloudtv.phone.adapter.GuideViewAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.presenter.ActivityFragmentPresenter;
import com.chinamobile.mcloudtv.phone.view.ActivityFragmentView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.LazyFragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityFragment extends BasePhoneFragemnt implements HomeRefresh, LazyFragmentPagerAdapter.Laziable {

    private IRecyclerView recyclerView;
    /**
     * Built over advertInfos itself, so that list is changed in place (clear then addAll) and the
     * adapter is notified, never replaced.
     */
    private ActivityFragmnetAdapter adapter;

    private View bannerHeaderView;
    private FrameLayout bannerLayout;
    private ViewPager bannerPager;
    private LinearLayout bannerPointLayout;

    private ActivityFragmentPresenter presenter;
    /**
     * Time in milliseconds of the last banner tap, including ignored ones, used by openAdvert to
     * drop taps less than 1000 ms apart.
     */
    private long lastClickTime = 0;
    /**
     * System touch slop in pixels, read in afterInitView; a banner touch whose horizontal travel
     * stays below it still counts as a tap.
     */
    private float touchSlop = 0;
    private Drawable indicatorNormal;
    private Drawable indicatorSelected;
    /**
     * Page index circlyBanner moves the pager to; recomputed from the pager's current item on
     * every tick.
     */
    private int currentBannerIndex = 0;
    private List<AdvertInfoBean.AdvertInfosBean> advertInfos = new ArrayList<>();
    /**
     * imgUrls and linkUrls stay index-aligned: each image URL added in showBanner gets exactly one
     * link entry, an empty string when the link is null, so linkUrls.get(page) matches the page
     * shown.
     */
    private List<String> imgUrls = new ArrayList<>();
    private List<String> linkUrls = new ArrayList<>();
    /**
     * Set by the first rotation tick; while false, setupBanner schedules a first tick, and once
     * true it schedules none. onDestroyView clears it.
     */
    private boolean bannerStarted = false;
    /**
     * One inflated page per imgUrls entry, rebuilt by initBannerItems; reloadBannerImages reuses
     * these pages only when the two sizes match.
     */
    private List<View> bannerViews;
    /**
     * Scratch reference reassigned for each page while images are loaded; it does not keep any one
     * page.
     */
    private ImageView adImageView;
    private LinearLayout emptyView;
    private View noNetworkView;						// 无网络页面
    private RelativeLayout unusedLayout;
    private RelativeLayout refreshButton;            //重新加载的按钮

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_activity;
    }

    /**
     * Bound to the main looper, so messages sent from presenter callbacks on any thread touch
     * views on the UI thread. Codes: 1 builds the banner, 2 hides the banner frame, 4 advances one
     * page.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setupBanner();
                    break;
                case 2:
                    // bannerLayout is found inside bannerHeaderView in initView, so checking the
                    // header means the frame is set too.
                    if (bannerHeaderView != null) {
                        bannerLayout.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    circlyBanner();
                    break;
            }
        }
    };

    /**
     * Receives the presenter's results; each method first stops the refresh spinner so a
     * pull-to-refresh always ends.
     */
    private ActivityFragmentView activityView = new ActivityFragmentView() {
        @Override
        public void showBanner(AdvertInfoBean result) {
            hideNoNetworkView();
            stopRefreshing();
            if (result == null) {
                handler.sendEmptyMessage(2);
            } else {
                List<AdvertInfoBean.AdvertInfosBean> infosBeanList = result.getAdvertInfos();
                imgUrls.clear();
                linkUrls.clear();
                // A null or empty advert list hides the banner instead of building zero pages.
                if (infosBeanList == null || infosBeanList.size() == 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    for (int i = 0; i < infosBeanList.size(); i++) {
                        String ver = infosBeanList.get(i).getVersion();
                        // Keeps an advert when it has no version, or when compareVersion of its
                        // version against the installed version name returns anything other than
                        // 1; entries returning 1 are left out of the banner.
                        if (StringUtil.isEmpty(ver) || CommonUtil.compareVersion(ver, CommonUtil.getVersionName(getContext())) != 1) {
                            String imgUrl = infosBeanList.get(i).getImgUrl();
                            String linkUrl = infosBeanList.get(i).getLinkUrl();
                            // Adverts without an image are skipped entirely; a missing link
                            // becomes "" so both lists keep the same length.
                            if (imgUrl != null) {
                                imgUrls.add(imgUrl);
                                if (linkUrl != null) {
                                    linkUrls.add(linkUrl);
                                } else {
                                    linkUrls.add("");
                                }
                            }
                        }
                    }
                    // If filtering removed every advert, the banner is hidden rather than shown
                    // with no pages.
                    if (imgUrls.size() == 0) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }

        @Override
        public void hideBanner() {
            stopRefreshing();
            handler.sendEmptyMessage(2);
            if (!NetworkUtil.checkNetwork(getContext())) {
                emptyView.setVisibility(View.GONE);
                showNoNetworkView();
            }
        }

        @Override
        public void showActivitySuc(AdvertInfoBean result) {
            hideNoNetworkView();
            stopRefreshing();
            List<AdvertInfoBean.AdvertInfosBean> infosBeanList = result.getAdvertInfos();
            advertInfos.clear();
            // advertInfos.size() decides the empty view: zero entries show it, any entries hide
            // it.
            advertInfos.addAll(infosBeanList);
            if (advertInfos.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // The adapter refresh is posted to the main-looper handler so it runs on the UI
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void showActivityFail(String message) {
            stopRefreshing();
            // Offline failures hide the empty view and call hideBanner, which also shows the
            // no-network view; online failures toggle the empty view by whether earlier entries
            // are still loaded.
            if (!NetworkUtil.checkNetwork(getContext())) {
                emptyView.setVisibility(View.GONE);
                hideBanner();
            } else {
                if (advertInfos.size() <= 0) {
                    // Posted to emptyView so the visibility change runs on the UI thread.
                    emptyView.post(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    emptyView.post(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    };

    @Override
    public void beforeInitView() {
        // The presenter must exist before afterInitView and onRefresh issue requests, so it is
        // built before any view work.
        presenter = new ActivityFragmentPresenter(getContext(), activityView);
    }


    @Override
    public void initView() {
        noNetworkView = findViewById(R.id.ll_act_no_net_work);
        refreshButton = (RelativeLayout) noNetworkView.findViewById(R.id.refresh_data_button);
        recyclerView = (IRecyclerView) mRootView.findViewById(R.id.event_recycler_view);
        // The header is inflated with no parent and added to the recycler view in afterInitView;
        // the empty view lives inside it, so it scrolls with the banner.
        bannerHeaderView = View.inflate(getContext(), R.layout.phone_layout_banner, null);
        bannerLayout = (FrameLayout) bannerHeaderView.findViewById(R.id.layout_banner);
        emptyView = (LinearLayout) bannerHeaderView.findViewById(R.id.activity_empty_view);
        bannerPager = (ViewPager) bannerHeaderView.findViewById(R.id.album_banner);
        bannerPointLayout = (LinearLayout) bannerHeaderView.findViewById(R.id.album_banner_point);
        // The banner stays hidden until message 1 arrives with at least one usable image.
        bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void afterInitView() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        adapter = new ActivityFragmnetAdapter(getContext(), advertInfos);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.getHeaderContainer();
        recyclerView.addHeaderView(bannerHeaderView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setIAdapter(adapter);
        // With a network, both the list and the banner are requested; without one, the banner is
        // hidden and the no-network view is shown, and no request is made.
        if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
            presenter.getActivity();
            presenter.getBanner();
        } else {
            handler.sendEmptyMessage(2);
            showNoNetworkView();
        }

    }

    /**
     * 显示无网络提示
     */
    private void showNoNetworkView() {
        // Emits one item and observes it on the main thread, so the view swap runs on the UI
        // thread whatever thread calls this; the emitted text itself is never used.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext("This msg from work thread :" + Thread.currentThread().getName());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        applyResult((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void applyResult(final String text) {
                        noNetworkView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 隐藏无网络提示
     */
    private void hideNoNetworkView() {
        // Same main-thread hop as showNoNetworkView, with the opposite visibilities.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext("This msg from work thread :" + Thread.currentThread().getName());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        applyResult((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void applyResult(final String text) {
                        noNetworkView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    public void bindListener() {
        // Pull-to-refresh reloads the activity list and then the banner, reusing the existing
        // pages when their count still matches.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getActivity();
                reloadBannerImages();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        // Retries both requests only when a network check passes; otherwise it shows a no-internet
        // message and leaves the views as they are.
        refreshButton.setOnClickListener(new View.OnClickListener() {   //重新加载的点击事件
            @Override
            public void onClick(View v) {
                if (NetworkUtil.checkNetwork(getContext())) {
                    presenter.getBanner();
                    presenter.getActivity();
                } else {
                    MessageHelper.showInfo(BootApplication.getAppContext(),
                            ActivityFragment.this.getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void reloadBannerImages() {
        // Existing pages are reused only if they exist and their count equals imgUrls; otherwise
        // the banner data is fetched again, or, offline, a message and the no-network view are
        // shown.
        if (bannerViews != null && imgUrls != null && imgUrls.size() > 0 && bannerViews.size() > 0 && imgUrls.size() == bannerViews.size()) {
            for (int i = 0; i < imgUrls.size(); i++) {
                adImageView = (ImageView) bannerViews.get(i).findViewById(R.id.ad_img1);
                loadBannerImage(i, adImageView);
            }
        } else {
            if (CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
                presenter.getBanner();
            } else {
                MessageHelper.showInfo(BootApplication.getAppContext(), getString(R.string.no_internet), Toast.LENGTH_LONG);
                showNoNetworkView();
            }
        }
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Runs on message 1 after showBanner has refilled imgUrls. It rebuilds the pages and the
     * indicator dots from the current lists and shows the banner frame.
     */
    private void setupBanner() {
        if (bannerPager != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            addBannerPageListener();
            initBannerItems();
            initIndicators();
        }
        if (!bannerStarted) {
            // The first rotation tick fires 3000 ms after the banner is built.
            handler.sendEmptyMessageDelayed(4, 3000);
        }
    }

    /**
     * Moves to the next page and wraps at the end. With 3 images, page 2 goes to 0 and page 0 goes
     * to 1. It only reschedules itself, 3000 ms later, while the pager is visible and there are at
     * least 2 images; otherwise the chain stops.
     */
    public void circlyBanner() {
        bannerStarted = true;
        currentBannerIndex = bannerPager.getCurrentItem();
        int count = imgUrls.size();
        if (currentBannerIndex == count - 1) {
            currentBannerIndex = 0;
        } else {
            currentBannerIndex = currentBannerIndex + 1;
        }
        if (bannerPager.getVisibility() == View.VISIBLE && count > 1 && currentBannerIndex < count) {
            bannerPager.setCurrentItem(currentBannerIndex);
            handler.sendEmptyMessageDelayed(4, 3000);
        }
    }

    private void addBannerPageListener() {
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with the page, whether the page changed by swiping or by
                // rotation.
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateIndicator(int index) {
        // The dot at index gets the selected drawable and every other dot the normal one; missing
        // children are skipped by the null checks.
        for (int i = 0; i < imgUrls.size(); i++) {
            if (i == index) {
                View view = bannerPointLayout.getChildAt(index);
                if (view != null) {
                    view.setBackground(indicatorSelected);
                }
            } else {
                View view = bannerPointLayout.getChildAt(i);
                if (view != null) {
                    view.setBackground(indicatorNormal);
                }
            }
        }
    }

    /**
     * Builds one dot per image, each sized by the guide_11 dimension. Every dot after the first
     * gets an 8-pixel left margin, and the first dot starts selected.
     */
    private void initIndicators() {
        Context applicationContext = BootApplication.getAppContext();
        indicatorNormal = applicationContext.getResources().getDrawable(R.drawable.phone_banner_indicator_normal);
        indicatorSelected = applicationContext.getResources().getDrawable(R.drawable.phone_banner_indicator_selected);
        int width = applicationContext.getResources().getDimensionPixelOffset(R.dimen.guide_11);
        int height = applicationContext.getResources().getDimensionPixelOffset(R.dimen.guide_11);
        // With a single image, the dot strip is made invisible but keeps its space in the layout.
        if (imgUrls.size() == 1) {
            bannerPointLayout.setVisibility(View.INVISIBLE);
        }
        bannerPointLayout.removeAllViews();
        for (int i = 0; i < imgUrls.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            if (i < 1) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(8, 0, 0, 0);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            imageView.setBackground(indicatorNormal);
            bannerPointLayout.addView(imageView);
        }
        if (bannerPointLayout.getChildAt(0) != null) {
            bannerPointLayout.getChildAt(0).setBackground(indicatorSelected);
        }
    }

    /**
     * Inflates one page per image URL, starts each image load, then installs the adapter and the
     * tap listener. If no inflater is available, it hides the banner and returns before any
     * adapter is set.
     */
    private void initBannerItems() {
        bannerViews = new ArrayList<>();
        for (int i = 0; i < imgUrls.size(); i++) {
            LayoutInflater flater = null;
            Context applicationContext = BootApplication.getAppContext();
            flater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (flater == null) {
                handler.sendEmptyMessage(2);
                return;
            }
            View convertView = flater.inflate(R.layout.phone_layout_banner_item1, null);
            adImageView = (ImageView) convertView.findViewById(R.id.ad_img1);
            loadBannerImage(i, adImageView);
            bannerViews.add(convertView);
        }
        bannerPager.setAdapter(new GuideViewAdapter(bannerViews));
        getClickEvent(bannerPager);
    }

    /**
     * @param i          图片url的下标
     * @param v          其中一张的图片
     */
    private void loadBannerImage(final int i, final ImageView v) {
        // When offline, no request is made and the page keeps its current image; only a no-network
        // message is shown.
        if (CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();
            // The options are changed in place, so this NONE replaces the earlier ALL; together
            // with skipMemoryCache, each banner image is fetched again instead of being cached.
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            options.placeholder(R.drawable.phone_default_banner_advert);
            options.error(R.drawable.phone_default_banner_advert);
            // Crops to fill the page and rounds corners with a radius of 5, showing the default
            // advert image while loading and on error.
            options.transform(new GlideRoundTransform(getContext(), 5));
            Glide.with(BootApplication.getAppContext())
                    .load(imgUrls.get(i))
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // On failure the default image is also set through a post on the view;
                            // returning false lets Glide apply its error drawable too.
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    v.setImageResource(R.drawable.phone_default_banner_advert);
                                }
                            });
                            return false;
                        }

                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(v);
        } else {
            MessageHelper.showInfo(BootApplication.getAppContext(), getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }
    }

    /**
     * Tells taps from swipes on the pager and opens the current page's link on a tap. count is
     * captured when the listener is attached, so it reflects the image count at build time.
     */
    public void getClickEvent(ViewPager viewPager) {
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            int flag = 0;
            int count = imgUrls.size();
            float startX = 0;
            float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flag = 0;
                        startX = ev.getX();
                        startY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Any move event marks the gesture as a swipe unless the up event below
                        // turns it back into a tap.
                        flag = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = Math.abs(ev.getX() - startX);
                        float endY = Math.abs(ev.getY() - startY);
                        // An up event counts as a tap if either axis moved exactly zero or the
                        // horizontal travel is below touchSlop. With a slop of 16, a move of 10
                        // right and 3 down is a tap; a move of 40 right and 5 down is a swipe.
                        if (endX == 0 || endY == 0 || endX < touchSlop) {
                            flag = 0;
                        }

                        if (flag == 0) {
                            Intent intent = new Intent(BootApplication.getAppContext(), AdvertWebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("advert_album", true);
                            int index = bannerPager.getCurrentItem();
                            // Guards against a page index outside the images present when the
                            // listener was attached.
                            if (index >= 0 && index < count) {
                                // 打开指定的网页
                                openAdvert(intent, bundle, index);
                            }
                        }
                        break;
                }
                // Returns false so the pager still gets every event and swiping keeps working.
                return false;
            }
        });
    }


    /**
     * 打开广告网页，1秒内的重复点击忽略
     */
    private void openAdvert(Intent intent, Bundle bundle, int index) {
        // Each ignored tap still updates lastClickTime, so steady tapping keeps extending the
        // block. Taps at 1000, 1500 and 2200 ms open only the first, because 2200 - 1500 = 700 is
        // under 1000.
        long time = Calendar.getInstance().getTimeInMillis();
        if (time - lastClickTime < 1000) {
            lastClickTime = time;
            return;
        }
        lastClickTime = time;
        // An empty link opens nothing, but the click is still sent to analytics below.
        if (!StringUtil.isEmpty(linkUrls.get(index))) {
            bundle.putString("advert_link", linkUrls.get(index));
            intent.putExtras(bundle);
            startActivity(intent);
        }
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Advert_OnClick", "客户端banner");
    }


    /**
     * Ends the pull-to-refresh spinner on the main thread through the same one-item observable;
     * the load-more footer is hidden directly on the calling thread.
     */
    private void stopRefreshing() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext("This msg from work thread :" + Thread.currentThread().getName());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        applyResult((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void applyResult(final String text) {
                        recyclerView.setRefreshing(false);
                    }
                });

        ((UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView()).setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    @Override
    public void onRefresh() {
        // Called through HomeRefresh; does nothing until beforeInitView has created the presenter.
        if (presenter != null && handler != null) {
            presenter.getBanner();
            presenter.getActivity();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending messages are dropped so no rotation tick or banner rebuild runs against
        // destroyed views, and bannerStarted is reset so a rebuilt view schedules rotation again.
        handler.removeCallbacksAndMessages(null);
        bannerStarted = false;
        super.onDestroyView();
    }
}
