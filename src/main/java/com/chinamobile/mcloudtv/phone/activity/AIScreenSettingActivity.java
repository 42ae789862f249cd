/*
 * Screen that finds cast receivers, connects to one, and starts or stops mirroring the phone
 * screen through the LeCast helper. A disclaimer must be accepted once, with the flag kept in
 * SharedPrefManager, before the page is built. On API 21 or newer, init wires the adapter and
 * LeCast listeners, and refreshPage then either starts a search or, if a receiver is saved under
 * KEY_AI_SCREEN, shows it as connected and mirroring. Most LeCast callbacks post messages to the
 * handler, which swaps the searching, no-device and device-list views and updates
 * DeviceListAdapter items. The receiver JSON is saved when mirroring starts and cleared whenever
 * the mirror state is reset.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.DeviceListAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.entity.DeviceInfo;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.LeCast;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.gson.Gson;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备搜索页
 */
public class AIScreenSettingActivity extends BasePhoneActivity
{
    /**
     * Preference key for the Gson JSON of the receiver being mirrored. An empty string means none
     * is saved.
     */
    public static final String KEY_AI_SCREEN              = "keyAiScreen_LelinkServiceInfo";

    /**
     * Static flag shared by all instances. onPlay sets it false when mirroring starts and reads it
     * when play is switched off, choosing between the stop-success toast and the failure toast.
     */
    public static boolean      isArtificial               = false;

    private TopTitleBar  titleBar;

    private RecyclerView deviceRecyclerView;

    private DeviceListAdapter deviceAdapter;

    /**
     * 系统版本过低时显示的提示view
     */
    private View              tipView;

    private View              howToUseView;

    private View              headView;

    private View searchingView;

    private View deviceListView;

    private View noDeviceView;

    private View              researchButton;

    /**
     * Restored from preferences in beforeInitView or set when play starts. When it is null,
     * refreshPage searches instead of showing a saved receiver.
     */
    private LelinkServiceInfo connectedService;

    private PhoneCustomDialog disclaimerDialog;
    
    private LeCast            leCast;

    /**
     * Adapter position of the last device tapped for connect or play. The mirror onStart callback
     * reads it to know which receiver to save.
     */
    private int               currentIndex    = 0;

    /**
     * 第一次跳转到页面提示搜索成功
     */
    private boolean           showSearchToast = true;

    /**
     * While this is true, onDestroy and onBackPressed skip leCast.release(). It is set when a
     * saved receiver is shown or play starts, and cleared in resetMirrorState.
     */
    private boolean           isMirroring     = false;
    
    private final int         MSG_WHAT_CONNECTING              = 1;
    
    private final int         MSG_WHAT_DISCONNECTED            = 2;
    
    private final int     MSG_WHAT_SHOW_CONNECT_SUCCESS = 1;

    private final int MSG_WHAT_MIRRORING              = 2;

    private final int MSG_WHAT_SHOW_DEVICE_LIST_VIEW  = 3;
    
    private final int     MSG_WHAT_SHOW_NO_DEVICE_VIEW  = 4;

    private final int MSG_WHAT_SHOW_SEARCH_VIEW     = 5;
    
    private final int         MSG_WHAT_RESET_PLAY_STATE        = 6;
    
    private final int         MSG_WHAT_CONNECT_FAILURE         = 7;
    
    private final int         MSG_WHAT_MIRROR_FAILURE          = 8;
    
    /**
     * Bound to the looper of the thread that constructs the activity. LeCast callbacks post here
     * so that view and adapter changes run on that thread.
     */
    private Handler           handler                          = new Handler() {
                                                                   @Override
                                                                   public void handleMessage(Message msg)
                                                                   {
                                                                       super.handleMessage(msg);
                                                                       // Dispatches on the MSG_WHAT_* codes. msg.obj
                                                                       // carries a LelinkServiceInfo for connect success
                                                                       // and a receiver list for the device list, and is
                                                                       // unused for the others.
                                                                       switch (msg.what)
                                                                       {
                                                                           case MSG_WHAT_SHOW_CONNECT_SUCCESS:
                                                                               showConnectSuccess(
                                                                                   (LelinkServiceInfo)msg.obj);
                                                                               break;
                                                                           case MSG_WHAT_SHOW_DEVICE_LIST_VIEW:
                                                                               showDeviceListView(
                                                                                       (List<LelinkServiceInfo>) msg.obj);
                                                                               break;
                                                                           case MSG_WHAT_RESET_PLAY_STATE:
                                                                               resetMirrorState();
                                                                               break;
                                                                           case MSG_WHAT_SHOW_NO_DEVICE_VIEW:
                                                                               showNoDeviceView();
                                                                               break;
                                                                           case MSG_WHAT_CONNECT_FAILURE:
                                                                               MessageHelper.showInfo(AIScreenSettingActivity.this,
                                                                                       "连接失败，请重新选择需要连接的设备。",
                                                                                       Toast.LENGTH_LONG);
                                                                               break;
                                                                           case MSG_WHAT_MIRROR_FAILURE:
                                                                               MessageHelper.showInfo(AIScreenSettingActivity.this,
                                                                                       "镜像投屏失败",
                                                                                       Toast.LENGTH_LONG);
                                                                               break;
                                                                           case MSG_WHAT_SHOW_SEARCH_VIEW:
                                                                               showSearchView();
                                                                               break;
                                                                           default:
                                                                               break;
                                                                       }
                                                                   }
                                                               };

