/*
 * Shows album content grouped into AlbumDetailItem rows, one RecyclerView row per group. Each row
 * has a date header, shown only when the group starts a new date, and an AlbumDetailItemView grid
 * for the group's contents. The groups come either from the AlbumDetaiCache singleton, through the
 * no-argument constructor and updateData, or from a list the caller passes in and keeps sharing.
 * Taps and long presses inside a grid are passed up to the OnItemClick set on the adapter,
 * together with the row position and the ContentInfo that was touched.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.support.annotation.NonNull;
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
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailItemView;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.utils.DateUtils;

import java.util.ArrayList;

public class AlbumDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClick itemClickListener;
    private boolean themeAlbum = false;

    /**
     * Passed to every grid's initView; only the two-argument list constructor changes it.
     */
    private boolean showItemDetail = true;

    public boolean isThemeAlbum() {
        return themeAlbum;
    }

    public void setThemeAlbum(boolean themeAlbum) {
        this.themeAlbum = themeAlbum;
    }

    /**
     * contents is already non-null here, because field initializers run before the constructor
     * body even though its declaration comes later.
     */
    public AlbumDetailItemAdapter() {
        if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() != null) {
            contents.addAll(AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList());
        }
    }

    private ArrayList<AlbumDetailItem> contents = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so changes made on either side are shared.
     */
    public AlbumDetailItemAdapter(@NonNull ArrayList<AlbumDetailItem> contents) {
        this.contents = contents;
    }

    public AlbumDetailItemAdapter(@NonNull ArrayList<AlbumDetailItem> contents, boolean showItemDetail) {
        this.contents = contents;
        this.showItemDetail = showItemDetail;
    }


    public ArrayList<AlbumDetailItem> getContents() {
        return contents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_adapter_album_detail_item, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AlbumDetailItem data = contents.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The header is set in both branches because holders are recycled, and a header left
        // visible would otherwise carry over to another group.
        if (data.newGroupDate) {
            viewHolder.llFestival.setVisibility(View.VISIBLE);
            viewHolder.groupDateView.setText(DateUtils.formatDate6(data.groupDate));
        } else {
            viewHolder.llFestival.setVisibility(View.GONE);
        }

        viewHolder.adItemView.initView(data.contents,showItemDetail);
        // A new listener is set on each bind and captures that bind's position. The fast
        // double-tap filter applies to taps only, not to long presses.
        viewHolder.adItemView.setOnItemClick(new AlbumDetailItemView.OnItemClick() {
            @Override
            public void onclick(ContentInfo item) {
                if (DoubleUtils.isFastDoubleClick()) return;
                if (itemClickListener != null) {
                    itemClickListener.onclick(position,item);
                }
            }

            @Override
            public void onLongClick(ContentInfo item,XPopup.Builder builder) {
                if (itemClickListener != null) {
                    itemClickListener.onLongClick(position,item,builder);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    /**
     * Refills contents in place from the cache without notifying the RecyclerView, so the caller
     * has to refresh it. With a caller-supplied list, that same list is emptied and refilled.
     */
    public void updateData() {
        if (contents != null) {
            contents.clear();
            if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() != null
                    && AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().size() > 0) {
                contents.addAll(AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList());
            }
        }
    }

    /**
     * Counts the individual contents across all groups; for example, groups of 3 and 5 give 8, and
     * no groups give 0.
     */
    public int getDataCount() {
        int count = 0;
        if (!contents.isEmpty()) {
            for (AlbumDetailItem item : contents) {
                count += item.contents.size();
            }
        }
        return count;
    }

    /**
     * Returns at the first content of type 1 in any group; it gives false when there are no groups
     * or none of that type.
     */
    public boolean isHasAlbumPhoto() {
        if (!contents.isEmpty()) {
            for (AlbumDetailItem item : contents) {
                for (ContentInfo con : item.contents) {
                    if (con.getContentType() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setOnItemClick(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClick {
        void onclick(int index,ContentInfo contentInfo);
        void onLongClick(int index,ContentInfo contentInfo, XPopup.Builder builder);
    }

    /**
     * Holds the views of phone_adapter_album_detail_item that onBindViewHolder fills.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivFestival;
        public TextView groupDateView;
        public AlbumDetailItemView adItemView;
        public LinearLayout llFestival;

        public ViewHolder(View itemView) {
            super(itemView);
            ivFestival = itemView.findViewById(R.id.tv_festival);
            groupDateView = itemView.findViewById(R.id.item_group_date);
            adItemView = itemView.findViewById(R.id.item_images);
            llFestival = itemView.findViewById(R.id.ll_festival);

        }
    }
}
