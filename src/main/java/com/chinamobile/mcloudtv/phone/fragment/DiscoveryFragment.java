/*
 * Builds a discovery tab: it shows feature tiles and an optional more-services tile, sends tile
 * taps to other activities or to a placeholder screen based on config values in SharedPrefManager,
 * and starts the AR SDK's QR scanner. bindListener registers callbacks with ArSDKManager. Scan
 * results arrive in onNotifyCodeResult, and handleScanResult parses them into shared fields
 * (activityId, itemId, guid, gameType, apiVersion) before reporting them through
 * ARGameActivityPresenter.uploadEvent. The presenter answers through uploadEventSuc or
 * uploadEventFail, which read those same fields plus prizeName to tell the SDK receiver about the
 * login or prize outcome. Setup relies on the base class calling initView, then afterInitView,
 * then bindListener, because each step uses views or fields set by the one before.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.DiscoveryBean;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadArGiftRsp;
import com.chinamobile.mcloudtv.phone.activity.AtyPrefectureActivity;
import com.chinamobile.mcloudtv.phone.activity.CloudConnIntroduce;
import com.chinamobile.mcloudtv.phone.activity.DevelopingActivity;
import com.chinamobile.mcloudtv.phone.activity.FamilyParadiseActivity;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.contract.DiscoveryFragmentContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.presenter.ARGameActivityPresenter;
import com.chinamobile.mcloudtv.phone.presenter.DiscoveryFragmentPresenter;
import com.chinamobile.mcloudtv.phone.view.ARGameActivityView;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.util.PNSLoger;

/**
 * Serves two presenters: DiscoveryFragmentPresenter for the tile list and ARGameActivityPresenter
 * for scan and prize reporting. Only the second presenter's callbacks carry real logic here.
 */
@Deprecated
public class DiscoveryFragment extends BasePhoneFragemnt implements DiscoveryFragmentContract.View, ARGameActivityView {

    /**
     * Created lazily in initView, so a repeated initView reuses the same presenter.
     */
    private DiscoveryFragmentPresenter mDiscoveryPresenter;
    /**
     * Request code passed to PermissionUtil.getCameraPermission. onRequestPermissionsResult
     * matches on it to reopen the scanner once the camera is granted.
     */
    public static final int TAKE_PICTURE = 0x400;
    private LinearLayout mMoreServicesList;
    private LinearLayout mMoreServicesText;
    private LinearLayout mMoreServicesContainer;
    private LinearLayout mMoreFunctionContainer;
    private ImageView mDiscoveryIcon;
    public final static String tag = "DiscoveryFragment";


    /**
     * Filled by createDiscoveryBeans. The list order decides which layout slot (0 to 3) each bean
     * lands in.
     */
    private List<DiscoveryBean> mDiscoveryBeanList;
    private List<DiscoveryBean> mMoreServicesBeanList;
    private String account;
    /**
     * Starts as an empty string, so a prize or exit report sent before any successful scan carries
     * an empty activity id. itemId below starts the same way.
     */
    private String activityId = "";
    private String itemId = "";
    private String guid;
    /**
     * Shared between the scan parser, which sets it from the QR text, and the SDK's onGamePrizeGet
     * callback, which overwrites it. uploadEventSuc and uploadEventFail use whichever value was
     * written last.
     */
    private int gameType;
    /**
     * Set only by onGamePrizeGet. uploadEventSuc checks it is non-empty before reporting a prize,
     * and mapGiftId turns it into the gift id.
     */
    private String prizeName;
    /**
     * True after a QR code without a gameType part is parsed. It then selects the simpler reply
     * logic in uploadEventSuc and uploadEventFail, and stays set until a newer-format code is
     * scanned.
     */
    private boolean isOldTvVersion = false;
    /**
     * Sent with every uploadEvent call. It becomes VERSION_0_9 for the old QR format and
     * VERSION_1_0 for the new one, and keeps the last parsed value between scans.
     */
    private String apiVersion = "v1.0";
    private static final String VERSION_1_0 = "v1.0";
    private static final String VERSION_0_9 = "v0.9";
    private static final String TIME_STAMP_20190123 = "20190123130000";
    private static final String TIME_STAMP_20190710_1 = "20190710130001";
    private static final String TIME_STAMP_20190710_0 = "20190710130000";
    private ARGameActivityPresenter arGamePresenter;
    /**
     * Read once in initView. The value "531" switches which scan button is shown and which tiles
     * createDiscoveryBeans includes.
     */
    private String provCode;

