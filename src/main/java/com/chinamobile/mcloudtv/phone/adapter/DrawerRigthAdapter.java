/*
 * Renders a timeline of TimelineInfo entries in a drawer, using BaseQuickAdapter with the
 * drawer_right_item layout. For each entry, convert picks a marker image and top margin from
 * timelineType. It labels the first row "今天" and the others with an age description from
 * StringUtil, and shows the entry's formatted date. The today-age block is hidden on every row.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.TimelineInfo;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.lzy.okgo.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DrawerRigthAdapter extends BaseQuickAdapter<TimelineInfo, BaseViewHolder> {
    public DrawerRigthAdapter(@Nullable List<TimelineInfo> data) {
        // BaseQuickAdapter inflates this layout for each row and then calls convert to bind it.
        super(R.layout.drawer_right_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helpers, TimelineInfo item) {
        ImageView mTimelinePoint = (ImageView) helpers.getView(R.id.time_point_iv);
        TextView mAgeTv = (TextView) helpers.getView(R.id.age_tv);
        TextView mDateTv = (TextView) helpers.getView(R.id.date_tv);
        LinearLayout mTodayAgeLl = (LinearLayout) helpers.getView(R.id.today_age_ll);
        TextView mTodayAgeTv = (TextView) helpers.getView(R.id.today_age_tv);

        // Hidden on every bind, so no row ever shows this block.
        mTodayAgeLl.setVisibility(View.GONE);

        // Fresh layout params on each bind keep a recycled row from carrying over the previous
        // row's margin; the marker is centred horizontally in all cases.
        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // timelineType 7 and 2 each get their own icon with no top margin; every other type gets
        // the yellow dot pushed down by 8dp, converted to pixels with the adapter's mContext.
        if (item.timelineType == 7) {
            pointParams.setMargins(0, 0, 0, 0);
            mTimelinePoint.setLayoutParams(pointParams);
            mTimelinePoint.setImageResource(R.drawable.ic_babyalbum_time_today);
        } else if (item.timelineType == 2) {
            pointParams.setMargins(0, 0, 0, 0);
            mTimelinePoint.setLayoutParams(pointParams);
            mTimelinePoint.setImageResource(R.drawable.ic_babyalbum_time_dateofbirth);
        } else{
            pointParams.setMargins(0, ScreenUtils.dip2px(mContext, 8), 0, 0);
            mTimelinePoint.setLayoutParams(pointParams);
            mTimelinePoint.setImageResource(R.drawable.circle_yellow_bg);
        }

        // Layout position 0 is labelled "今天" whatever the entry's type or date.
        if (helpers.getLayoutPosition() == 0) {
            mAgeTv.setText("今天");
        }else {
            mAgeTv.setText(StringUtil.getAgeDescrible(item));
        }
        mDateTv.setText(DateUtils.formatDate(item.date));
    }

    private boolean isToday(String date){
        Date d = new Date();
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        if(df.format(d).equals(date))
            return true;
        return false;
    }
}
