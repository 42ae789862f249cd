/*
 * Shows a list of albums, each row with its name, a photo count and up to three cover images, and
 * folds a long list to SHOW_COUNT album rows plus one extra row until showMore is set. Rows are
 * counted and bound from the adapter's own mDatas, which setDatas fills, not from the list handed
 * to the base constructor. Every row uses this adapter as its click listener, and it forwards the
 * clicked view to the listener stored by setOnItemClickLisener. Binding an album row first clears
 * it, then hands the holder itself to AlbumCoverLoader. The holder is a SyncBaseViewHolder whose
 * bindData fills in covers and count.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.base.SyncBaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.AlbumCoverLoader;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class AddToOtherAlbumInfoAdapter extends BaseAdapter<CloudPhoto> implements View.OnClickListener {
    public static final int ALBUM_ITEM = 0;
    public static final int CREATE_ALBUM = 1;
    /**
     * setDatas replaces the contents of this list in place instead of swapping the list object.
     */
    public List<CloudPhoto> mDatas = new ArrayList<>();
    /**
     * Number of album rows shown while folded; the row at this index becomes the extra row.
     */
    public static final int SHOW_COUNT = 10;
    private CreatePhotoAlbumAdapter.OnItemClickListener itemClickListener;
    private boolean showMore = false;
    private Context mContext = this.context;
    private String albumId;

    public AddToOtherAlbumInfoAdapter(Context context, String albumId, List<CloudPhoto> list) {
        super(context, list);
        this.albumId = albumId;
    }

    /**
     * A null argument makes addAll throw after the list has already been cleared.
     */
    public void setDatas(List<CloudPhoto> datas) {
        if (mDatas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        } else {
            // Example: 15 albums give 11 rows while folded (10 albums plus the extra row) and 15
            // rows with showMore; 7 albums give 7 rows either way.
            return mDatas.size() > SHOW_COUNT ? showMore ? mDatas.size() : SHOW_COUNT + 1 : mDatas.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only a folded list longer than SHOW_COUNT has the extra row, always at index SHOW_COUNT,
        // the 11th row; every other position is an album row.
        if (mDatas.size() > SHOW_COUNT && !showMore && position == SHOW_COUNT) {
            return CREATE_ALBUM;
        }
        return ALBUM_ITEM;
    }

    @Override
    public BaseViewHolder<CloudPhoto> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Both row types share this adapter as click listener, so the receiving listener can tell
        // them apart only by the view it gets.
        if (viewType == CREATE_ALBUM) {
            View item = inflater.inflate(R.layout.phone_item_add_other_create_album, parent, false);
            item.setOnClickListener(this);
            return new CreateAlbumHolder(item);
        }
        View item = inflater.inflate(R.layout.phone_item_add_other_album_info, parent, false);
        item.setOnClickListener(this);
        return new AlbumViewHolder(item);
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view);
        }
    }


    public class AlbumViewHolder extends BaseViewHolder<CloudPhoto> implements SyncBaseViewHolder {
        private final TextView albumNameView;
        private final TextView photoCountView;
        private final ImageView cover1View;
        private final ImageView cover2View;
        private final ImageView cover3View;
        public ImageView imSelect;
        private final ImageView nextImage;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            albumNameView = itemView.findViewById(R.id.tv_upload_select_name);
            photoCountView = itemView.findViewById(R.id.tv_upload_select_count);
            cover1View = itemView.findViewById(R.id.iv_item1);
            cover2View = itemView.findViewById(R.id.iv_item2);
            cover3View = itemView.findViewById(R.id.iv_item3);
            imSelect = itemView.findViewById(R.id.iv_select);
            nextImage = itemView.findViewById(R.id.image_next);
        }

        @Override
        public void bindData(int pos, String pathCover1, String pathCover2, String pathCover3, int imageCount) {
            TvLogger.d("AddToOtherAlbumInfoAdapter---bindData");
            if (!StringUtil.isEmpty(pathCover1)) {
                ImageLoadController.setGlideRoundImageByUrl(cover1View, pathCover1);
            }
            if (!StringUtil.isEmpty(pathCover2)) {
                ImageLoadController.setGlideRoundImageByUrl(cover2View, pathCover2);
            }
            if (!StringUtil.isEmpty(pathCover3)) {
                ImageLoadController.setGlideRoundImageByUrl(cover3View, pathCover3);
            }
            photoCountView.setText(String.valueOf(imageCount).concat("张"));

        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(CloudPhoto cloudPhoto, int pos) {
            // Reads the album from mDatas by position and ignores the passed cloudPhoto, so mDatas
            // must hold a row at pos.
            CloudPhoto album = mDatas.get(pos);
            albumNameView.setText(album.getPhotoName());
            imSelect.setVisibility(View.GONE);
            nextImage.setVisibility(View.GONE);
            // Clearing first keeps a recycled holder from showing the previous album's covers and
            // count until new ones are set.
            ImageLoadController.setGlideRoundImageByUrl(cover1View, "");
            ImageLoadController.setGlideRoundImageByUrl(cover2View, "");
            ImageLoadController.setGlideRoundImageByUrl(cover3View, "");
            photoCountView.setText("");
            // Without a photo ID no cover load is requested, and the row keeps empty covers and
            // count.
            if (!StringUtil.isEmpty(album.getPhotoID())) {
                TvLogger.d("AddToOtherAlbumInfoAdapter---loadCover:" + album.getPhotoID());
                AlbumCoverLoader.loadAlbumListViewHolderCover(context, this, albumId, album.getPhotoID(), pos);

            }
        }

    }

    /**
     * Holder for the extra row at index SHOW_COUNT; its layout is static, so binding does nothing.
     */
    public class CreateAlbumHolder extends BaseViewHolder {
        public CreateAlbumHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void onBind(Object o, int pos) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);

    }


    public void setOnItemClickLisener(CreatePhotoAlbumAdapter.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

}
