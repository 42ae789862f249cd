/*
 * Binds a list of AlbumInfo into rows inflated from phone_item_character_album_list. Each row
 * shows the album cover as a circle-cropped Glide image and reports taps by position to an
 * optional listener. onCreateViewHolder builds an AlbumViewHolder with the adapter's context. Its
 * onBind then loads or clears the image and sets a fresh click listener.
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

public class CharacterAlbumListAdapter extends BaseAdapter<AlbumInfo> {
    /**
     * Stays null when the list-only constructor is used, and then taps on rows are ignored.
     */
    private OnItemClickListener itemClickListener;
    private Context context;

    public CharacterAlbumListAdapter(Context context, List<AlbumInfo> data) {
        super(context, data);
        this.context = context;
    }

    public CharacterAlbumListAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public CharacterAlbumListAdapter(Context context, List<AlbumInfo> data, OnItemClickListener itemClickListener) {
        super(context, data);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The layout is inflated with attachToRoot false because the RecyclerView attaches the row
        // view itself.
        return new AlbumViewHolder(context, inflater.inflate(R.layout.phone_item_character_album_list, parent, false));
    }

    class AlbumViewHolder extends BaseViewHolder<AlbumInfo> {
        private Context context;
        private ImageView imageview;
        public AlbumViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            imageview = (ImageView) itemView.findViewById(R.id.item);
        }

        @Override
        public void onBind(final AlbumInfo album, final int position) {
            // An empty cover URL clears any pending Glide load and sets the default face background
            // directly. The same drawable is the placeholder and the error image, so an empty cover
            // and a failed one look the same.
            if (StringUtil.isEmpty(album.getPhotoCoverURL())) {
                Glide.with(imageview.getContext()).clear(imageview);
                imageview.setImageResource(R.drawable.phone_face_list_default_bg);
            } else {
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                // DiskCacheStrategy.ALL with skipMemoryCache(false) keeps both disk and memory
                // caching on, so rows scrolled back into view reload quickly.
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.skipMemoryCache(false);
                // dontAnimate makes a loaded cover replace the placeholder without a fade, which
                // avoids flicker when holders are recycled.
                options.dontAnimate();
                options.placeholder(R.drawable.phone_face_list_default_bg);
                options.error(R.drawable.phone_face_list_default_bg);
                options.transform(new CircleCrop());
                Glide.with(imageview.getContext())
                        .load(album.getPhotoCoverURL())
                        .apply(options)
                        .into(imageview);
            }

            // The listener is replaced on every bind and holds the position passed to that bind,
            // so a tap reports the index the row was last bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastDoubleClick filters out repeated taps that come too quickly.
                    if (itemClickListener != null && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
