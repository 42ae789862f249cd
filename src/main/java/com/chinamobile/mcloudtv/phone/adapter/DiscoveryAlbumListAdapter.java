/*
 * Backs the discovery page's album list with rows inflated from
 * phone_item_fragment_main_discovery_list. Binding only attaches a click handler that passes the
 * DiscoveryBean and its position to the adapter's OnItemClickListener; no row content is filled
 * from the bean here. The first three constructors chain to the last one, defaulting to an empty
 * list and no listener. setListener can supply the listener later.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.DiscoveryBean;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAlbumListAdapter extends BaseAdapter<DiscoveryBean> {

    private Context context;
    private OnItemClickListener listener;

    public DiscoveryAlbumListAdapter(Context context) {
        // Starts from an empty mutable list, so items can be added after construction.
        this(context, new ArrayList(), null);
    }

    public DiscoveryAlbumListAdapter(Context context, List<DiscoveryBean> itemList) {
        this(context, itemList, null);
    }

    public DiscoveryAlbumListAdapter(Context context, OnItemClickListener listener) {
        this(context, new ArrayList(), listener);
    }

    /**
     * The context is kept so each holder can be built with it.
     */
    public DiscoveryAlbumListAdapter(Context context, List<DiscoveryBean> itemList ,OnItemClickListener listener) {
        super(context, itemList);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DiscoveryHolder(context, inflater.inflate(R.layout.phone_item_fragment_main_discovery_list, parent, false));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class DiscoveryHolder extends BaseViewHolder<DiscoveryBean>{

       private LinearLayout listLayout = findViewById(R.id.ll_discovery_list);

        public DiscoveryHolder(Context context, View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(DiscoveryBean discoveryBean, int position) {
            bindItem(discoveryBean, position);
        }

        public void bindItem(final DiscoveryBean item, final int position){
            // Each bind replaces the previous click listener, so the captured item and position
            // always match the row's latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time; while no listener is set, taps are ignored.
                    if(listener != null){
                        listener.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
