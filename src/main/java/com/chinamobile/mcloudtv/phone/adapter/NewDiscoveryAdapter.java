/*
 * Shows discovery entries as an icon plus title, with a red tip marker that can be switched on its
 * own. A full bind, with no payloads, sets the title and icon, hides the red tip and wires a click
 * handler that filters fast double taps. A partial bind whose first payload is a Boolean only
 * shows or hides the red tip, leaving the rest of the row as it is. The click listener can be
 * given at construction or left null, and a null listener ignores taps.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.DiscoveryBean;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;

import java.util.List;

public class NewDiscoveryAdapter extends BaseAdapter<DiscoveryBean> {

    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private OnItemClickListener itemClickListener;

    public NewDiscoveryAdapter(Context context, List<DiscoveryBean> dataList) {
        super(context, dataList);
        this.context = context;
    }

    public NewDiscoveryAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.itemClickListener = listener;
    }

    public NewDiscoveryAdapter(Context context, List<DiscoveryBean> dataList, OnItemClickListener listener) {
        super(context, dataList);
        this.context = context;
        this.itemClickListener = listener;
    }

    @Override
    public BaseViewHolder<DiscoveryBean> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DiscoveryViewHolder(context,
                inflater.inflate(R.layout.phone_item_fragment_new_discovery, parent, false));
    }

    /**
     * Left empty because all binding goes through the payload overload below.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<DiscoveryBean> holder, int position) {
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<DiscoveryBean> holder, int position, List<Object> payloads) {
        DiscoveryViewHolder newHolder = (DiscoveryViewHolder) holder;
        // With no payloads the whole row is rebound. For example, notifyItemChanged(pos, true)
        // only shows that row's red tip.
        if (payloads.isEmpty()) {
            holder.onBind(getItem(position), position);
        } else {
            // Only the first payload is used, and it must be a Boolean or the cast fails.
            boolean isShow = (boolean) payloads.get(0);
            if (isShow) {
                newHolder.redTipsImage.setVisibility(View.VISIBLE);
            } else
                newHolder.redTipsImage.setVisibility(View.GONE);
        }
    }

    class DiscoveryViewHolder extends BaseViewHolder {
        private Context context;

        private ImageView iconImage,redTipsImage;
        private TextView titleText;

        public DiscoveryViewHolder(Context context, View view) {
            super(view);
            this.context  = context;
            iconImage = view.findViewById(R.id.image);
            titleText = view.findViewById(R.id.text);
            redTipsImage = view.findViewById(R.id.iv_red_tips);
        }


        @Override
        public void onBind(Object o, int position) {
            DiscoveryBean discoveryBean = (DiscoveryBean) o;
            bindItem(discoveryBean,position);
        }

        public void bindItem(DiscoveryBean bean, final int position) {
            titleText.setText(bean.getTitle());
            // A full bind always hides the red tip, so it shows only after a later Boolean payload
            // of true.
            redTipsImage.setVisibility(View.GONE);
            // getIconUrl returns an int that is passed to setImageResource. A value of 0 leaves
            // the current image in place.
            if (bean.getIconUrl() != 0) {
                iconImage.setImageResource(bean.getIconUrl());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped when no listener is set or DoubleUtils reports a fast
                    // double click.
                    if (null != itemClickListener && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

        }
    }
}