    @Override
    public int getContentLayout()
    {
        return R.layout.activity_ai_screen_setting;
    }

    @Override
    public void beforeInitView()
    {
        // An empty or missing value leaves connectedService null, which later makes refreshPage
        // start a search.
        String connectService = SharedPrefManager.getString(KEY_AI_SCREEN, "");
        if (connectService != null && connectService.length() > 0)
        {
            Gson gson = new Gson();
            connectedService = gson.fromJson(connectService, LelinkServiceInfo.class);
        }
        leCast = LeCast.getInstance(getApplicationContext());
    }
    
    @Override
    public void initView()
    {
        titleBar = (TopTitleBar) findViewById(R.id.topTitleBar);
        deviceRecyclerView = (RecyclerView) findViewById(R.id.deviceList);
        headView = findViewById(R.id.head);
        tipView = findViewById(R.id.tip);
        howToUseView = findViewById(R.id.how_to_use);
    }
    
    @Override
    public void afterInitView()
    {
        // The page is built only after the disclaimer is accepted. The stored flag lets later
        // visits go straight to refreshPage.
        if (SharedPrefManager.getBoolean("is_agree_zhinengtouping_disclaimer", false))
        {
            refreshPage();
        }
        else
        {
            disclaimerDialog = DialogUtil.createDisclaimerDialog(this,
                    getResources().getString(R.string.disclaimer_title),
                    getResources().getString(R.string.disclaimer_content), R.string.i_know_icon,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                            disclaimerDialog.dismiss();
                            SharedPrefManager.putBoolean(
                                    "is_agree_zhinengtouping_disclaimer", true);
                            refreshPage();
                        }
                    });
            // The dialog can't be cancelled, so only its button stores the flag and builds the
            // page.
            disclaimerDialog.setCancelable(false);
            disclaimerDialog.show();
        }
    }

    private void refreshPage()
    {
        // Below API 21 only the tip view is shown and init never runs, so the state views,
        // deviceAdapter and the LeCast listeners stay unset.
        if (Build.VERSION.SDK_INT < 21)
        {
            tipView.setVisibility(View.VISIBLE);
            headView.setVisibility(View.GONE);
        }
        else
        {
            tipView.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
            init();
            if (null == connectedService)
            {
                // Searching starts through the handler after a 500 ms delay rather than being
                // called directly.
                handler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_SEARCH_VIEW, 500);
            }
            else
            {
                // With a saved receiver no search runs. The list shows just that receiver, marked
                // connected and playing, and isMirroring is set so leaving the screen does not
                // release leCast.
                showDeviceList();
                List<DeviceInfo> connectList = new ArrayList<DeviceInfo>();
                DeviceInfo connectDeviceInfo = new DeviceInfo();
                connectDeviceInfo.setLelinkServiceInfo(connectedService);
                connectDeviceInfo.setConnect(true);
                connectDeviceInfo.setPlay(true);
                connectList.add(connectDeviceInfo);
                deviceAdapter.setCollection(connectList);
                isMirroring = true;
            }
        }
    }
    
    /**
     * Assigns the three state views and deviceAdapter, so it must run before any handler message
     * that uses them. It also installs the browse, connect and mirror listeners on leCast.
     */
    private void init()
    {
        searchingView = findViewById(R.id.searchingView);
        deviceListView = findViewById(R.id.deviceListView);
        noDeviceView = findViewById(R.id.noDeviceView);
        researchButton = findViewById(R.id.researchButton);
        researchButton.setOnClickListener(this);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });

        deviceAdapter = new DeviceListAdapter(this, new DeviceListAdapter.AIScreenCallback() {
            @Override
            public void onConnect(int position)
            {
                MessageHelper.showInfo(AIScreenSettingActivity.this, "开始连接设备", Toast.LENGTH_SHORT);
                currentIndex = position;
                // Browsing stops before connecting. A new search starts only from showSearchView.
                leCast.stopBrowse();
                leCast.connectDevice(deviceAdapter.getCollection().get(position).getLelinkServiceInfo());
            }

            @Override
            public void onPlay(boolean isChecked, int position)
            {
                // Switching on records the receiver and starts mirroring. Its JSON is saved later
                // in the mirror onStart callback, not here.
                DeviceInfo deviceInfo = deviceAdapter.getCollection().get(position);
                if (isChecked)
                {
                    currentIndex = position;
                    isArtificial = false;
                    isMirroring = true;
                    deviceInfo.setPlay(true);
                    connectedService = deviceInfo.getLelinkServiceInfo();
                    leCast.startMirror(AIScreenSettingActivity.this, connectedService);
                }
                else
                {
                    if (isArtificial)
                    {
                        MessageHelper.showInfo(AIScreenSettingActivity.this, "停止镜像投屏成功",
                                Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        MessageHelper.showInfo(AIScreenSettingActivity.this, "镜像投屏失败", Toast.LENGTH_LONG);
                    }
                    // Switching off clears the item, the field and the saved JSON, then posts a
                    // reset that also calls leCast.stopMirror and clears every item's play flag.
                    deviceInfo.setPlay(false);
                    connectedService = null;
                    SharedPrefManager.putString(KEY_AI_SCREEN, "");
                    handler.sendEmptyMessage(MSG_WHAT_RESET_PLAY_STATE);
                }
            }
        });
        deviceRecyclerView.setAdapter(deviceAdapter);
        leCast.setBrownseListener(new LeCast.BrownseListener() {
            @Override
            public void brownseSuccess(List<LelinkServiceInfo> deviceList)
            {
                // The raw receiver list travels as msg.obj and is converted and merged in
                // showDeviceListView.
                handler.sendMessage(buildMessage(MSG_WHAT_SHOW_DEVICE_LIST_VIEW, deviceList));
            }

            @Override
            public void brownseFailure()
            {
                handler.sendEmptyMessage(MSG_WHAT_SHOW_NO_DEVICE_VIEW);
            }
        });
        leCast.setConnectListener(new LeCast.ConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo deviceInfo)
            {
                MessageHelper.showInfo(AIScreenSettingActivity.this, "连接设备成功", Toast.LENGTH_SHORT);
                // The connected receiver is passed to showConnectSuccess through the handler to
                // refresh each item's connect flag.
                handler.sendMessage(buildMessage(MSG_WHAT_SHOW_CONNECT_SUCCESS, deviceInfo));
            }

            @Override
            public void onDisconnect(LelinkServiceInfo deviceInfo)
            {
                MessageHelper.showInfo(AIScreenSettingActivity.this, "断开连接成功", Toast.LENGTH_SHORT);
            }
        });
        leCast.setMirrorListener(new LeCast.MirrorListener() {
            @Override
            public void onStart()
            {
                MessageHelper.showInfo(AIScreenSettingActivity.this, "开始投屏", Toast.LENGTH_SHORT);
                // Reads the receiver at currentIndex, so currentIndex must still point at the
                // device started in onPlay. The JSON stored here is what beforeInitView restores
                // next time.
                connectedService = deviceAdapter.getItem(currentIndex).getLelinkServiceInfo();
                Gson gson = new Gson();
                String json = gson.toJson(connectedService);
                SharedPrefManager.putString(KEY_AI_SCREEN, json);
                
            }

            @Override
            public void onStop()
            {
                MessageHelper.showInfo(AIScreenSettingActivity.this, "停止投屏", Toast.LENGTH_SHORT);
                // A stop reported by the helper resets every play switch and clears the saved
                // receiver.
                handler.sendEmptyMessage(MSG_WHAT_RESET_PLAY_STATE);
            }

            @Override
            public void onError(int what, int extra)
            {
                MessageHelper.showInfo(AIScreenSettingActivity.this, "投屏失败", Toast.LENGTH_LONG);
                // Two messages are posted in order: the failure toast, then the reset that clears
                // the saved receiver and stops the mirror.
                handler.sendEmptyMessage(MSG_WHAT_MIRROR_FAILURE);
                handler.sendEmptyMessage(MSG_WHAT_RESET_PLAY_STATE);
            }
        });
    }

    @Override
    public void bindListener()
    {
        howToUseView.setOnClickListener(this);
    }
    
    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.how_to_use:
                Intent howToUseIntent = new Intent(this, HowToUseAIScreenActivity.class);
                startActivity(howToUseIntent);
                break;
            case R.id.researchButton:
                // Re-arms the one-time success toast for the search that follows.
                showSearchToast = true;
                handler.sendEmptyMessage(MSG_WHAT_SHOW_SEARCH_VIEW);
            break;
            default:
                break;
        }
    }

    public void showSearchView()
    {
        if (searchingView.getVisibility() != View.VISIBLE)
        {
            searchingView.setVisibility(View.VISIBLE);
        }
        if (noDeviceView.getVisibility() != View.GONE)
        {
            noDeviceView.setVisibility(View.GONE);
        }
        if (deviceListView.getVisibility() != View.GONE)
        {
            deviceListView.setVisibility(View.GONE);
        }
        
        // Requests permissions with request code 1, which onRequestPermissionsResult only logs.
        // The cancel callback does nothing, and the search below starts regardless.
        PermissionUtil.getLocationAndPhonePermission(this, 1,
                new PermissionUtil.LaunchCacel() {
                    @Override
                    public void cancel()
                    {
                        
                    }
                });
        // Checks READ_PHONE_STATE only to show a hint. Browsing starts whether or not it is
        // granted.
        int phoneStatePermissionCheck = ContextCompat.checkSelfPermission(getApplication(), "android.permission.READ_PHONE_STATE");
        if (phoneStatePermissionCheck == PackageManager.PERMISSION_DENIED) {
            MessageHelper.showInfo(getApplication(),"请允许悬浮窗权限");
        }
        // Results arrive through the browse listener set in init, as a device list or a failure
        // message.
        leCast.brownseDevice();
    }

    public void showNoDeviceView()
    {
        // Shown on every failed search, unlike the success toast, which depends on
        // showSearchToast.
        MessageHelper.showInfo(this, "搜索失败", Toast.LENGTH_LONG);
        if (noDeviceView.getVisibility() != View.VISIBLE)
        {
            noDeviceView.setVisibility(View.VISIBLE);
        }
        if (searchingView.getVisibility() != View.GONE)
        {
            searchingView.setVisibility(View.GONE);
        }
        if (deviceListView.getVisibility() != View.GONE)
        {
            deviceListView.setVisibility(View.GONE);
        }
    }

    public void showDeviceListView(List<LelinkServiceInfo> deviceList)
    {
        if (deviceListView.getVisibility() != View.VISIBLE)
        {
            deviceListView.setVisibility(View.VISIBLE);
        }
        if (searchingView.getVisibility() != View.GONE)
        {
            searchingView.setVisibility(View.GONE);
        }
        if (noDeviceView.getVisibility() != View.GONE)
        {
            noDeviceView.setVisibility(View.GONE);
        }
        // An empty adapter takes the new list outright and shows the success toast once per arming
        // of showSearchToast. Otherwise the results are merged by name, so repeated browse
        // callbacks only append receivers not yet listed.
        if (deviceAdapter.getItemCount() == 0)
        {
            if (showSearchToast)
            {
                MessageHelper.showInfo(this, "搜索成功", Toast.LENGTH_SHORT);
                showSearchToast = false;
            }
            deviceAdapter.setCollection(CommonUtil.deviceDataChange(deviceList));
        }
        else
        {
            deviceAdapter.setCollection(mergeDeviceLists(deviceAdapter.getCollection(),
                    CommonUtil.deviceDataChange(deviceList)));
        }
    }

    /**
     * Only switches to the list view, without loading data. refreshPage uses it when showing a
     * saved receiver with no search.
     */
    public void showDeviceList()
    {
        if (deviceListView.getVisibility() != View.VISIBLE)
        {
            deviceListView.setVisibility(View.VISIBLE);
        }
        if (searchingView.getVisibility() != View.GONE)
        {
            searchingView.setVisibility(View.GONE);
        }
        if (noDeviceView.getVisibility() != View.GONE)
        {
            noDeviceView.setVisibility(View.GONE);
        }
    }

    private void showConnectSuccess(LelinkServiceInfo deviceInfo)
    {
        // An item is marked connected only if its receiver reports isConnect() and matches the one
        // just connected. Every other item is set to not connected before the list is redrawn.
        for (DeviceInfo deviceInfo1 : deviceAdapter.getCollection())
        {
            if (deviceInfo1.getLelinkServiceInfo().isConnect()
                    && isSameDevice(deviceInfo1.getLelinkServiceInfo(), deviceInfo))
            {
                deviceInfo1.setConnect(true);
            }
            else
            {
                deviceInfo1.setConnect(false);
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    private boolean isSameDevice(LelinkServiceInfo device1, LelinkServiceInfo device2)
    {
        // The first field present on both devices decides the result, even if a later field would
        // match. E.g. uids "a" and "b" with equal IPs give false, and no field present on both
        // gives false.
        if (!StringUtil.isEmpty(device1.getUid()) && !StringUtil.isEmpty(device2.getUid()))
        {
            return device1.getUid().equals(device2.getUid());
        }
        else if (!StringUtil.isEmpty(device1.getIp()) && !StringUtil.isEmpty(device2.getIp()))
        {
            return device1.getIp().equals(device2.getIp());
        }
        else if (!StringUtil.isEmpty(device1.getName()) && !StringUtil.isEmpty(device2.getName()))
        {
            return device1.getName().equals(device2.getName());
        }
        return false;
    }

    private void resetMirrorState()
    {
        // Clearing the saved receiver first means a reopened screen searches instead of restoring.
        SharedPrefManager.putString(KEY_AI_SCREEN, "");
        // deviceAdapter is null when init has not run, and then only the preference, leCast and
        // flag are reset.
        if (deviceAdapter != null && deviceAdapter.getItemCount() > 0)
        {
            for (int i = 0; i < deviceAdapter.getItemCount(); i++)
            {
                deviceAdapter.getItem(i).setPlay(false);
            }
            deviceAdapter.notifyDataSetChanged();
        }
        leCast.stopMirror();
        isMirroring = false;
    }
    private Message buildMessage(int type, Object data)
    {
        // obtainMessage reuses a pooled Message already targeted at this handler, so callers only
        // need sendMessage.
        Message msg = handler.obtainMessage(type);
        msg.obj = data;
        return msg;
    }

    /**
     * Keeps all old items in their order and appends new ones whose trimmed name matches no old
     * item. A new item with a null name never matches and is always appended. E.g. old ["TV A"]
     * with new [" TV A", "Box"] gives ["TV A", "Box"].
     */
    private List<DeviceInfo> mergeDeviceLists(List<DeviceInfo> list, List<DeviceInfo> otherList)
    {
        List<DeviceInfo> newList = new ArrayList<DeviceInfo>();
        newList.addAll(list);
        for (DeviceInfo deviceInfo : otherList)
        {
            boolean isContains = false;
            for (DeviceInfo oldDeviceInfo : list)
            {
                if (oldDeviceInfo.getLelinkServiceInfo().getName() != null && deviceInfo.getLelinkServiceInfo().getName() != null && oldDeviceInfo.getLelinkServiceInfo().getName().trim().equals(deviceInfo.getLelinkServiceInfo().getName().trim()))
                {
                    isContains = true;
                    break;
                }
            }
            if (!isContains)
            {
                newList.add(deviceInfo);
            }
        }
        return newList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {
        // Any single non-granted entry marks the request denied. An empty grantResults counts as
        // all granted.
        boolean denied = false;
        // Code 1 is the request made in showSearchView, and its result is only logged.
        if (requestCode == 1)
        {
            for (int i = 0; i < grantResults.length; i++)
            {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i])
                {
                    denied = true;
                }
            }
            TvLogger.i("TAG", "定位权限是否拒绝：" + denied);
        }
        else if (requestCode == 2)
        {
            boolean isDenied = false;
            for (int i = 0; i < grantResults.length; i++)
            {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i])
                {
                    isDenied = true;
                }
            }
            if (isDenied)
            {
                MessageHelper.showInfo(getApplicationContext(), "您未开启录制音频的权限", Toast.LENGTH_LONG);
            }
            else
            {
                leCast.startMirror(this, connectedService);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    protected void onDestroy()
    {
        // Release is skipped while mirroring so the helper keeps its session after this screen
        // closes. onBackPressed applies the same rule.
        if (!isMirroring)
        {
            leCast.release();
        }
        showSearchToast = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        if (!isMirroring)
        {
            leCast.release();
        }
        showSearchToast = false;
        super.onBackPressed();
    }
}
