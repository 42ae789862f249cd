/*
 * Shows the family cloud's albums as rows with a cover, name and content count. setCloudPhotos
 * swaps in the caller's list and refreshes the list view. A tap reports only the row's adapter
 * position, so callers look the album up through getCloudPhotos, which returns the same list the
 * rows were bound from.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The family cloud's albums to upload into: cover, name and count per row; a tap reports the row.
 */
public class SelectAlbumAdapter extends RecyclerView.Adapter<SelectAlbumAdapter.ViewHolder> {
    private final Context context;
    /**
     * Never null: it starts empty, and a null argument to setCloudPhotos becomes a new empty list.
     */
    private List<CloudPhoto> cloudPhotos = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SelectAlbumAdapter(Context context) {
        this.context = context;
    }

    public void setCloudPhotos(List<CloudPhoto> cloudPhotos) {
        // The caller's list is kept by reference, so changing it later without a notify puts the
        // rows out of step.
        this.cloudPhotos = cloudPhotos == null ? new ArrayList<CloudPhoto>() : cloudPhotos;
        notifyDataSetChanged();
    }

    /**
     * The list behind the rows; index it with the position from onItemClick.
     */
    public List<CloudPhoto> getCloudPhotos() {
        return cloudPhotos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.phone_item_select_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CloudPhoto photo = cloudPhotos.get(position);
        holder.name.setText(photo.getPhotoName());
        // The count is shown as a bare number.
        holder.count.setText(String.valueOf(photo.getContentNum()));
        // getFirstURL is loaded as the cover, center-cropped, with a placeholder until it loads.
        Glide.with(context).load(photo.getFirstURL())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.bg_default_small_picture))
                .into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it reflects the row's current
                    // place rather than the position at bind.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cloudPhotos.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_album_cover);
            name = (TextView) itemView.findViewById(R.id.tv_album_name);
            count = (TextView) itemView.findViewById(R.id.tv_album_count);
        }
    }
}
