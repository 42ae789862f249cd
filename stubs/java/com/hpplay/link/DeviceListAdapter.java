// Stand-in for the Lelink (hpplay) casting SDK's DeviceListAdapter (SDK part, not served): lists
// the TVs by name in the SDK's device picker, marking the selected one.
package com.hpplay.link;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hpplay.bean.CastDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CastDeviceInfo> devices = new ArrayList<CastDeviceInfo>();
    private int selectedIndex = -1;
    /** 2 means the selection was dropped (the phone itself became the target). */
    private int connectState;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setDeviceList(List<CastDeviceInfo> list, int selected) {
        devices.clear();
        devices.addAll(list);
        selectedIndex = selected;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setConnectState(int state) {
        connectState = state;
        if (state == 2) {
            selectedIndex = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public CastDeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(32, 24, 32, 24);
        row.setText(getItem(position).getHpplayLinkName());
        row.setSelected(position == selectedIndex);
        return row;
    }
}
