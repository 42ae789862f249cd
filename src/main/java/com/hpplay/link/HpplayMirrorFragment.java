/*
 * Lists cast devices for screen mirroring under a header row that stands for the local phone.
 * onViewCreated builds the header and attaches a DeviceListAdapter. It seeds deviceList from
 * CastDeviceManager, keeping only devices whose domain is non-empty, and setDeviceList later
 * replaces the list using the same filter and posts it to the adapter on the UI thread. A header
 * click sets CastDeviceManager.localDeviceMode to 1 and calls stopPlay and castDisconnectDevice on
 * HpplayLinkControl, while a device click passes that device to the HpplayListDeviceCallBack with
 * type 0. setHpplayDeviceCallBack should run before the view is created, since onViewCreated reads
 * the selected flag and item clicks need the callback.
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
import com.hpplay.callback.HpplayListDeviceCallBack;
import com.hpplay.utils.CastDeviceManager;
import com.hpplay.utils.LeLog;
import com.pelrovo.agent.android.core.background.ApplicationStateMonitor;
import com.pelrovo.agent.android.module.analysis.AnalysisModule;
import com.sdk.res.R;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class HpplayMirrorFragment extends Fragment
  implements TraceFieldInterface
{
  private static final String logTag = HpplayMirrorFragment.class.getSimpleName();
  private DeviceListAdapter adapter;
  private HpplayListDeviceCallBack deviceCallBack;
  /**
   * Rows shown by the adapter; this list outlives view recreation and is seeded from
   * CastDeviceManager only while it is empty.
   */
  private List<CastDeviceInfo> deviceList = new ArrayList();
  private ListView listView;
  /**
   * Scratch list for the domain filter; it is cleared and refilled, then copied into deviceList.
   */
  private List<CastDeviceInfo> mirrorDeviceList = new ArrayList();
  private ImageView selectedIndicator;
  /**
   * Index into deviceList of the chosen device, or -1 when nothing is chosen or the local phone is
   * chosen.
   */
  private int selectedIndex = -1;
  /**
   * Set by setHpplayDeviceCallBack; when true, onViewCreated shows the header tick.
   */
  private boolean selected;

  public static HpplayMirrorFragment newInstance()
  {
    return new HpplayMirrorFragment();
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
    // With the adapter dropped, later setDeviceList and setNotifyConnectState calls skip the
    // adapter update, while deviceList keeps its contents for a new view.
    this.adapter = null;
    this.listView = null;
    this.deviceCallBack = null;
    this.selected = false;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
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
    this.mirrorDeviceList = new ArrayList();
    this.listView = ((ListView)view.findViewById(R.id.hpplay_fragment_listview));
    // The parameter is reused for the header row, which is inflated without a parent so it can be
    // handed to addHeaderView.
    view = View.inflate(getActivity(), R.layout.hpplay_list_item_layout, null);
    TextView textView = (TextView)view.findViewById(R.id.item_textview);
    ((ImageView)view.findViewById(R.id.item_type_progresbar)).setImageResource(R.drawable.hpplay_phone_icon);
    textView.setText("" + Build.MODEL);
    // The header never shows a progress bar.
    view.findViewById(R.id.item_progresbar).setVisibility(View.GONE);
    // Tick on the header row; device clicks and setDeviceList can hide it again.
    this.selectedIndicator = ((ImageView)view.findViewById(R.id.item_imageview));
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        HpplayMirrorFragment.this.selectedIndicator.setSelected(true);
        // Mode 1 marks the local phone as the mirror target before any remote
        // session is stopped.
        HpplayMirrorFragment.this.selectedIndicator.setVisibility(View.VISIBLE);
        HpplayMirrorFragment.this.selectedIndex = -1;
        CastDeviceManager.localDeviceMode = 1;
        // onDestroy clears the adapter, so the state change is guarded.
        if (HpplayMirrorFragment.this.adapter != null)
          HpplayMirrorFragment.this.adapter.setConnectState(2);
        HpplayLinkControl.getInstance().stopPlay(null, 0);
        HpplayLinkControl.getInstance().castDisconnectDevice();
      }
    });
    if (this.selected)
    {
      this.selectedIndicator.setSelected(true);
      this.selectedIndicator.setVisibility(View.VISIBLE);
    }
    // A failure to add the header is only logged; the adapter is still attached, so the device
    // rows appear without it.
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
    // A non-empty list means setDeviceList already ran or the view is being rebuilt, so that list
    // is kept as is.
    if (this.deviceList.size() == 0)
    {
      for (CastDeviceInfo device : CastDeviceManager.getInstance().getDeviceList())
      {
        if (!TextUtils.isEmpty(device.getDomain()))
          this.mirrorDeviceList.add(device);
      }
      this.deviceList.addAll(this.mirrorDeviceList);
    }
    LeLog.d(logTag, this.deviceList.size() + "--1-onViewCreated---" + (this.deviceCallBack == null));
    // Passing selectedIndex keeps an earlier selection highlighted when the view is rebuilt.
    this.adapter.setDeviceList(this.deviceList, this.selectedIndex);
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        try
        {
          LeLog.i(HpplayMirrorFragment.logTag, "onItemClick");
          // Position 0 is the header row, so list items start at 1 and map to deviceList index
          // position - 1, e.g. position 3 is deviceList[2].
          if (position > 0)
          {
            HpplayMirrorFragment.this.selectedIndex = position - 1;
            // While mirroring, clicking the device whose IP matches the current cast device
            // returns early; selectedIndex has already moved to that row, but the adapter and
            // callback are left untouched. A null IP or null cast device info throws here and ends
            // in the catch below.
            if ((HpplayLinkControl.getInstance().getMirrorState()) && (HpplayMirrorFragment.this.deviceList.get(HpplayMirrorFragment.this.selectedIndex).getDeviceIp().equals(HpplayLinkControl.getInstance().getCastDeviceInfo().getDeviceIp())))
              return;
            HpplayMirrorFragment.this.selectedIndicator.setVisibility(View.GONE);
            LeLog.d(HpplayMirrorFragment.logTag, HpplayMirrorFragment.this.deviceList.size() + "---setOnItemClickListener---" + (HpplayMirrorFragment.this.deviceCallBack == null));
            HpplayMirrorFragment.this.adapter.setSelectedIndex(HpplayMirrorFragment.this.selectedIndex);
            // The second argument is 0 in this tab and 1 in the video tab's list; a null
            // deviceCallBack throws here and is only logged.
            HpplayMirrorFragment.this.deviceCallBack.onHpplayDevice(HpplayMirrorFragment.this.deviceList.get(position - 1), 0);
          }
        }
        catch (Exception e)
        {
          LeLog.w(HpplayMirrorFragment.logTag, e);
        }
      }
    });
  }

  /**
   * Replaces the list with the mirror-capable subset of devices; devices must be non-null. A
   * true hideHeaderTick hides the header tick when the video tab owns the local device (mode 2).
   */
  public void setDeviceList(List<CastDeviceInfo> devices, boolean hideHeaderTick)
  {
    this.deviceList.clear();
    this.mirrorDeviceList.clear();
    LeLog.i(logTag, "setnotifyDataSetChanged castDeviceList -->" + devices.toString());
    // Same filter as onViewCreated: a device whose domain is null or empty is dropped.
    for (CastDeviceInfo device : devices)
    {
      if (!TextUtils.isEmpty(device.getDomain()))
        this.mirrorDeviceList.add(device);
    }
    LeLog.i(logTag, "mOnlyMirrorDeviceList size-->" + this.mirrorDeviceList.size());
    this.deviceList.addAll(this.mirrorDeviceList);
    // selectedIndicator is null until onViewCreated, so an early call leaves the header alone.
    if ((hideHeaderTick) && (this.selectedIndicator != null) && (CastDeviceManager.localDeviceMode == 2))
      this.selectedIndicator.setVisibility(View.GONE);
    LeLog.d(logTag, this.deviceList.size() + "--setnotifyDataSetChanged---" + HpplayLinkControl.getInstance().getPushType());
    if (this.adapter != null)
    {
      // The selection survives only when the push type is 2 and the local device mode is not 2;
      // for example, push type 2 with mode 1 keeps the index, and push type 1 resets it to -1.
      if ((HpplayLinkControl.getInstance().getPushType() != 2) || (CastDeviceManager.localDeviceMode == 2))
        this.selectedIndex = -1;
      // The adapter update is posted to the UI thread, and the runnable reads deviceList and
      // selectedIndex when it runs, not when it is posted; with no attached activity the update is
      // skipped.
      if (getActivity() != null)
        getActivity().runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            HpplayMirrorFragment.this.adapter.setDeviceList(HpplayMirrorFragment.this.deviceList, HpplayMirrorFragment.this.selectedIndex);
          }
        });
    }
  }

  /**
   * Stores the item-click callback and the header tick flag; the flag only takes effect at the
   * next onViewCreated.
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
}
