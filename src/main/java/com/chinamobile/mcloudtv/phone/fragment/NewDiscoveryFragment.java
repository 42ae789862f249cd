/*
 * Builds the discovery screen: a grid of entry tiles in the list header, an optional auto-playing
 * banner, and a list of advert activities below it, with pull-to-refresh and a no-network view.
 * Presenter callbacks for banners and activities set bannerReady and activityReady, then post
 * messages to handler, which applies header, empty-view and adapter updates. The empty view
 * appears only after both sources come back empty or failed. Red dots on three tiles combine a
 * per-account PersonalTips object in shared preferences with the task-status reply. A QR code
 * scanned through ArSDKManager is parsed into activity, item, account and guid, reported through
 * the AR game presenter, and the outcome is passed back to the SDK receiver.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.DiscoveryBean;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PersonalTips;
import com.chinamobile.mcloudtv.bean.net.common.ServiceDiskInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.MemberShipInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadArGiftRsp;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.AIScreenSettingActivity;
import com.chinamobile.mcloudtv.phone.activity.AdvertWebActivity;
import com.chinamobile.mcloudtv.phone.activity.AtyPrefectureActivity;
import com.chinamobile.mcloudtv.phone.activity.BackUpDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.CloudConnIntroduce;
import com.chinamobile.mcloudtv.phone.activity.DevelopingActivity;
import com.chinamobile.mcloudtv.phone.activity.FamilyParadiseActivity;
import com.chinamobile.mcloudtv.phone.activity.WebActivity;
import com.chinamobile.mcloudtv.phone.adapter.NewActivityAdapter;
import com.chinamobile.mcloudtv.phone.adapter.NewDiscoveryAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.contract.DiscoveryFragmentContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.GlideImageLoader;
import com.chinamobile.mcloudtv.phone.customview.MainGridLayoutManager;
import com.chinamobile.mcloudtv.phone.presenter.ARGameActivityPresenter;
import com.chinamobile.mcloudtv.phone.presenter.ActivityFragmentPresenter;
import com.chinamobile.mcloudtv.phone.presenter.DiscoveryFragmentPresenter;
import com.chinamobile.mcloudtv.phone.presenter.PersonalCenterPresenter;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.ARGameActivityView;
import com.chinamobile.mcloudtv.phone.view.ActivityFragmentView;
import com.chinamobile.mcloudtv.phone.view.PersonalCenterView;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.util.PNSLoger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NewDiscoveryFragment extends BasePhoneFragemnt implements HomeRefresh, DiscoveryFragmentContract.View, ARGameActivityView, ActivityFragmentView, PersonalCenterView {

    public static final String tag = "NewDiscoveryFragment";
    /**
     * Message what-codes read by handleMessage below; senders use them to move list and header
     * work onto the handler's thread.
     */
    private static final int MSG_LOAD_BANNER = 1;
    private static final int MSG_UPDATE_ACTIVITY_LIST = 2;
    private static final int MSG_ADD_BANNER_HEADER = 8;
    private static final int MSG_RESERVED_THREE = 3;
    private static final int MSG_SHOW_EMPTY_VIEW = 4;
    private static final int MSG_HIDE_EMPTY_VIEW = 5;
    private static final int MSG_SHOW_NO_NET = 6;
    private static final int MSG_SHOW_LIST = 7;
    private static final int MSG_NOTIFY_DATA_CHANGED = 9;
    private static final int MSG_CLEAR_TOAST_GUARD = 0x110;
    private static final int MSG_UPDATE_TITLE_ALPHA = 12;
    /**
     * Baseline scroll offset recorded on the first onScrolled call; the title alpha is 1 at this
     * offset. Because this field and firstScrollPending are static, the first scroll of any
     * instance in the process sets it, and later instances keep that value.
     */
    private static int baseScrollOffset;
    private static boolean firstScrollPending = true;
    /**
     * Request code for the camera permission request, matched again in onRequestPermissionsResult.
     */
    public final static int TAKE_PICTURE = 0x400;
    /**
     * Set by parseArResult from the scanned text. In the old format it is compared with the
     * logged-in account, and it is not sent anywhere else.
     */
    private String account;
    /**
     * guid, activityId and itemId come from the last accepted scan and are reused by every
     * uploadEvent and gift upload until the next scan overwrites them.
     */
    private String guid;
    private String activityId = "";
    private String itemId = "";
    /**
     * Game type from the scan's gameType value or from onGamePrizeGet. It is passed to the SDK
     * receiver and decides whether a gift upload follows, which happens only for 1, 2 and 3.
     */
    private int arGameType;
    private String arGameTypeValue = "";
    /**
     * qr flag of the last accepted scan, echoed back to the SDK in notifyLoginQRCode.
     */
    private boolean qrNotifyFlag;
    /**
     * True when the last parsed scan had no &gameType= part. It selects which branch
     * uploadEventSuc and uploadEventFail take.
     */
    private boolean isOldTvVersion = false;
    private static final String VERSION_NEW_TAG = "v1.0";
    private static final String VERSION_OLD_TAG = "v0.9";
    /**
     * Version tag sent with each uploadEvent. parseArResult switches it between VERSION_NEW_TAG
     * and VERSION_OLD_TAG depending on the scan format.
     */
    private String arVersion = VERSION_NEW_TAG;
    private static final String RELEASE_STAMP_FIRST = "20190123130000";
    private static final String RELEASE_STAMP_SECOND = "20190710130001";
    private static final String RELEASE_STAMP_THIRD = "20190710130000";
    /**
     * Prize name from onGamePrizeGet; convertGiftId maps it to a gift id, and it is sent to the
     * SDK in notifyAppReceivePrize.
     */
    private String arPrizeName;
    /**
     * Backing list of activityAdapter. It is cleared and refilled in place, so the adapter always
     * holds this same list object.
     */
    private List<AdvertInfoBean.AdvertInfosBean> advertInfos = new ArrayList<>();
    /**
     * Parallel to bannerLinkUrls: index i in both lists belongs to the same banner, because
     * showBanner adds exactly one link, or an empty string, for every image it accepts.
     * onBannerClick relies on this when it looks up the clicked position.
     */
    private List<String> bannerImageUrls = new ArrayList<>();
    private List<String> bannerLinkUrls = new ArrayList<>();
    /**
     * Guard that limits showScanTip to one message at a time; MSG_CLEAR_TOAST_GUARD resets it.
     */
    private boolean toastShowing = false;
    /**
     * bannerReady and activityReady start true and are set true again by every requestAdvertData.
     * Each becomes false when its source fails or returns nothing, and the empty view is shown
     * when the second one turns false.
     */
    private boolean bannerReady = true;
    private boolean activityReady = true;
    /**
     * True while the task-status reply asks for the task-center dot. While it is set, clicking the
     * task tile leaves the dot on and does not mark it seen.
     */
    private boolean taskCenterPending;
    /**
     * Set from the cfg_jingdong_wei_go preference in afterInitView; when true,
     * createDiscoveryItems puts the type 5 tile first.
     */
    private boolean hasShoppingEntry = false;

    private String provinceCode;

    /**
     * Grid header holding the discovery tiles. It is inflated once and added as a header of
     * discoveryList.
     */
    private View headerView;
    private RecyclerView discoveryRecyclerView;
    private View noNetView;
    /**
     * Banner row that addBannerHeader and removeBannerHeader add to or remove from
     * activityAdapter's headers.
     */
    private View bannerHeaderView;
    private Banner bannerView;
    private View emptyView;
    private NewActivityAdapter activityAdapter;
    private LinearLayoutManager layoutManager;
    private IRecyclerView discoveryList;
    private ARGameActivityPresenter arGamePresenter;
    private ActivityFragmentPresenter activityPresenter;
    private RelativeLayout refreshDataButton;
    private PersonalCenterPresenter personalCenterPresenter;
    /**
     * Dot found in the host activity's layout, not the fragment's; hideDiscoveryTip toggles it.
     */
    private ImageView discoveryRedTips;
    private DiscoveryFragmentPresenter discoveryPresenter;
    private NewDiscoveryAdapter discoveryAdapter;
    /**
     * Tile models shared with discoveryAdapter. Their order depends on hasShoppingEntry, so code
     * finds a tile by its type through findPositionByType rather than by a fixed index.
     */
    private List<DiscoveryBean> discoveryItems;
    /**
     * codeHandlerStarted is set by the first scan callback and stays set. codeInProgress blocks
     * further scan results until parseArResult clears it.
     */
    private boolean codeHandlerStarted;
    private boolean codeInProgress;

    private ImageView scanTipsIcon;


    /**
     * No-arg Handler, so it is bound to the looper of the thread that constructs the fragment.
     * Every message below runs on that thread in the order it was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_BANNER:
                    initBanner();
                    break;
                case MSG_ADD_BANNER_HEADER:
                    addBannerHeader();
                    break;
                case MSG_UPDATE_ACTIVITY_LIST:
                    removeBannerHeader();
                    break;
                // No break follows: after showEmptyView, control continues into the next case and
                // calls hideEmptyView, whose body is empty, and only then breaks.
                case MSG_SHOW_EMPTY_VIEW:
                    showEmptyView();
                case MSG_HIDE_EMPTY_VIEW:
                    hideEmptyView();
                    break;
                case MSG_SHOW_NO_NET:
                    showNoNetView();
                    break;
                case MSG_SHOW_LIST:
                    showListView();
                    break;
                case MSG_CLEAR_TOAST_GUARD:
                    toastShowing = false;
                    break;
                case MSG_NOTIFY_DATA_CHANGED:
                    activityAdapter.notifyDataSetChanged();
                    break;
                case MSG_UPDATE_TITLE_ALPHA:
                    // Alpha falls linearly from 1 at baseScrollOffset to 0 at 800. For example,
                    // with baseScrollOffset 0 and arg1 200 it is (800 - 200) / (800 - 0) = 0.75.
                    // onScrolled only sends offsets below 800, so the numerator stays positive.
                    int topDisplayHeight = 800;
                    float alphaValue = (float) (topDisplayHeight - msg.arg1) / (topDisplayHeight - baseScrollOffset);
                    scanTipsIcon.setAlpha(alphaValue);

                    break;
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_main_new_discovery;
    }

    @Override
    public void beforeInitView() {
        // Creates the three presenters that answer through this fragment's view interfaces. The
        // personal-center presenter receives the task-status URL that requestTaskStatus uses.
        arGamePresenter = new ARGameActivityPresenter(getContext(), this);
        activityPresenter = new ActivityFragmentPresenter(getContext(), this);
        personalCenterPresenter = new PersonalCenterPresenter(mContext, this, Constant.TASK_STATUS_URL);
    }

    @Override
    public void initView() {
        provinceCode = SharedPrefManager.getString("prov_code", "");

        // The null checks keep the presenter and the grid header across repeated initView calls,
        // so the header and its four-column grid are inflated only once.
        if (discoveryPresenter == null) {
            discoveryPresenter = new DiscoveryFragmentPresenter(this);
        }

        discoveryList = (IRecyclerView) findViewById(R.id.discovery_list);

        scanTipsIcon = (ImageView) findViewById(R.id.iv_scan_tips);

        if (headerView == null) {
            headerView = View.inflate(getContext(), R.layout.discovery_fragment_head, null);
            discoveryRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_discovery);
            discoveryRecyclerView.setLayoutManager(new MainGridLayoutManager(getActivity(), 4));
        }
        refreshDataButton = (RelativeLayout) findViewById(R.id.refresh_data_button);
        noNetView = findViewById(R.id.ll_act_no_net_work);
        // Inflated against the list's parent with attachToRoot false, so the view gets layout
        // params for that parent without being attached. showEmptyView depends on emptyView,
        // inflated the same way, having non-null params.
        bannerHeaderView = getLayoutInflater().inflate(R.layout.custom_banner_layout, (ViewGroup) discoveryList.getParent(), false);
        bannerView = (Banner) bannerHeaderView.findViewById(R.id.layout_banner);
        emptyView = getLayoutInflater().inflate(R.layout.activity_empty_view, (ViewGroup) discoveryList.getParent(), false);

        discoveryRedTips = (ImageView) getActivity().findViewById(R.id.discovery_red_tips);
    }


    /**
     * Linear scan that returns the index of the first tile with the given type, or -1 if none
     * matches. Callers pass 6, 7 or 8, and createDiscoveryItems always adds those three, so those
     * lookups always find a tile.
     */
    private int findPositionByType(int type) {
        for (int i = 0; i < discoveryItems.size(); i++) {
            if (type == discoveryItems.get(i).getType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The list order is the display order in the grid: the optional type 5 tile first, then 10, 6,
     * 2, 7, 8, 9. With the shopping tile present, every later tile moves one position to the
     * right.
     */
    private List<DiscoveryBean> createDiscoveryItems() {
        List<DiscoveryBean> list = new ArrayList<DiscoveryBean>();
        if (hasShoppingEntry) {
            DiscoveryBean discoveryPrize = new DiscoveryBean();
            discoveryPrize.setTitle("和家臻选");
            discoveryPrize.setDesc("");
            discoveryPrize.setType(5);
            discoveryPrize.setBgImgUrl(R.drawable.bg_find_zhenxuan);
            discoveryPrize.setIconUrl(R.drawable.ic_find_shopping);
            list.add(discoveryPrize);
        }

        DiscoveryBean discoveryCharter = new DiscoveryBean();
        discoveryCharter.setTitle("冲印专区");
        discoveryCharter.setDesc("开始冲印");
        discoveryCharter.setType(10);
        discoveryCharter.setBgImgUrl(R.drawable.bg_find_picturebook);
        discoveryCharter.setIconUrl(R.drawable.ic_find_printingarea);
        list.add(discoveryCharter);

        DiscoveryBean discoveryBackup = new DiscoveryBean();
        discoveryBackup.setTitle("自动备份");
        discoveryBackup.setDesc("");
        discoveryBackup.setType(6);
        discoveryBackup.setBgImgUrl(R.drawable.bg_find_videocall);
        discoveryBackup.setIconUrl(R.drawable.ic_find_automaticbackup);
        list.add(discoveryBackup);

        DiscoveryBean discoveryPaint = new DiscoveryBean();
        discoveryPaint.setTitle("家庭乐园");
        discoveryPaint.setDesc("进入绘本");
        discoveryPaint.setType(2);
        discoveryPaint.setBgImgUrl(R.drawable.bg_find_picturebook);
        discoveryPaint.setIconUrl(R.drawable.ic_find_familyparadise);
        list.add(discoveryPaint);

        DiscoveryBean discoveryTask = new DiscoveryBean();
        discoveryTask.setTitle("任务中心");
        discoveryTask.setDesc("");
        discoveryTask.setType(7);
        discoveryTask.setBgImgUrl(R.drawable.bg_find_picturebook);
        discoveryTask.setIconUrl(R.drawable.ic_find_taskcenter);
        list.add(discoveryTask);

        DiscoveryBean discoveryPrize = new DiscoveryBean();
        discoveryPrize.setTitle("领奖专区");
        discoveryPrize.setDesc("");
        discoveryPrize.setType(8);
        discoveryPrize.setBgImgUrl(R.drawable.bg_find_interconnectedcloud);
        discoveryPrize.setIconUrl(R.drawable.ic_find_prize);
        list.add(discoveryPrize);

        DiscoveryBean discoveryCast = new DiscoveryBean();
        discoveryCast.setTitle("智能投屏");
        discoveryCast.setDesc("");
        discoveryCast.setType(9);
        discoveryCast.setBgImgUrl(R.drawable.bg_find_interconnectedcloud);
        discoveryCast.setIconUrl(R.drawable.ic_find_throwingscreen);
        list.add(discoveryCast);

        return list;
    }

    /**
     * The host activity's dot stays visible while any of tiles 8, 6 and 7 has its red point set,
     * and is hidden only when all three are clear.
     */
    public void hideDiscoveryTip() {
        boolean prize = discoveryItems.get(findPositionByType(8)).getRedPoint();
        boolean backup = discoveryItems.get(findPositionByType(6)).getRedPoint();
        boolean taskCenter = discoveryItems.get(findPositionByType(7)).getRedPoint();
        if (!prize && !backup && !taskCenter){
            discoveryRedTips.setVisibility(View.GONE);
        }else {
            discoveryRedTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the logged-in account from the stored user_info, or an empty string when none is
     * stored. The result is the preferences key for PersonalTips, so each account keeps its own
     * seen-flags.
     */
    public String redPointTipsManager() {
        String account = "";
        UserInfo userInfo = (UserInfo) SharedPrefManager.getObject("user_info", UserInfo.class);
        if (userInfo != null) {
            account = userInfo.getCommonAccountInfo().getAccount();
        }
        return account;
    }

    /**
     * A true PersonalTips flag means the tile has been opened, so it turns that tile's red point
     * off, and false turns it on. For example, isPrize() true with isTaskCenter() and isBackUp()
     * false leaves only tiles 7 and 6 with dots.
     */
    private void updateRedPoints() {
        boolean prize;
        boolean taskCenter;
        boolean backup;

        String key = redPointTipsManager();
        PersonalTips tips = (PersonalTips) SharedPrefManager.getObject(key, PersonalTips.class);
        // When nothing is stored yet, a fresh PersonalTips is saved for later clicks to update.
        // tips stays null here, so all three dots show on this pass.
        if (tips == null) {
            SharedPrefManager.putObject(key, new PersonalTips());
        }
        prize = tips != null && tips.isPrize();
        taskCenter = tips != null && tips.isTaskCenter();
        backup = tips != null && tips.isBackUp();
        final boolean prizeTip = prize;
        final boolean taskTip = taskCenter;
        final boolean backupTip = backup;
        // The flags are copied into finals so the Runnable can read them. Adapter notifications
        // and model changes then run on the UI thread.
        CommonUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (prizeTip) {
                    // The second argument is the payload handed to notifyItemChanged and matches
                    // the new red-point state. The model is updated on the next line, before the
                    // change is bound.
                    discoveryAdapter.notifyItemChanged(findPositionByType(8), false);
                    discoveryItems.get(findPositionByType(8)).setRedPoint(false);
                } else {
                    discoveryAdapter.notifyItemChanged(findPositionByType(8), true);
                    discoveryItems.get(findPositionByType(8)).setRedPoint(true);
                }
                if (taskTip) {
                    discoveryAdapter.notifyItemChanged(findPositionByType(7), false);
                    discoveryItems.get(findPositionByType(7)).setRedPoint(false);
                } else {
                    discoveryAdapter.notifyItemChanged(findPositionByType(7), true);
                    discoveryItems.get(findPositionByType(7)).setRedPoint(true);
                }
                if (backupTip) {
                    discoveryAdapter.notifyItemChanged(findPositionByType(6), false);
                    discoveryItems.get(findPositionByType(6)).setRedPoint(false);
                } else {
                    discoveryAdapter.notifyItemChanged(findPositionByType(6), true);
                    discoveryItems.get(findPositionByType(6)).setRedPoint(true);
                }
            }
        });
    }

    @Override
    public void afterInitView() {
        // Read before createDiscoveryItems, which needs hasShoppingEntry. Any value starting with
        // "1" enables the tile, so "1" and "10" turn it on while the default "0" leaves it off.
        String shoppingSwitch = SharedPrefManager.getString("cfg_jingdong_wei_go", "0");
        hasShoppingEntry = shoppingSwitch.startsWith("1");

        discoveryItems = createDiscoveryItems();
        discoveryAdapter = new NewDiscoveryAdapter(getActivity(), discoveryItems, new NewDiscoveryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // tips is read fresh on each click so earlier clicks are kept. Tiles 6, 7 and 8
                // clear their red point, set the matching seen-flag and store tips under the
                // account key before navigation.
                String key = redPointTipsManager();
                PersonalTips tips = (PersonalTips) SharedPrefManager.getObject(key, PersonalTips.class);
                switch (discoveryItems.get(position).getType()) {
                    case 6:
                        discoveryAdapter.notifyItemChanged(findPositionByType(6), false);
                        discoveryItems.get(findPositionByType(6)).setRedPoint(false);
                        tips.setBackUp(true);
                        SharedPrefManager.putObject(key, tips);
                        hideDiscoveryTip();
                        break;
                    case 7:
                        LogUploadUtils.recordMeTaskCenterLog(getActivity());
                        // While the server still asks for the task-center dot, the click neither
                        // clears it nor stores the seen-flag, so the dot survives the visit.
                        if (!taskCenterPending) {
                            discoveryAdapter.notifyItemChanged(findPositionByType(7), false);
                            discoveryItems.get(findPositionByType(7)).setRedPoint(false);
                            tips.setTaskCenter(true);
                            SharedPrefManager.putObject(key, tips);
                            hideDiscoveryTip();
                        }
                        break;
                    case 8:
                        LogUploadUtils.recordMePrizeCenterLog(getActivity());
                        discoveryAdapter.notifyItemChanged(findPositionByType(8), false);
                        discoveryItems.get(findPositionByType(8)).setRedPoint(false);
                        tips.setPrize(true);
                        SharedPrefManager.putObject(key, tips);
                        hideDiscoveryTip();
                        break;
                }
                // Every tile type navigates, after any red-point bookkeeping above.
                DiscoveryBean discoveryBean = discoveryItems.get(position);
                handleDiscoveryClick(discoveryBean);
            }
        });
        discoveryRecyclerView.setAdapter(discoveryAdapter);
        // The tile grid is the list's header. The advert activities follow as the adapter's items,
        // and bannerHeaderView is inserted as an adapter header only when banners exist.
        discoveryList.addHeaderView(headerView);
        layoutManager = new LinearLayoutManager(mContext);
        discoveryList.setLayoutManager(layoutManager);
        activityAdapter = new NewActivityAdapter(R.layout.new_phone_item_activity_fragment, advertInfos);
        discoveryList.setIAdapter(activityAdapter);
        // Local seen-flags are applied first, so the task-status reply that follows can still
        // force tile 7 on or off.
        updateRedPoints();

        requestTaskStatus();

        // Offline, no request is made: the banner header is removed and noNetView replaces the
        // list.
        discoveryList.setRefreshing(true);
        if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
            requestAdvertData();
        } else {
            hideEmptyView();
            removeBannerHeader();
            showNoNetView();
        }
    }

    /**
     * Builds an HTTP Basic Authorization value by Base64-encoding "ph5:account:token" and asks the
     * presenter for task status. The reply arrives in checkTaskStatusSuc or checkTaskStatusFail.
     * No request is sent when no user, account info or account is stored.
     */
    private void requestTaskStatus() {
        UserInfo userInfo = (UserInfo) SharedPrefManager.getObject("user_info", UserInfo.class);
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            if (commonAccountInfo != null) {
                String account = commonAccountInfo.getAccount();
                String token = SharedPrefManager.getString("token", "");
                StringBuilder sb = new StringBuilder("ph5" + ":" + account + ":" + token);
                String authorizationString = "Basic " + new String(Base64.encodeBase64(sb.toString().getBytes()));
                if (account != null) {
                    personalCenterPresenter.checkTaskStatus(authorizationString, account);
                }
            }
        }
    }

    /**
     * Estimates how far the list has scrolled by treating every row above the first visible one as
     * having its height. Example: position 2, height 300 and top -50 give 2 * 300 + 50 = 650.
     */
    public int getScrolledYDistance() {
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisibleChildView.getHeight();
        return (position) * itemHeight - firstVisibleChildView.getTop();
    }

    @Override
    public void bindListener() {
        refreshDataButton.setOnClickListener(this);
        discoveryList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped on the main thread after 3 seconds whatever the requests
                // do; showActivitySuc and showActivityFail may stop it sooner.
                Observable.timer(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                discoveryList.setRefreshing(false);
                            }
                        });
                if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
                    requestAdvertData();
                } else {
                    showNoNetView();
                }
            }
        });
        discoveryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("onScrolled", "newState:" + newState);
                if (newState == 0) {
                    getScrolledYDistance();
                }
                // The scan tip icon shows only when the list is at its very top, meaning the first
                // fully visible item is position 0 and its top edge is at 0. Otherwise it is
                // hidden.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                View firstVisibleChildView = layoutManager.findViewByPosition(position);
                assert firstVisibleChildView != null;
                if (firstVisibleChildView != null && firstVisibleChildView.getTop() == 0 && position == 0) {
                    scanTipsIcon.setVisibility(View.VISIBLE);
                } else {
                    scanTipsIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first scroll event records the baseline that the alpha formula in handler
                // divides by.
                if (firstScrollPending) {
                    baseScrollOffset = getScrolledYDistance();
                    firstScrollPending = false;
                }
                int offset = getScrolledYDistance();
                Log.i("onScrolled", "offset:" + offset);
                // Offsets of 800 or more send no message, so the icon keeps the last alpha it
                // received below that point.
                if (offset < 800) {
                    Log.i("onScrolled", "alphaValue:" + offset);
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_TITLE_ALPHA;
                    msg.arg1 = offset;
                    handler.sendMessage(msg);
                }
            }
        });

        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                NewDiscoveryFragment.this.onBannerClick(position);
            }
        });

        activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                // Subtracting two maps the clicked position to an index into advertInfos.
                // Positions 0 and 1 become negative and are ignored, as are fast repeat clicks.
                position -= 2;
                if (CommonUtil.isFastClick() || position < 0) {
                    return;
                }
                if (advertInfos.get(position) == null) {
                    return;
                }
                // The key combines the account and the advert id. Its flag defaults to true and is
                // flipped to false on the first click, after which the list is refreshed; adverts
                // with an empty id skip this step.
                String key = "advert_activity_is_new_key" + CommonUtil.getCommonAccountInfo().getAccount() + advertInfos.get(position).getId();
                if (!TextUtils.isEmpty(advertInfos.get(position).getId())) {
                    if (SharedPrefManager.getBoolean(key, true)) {
                        SharedPrefManager.putBoolean(key, false);
                        activityAdapter.notifyDataSetChanged();
                    }
                }
                Intent intent = new Intent(mContext, AdvertWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("advert_album", true);
                bundle.putString("advert_link", advertInfos.get(position).getLinkUrl());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // Registers a holder that only stores and returns the receiver object the SDK hands to
        // setSdkReceiver.
        ArSDKManager.getInstance().setSdkMsgReceiverHolder(new ArSDKManager.SdkMsgReceiverHolder() {
            ArSDKManager.ReceiveAppFace receiver = null;

            @Override
            public void setSdkReceiver(ArSDKManager.ReceiveAppFace msgReceiver) {
                receiver = msgReceiver;
            }

            @Override
            public ArSDKManager.ReceiveAppFace getSdkReceiver() {
                return receiver;
            }
        });
        ArSDKManager.getInstance().setMsgHandle(new ArSDKManager.MsgHandle() {
            @Override
            public void onNotifyCodeResult(boolean qr, String value) {
                // codeInProgress drops scan results that arrive before parseArResult runs and
                // clears it. The first result is parsed at once; later ones are posted with zero
                // delay to a handler on the calling thread, so the flag stays set until that post
                // runs.
                if (!codeInProgress) {
                    codeInProgress = true;
                    if (!codeHandlerStarted) {
                        codeHandlerStarted = true;
                        parseArResult(qr, value);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parseArResult(qr, value);
                            }
                        }, 0);
                    }
                }
            }

            @Override
            public void onGamePrizeGet(int i, String s) {
                // Stores the prize and game type, then reports event state 1. uploadEventSuc or
                // uploadEventFail then decides whether the SDK is told about the prize and a gift
                // is uploaded. Both branches make the same call.
                arGameType = i;
                arPrizeName = s;
                if (arGameType == 1) {
                    arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 1, arVersion);
                } else {
                    arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 1, arVersion);
                }
            }

            @Override
            public void onARExit(String s) {
                // Reports event state 0 with the ids from the last scan.
                arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 0, arVersion);
            }
        });
    }

    /**
     * Two formats are accepted. Old: activityId=…&itemId=…&account=…&guid=… with no gameType. New:
     * the same keys followed by &gameType=…. Any other text, or any exception while parsing, shows
     * the scan tip. A null value does nothing but clear codeInProgress.
     */
    private void parseArResult(boolean qr, String value) {
        // Cleared first so the next scan result is accepted even if parsing below fails or returns
        // early.
        codeInProgress = false;
        if (value != null) {
            try {
                int activityIndex = value.indexOf("activityId=");
                int itemIndex = value.indexOf("&itemId=");
                int accountIndex = value.indexOf("&account=");
                int guidIndex = value.indexOf("&guid=");
                int indexForGameType = value.indexOf("&gameType=");
                if (activityIndex != -1 && itemIndex != -1 && accountIndex != -1 && guidIndex != -1 && indexForGameType == -1) {
                    isOldTvVersion = true;
                    arVersion = VERSION_OLD_TAG;
                    ArSDKManager.getInstance().setIsAntGameOldTvVersion(true);
                    // Each value runs from the end of its key to the start of the next key. For
                    // example, "activityId=A1&itemId=I2&account=C3&guid=G4" gives activityId A1,
                    // itemId I2, account C3 and guid G4. Keys out of this order give a negative
                    // substring range, which throws and reaches the catch.
                    account = value.substring("&account=".length() + accountIndex, guidIndex);
                    guid = value.substring(guidIndex + "&guid=".length());
                    activityId = value.substring(activityIndex + "activityId=".length(), itemIndex);
                    itemId = value.substring(itemIndex + "&itemId=".length(), accountIndex);
                    // In the old format an event is reported only when the scanned account equals
                    // the logged-in one. Otherwise the SDK receiver gets notifyLoginQRCode with
                    // false and the scanned account, or the own account when the scanned one is
                    // empty.
                    if (CommonUtil.getCommonAccountInfo().getAccount().equals(account)) {
                        qrNotifyFlag = qr;
                        arGameType = 1;
                        arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 2, arVersion);
                    } else {
                        if (null != ArSDKManager.getInstance().getSenderHolder() && null != ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()) {
                            ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(false, TextUtils.isEmpty(account) ? CommonUtil.getCommonAccountInfo().getAccount() : account, arGameType);
                        } else {
                            PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                        }
                    }
                } else if (activityIndex != -1 && itemIndex != -1 && accountIndex != -1 && guidIndex != -1 && indexForGameType != -1) {
                    isOldTvVersion = false;
                    arVersion = VERSION_NEW_TAG;
                    // expected: activityId=..&itemId=..&account=..&guid=..&gameType=..
                    account = value.substring("&account=".length() + accountIndex, guidIndex);
                    guid = value.substring(guidIndex + "&guid=".length(), indexForGameType);
                    activityId = value.substring(activityIndex + "activityId=".length(), itemIndex);
                    itemId = value.substring(itemIndex + "&itemId=".length(), accountIndex);


                    // The gameType value maps as follows: empty or "1" gives type 1, "2" to "7"
                    // give that type, and anything else shows the scan tip and returns without
                    // reporting. The fields parsed above are already overwritten by then. Example:
                    // "…&guid=G4&gameType=3" gives guid G4 and arGameType 3.
                    arGameTypeValue = value.substring(indexForGameType + "&gameType=".length());
                    if (!TextUtils.isEmpty(arGameTypeValue) && !(TextUtils.equals(arGameTypeValue, String.valueOf(1)))) {
                        if (TextUtils.equals(arGameTypeValue, String.valueOf(2))) {
                            arGameType = 2;
                        } else if (TextUtils.equals(arGameTypeValue, String.valueOf(3))) {
                            arGameType = 3;
                        } else if (TextUtils.equals(arGameTypeValue, String.valueOf(4))) {
                            arGameType = 4;
                        } else if (TextUtils.equals(arGameTypeValue, String.valueOf(5))) {
                            arGameType = 5;
                        } else if (TextUtils.equals(arGameTypeValue, String.valueOf(6))) {
                            arGameType = 6;
                        } else if (TextUtils.equals(arGameTypeValue, String.valueOf(7))) {
                            arGameType = 7;
                        } else {
                            showScanTip();
                            return;
                        }
                    } else {
                        // Only the type 1 path tells the SDK the old-version mode is off; types 2
                        // to 7 leave that SDK setting as it was.
                        ArSDKManager.getInstance().setIsAntGameOldTvVersion(false);
                        arGameType = 1;
                    }
                    qrNotifyFlag = qr;
                    if (arGameType == 1) {
                        // Event state 2 marks an accepted scan. Both branches send the same call.
                        arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 2, arVersion);
                    } else {
                        arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 2, arVersion);
                    }
                } else {
                    showScanTip();
                }
            } catch (Exception e) {
                showScanTip();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickEvent(View view) {
        // Both scan buttons share onScanClick. Grid tiles tagged with their DiscoveryBean reuse
        // the same navigation as grid item clicks.
        switch (view.getId()) {
            case R.id.iv_discovery_list_scan:
            case R.id.iv_discovery_list_scan_shandong: // 山东二维码扫描
                onScanClick();
                break;
            case R.id.ll__adapter_discovery_list:
                DiscoveryBean discoveryBean = (DiscoveryBean) view.getTag();
                handleDiscoveryClick(discoveryBean);
                break;
            case R.id.refresh_data_button:
                // Offline, the refresh button only shows a message and the current views stay as
                // they are.
                if (NetworkUtil.checkNetwork(getContext())) {
                    requestAdvertData();
                } else {
                    MessageHelper.showInfo(BootApplication.getAppContext(), getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * Maps a tile type to its screen. AtyPrefectureActivity opens with TITLE_KEY 0 for type 7, 1
     * for type 8 and 2 for type 5. Unknown types and a null bean do nothing.
     */
    private void handleDiscoveryClick(DiscoveryBean discoveryBean) {
        if (discoveryBean != null) {
            switch (discoveryBean.getType()) {
                case 2: // 家庭乐园
                    openFamilyParadise();
                    break;
                case 3: // 端云互联
                    openCloudConnect();
                    break;
                case 5: // 和家臻选
                    LogUploadUtils.recordDiscoveryShoppingLog(getActivity());
                    Intent prizeIntent = new Intent(getActivity(), AtyPrefectureActivity.class);
                    prizeIntent.putExtra(AtyPrefectureActivity.TITLE_KEY,2);
                    startActivity(prizeIntent);
                    break;
                case 6: // 自动备份
                    LogUploadUtils.recordMeBackupLog(getActivity());
                    Intent backUpIntent = new Intent(getActivity(), BackUpDetailActivity.class);
                    startActivity(backUpIntent);
                    break;
                case 7: // 任务中心
                    LogUploadUtils.recordMeTaskCenterLog(getActivity());
                    Intent taskIntent = new Intent(getActivity(), AtyPrefectureActivity.class);
                    taskIntent.putExtra(AtyPrefectureActivity.TITLE_KEY,0);
                    startActivity(taskIntent);
                    break;
                case 8: // 领奖专区
                    LogUploadUtils.recordMePrizeCenterLog(getActivity());
                    Intent prizeListIntent = new Intent(getActivity(), AtyPrefectureActivity.class);
                    prizeListIntent.putExtra(AtyPrefectureActivity.TITLE_KEY,1);
                    startActivity(prizeListIntent);
                    break;
                case 9: // 智能投屏
                    Intent aiScreenIntent = new Intent(getActivity(), AIScreenSettingActivity.class);
                    startActivity(aiScreenIntent);
                    break;
                case 10: // 冲印专区
                    // The printing tile opens WebActivity with the same advert_album and
                    // advert_link extras the advert list uses, pointing at Constant.PRINTING_URL.
                    Intent atyIntent = new Intent(mContext, WebActivity.class);
                    Bundle atyBundle = new Bundle();
                    atyBundle.putBoolean("advert_album", true);
                    atyBundle.putString("advert_link", Constant.PRINTING_URL);
                    atyIntent.putExtras(atyBundle);
                    mContext.startActivity(atyIntent);
                    break;
            }
        }
    }

    private void openCloudConnect() {
        // The flag defaults to "1", so a missing preference counts as enabled. Any other value
        // opens DevelopingActivity, tagged with where it came from.
        String isEnabled = SharedPrefManager.getString("cfg_cloud_connect", "1");
        if (!StringUtil.isEmpty(isEnabled) && isEnabled.equals("1")) {
            Intent shareIntent = new Intent(getActivity(), CloudConnIntroduce.class);
            startActivity(shareIntent);
        } else {
            Intent developIntent = new Intent(getActivity(), DevelopingActivity.class);
            developIntent.putExtra("from", "cloud_connect");
            startActivity(developIntent);
        }
    }

    private void openFamilyParadise() {
        LogUploadUtils.recordDiscoveryFamilyParkLog(getActivity());
        // Same pattern as openCloudConnect, but on the cfg_ar flag, which onScanClick checks too.
        // The visit is logged before the flag is read.
        String isEnabled = SharedPrefManager.getString("cfg_ar", "1");
        if (!StringUtil.isEmpty(isEnabled) && isEnabled.equals("1")) {
            Intent familyIntent = new Intent(getActivity(), FamilyParadiseActivity.class);
            startActivity(familyIntent);
        } else {
            Intent developIntent = new Intent(getActivity(), DevelopingActivity.class);
            developIntent.putExtra("from", "video_ar");
            startActivity(developIntent);
        }
    }

    @Override
    public void refreshList() {
    }

    @Override
    public void showLoadView(String s) {
    }

    @Override
    public void clearAlbumCacheView(int i, String s) {
    }

    @Override
    public void clearCacheSuccess(String s) {
    }

    @Override
    public void getUserInfoSuccess(ServiceDiskInfo serviceDiskInfo, UserInfo userInfo) {
    }

    @Override
    public void getUserInfoFail(String s) {
    }

    @Override
    public void getCacheSizeSuccess(String s) {
    }

    @Override
    public void checkVersionSuccess(CheckVersionRsp checkVersionRsp) {
    }

    @Override
    public void checkVersionFail(String s) {
    }

    @Override
    public void setUserInfoSuccess(String s) {
    }

    @Override
    public void setUserInfoFail(String s) {

    }

    @Override
    public void installApk() {
    }

    @Override
    public void checkTaskStatusSuc(TaskStatusRsq rsq) {
        // Only resultCode "0" with data is acted on. display 1 forces the task-center dot on,
        // display 0 may clear it, and any other value leaves the dots unchanged.
        if ("0".equals(rsq.getResultCode())) {
            TaskStatusRsq.DataBean dataBean = rsq.getData();
            if (dataBean != null) {
                int value = dataBean.getDisplay();
                if (1 == value) {
                    showTaskCenterRedDot();
                } else if (value == 0) {
                    hideTaskCenterRedDot();
                }
            }
        }
    }

    private void showTaskCenterRedDot() {
        // Set before the UI update so clicks between now and the next status reply keep the dot.
        // The Runnable exits if the fragment is no longer attached.
        taskCenterPending = true;
        CommonUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null){
                    return;
                }
                discoveryAdapter.notifyItemChanged(findPositionByType(7), true);
                discoveryItems.get(findPositionByType(7)).setRedPoint(true);
                hideDiscoveryTip();
            }
        });
    }

    private void hideTaskCenterRedDot() {
        // The dot is cleared only when the user has already opened the task center, that is, when
        // the stored seen-flag is true. Otherwise it keeps the state updateRedPoints gave it.
        taskCenterPending = false;
        String key = redPointTipsManager();
        PersonalTips tips = (PersonalTips) SharedPrefManager.getObject(key, PersonalTips.class);
        if (tips != null && tips.isTaskCenter()) {
            CommonUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    discoveryAdapter.notifyItemChanged(findPositionByType(7), false);
                    discoveryItems.get(findPositionByType(7)).setRedPoint(false);
                    hideDiscoveryTip();
                }
            });
        }
    }

    @Override
    public void checkTaskStatusFail(String error) {
        TvLogger.d("PersonalFragment: " + error);
    }

    @Override
    public void getVipInfoSuccess(List<MemberShipInfo> memberShipInfoList) {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void startToDetail(DiscoveryBean discoveryBean) {
    }

    @Override
    public void showNotNetView() {
        // Also used by startQrScan when there is no network connection.
        CustomToast.show(getContext(), R.string.net_error, R.drawable.filemusic_ic_downloadfailed);
    }

    /**
     * With cfg_ar enabled, the scan starts here only if camera permission is already granted.
     * checkCameraPermission returns true after launching a request, and the grant then arrives in
     * onRequestPermissionsResult. With cfg_ar disabled, DevelopingActivity opens instead.
     */
    private void onScanClick() {
        String isEnabled = SharedPrefManager.getString("cfg_ar", "1");
        if (!StringUtil.isEmpty(isEnabled) && isEnabled.equals("1")) {
            if (!checkCameraPermission()) {
                startQrScan();
            }
        } else {
            Intent intent = new Intent(getActivity(), DevelopingActivity.class);
            intent.putExtra("from", "video_ar");
            startActivity(intent);
        }
    }

    private void startQrScan() {
        if (CommonUtil.isNetWorkConnected(getActivity())) {
            ArSDKManager.getInstance().startQRCodeActivity(getActivity());
        } else {
            showNotNetView();
        }
    }


    /**
     * Returns true when permission is missing and a request has been launched with TAKE_PICTURE,
     * and false when the camera is already granted. The cancel callback shows the open-camera
     * failure message.
     */
    private boolean checkCameraPermission() {
        boolean warningShown = false;
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(getActivity(), TAKE_PICTURE, new PermissionUtil.LaunchCacel() {

                @Override
                public void cancel() {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
            warningShown = true;
        }
        return warningShown;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TAKE_PICTURE:
                // An empty grantResults array, which can happen when the request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrScan();
                } else {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void uploadEventSuc(int state) {
        // Old format: state 1, the prize event, produces no notification. Other states, 2 for a
        // scan and 0 for an exit, call notifyLoginQRCode with the stored qr flag and game type.
        if (isOldTvVersion) {
            if (state != 1) {
                if (null != ArSDKManager.getInstance().getSenderHolder() && null != ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(qrNotifyFlag, CommonUtil.getCommonAccountInfo().getAccount(), arGameType);
                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }
        } else {
            // New format: a prize event with a prize name tells the SDK about the prize and, for
            // game types 1, 2 and 3 only, uploads the gift with the id from convertGiftId. Every
            // other case calls notifyLoginQRCode instead.
            if (state == 1 && !TextUtils.isEmpty(arPrizeName)) {
                UploadArGiftReq uploadArGiftReq = new UploadArGiftReq();
                uploadArGiftReq.activityId = activityId;
                uploadArGiftReq.itemId = itemId;
                uploadArGiftReq.account = CommonUtil.getCommonAccountInfo().getAccount();
                uploadArGiftReq.giftId = convertGiftId(arPrizeName);
                if (null != ArSDKManager.getInstance().getSenderHolder() && null != ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyAppReceivePrize(arGameType, arPrizeName);
                    if (arGameType == 2 || arGameType == 3 || arGameType == 1) {
                        arGamePresenter.uploadArGift(uploadArGiftReq);
                    }
                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            } else {
                if (null != ArSDKManager.getInstance().getSenderHolder() && null != ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(qrNotifyFlag, CommonUtil.getCommonAccountInfo().getAccount(), arGameType);
                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }
        }
    }

    @Override
    public void uploadEventFail(String s) {
        // s is compared with "1" the way state is in uploadEventSuc. In the new format a failed
        // prize report still notifies the SDK and uploads the gift. In the old format a message
        // appears for any failure except "1".
        if (isOldTvVersion) {
            if (!"1".equals(s)) {
                MessageHelper.showInfo(getContext(), "扫码上报失败");
            }
        } else {
            if ("1".equals(s)) {
                UploadArGiftReq uploadArGiftReq = new UploadArGiftReq();
                uploadArGiftReq.activityId = activityId;
                uploadArGiftReq.itemId = itemId;
                uploadArGiftReq.account = CommonUtil.getCommonAccountInfo().getAccount();
                uploadArGiftReq.giftId = convertGiftId(arPrizeName);
                if (null != ArSDKManager.getInstance().getSenderHolder() && null != ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyAppReceivePrize(arGameType, arPrizeName);
                    if (arGameType == 2 || arGameType == 3 || arGameType == 1) {
                        arGamePresenter.uploadArGift(uploadArGiftReq);
                    }
                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            } else {
                if (null != ArSDKManager.getInstance().getSenderHolder() && null != ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(qrNotifyFlag, CommonUtil.getCommonAccountInfo().getAccount(), arGameType);
                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match on the prize name. An unknown or null name returns an empty
     * string.
     */
    private String convertGiftId(String prizeName) {
        String id = "";
        if (TextUtils.equals(prizeName, "CxBoat_Rompers")) {//连体衣
            id = "10000003";
        } else if (TextUtils.equals(prizeName, "CxBoat_Cotta")) {//背心
            id = "10000001";
        } else if (TextUtils.equals(prizeName, "CxBoat_Skirt")) {//背带裙
            id = "10000002";
        } else if (TextUtils.equals(prizeName, "CxFruit_Lollipop")) {//棒棒糖
            id = "10000004";
        } else if (TextUtils.equals(prizeName, "CxFruit_Glasses")) {//眼镜
            id = "10000005";
        } else if (TextUtils.equals(prizeName, "CxFruit_Balloon")) {//气球
            id = "10000006";
        } else if (TextUtils.equals(prizeName, "CxAnt_ClothesYellow")) {//蚂蚁，黄色衣服
            id = "10000071";
        } else if (TextUtils.equals(prizeName, "CxAnt_ClothesBlue")) {//蚂蚁，蓝色衣服
            id = "10000061";
        } else if (TextUtils.equals(prizeName, "CxAnt_ClothesRed")) {//蚂蚁，红色衣服
            id = "10000081";
        }
        return id;
    }

    @Override
    public void queryArGiftsSuc(QueryArGiftsRsp resp) {
    }

    @Override
    public void queryArGiftsFail() {
    }

    @Override
    public void uploadArGiftSuccess(UploadArGiftRsp resp) {
    }

    @Override
    public void uploadArGiftFail(String s) {
    }

    @Override
    public void showBanner(AdvertInfoBean bannerInfos) {
        // The list is made visible first, so the header and empty-view messages queued after it
        // act on a shown list.
        handler.sendEmptyMessage(MSG_SHOW_LIST);
        if (bannerInfos == null) {
            bannerReady = false;
            handler.sendEmptyMessage(MSG_UPDATE_ACTIVITY_LIST);
            if (!activityReady) {
                handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
            }
        } else {
            LogUtilsFile.i("wxp", "advert infos:" + bannerInfos.getAdvertInfos().size());
            List<AdvertInfoBean.AdvertInfosBean> banners = bannerInfos.getAdvertInfos();
            // An empty banner list removes the header. Unlike the null case, it does not check
            // activityReady for the empty view.
            if (banners.size() <= 0) {
                bannerReady = false;
                handler.sendEmptyMessage(MSG_UPDATE_ACTIVITY_LIST);
            } else {
                bannerImageUrls.clear();
                bannerLinkUrls.clear();
                for (int i = 0; i < banners.size(); i++) {
                    String version = banners.get(i).getVersion();
                    // A banner with a non-empty version is skipped when compareVersion of that
                    // version against the app's version name returns 1. Banners without a version
                    // always pass.
                    if (!StringUtil.isEmpty(version) && CommonUtil.compareVersion(version, CommonUtil.getVersionName(getContext())) == 1) {
                        LogUtilsFile.i("wxp", "广告版本号过高,不显示该广告,继续检验下一个广告版本号");
                        continue;
                    }
                    String imageUrl = banners.get(i).getImgUrl();
                    String linkUrl = banners.get(i).getLinkUrl();
                    // A banner with no image is dropped, along with its link. A missing link is
                    // stored as an empty string, so both lists stay the same length.
                    if (imageUrl != null) {
                        bannerImageUrls.add(imageUrl);
                        if (linkUrl != null) {
                            bannerLinkUrls.add(linkUrl);
                        } else {
                            bannerLinkUrls.add("");
                        }
                    }
                }
                // The empty view is shown only if the activity list has already failed or come
                // back empty. Otherwise the list keeps showing activities without a banner.
                if (bannerImageUrls.size() <= 0) {
                    bannerReady = false;
                    handler.sendEmptyMessage(MSG_UPDATE_ACTIVITY_LIST);
                    if (!activityReady) {
                        handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
                    }
                } else {
                    bannerReady = true;
                    // Order matters: the header is put in place before the banner is started and
                    // the adapter refreshed. The handler runs the three messages in the order they
                    // were sent.
                    handler.sendEmptyMessage(MSG_ADD_BANNER_HEADER);  // 通知列表中插入广告页
                    handler.sendEmptyMessage(MSG_LOAD_BANNER);        // 在列表头部显示广告
                    handler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
                }
            }
        }
    }

    @Override
    public void hideBanner() {
        // Offline, the no-network view replaces the list. Online, the empty view appears only if
        // activities have also failed.
        bannerReady = false;
        handler.sendEmptyMessage(MSG_UPDATE_ACTIVITY_LIST);
        if (!NetworkUtil.checkNetwork(getContext())) {
            handler.sendEmptyMessage(MSG_SHOW_NO_NET);
            handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
        } else if (!activityReady) {
            handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
        } else {
            handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
        }
    }

    @Override
    public void showActivitySuc(AdvertInfoBean advertBean) {
        // The spinner stops on either outcome. A null reply clears the list and shows the empty
        // view only if banners are not ready either.
        discoveryList.setRefreshing(false);
        handler.sendEmptyMessage(MSG_SHOW_LIST);
        if (advertBean == null) {
            activityReady = false;
            advertInfos.clear();
            if (!bannerReady) {
                handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
            }
        } else {
            List<AdvertInfoBean.AdvertInfosBean> banners = advertBean.getAdvertInfos();
            advertInfos.clear();
            // Refilled in place because activityAdapter holds this same list object.
            advertInfos.addAll(banners);
            // Zero activities with banners still ready keeps activityReady true, so a later banner
            // failure in showBanner or hideBanner does not bring up the empty view.
            if (advertInfos.size() <= 0 && !bannerReady) {
                activityReady = false;
                handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
            } else {
                activityReady = true;
                handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
            }
            handler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
        }
    }

    @Override
    public void showActivityFail(String s) {
        discoveryList.setRefreshing(false);
        activityReady = false;
        if (!NetworkUtil.checkNetwork(getContext())) {
            handler.sendEmptyMessage(MSG_SHOW_NO_NET);
            handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
        } else if (!bannerReady) {
            handler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW);
        } else {
            handler.sendEmptyMessage(MSG_HIDE_EMPTY_VIEW);
        }
    }

    @Override
    public void onRefresh() {
        // Same request-or-no-network choice as the pull-to-refresh listener, without the 3-second
        // spinner stop.
        if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
            requestAdvertData();
        } else {
            showNoNetView();
        }
    }

    private void showNoNetView() {
        noNetView.setVisibility(View.VISIBLE);
        discoveryList.setVisibility(View.GONE);
    }

    private void showListView() {
        noNetView.setVisibility(View.GONE);
        discoveryList.setVisibility(View.VISIBLE);
    }

    private void addBannerHeader() {
        // Removing before adding keeps a single copy of the banner row when banners load again.
        activityAdapter.removeHeaderView(bannerHeaderView);
        activityAdapter.addHeaderView(bannerHeaderView);
    }

    private void removeBannerHeader() {
        activityAdapter.removeHeaderView(bannerHeaderView);
        // The adapter refresh is queued on handler rather than called directly.
        handler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
    }

    private void showEmptyView() {
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        // The empty view fills the list height left below the tile grid. For example, a list 1600
        // px tall with a 500 px header gives an empty view 1100 px tall.
        int emptyViewHeight = discoveryList.getHeight() - headerView.getHeight();
        layoutParams.height = emptyViewHeight;
        activityAdapter.setEmptyView(emptyView);
        handler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
    }

    private void hideEmptyView() {
        // Nothing to do
    }

    private void initBanner() {
        bannerView.setImageLoader(new GlideImageLoader());
        // The banner reads bannerImageUrls in order, so a click's position indexes bannerLinkUrls,
        // which showBanner filled in parallel.
        bannerView.setImages(bannerImageUrls);
        bannerView.isAutoPlay(true);
        // Autoplay switches pages every 3000 ms.
        bannerView.setDelayTime(3000);
        bannerView.setIndicatorGravity(6);
        bannerView.start();
    }

    private void onBannerClick(final int position) {
        if (CommonUtil.isFastClick()) {
            return;
        }
        // A banner with an empty link opens nothing. The analytics event is still recorded for
        // every click that passes the fast-click check.
        if (!StringUtil.isEmpty(bannerLinkUrls.get(position))) {
            Intent intent = new Intent(BootApplication.getAppContext(), AdvertWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("advert_album", true);
            bundle.putString("advert_link", bannerLinkUrls.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Advert_OnClick", "客户端banner");
    }

    private void requestAdvertData() {
        if (activityPresenter != null) {
            // Both flags are reset before the two requests go out. Whichever reply arrives first
            // then treats the other source as not yet failed, so the empty view waits until both
            // have failed or come back empty.
            bannerReady = true;
            activityReady = true;
            activityPresenter.getActivity();
            activityPresenter.getBanner();
        }
    }

    private void showScanTip() {
        if (!toastShowing) {
            toastShowing = true;
            MessageHelper.showInfo(getContext(), "请扫描tv绘本二维码开始游戏");
            // The guard clears after 2000 ms, so repeated bad scans within that time produce a
            // single message.
            handler.sendEmptyMessageDelayed(MSG_CLEAR_TOAST_GUARD, 2000);
        }
    }
}
