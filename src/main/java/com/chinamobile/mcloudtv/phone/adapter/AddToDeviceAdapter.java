/*
 * Lists remote catalogs, device roots, section titles and divider rows in one RecyclerView, and
 * picks each row's layout from its RemoteInfo type, which getItemViewType returns directly.
 * Catalog rows (type 0) show a select toggle. Tapping the toggle flips that item, clears every
 * other item in the base list, records the result in selectedInfo and reports it to the listener,
 * so at most one item is selected. Tapping elsewhere on a row reports the item and its position.
 * setCollection and clearSelect both drop the selection. The listener is called without a null
 * check, so it must be set before any tap or clearSelect.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.model.RemoteInfo;

import java.util.ArrayList;
import java.util.List;

public class AddToDeviceAdapter extends BaseAdapter<RemoteInfo> {

    /**
     * These two lists are only stored and returned here; rows are drawn from the base class's
     * list.
     */
    private List<RemoteInfo> remoteDevices = new ArrayList<>();
    private List<RemoteInfo> tvDevices = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    /**
     * The single selected catalog, or null when none is selected.
     */
    private RemoteInfo selectedInfo;

    public List<RemoteInfo> getRemoteDevice() {
        return remoteDevices;
    }

    public void setRemoteDevice(List<RemoteInfo> remoteDevice) {
        this.remoteDevices  = remoteDevice;
    }

    public List<RemoteInfo> getTvDevice() {
        return tvDevices;
    }

    public void setTvDevice(List<RemoteInfo> tvDevice) {
        this.tvDevices = tvDevice;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    public AddToDeviceAdapter(Context mContext) {
        super(mContext);
    }

    public class DeviceViewHolder extends BaseViewHolder<RemoteInfo> {
        public View rootView;
        public TextView tvName;
        public TextView tvDes;
        public View divideView;
        public ImageView ivPicture;
        public LinearLayout llSelect;
    	public TextView tvSelect;

        public DeviceViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            tvName = (TextView) findViewById(R.id.tv_name);
            tvDes = (TextView) findViewById(R.id.tv_des);
            divideView = findViewById(R.id.divide_line);
            ivPicture = (ImageView) findViewById(R.id.iv_picture);
        	tvSelect = (TextView) findViewById(R.id.tv_select);
            llSelect = (LinearLayout) findViewById(R.id.ll_select);
        }

        @Override
        public void onBind(final RemoteInfo remoteInfo, final int position) {
            String srcName = remoteInfo.getName();
            String name = srcName;
            // Strips one trailing slash, so "Music/" shows as "Music". lastIndexOf finds the last
            // slash, so "a//" becomes "a/".
            if (srcName.endsWith("/")) {
                name = name.substring(0, name.lastIndexOf("/"));
            }
            tvName.setText(name);
            
            tvDes.setText(remoteInfo.getDescription());

            // The row at position 0 hides its divider line.
            if (position == 0){
                divideView.setVisibility(View.GONE);
            }

            //鼠标点击相应事件
            llSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //遍历集合，只能选中其中的一个
                    for (RemoteInfo info:list){
                        // Items are compared by identity, not content. Tapping the already
                        // selected item deselects it and leaves nothing selected.
                        if (remoteInfo == info){
                            info.setSelected(!info.isSelected());
                        }else {
                            info.setSelected(false);
                        }
                    }

                    if (remoteInfo.isSelected()){
                        selectedInfo = remoteInfo;
                    }else {
                        selectedInfo = null;
                    }

                    // The listener receives the new state. notifyDataSetChanged then redraws every
                    // row, so toggles on the other rows show as cleared.
                    itemClickListener.onCatalogSelect(remoteInfo.isSelected());
                    notifyDataSetChanged();
                }
            });
            
            // The toggle is hidden by default and shown only for type 0, so a recycled row does
            // not keep a toggle from its previous item.
            llSelect.setVisibility(View.GONE);
            
            // type 0 is a selectable catalog, types 2 and 3 are device roots
            if (remoteInfo.getType()==0){
            	ivPicture.setImageResource(R.drawable.file_ic_folder);
            	llSelect.setVisibility(View.VISIBLE);
            }
            else if (remoteInfo.getType()==2 
            		|| remoteInfo.getType()==3){
            	ivPicture.setImageResource(R.drawable.album_ic_addto_otheralbums);
            }
            else{
            	ivPicture.setImageResource(R.drawable.file_ic_default);
            }

            
            // The toggle's selected state mirrors the model flag on every bind.
            if (remoteInfo.isSelected()){
            	tvSelect.setSelected(true);
            }else {
            	tvSelect.setSelected(false);
            }
            
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(remoteInfo,position);
                }
            });

        }
    }

    @Override
    public BaseViewHolder<RemoteInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Types 0 to 3 share the device row layout. Types 4 and 5 use the title layout, and type 6
        // uses the divider layout inside a TitleHolder. Any other type leaves holder null.
        switch (viewType){
            case 0:
            case 1:
            case 2:
            case 3:
                holder = new DeviceViewHolder(inflater.inflate(R.layout.item_addtodevice,parent,false));
                break;
            case 4:
            case 5:
                holder = new TitleHolder(inflater.inflate(R.layout.item_addto_title,parent,false));
                break;
            case 6:
                holder = new TitleHolder(inflater.inflate(R.layout.item_addto_div,parent,false));
                break;
        }
        return holder;
    }

    public class TitleHolder extends BaseViewHolder<RemoteInfo>{

        private TextView tvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) findViewById(R.id.tv_title);
        }

        @Override
        public void onBind(RemoteInfo data, int position) {
            // The heading comes from the row's view type: type 4 shows the home TV heading and
            // type 5 shows the LAN heading. Other types leave the text unchanged.
            if (AddToDeviceAdapter.this.getItemViewType(position) == 4){
                tvTitle.setText("家庭TV");
            }else if (AddToDeviceAdapter.this.getItemViewType(position) == 5){
                tvTitle.setText("局域网");
            }

        }
    }

    public class DivHolder extends BaseViewHolder<RemoteInfo>{

        public DivHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(RemoteInfo data, int position) {

        }
    }

    public RemoteInfo getCurrentSelectedRemoteInfo(){
        return selectedInfo;
    }

    @Override
    public void setCollection(List<RemoteInfo> collection) {
        super.setCollection(collection);
        // A new collection drops the old selection reference. The selected flags on the new items
        // are left as they came in.
        selectedInfo = null;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type field is also the view type, so it must be one of the values handled in
        // onCreateViewHolder.
        return list.get(position).getType();
    }

    public void clearSelect(){
        // Clears every flag, redraws all rows and reports a deselection, even when nothing was
        // selected.
        for (RemoteInfo info:list){
            info.setSelected(false);
        }
        selectedInfo = null;
        notifyDataSetChanged();
        itemClickListener.onCatalogSelect(false);
    }

    /**
     * Row taps and toggle changes are reported through this interface.
     */
    public interface OnItemClickListener{
        void onItemClick(RemoteInfo clickInfo,int position);
        void onCatalogSelect(boolean selected);
    }
}
