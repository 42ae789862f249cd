/*
 * Shows album covers in the discovery page header, one image per AlbumInfo loaded with Glide. Each
 * holder loads the cover URL when present, otherwise the cover ID, and forwards a tap on the row
 * to the adapter's OnItemClickListener with the album and its position. The listener can be given
 * at construction or replaced later by setListener; a tap made while it is null does nothing.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.base.OnItemClickListener;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

/**
 * 发现页相册的视图适配器
 */
public class DicoveryFragmentAdapter extends BaseAdapter<AlbumInfo>{

    private Context context;
    private OnItemClickListener listener;

    /**
     * The list is raw-typed, but holders cast each element to AlbumInfo when binding, so it must
     * hold only AlbumInfo.
     */
    public DicoveryFragmentAdapter(Context context, List itemList) {
        this(context, itemList, null);
    }

    public DicoveryFragmentAdapter(Context context, List itemList, OnItemClickListener listener) {
        super(context, itemList);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The holder keeps the adapter's context and uses it for every Glide request.
        return new DicoveryFragmentHolder(context, inflater.inflate(R.layout.phone_item_fragment_main_discovery_head, parent, false));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class DicoveryFragmentHolder extends BaseViewHolder<AlbumInfo>{

        private Context context;
        private ImageView itemImage;

        public DicoveryFragmentHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            itemImage = itemView.findViewById(R.id.item);
        }

        @Override
        public void onBind(final AlbumInfo albumInfo, final int position) {
            // When no cover URL is set, the cover ID is passed to Glide as the load model instead.
            if(StringUtil.isEmpty(albumInfo.getPhotoCoverURL())) {
                Glide.with(context).load(albumInfo.getPhotoCoverID()).into(itemImage);
            } else {
                Glide.with(context).load(albumInfo.getPhotoCoverURL()).into(itemImage);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, not bind time, so a later
                    // setListener also applies to rows already on screen.
                    if (listener != null) {
                        listener.onItemClick(albumInfo, position);
                    }
                }
            });
        }
    }

}
