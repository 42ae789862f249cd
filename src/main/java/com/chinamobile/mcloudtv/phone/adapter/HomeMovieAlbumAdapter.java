/*
 * Shows music-list cloud contents as cover image tiles on top of the project's BaseAdapter. Each
 * holder loads the large thumbnail through Glide, using center-crop, a rounded-corner transform,
 * and a default drawable when the URL is empty or the load fails. It then sizes the image to 16:9
 * from the screen width. Taps go to an optional OnItemClickListener and are filtered through a
 * fast-double-click check.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

public class HomeMovieAlbumAdapter extends BaseAdapter<QueryMusicListRsp.CloudContent> {

    private Context context;

    /**
     * Stays null when the two-argument constructor is used, and in that case taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(QueryMusicListRsp.CloudContent cloudContent, int pos);
    }

    public HomeMovieAlbumAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public HomeMovieAlbumAdapter(Context context, List<QueryMusicListRsp.CloudContent> dataList, OnItemClickListener onItemClickListener) {
        super(context, dataList);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }


    public HomeMovieAlbumAdapter(Context context, List<QueryMusicListRsp.CloudContent> dataList) {
        super(context, dataList);
        this.context = context;

    }

    /**
     * All view types use the same tile layout and holder.
     */
    @Override public BaseViewHolder<QueryMusicListRsp.CloudContent> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.phone_item_home_movie_album,parent,false);
        return new AlbumHolder(context, itemView);
    }

    /**
     * A non-static inner class because onBind calls the adapter's adjustItemSize, which reads
     * getItemCount.
     */
    class AlbumHolder extends BaseViewHolder<QueryMusicListRsp.CloudContent> {
        private RelativeLayout rootLayout;
        private ImageView ivItem;
        private Context context;

        public AlbumHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            ivItem = (ImageView) itemView.findViewById(R.id.item);
        }

        @Override
        public void onBind(final QueryMusicListRsp.CloudContent content, final int position) {
            if (StringUtil.isEmpty(content.getBigthumbnailURL())) {
                // Clearing cancels any Glide load still pending for this recycled view, so an
                // older request cannot replace the default image after it is set.
                Glide.with(ivItem.getContext()).clear(ivItem);
                ivItem.setImageResource(R.drawable.phone_face_list_default_bg);
            }else {
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.skipMemoryCache(false);
                options.dontAnimate();
                options.placeholder(R.drawable.phone_face_list_default_bg);
                options.error(R.drawable.phone_face_list_default_bg);
                options.transform(new GlideRoundTransform(ivItem.getContext(), 3));
                Glide.with(ivItem.getContext()).load(content.getBigthumbnailURL()).apply(options).into(ivItem);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The debounce check only runs when a listener exists. A tap rejected as a
                        // fast double click is dropped.
                        if (DoubleUtils.isFastDoubleClick()) return;
                        onItemClickListener.onItemClick(content,position);
                    }
                }
            });

            // Sizing runs on every bind because the last-item margin depends on position and on
            // the current item count.
            adjustItemSize(context, ivItem, position);

        }
    }

    /**
     * 调整item大小
     */
    private void adjustItemSize(Context context, ImageView itemView, int position) {
        // Despite its name, screenWidth holds the tile width: the screen width minus 30dp and
        // 10dp, halved. For example, on a 1080px screen where those dp values convert to 90px and
        // 30px, the width is (1080 − 120) / 2 = 480 and the height is 480 × 9 / 16 = 270.
        int screenWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30.0F)- ScreenUtils.dip2px(context, 10)) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();

        if (screenWidth > 0) {
            params.width = screenWidth;
            params.height = (screenWidth * 9) / 16;
            // Every tile except the last gets a 10dp right margin as the gap to the next tile. The
            // last tile has no margin.
            if (position == getItemCount() - 1) {
                params.setMargins(0, ScreenUtils.dip2px(context, 0), 0, ScreenUtils.dip2px(context, 0));
            } else {
                params.setMargins(0, ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 0));
            }
        } else {
            // Fixed 200dp by 90dp fallback used when the computed width is zero or negative.
            // Margins are left unchanged in this branch.
            params.width = ScreenUtils.dip2px(context, 200.0F);
            params.height = ScreenUtils.dip2px(context, 90.0F);
        }
        itemView.setLayoutParams(params);
    }
}
