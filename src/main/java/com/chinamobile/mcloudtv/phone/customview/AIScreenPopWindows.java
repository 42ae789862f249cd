/*
 * A popup that browses for cast receivers through LeCast and lets the user pick one. It switches
 * among panels for searching, no device, the device list and a stop-casting confirmation button;
 * each panel method shows one and hides the rest. Browse results from LeCast's listener are posted
 * to the handler, which calls the matching panel method. When the adapter reports a row change,
 * every connected flag is cleared and the chosen LelinkServiceInfo is passed to OnComfirmCallback.
 * MSG_WHAT_SHOW_CONNECT_SUCCESS later marks the connected entry. Each new browse result keeps the
 * devices already listed and only appends newly named ones.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.CheckPictureActivity;
import com.chinamobile.mcloudtv.phone.adapter.CheckPictureDeviceListAdapter;
import com.chinamobile.mcloudtv.phone.entity.DeviceInfo;
import com.chinamobile.mcloudtv.phone.util.LeCast;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一体机连接弹窗
 */
public class AIScreenPopWindows extends PopupWindow {

    /**
     * Inflated layout that every child view is looked up from in the constructor.
     */
    private View rootView;
    /**
     * The confirm button checks this for null, but the row handler calls it directly, so it must
     * be non-null before any device is picked.
     */
    private OnComfirmCallback callback;
    // 已连接服务
    private boolean isConnected = false;
    //是否显示搜索设备提示消息
    private boolean showSearchToast = true;

    private Context mContext;

    private View searchingView;
    private View noDeviceView;
    private View deviceListView;

    private View researchButton;
    private View recycleButton;

    private RecyclerView deviceRecyclerView;
    private CheckPictureDeviceListAdapter deviceListAdapter;

    private View confirmDismissButton;

    /**
     * The constructor registers the browse listener on it at once, and showSearchView starts each
     * browse with it.
     */
    private LeCast leCast;

    public static final String KEY_TP_DEVICE = "keyTPDevice";

