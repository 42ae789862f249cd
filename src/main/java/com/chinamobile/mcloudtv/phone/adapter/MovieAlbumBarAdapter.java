/*
 * Shows movie templates as cover cards sized so two fit across the screen. Each bind loads the
 * template's cover with Glide, or a default background when it has none. It then attaches a click
 * handler that reports the template and position to the OnItemClickListener. Finally,
 * adjustItemSize sets the cover's width, 16:9 height and right margin from the screen width and
 * the row's position.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.d.lib.aster.bean.MovieBean;

import java.util.List;

public class MovieAlbumBarAdapter extends BaseAdapter<MovieBean.TemplateModel> {
    private OnItemClickListener itemClickListener;
    private Context context;

    public MovieAlbumBarAdapter(Context context, List<MovieBean.TemplateModel> list) {
        super(context, list);
        this.context = context;
    }

    public MovieAlbumBarAdapter(Context context, List<MovieBean.TemplateModel> list, OnItemClickListener itemClickListener) {
        super(context, list);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Passes no list to the base adapter; the listener is still stored for later clicks.
     */
    public MovieAlbumBarAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;

    }

    @Override
    public BaseViewHolder<MovieBean.TemplateModel> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MovieViewHolder(context, inflater.inflate(R.layout.phone_item_time_movie_album, parent, false));
    }

    class MovieViewHolder extends BaseViewHolder<MovieBean.TemplateModel> {
        private ImageView centerFlagView;
        private RelativeLayout makeMovieLayout;
        private FrameLayout rootLayout;
        private ImageView coverView;
        private Context context;

        public MovieViewHolder(Context context,View itemView) {
            super(itemView);
            this.context = context;
            centerFlagView = (ImageView) itemView.findViewById(R.id.video_flag_center);
            makeMovieLayout = (RelativeLayout) itemView.findViewById(R.id.rl_make_movie_album);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.rl_root);
            coverView = (ImageView) itemView.findViewById(R.id.item);
        }

        @Override
        public void onBind(MovieBean.TemplateModel model, int position) {
            // Clearing the Glide target first cancels any pending load into this recycled view, so
            // a late load cannot overwrite the default background.
            if (StringUtil.isEmpty(model.coverUrl)) {
                Glide.with(coverView.getContext()).clear(coverView);
                coverView.setImageResource(R.drawable.phone_face_list_default_bg);
            } else {
                RequestOptions mRequestOptions = new RequestOptions();
                mRequestOptions.centerCrop();
                mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                mRequestOptions.skipMemoryCache(false);
                mRequestOptions.dontAnimate();
                mRequestOptions.placeholder(R.drawable.phone_face_list_default_bg);
                mRequestOptions.error(R.drawable.phone_face_list_default_bg);
                // Covers are center-cropped and then corner-rounded by GlideRoundTransform, with
                // the default background as placeholder and on error.
                mRequestOptions.transform(new GlideRoundTransform(coverView.getContext(), 3));
                Glide.with(coverView.getContext()).load(model.coverUrl).apply(mRequestOptions).into(coverView);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when no listener is set or when
                    // DoubleUtils.isFastDoubleClick returns true.
                    if (itemClickListener != null && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(model, position);
                    }
                }
            });
            // Runs on every bind because the right margin depends on whether this position is the
            // last one.
            adjustItemSize(context, coverView, position);
        }
    }

    /**
     * Width is the screen width minus the two dip2px amounts, halved, and height is width * 9 /
     * 16. Example: with a screen width of 1080 and dip2px results of 90 and 30, width = (1080 - 90
     * - 30) / 2 = 480 and height = 270. The last item gets no right margin; every other item gets
     * a dip2px(context, 10) right margin. A non-positive width falls back to fixed dip2px sizes of
     * 200 by 90. The cast requires the cover's parent to be a RelativeLayout.
     */
    private void adjustItemSize(Context context, ImageView imageView, int position) {
        int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30.0F) - ScreenUtils.dip2px(context, 10)) / 2;
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (width > 0) {
            p.width = width;
            p.height = width * 9 / 16;
            if (position == getItemCount() - 1) {
                p.setMargins(0, ScreenUtils.dip2px(context, 0), 0, ScreenUtils.dip2px(context, 0));
            } else {
                p.setMargins(0, ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 0));
            }

        } else {
            p.width = ScreenUtils.dip2px(context, 200.0F);
            p.height = ScreenUtils.dip2px(context, 90.0F);
        }
        imageView.setLayoutParams(p);
    }

    public interface OnItemClickListener {

        void onItemClick(MovieBean.TemplateModel dummyItem, int position);

        void onMakeMovieBtnClick(MovieBean.TemplateModel dummyItem);

    }
}
