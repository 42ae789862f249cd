/*
 * Shows the current family cloud's albums in a two-column list, plus a scrolling header that holds
 * an empty state, a horizontal story strip and a horizontal AI album class strip. It also shows a
 * one-image popup advert. The view must be built before use: initView finds and inflates the
 * views, afterInitView creates the adapters and attaches the header, and bindListener wires the
 * listeners to them. Album data arrives through AlbumFragmentPresenter callbacks (hasAlbumsView,
 * noAlbumList, getAlbumFailure). Refreshes are gated by the static isFresh flag shared with other
 * code. Advert work goes through a main-looper Handler, because its image hash and download
 * callbacks can arrive off the main thread.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.IdRspInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.AdvertWebActivity;
import com.chinamobile.mcloudtv.phone.activity.CreatePhotoAlbumActivity;
import com.chinamobile.mcloudtv.phone.activity.GuideUserToCreateFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneAIAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneRememberAlbumListActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneVideoAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.PushMessageListActivity;
import com.chinamobile.mcloudtv.phone.adapter.AlbumListAdapter;
import com.chinamobile.mcloudtv.phone.adapter.FamilyCloudFamilyAdapter;
import com.chinamobile.mcloudtv.phone.adapter.FamilyCloudRecentAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.base.OnItemClickListener;
import com.chinamobile.mcloudtv.phone.contract.AlbumFragmentContract;
import com.chinamobile.mcloudtv.phone.contract.HeCaiCloudContract;
import com.chinamobile.mcloudtv.phone.customview.FamilyCloudGuideView;
import com.chinamobile.mcloudtv.phone.customview.MainGridLayoutManager;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.dialog.FamilliarWithFamilyCloudDialog;
import com.chinamobile.mcloudtv.phone.dialog.FamilyCloudNotFoundDialog;
import com.chinamobile.mcloudtv.phone.dialog.FamilyCloudVIPInterduceDialog;
import com.chinamobile.mcloudtv.phone.model.AdvertInfoModel;
import com.chinamobile.mcloudtv.phone.presenter.AlbumFragmentPresenter;
import com.chinamobile.mcloudtv.phone.presenter.HeCaiCloudPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.service.GuideViewMessageEvent;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MD5Util;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StorageUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.utils.download.DownloadRequest;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 云相册主界面
 */