    private ImageView scanImageView;
    private ImageView scanShandongImageView;
    private String gameTypeString = "";

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_main_discovery;
    }

    @Override
    public void beforeInitView() {
        arGamePresenter = new ARGameActivityPresenter(getContext(), this);

    }

    @Override
    public void initView() {
        // provCode must be loaded here, before afterInitView, because createDiscoveryBeans reads
        // it.
        provCode = SharedPrefManager.getString("prov_code", "");
        if (mDiscoveryPresenter == null) {
            mDiscoveryPresenter = new DiscoveryFragmentPresenter(this);
        }
        mMoreServicesText = (LinearLayout) findViewById(R.id.ll_more_services_text);
        mMoreServicesList = (LinearLayout) findViewById(R.id.ll_discovery_more_services_list1);
        mMoreServicesContainer = (LinearLayout) findViewById(R.id.ll_more_services_container);
        mMoreFunctionContainer = (LinearLayout) findViewById(R.id.ll_more_function_container);
        // All three sections are made visible first. The config check below then hides them again
        // when the more-services switch is off.
        mMoreServicesText.setVisibility(View.VISIBLE);
        mMoreServicesList.setVisibility(View.VISIBLE);
        mMoreServicesContainer.setVisibility(View.VISIBLE);

        scanImageView = (ImageView) findViewById(R.id.iv_discovery_list_scan);
        scanShandongImageView = (ImageView) findViewById(R.id.iv_discovery_list_scan_shandong);

        // The two scan buttons are exclusive: only one is visible for a given provCode. Both end
        // up calling startScan through onClickEvent.
        if (!"531".equals(provCode)) {
            scanImageView.setVisibility(View.VISIBLE);
            scanShandongImageView.setVisibility(View.GONE);
        } else {
            scanImageView.setVisibility(View.GONE);
            scanShandongImageView.setVisibility(View.VISIBLE);
        }

        // Any stored value starting with "1" turns the more-services section on. The default "0"
        // keeps it off when nothing is stored.
        String isOpenJindong = SharedPrefManager.getString("cfg_jingdong_wei_go", "0");
        if (isOpenJindong.startsWith("1")) {
            mMoreServicesText.setVisibility(View.VISIBLE);
            mMoreServicesList.setVisibility(View.VISIBLE);
            mMoreServicesContainer.setVisibility(View.VISIBLE);

            FragmentActivity activity = this.getActivity();
            // The red-dot flag defaults to true, so the dot shows until handleItemClick clears it
            // after the more-services tile is tapped.
            boolean isjdWGRedVisible = SharedPrefManager.getBoolean("rc_jingdong_wei_go", true);
            if (isjdWGRedVisible) {
                // discovery_red_tips is looked up in the hosting activity, not in this fragment's
                // layout, so initView needs the activity's views to exist already.
                ImageView discoveryTips = (ImageView) activity.findViewById(R.id.discovery_red_tips);
                discoveryTips.setVisibility(View.VISIBLE);
            } else {
                ImageView discoveryTips = (ImageView) activity.findViewById(R.id.discovery_red_tips);
                discoveryTips.setVisibility(View.GONE);
            }

        } else {
            mMoreServicesText.setVisibility(View.GONE);
            mMoreServicesList.setVisibility(View.GONE);
            mMoreServicesContainer.setVisibility(View.GONE);
            // With the more-services section hidden, the function container gets its own
            // background in place of the removed section.
            mMoreFunctionContainer.setBackgroundResource(R.drawable.bg_find);

            FragmentActivity activity = getActivity();
            ImageView imageView = (ImageView) activity.findViewById(R.id.discovery_red_tips);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with provCode "531" only the family-paradise bean (type 2) is added. It is then
     * bound to slot 0 in afterInitView. Any other provCode gives four beans of types 1 to 4 in
     * slots 0 to 3.
     */
    private List<DiscoveryBean> createDiscoveryBeans() {
        List<DiscoveryBean> discoveryBeanList = new ArrayList<>();
        DiscoveryBean discoveryBean = new DiscoveryBean();
        discoveryBean.setTitle("视频通话");
        discoveryBean.setDesc("开启视频");
        discoveryBean.setType(1);
        discoveryBean.setBgImgUrl(R.drawable.bg_find_videocall);
        discoveryBean.setIconUrl(R.drawable.ic_find_videocall);
        if (!"531".equals(provCode)) {
            discoveryBeanList.add(discoveryBean);
        }

        DiscoveryBean discoveryBean1 = new DiscoveryBean();
        discoveryBean1.setTitle("家庭乐园");
        discoveryBean1.setDesc("进入绘本");
        discoveryBean1.setType(2);
        discoveryBean1.setBgImgUrl(R.drawable.bg_find_picturebook);
        discoveryBean1.setIconUrl(R.drawable.ic_find_picturebook);
        discoveryBeanList.add(discoveryBean1);


        DiscoveryBean discoveryBean2 = new DiscoveryBean();
        discoveryBean2.setTitle("云端互联");
        discoveryBean2.setDesc("连接设备");
        discoveryBean2.setType(3);
        discoveryBean2.setBgImgUrl(R.drawable.bg_find_interconnectedcloud);
        discoveryBean2.setIconUrl(R.drawable.ic_find_interconnectedcloud);
        if (!"531".equals(provCode)) {
            discoveryBeanList.add(discoveryBean2);
        }

        DiscoveryBean discoveryBean3 = new DiscoveryBean();
        discoveryBean3.setTitle("敬请期待");
        discoveryBean3.setDesc("");
        discoveryBean3.setType(4);
        discoveryBean3.setBgImgUrl(R.drawable.bg_find_pleasewait);
        // An icon id of -1 marks the placeholder tile. bindItemView only skips setting an icon
        // when the id is 0.
        discoveryBean3.setIconUrl(-1);

        if (!"531".equals(provCode)) {
            discoveryBeanList.add(discoveryBean3);
        }

        return discoveryBeanList;
    }

    /**
     * Returns a single type-5 bean. Its red point follows the same preference flag that initView
     * uses for the activity-level red dot.
     */
    private List<DiscoveryBean> createMoreServicesBeans() {
        List<DiscoveryBean> discoveryBeanList = new ArrayList<>();
        DiscoveryBean discoveryBean = new DiscoveryBean();
        discoveryBean.setTitle("和家臻选");
        discoveryBean.setDesc("");
        discoveryBean.setType(5);
        discoveryBean.setBgImgUrl(R.drawable.bg_find_zhenxuan);
        discoveryBean.setIconUrl(R.drawable.find_tag_vip);
        boolean isjdWGRedVisible = SharedPrefManager.getBoolean("rc_jingdong_wei_go", true);
        if (isjdWGRedVisible) {
            discoveryBean.setRedPoint(true);
        } else {
            discoveryBean.setRedPoint(false);
        }
        discoveryBeanList.add(discoveryBean);
        return discoveryBeanList;
    }

    /**
     * Hides the tile's red dot with GONE. It makes the activity's discovery dot INVISIBLE, which
     * keeps the space that dot occupies. Both views are looked up in the activity's view tree.
     */
    public void hideDiscoveryTip() {
        FragmentActivity activity = getActivity();

        ImageView jingdongGoTips = (ImageView) activity.findViewById(R.id.jingdong_red_tips);
        jingdongGoTips.setVisibility(View.GONE);

        ImageView discoveryTips = (ImageView) activity.findViewById(R.id.discovery_red_tips);
        discoveryTips.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterInitView() {
        // The more-services tile is bound to slot 4 before the discovery tiles fill slots 0 onward
        // by list index. getListItemView only knows indices 0 to 4.
        mDiscoveryBeanList = createDiscoveryBeans();
        mMoreServicesBeanList = createMoreServicesBeans();

        for (int i = 0; i < mMoreServicesBeanList.size(); i++) {
            bindItemView(getListItemView(4), mMoreServicesBeanList.get(i), 4);
            Log.e("long", i+"mMoreServicesBeanList");

        }
        for (int i = 0; i < mDiscoveryBeanList.size(); i++) {
            bindItemView(getListItemView(i), mDiscoveryBeanList.get(i), i);
            Log.e("long", i+"mDiscoveryBeanList");

        }

    }

    @Override
    public void bindListener() {
        // The fragment is the click listener. Taps arrive in onClickEvent, which tells the two
        // scan buttons and the tiles apart by view id.
        scanImageView.setOnClickListener(DiscoveryFragment.this);
        scanShandongImageView.setOnClickListener(DiscoveryFragment.this);
        // Holds the receiver the SDK hands over through setSdkReceiver. Later code reaches a
        // receiver through getSenderHolder().getSdkReceiver() and checks both for null before
        // calling it.
        ArSDKManager.getInstance().setSdkMsgReceiverHolder(new ArSDKManager.SdkMsgReceiverHolder() {

            ArSDKManager.ReceiveAppFace mSdkReceiver = null;

            @Override
            public void setSdkReceiver(ArSDKManager.ReceiveAppFace mReceiver) {
                this.mSdkReceiver = mReceiver;
            }

            @Override
            public ArSDKManager.ReceiveAppFace getSdkReceiver() {
                return mSdkReceiver;
            }
        });

        ArSDKManager.getInstance().setMsgHandle(new ArSDKManager.MsgHandle() {
            @Override
            public void onNotifyCodeResult(boolean isLoginOk, String result) {
                // Notifications that arrive while a result is pending are dropped.
                // handleScanResult clears the flag as its first step, which reopens the gate.
                if (isHandlingScanResult) {
                    return;
                }
                isHandlingScanResult = true;
                // Only the very first result is handled at once. hasHandledScanResult is never
                // reset in this class, so every later result is posted to the current thread's
                // message queue and handled on the next loop turn. new Handler() needs a Looper on
                // the calling thread.
                if (!hasHandledScanResult) {
                    hasHandledScanResult = true;
                    handleScanResult(isLoginOk, result);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleScanResult(isLoginOk, result);
                        }
                    }, 0);

                }

            }

            @Override
            public void onGamePrizeGet(int gameType, String prize) {
                DiscoveryFragment.this.gameType = gameType;
                DiscoveryFragment.this.prizeName = prize;
                if (gameType == 1) {
                    // 扫码后待领取奖品事件的上报
                    arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 1, apiVersion);
                } else {
                    // 扫码后待领取奖品事件的上报
                    arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 1, apiVersion);
                }

            }

            /**
             * 退出扫码的上报
             */
            @Override
            public void onARExit(String gameType) {
                // Action 0 is reported when the player leaves the AR scan, using the ids from the
                // last parsed QR code.
                arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 0, apiVersion);

            }
        });
    }

    /**
     * Guards against overlapping scan results. It is set in onNotifyCodeResult and cleared at the
     * start of handleScanResult, so a null result still reopens the gate.
     */
    private boolean isHandlingScanResult;
    /**
     * Switches scan handling from direct to posted after the first result. Nothing in this class
     * sets it back to false.
     */
    private boolean hasHandledScanResult;

    /**
     * Parses a query-like QR string by locating fixed keys. The keys must appear in the order
     * activityId, itemId, account, guid, and then optionally gameType. If they are out of order, a
     * substring call throws, and the catch block shows the info prompt.
     */
    private void handleScanResult(boolean isLoginOk, String result) {
        isHandlingScanResult = false;
        if (result != null) {
            try {

                int activityIdIndex = result.indexOf("activityId=");
                int itemIdIndex = result.indexOf("&itemId=");
                int accountIndex = result.indexOf("&account=");
                int guidIndex = result.indexOf("&guid=");
                int gameTypeIndex = result.indexOf("&gameType=");

                //旧tv发送的二维码（不含gameType）
                if (activityIdIndex != -1 && itemIdIndex != -1 && accountIndex != -1 && guidIndex != -1 && gameTypeIndex == -1) {
                    isOldTvVersion = true;
                    apiVersion = VERSION_0_9;
                    ArSDKManager.getInstance().setIsAntGameOldTvVersion(true);
                    account = result.substring(accountIndex + "&account=".length(), guidIndex);
                    guid = result.substring(guidIndex + "&guid=".length());
                    activityId = result.substring(activityIdIndex + "activityId=".length(), itemIdIndex);
                    itemId = result.substring(itemIdIndex + "&itemId=".length(), accountIndex);
                    String loginAccount = CommonUtil.getCommonAccountInfo().getAccount();
                    // A result is accepted only if the scanned account equals the logged-in
                    // account. On a match it reports action 2 and waits for uploadEventSuc to
                    // notify the receiver. On a mismatch the receiver is told false right away,
                    // with the scanned account (or the login account if that is empty) and the
                    // current gameType.
                    if (loginAccount.equals(account)) {
                        //识别成功
                        shouldNotifyLogin = isLoginOk;
                        gameType = 1;
                        arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 2, apiVersion);
                    } else {
                        if (ArSDKManager.getInstance().getSenderHolder() != null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver() != null) {
                            ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(false, !TextUtils.isEmpty(account) ? account : CommonUtil.getCommonAccountInfo().getAccount(), gameType);

                        } else {
                            PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                        }
                    }
                } else if (activityIdIndex != -1 && itemIdIndex != -1 && accountIndex != -1 && guidIndex != -1 && gameTypeIndex != -1) {
                    isOldTvVersion = false;
                    apiVersion = VERSION_1_0;
                    account = result.substring(accountIndex + "&account=".length(), guidIndex);
                    guid = result.substring(guidIndex + "&guid=".length(), gameTypeIndex);
                    activityId = result.substring(activityIdIndex + "activityId=".length(), itemIdIndex);
                    itemId = result.substring(itemIdIndex + "&itemId=".length(), accountIndex);
                    gameTypeString = result.substring(gameTypeIndex + "&gameType=".length());
                    // An empty string or "1" maps to game 1. The strings "2" to "7" map to the
                    // matching number. Any other value shows the prompt and returns before
                    // shouldNotifyLogin is set or anything is uploaded, although the ids and
                    // apiVersion have already been overwritten.
                    if (!TextUtils.isEmpty(gameTypeString) && !TextUtils.equals(gameTypeString, String.valueOf(1))) {
                        if (TextUtils.equals(gameTypeString, String.valueOf(2))) {
                            gameType = 2;
                        } else if (TextUtils.equals(gameTypeString, String.valueOf(3))) {
                            gameType = 3;
                        } else if (TextUtils.equals(gameTypeString, String.valueOf(4))) {
                            gameType = 4;
                        } else if (TextUtils.equals(gameTypeString, String.valueOf(5))) {
                            gameType = 5;
                        } else if (TextUtils.equals(gameTypeString, String.valueOf(6))) {
                            gameType = 6;
                        } else if (TextUtils.equals(gameTypeString, String.valueOf(7))) {
                            gameType = 7;
                        } else {
                            MessageHelper.showInfo(getContext(),"请扫描tv绘本二维码开始游戏");
                            return;
                        }
                    } else {
                        // gameType为空或为1
                        ArSDKManager.getInstance().setIsAntGameOldTvVersion(false);
                        gameType = 1;
                    }
                    // The new format does not compare the scanned account with the login account.
                    // The login flag and action 2 are reported whatever account the code carried.
                    shouldNotifyLogin = isLoginOk;
                    if (gameType == 1) {
                        arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 2, apiVersion);

                    } else {
//                            扫码上报接口
                        arGamePresenter.uploadEvent(activityId, itemId, CommonUtil.getCommonAccountInfo().getAccount(), guid, 2, apiVersion);
                    }
                } else {
                    MessageHelper.showInfo(getContext(),"请扫描tv绘本二维码开始游戏");
                }
            } catch (Exception e) {
                MessageHelper.showInfo(getContext(),"请扫描tv绘本二维码开始游戏");

                e.printStackTrace();
            }
        }
    }

    /**
     * The isLoginOk value from the last accepted scan. The presenter callbacks later pass it on to
     * notifyLoginQRCode.
     */
    private boolean shouldNotifyLogin;

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll__adapter_discovery_list:
                // Each tile root carries its bean as the view tag, set in bindItemView, so the
                // tile that was tapped decides the action.
                handleItemClick((DiscoveryBean) v.getTag());
                break;
            case R.id.iv_discovery_list_scan:
            case R.id.iv_discovery_list_scan_shandong:
                startScan();
                break;
        }
    }

    private void handleItemClick(DiscoveryBean discoveryBean) {
        if (discoveryBean == null) {
            return;
        }
        // Type 4, the placeholder tile, has no case, so tapping it does nothing.
        switch (discoveryBean.getType()) {
            case 1:
//                跳转到视频通话
                startToDetail(discoveryBean);
                break;
            case 2:
//                打开家庭乐园
                openFamilyParadise();
                break;
            case 3:
//                连接设备
                openCloudConnect();
                break;
            case 5:
                LogUploadUtils.recordDiscoveryShoppingLog(getActivity());
                // Clears the preference before hiding the dots, so later calls to initView and
                // createMoreServicesBeans also leave the red dot hidden.
                SharedPrefManager.putBoolean("rc_jingdong_wei_go", false);
                hideDiscoveryTip();
                Intent intent = new Intent(getActivity(), AtyPrefectureActivity.class);
                intent.putExtra(AtyPrefectureActivity.TITLE_KEY, 2);
                startActivity(intent);
                break;
        }

    }

    private void openCloudConnect() {
        // The feature is on only when the stored value is exactly "1". An unset key falls back to
        // "1", so the feature is on by default. Any other value opens DevelopingActivity with a
        // "from" tag that names the feature. openFamilyParadise and startScan use the same rule
        // with the "cfg_ar" key.
        String state = SharedPrefManager.getString("cfg_cloud_connect", "1");
        if (!StringUtil.isEmpty(state) && state.equals("1")) {
            Intent intent = new Intent(getActivity(), CloudConnIntroduce.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), DevelopingActivity.class);
            intent.putExtra("from", "cloud_connect");
            startActivity(intent);
        }
    }

    private void openFamilyParadise() {
        // 家庭乐园记录日志
        LogUploadUtils.recordDiscoveryFamilyParkLog(getActivity());
        String state = SharedPrefManager.getString("cfg_ar", "1");
//        值为1开放，否则不开放
        if (!StringUtil.isEmpty(state) && state.equals("1")) {
            Intent intent = new Intent(getActivity(), FamilyParadiseActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), DevelopingActivity.class);
            intent.putExtra("from", "video_ar");
            startActivity(intent);
        }
    }


    @Override
    public void refreshList() {

    }

    @Override
    public void showLoadView(String tag) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showNotNetView() {
        CustomToast.show(getContext(), R.string.net_error, R.drawable.filemusic_ic_downloadfailed);
    }

    @Override
    public void startToDetail(DiscoveryBean discoveryBean) {
        // Acts only when the video-call config is not "1", opening the placeholder screen. When
        // the value is "1", this method does nothing.
        String state = SharedPrefManager.getString("cfg_video_call", "1");
        if (StringUtil.isEmpty(state) || !state.equals("1")) {
            Intent intent = new Intent(getActivity(), DevelopingActivity.class);
            intent.putExtra("from", "video_talk");
            startActivity(intent);
        }

    }

    private void startScan() {
        String state = SharedPrefManager.getString("cfg_ar", "1");
        if (!StringUtil.isEmpty(state) && state.equals("1")) {
            // checkCameraPermission returns true when the camera is not yet granted and a request
            // has been handed to PermissionUtil. In that case the scanner is opened later from
            // onRequestPermissionsResult.
            if (!checkCameraPermission()) {
                openQRCodeScanner();
            }

        } else {
            Intent intent = new Intent(getActivity(), DevelopingActivity.class);
            intent.putExtra("from", "video_ar");
            startActivity(intent);
        }
    }

    private void openQRCodeScanner() {
        // Without a network connection the scanner is not started, and a network-error toast
        // appears in its place.
        if (CommonUtil.isNetWorkConnected(getActivity())) {
            ArSDKManager.getInstance().startQRCodeActivity(getActivity());
        } else {
            showNotNetView();
        }
    }


    /**
     * 获取item
     *
     * @param index 条目的位置
     * @return 条目的root item
     */
    private View getListItemView(int index) {
        // Indices 0 to 3 are the discovery slots and 4 is the more-services slot. Each slot found
        // is made visible, and any other index returns null.
        View item = null;
        switch (index) {
            case 0:
                item = findViewById(R.id.ly_discovery_list_item1);
                item.setVisibility(View.VISIBLE);
                break;
            case 1:
                item = findViewById(R.id.ly_discovery_list_item2);
                item.setVisibility(View.VISIBLE);
                break;
            case 2:
                item = findViewById(R.id.ly_discovery_list_item3);
                item.setVisibility(View.VISIBLE);
                break;
            case 3:
                item = findViewById(R.id.ly_discovery_list_item4);
                item.setVisibility(View.VISIBLE);
                break;
            case 4:
                item = findViewById(R.id.ly_discovery_more_services_list_item1);
                item.setVisibility(View.VISIBLE);
                break;
        }
        return item;
    }

    /**
     * 数据绑定
     *
     * @param item     条目的root item
     * @param bean     数据序列
     * @param position 当前条目的位置
     */
    private void bindItemView(View item, DiscoveryBean bean, int position) {
        LinearLayout root = (LinearLayout) item.findViewById(R.id.ll__adapter_discovery_list);
        TextView title = (TextView) item.findViewById(R.id.tv_adapter_discovery_list_title);
        ImageView iconImg = (ImageView) item.findViewById(R.id.iv_adapter_discovery_list);
        TextView desc = (TextView) item.findViewById(R.id.tv_adapter_discovery_list_content);
        ImageView test = (ImageView) item.findViewById(R.id.iv_test);
        ImageView jingdongGoTips = (ImageView) item.findViewById(R.id.jingdong_red_tips);

        // The bean's background and icon fields hold drawable resource ids, not URLs, despite
        // their names.
        root.setBackgroundResource(bean.getBgImgUrl());
        title.setText(bean.getTitle());
        // The placeholder tile (type 4) gets a grey title and loses its tag image. The
        // more-services slot (position 4) gets the VIP tag image.
        if (bean.getType()==4){
            title.setTextColor(Color.parseColor("#939396"));
            test.setVisibility(View.GONE);
        }
        if (position==4){
            test.setImageResource(R.drawable.find_tag_vip);
        }
        if (bean.getIconUrl()!=0){
            iconImg.setImageResource(bean.getIconUrl());
        }
        desc.setText(bean.getDesc());
        // The tag and the listener together let onClickEvent route a tap on this tile to
        // handleItemClick.
        root.setTag(bean);
        root.setOnClickListener(this);

        if (bean.getRedPoint()){
            jingdongGoTips.setVisibility(View.VISIBLE);
        } else {
            jingdongGoTips.setVisibility(View.GONE);
        }
    }

    private boolean checkCameraPermission() {
        // Returns true when the camera permission is missing, after starting the request. Returns
        // false when it is already granted, which is the only case where startScan opens the
        // scanner at once.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(getActivity(), TAKE_PICTURE, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(DiscoveryFragment.this.getActivity(), DiscoveryFragment.this.getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TAKE_PICTURE:
                // An empty grantResults array counts as a denial, so the failure message is shown
                // instead of the scanner.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openQRCodeScanner();
                } else {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    // 扫码上报后 做相关 应答操作
    @Override
    public void uploadEventSuc(int actionType) {
        // Action codes used by this class are 0 for exit, 1 for pending prize and 2 for scan. For
        // an old-format code, every successful report except action 1 passes the stored login
        // result to the receiver.
        if (isOldTvVersion) {
            if (actionType != 1) {
                if (ArSDKManager.getInstance().getSenderHolder() != null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver() != null) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(shouldNotifyLogin, CommonUtil.getCommonAccountInfo().getAccount(), gameType);

                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }
        } else {
            // For the new format, a successful action 1 with a known prize name tells the receiver
            // about the prize. It uploads the gift only for games 1, 2 and 3. Actions 0 and 2, or
            // action 1 with no prize name, pass the login result instead.
            if (actionType == 1 && !TextUtils.isEmpty(prizeName)) {
                UploadArGiftReq uploadArGiftReq = new UploadArGiftReq();
                uploadArGiftReq.activityId = activityId;
                uploadArGiftReq.itemId = itemId;
                uploadArGiftReq.account = CommonUtil.getCommonAccountInfo().getAccount();
                uploadArGiftReq.giftId = mapGiftId(prizeName);
                if (ArSDKManager.getInstance().getSenderHolder() != null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver() != null) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyAppReceivePrize(gameType, prizeName);
                    if (gameType == 2 || gameType == 3 || gameType == 1) {
                        // 游戏1、2、3需要上报奖品
                        arGamePresenter.uploadArGift(uploadArGiftReq);
                    }

                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            } else {
                //通知unity 登录二维码结果
                if (ArSDKManager.getInstance().getSenderHolder() != null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver() != null) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(shouldNotifyLogin, CommonUtil.getCommonAccountInfo().getAccount(), gameType);

                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }
        }
    }


    @Override
    public void uploadEventFail(String actionType) {
        // The failure path takes the action as a string. For the old format, any failure except
        // action 1 shows a failure message. For the new format, a failed action 1 still reports
        // the prize, and other failures still pass the login result, so the game continues after a
        // failed report.
        if (isOldTvVersion) {
            if (!"1".equals(actionType)) {
                MessageHelper.showInfo(getContext(),"扫码上报失败");
            }

        } else {
            if ("1".equals(actionType)) {
                //上报奖品接口
                UploadArGiftReq uploadArGiftReq = new UploadArGiftReq();
                uploadArGiftReq.activityId = activityId;
                uploadArGiftReq.itemId = itemId;
                uploadArGiftReq.account = CommonUtil.getCommonAccountInfo().getAccount();
                // This path does not check prizeName. An empty or unknown name maps to an empty
                // gift id.
                uploadArGiftReq.giftId = mapGiftId(prizeName);
                if (ArSDKManager.getInstance().getSenderHolder() != null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver() != null) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyAppReceivePrize(gameType, prizeName);
                    if (gameType == 2 || gameType == 3 || gameType == 1) {
                        // 游戏1、2、3需要上报奖品
                        arGamePresenter.uploadArGift(uploadArGiftReq);
                    }

                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            } else {
                //通知unity 登录二维码结果
                if (ArSDKManager.getInstance().getSenderHolder() != null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver() != null) {
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(shouldNotifyLogin, CommonUtil.getCommonAccountInfo().getAccount(), gameType);
                } else {
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }
        }
    }

    @Override
    public void queryArGiftsSuc(QueryArGiftsRsp queryArGiftsRsp) {

    }

    @Override
    public void queryArGiftsFail() {

    }

    @Override
    public void uploadArGiftSuccess(UploadArGiftRsp rsp) {

    }

    @Override
    public void uploadArGiftFail(String code) {

    }

    /**
     * Looks up a fixed gift id for each known prize name. A null or unmatched name gives an empty
     * string, because TextUtils.equals accepts null.
     */
    private String mapGiftId(String prizeName) {
        String giftId = "";
        if (TextUtils.equals(prizeName, "CxBoat_Rompers")) {
            giftId = "10000003";
        } else if (TextUtils.equals(prizeName, "CxBoat_Cotta")) {
            giftId = "10000001";
        } else if (TextUtils.equals(prizeName, "CxBoat_Skirt")) {
            giftId = "10000002";
        } else if (TextUtils.equals(prizeName, "CxFruit_Lollipop")) {
            giftId = "10000004";
        } else if (TextUtils.equals(prizeName, "CxFruit_Glasses")) {
            giftId = "10000005";
        } else if (TextUtils.equals(prizeName, "CxFruit_Balloon")) {
            giftId = "10000006";
        } else if (TextUtils.equals(prizeName, "CxAnt_ClothesYellow")) {
            giftId = "10000071";
        } else if (TextUtils.equals(prizeName, "CxAnt_ClothesBlue")) {
            giftId = "10000061";
        } else if (TextUtils.equals(prizeName, "CxAnt_ClothesRed")) {
            giftId = "10000081";
        }
        return giftId;
    }
}
