/*
 * Holds the search results by reference and binds each photo's big thumbnail into a grid cell.
 * Tick state is kept apart from the data in selectIDs, keyed by content id. A cell's check view is
 * set from that list on every bind, so recycled cells show the right state. A tap toggles the id
 * in the list, updates the check, and notifies the listener so the screen can react to the new
 * selection.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photos found by a face search. Tapping a photo ticks or unticks it; the ticked
 * photos' content ids, in ticking order, are what the screen saves or adds to an album.
 */
public class SearchPictureResultAdapter extends RecyclerView.Adapter<SearchPictureResultAdapter.ViewHolder> {
    private final int layoutId;
    private final List<ImageInfo> data;
    private final Context context;
    /**
     * Ordered by ticking. Example: tick A, tick B, untick A leaves [B]. Because ticks are keyed by
     * content id, two results with the same id tick and untick together.
     */
    private final ArrayList<String> selectIDs = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SearchPictureResultAdapter(IRecyclerView recyclerView, int layoutId, List<ImageInfo> data,
                                      Context context, GridLayoutManager layoutManager) {
        this.layoutId = layoutId;
        this.data = data;
        this.context = context;
    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public ArrayList<String> getSelectIDs() {
        return selectIDs;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ImageInfo info = data.get(position);
        Glide.with(context).asBitmap().load(info.getBigThumbnailUrl())
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.bg_default_small_picture)
                        .error(R.drawable.bg_default_small_picture))
                .into(holder.cover);
        // Set on each bind, since a recycled holder still carries the previous photo's check
        // state.
        holder.check.setSelected(selectIDs.contains(info.getContId()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the id was absent, so one call both unticks a ticked
                // photo and decides whether to add it.
                if (!selectIDs.remove(info.getContId())) {
                    selectIDs.add(info.getContId());
                }
                holder.check.setSelected(selectIDs.contains(info.getContId()));
                if (onItemClickListener != null) {
                    // The callback has no arguments; the listener reads getSelectIDs for the
                    // current selection.
                    onItemClickListener.onItemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null result list shows an empty grid.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView check;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_img_cover);
            check = (TextView) itemView.findViewById(R.id.item_select_check);
        }
    }
}
