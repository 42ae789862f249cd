/*
 * Shows family cloud album covers as circular images, with a default picture when an album has no
 * cover URL. Each holder loads the cover through Glide with center-crop and circle-crop, full disk
 * caching and no animation. The default picture serves as placeholder and error image. Taps report
 * only the position, through this file's own OnItemClickListener. They are dropped while
 * DoubleUtils.isFastDoubleClick reports the click as coming too soon after the previous one.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

public class FamilyCloudFamilyAdapter extends BaseAdapter<AlbumInfo> {

    private Context context;
    private OnItemClickListener listener;

    public FamilyCloudFamilyAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * This constructor leaves the listener null, so taps on its rows do nothing.
     */
    public FamilyCloudFamilyAdapter(Context context, List<AlbumInfo> itemList) {
        super(context, itemList);
        this.context = context;
    }

    public FamilyCloudFamilyAdapter(Context context, List<AlbumInfo> itemList, OnItemClickListener listener) {
        super(context, itemList);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FamilyCloudHolder(context, inflater.inflate(R.layout.phone_item_fragment_cloud_family, parent, false));
    }

    /**
     * Unlike the listener used by the discovery adapters, this one receives only the position, not
     * the item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    class FamilyCloudHolder extends BaseViewHolder<AlbumInfo>{

        private Context context;
        private ImageView itemImage;

        public FamilyCloudHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            itemImage = itemView.findViewById(R.id.item);
        }

        @Override
        public void onBind(AlbumInfo albumInfo, final int position) {
            if(StringUtil.isEmpty(albumInfo.getPhotoCoverURL())) {
                // An empty URL clears any pending Glide load and shows the default image directly.
                Glide.with(itemImage.getContext()).clear(itemImage);
                itemImage.setImageResource(R.drawable.phone_face_list_default_bg);
            } else {
                // Each option call changes this instance, so the returned values need not be kept.
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                // ALL caches both the downloaded source and the transformed result on disk.
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.skipMemoryCache(false);
                options.dontAnimate();
                // Placeholder and error use the same default picture as the empty-URL case, so a
                // missing, loading or failed cover looks the same.
                options.placeholder(R.drawable.phone_face_list_default_bg);
                options.error(R.drawable.phone_face_list_default_bg);
                options.transform(new CircleCrop());
                // Loading into itemImage replaces any earlier request on that view, so a recycled
                // row does not end up with a previous album's cover.
                Glide.with(itemImage.getContext()).load(albumInfo.getPhotoCoverURL()).apply(options).into(itemImage);
            }

            // Each bind attaches a new listener that captures this bind's position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止快速重复点击
                    if(listener != null && !DoubleUtils.isFastDoubleClick())
                        listener.onItemClick(position);
                }
            });
        }
    }
}