public class AlbumFragment extends BasePhoneFragemnt implements HomeRefresh, AlbumFragmentContract.View, HeCaiCloudContract.view {
    /**
     * Request code used when showFamilliarDialogOnce starts the familiarisation screen for a
     * result; that result returns to this fragment's onActivityResult.
     */
    private static final int REQ_CODE = 101;
    /**
     * Debounce window in milliseconds, compared against lastClickTime by the advert click handler
     * and handleBannerClick.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static flag that hasAlbumsView sets to true on every successful album load.
     */
    public static boolean isLoadCover = true;
    /**
     * Static handle to the live instance, assigned in beforeInitView so other code can reach this
     * fragment.
     */
    public static AlbumFragment albumFragment = null;
    /**
     * Gate for onRefresh: only while true does a refresh query run. onPause and changeFamilyCloud
     * set it to true, and the posted refresh runnable clears it once a family cloud exists, so
     * repeated onResume calls without a pause in between do not query again.
     */
    public static boolean isFresh = true;
    /**
     * When true, the next album success or empty result posts "query_album_success" on EventBus
     * and then clears the flag. changeFamilyCloud sets it so the switch can be announced once the
     * reload finishes.
     */
    public static boolean isNotifyMain = false;
    private AlbumFragmentPresenter albumPresenter;
    private IRecyclerView albumRecyclerView;
    private AlbumListAdapter albumAdapter;
    private UniversalLoadMoreFooterView albumLoadMoreFooter;
    private View noInternetLayout;
    private View noInternetRefreshButton;
    /**
     * Network state sampled once in beforeInitView; afterInitView uses it to decide whether to
     * request the popup advert at all.
     */
    private boolean hasNetwork;
    /**
     * Sampled once in beforeInitView; showDialog uses it to pick between the on-disk cached advert
     * image and loading the URL directly.
     */
    private boolean hasStoragePermission;
    private String versionName;
    private String provCode;
    private LinearLayout adArea;
    private Dialog adDialog;
    private View emptyView;
    private Button createAlbumButton;
    private ImageView dialogAdvertImage;
    private ImageView dialogCloseImage;
    private long lastClickTime = 0L;
    /**
     * Screen width in pixels; initView uses it as the advert area height, so the advert area is
     * square.
     */
    private int mWidth;
    //家庭相册相关控件
    private View headerView;
    private View recentLayoutHead;
    private RecyclerView recentRecyclerView;
    private View familyLayoutHead;
    private IRecyclerView familyRecyclerView;
    private UniversalLoadMoreFooterView familyLoadMoreFooter;
    private FamilyCloudFamilyAdapter familyAdapter;
    private FamilyCloudRecentAdapter recentAdapter;
    //家庭相册查询相关
    private int albumPageIndex = 1;
    /**
     * Read by position in handleBannerClick as the link to open for a banner.
     */
    private List<String> bannerLinks = new ArrayList<>();
    /**
     * Guide status read from preferences; afterInitView only logs it.
     */
    private boolean mIsFirst;
    private View albumHead;
    private View fastFamiliarButton;
    private FamilyCloudGuideView guideView;
    /**
     * One-based page of the AI album class strip; load-more on that strip increments it, and album
     * refreshes reset it to 1.
     */
    private int familyPageIndex = 1;
    /**
     * Parsed from the photoName of the last AI album class item received; the refresh paths reset
     * it to 0.
     */
    private long familyCursor;
    /**
     * Starts as an empty string so equals calls on it never meet null. It is overwritten only when
     * a family cloud with a non-empty ID is found, so it keeps the last known cloud.
     */
    private String cloudId = "";
    /**
     * Set by onActivityResult for any result code other than 10; it makes every later
     * hasAlbumsView try to show the guide overlay.
     */
    private boolean returnedFromActivity;
    /**
     * onResume sets it to false so automatic refreshes fail silently. It becomes true again when
     * the user pulls or loads more in the family strip, allowing failure toasts again.
     */
    private boolean showErrorToast = true;

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_main_album;
    }

    @Override
    public void beforeInitView() {
        // Publishes this instance through the static field before any other setup.
        albumFragment = this;
        // The presenter must exist before getUserInfo and before any later query; its view
        // callbacks come back to this fragment.
        albumPresenter = new AlbumFragmentPresenter(getActivity(), this);
        hasNetwork = NetworkUtil.checkNetwork(BootApplication.getAppContext());
        hasStoragePermission = checkStoragePermission();
        // The user info callbacks, getUserInfoSuccess and getUserInfoFail, are empty in this
        // class.
        albumPresenter.getUserInfo();
        // Captures the current cloud ID only when it is non-empty, so cloudId stays "" when no
        // family cloud exists yet.
        if (CommonUtil.getFamilyCloud() != null && !StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
            cloudId = CommonUtil.getFamilyCloud().getCloudID();
        }
        mWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void initView() {
        // Each view lookup is guarded by a null check, so a repeated initView on the same instance
        // reuses the views already found instead of searching or inflating again.
        if (albumRecyclerView == null) {
            albumRecyclerView = (IRecyclerView) mRootView.findViewById(R.id.album_list);
            MainGridLayoutManager manager = new MainGridLayoutManager(getActivity(), 2);
            albumRecyclerView.setLayoutManager(manager);
            ((SimpleItemAnimator) albumRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            albumLoadMoreFooter = (UniversalLoadMoreFooterView) albumRecyclerView.getLoadMoreFooterView();
        }
        if (noInternetLayout == null) {
            noInternetLayout = mRootView.findViewById(R.id.no_internet_layout);
            noInternetRefreshButton = noInternetLayout.findViewById(R.id.refresh_data_button);
            noInternetRefreshButton.setOnClickListener(this);

        }
        if (headerView == null) {
            // Inflated without a parent; afterInitView adds it as the album grid's header, so the
            // empty view and both strips scroll with the grid.
            headerView = View.inflate(getContext(), R.layout.album_fragment_head, null);
            emptyView = headerView.findViewById(R.id.empty_view);
            createAlbumButton = (Button) headerView.findViewById(R.id.btn_create_album);
            fastFamiliarButton = headerView.findViewById(R.id.fast_familliar_with_family_cloud);
            recentLayoutHead = headerView.findViewById(R.id.recent_layout_head);
            recentRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_recent);
            recentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            familyLayoutHead = headerView.findViewById(R.id.family_layout_head);
            familyRecyclerView = (IRecyclerView) headerView.findViewById(R.id.rv_family);
            familyLoadMoreFooter = (UniversalLoadMoreFooterView) familyRecyclerView.getLoadMoreFooterView();
            familyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Pulling the family strip only resets its cursor and footer state and re-enables
            // load-more; it issues no query itself.
            familyRecyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    showErrorToast = true;
                    familyCursor = 0L;
                    familyRecyclerView.setLoadMoreEnabled(true);
                    familyLoadMoreFooter.setVisibility(View.GONE);
                }
            });
            // Asks for the next AI album class page; getAlbumClassSuccess appends it, because
            // familyPageIndex is then above 1.
            familyRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    showErrorToast = true;
                    familyPageIndex++;
                    albumPresenter.queryAIAlbumClass(getContext(), familyPageIndex, CommonUtil.getFamilyCloud().getCloudID());
                }
            });
            albumHead = headerView.findViewById(R.id.album_head);
        }

        // The dialog is not null-guarded, so each initView call builds a new advert dialog and
        // rebinds its two click targets.
        adDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        adDialog.setContentView(R.layout.layout_album_advert_dialog);
        adArea = (LinearLayout) adDialog.findViewById(R.id.ad_area);
        dialogAdvertImage = (ImageView) adDialog.findViewById(R.id.dialog_advert);
        dialogCloseImage = (ImageView) adDialog.findViewById(R.id.dialog_close);
        // Sets the advert area height to the screen width; for example, on a 1080-pixel-wide
        // screen the area becomes 1080 pixels tall.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adArea.getLayoutParams();
        layoutParams.height = mWidth;
        adArea.setLayoutParams(layoutParams);
        dialogAdvertImage.setOnClickListener(this);
        dialogCloseImage.setOnClickListener(this);
        // Touching outside does not close the popup, so it ends only through the close image, an
        // advert click that has a link, or a dismiss message.
        adDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Centres the dialog window and sizes it to 80% of the screen in each direction; a 1080×1920
     * screen gives 864×1536. Callers run it right after show(), when the dialog's window already
     * exists.
     */
    public static void setDialogWindowAttr(Dialog dlg, Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        Window window = dlg.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = (int) (screenWidth * 0.8); // 宽度
        lp.height = (int) (screenHeight * 0.8); // 高度
        dlg.getWindow().setAttributes(lp);
    }

    @Override
    public void afterInitView() {
        mIsFirst = SharedPrefManager.getBoolean("guide_view_status_v1.4", false);
        provCode = SharedPrefManager.getString("prov_code", "");
        // Item 0 of the adapter is the blank CloudPhoto placeholder that hasAlbumsView inserts,
        // and it acts as the create-album cell. Every other position holds a CloudPhoto, which is
        // converted to AlbumInfo to open its detail screen.
        albumAdapter = new AlbumListAdapter(getActivity(), new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    LogUploadUtils.recordHomePageCreateAlbumLog(getActivity());
                    startCreateAlbum();
                } else {
                    LogUploadUtils.recordHomePageFamilyAlbumLog(getActivity());
                    startToDetail(ConvertUtil.coverCloudToAlbum((CloudPhoto) o));
                }
            }
        });
        albumRecyclerView.setIAdapter(albumAdapter);
        // The story strip gets its items once, from ConvertUtil.getStoryAlbumList, when this
        // adapter is constructed.
        recentAdapter = new FamilyCloudRecentAdapter(getActivity(), ConvertUtil.getStoryAlbumList(), new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                startToAIDetail((AlbumInfo) o);
            }
        });
        recentRecyclerView.setAdapter(recentAdapter);
        familyAdapter = new FamilyCloudFamilyAdapter(getActivity(), new FamilyCloudFamilyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startToAIDetail((AlbumInfo) familyAdapter.getItem(position));
            }
        });
        familyRecyclerView.setAdapter(familyAdapter);
        // The header has to be attached after the album adapter is set, so that it sits above the
        // placeholder and album cells.
        albumRecyclerView.addHeaderView(headerView);
        versionName = CommonUtil.getVersionName(getActivity());
        // With no network at start the advert is never requested; message 3 only dismisses the
        // dialog if it is showing.
        if (hasNetwork) {
            LogUtilsFile.i("after", "" + mIsFirst);
            albumPresenter.getDialogAdvert(provCode, versionName);
        } else {
            handler.sendEmptyMessage(3);
        }
        // 查询家庭相册 && 查询最新回忆
        if (CommonUtil.getFamilyCloud() != null) {
            albumRecyclerView.setStatus(0);
            albumRecyclerView.setRefreshing(true);
        } else {
            if (SharedPrefManager.getBoolean("is_has_null_family_cloud_info", false)) {
                getContext().startActivity(new Intent(getContext(), GuideUserToCreateFamilyCloudActivity.class));
            } else {
                new FamilyCloudNotFoundDialog(getContext()).show();
            }
        }
        // The guard avoids registering twice, because onStart also registers this subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideViewEvent(GuideViewMessageEvent event) {
        if (CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
            if (!"close_guide_view".equals(event.getMessage())) {
                if ("create_album".equals(event.getMessage())) {
                    startCreateAlbum();
                    albumPresenter.getDialogAdvert(provCode, versionName);
                }
            }
        }
        if ("guide_view_closed".equals(event.getMessage())) {
            if (emptyView.getVisibility() != View.VISIBLE && noInternetLayout.getVisibility() != View.VISIBLE) {
                showGuideView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFamilyCloud(String message) {
        CommonUtil.getFamilyCloud().getCloudID();
        if ("change_family_cloud".equals(message)) {
            isFresh = true;
            isNotifyMain = true;
            onRefresh();
        }
    }

    @Override
    public void bindListener() {
        // A pull resets paging to page 1 and re-enables load-more, then queries the current
        // cloud's first page. When there is no family cloud or its ID is empty, no query is sent
        // and only the paging state is reset.
        albumRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                albumRecyclerView.setLoadMoreEnabled(true);
                albumLoadMoreFooter.setVisibility(View.GONE);
                albumPageIndex = 1;
                if (CommonUtil.getFamilyCloud() != null && !StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                    cloudId = CommonUtil.getFamilyCloud().getCloudID();
                    albumPresenter.queryAlbumCloud(cloudId, albumPageIndex);
                }
                familyCursor = 0L;
                familyPageIndex = 1;
            }
        });
        // The footer shows LOADING until a callback arrives; on failure past page 1,
        // showNoInternetState switches it to ERROR.
        albumRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                albumLoadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                albumPageIndex++;
                albumPresenter.queryAlbumCloud(cloudId, albumPageIndex);
            }
        });
        emptyView.setOnClickListener(this);
        createAlbumButton.setOnClickListener(this);
        fastFamiliarButton.setOnClickListener(this);
        familyLayoutHead.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the data stale, so that the onRefresh run from the next onResume queries again.
        isFresh = true;
    }

    @Override
    public void onDestroy() {
        // Drops queued handler messages (advert show or dismiss, local image, no-network) so none
        // of them touches views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        Log.e("xiaolong", "注销广播484");
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.right_icon_iv:
                startCreateAlbum();
                break;
            case R.id.refresh_data_button:
                // The retry button rechecks connectivity. It restores the grid and starts a
                // refresh only when the network is back; otherwise it repeats the no-network
                // toast.
                if (NetworkUtil.checkNetwork(getActivity())) {
                    albumRecyclerView.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                    albumRecyclerView.setStatus(0);
                    albumRecyclerView.setRefreshing(true);
                } else {
                    MessageHelper.showInfo(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
                break;
            case R.id.btn_create_album:
                startCreateAlbum();
                break;
            case R.id.dialog_advert:
                // Compares the click time against lastClickTime, and returns early on a click
                // inside the MIN_CLICK_DELAY_TIME window.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    break;
                }
                // Offline clicks stop here, and the toast appears only while showErrorToast is
                // true.
                if (!CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
                    if (showErrorToast) {
                        MessageHelper.showInfo(getActivity(), R.string.no_internet, Toast.LENGTH_LONG);
                    }
                    break;
                }
                // The link comes from preferences, where showAdvertDialog stored it. An empty link
                // leaves the dialog open and opens nothing, but the analytics event is still sent.
                String dialogLink = SharedPrefManager.getString("dialog_ad_link_key", "");
                if (!StringUtil.isEmpty(dialogLink)) {
                    Intent intent = new Intent(getActivity(), AdvertWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("advert_link", dialogLink);
                    bundle.putBoolean("advert_album", true);
                    intent.putExtras(bundle);
                    // The dialog is cancelled before the web screen starts, so it is gone when the
                    // user comes back.
                    adDialog.cancel();
                    startActivity(intent);
                }
                MobclickAgent.onEvent(BootApplication.getAppContext(), "Advert_OnClick",
                        "客户端弹窗");
                break;
            case R.id.dialog_close:
                adDialog.cancel();
                break;
            case R.id.left_icon_iv:
                // 跳转到消息推送页面
                Intent intent = new Intent(getActivity(), PushMessageListActivity.class);
                startActivity(intent);
                break;
            case R.id.fast_familliar_with_family_cloud:
                Intent intent1 = new Intent(getActivity(), FamilliarWithFamilyCloudDialog.class);
                startActivity(intent1);
                break;
            case R.id.family_layout_head:
                FamilyCloudVIPInterduceDialog familyCloudVipInterduceDialog = new FamilyCloudVIPInterduceDialog(getContext());
                familyCloudVipInterduceDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the first page of up to 200 pictures with a null marker; the picture and video
     * result callbacks in this class are all empty.
     */
    private void queryHeCaiPictures() {
        HeCaiCloudPresenter presenter = new HeCaiCloudPresenter(getActivity(), this);
        presenter.queryPicture(null, 1, 200);
    }

    private void startCreateAlbum() {
        Intent intent = new Intent(getActivity(), CreatePhotoAlbumActivity.class);
        // The "is_home" extra is set to true for every create-album launch from this screen.
        intent.putExtra("is_home", true);
        startActivity(intent);

    }

    @Override
    public void hasAlbumsView(List<CloudPhoto> albumList) {
        isLoadCover = true;
        albumRecyclerView.setVisibility(View.VISIBLE);
        albumHead.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        albumRecyclerView.setRefreshing(false);
        SharedPrefManager.putBoolean("hasAlbum", true);
        if (albumPageIndex == 1) {
            // get(0) requires that a successful page 1 contain at least one album.
            CommonUtil.setFirstCloudPhoto(albumList.get(0));
            if (albumAdapter.getItemCount() > 0) {
                if (cloudId.equals(albumAdapter.getCollection().get(1).getCloudID())) {
                    updateAlbumList(albumList);
                } else {
                    // Prepends the blank placeholder, which the adapter's click handler treats as
                    // the create-album cell at position 0.
                    albumList.add(0, new CloudPhoto());
                    albumAdapter.setCollection(albumList);
                }
            } else {
                albumList.add(0, new CloudPhoto());
                albumAdapter.setCollection(albumList);
                // The story strip is revealed only on this first fill of an empty adapter.
                recentLayoutHead.setVisibility(View.VISIBLE);
                recentRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            albumAdapter.appendCollection(albumList);
        }

        // A page shorter than 99 is treated as the last one. The placeholder counts toward the
        // size: 98 albums on page 1 via the replace path become 99 entries, so load-more stays
        // enabled.
        if (albumList != null && albumList.size() < 99) {
            noMoreAlbumList();
        } else {
            albumRecyclerView.setLoadMoreEnabled(true);
            albumLoadMoreFooter.setVisibility(View.GONE);
        }

        mIsFirst = SharedPrefManager.getBoolean("guide_view_status_v1.4", false);
        SharedPrefManager.getInt("saved_version_code", -1);
        CommonUtil.getVersionCode(BootApplication.getAppContext());
        // The success notice is posted at most once per family cloud change, because the flag is
        // cleared right after posting.
        if (isNotifyMain) {
            EventBus.getDefault().post("query_album_success");
            isNotifyMain = false;
        }

        // After returning from another screen the guide is shown, unless it is already on screen.
        if (returnedFromActivity) {
            if (guideView != null && guideView.isShowing()) {
                return;
            }
            showGuideView();
        }
        showFamilliarDialogOnce();
    }

    @Override
    public void noMoreAlbumList() {
        noInternetLayout.setVisibility(View.GONE);
        albumRecyclerView.setLoadMoreEnabled(false);
        albumLoadMoreFooter.setVisibility(View.GONE);
    }

    @Override
    public void noAlbumList() {
        SharedPrefManager.putBoolean("hasAlbum", false);
        noInternetLayout.setVisibility(View.GONE);
        albumRecyclerView.setVisibility(View.VISIBLE);
        albumAdapter.setCollection(new ArrayList<>(1));
        albumRecyclerView.setRefreshing(false);
        emptyView.setVisibility(View.VISIBLE);
        recentLayoutHead.setVisibility(View.GONE);
        recentRecyclerView.setVisibility(View.GONE);
        familyLayoutHead.setVisibility(View.GONE);
        familyRecyclerView.setVisibility(View.GONE);
        albumHead.setVisibility(View.GONE);

        showFamilliarDialogOnce();
        if (isNotifyMain) {
            EventBus.getDefault().post("query_album_success");
            isNotifyMain = false;
        }
    }

    @Override
    public void startToDetail(AlbumInfo albumInfo) {
        Intent intent = new Intent(getActivity(), PhoneAlbumDetailActivity.class);
        intent.putExtra("Album", albumInfo);
        startActivity(intent);
    }

    /**
     * Picks the detail screen from the "keyAlbumType" value in extInfo. The screens are started
     * through the host activity with request 102, so their results reach the activity rather than
     * this fragment's onActivityResult.
     */
    public void startToAIDetail(AlbumInfo albumInfo) {
        // If the lookup yields null, String.valueOf gives "null", which matches no named type and
        // so falls through to the face/VIP branch.
        String keyAlbumType = String.valueOf(albumInfo.getExtInfo().get("keyAlbumType"));
        if ("video".equals(keyAlbumType)) {
            Intent intent = new Intent(getActivity(), PhoneVideoAlbumDetailActivity.class);
            getActivity().startActivityForResult(intent, 102);
        } else if ("remember".equals(keyAlbumType)) {
            LogUploadUtils.recordHomePageFamilyMemoryLog(getActivity());
            Intent intent = new Intent(getActivity(), PhoneRememberAlbumListActivity.class);
            getActivity().startActivityForResult(intent, 102);
            // Opening the memory list clears this cloud's "family_remember_new_" flag, keyed by
            // the cloud ID.
            SharedPrefManager.putBoolean("family_remember_new_".concat(CommonUtil.getFamilyCloud().getCloudID()), false);
        } else if ("week".equals(keyAlbumType) || "month".equals(keyAlbumType)) {
            if ("week".equals(keyAlbumType)) {
                LogUploadUtils.recordHomePageLastWeekLog(getActivity());
            } else {
                LogUploadUtils.recordHomePageLastMonthLog(getActivity());
            }
            Intent intent = new Intent(getActivity(), PhoneAIAlbumDetailActivity.class);
            // Both week and month albums open the AI detail screen with pic_type "week"; only the
            // log call differs between them.
            intent.putExtra("pic_type", "week");
            intent.putExtra("Album", albumInfo);
            getActivity().startActivityForResult(intent, 102);
        } else {
            LogUploadUtils.recordHomePageFaceLog(getActivity());
            Intent intent = new Intent(getActivity(), PhoneAIAlbumDetailActivity.class);
            intent.putExtra("pic_type", "family_vip");
            intent.putExtra("Album", albumInfo);
            getActivity().startActivityForResult(intent, 102);
        }
    }

    private boolean checkStoragePermission() {
        // Either read or write storage permission is enough for the cached-file advert path in
        // showDialog.
        return ContextCompat.checkSelfPermission(BootApplication.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(BootApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void getDialogAdvertSuccess(AdvertInfoBean advertInfoList) {
        if (advertInfoList == null) {
            handler.sendEmptyMessage(3);
        } else {
            // Only the first entry of getAdvertInfos() is used; the list must hold at least one
            // element.
            AdvertInfoBean.AdvertInfosBean infosBean = (AdvertInfoBean.AdvertInfosBean) advertInfoList.getAdvertInfos().get(0);
            if (infosBean != null) {
                boolean isAdvertShow = SharedPrefManager.getBoolean("advert_dialog_showed", false);
                String version = infosBean.getVersion();

                if (!isAdvertShow && StringUtil.isEmpty(version)) {
                    showAdvertDialog(infosBean);
                } else if (!isAdvertShow && !StringUtil.isEmpty(version)) {
                    showAdvertDialogWithVersion(infosBean, version);
                } else if (isAdvertShow && StringUtil.isEmpty(version)) {
                    showAdvertDialog(infosBean);
                } else if (isAdvertShow && !StringUtil.isEmpty(version)) {
                    showAdvertDialogWithVersion(infosBean, version);
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    }

    private void showAdvertDialogWithVersion(AdvertInfoBean.AdvertInfosBean advertInfo, String version) {
        // compareVersion is given the advert's version first and the app's version name second. A
        // result of 1 dismisses the dialog, and any other result shows the advert.
        int result = CommonUtil.compareVersion(version, CommonUtil.getVersionName(getActivity()));
        if (result == 1) {
            handler.sendEmptyMessage(3);
        } else {
            showAdvertDialog(advertInfo);
        }
    }

    private void showAdvertDialog(AdvertInfoBean.AdvertInfosBean advertInfo) {
        // An image URL is required. A missing link is stored as "", so the popup still shows, but
        // clicking it only logs. With no image URL, the dialog is dismissed.
        String imgUrl = advertInfo.getImgUrl();
        String linkUrl = advertInfo.getLinkUrl();
        if (!StringUtil.isEmpty(imgUrl) && !StringUtil.isEmpty(linkUrl)) {
            SharedPrefManager.putString("dialog_ad_img_url_key", imgUrl);
            SharedPrefManager.putString("dialog_ad_link_key", linkUrl);
            handler.sendEmptyMessage(0);
        } else if (!StringUtil.isEmpty(imgUrl) && StringUtil.isEmpty(linkUrl)) {
            SharedPrefManager.putString("dialog_ad_img_url_key", imgUrl);
            SharedPrefManager.putString("dialog_ad_link_key", "");
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void getAlbumFailure(String resultCode) {
        if ("4006".equals(resultCode)) {
            LogUtilsFile.d("showLoginDialogFormTokenFailure", "AlbumFragment--getAlbumFailure");
            CommonUtil.showLoginDialogFormTokenFailure(getActivity());
        } else {
            albumRecyclerView.setRefreshing(false);
            showNoInternetState();
            // This runs after showNoInternetState hid the footer on page 1, so the footer ends up
            // visible on every page after a failure.
            albumLoadMoreFooter.setVisibility(View.VISIBLE);
            if (showErrorToast) {
                MessageHelper.showInfo(getActivity(), R.string.load_album_failure, Toast.LENGTH_LONG);
            }
        }
        EventBus.getDefault().post("query_album_fail");
    }

    @Override
    public void showNotNetView() {
        // Routed through the handler's -1 case so the presenter can call it from any thread.
        handler.sendEmptyMessage(-1);
    }

    private void showNoInternetState() {
        // On page 1 the grid is replaced by the no-network layout and emptied. On later pages the
        // loaded albums stay, and the footer switches to ERROR so the user can see the page
        // failed.
        albumRecyclerView.setRefreshing(false);
        if (showErrorToast) {
            MessageHelper.showInfo(getActivity(), getContext().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
        }
        if (albumPageIndex == 1) {
            albumRecyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            albumAdapter.setCollection(new ArrayList<CloudPhoto>(1));
            emptyView.setVisibility(View.GONE);
            albumLoadMoreFooter.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.GONE);
            albumLoadMoreFooter.setVisibility(View.VISIBLE);
            albumLoadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
        }
    }

    @Override
    public void showBanner(AdvertInfoBean advertInfoList) {
    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void hideDialog() {
        // Message 3 dismisses the advert dialog if one exists.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
    }

    @Override
    public void getUserInfoFail(String error) {

    }

    @Override
    public void hasInvitation(boolean hasInvitation) {

    }

    @Override
    public void getAlbumClassSuccess(List<AlbumInfo> albumList) {
        familyLayoutHead.setVisibility(View.VISIBLE);
        familyRecyclerView.setVisibility(View.VISIBLE);

        familyRecyclerView.setRefreshing(false);
        albumLoadMoreFooter.setVisibility(View.GONE);
        // When familyPageIndex is 1 the family list is replaced and scrolled to the start;
        // otherwise non-empty results are appended.
        if (familyPageIndex == 1) {
            if (albumList != null && albumList.size() > 0) {
                familyLayoutHead.setVisibility(View.VISIBLE);
                familyRecyclerView.setVisibility(View.VISIBLE);
                // The cursor is parsed from the last item's photoName; Long.parseLong throws
                // NumberFormatException if that name is not a decimal number.
                familyCursor = Long.parseLong(albumList.get(albumList.size() - 1).getPhotoName());
                familyAdapter.setCollection(albumList);
                // After a page-1 replace the strip scrolls back to its first item.
                familyRecyclerView.scrollToPosition(0);
            } else {
                familyLayoutHead.setVisibility(View.GONE);
                familyRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // An empty later page changes neither the cursor nor the list.
            if (albumList != null && albumList.size() > 0) {
                familyCursor = Long.parseLong(albumList.get(albumList.size() - 1).getPhotoName());
                familyAdapter.appendCollection(albumList);
            }
        }
    }

    @Override
    public void getAlbumClassFailure(String error) {
        // Any failure hides the whole strip and stops its refresh indicator, whatever the page.
        familyLayoutHead.setVisibility(View.GONE);
        familyRecyclerView.setVisibility(View.GONE);
        familyRecyclerView.setRefreshing(false);
    }

    @Override
    public void onQueryPictureSuccess(String nextPageCutMarker, List<ContentInfo> pictureContentInfoList) {

    }

    @Override
    public void onQueryPictureFail(String resultCode) {

    }

    @Override
    public void onQueryVideoSuccess(String nextPageCutMarker, List<ContentInfo> pictureContentInfoList) {

    }

    @Override
    public void onQueryVideoFail(String resultCode) {

    }

    @Override
    public void onCopyContentMCSSuccess() {

    }

    @Override
    public void onCopyContentSomeFail(List<IdRspInfo> faileList, String photoname) {

    }

    @Override
    public void onCopyContentAllFail(String resultCode, String photoname) {

    }

    /**
     * 广告部分
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showDialog();
                    break;

                case 3:
                    if (adDialog != null) {
                        adDialog.dismiss();
                    }
                    break;
                case 5:
                    String localPath = (String) msg.obj;
                    showLoadLocaPicDia(localPath);
                    break;
                case -1:
                    showNoInternetState();
                    break;
                default:
                    break;
            }
        }
    };

    private void showDialog() {
        // Nothing happens without a stored image URL. With storage permission, a missing cached
        // file triggers a download, and an existing one is first compared by image hash. Without
        // permission, Glide loads the URL straight into the dialog, and the dialog is marked as
        // shown.
        String imageUrl = SharedPrefManager.getString("dialog_ad_img_url_key", "");
        if (!StringUtil.isEmpty(imageUrl)) {
            if (hasStoragePermission) {
                String dialogAdImgPath = SharedPrefManager.getString("dialog_ad_local_path_key", "");
                File file = new File(dialogAdImgPath);
                if (StringUtil.isEmpty(dialogAdImgPath) || !file.exists() || !file.isFile()) {
                    loadAd(imageUrl);
                } else {
                    checkAdvertMd5(imageUrl);
                }
            } else {
                Glide.with(getActivity()).load(imageUrl).into(dialogAdvertImage);
                adDialog.show();
                setDialogWindowAttr(adDialog, getActivity());
                SharedPrefManager.putBoolean("advert_dialog_showed", true);
            }
        }
    }

    /**
     * 圖片算md5
     *
     */
    private void checkAdvertMd5(String adImgUrl) {
        // Fetches the remote image on OkHttp's worker thread and hashes the decoded bitmap with
        // MD5Util.getBitmapMD5_16, then compares that hash with the hash of the cached file. Equal
        // non-empty hashes mean the same advert was already cached, so no dialog appears. A fetch
        // failure, decode error or mismatch starts a fresh download through loadAd.
        AdvertInfoModel.getInstance().getAdBitmap(adImgUrl).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadAd(adImgUrl);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String newAdMd5;
                try {
                    InputStream inputStream = response.body().byteStream();
                    newAdMd5 = MD5Util.getBitmapMD5_16(BitmapFactoryInstrumentation.decodeStream(inputStream));
                } catch (Exception e) {
                    TvLogger.d("AlbumFragment-->onResponse(): " + e.getMessage());
                    loadAd(adImgUrl);
                    // Returning here keeps an unset newAdMd5 out of the comparison below.
                    return;
                }
                String localAdImgPath = SharedPrefManager.getString("dialog_ad_local_path_key", "");
                try {
                    String oldAdMd5 = MD5Util.getBitmapMD5_16(BitmapFactoryInstrumentation.decodeFile(localAdImgPath));
                    if (!StringUtil.isEmpty(newAdMd5) && !StringUtil.isEmpty(oldAdMd5) && newAdMd5.equals(oldAdMd5)) {
                        TvLogger.d("old advert img,do not show dialog");
                    } else {
                        loadAd(adImgUrl);
                    }
                } catch (Exception e) {
                    TvLogger.d(e.getMessage());
                    loadAd(adImgUrl);
                }
            }
        });
    }

    /**
     * 顯示有存儲卡流程　
     */
    public void showLoadLocaPicDia(String localDialogImgPath) {
        String path = "file://" + localDialogImgPath;
        Glide.with(getActivity()).load(path).into(dialogAdvertImage);
        adDialog.show();
        setDialogWindowAttr(adDialog, getActivity());
        // Records that the popup was shown; getDialogAdvertSuccess reads this flag.
        SharedPrefManager.putBoolean("advert_dialog_showed", true);
    }

    /**
     * Deletes and recreates the dialogAD folder under the disk cache, so only the newest advert
     * file is kept. The file name is the current millisecond count plus the URL's text from its
     * last dot, so ".../ad.png" becomes "<millis>.png". A URL with no dot makes lastIndexOf return
     * -1, and substring then throws.
     */
    public void loadAd(final String imulr) {
        String diskCachePath = StorageUtil.getDiskCachePath();
        final File dialogADFile = new File(diskCachePath, ".nomedia/dialogAD");
        if (dialogADFile.exists()) {
            FilesUtil.deleteFile(dialogADFile, true);
        }
        dialogADFile.mkdirs();

        String fileType = imulr.substring(imulr.lastIndexOf("."), imulr.length());
        String srcFileName = System.currentTimeMillis() + fileType;

        final File downloadFile = new File(dialogADFile, srcFileName);
        TvLogger.d("首页弹窗广告保存位置:" + downloadFile.getAbsolutePath());
        DownloadRequest.download(imulr, downloadFile, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, long total) {

            }

            @Override
            public void onFailure(String error) {
                // A failed download dismisses the dialog and removes the partial file.
                handler.sendEmptyMessage(3);
                FilesUtil.deleteFile(downloadFile, true);
            }

            @Override
            public void onDone() {
                String localPath = downloadFile.getAbsolutePath();
                String newAdMd5 = MD5Util.getBitmapMD5_16(BitmapFactoryInstrumentation.decodeFile(localPath));
                SharedPrefManager.putString("dialog_ad_local_path_key", localPath);
                SharedPrefManager.putString("dialog_ad_md5_key", newAdMd5);
                Message msg = new Message();
                msg.what = 5;
                msg.obj = localPath;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * banner、dialog跳转相应到页面
     *
     * @param intent
     * @param bundle
     * @param position
     */
    @SuppressWarnings("unused")
    private void handleBannerClick(Intent intent, Bundle bundle, int position) {
        // Uses the same debounce as the advert click, then opens bannerLinks at the given position
        // if that entry is non-empty; position must be a valid index into bannerLinks.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return;
        }
        String imgUrl = bannerLinks.get(position);
        if (!StringUtil.isEmpty(imgUrl)) {
            bundle.putString("advert_link", bannerLinks.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Advert_OnClick",
                "客户端banner");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 calls onRefresh, which queries only while isFresh is true. Any other
        // result marks returnedFromActivity and shows the guide, unless the empty view or the
        // no-network layout is on screen; if those views do not exist yet, the guide is shown
        // directly.
        if (resultCode == 10) {
            onRefresh();
        } else {
            returnedFromActivity = true;
            if (emptyView == null || noInternetLayout == null) {
                showGuideView();
            } else {
                if (emptyView.getVisibility() == View.VISIBLE || noInternetLayout.getVisibility() == View.VISIBLE) {
                } else {
                    showGuideView();
                }
            }
        }
    }

    private void showGuideView() {
        // The three guide step keys get the account appended when an account is known. Once all
        // three steps are recorded as shown, nothing is displayed.
        String currentFamilyNameKey = "guide_current_family_name";
        String createAlbumKey = "guide_create_album";
        String uploadContentKey = "guide_upload_content";
        if (CommonUtil.getCommonAccountInfo() != null && CommonUtil.getCommonAccountInfo().getAccount() != null) {
            currentFamilyNameKey = "guide_current_family_name" + CommonUtil.getCommonAccountInfo().getAccount();
            createAlbumKey = "guide_create_album" + CommonUtil.getCommonAccountInfo().getAccount();
            uploadContentKey = "guide_upload_content" + CommonUtil.getCommonAccountInfo().getAccount();
        }
        boolean isCurrentFamilyNameShow = SharedPrefManager.getBoolean(currentFamilyNameKey, false);
        boolean isCreateAlbumShow = SharedPrefManager.getBoolean(createAlbumKey, false);
        boolean isUploadContentShow = SharedPrefManager.getBoolean(uploadContentKey, false);
        if (isCurrentFamilyNameShow && isCreateAlbumShow && isUploadContentShow) {
        } else {
            // Whether the family strip is visible is passed into the guide so it can lay out its
            // steps around the strip.
            boolean isFamilyCloudHomeVisible = familyRecyclerView.getVisibility() == View.VISIBLE;
            // Hides the old overlay before a new one replaces it, so two guides never stack.
            if (guideView != null) {
                guideView.hideGuideView();
            }
            guideView = new FamilyCloudGuideView(getActivity(), "from_album", isFamilyCloudHomeVisible);
            guideView.setOnGuideViewListener(guideViewListener);
            // The guide is built either way but shown only when MainActivity reports both the
            // album fragment and the cloud home fragment as visible.
            if (MainActivity.mainActivity != null && MainActivity.mainActivity.getAlbumFragmnetVisiable() && MainActivity.mainActivity.getCloudHomeFragmnetVisiable()) {
                guideView.showGuideView();
            }
        }
    }

    private FamilyCloudGuideView.OnGuideViewListener guideViewListener = new FamilyCloudGuideView.OnGuideViewListener() {
        @Override
        public void onFamilyNameClick() {
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.showLeftMenuView();
            }
        }

        @Override
        public void onInviteClick() {

        }

        @Override
        public void onCreateAlbumClick() {
            startCreateAlbum();
        }

        @Override
        public void onUploadClick() {
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.toUploadPage();
            }
        }

        @Override
        public void onShowAdvertAfterGuide() {
            // After the guide ends, the advert is requested and the guide status is saved, so
            // afterInitView's next read reflects it.
            LogUtilsFile.i("onShowAdvertAfterGuide", "mProvCode:" + provCode);
            albumPresenter.getDialogAdvert(provCode, versionName);
            SharedPrefManager.putBoolean("guide_view_status_v1.4", true);
        }

        @Override
        public void onTVScreenClick() {

        }

        @Override
        public void onPlaySlideClick() {

        }

        @Override
        public void onHideViewClick() {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Automatic refreshes on resume do not toast on failure; user pulls on the family strip
        // turn toasts back on.
        showErrorToast = false;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (isFresh) {
            if (CommonUtil.getFamilyCloud() != null && !cloudId.equals(CommonUtil.getFamilyCloud().getCloudID())) {
                // A different cloud ID means the grid is about to show another cloud's albums, so
                // it jumps to the top.
                albumRecyclerView.scrollToPosition(0);
            }
            albumRecyclerView.setVisibility(View.VISIBLE);
            albumRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtil.getFamilyCloud() != null) {
                        isFresh = false;
                        albumPageIndex = 1;
                        if (CommonUtil.getFamilyCloud() != null && !StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                            cloudId = CommonUtil.getFamilyCloud().getCloudID();
                            albumPresenter.queryAlbumCloud(cloudId, albumPageIndex);
                        }
                        familyCursor = 0L;
                        familyPageIndex = 1;
                    }
                }
            }, 0);
        }
    }

    @Override
    public void showFamilyCloudNotFound() {
        new FamilyCloudNotFoundDialog(getContext()).show();
    }

    private void showFamilliarDialogOnce() {
        // The key defaults to true and gets the account appended when known. The first call flips
        // it to false and opens the familiarisation screen for result REQ_CODE, and later calls
        // for the same key do nothing.
        String key = "guide_view_status_family_cloud_home_v2.0";
        if (CommonUtil.getCommonAccountInfo() != null && CommonUtil.getCommonAccountInfo().getAccount() != null) {
            key = "guide_view_status_family_cloud_home_v2.0" + CommonUtil.getCommonAccountInfo().getAccount();
        }
        boolean isFirst = SharedPrefManager.getBoolean(key, true);
        if (isFirst) {
            SharedPrefManager.putBoolean(key, false);
            Intent intent1 = new Intent(getActivity(), FamilliarWithFamilyCloudDialog.class);
            startActivityForResult(intent1, REQ_CODE);
        }
    }

    /**
     * Matches new albums to the adapter's albums by photo ID. When a match has a different
     * non-empty lastUpdateTime, it copies the old cover URLs across and resets the cover flag.
     * Then the placeholder is prepended. The adapter is replaced only if some album changed, the
     * sizes differ, or any ID at positions 1 and up differs. Example: old [placeholder, A, B] and
     * new [A, B] unchanged give 3 = 3 with matching IDs, so nothing is replaced.
     */
    private void refreshCollection(List<CloudPhoto> albumList) {
        boolean hasRefresh = false;
        List<CloudPhoto> oldAlbumList = albumAdapter.getCollection();
        for (CloudPhoto newPhoto : albumList) {
            for (CloudPhoto oldPhoto : oldAlbumList) {
                if (!StringUtil.isEmpty(newPhoto.getPhotoID()) && !StringUtil.isEmpty(oldPhoto.getPhotoID())) {
                    if (newPhoto.getPhotoID().equals(oldPhoto.getPhotoID())) {
                        if (!StringUtil.isEmpty(newPhoto.getLastUpdateTime())) {
                            if (!newPhoto.getLastUpdateTime().equals(oldPhoto.getLastUpdateTime())) {
                                hasRefresh = true;
                                newPhoto.setFirstURL(oldPhoto.getFirstURL());
                                newPhoto.setSecondURL(oldPhoto.getSecondURL());
                                newPhoto.setThirdURL(oldPhoto.getThirdURL());
                                newPhoto.setHasLoadCover(0);
                                // Stops the inner scan after the first old match for this new
                                // album.
                                break;
                            }
                        }
                    }
                }
            }
        }

        TvLogger.d("hasRefresh-1009->" + hasRefresh);
        albumList.add(0, new CloudPhoto());
        if (!hasRefresh) {
            if (albumList.size() != oldAlbumList.size()) {
                hasRefresh = true;
                TvLogger.d("hasRefresh-1014->" + hasRefresh);
            } else {
                // Starts at 1 because index 0 in both lists is the placeholder.
                for (int i = 1; i < albumList.size(); i++) {
                    if (albumList.get(i).getPhotoID().equals(oldAlbumList.get(i).getPhotoID())) {
                        continue;
                    }
                    hasRefresh = true;
                    TvLogger.d("hasRefresh-1019->" + hasRefresh);
                    break;
                }
            }
        }

        TvLogger.d("hasRefresh-ALL->" + hasRefresh);
        if (hasRefresh) {
            albumAdapter.setCollection(albumList);
        }
    }

    /**
     * 重新刷新相册
     *
     * @param newList 新相册
     */
    private void updateAlbumList(final List<CloudPhoto> newList) {
        final List<CloudPhoto> oldList = albumAdapter.getCollection();
        Map<String, List<CloudPhoto>> splitMap = splitSameList(newList, oldList);
        boolean isOldSort = isOldSort(splitMap);
        if (!isOldSort) {
            newList.add(0, new CloudPhoto());
            albumAdapter.setCollection(newList);
        } else {
            // Positions come back in descending order, so removing one never shifts the positions
            // still waiting to be removed.
            List<Integer> removeIndex = collectRemovePositions(oldList, splitMap.get("sameOldList"));
            List<CloudPhoto> add = null;
            List<Integer> addIndex = null;
            //删除位置
            if (removeIndex.size() > 0) {
                for (int i = 0; i < removeIndex.size(); i++) {
                    albumAdapter.removeDataByPosition(removeIndex.get(i));
                }
            }
            //新增位置
            Map<String, Object> addCollect = collectAddData(newList, splitMap.get("sameNewList"));
            add = (List<CloudPhoto>) addCollect.get("otherList");
            addIndex = (List<Integer>) addCollect.get("indexList");
            // Insertions use newList index + 1 in ascending order, which accounts for the
            // placeholder at adapter position 0.
            if (add != null && addIndex != null && add.size() == addIndex.size() && add.size() > 0) {
                for (int i = 0; i < addIndex.size(); i++) {
                    albumAdapter.addDataByPosition(addIndex.get(i), add.get(i));
                }
            }
            //其他更新位置
            final List<CloudPhoto> notifyDatas = findChangedPhotos(splitMap.get("sameOldList"), splitMap.get("sameNewList"));
            Map<String, Object> notifyCollect = collectNotifyData(oldList, notifyDatas);
            final List<CloudPhoto> notifyData = (List<CloudPhoto>) notifyCollect.get("otherList");
            final List<Integer> notifyIndex = (List<Integer>) notifyCollect.get("indexList");
            if (notifyData != null && notifyIndex != null && notifyData.size() == notifyIndex.size() && notifyData.size() > 0) {
                // Change notices are applied 800 ms later, using the positions and items collected
                // by collectNotifyData.
                albumRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < notifyIndex.size(); i++) {
                            albumAdapter.notifyItemByPosition(notifyIndex.get(i), notifyData.get(i));
                        }
                    }
                }, 800);
            }
        }
    }

    /**
     * sameOldList holds the old albums whose ID also appears in the new list, in old order.
     * sameNewList holds the new albums whose ID appears in the old list, in new order. Entries
     * with an empty ID never match. Example: old [A, B, C] and new [B, A, D] give sameOld [A, B]
     * and sameNew [B, A].
     */
    private Map<String, List<CloudPhoto>> splitSameList(List<CloudPhoto> newList, List<CloudPhoto> oldList) {
        List<CloudPhoto> sameNewList = new ArrayList<>();
        List<CloudPhoto> sameOldList = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            CloudPhoto old = oldList.get(i);
            for (int j = 0; j < newList.size(); j++) {
                CloudPhoto news = newList.get(j);
                if (!StringUtil.isEmpty(old.getPhotoID()) && old.getPhotoID().equals(news.getPhotoID())) {
                    sameOldList.add(old);
                    break;
                }
            }
        }

        for (int i = 0; i < newList.size(); i++) {
            CloudPhoto news = newList.get(i);
            for (int j = 0; j < oldList.size(); j++) {
                CloudPhoto old = oldList.get(j);
                if (!StringUtil.isEmpty(news.getPhotoID()) && news.getPhotoID().equals(old.getPhotoID())) {
                    sameNewList.add(news);
                    break;
                }
            }
        }
        Map<String, List<CloudPhoto>> map = new HashMap<>();
        map.put("sameNewList", sameNewList);
        map.put("sameOldList", sameOldList);
        return map;
    }

    /**
     * Compares the two shared lists position by position and returns false at the first ID
     * mismatch. With sameOld [A, B] and sameNew [B, A], A ≠ B gives false, which forces a full
     * replace. Two empty lists give true. Indexing sameOldList assumes it is at least as long as
     * sameNewList.
     */
    private boolean isOldSort(Map<String, List<CloudPhoto>> map) {
        boolean isOldSort = true;
        List<CloudPhoto> sameNewList = map.get("sameNewList");
        List<CloudPhoto> sameOldList = map.get("sameOldList");
        for (int i = 0; i < sameNewList.size(); i++) {
            if (sameOldList.get(i).getPhotoID().equals(sameNewList.get(i).getPhotoID())) {
                isOldSort = true;
            } else {
                isOldSort = false;
                break;
            }
        }
        TvLogger.d("isOldSort--->" + isOldSort);
        return isOldSort;
    }

    /**
     * 收集相同的index,并根据index大小排序
     *
     * @param dataSource 数据源
     * @param otherList  需要查找在dataSource的index
     */
    private List<Integer> collectSameIndexes(List<CloudPhoto> dataSource, List<CloudPhoto> otherList, final boolean sort) {
        List<Integer> sameIndexes = new ArrayList<>();
        for (CloudPhoto otherPhoto : otherList) {
            for (int i = 0; i < dataSource.size(); i++) {
                CloudPhoto currentPhoto = dataSource.get(i);
                if (StringUtil.isEmpty(otherPhoto.getPhotoID())) {
                    if (otherPhoto.getPhotoID().equals(currentPhoto.getPhotoID())) {
                        sameIndexes.add(i);
                        break;
                    }
                }
            }
        }

        Collections.sort(sameIndexes, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareIndex((Integer) o1, (Integer) o2);
            }

            public int compareIndex(Integer i, Integer j) {
                if (i > j) {
                    return sort ? 1 : -1;
                } else {
                    return sort ? -1 : 1;
                }
            }
        });

        return sameIndexes;
    }

    /**
     * 收集刷新所需要删除的index,根据index大小降序排序
     *
     * @param oldList     原来相册
     * @param oldListSame 原来相同相册
     */
    private List<Integer> collectRemovePositions(List<CloudPhoto> oldList, List<CloudPhoto> oldListSame) {
        List<Integer> removeIndex = new ArrayList<>();
        if (oldList == null || oldList.size() < 2) {
            return removeIndex;
        }
        if (oldListSame == null || oldListSame.size() == 0) {
            for (int i = 1; i < oldList.size(); i++) {
                removeIndex.add(i);
            }
        } else {
            List<CloudPhoto> oldAlbumList = new ArrayList<>();
            // ArrayList.addAll copies only references, so the copy can be pruned while the
            // adapter's list stays intact. However, removeDuplicates still resets the cover flag
            // on the shared CloudPhoto objects.
            oldAlbumList.addAll(oldList);
            List<CloudPhoto> result = removeDuplicates(oldAlbumList, oldListSame, true);
            for (int i = 1; i < oldList.size(); i++) {
                CloudPhoto oldPhoto = oldList.get(i);
                for (int j = 0; j < result.size(); j++) {
                    if (!StringUtil.isEmpty(oldPhoto.getPhotoID())) {
                        if (oldPhoto.getPhotoID().equals(result.get(j).getPhotoID())) {
                            removeIndex.add(i);
                        }
                    }
                }
            }
        }
        Collections.sort(removeIndex, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareIndex((Integer) o1, (Integer) o2);
            }

            public int compareIndex(Integer i, Integer j) {
                if (i > j) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        return removeIndex;
    }

    /**
     * 收集刷新所需要新增的index
     *
     * @param newList     新相册
     * @param newListSame 新相同相册
     */
    private Map<String, Object> collectAddData(List<CloudPhoto> newList, List<CloudPhoto> newListSame) {
        Map<String, Object> map = new HashMap<>();
        List<Integer> addIndex = new ArrayList<>();
        List<CloudPhoto> other = new ArrayList<>();
        // An empty newList returns an empty map; the caller then reads null lists and skips
        // insertion.
        if (newList == null || newList.size() == 0) {
            return map;
        }
        if (newListSame == null || newListSame.size() == 0) {
            other.addAll(newList);
            for (int i = 0; i < newList.size(); i++) {
                addIndex.add(i + 1);
            }
        } else {
            // Removes the shared albums from a copy to leave the new-only ones, then records each
            // one's newList index + 1. Example: new [B, A, D] with shared [B, A] gives other [D]
            // and index [3].
            other.addAll(newList);
            other = removeDuplicates(other, newListSame, false);
            for (CloudPhoto news : other) {
                for (int i = 0; i < newList.size(); i++) {
                    CloudPhoto current = newList.get(i);
                    if (!StringUtil.isEmpty(news.getPhotoID())) {
                        if (news.getPhotoID().equals(current.getPhotoID())) {
                            addIndex.add(i + 1);//因为老相册增加一个封面
                        }
                    }
                }
            }
        }
        map.put("otherList", other);
        map.put("indexList", addIndex);
        return map;
    }

    /**
     * 收集刷新所需要通知更新的index
     *
     * @param oldList 旧相册
     * @param news    更新相册
     */
    private Map<String, Object> collectNotifyData(List<CloudPhoto> oldList, List<CloudPhoto> news) {
        // Walks old positions from 1, skipping the placeholder, and records each position whose ID
        // appears in news, together with the new item. That item's cover flag is reset so its
        // cover reloads. Example: old [placeholder, A, B] with news [B] gives index [2] and items
        // [B].
        Map<String, Object> map = new HashMap<>();
        List<Integer> notifyIndexes = new ArrayList<>();
        if (oldList == null || oldList.size() < 1) {
            return map;
        }
        if (news == null || news.size() == 0) {
            return map;
        }
        List<CloudPhoto> notifyList = new ArrayList<>();
        for (int i = 1; i < oldList.size(); i++) {
            CloudPhoto oldPhoto = oldList.get(i);
            for (int j = 0; j < news.size(); j++) {
                if (!StringUtil.isEmpty(oldPhoto.getPhotoID())) {
                    if (oldPhoto.getPhotoID().equals(news.get(j).getPhotoID())) {
                        notifyIndexes.add(i);
                        news.get(j).setHasLoadCover(0);//对于移除加载autoloadcover
                        notifyList.add(news.get(j));
                    }
                }
            }
        }
        map.put("otherList", notifyList);
        map.put("indexList", notifyIndexes);
        return map;
    }

    /**
     * 筛选出需要更新相册的信息
     */
    private List<CloudPhoto> findChangedPhotos(List<CloudPhoto> oldList, List<CloudPhoto> netPhotoList) {
        // Returns nothing unless both lists are non-empty and the same size. It pairs entries by
        // index and marks the new one as changed when either update time is null, the update times
        // differ, or the photo names differ.
        List<CloudPhoto> changedPhotos = new ArrayList<>();
        if (oldList == null || netPhotoList == null || oldList.size() == 0 || netPhotoList.size() == 0 || oldList.size() != netPhotoList.size()) {
            return changedPhotos;
        }
        for (int i = 0; i < oldList.size(); i++) {
            if (oldList.get(i).getLastUpdateTime() == null || netPhotoList.get(i).getLastUpdateTime() == null || !netPhotoList.get(i).getLastUpdateTime().equals(oldList.get(i).getLastUpdateTime()) ||
                    !netPhotoList.get(i).getPhotoName().equals(oldList.get(i).getPhotoName())) {
                changedPhotos.add(netPhotoList.get(i));
            }
        }
        return changedPhotos;
    }

    /**
     * 得到不同的相册
     */
    private List<CloudPhoto> removeDuplicates(List<CloudPhoto> oldList, List<CloudPhoto> newListSame, boolean hasHeader) {
        for (CloudPhoto oldPhoto : newListSame) {
            for (Iterator<CloudPhoto> iterator = oldList.iterator(); iterator.hasNext(); ) {
                CloudPhoto current = iterator.next();
                if (oldPhoto.getPhotoID().equals(current.getPhotoID())) {
                    iterator.remove();
                } else {
                    current.setHasLoadCover(0);
                }
            }
        }
        if (hasHeader) {
            oldList.remove(0);
        }
        return oldList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens here as well as in afterInitView, and is undone only in onDestroy.
        // So after a stop and start the fragment is still registered exactly once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // The EventBus registration stays in place while the fragment is stopped, so subscribers
        // can still fire while it is in the background.
        super.onStop();
    }

}
