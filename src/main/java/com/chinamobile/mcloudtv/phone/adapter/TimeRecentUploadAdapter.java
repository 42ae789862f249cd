/*
 * Shows a grid of AIAlbum covers, four per row, and reports taps by adapter position. Each cell is
 * sized once when its holder is created, from the screen width, then each bind loads the cover
 * through Glide or shows a default image when there is no URL. A flag overlay is shown for content
 * type "3". Taps go to an optional OnItemClickListener after a fast-double-click check.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

public class TimeRecentUploadAdapter extends BaseAdapter<AIAlbum> {
    private Context context;
    private OnItemClickListener itemClickListener;

    public TimeRecentUploadAdapter(Context context, List<AIAlbum> data) {
        super(context, data);
        this.context = context;
    }

    public TimeRecentUploadAdapter(Context context, List<AIAlbum> data, OnItemClickListener listener ) {
        super(context, data);
        this.context = context;
        this.itemClickListener = listener;
    }

    public TimeRecentUploadAdapter(Context context,OnItemClickListener listener ) {
        super(context);
        this.context = context;
        this.itemClickListener = listener;
    }

    @Override
    public BaseViewHolder<AIAlbum> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The holder is built with this adapter's own context field, which adjustItemSize uses to
        // measure the screen.
        return new RecentUploadViewHolder(context, inflater.inflate(R.layout.phone_item_time_recent_upload, parent, false));
    }

    /**
     * Extends the raw BaseViewHolder, so onBind gets an Object and casts it to AIAlbum; a
     * non-AIAlbum item would throw ClassCastException here.
     */
    class RecentUploadViewHolder extends BaseViewHolder {
        private Context context;
        private ImageView coverView;
        private ImageView videoFlagView;

        @Override
        public void onBind(Object o, int adapterPosition) {
            bind((AIAlbum)o, adapterPosition);
        }

        public RecentUploadViewHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;
            coverView = itemView.findViewById(R.id.item);
            videoFlagView = itemView.findViewById(R.id.video_flag_center);
            // Sizing happens only here, so rotating or resizing the screen does not resize holders
            // that already exist.
            adjustItemSize(context,coverView);
        }

        public void bind(AIAlbum data, final int position) {

            if (StringUtil.isEmpty(data.getContUrl())) {
                // Clearing first cancels any Glide load still pending for this recycled view, so
                // an earlier album's cover cannot arrive after the default image is set.
                Glide.with(coverView.getContext()).clear(coverView);
                coverView.setImageResource(R.drawable.phone_face_list_default_bg);
            } else {
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.skipMemoryCache(false);
                options.dontAnimate();
                options.placeholder(R.drawable.phone_face_list_default_bg);
                options.error(R.drawable.phone_face_list_default_bg);
                Glide.with(coverView.getContext())
                        .load(data.getContUrl())
                        .apply(options)
                        .into(coverView);
            }

            // Compared as a string, so a null content type simply hides the flag.
            if (TextUtils.equals(data.getContType(), "3")){
                videoFlagView.setVisibility(View.VISIBLE);
            }else {
                videoFlagView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is fixed at bind time; the click is skipped when
                    // DoubleUtils.isFastDoubleClick() returns true.
                    if (null != itemClickListener && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

        }
    }

    private void adjustItemSize(Context context, ImageView imageView) {
        // Splits the screen width minus a 30 dp allowance into four square cells. With a 1080 px
        // screen and dip2px giving 90 px for 30 dp, (1080 - 90) / 4 = 247 px per side.
        int rounder = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30)) / 4;

        // The cast needs the cover's parent in phone_item_time_recent_upload to be a
        // RelativeLayout; any other parent type throws ClassCastException.
        RelativeLayout.LayoutParams parmes = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (rounder > 0) {
            parmes.width = rounder;
            parmes.height = rounder;
            int margin = ScreenUtils.dip2px(context, 1);
            parmes.setMargins(margin, margin, margin, margin);
        } else {
            // When the computed side is zero or less, a fixed 90 dp square is used instead, and
            // its margins are left as the layout set them.
            parmes.width = ScreenUtils.dip2px(context,90);
            parmes.height = ScreenUtils.dip2px(context,90);
        }

        imageView.setLayoutParams(parmes);
    }

    public static interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
