/*
 * Shows recent-album tiles: the base adapter supplies the AlbumInfo rows, onCreateViewHolder
 * inflates one tile layout per row, and each holder's onBind draws the picture named in the item's
 * ext info. It also shows or hides a "new" badge and forwards debounced taps to the listener given
 * at construction.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.base.OnItemClickListener;
import com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;

import java.util.List;

public class FamilyCloudRecentAdapter extends BaseAdapter<AlbumInfo> {
    private Context context;
    private OnItemClickListener itemClickListener;

    public FamilyCloudRecentAdapter(Context context, List<AlbumInfo> list, OnItemClickListener itemClickListener) {
        super(context, list);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public FamilyCloudRecentAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every row uses the same layout and viewType is ignored; the adapter's context is handed
        // to the holder so it can start Glide loads.
        return new AlbumViewHolder(context, inflater.inflate(R.layout.phone_item_fragment_cloud_recent, parent, false));
    }

    class AlbumViewHolder extends BaseViewHolder<AlbumInfo> {
        private Context context;
        private ImageView itemImage;
        private ImageView newIcon;

        public AlbumViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            itemImage = (ImageView) itemView.findViewById(R.id.item);
            newIcon = (ImageView) itemView.findViewById(R.id.is_new);
        }

        @Override
        public void onBind(final AlbumInfo albumInfo, final int position) {
            // Skips the memory cache but keeps every variant in the disk cache, then center-crops
            // the image and rounds it through GlideRoundTransform with argument 3.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .transform(new GlideRoundTransform(context, 3));
            Glide.with(context)
                    .load((int) albumInfo.getExtInfo().get("keyImageId"))
                    .apply(options)
                    .into(itemImage);
            // The value goes through String.valueOf and then parseBoolean, so only text equal to
            // "true" (ignoring case) shows the badge; a missing entry becomes "null" and hides it.
            Boolean keyIsNew = Boolean.parseBoolean(String.valueOf(albumInfo.getExtInfo().get("keyIsNew")));
            if (keyIsNew) {
                newIcon.setVisibility(View.VISIBLE);
            } else {
                newIcon.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped when no listener was given or DoubleUtils reports a fast
                    // repeat click; otherwise the position captured at bind time is passed on.
                    if (itemClickListener != null && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(albumInfo, position);
                    }
                }
            });
        }
    }
}
