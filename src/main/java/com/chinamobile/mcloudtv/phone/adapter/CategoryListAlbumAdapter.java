/*
 * Shows category cards, each with its name and a rounded thumbnail loaded by Fresco, or a default
 * background when there is no URL. Card width is worked out on every bind by layoutItem: three
 * cards fill the screen width after 30dp and two 10dp gaps are subtracted. Every card except the
 * last gets a 10dp right margin. Card taps pass the position to OnItemClickListener after a
 * fast-double-click filter.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.FrescoUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CategoryListAlbumAdapter extends BaseAdapter<CloudCategoryBasic> {
    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Built without a listener, so card taps do nothing.
     */
    public CategoryListAlbumAdapter(Context context, List<CloudCategoryBasic> items) {
        super(context, items);
        this.context = context;
    }

    public CategoryListAlbumAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public CategoryListAlbumAdapter(Context context, List<CloudCategoryBasic> items, OnItemClickListener itemClickListener) {
        super(context, items);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<CloudCategoryBasic> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CategoryViewHolder(context, inflater.inflate(R.layout.phone_item_fragment_cloud_category, parent, false));
    }

    /**
     * With a 1080px screen at 3x density, the width is (1080 - 90 - 60) / 3 = 310px. If that comes
     * out zero or less, the card falls back to 102dp and its margins are left unchanged. The cast
     * requires the card to sit directly in a RecyclerView.
     */
    private void layoutItem(Context context, RelativeLayout layout, int pos) {
        int wid = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30.0F) - ScreenUtils.dip2px(context, 10) * 2) / 3;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layout.getLayoutParams();
        if (wid > 0) {
            lp.width = wid;
            // The last card, judged by the item count at bind time, drops its right margin so the
            // row ends flush with the gaps used before it.
            if (pos == getItemCount() - 1) {
                lp.setMargins(0, ScreenUtils.dip2px(context, 5.0F), 0, ScreenUtils.dip2px(context, 5.0F));
            } else {
                lp.setMargins(0, ScreenUtils.dip2px(context, 5.0F), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 5.0F));
            }
        } else {
            lp.width = ScreenUtils.dip2px(context, 102.0F);
        }
        layout.setLayoutParams(lp);
    }

    class CategoryViewHolder extends BaseViewHolder<CloudCategoryBasic> {
        private Context context;
        private SimpleDraweeView thumbnail;
        private RelativeLayout rootLayout;
        private TextView nameText;

        public CategoryViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.item);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.fl_root);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bindCategory(final CloudCategoryBasic category, final int position) {
            // An empty name leaves the previous text in place on a recycled view.
            if (!TextUtils.isEmpty(category.getCategoryName())) {
                nameText.setText(category.getCategoryName());
            }

            if (StringUtil.isEmpty(category.getThumbnailUrl())) {
                thumbnail.setImageResource(R.drawable.phone_face_list_default_bg);
            } else {
                // Loads the thumbnail with 3dp rounded corners.
                FrescoUtils.showfilletPic(category.getThumbnailUrl(), thumbnail, ScreenUtils.dip2px(context, 3.0F), 0.0F, 0);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener or a click that DoubleUtils treats as a fast repeat is
                    // ignored.
                    if (itemClickListener != null && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // Layout is reapplied on every bind because the last-item margin depends on the
            // position.
            layoutItem(context, rootLayout, position);
        }

        @Override
        public void onBind(CloudCategoryBasic data, int position) {
            bindCategory(data, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
