/*
 * Lists DeviceInfo entries, showing each device's name from its service info and a connect icon
 * only for connected devices. A tap passes the device and its bound position to the
 * AIScreenCallback. The callback constructor starts the adapter with a new empty list.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckPictureDeviceListAdapter extends BaseAdapter<DeviceInfo> {
    private AIScreenCallback callback;
    public CheckPictureDeviceListAdapter(Context context, AIScreenCallback callback) {
        // The list-only constructor leaves callback null, and onClick calls it without a check, so
        // rows built that way must not be tapped.
        this(context, new ArrayList<DeviceInfo>());
        this.callback = callback;
    }

    public CheckPictureDeviceListAdapter(Context context, List<DeviceInfo> deviceList) {
        super(context, deviceList);
    }


    @Override
    public BaseViewHolder<DeviceInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DeviceViewHolder(inflater.inflate(R.layout.phone_item_check_picture_ai_screen_list, parent, false));
    }

    class DeviceViewHolder extends BaseViewHolder<DeviceInfo> {
        /**
         * These initializers run after super(itemView) returns, so the base holder is already set
         * up when findViewById is called.
         */
        private ImageView connectIcon = (ImageView) findViewById(R.id.isConnect);
        private TextView deviceNameView = (TextView) findViewById(R.id.deviceName);
        public DeviceViewHolder(View itemView) {
            super(itemView);
        }

        public void bindDevice(final DeviceInfo deviceInfo, final int position) {
            //设置内容
            deviceNameView.setText(deviceInfo.getLelinkServiceInfo().getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCheckedChanged(deviceInfo, position);
                }
            });

            // The icon is set in both branches because holders are recycled and may still show a
            // previous device's state.
            if (deviceInfo.isConnect()){
                connectIcon.setVisibility(View.VISIBLE);
            } else {
                connectIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBind(DeviceInfo data, int position) {
            bindDevice(data, position);
        }
    }

    public interface AIScreenCallback{
        void onCheckedChanged(DeviceInfo deviceInfo, int position);
    }
}
