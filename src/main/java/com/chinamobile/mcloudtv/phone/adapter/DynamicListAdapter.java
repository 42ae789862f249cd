/*
 * Lists activity messages (DynamicInfo) with sender name, content, a relative time label,
 * old-message markers and an arrow on some entries. setDynamicInfoList replaces or appends to the
 * adapter's own list and then refreshes all rows; onBindViewHolder reads from that list by
 * position. One View.OnClickListener, set through setDynamicInfoListListenter, is shared by every
 * row. Each row's root view carries its DynamicInfo as its tag. The static format turns a
 * yyyyMMddHHmmss time into a label such as today, yesterday, N days ago or a short date.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.DynamicInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list; addAll copies the caller's elements into it, so later changes to
     * the caller's list are not seen.
     */
    private List<DynamicInfo> dynamicInfoList = new ArrayList<>();
    private View.OnClickListener clickListener;

    /**
     * createTime must be in yyyyMMddHHmmss form; any other form gives an empty label. The result is a
     * relative label for recent times and yy-MM-dd for older ones.
     */
    public static String format(String createTime) {
        // All three formatters use the device's default time zone and locale, so labels follow
        // local time.
        SimpleDateFormat yyyyMMddHHmmssSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat yyyyMMddSdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat HHmmSdf = new SimpleDateFormat("HH:mm");
        Date createDate = null;
        try {
            createDate = yyyyMMddHHmmssSdf.parse(createTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable time yields an empty date label rather than an exception.
            return "";
        }
        long time = createDate.getTime();

        long current = System.currentTimeMillis();
        Date date = new Date(current);
        // These add up to the seconds since local midnight; at 14:30:15 that is 50400 + 1800 + 15
        // = 52215, so todayStartTime is current minus 52,215,000 ms.
        int hours = date.getHours()*60*60;
        int minutes = date.getMinutes()*60;
        int seconds = date.getSeconds();
        // The product is at most 86,399,000, which fits in an int.
        long  todayStartTime = current - (hours+minutes+seconds)*1000;
        // 86,400,000 ms; even aDay * 6 (518,400,000) stays within int range.
        int aDay = 1000 * 60 * 60 * 24;
        long yesterdayStartTime = todayStartTime - aDay;
        // Branches are tested in order, so each label covers the span from its threshold up to the
        // previous one. The thresholds step back one day at a time from yesterdayStartTime - 1
        // day.
        if (time >= todayStartTime) {
            return "今天 " + HHmmSdf.format(time);
        } else if (time >= yesterdayStartTime) {
            return "昨天 " + HHmmSdf.format(time);
        } else if (time >= (yesterdayStartTime - aDay)) {
            return "2天前  " + HHmmSdf.format(time);
        } else if (time >= (yesterdayStartTime - aDay * 2)) {
            // For example, a time 2.5 days before todayStartTime is below yesterdayStartTime -
            // aDay (2 days back) but not below yesterdayStartTime - aDay * 2 (3 days back), so it
            // is labelled "3天前".
            return "3天前  " + HHmmSdf.format(time);
        } else if (time >= (yesterdayStartTime - aDay * 3)) {
            return "4天前  " + HHmmSdf.format(time);
        } else if (time >= (yesterdayStartTime - aDay * 4)) {
            return "5天前  " + HHmmSdf.format(time);
        } else if (time >= (yesterdayStartTime - aDay * 5)) {
            return "6天前  " + HHmmSdf.format(time);
        } else if (time >= (yesterdayStartTime - aDay * 6)) {
            return "7天前  " + HHmmSdf.format(time);
        } else {
            // Reached for anything more than eight days before todayStartTime; dropping the first
            // two characters turns yyyy-MM-dd into yy-MM-dd.
            String dateStr = yyyyMMddSdf.format(createDate);
            return dateStr.substring(2,dateStr.length());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dynamic_lsit_layout, parent, false);
        return new ViewHoloder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DynamicInfo dynamicInfo = dynamicInfoList.get(position);
        ViewHoloder viewHolder = (ViewHoloder) holder;
        // The cloud nickname wins unless it is null; an empty cloud nickname is still shown as is.
        viewHolder.mTitleTv.setText(dynamicInfo.getCloudNickName() == null ? dynamicInfo.getNickname() : dynamicInfo.getCloudNickName());
        viewHolder.mContentTv.setText(dynamicInfo.getMsgCotent());
        String createTime = dynamicInfo.getCreateTime();
        viewHolder.mDateTv.setText(format(createTime));
        // Old messages show both the new tag and the old-message icon; for other messages both are
        // hidden, which also resets recycled rows.
        if(dynamicInfo.getIsOldMessage()){
            viewHolder.newTag.setVisibility(View.VISIBLE);
            viewHolder.oldMessageIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newTag.setVisibility(View.GONE);
            viewHolder.oldMessageIcon.setVisibility(View.GONE);
        }
        // The tag attaches this row's DynamicInfo to the view that the shared click listener
        // receives.
        viewHolder.mRootView.setTag(dynamicInfo);
        ((ViewHoloder) holder).mRootView.setOnClickListener(clickListener);
        // The null check comes first because getCatalogType returns a boxed value, and comparing a
        // null with 1 would throw on unboxing.
        if(dynamicInfo.getCatalogType() != null && dynamicInfo.getCatalogType() == 1){
            // 仅特定的动态类型显示跳转箭头
            switch (dynamicInfo.getDynamicType()){
                case 1:
                case 2:
                case 4:
                case 5:
                    viewHolder.nextArrow.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.nextArrow.setVisibility(View.GONE);
            }
        } else {
            viewHolder.nextArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dynamicInfoList.size();
    }

    public void setDynamicInfoListListenter(View.OnClickListener listener){
        clickListener = listener;
    }

    /**
     * With 10 rows, passing 5 items with update false gives 15 rows, and with update true gives 5;
     * a null list throws from addAll.
     */
    public void setDynamicInfoList(List<DynamicInfo> dynamicInfoList, boolean update) {
        if (update) {
            this.dynamicInfoList.clear();
        }
        this.dynamicInfoList.addAll(dynamicInfoList);
        notifyDataSetChanged();
    }

    public static class ViewHoloder extends RecyclerView.ViewHolder {

        public TextView mTitleTv;
        private final TextView newTag;
        public TextView mContentTv;
        public TextView mDateTv;
        public View mRootView;
        private final View nextArrow;
        private final View oldMessageIcon;

        /**
         * Views are looked up once per inflated row and reused on every bind.
         */
        public ViewHoloder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_dynamic_list_title);
            newTag = (TextView) itemView.findViewById(R.id.tv_dynamic_new);
            mContentTv = itemView.findViewById(R.id.tv_dynamic_list_content);
            mDateTv = itemView.findViewById(R.id.tv_dynamic_list_date);
            mRootView = itemView.findViewById(R.id.ll_dynamic_list);
            nextArrow = itemView.findViewById(R.id.image_next);
            oldMessageIcon = itemView.findViewById(R.id.old_message_device);
        }
    }
}
