/*
 * Renders a timeline of PerentingItem entries with the BaseQuickAdapter library. A row can show a
 * timeline tag with age and date, a group date header, a description line and a photo grid. For a
 * timeline entry without a group date, an upload prompt replaces the date, description and grid.
 * convert first restores every section to its default visibility, then hides or fills sections
 * depending on whether timelineInfo and groupDate are present. Taps on the description and the
 * prompt go through the library's child-click mechanism. Taps and long presses inside the grid go
 * to the OnItemClickListener set here.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.PerentingItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.ui.component.GridlItemView;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.utils.DateUtils;

import java.util.List;

public class AlbumDetailItemParentingAdapter extends BaseQuickAdapter<PerentingItem, BaseViewHolder> {


    private OnItemClickListener itemClickListener;

    private boolean showItemDetail = true;

    private String albumName;

    private String albumDescription;

    public AlbumDetailItemParentingAdapter(@Nullable List<PerentingItem> data, String albumName, String albumDescription) {
        super(R.layout.adapter_album_detail_item, data);
        this.albumName = albumName;
        this.albumDescription = albumDescription;
    }

    @Override
    protected void convert(BaseViewHolder helper, PerentingItem item) {
        LinearLayout timeInfoTagLl = (LinearLayout) helper.getView(R.id.time_info_tag_ll);
        TextView ageTv = (TextView) helper.getView(R.id.age_tv);
        TextView dateTv = (TextView) helper.getView(R.id.date_tv);
        LinearLayout describleLlTv = (LinearLayout) helper.getView(R.id.describle_ll);
        TextView describleTv = (TextView) helper.getView(R.id.describle_tv);
        LinearLayout noImageLL = (LinearLayout) helper.getView(R.id.no_image_ll);
        TextView noImageTv1 = (TextView) helper.getView(R.id.no_image_tv);
        TextView emoticonTv = (TextView) helper.getView(R.id.emoticon_tv);
        GridlItemView itemView = (GridlItemView) helper.getView(R.id.item_images);
        TextView groupDateTv = (TextView) helper.getView(R.id.item_group_date);
        LinearLayout festivalLl = (LinearLayout) helper.getView(R.id.ll_festival);
        // Defaults are restored on every bind because the library reuses holders, and the branches
        // below only hide sections or fill them in.
        festivalLl.setVisibility(View.VISIBLE);//默认展示节日标志
        groupDateTv.setVisibility(View.VISIBLE);//日期
        describleLlTv.setVisibility(View.VISIBLE);//描述
        noImageLL.setVisibility(View.GONE);//无图片展示
        itemView.setVisibility(View.VISIBLE);

        TvLogger.i(TAG, "item.photoDescrible:" + item.photoDescrible);
        // An empty or null description falls back to a fixed placeholder text.
        if (TextUtils.isEmpty(item.photoDescrible)) {
            describleTv.setText("记录当下的精彩瞬间");
        } else {
            describleTv.setText(item.photoDescrible);
        }
        if (item.timelineInfo != null) {
            // A timeline entry without a group date shows the upload prompt and emoticon instead
            // of the date, description and grid.
            if (item.groupDate == null) {
                groupDateTv.setVisibility(View.GONE);
                noImageLL.setVisibility(View.VISIBLE);
                describleLlTv.setVisibility(View.GONE);
                // Type 2 gets the first prompt and any other type the second. Both spans cover the
                // trailing 快点我上传吧 part, which starts at index 10 in the 16-character first text
                // and at 14 in the 20-character second.
                if (item.timelineInfo.timelineType == 2) {
                    String desc = "还没有记录出生照哦～快点我上传吧";
                    SpannableString str = new SpannableString(desc);
                    str.setSpan(new UnderlineSpan(), 10, desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(Color.parseColor("#F18E00")), 10, desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    noImageTv1.setText(str);
                } else {
                    String desc = "还没有记录这个时期的照片哦～快点我上传吧";
                    SpannableString str = new SpannableString(desc);
                    str.setSpan(new UnderlineSpan(), 14, desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(Color.parseColor("#F18E00")), 14, desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    noImageTv1.setText(str);
                }

                emoticonTv.setText(StringUtil.getEmoticon());
                itemView.setVisibility(View.GONE);
            } else {
                groupDateTv.setText(DateUtils.formatDate5(item.groupDate));
            }

            // The tag row is filled whenever timelineInfo exists, with or without a group date.
            timeInfoTagLl.setVisibility(View.VISIBLE);
            ageTv.setText(StringUtil.getAgeToDescrible(item.timelineInfo));
            dateTv.setText(DateUtils.formatDate2(item.timelineInfo.date));
        } else {
            timeInfoTagLl.setVisibility(View.GONE);
            // Without timeline data and group date, the description and the header are hidden,
            // leaving only the grid.
            if (item.groupDate == null) {
                describleLlTv.setVisibility(View.GONE);//描述
                festivalLl.setVisibility(View.GONE);//下拉标签
            } else {
                groupDateTv.setText(DateUtils.formatDate5(item.groupDate));//下拉日期
            }

        }
        // Taps on these two views reach the adapter's item-child click listener from the library,
        // not itemClickListener.
        helper.addOnClickListener(R.id.describle_ll);
        helper.addOnClickListener(R.id.no_image_ll);
        // The grid listener is replaced on every bind; taps within the fast double-click window
        // are dropped, but long presses are not.
        itemView.initView(item.contentInfos, showItemDetail);
        itemView.setOnItemClick(new GridlItemView.OnItemClick() {
            @Override
            public void onclick(ContentInfo contentInfo) {
                if (DoubleUtils.isFastDoubleClick()) return;
                if (itemClickListener != null) {
                    itemClickListener.onclick(contentInfo);
                }
            }

            @Override
            public void onLongClick(ContentInfo contentInfo, XPopup.Builder builder) {
                if (itemClickListener != null) {
                    itemClickListener.onLongClick(contentInfo, builder);
                }
            }
        });
    }


    /**
     * Receives only grid taps and long presses; a null listener silently drops them.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void onclick(ContentInfo item);

        void onLongClick(ContentInfo contentInfo, XPopup.Builder builder);
    }
}
