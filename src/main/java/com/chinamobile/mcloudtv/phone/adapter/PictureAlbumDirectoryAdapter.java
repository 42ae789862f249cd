/*
 * Lists local media folders, each row showing a rounded thumbnail of the folder's first image, its
 * name, image count and how many of its items are checked. bindFolderData swaps in a new folder
 * list and redraws every row. Clicking a row makes that folder the only checked one and passes its
 * name and images to the registered listener.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public class PictureAlbumDirectoryAdapter extends RecyclerView.Adapter<PictureAlbumDirectoryAdapter.FolderViewHolder> {
    private List<LocalMediaFolder> folderData = new ArrayList<>();
    private Context mContext;
    private int mimeType;
    private OnItemClickListener onItemClickListener;

    public PictureAlbumDirectoryAdapter(Context context) {
        this.mContext = context;
    }

    public void bindFolderData(List<LocalMediaFolder> folderData) {
        // Stores the caller's list reference itself, so later changes the caller makes to it show
        // up on the next redraw.
        this.folderData = folderData;
        notifyDataSetChanged();
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public List<LocalMediaFolder> getFolderData() {
        // Replaces a null list with an empty one so callers of this getter get a list.
        if (folderData == null) {
            folderData = new ArrayList<>();
        }
        return folderData;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phone_picture_album_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        final LocalMediaFolder mediaFolder = folderData.get(position);
        String name = mediaFolder.getName();
        int imageNum = mediaFolder.getImageNum();
        String imagePath = mediaFolder.getFirstImagePath();
        boolean isChecked = mediaFolder.isChecked();
        int checkNum = mediaFolder.getCheckedNum();
        // INVISIBLE rather than GONE keeps the badge's space in the layout; for example 3 checked
        // items show "3", while 0 hides the badge.
        holder.selectNum.setVisibility(checkNum > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.selectNum.setText(checkNum + "");
        // Reused rows get their selected state set again from the folder on every bind.
        holder.itemView.setSelected(isChecked);

        // The placeholder shows until the bitmap arrives; the image is center-cropped with an
        // override size of 160 by 160 and a 0.5 size multiplier, and DiskCacheStrategy.ALL caches
        // both the source data and the transformed result.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.bg_default_small_picture)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(160, 160);
        Glide.with(holder.itemView.getContext()).asBitmap()
                .load(imagePath)
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(holder.firstImage) {
                    // Overriding setResource wraps the loaded bitmap in a RoundedBitmapDrawable
                    // with corner radius 8, so the thumbnail is drawn with rounded corners instead
                    // of as the plain bitmap.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        holder.firstImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
        holder.imageNum.setText("(" + imageNum + ")");
        holder.folderName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is single-choice: every folder is unchecked, this one is checked, and
                // a full redraw updates all rows before the listener receives the folder's name
                // and images. Without a listener the click changes nothing.
                if (onItemClickListener != null) {
                    for (LocalMediaFolder folder : folderData) {
                        folder.setChecked(false);
                    }
                    mediaFolder.setChecked(true);
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(mediaFolder.getName(),  mediaFolder.getImages());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per folder, counted straight from folderData.
        return folderData.size();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView firstImage;
        TextView folderName, imageNum, signTv;
        private final TextView selectNum;

        public FolderViewHolder(View itemView) {
            super(itemView);
            firstImage = itemView.findViewById(R.id.first_image);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            imageNum = itemView.findViewById(R.id.image_num);
            signTv = itemView.findViewById(R.id.tv_sign);
            selectNum = itemView.findViewById(R.id.select_num);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 点击条目监听器
     */
    public interface OnItemClickListener {
        void onItemClick(String folderName, List<LocalMedia> medias);
    }


}
