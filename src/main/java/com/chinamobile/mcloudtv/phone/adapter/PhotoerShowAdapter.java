/*
 * bindImagesData filters the loader's media list into images, keeping entries that are not
 * sections, have a path, and whose isPictureType result is 1. It then refreshes the grid. Each
 * cell loads its picture through Glide with a center crop and a scale taken from the config. A tap
 * forwards the media and its current adapter position to the listener.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.entity.PictureSelectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain grid of local pictures for choosing one (the avatar picker): section headers, camera
 * tiles and videos of the loader's list are left out, and a tap reports the picture.
 */
public class PhotoerShowAdapter extends RecyclerView.Adapter<PhotoerShowAdapter.ViewHolder> {
    private final Context context;
    private final PictureSelectionConfig config;
    /**
     * Owned by the adapter and refilled on each bind, so later changes to the caller's list do not
     * show until bindImagesData runs again.
     */
    private final List<LocalMedia> images = new ArrayList<>();
    private OnPhotoSelectChangedListener listener;

    public PhotoerShowAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.listener = listener;
    }

    public void bindImagesData(List<LocalMedia> data) {
        // Cleared first, so a null argument leaves the grid empty.
        images.clear();
        if (data != null) {
            for (LocalMedia media : data) {
                if (!media.isSection() && media.getPath() != null
                        && PictureMimeType.isPictureType(media.getPictureType()) == 1) {
                    images.add(media);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.phone_picture_image_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LocalMedia media = images.get(position);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .sizeMultiplier(config == null ? 0.5f : config.sizeMultiplier)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.phone_image_placeholder);
        Glide.with(context).asBitmap().load(media.getPath()).apply(options).into(holder.picture);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the holder's position at tap time rather than the
                    // one captured at bind.
                    listener.onPictureClick(media, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface OnPhotoSelectChangedListener {
        /**
         * Of the three callbacks, only onPictureClick is called from this adapter.
         */
        void onTakePhoto();

        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;

        ViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_picture);
            // The grid item layout may contain a check box; it is hidden because this grid only
            // picks one picture.
            View check = itemView.findViewById(R.id.ll_check);
            if (check != null) {
                check.setVisibility(View.GONE);
            }
        }
    }
}
