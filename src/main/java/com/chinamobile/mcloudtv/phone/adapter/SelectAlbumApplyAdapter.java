/*
 * Shows the local media picked for upload as a four-column grid of square cells, with an extra
 * cell that asks the user to add more. Each LocalMedia decides its own cell kind: isAddtion() true
 * gives the add cell, anything else gives a thumbnail cell. Picture taps, delete taps and add taps
 * are all passed to the OnItemClickListener supplied at construction. The cell size is worked out
 * once from the screen width, and the adapter-wide mimeType only picks the add cell's label.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.updownloadlib.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.lzy.okgo.utils.DateUtils;

import java.util.List;

/**
 * 上传图片九宫格显示适配器
 */
public class SelectAlbumApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<LocalMedia> mediaList;
    /**
     * Side length in pixels of every cell, both kinds; it is set once in the constructor and is
     * not recomputed if the screen width changes later.
     */
    private int itemWidth;

    private static final int TYPE_ADDITION = 1;
    /**
     * View type for ordinary media cells; it must stay different from TYPE_ADDITION because
     * getItemViewType returns one or the other.
     */
    private static final int normal = 0;

    /**
     * Swaps the list reference but does not notify, so the caller must trigger a refresh for the
     * grid to change.
     */
    public void setData(List<LocalMedia> data){
        mediaList = data;
    }

    /**
     * Returns the very list the adapter reads from, so edits to it show up on the next refresh.
     */
    public List<LocalMedia> getData(){
        return mediaList;
    }

    public SelectAlbumApplyAdapter(Context mContext, List<LocalMedia> data,
                                   OnItemClickListener onItemClickListener, int mimeType) {
        this.itemClickListener = onItemClickListener;
        this.mContext = mContext;
        this.mediaList = data;
        this.mimeType = mimeType;
        itemWidth = calculateItemWidth(mContext);
    }

    /**
     * Adapter-wide media kind given at construction; onBindViewHolder compares it with 2 to choose
     * the add cell's text.
     */
    private int mimeType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // One square params object serves both branches, so media cells and the add cell always
        // have the same size.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, itemWidth);
        switch (viewType) {
            case normal:
                // Inflated with a null parent, so the layout's own root size is dropped; the
                // square params set on the next line are what size the cell.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_album_apply, null, false);
                itemView.setLayoutParams(params);
                holder = new MyViewHolder(itemView);
                break;
            case TYPE_ADDITION:
                View addition = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_album_addtion, null, false);
                addition.setLayoutParams(params);
                holder = new AdditionHolder(addition);
                break;
        }
        // Stays null only for a view type other than 0 or 1, which getItemViewType never returns.
        return holder;
    }

    /**
     * Set only by the constructor and called without null checks in every click handler, so it
     * must be non-null.
     */
    private SelectAlbumApplyAdapter.OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onPictureItemClick(int position, View v);

        void onAddClick();

        void onDeleteClick(LocalMedia uploadInfo);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case normal:
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Caches all variants, crops into the square cell and shows the placeholder while
                // the thumbnail loads.
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.centerCrop();
                options.placeholder(R.drawable.phone_image_placeholder);
                Glide.with(mContext)
                        .asBitmap()
                        .load(mediaList.get(position).getPath())
                        .apply(options)
                        .into(myViewHolder.iv_picture);

                myViewHolder.iv_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured at bind time, so it is correct only as
                        // long as the list has not shifted since the last bind.
                        itemClickListener.onPictureItemClick(position, v);
                    }
                });
                final LocalMedia media = mediaList.get(position);
                // This local mimeType shadows the field; it holds the item's own kind, while the
                // add cell below uses the field.
                int mimeType = PictureMimeType.isPictureType(media.getPictureType());
                long duration = media.getDuration();
                // The duration text and icon are set on every media cell, because recycled views
                // may hold another item's values; only visibility depends on the kind.
                myViewHolder.tvDuration.setText(DateUtils.timeParse(duration));
                Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(myViewHolder.tvDuration,drawable,0);
                // 2 is the video type
                myViewHolder.tvDuration.setVisibility(mimeType == 2 ? View.VISIBLE : View.GONE);
                myViewHolder.ivUploadDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands over the LocalMedia object, not its position, so the listener must
                        // find and remove it in the list itself.
                        itemClickListener.onDeleteClick(media);
                    }
                });
                break;
            /**
             * 添加照片
             */
            case TYPE_ADDITION:
                AdditionHolder addition = (AdditionHolder) holder;
                // Uses the adapter-wide field, not the per-item value above.
                if (this.mimeType == 2) {
                    addition.tvAddition.setText(R.string.upload_select_add_video);
                } else {
                    addition.tvAddition.setText(R.string.upload_select_add_pic);
                }
                addition.vRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onAddClick();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mediaList.get(position).isAddtion() ? TYPE_ADDITION : normal;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }


    public class AdditionHolder extends RecyclerView.ViewHolder {
        public TextView tvAddition;
        public View vRoot;

        public AdditionHolder(View itemView) {
            super(itemView);
            tvAddition = itemView.findViewById(R.id.tv_addition);
            vRoot = itemView;
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_picture;
        private TextView tvDuration;
        public ImageView ivUploadDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_picture = itemView.findViewById(R.id.iv_item);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            ivUploadDelete = itemView.findViewById(R.id.iv_select_upload_delete);
        }

    }

    /**
     * Takes two 10dp outer paddings and three 2dp gaps from the screen width, then splits the rest
     * among four columns. If dip2px gives 30 and 6 on a 1080px screen, that is (1080 - 60 - 18) /
     * 4 = 250 after integer division.
     */
    private int calculateItemWidth(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int padding = ScreenUtils.dip2px(context, 10);
        int padding2 = ScreenUtils.dip2px(context, 2);
        return (screenWidth - padding - padding - padding2 - padding2 - padding2) / 4;
    }
}
