/*
 * Feeds a sectioned RecyclerView with photo cells grouped by AlbumDetailItem: one section per list
 * entry, one cell per ContentInfo in that entry's contents. The SectionedRecyclerViewAdapter base
 * sizes the list through getSectionCount and getItemCountForSection, then calls the create and
 * bind methods, which hand headers to CountHeaderViewHolder and cells to CountItemViewHolder.
 * Selection state is stored on the data objects themselves, ContentInfo's select flag and
 * AlbumDetailItem.allSelect, and each bind redraws from it. A new cell may be selected only while
 * the selected-picture count held in AlbumDetaiCache stays below maxSelectCount. Clicks go to
 * three optional listeners, and each one is null-checked, so taps are ignored until its setter has
 * been called.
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

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.DateUtils;

import java.util.ArrayList;

public class TemplateCountSectionAdapter
        extends SectionedRecyclerViewAdapter<TemplateCountSectionAdapter.CountHeaderViewHolder,
        TemplateCountSectionAdapter.CountItemViewHolder> {
    /**
     * Each entry is one section, and its getContents() list supplies that section's cells; the
     * adapter reads this list directly and does not copy it.
     */
    public ArrayList<AlbumDetailItem> mPhotoImages = null;
    protected Context context = null;
    private OnItemClickListener itemClickListener;
    private OnItemCheckboxListener checkboxListener;
    private OnAllSelectClickListener allSelectClickListener;

    /**
     * Always replaced by the constructor's count argument.
     */
    private int maxSelectCount = 200;

    public TemplateCountSectionAdapter(Context context,
                                       ArrayList<AlbumDetailItem> photoImages, int count) {
        this.context = context;
        this.mPhotoImages = photoImages;
        this.maxSelectCount = count;
    }

    @Override
    protected int getItemCountForSection(int sectionIndex) {
        // Unlike the bind methods, this does no null checks, so every entry and its contents list
        // must be non-null by the time the base adapter counts items.
        return mPhotoImages.get(sectionIndex).getContents().size();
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
        View view = getLayoutInflater().inflate(R.layout.phone_item_selete_cover_view, parent,
                false);
        return new CountItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder holder, final int sectionIndex) {
        // Bind skips the header when the section is out of range or its data is missing, leaving
        // whatever the recycled view showed before.
        if (null != mPhotoImages && mPhotoImages.size() > sectionIndex && null != mPhotoImages.get(sectionIndex) && null != mPhotoImages.get(sectionIndex).getContents()) {
            holder.render(mPhotoImages.get(sectionIndex));
            holder.selectAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != allSelectClickListener) {
                        allSelectClickListener.onAllSelectClick(sectionIndex);
                        // Flips only the label, without reading the model, so it shows the
                        // all-selected text right after any tap; the next bind redraws it from
                        // allSelect.
                        holder.isSelectAll(true);
                    }
                }
            });
            // Tagging the header view with its section item lets code holding only the view
            // recover the data.
            holder.itemView.setTag(mPhotoImages.get(sectionIndex));
        }
    }

    @Override
    protected void onBindItemViewHolder(CountItemViewHolder holder, final int sectionIndex,
                                        final int itemIndex) {
        if (null != mPhotoImages && mPhotoImages.size() > sectionIndex && null != mPhotoImages.get(sectionIndex) && null != mPhotoImages.get(sectionIndex).getContents()) {
            final ContentInfo content = mPhotoImages.get(sectionIndex).getContents().get(itemIndex);
            final AlbumDetailItem item = mPhotoImages.get(sectionIndex);
            holder.render(context, item, content);
            // checkLayout carries the ContentInfo as its tag; it is this view that the item click
            // passes to OnItemClickListener, so the listener can read the tapped content from it.
            holder.checkLayout.setTag(mPhotoImages.get(sectionIndex).getContents().get(itemIndex));
            holder.itemView.setTag(mPhotoImages.get(sectionIndex));
        }
    }

    public void setOnItemClickLisener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemCheckboxClickLisener(OnItemCheckboxListener checkboxListener) {
        this.checkboxListener = checkboxListener;
    }

    public class CountHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        TextView selectAllView;

        public CountHeaderViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.item_select_date);
            selectAllView = itemView.findViewById(R.id.item_select_all);
        }

        public void render(AlbumDetailItem detailItem) {
            dateView.setText(DateUtils.formatDate6(detailItem.getGroupDate()));
            // The label is taken from the model's allSelect on every bind, so a recycled header
            // never keeps another section's state.
            isSelectAll(detailItem.allSelect);
            TvLogger.d("detailItem.allSelect = " + detailItem.allSelect);
        }

        public void isSelectAll(boolean allSelect) {
            if (allSelect) {
                selectAllView.setText("取消全选");
            } else {
                selectAllView.setText("全选");
            }
        }
    }

    public class CountItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView videoFlagView;

        TextView checkView;
        private LinearLayout checkLayout;

        ImageView coverImage;

        public CountItemViewHolder(View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.item_select_check);
            checkLayout = itemView.findViewById(R.id.item_ll_check);
            coverImage = itemView.findViewById(R.id.item_img_cover);
            videoFlagView = itemView.findViewById(R.id.video_flag_iv);
            // The listener is set once per holder and reads checkLayout when tapped, so it always
            // refers to the content of the most recent bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(checkLayout);
                    }
                }
            });
        }

        public void render(Context context, AlbumDetailItem detailItem, final ContentInfo content) {

            GlideUtils.loadImage(context, coverImage, content.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);
            // Content type 3 shows the flag overlay; every other type hides it, which also clears
            // a flag left by recycling.
            if (content.getContentType() == 3) {
                videoFlagView.setVisibility(View.VISIBLE);
            } else {
                videoFlagView.setVisibility(View.GONE);
            }

            checkView.setSelected(content.getSelect());
            // Deselecting is always allowed; selecting needs room under the cap. With
            // maxSelectCount 200 and 200 pictures already in the cache, tapping an unselected cell
            // does nothing, while tapping a selected one still clears it. Both branches update the
            // check view, then the model, then notify the listener, so the listener sees the new
            // state.
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != checkboxListener) {
                        if (content.getSelect()) {
                            checkView.setSelected(!content.getSelect());
                            content.setSelect(content.getSelect() ? false : true);
                            checkboxListener.onItemCheckboxClick(detailItem, content);
                        } else if (AlbumDetaiCache.getInstance().getSelectPicture().size() < maxSelectCount) {
                            checkView.setSelected(!content.getSelect());
                            content.setSelect(content.getSelect() ? false : true);
                            checkboxListener.onItemCheckboxClick(detailItem, content);
                        }
                    }
                }
            });
            // Tapping the cover reports the item and its content through the check-box listener's
            // onItemClick, not through OnItemClickListener.
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != checkboxListener) {
                        checkboxListener.onItemClick(detailItem, content);
                    }
                }
            });
        }
    }

    /**
     * Only onItemClick is called by this adapter, and it gets checkLayout as its view.
     */
    public interface OnItemClickListener {

        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    public interface OnItemCheckboxListener {

        void onItemCheckboxClick(AlbumDetailItem item, ContentInfo content);

        void onItemClick(AlbumDetailItem item, ContentInfo content);
    }

    public void setAllSelectClickListener(OnAllSelectClickListener allSelectClickListener) {
        this.allSelectClickListener = allSelectClickListener;
    }

    public interface OnAllSelectClickListener {
        void onAllSelectClick(int sectionIndex);
    }

    /**
     * Returns the same list the adapter reads from, so changes to it need a notify call before the
     * RecyclerView reflects them.
     */
    public ArrayList<AlbumDetailItem> getDataSource() {
        return mPhotoImages;
    }

}
