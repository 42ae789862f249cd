/*
 * Lists every cast device for video casting under a header row for the local phone, built the same
 * way as the mirror tab but with no domain filter. A header click sets
 * CastDeviceManager.localDeviceMode to 2 and calls stopPlay and castDisconnectDevice on
 * HpplayLinkControl. A device click is routed by kind: a device with an empty domain and a DLNA
 * device goes to DLNACastDevice.switchDMRDevice with the switch callback, and any other device
 * goes to the HpplayListDeviceCallBack with type 1. setDeviceList refreshes the list later,
 * updating the adapter on the UI thread, and the callbacks should be set before rows are clicked.
 */
package com.hpplay.link;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.HpplayListDeviceCallBack;
import com.hpplay.device.DLNACastDevice;
import com.hpplay.utils.CastDeviceManager;
import com.hpplay.utils.LeLog;
import com.pelrovo.agent.android.core.background.ApplicationStateMonitor;
import com.pelrovo.agent.android.module.analysis.AnalysisModule;
import com.sdk.res.R;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class HpplayVideoFragment extends Fragment
  implements TraceFieldInterface
{
  private static final String logTag = HpplayVideoFragment.class.getSimpleName();
  private DeviceListAdapter adapter;
  private HpplayListDeviceCallBack deviceCallBack;
  /**
   * Adapter rows; this list is kept across view recreation and seeded from CastDeviceManager only
   * while it is empty.
   */
  private List<CastDeviceInfo> deviceList = new ArrayList();
  private ListView listView;
  private ConnectStateCallback mConnectStateCallback;
  /**
   * Passed to DLNACastDevice for DLNA rows; if it was never set, null is passed.
   */
  private HpplayLinkActivity.SwitchDeviceCallback mSwitchDeviceCallBack;
  private ImageView selectedIndicator;
  /**
   * Index into deviceList of the chosen row, or -1 for no row or for the local phone.
   */
  private int selectedIndex = -1;
  /**
   * Read in onViewCreated to decide whether the header tick starts visible.
   */
  private boolean selected;

  public static final HpplayVideoFragment newInstance()
  {
    return new HpplayVideoFragment();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    LeLog.d(logTag, "--onActivityResult---");
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.hpplay_deivce_list_layout, container, false);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    LeLog.d(logTag, "-----onDestroy---");
    // With the adapter gone, setDeviceList and setNotifyConnectState stop touching it, and
    // deviceList stays filled for a new view.
    this.adapter = null;
    this.listView = null;
    this.deviceCallBack = null;
    this.selected = false;
  }

  /**
   * The lifecycle methods from onPause to onStop forward each event to AnalysisModule or
   * ApplicationStateMonitor after calling super.
   */
  public void onPause()
  {
    super.onPause();
    AnalysisModule.onPause();
  }

  public void onResume()
  {
    super.onResume();
    AnalysisModule.onResume();
  }

  public void onStart()
  {
    super.onStart();
    ApplicationStateMonitor.getInstance().activityStarted();
  }

  public void onStop()
  {
    super.onStop();
    ApplicationStateMonitor.getInstance().activityStopped();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    LeLog.d(logTag, this.deviceList.size() + "---onViewCreated---");
    this.listView = ((ListView)view.findViewById(R.id.hpplay_fragment_listview));
    // Header row for the local phone, inflated without a parent so addHeaderView can take it.
    view = View.inflate(getActivity(), R.layout.hpplay_list_item_layout, null);
    TextView textView = (TextView)view.findViewById(R.id.item_textview);
    ((ImageView)view.findViewById(R.id.item_type_progresbar)).setImageResource(R.drawable.hpplay_phone_icon);
    textView.setText("" + Build.MODEL);
    view.findViewById(R.id.item_progresbar).setVisibility(View.GONE);
    this.selectedIndicator = ((ImageView)view.findViewById(R.id.item_imageview));
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        HpplayVideoFragment.this.selectedIndicator.setSelected(true);
        HpplayVideoFragment.this.selectedIndicator.setVisibility(View.VISIBLE);
        // Mode 2 marks the local phone as owned by this tab; when the mirror tab's setDeviceList
        // is asked to hide its tick, it checks for this mode.
        CastDeviceManager.localDeviceMode = 2;
        HpplayVideoFragment.this.selectedIndex = -1;
        // Guarded because onDestroy clears the adapter.
        if (HpplayVideoFragment.this.adapter != null)
          HpplayVideoFragment.this.adapter.setConnectState(2);
        HpplayLinkControl.getInstance().stopPlay(null, 0);
        HpplayLinkControl.getInstance().castDisconnectDevice();
      }
    });
    if (this.selected)
    {
      this.selectedIndicator.setSelected(true);
      this.selectedIndicator.setVisibility(View.VISIBLE);
    }
    // A failed header add is logged, and the list carries on without the header.
    try
    {
      this.listView.addHeaderView(view);
    }
    catch (Exception e)
    {
      LeLog.w(logTag, e);
    }
    this.adapter = new DeviceListAdapter(getActivity());
    this.listView.setAdapter(this.adapter);
    // Seeds the list from CastDeviceManager only when it is empty, so a list given earlier through
    // setDeviceList is kept.
    if (this.deviceList.size() == 0)
      this.deviceList.addAll(CastDeviceManager.getInstance().getDeviceList());
    LeLog.d(logTag, this.deviceList.size() + "--1-onViewCreated---" + (this.deviceCallBack == null));
    this.adapter.setDeviceList(this.deviceList, this.selectedIndex);
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Position 0 is the header row and is ignored here; position 2, for example, maps to
        // deviceList[1].
        if (position > 0)
          try
          {
            HpplayVideoFragment.this.selectedIndex = position - 1;
            // The header tick and the adapter selection change before the device kind is checked,
            // so DLNA rows are highlighted as well.
            HpplayVideoFragment.this.selectedIndicator.setVisibility(View.GONE);
            LeLog.d(HpplayVideoFragment.logTag, HpplayVideoFragment.this.deviceList.size() + "---setOnItemClickListener---" + (HpplayVideoFragment.this.deviceCallBack == null));
            HpplayVideoFragment.this.adapter.setSelectedIndex(HpplayVideoFragment.this.selectedIndex);
            CastDeviceInfo device = HpplayVideoFragment.this.deviceList.get(position - 1);
            LeLog.i(HpplayVideoFragment.logTag, "setOnItemClickListener");
            // DLNA rows are those with no domain but a DLNA device; they switch renderer directly
            // and never reach deviceCallBack.
            if ((TextUtils.isEmpty(device.getDomain())) && (device.getDLNADevice() != null))
            {
              LeLog.i(HpplayVideoFragment.logTag, "DLNA设备");
              DLNACastDevice.getInstance().switchDMRDevice(device, HpplayVideoFragment.this.mSwitchDeviceCallBack);
              return;
            }
            // Other rows go to the shared callback with type 1; a null callback throws and the
            // catch only logs it.
            HpplayVideoFragment.this.deviceCallBack.onHpplayDevice(HpplayVideoFragment.this.deviceList.get(position - 1), 1);
          }
          catch (Exception e)
          {
            LeLog.w(HpplayVideoFragment.logTag, e);
          }
      }
    });
  }

  public void setConnectStateCallback(ConnectStateCallback connectStateCallback)
  {
    this.mConnectStateCallback = connectStateCallback;
  }

  /**
   * Unlike the mirror tab, keeps every device; a true hideHeaderTick hides the header tick when the
   * mirror tab owns the local device (mode 1).
   */
  public void setDeviceList(List<CastDeviceInfo> devices, boolean hideHeaderTick)
  {
    this.deviceList.clear();
    // Every device is kept, including DLNA devices with no domain.
    this.deviceList.addAll(devices);
    // selectedIndicator is null before onViewCreated, so an early call leaves the header alone.
    if ((hideHeaderTick) && (this.selectedIndicator != null) && (CastDeviceManager.localDeviceMode == 1))
      this.selectedIndicator.setVisibility(View.GONE);
    LeLog.d(logTag, (this.adapter != null) + "--setnotifyDataSetChanged---" + (this.selectedIndicator != null));
    if (this.adapter != null)
    {
      // The selection is kept only when the push type is 1 and the local mode is not 1; for
      // example, push type 1 with mode 2 keeps it, and push type 2 resets it to -1.
      if ((HpplayLinkControl.getInstance().getPushType() != 1) || (CastDeviceManager.localDeviceMode == 1))
        this.selectedIndex = -1;
      // Skipped when detached, as getActivity() is null then.
      if (getActivity() != null)
      getActivity().runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          HpplayVideoFragment.this.adapter.setDeviceList(HpplayVideoFragment.this.deviceList, HpplayVideoFragment.this.selectedIndex);
        }
      });
    }
  }

  /**
   * Stores the item-click callback and the header tick flag; the flag is applied at the next
   * onViewCreated.
   */
  public void setHpplayDeviceCallBack(HpplayListDeviceCallBack deviceCallBack, boolean selected)
  {
    this.deviceCallBack = deviceCallBack;
    LeLog.d(logTag, (this.deviceCallBack == null) + "---setHpplayDeviceCallBack---");
    this.selected = selected;
  }

  /**
   * Forwards a connection state to the adapter, doing nothing before the view exists or after
   * onDestroy.
   */
  public void setNotifyConnectState(int connectState)
  {
    LeLog.d(logTag, "---setNotifyConnectState---");
    if (this.adapter != null)
      this.adapter.setConnectState(connectState);
  }

  /**
   * Used only for DLNA rows in the item click handler.
   */
  public void setSwitchDeviceCallBack(HpplayLinkActivity.SwitchDeviceCallback switchDeviceCallback)
  {
    this.mSwitchDeviceCallBack = switchDeviceCallback;
  }
}
