/*
 * Shows album photos and videos as a sectioned grid. Each AlbumDetailItem is one section, with a
 * header for its group date and a select-all label, followed by one tile per ContentInfo.
 * Selection lives on the model: ContentInfo's select flag drives each tile's check mark and the
 * item's allSelect flag drives the header label. Tile check taps flip that flag and call the
 * checkbox listener. New selections are capped by the count in AlbumDetaiCache. Header taps only
 * notify the select-all listener, which is left to change the flags.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CountSectionAdapter extends SectionedRecyclerViewAdapter<CountSectionAdapter.CountHeaderViewHolder, CountSectionAdapter.CountItemViewHolder> {
    /**
     * The three callbacks are independent and optional; a null one silently drops its events.
     */
    private OnItemClickListener itemClickListener;
    private OnItemCheckboxListener checkboxListener;
    private OnAllSelectClickListener allSelectListener;

    protected Context context = null;
    /**
     * Each element is one section. This is the caller's list itself, so changes to it show after a
     * notify call.
     */
    public ArrayList<AlbumDetailItem> mPhotoImages = null;

    public CountSectionAdapter(Context context, ArrayList<AlbumDetailItem> images) {
        super();
        this.context = context;
        this.mPhotoImages = images;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The item count is the size of that section's contents list.
        return mPhotoImages.get(section).getContents().size();
    }

    @Override
    protected int getSectionCount() {
        return mPhotoImages.size();
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.phone_item_selete_title, parent, false);
        return new CountHeaderViewHolder(view);
    }

    @Override
    protected CountItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.phone_item_selete_cover_view, parent, false);
        return new CountItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final CountHeaderViewHolder holder, final int section) {
        // After notifying the listener, the click sets the label to the deselect text directly.
        // The stored allSelect flag is read again only when render runs on the next bind.
        holder.render(mPhotoImages.get(section));
        holder.selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allSelectListener != null) {
                    allSelectListener.onAllSelectClick(section);
                    holder.isSelectAll(true);
                }
            }
        });

        // The section index tag lets code holding only the view find its section.
        holder.itemView.setTag(section);
    }

    @Override
    protected void onBindItemViewHolder(CountItemViewHolder holder, final int section, int position) {
        // On missing data the holder keeps whatever it showed when last bound.
        if (mPhotoImages == null || mPhotoImages.get(section) == null || mPhotoImages.get(section).getContents() == null) {
            return;
        }
        holder.render(context, mPhotoImages.get(section), mPhotoImages.get(section).getContents().get(position));
        // itemClickListener receives checkLayout rather than a position, so this ContentInfo tag
        // is how it identifies the tapped item.
        holder.checkLayout.setTag(mPhotoImages.get(section).getContents().get(position));
        holder.itemView.setTag(section);

    }

    public class CountItemViewHolder extends RecyclerView.ViewHolder {
        TextView checkView;
        ImageView coverView;
        private ImageView videoFlagView;
        private LinearLayout checkLayout;

        public CountItemViewHolder(final View itemView) {
            super(itemView);
            checkView = (TextView) itemView.findViewById(R.id.item_select_check);
            checkLayout = (LinearLayout) itemView.findViewById(R.id.item_ll_check);
            coverView = (ImageView) itemView.findViewById(R.id.item_img_cover);
            videoFlagView = (ImageView) itemView.findViewById(R.id.video_flag_iv);

            // Set once per holder. It passes checkLayout, whose tag is refreshed on every bind, so
            // it always refers to the item bound most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(checkLayout);
                    }
                }
            });
        }

        public void render(Context context, final AlbumDetailItem detailItem, final ContentInfo contentInfo) {
            GlideUtils.loadImage(context, coverView, contentInfo.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);

            // Content type 3 shows the video badge and any other type hides it, which also resets
            // recycled holders.
            if (contentInfo.getContentType() == 3) {
                videoFlagView.setVisibility(View.VISIBLE);
            } else {
                videoFlagView.setVisibility(View.GONE);
            }

            checkView.setSelected(contentInfo.getSelect());
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkboxListener != null) {
                        // Deselecting is always allowed. The check view and the model's select
                        // flag flip before the callback, so the listener sees the new value.
                        if (contentInfo.getSelect()) {
                            checkView.setSelected(!contentInfo.getSelect());
                            contentInfo.setSelect(!contentInfo.getSelect());
                            ((OnItemCheckboxListener) checkboxListener).onItemCheckboxClick(detailItem, contentInfo);
                            return;
                        }
                        List<String> contentInfoList = AlbumDetaiCache.getInstance().getSelectPicture(); //获取所有选择的图片和视频数据源
                        // A new selection is refused once the cache holds 200 or more entries.
                        // With 199 selected, the tap selects the 200th; with 200, it only shows
                        // the limit message. The adapter reads this cache but never writes it.
                        if (contentInfoList.size() < 200) {
                            checkView.setSelected(!contentInfo.getSelect());
                            contentInfo.setSelect(!contentInfo.getSelect());
                            ((OnItemCheckboxListener) checkboxListener).onItemCheckboxClick(detailItem, contentInfo);
                        } else {
                            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_can_only_choose_more, Toast.LENGTH_LONG);
                        }
                    }
                }
            });
            // Cover taps go to checkboxListener.onItemClick, not to itemClickListener. The cover
            // consumes its own clicks, so taps on it do not also reach the whole-tile listener.
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkboxListener != null) {
                        ((OnItemCheckboxListener) checkboxListener).onItemClick(detailItem, contentInfo);
                    }
                }
            });
        }
    }

    public class CountHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView selectAllView;

        public CountHeaderViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.item_select_date);
            selectAllView = (TextView) itemView.findViewById(R.id.item_select_all);
        }

        public void render(AlbumDetailItem detailItem) {
            // The date text comes from DateUtils.formatDate6, and the label follows the item's
            // allSelect flag.
            dateView.setText(DateUtils.formatDate6(detailItem.getGroupDate()));

            isSelectAll(detailItem.allSelect);

            TvLogger.d("detailItem.allSelect = " + detailItem.allSelect);
        }

        /**
         * true shows 取消全选 (deselect all) and false shows 全选 (select all); only the text changes.
         */
        public void isSelectAll(boolean isSelect) {
            if (isSelect) {
                selectAllView.setText("取消全选");
            } else {
                selectAllView.setText("全选");
            }
        }
    }


    public void setOnItemClickLisener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemCheckboxClickLisener(OnItemCheckboxListener listener) {
        this.checkboxListener = listener;
    }

    public void setAllSelectClickListener(OnAllSelectClickListener listener) {
        this.allSelectListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View v);

        void onItemLongClick(View v);
    }

    public interface OnItemCheckboxListener {
        void onItemCheckboxClick(AlbumDetailItem detailItem, ContentInfo detailInfo);

        void onItemClick(AlbumDetailItem detailItem, ContentInfo detailInfo);
    }

    public interface OnAllSelectClickListener {
        void onAllSelectClick(int section);
    }


    /**
     * 获取适配器数据源
     * @return ArrayList<AlbumDetailItem>
     */
    public ArrayList<AlbumDetailItem> getDataSource() {
        // Returns the same list object the adapter renders, not a copy.
        return mPhotoImages;
    }
}
