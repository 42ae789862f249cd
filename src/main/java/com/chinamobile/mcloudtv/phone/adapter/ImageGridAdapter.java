/*
 * Feeds a grid or list widget with thumbnail cells for a list of ContentInfo items, reusing each
 * cell's child views through a holder kept in the view tag. Every getView call rebinds tap and
 * long-press handlers to that position's item and forwards them to the registered
 * OnItemChildClickListener. Items whose content type is 3 also show an overlay with a duration
 * label.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FrescoUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Callback for cell taps; the long-press variant also receives a popup builder already
     * attached to the pressed image, so a menu can be anchored there.
     */
    interface OnItemChildClickListener {
        void onItemClick(ContentInfo info);

        void onItemLongClick(ContentInfo info, XPopup.Builder pop);
    }

    private Context mContext;
    /**
     * The caller's list is held by reference, so the caller's changes to it show up after
     * notifyDataSetChanged.
     */
    public ArrayList<ContentInfo> mImages;
    private OnItemChildClickListener itemChildClickListener;

    public ImageGridAdapter(Context context, ArrayList<ContentInfo> imageUrls) {
        this.mContext = context;
        this.mImages = imageUrls;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public Object getItem(int i) {
        return mImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ImageViewHolder holder;
        final ContentInfo contentInfo = mImages.get(i);
        // A new cell is inflated only when there is no recycled view, and its holder is stored in
        // the tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind, because a recycled cell would otherwise still
        // report the item it showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastClick()) {//防止快速点击
                    return;
                }
                itemChildClickListener.onItemClick(contentInfo);
            }
        });
        // A fresh popup builder watching this cell's image is made on each bind and handed to the
        // long-press callback.
        XPopup.Builder pop = new XPopup.Builder(holder.image.getContext())
                .watchView(holder.image);
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemChildClickListener.onItemLongClick(contentInfo, pop);
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
        if (contentInfo.getBigthumbnailURL() != null) {
            FrescoUtils.showBasicPic(contentInfo.getThumbnailURL(), holder.image);
        }
        if (contentInfo.getContentType() == 3) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.alphaView.setVisibility(View.VISIBLE);
            // The duration is read from the extInfo map as a millisecond count; a missing map or
            // an empty value shows 00:00, otherwise the parsed long, such as 65000, goes to
            // coverMsToTime.
            if (contentInfo.getExtInfo() == null || StringUtil.isEmpty(contentInfo.getExtInfo().get("duration"))) {
                holder.timeText.setText("00:00");
            } else {
                holder.timeText.setText(CommonUtil.coverMsToTime(Long.parseLong(contentInfo.getExtInfo().get("duration"))));
            }
        } else {
            // Both overlay views are hidden again for other types, since a recycled cell may have
            // shown them.
            holder.videoLayout.setVisibility(View.GONE);
            holder.alphaView.setVisibility(View.GONE);
        }
        return convertView;
    }


    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.itemChildClickListener = onItemChildClickListener;
    }

    class ImageViewHolder {
        SimpleDraweeView image;
        RelativeLayout videoLayout;
        View alphaView;
        TextView timeText;

        public ImageViewHolder(View view) {
            image = (SimpleDraweeView) view.findViewById(R.id.image_iv);
            alphaView = (View) view.findViewById(R.id.view_alpha);
            videoLayout = (RelativeLayout) view.findViewById(R.id.video_rl);
            timeText = (TextView) view.findViewById(R.id.video_flag_time);
        }

    }
}
