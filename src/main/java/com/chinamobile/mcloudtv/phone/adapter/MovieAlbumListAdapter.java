/*
 * Shows a list of cloud content entries as cover-image tiles and reports taps on a cover to an
 * optional listener. Each tile loads the entry's big thumbnail URL into a SimpleDraweeView when
 * that URL is non-empty, and otherwise shows a bundled default drawable. List handling and binding
 * order come from BaseAdapter, while this class supplies only the view holder and the click
 * callback.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MovieAlbumListAdapter extends BaseAdapter<QueryMusicListRsp.CloudContent> {

    private Context mContext;
    /**
     * Stays null until setOnClickListener is called; cover taps do nothing while it is null.
     */
    private OnClickListener itemClickListener;

    public MovieAlbumListAdapter(Context mContext) {
        // Starts with an empty mutable list so entries can be added later.
        this(mContext, new ArrayList<>());
    }

    public MovieAlbumListAdapter(Context mContext, List<QueryMusicListRsp.CloudContent> dataList) {
        super(mContext, dataList);
        mContext = mContext;
    }


    @Override
    public BaseViewHolder<QueryMusicListRsp.CloudContent> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new MovieAlbumListAdapter.MovieListViewHolder(inflater.inflate(R.layout.item_movie_album, parent, false));
    }


    public class MovieListViewHolder extends BaseViewHolder<QueryMusicListRsp.CloudContent> {
        SimpleDraweeView coverImage;

        public MovieListViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.sdv_cover);
        }

        @Override
        public void onBind(QueryMusicListRsp.CloudContent cloudContent, int position) {
            // A null or empty URL takes the default-banner branch.
            if (!TextUtils.isEmpty(cloudContent.getBigthumbnailURL())) {
                coverImage.setImageURI(Uri.parse(cloudContent.getBigthumbnailURL()));
            } else {
                coverImage.setImageResource(R.drawable.phone_default_banner_advert);

            }
            // The listener field is read when the tap happens, not when the row is bound, so a
            // listener set after binding still gets taps on rows that are already shown.
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

        }
    }

    public interface OnClickListener {
        void onItemClick(int position);
    }

    public void setOnClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