    // 消息类型
    public static final int MSG_WHAT_SHOW_CONFIRM_DISMISS = 0;
    /**
     * msg.obj must be a LelinkServiceInfo, or the cast in handleMessage throws.
     */
    public static final int MSG_WHAT_SHOW_CONNECT_SUCCESS = 1;
    /**
     * msg.obj must be a List<LelinkServiceInfo>; the cast is unchecked, so a wrong element type
     * fails later, inside showDeviceListView.
     */
    public static final int MSG_WHAT_SHOW_DEVICE_LIST_VIEW = 2;
    public static final int MSG_WHAT_SHOW_NODEVICE_VIEW = 3;
    public static final int MSG_WHAT_SHOW_SEARCH_VIEW = 4;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the popup. Building
     * it on the UI thread lets browse callbacks from any thread reach the views there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Any other what code is ignored.
            switch (msg.what) {
                // 退出投放确认弹窗
                case MSG_WHAT_SHOW_CONFIRM_DISMISS:
                    showConfirmDismiss();
                    break;

                // 显示 已连接服务
                case MSG_WHAT_SHOW_CONNECT_SUCCESS:
                    showConnectSuccess((LelinkServiceInfo) msg.obj);
                    break;

                // 显示 服务列表
                case MSG_WHAT_SHOW_DEVICE_LIST_VIEW:
                    showDeviceListView((List<LelinkServiceInfo>) msg.obj);
                    break;

                // 显示 搜索不到设备弹窗
                case MSG_WHAT_SHOW_NODEVICE_VIEW:
                    showNoDeviceView();
                    break;

                // 显示 搜索中弹窗
                case MSG_WHAT_SHOW_SEARCH_VIEW:
                    showSearchView();
                    break;
            }
        }
    };

    /**
     * leCast must be non-null, because bindListener sets its browse listener during construction.
     */
    public AIScreenPopWindows(Context context, LeCast leCast, OnComfirmCallback callback) {
        this.leCast = leCast;
        this.callback = callback;
        mContext = context;
        rootView = View.inflate(context, R.layout.phone_pop_aiscreen, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A transparent background combined with focusable lets outside taps and the back key
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(0));

        searchingView = rootView.findViewById(R.id.searchingView);
        noDeviceView = rootView.findViewById(R.id.noDeviceView);
        deviceListView = rootView.findViewById(R.id.deviceListView);

        researchButton = rootView.findViewById(R.id.research);
        recycleButton = rootView.findViewById(R.id.recycle);
        confirmDismissButton = rootView.findViewById(R.id.condirmDismiss);

        deviceRecyclerView = (RecyclerView) rootView.findViewById(R.id.deviceList);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter callback shows a connecting toast, clears every connected flag, then passes
        // on the device at that position.
        deviceListAdapter = new CheckPictureDeviceListAdapter(mContext, new CheckPictureDeviceListAdapter.AIScreenCallback() {
            @Override
            public void onCheckedChanged(DeviceInfo deviceInfo, int position) {
                MessageHelper.showInfo(context, R.string.connecting);
                showCancelAllConnect();
                // Reads the device from the adapter's collection by position instead of using the
                // deviceInfo argument, so position must be valid for the current list.
                AIScreenPopWindows.this.callback.onConnected(deviceListAdapter.getCollection().get(position).getLelinkServiceInfo());
            }
        });
        deviceRecyclerView.setAdapter(deviceListAdapter);
        bindListener();
    }

    private void bindListener() {
        researchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the search switch rather than calling it directly, then re-arms the
                // one-time success toast for this search.
                handler.sendEmptyMessage(MSG_WHAT_SHOW_SEARCH_VIEW);
                showSearchToast = true;
            }
        });
        recycleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss already clears showSearchToast; this button also resets the
                // activity-wide AI mode flag.
                dismiss();
                showSearchToast = false;
                CheckPictureActivity.IS_AI_MODE = false;
            }
        });
        confirmDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onComfirmStopScreen();
                }
            }
        });
        leCast.setBrownseListener(new LeCast.BrownseListener() {
            @Override
            public void brownseSuccess(List<LelinkServiceInfo> list) {
                // Results go through the handler, so list and panel updates happen on the
                // handler's thread.
                handler.sendMessage(CommonUtil.buildMessage(MSG_WHAT_SHOW_DEVICE_LIST_VIEW, list));
                Log.v("fwling", "list.size:" + list.size());
            }

            @Override
            public void brownseFailure() {
                handler.sendEmptyMessage(MSG_WHAT_SHOW_NODEVICE_VIEW);
            }
        });
    }

    // 显示搜索弹窗
    public void showSearchView() {
        // Each panel method checks visibility before setting it, so repeated calls change nothing.
        if (searchingView.getVisibility() != View.VISIBLE) {
            searchingView.setVisibility(View.VISIBLE);
        }
        if (noDeviceView.getVisibility() != View.GONE) {
            noDeviceView.setVisibility(View.GONE);
        }
        if (deviceListView.getVisibility() != View.GONE) {
            deviceListView.setVisibility(View.GONE);
        }
        if (confirmDismissButton.getVisibility() != View.GONE) {
            confirmDismissButton.setVisibility(View.GONE);
        }
        Log.v("fwling", "SS设备-browse");
        // Starts a browse whose outcome returns through the listener set in bindListener.
        leCast.brownseDevice();
    }

    //搜索不到设备弹窗
    public void showNoDeviceView() {
        // The failure toast appears on every call, even when the no-device panel is already
        // showing.
        MessageHelper.showInfo(mContext, "搜索失败", Toast.LENGTH_LONG);
        if (noDeviceView.getVisibility() != View.VISIBLE) {
            noDeviceView.setVisibility(View.VISIBLE);
        }
        if (searchingView.getVisibility() != View.GONE) {
            searchingView.setVisibility(View.GONE);
        }
        if (deviceListView.getVisibility() != View.GONE) {
            deviceListView.setVisibility(View.GONE);
        }
        if (confirmDismissButton.getVisibility() != View.GONE) {
            confirmDismissButton.setVisibility(View.GONE);
        }
    }

    // 设备连接成功弹窗
    public void showConnectSuccess(LelinkServiceInfo lelinkServiceInfo) {
        // Marks an entry connected only if its own service info reports connected and its name
        // equals the given non-empty name. Example: A (connected) and B, info named A, gives A
        // true and B false; an empty name clears all.
        for (DeviceInfo deviceInfo : deviceListAdapter.getCollection()) {
            if (deviceInfo.getLelinkServiceInfo().isConnect() && !StringUtil.isEmpty(lelinkServiceInfo.getName()) && lelinkServiceInfo.getName().equals(deviceInfo.getLelinkServiceInfo().getName())) {
                deviceInfo.setConnect(true);
            } else {
                deviceInfo.setConnect(false);
            }
        }
        deviceListAdapter.notifyDataSetChanged();
    }

    public void showCancelAllConnect() {
        for (DeviceInfo deviceInfo : deviceListAdapter.getCollection()) {
            deviceInfo.setConnect(false);
        }
        deviceListAdapter.notifyDataSetChanged();
    }

    //搜索设备列表弹窗
    public void showDeviceListView(List<LelinkServiceInfo> list) {
        // Only when the adapter holds an empty list is the whole result taken as is, with the
        // one-time toast.
        if (deviceListAdapter.getCollection() != null && deviceListAdapter.getCollection().size() == 0) {
            if (showSearchToast) {
                MessageHelper.showInfo(mContext, "搜索成功", Toast.LENGTH_SHORT);
                showSearchToast = false;
            }
            deviceListAdapter.setCollection(CommonUtil.deviceDataChange(list));
        } else {
            //去除重复设备
            List<DeviceInfo> needUpdateList = findNewDevices(deviceListAdapter.getCollection(), CommonUtil.deviceDataChange(list));
            // The merge always contains the old list, so it differs only when something was
            // appended; otherwise the adapter is left untouched.
            if (!isSameDeviceList(needUpdateList, deviceListAdapter.getCollection())) {
                deviceListAdapter.setCollection(needUpdateList);
            }
        }
        if (deviceListView.getVisibility() != View.VISIBLE) {
            deviceListView.setVisibility(View.VISIBLE);
        }
        if (searchingView.getVisibility() != View.GONE) {
            searchingView.setVisibility(View.GONE);
        }
        if (noDeviceView.getVisibility() != View.GONE) {
            noDeviceView.setVisibility(View.GONE);
        }
        if (confirmDismissButton.getVisibility() != View.GONE) {
            confirmDismissButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a copy of the first list plus each item of the second whose trimmed name is not
     * already there. An incoming device with a null name never matches, so it is appended.
     */
    private List<DeviceInfo> findNewDevices(List<DeviceInfo> deviceInfoList, List<DeviceInfo> mysitList) {
        List<DeviceInfo> needUpdateList = new ArrayList<>();
        needUpdateList.addAll(deviceInfoList);
        for (DeviceInfo mysitinfo : mysitList) {
            boolean isExit = false;
            for (DeviceInfo devices : deviceInfoList) {
                if ((devices.getLelinkServiceInfo().getName() != null) && (mysitinfo.getLelinkServiceInfo().getName() != null) && devices.getLelinkServiceInfo().getName().trim().equals(mysitinfo.getLelinkServiceInfo().getName().trim())) {
                    isExit = true;
                    break;
                }
            }
            if (!isExit) {
                needUpdateList.add(mysitinfo);
            }
        }
        return needUpdateList;
    }

    // true:相同
    private boolean isSameDeviceList(List<DeviceInfo> deviceInfoList, List<DeviceInfo> mysitList) {
        boolean isAllSame = true;
        if (deviceInfoList == null || mysitList == null || deviceInfoList.size() != mysitList.size()) {
            isAllSame = false;
        } else {
            for (DeviceInfo devices : deviceInfoList) {
                boolean isSame = false;
                for (DeviceInfo mysitinfo : mysitList) {
                    if ((devices.getLelinkServiceInfo().getName() != null)
                            && (mysitinfo.getLelinkServiceInfo().getName() != null)
                            && devices.getLelinkServiceInfo().getName().trim()
                            .equals(mysitinfo.getLelinkServiceInfo().getName().trim())) {
                        isSame = true;
                        break;
                    }
                }
                if (!isSame) {
                    isAllSame = false;
                    break;
                }
            }
        }

        return isAllSame;
    }

    // 确认退出弹窗
    public void showConfirmDismiss() {
        if (confirmDismissButton.getVisibility() != View.VISIBLE) {
            confirmDismissButton.setVisibility(View.VISIBLE);
        }
        if (deviceListView.getVisibility() != View.GONE) {
            deviceListView.setVisibility(View.GONE);
        }
        if (searchingView.getVisibility() != View.GONE) {
            searchingView.setVisibility(View.GONE);
        }
        if (noDeviceView.getVisibility() != View.GONE) {
            noDeviceView.setVisibility(View.GONE);
        }
    }

    public interface OnComfirmCallback {
        void onConnected(LelinkServiceInfo selectedDevice);

        void onComfirmStopScreen();
    }

    /**
     * Clearing the flag means a browse result that arrives after closing still updates the list
     * but shows no success toast.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        showSearchToast = false;
    }
}
