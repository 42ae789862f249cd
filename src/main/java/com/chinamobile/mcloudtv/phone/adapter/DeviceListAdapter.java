/*
 * Shows a list of cast devices, each row naming the device and, when the device is connected,
 * showing a connected icon and a function area with a play toggle. The adapter inflates rows from
 * phone_item_ai_screen_list. On every bind a DeviceHolder sets visibility and toggle state from
 * its DeviceInfo and attaches fresh click listeners. Tapping a row whose device is not connected
 * reports its position through AIScreenCallback.onConnect. Tapping the toggle sets
 * AIScreenSettingActivity.isArtificial and reports the toggle's checked state and position through
 * onPlay.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.AIScreenSettingActivity;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter<DeviceInfo> {
    public DeviceListAdapter(Context context, AIScreenCallback callback){
        // Starts with an empty mutable list; this is the only constructor that stores a callback.
        this(context, new ArrayList<>());
        this.callback = callback;
    }

    public DeviceListAdapter(Context context, List<DeviceInfo> itemList){
        super(context, itemList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DeviceHolder(inflater.inflate(R.layout.phone_item_ai_screen_list, parent, false));
    }

    class DeviceHolder extends BaseViewHolder<DeviceInfo>{
        /**
         * Field initialisers run after super(itemView) has returned, so these lookups happen once
         * per holder, after the base holder holds its view.
         */
        private ImageView deviceIcon = findViewById(R.id.deviceIcon);
        private TextView deviceName = findViewById(R.id.deviceName);
        private ImageView connectIcon = findViewById(R.id.isConnect);
        private RelativeLayout functionLayout = findViewById(R.id.functionLayout);
        private LinearLayout contentLayout = findViewById(R.id.contentLayout);
        private ToggleButton toggleButton = findViewById(R.id.toggleButton);

        public DeviceHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(DeviceInfo deviceInfo, int position) {
            bindDevice(deviceInfo, position);
        }


        public void bindDevice(DeviceInfo deviceInfo, int position){
            deviceName.setText(deviceInfo.getLelinkServiceInfo().getName());
            // Both branches set the connect icon and function area visibility, so a recycled row
            // never keeps another device's state; the toggle mirrors isPlay only for connected
            // devices.
            if(deviceInfo.isConnect()){
                functionLayout.setVisibility(View.VISIBLE);
                connectIcon.setVisibility(View.VISIBLE);
                if(deviceInfo.isPlay()){
                    toggleButton.setChecked(true);
                } else{
                    toggleButton.setChecked(false);
                }
            } else{
                functionLayout.setVisibility(View.GONE);
                connectIcon.setVisibility(View.GONE);
            }
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on an already connected row do nothing; only a disconnected row asks
                    // the callback to connect.
                    if(!deviceInfo.isConnect()){
                        callback.onConnect(position);
                    }
                }
            });
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ToggleButton flips its checked state before calling its click listener, so
                    // isChecked here is the new state the user asked for.
                    AIScreenSettingActivity.isArtificial = true;
                    callback.onPlay(toggleButton.isChecked(), position);
                }
            });
        }
    }

    private AIScreenCallback callback;

    /**
     * Receives row actions by the position captured when the row was last bound.
     */
    public interface AIScreenCallback{
        void onPlay(boolean flag, int position);
        void onConnect(int position);
    }
}
